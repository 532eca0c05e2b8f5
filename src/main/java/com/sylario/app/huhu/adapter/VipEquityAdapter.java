/*
 * Shows VIP benefit tiles whose icon and label come from two fixed arrays indexed by row position.
 * The data maps are not read beyond a null check, which skips binding that row. Each row also gets
 * a click listener.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VipEquityAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * imgs and names pair up by index with six entries each, so bound positions must stay below 6.
     */
    private int[] imgs = {
            R.mipmap.vip_equity_img_0,
            R.mipmap.vip_equity_img_1,
            R.mipmap.vip_equity_img_2,
            R.mipmap.vip_equity_img_3,
            R.mipmap.vip_equity_img_5,
            R.mipmap.vip_equity_img_6,
    };

    private String[] names = {"免费畅听","高品质制作","必备国学","专属礼品卡","抢鲜听","专属活动"};

    public VipEquityAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.vip_equity_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if(item == null){
            return;
        }

        // The row position, not the item, selects the tile: position 2 shows vip_equity_img_2 with
        // 必备国学.
        helper.setImageResource(R.id.img_title,imgs[position]);
        helper.setText(R.id.text_title,names[position]);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
