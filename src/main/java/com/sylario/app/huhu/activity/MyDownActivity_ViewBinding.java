/*
 * Connects MyDownActivity's large and small header texts, back image, tab strip, ViewPager and
 * HeaderViewPager to its fields, and nulls them in unbind(). No click listeners are attached, so
 * the activity handles its own clicks.
 */
package com.sylario.app.huhu.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

/**
 * Binds MyDownActivity's header, tab strip and pager; the activity sets its own click listeners.
 */
public class MyDownActivity_ViewBinding implements Unbinder {
  private MyDownActivity target;

  public MyDownActivity_ViewBinding(MyDownActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public MyDownActivity_ViewBinding(MyDownActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class. The
    // quoted field name is included in the message.
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.header_text_big_right = Utils.findRequiredViewAsType(source, R.id.header_text_big_right, "field 'header_text_big_right'", TextView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_text_right = Utils.findRequiredViewAsType(source, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    // header_back is stored as a field only; whatever reacts to its clicks is set by the activity.
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
  }

  @Override
  public void unbind() {
    MyDownActivity target = this.target;
    // A repeated unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected once the activity lets go of them.
    target.header_title_big = null;
    target.header_text_big_right = null;
    target.header_title = null;
    target.header_text_right = null;
    target.header_back = null;
    target.viewPager = null;
    target.tab = null;
    target.headerViewPager = null;
  }
}
