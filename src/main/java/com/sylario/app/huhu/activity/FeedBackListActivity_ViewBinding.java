/*
 * Gives FeedBackListActivity its title, refresh layout, empty-state layout and recycler view, and
 * sends header_back clicks to the activity's onClick(View). The constructor fills the activity's
 * fields and attaches the listener. unbind() reverses both, and it may be called only once.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

/**
 * Binds FeedBackListActivity's list views; header_back's click goes to onClick(View).
 */
public class FeedBackListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which marks the binding as cleared.
   */
  private FeedBackListActivity target;

  /**
   * Keeps the header_back view so that unbind() can detach its click listener later.
   */
  private View view2131230941;

  public FeedBackListActivity_ViewBinding(FeedBackListActivity target) {
    // With no root given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackListActivity_ViewBinding(final FeedBackListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // appears in the error so the failing field can be found.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackListActivity target = this.target;
    // A second unbind() throws here rather than clearing fields on an activity that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.layout_null = null;
    target.recyclerView = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
