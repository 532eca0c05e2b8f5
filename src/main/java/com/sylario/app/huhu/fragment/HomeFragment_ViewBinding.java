/*
 * Binds HomeFragment's views in ButterKnife's style. The constructor looks up each view by id,
 * casts it and stores it in a fragment field. Clickable views are also kept in this object's own
 * fields so unbind can detach their listeners. unbind nulls every field it set and removes those
 * listeners. A second unbind call throws instead of running twice.
 */
package com.sylario.app.huhu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds HomeFragment's head bar and list from the inflated root and routes clicks from five
 * views to its onClick(View). rl_home_head_notification gets its listener from the fragment.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These five fields exist only so unbind can remove the click listeners set in the constructor.
   */
  private View view2131232471;

  private View view2131230914;

  private View view2131230918;

  private View view2131230922;

  private View view2131231513;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw an IllegalStateException, quoting the description string, if
    // the id is missing from the layout or the view has the wrong type.
    target.img_search = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'img_search'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    view2131232471 = view;
    // DebouncingOnClickListener lets through only one click per frame, shared across all such
    // listeners, so a quick second tap on any of these views is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_head_age, "field 'home_head_age' and method 'onClick'");
    target.home_head_age = Utils.castView(view, R.id.home_head_age, "field 'home_head_age'", TextView.class);
    view2131230914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_head_icon, "field 'home_head_icon' and method 'onClick'");
    target.home_head_icon = Utils.castView(view, R.id.home_head_icon, "field 'home_head_icon'", ImageView.class);
    view2131230918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_head_nd_icon, "field 'home_head_nd_icon' and method 'onClick'");
    target.home_head_nd_icon = Utils.castView(view, R.id.home_head_nd_icon, "field 'home_head_nd_icon'", GifImageView.class);
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
    // viewTop is kept as a plain View, so no cast is needed.
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.rl_home_head_notification = Utils.findRequiredViewAsType(source, R.id.rl_home_head_notification, "field 'rl_home_head_notification'", RelativeLayout.class);
    target.img_home_head_notification_red_dot = Utils.findRequiredViewAsType(source, R.id.img_home_head_notification_red_dot, "field 'img_home_head_notification_red_dot'", ImageView.class);
    // The record button is bound only for its click. No fragment field holds it.
    view = Utils.findRequiredView(source, R.id.rl_record_btn, "method 'onClick'");
    view2131231513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The null target marks an already-unbound binding, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_search = null;
    target.tv_search = null;
    target.home_head_age = null;
    target.home_head_icon = null;
    target.home_head_nd_icon = null;
    target.rv_home = null;
    target.viewTop = null;
    target.rl_home_head_notification = null;
    target.img_home_head_notification_red_dot = null;

    // Removing the listeners stops the views from keeping references to the fragment through the
    // anonymous classes.
    view2131232471.setOnClickListener(null);
    view2131232471 = null;
    view2131230914.setOnClickListener(null);
    view2131230914 = null;
    view2131230918.setOnClickListener(null);
    view2131230918 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131231513.setOnClickListener(null);
    view2131231513 = null;
  }
}
