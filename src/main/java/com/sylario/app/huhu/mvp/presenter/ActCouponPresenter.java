/*
 * Presenter for the coupon screen. It keeps the hosting Context and the same object cast to
 * ActCouponView, and onCreate does nothing.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.mvp.view.ActCouponView;

public class ActCouponPresenter extends BasePresenter<ActCouponView> {
    private ActCouponView view;
    private Context context;


    public ActCouponPresenter(Context context) {
        this.context = context;
        view = (ActCouponView) context;
    }

    public void onCreate() {
    }
}
