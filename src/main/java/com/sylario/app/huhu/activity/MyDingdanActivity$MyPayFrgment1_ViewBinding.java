/*
 * Binds the refresh container, list and empty-state layout of MyDingdanActivity.MyPayFrgment1 and
 * nulls them on unbind. Only the two-argument constructor exists, because a fragment has no window
 * of its own, so the caller must pass the fragment's inflated root view. Each lookup throws if
 * that root lacks the id or holds another type.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class MyDingdanActivity$MyPayFrgment1_ViewBinding implements Unbinder {
  private MyDingdanActivity.MyPayFrgment1 target;

  /**
   * The source must be the inflated item_layout_dingdan root or another view containing all three
   * ids.
   */
  public MyDingdanActivity$MyPayFrgment1_ViewBinding(MyDingdanActivity.MyPayFrgment1 target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDingdanActivity.MyPayFrgment1 target = this.target;
    // unbind succeeds once, and later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
