/*
 * Binds CouponActivity's header, pager and tab-strip fields, and routes clicks on the back button
 * and the right-hand header text to the activity's onClick. Each clickable view is looked up once
 * and used for both its field and its listener. Those views are kept so unbind can remove the
 * listeners after nulling the fields. A second unbind throws IllegalStateException.
 */
package com.sylario.app.huhu.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  /**
   * Kept for unbind; each of these views holds a listener that captures the activity.
   */
  private View headerBackView;

  private View headerTextRightView;

  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click handler. castView then checks the
    // type and throws IllegalStateException if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    headerBackView = view;
    // The debouncing listener passes the clicked view to onClick, which switches on its id to pick
    // the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
    target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    headerTextRightView = view;
    // Same onClick as the back button; the view's id is what makes onClick start AddCouponActivity
    // instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.header_text_right = null;
    target.viewPager = null;
    target.tab = null;

    // Removing both listeners drops the views' references to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    headerTextRightView.setOnClickListener(null);
    headerTextRightView = null;
  }
}
