/*
 * Connects CouponLnvalidFrgment's rv_coupon and layout_default fields to the views with those ids
 * in the source view, and clears the fields again in unbind.
 */
package com.sylario.app.huhu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class CouponLnvalidFrgment_ViewBinding implements Unbinder {
  private CouponLnvalidFrgment target;

  @UiThread
  public CouponLnvalidFrgment_ViewBinding(CouponLnvalidFrgment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted string names the field in that error.
    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponLnvalidFrgment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_coupon = null;
    target.layout_default = null;
  }
}
