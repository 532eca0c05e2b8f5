/*
 * Binds HostActivity's views and clicks. The constructor finds each required view in the source
 * root, stores it in the activity's public fields, and wraps the six clickable views in debouncing
 * listeners that forward to HostActivity.onClick. The binding keeps its own references to the
 * clickable views so that unbind can detach their listeners after clearing the activity's fields.
 * unbind may run only once per binding.
 */
package com.sylario.app.huhu.activity.host;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.viewpager.MyViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class HostActivity_ViewBinding implements Unbinder {
  private HostActivity target;

  private View viewTextIntroduction;

  private View viewImgIntroduceMore;

  private View viewHeaderBack;

  private View viewHeaderTransparentBack;

  private View viewImgTransparentShare;

  private View viewImgShare;

  public HostActivity_ViewBinding(HostActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public HostActivity_ViewBinding(final HostActivity target, View source) {
    this.target = target;

    View view;
    target.layout_header_hidden = Utils.findRequiredViewAsType(source, R.id.layout_header_hidden, "field 'layout_header_hidden'", LinearLayout.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    target.img_host_avatar = Utils.findRequiredViewAsType(source, R.id.img_host_avatar, "field 'img_host_avatar'", ImageView.class);
    target.img_blur = Utils.findRequiredViewAsType(source, R.id.img_blur, "field 'img_blur'", ImageView.class);
    target.text_host_name = Utils.findRequiredViewAsType(source, R.id.text_host_name, "field 'text_host_name'", TextView.class);
    // findRequiredView throws if the id is missing from the layout. text_introduction is both a
    // field and a click target, so it is found once, cast, stored, and given a listener.
    view = Utils.findRequiredView(source, R.id.text_introduction, "field 'text_introduction' and method 'onClick'");
    target.text_introduction = Utils.castView(view, R.id.text_introduction, "field 'text_introduction'", TextView.class);
    viewTextIntroduction = view;
    // The debouncing listener drops rapid repeat taps instead of passing each one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_introduce_more, "field 'img_introduce_more' and method 'onClick'");
    target.img_introduce_more = Utils.castView(view, R.id.img_introduce_more, "field 'img_introduce_more'", ImageView.class);
    viewImgIntroduceMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back and share buttons are click targets only, with no activity field. This local
    // reference is what lets unbind remove their listeners.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_transparent_back, "method 'onClick'");
    viewHeaderTransparentBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_transparent_share, "method 'onClick'");
    viewImgTransparentShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HostActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_header_hidden = null;
    target.headerViewPager = null;
    target.viewPager = null;
    target.tab = null;
    target.img_host_avatar = null;
    target.img_blur = null;
    target.text_host_name = null;
    target.text_introduction = null;
    target.img_introduce_more = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture the activity.
    viewTextIntroduction.setOnClickListener(null);
    viewTextIntroduction = null;
    viewImgIntroduceMore.setOnClickListener(null);
    viewImgIntroduceMore = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewHeaderTransparentBack.setOnClickListener(null);
    viewHeaderTransparentBack = null;
    viewImgTransparentShare.setOnClickListener(null);
    viewImgTransparentShare = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
