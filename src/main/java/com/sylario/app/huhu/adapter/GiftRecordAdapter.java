/*
 * Binds gift-record maps into gift_record_list_item rows. Each row gets the record's image, loaded
 * through Glide with full disk caching, a placeholder and a rounded-corner transform of radius 4,
 * plus its name and a claim count rendered as "N人领取".
 */
package com.sylario.app.huhu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftRecordAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    public GiftRecordAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.gift_record_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int i) {
        ImageView gift_record_image = (ImageView) helper.getView(R.id.gift_record_image);
        TextView gift_record_title = (TextView) helper.getView(R.id.gift_record_title);
        TextView gift_record_receive = (TextView) helper.getView(R.id.gift_record_receive);

        // The image, name and count keys are read in that order inside one try. A missing key
        // stops the remaining steps, so later views keep whatever text they already held.
        try {
            String newUrl = item.get("image").toString();
            Glide.with(context)
                    .load(newUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.load_default_icon)
                    .bitmapTransform(new GlideRoundTransform(context, 4))
                    .into(gift_record_image);
            gift_record_title.setText(item.get("name").toString());
            // For example, an invite_count of 3 shows "3人领取".
            gift_record_receive.setText(item.get("invite_count").toString() + "人领取");
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }
}
