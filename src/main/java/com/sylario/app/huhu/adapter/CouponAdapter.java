/*
 * Shows coupons whose card image and title colour depend on the tag passed in, sizing each card
 * from the screen width. A tap on a coupon that is not expired either hands it back to a payment
 * screen through Data and closes the current activity, or opens its theme page. Which of the two
 * happens depends on whether the first row carries a CouponSelectActivity key.
 */
package com.sylario.app.huhu.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券列表
 */
public class CouponAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * Compared against "已使用" and "已过期"; any other value draws the unused style. It must not be
     * null, since convert calls equals on it.
     */
    public String tag;//已使用、已过期，其他为未使用
    public CouponAdapter(ArrayList<HashMap<String, Object>> data, String tag) {
        super(R.layout.item_coupon, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        //修改优惠券的宽高
        int w = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x20);
        // Width is the screen width minus the x20 dimension, and height keeps a 2.65 to 1 ratio: a
        // width of 1040 pixels gives a height of 392.
        int h = (int) (w / 2.65);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        helper.getView(R.id.img_coupon_bg).setLayoutParams(layoutParams);
        helper.getView(R.id.layout_item).setLayoutParams(layoutParams);

        // The grey title colour is set first so the used and expired branches keep it and only the
        // unused branch overrides it.
        helper.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_666666));
        if (tag.equals("已使用")){
            helper.setImageResource(R.id.img_coupon_bg, R.mipmap.ic_coupon_bg_used);
        } else if (tag.equals("已过期")){
            helper.setImageResource(R.id.img_coupon_bg, R.mipmap.ic_coupon_bg_invalid);
        } else {
            helper.setImageResource(R.id.img_coupon_bg, R.mipmap.ic_coupon_bg);
            helper.setTextColor(R.id.text_title, context.getResources().getColor(R.color.coupon_item_title_color));
        }

        // coin, catename, name, expired_time and minimum must be present, since toString is called
        // on them without a null check.
        helper.setText(R.id.text_coin,"¥" + item.get("coin").toString());//优惠金额
        helper.setText(R.id.text_range,"使用范围：" + item.get("catename").toString());//使用范围
        helper.setText(R.id.text_title,item.get("name").toString());//优惠券名称
        helper.setText(R.id.text_date,"有效期：" + item.get("expired_time").toString());//有效期
        //0:无门槛，非0：满多少可用
        if (item.get("minimum").toString().equals("0")){
            helper.setText(R.id.text_permission, "无门槛");
        } else {
            helper.setText(R.id.text_permission,"满"+item.get("minimum").toString()+"可用");
        }
        final String cateId = (item.get("theme_id") == null) ? "" : item.get("theme_id").toString();
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tag.equals("已过期")){
                    // Only the first row is checked for the key, so a selection screen marks its
                    // whole list through that row; the tapped item is stored under the
                    // PayStoryActivity-coupon key before the activity finishes.
                    if (data.get(0).containsKey("CouponSelectActivity")){//优惠券选择窗口点击
                        Data.putData("PayStoryActivity-coupon", item);
                        ((Activity) context).finish();
                    } else {//普通点击直接跳转专题页面
                        if (!cateId.isEmpty()){
                            HashMap<String,Object> dataItem = new HashMap<>();
                            dataItem.put("opentype", "theme");
                            dataItem.put("openvar", cateId);
                            GoActivity.startActivity(BaseApp.context, dataItem);
                        }
                    }
                }
            }
        });
    }
}
