/*
 * Binds a VIP category list screen's title, refresh layout, recycler view and empty-state layout
 * to fields of a VIPCateListActivity. It sends clicks on header_back to the activity's onClick.
 * unbind reverses both steps once.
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

public class VIPCateListActivity_ViewBinding implements Unbinder {
  private VIPCateListActivity target;

  private View headerBackView;

  /**
   * The decor view is the search root, so every required id must be in the layout already set on
   * the activity.
   */
  public VIPCateListActivity_ViewBinding(VIPCateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VIPCateListActivity_ViewBinding(final VIPCateListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // header_back has no activity field, so headerBackView is the only reference kept for removing
    // its listener.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VIPCateListActivity target = this.target;
    // Once target is null, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;

    // Clearing the listener drops its captured reference to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
