/*
 * Connects a VIPActivity to its layout. The constructor looks up nine views into the activity's
 * public fields and attaches click listeners to four more views, all of which forward to the
 * activity's single onClick; unbind undoes both. The one-argument constructor searches the
 * window's decor view, so the activity's content must already be set. The listener views are kept
 * in fields so that unbind can detach them.
 */
package com.sylario.app.huhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class VIPActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private VIPActivity target;

  private View headerBackView;

  private View userInfoLayoutView;

  private View openVipView;

  private View headerTextRightView;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    // Uses the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or the view has another type, naming the
    // field in the message, so a layout mismatch fails here rather than later with a null field.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.end_date = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'end_date'", TextView.class);
    target.vip_rule_tv = Utils.findRequiredViewAsType(source, R.id.vip_rule_tv, "field 'vip_rule_tv'", TextView.class);
    target.vip_icon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vip_icon'", ImageView.class);
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_user_info_layout, "method 'onClick'");
    userInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_open_vip, "method 'onClick'");
    openVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_text_right, "method 'onClick'");
    headerTextRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.img_pic = null;
    target.text_name = null;
    target.end_date = null;
    target.vip_rule_tv = null;
    target.vip_icon = null;
    target.card_view = null;
    target.img_share = null;
    target.recyclerView = null;

    // Detaching the listeners drops their references to the activity, so these views no longer
    // keep it reachable.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    userInfoLayoutView.setOnClickListener(null);
    userInfoLayoutView = null;
    openVipView.setOnClickListener(null);
    openVipView = null;
    headerTextRightView.setOnClickListener(null);
    headerTextRightView = null;
  }
}
