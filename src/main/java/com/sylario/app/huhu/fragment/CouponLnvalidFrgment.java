/*
 * Lists the user's coupons for the "0" status argument in a vertical RecyclerView, with a
 * placeholder when none come back. initView requests the data. The first response sets up the
 * RecyclerView and its adapter, and later responses swap the adapter's data in place. Each item
 * carries the label "已失效".
 */
package com.sylario.app.huhu.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.LinearSpacingItemDecoration;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.CouponAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CouponModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponLnvalidFrgment extends BaseFragment {
    @BindView(R.id.rv_coupon)
    public RecyclerView rv_coupon;
    public CouponAdapter couponAdapter;
    @BindView(R.id.layout_default)
    public RelativeLayout layout_default;

    @Override
    public int rootLayout() {
        return R.layout.fragment_coupon_usable;
    }

    @Override
    public void initView() {
        // Both coupon fragments pass "1" first. The second argument is "0" here and "1" in
        // CouponUsableFrgment.
        new CouponModel(getContext()).loadCouponData("1", "0", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                // A null or empty list shows layout_default, while one or more coupons hides it.
                if (null != ls && ls.size() > 0) {
                    layout_default.setVisibility(View.GONE);
                } else {
                    layout_default.setVisibility(View.VISIBLE);
                }
                // Setup runs only while no adapter exists, so the decoration, layout manager and
                // adapter are attached once.
                if (couponAdapter == null) {
                    rv_coupon.setVisibility(View.VISIBLE);
                    rv_coupon.addItemDecoration(new LinearSpacingItemDecoration(0));
                    rv_coupon.setHasFixedSize(true);
                    rv_coupon.setLayoutManager(new LinearLayoutManager(getContext()));
                    couponAdapter = new CouponAdapter(ls,"已失效");

                    rv_coupon.setAdapter(couponAdapter);
                } else {
                    // Later responses replace the adapter's data field and ask for a full redraw.
                    couponAdapter.data = ls;
                    couponAdapter.notifyDataSetChanged();
                    L.i("1刷新拉！！！！");
                }
            }

            // A failed request leaves the list and placeholder as they were.
            @Override
            public void onException(String event) {

            }
        });
    }

}
