/*
 * Lists coupons for selection. It reads the list stored under "CouponSelectActivity-List" in Data
 * and shows it in a vertical RecyclerView through CouponAdapter with the "未使用" (unused) status.
 * When the list has entries, the empty-state layout is hidden and the first coupon map is tagged
 * with a "CouponSelectActivity" key.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Glide.LinearSpacingItemDecoration;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponSelectActivity extends BaseActivity {


    public TextView header_title;

    public ImageView header_back;

    public RecyclerView recyclerView;

    public RelativeLayout layout_null;

    public CouponAdapter couponAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);

        header_title.setText("优惠券");
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<HashMap<String,Object>> couponList = (ArrayList<HashMap<String, Object>>) Data.getList("CouponSelectActivity-List");
        // A null or empty list keeps the empty-state layout visible; the adapter is still built
        // with that list.
        if(couponList!=null&&couponList.size()>0){
            HashMap mp = couponList.get(0);
            // Only the first map gets this marker entry, added in place to the stored map.
            mp.put("CouponSelectActivity","CouponSelectActivity");
            layout_null.setVisibility(View.GONE);
        }

        // Zero spacing between rows; fixed size is set because item changes do not resize the
        // list.
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(0));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
         couponAdapter = new CouponAdapter(couponList,"未使用");
        recyclerView.setAdapter(couponAdapter);
    }
}
