/*
 * Binds the refresh layout, list and empty-state view of CouponActivity.MyPayFrgment3 by id from
 * the given source view. The ids are the same as for the other two coupon tabs, because all three
 * fragments inflate one layout. A missing or wrongly typed view throws IllegalStateException.
 * unbind clears the fields and rejects a repeat call.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class CouponActivity$MyPayFrgment3_ViewBinding implements Unbinder {
  private CouponActivity.MyPayFrgment3 target;

  public CouponActivity$MyPayFrgment3_ViewBinding(CouponActivity.MyPayFrgment3 target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CouponActivity.MyPayFrgment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
