/*
 * Wires GiftRecordActivity's list screen: title, refresh layout, recycler view and empty-state
 * layout. A header_back click is forwarded to the activity's onClick(View). unbind() nulls the
 * fields and removes that listener, and throws if it is called again.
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
 * Binds GiftRecordActivity's list views; header_back's click goes to onClick(View).
 */
public class GiftRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind().
   */
  private GiftRecordActivity target;

  /**
   * Holds header_back after binding so its listener can be removed.
   */
  private View view2131230941;

  public GiftRecordActivity_ViewBinding(GiftRecordActivity target) {
    // Binds against the decor view, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public GiftRecordActivity_ViewBinding(final GiftRecordActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a mismatched view class throws, naming the quoted field in the message.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    // Taps that come in quick succession are ignored after the first, through
    // DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftRecordActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;

    // Removing the listener stops a late tap from reaching an activity whose fields are now null.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
