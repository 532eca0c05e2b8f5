/*
 * Binds the cards inside one horizontal slide strip that HomeAdapter creates, one HashMap per
 * card. picType "2" shows only the name and image. Any other value shows the full card: VIP, new
 * and discount badges, introduction, episode count, listens and anchor avatar. Each non-null card
 * opens its map through GoActivity on click.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeSlideAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Fixed at construction. HomeAdapter passes the same value it used to choose the item layout,
     * so the binding and the layout stay in step.
     */
    private String picType = "";

    public HomeSlideAdapter(ArrayList<HashMap<String, Object>> list, int layout, String picType) {
        super(layout, list);
        this.picType = picType;
    }

    @Override
    protected void convert(com.sylario.app.base.RecyclerAdapter.BaseViewHolder holder, final HashMap<String, Object> item, int position) {
        // A null item returns before the click listener is set, so that card gets no click
        // handling.
        if (item == null) return;
        holder.setText(R.id.text_content, item.get("name") == null ? "" : item.get("name").toString());
        String imgUrl = (item.get("image") == null ? "" : item.get("image").toString());
        // picType "2" binds the image only, with -1 as the last loader argument instead of 4, and
        // skips all badges.
        if (picType.equals("2")) {
            holder.setImageUrl(R.id.img_title, imgUrl, 1, -1);
        } else {
            final String id = item.get("id") == null ? "" : item.get("id").toString();
            String vipType = (item.get(Contexts.VIP_TYPE) == null ? "" : item.get(Contexts.VIP_TYPE).toString());
            // vipType defaults to empty, so only "2" or "3" show the VIP badge.
            if (vipType != null && (vipType.equals("2") || vipType.equals("3"))) {
                holder.setVisible(R.id.img_need_share_vip, true);
            } else {
                holder.setVisible(R.id.img_need_share_vip, false);
            }

            String isShowNew = item.get("shownew") == null ? "" : item.get("shownew").toString();
            // The new badge shows only when shownew is "1" and SessionUtil.getIsTodayShowNew(id)
            // also returns true.
            if (isShowNew.equals("1") && SessionUtil.getIsTodayShowNew(id)) {
                holder.setVisible(R.id.img_need_share_new, true);
            } else {
                holder.setVisible(R.id.img_need_share_new, false);
            }
            holder.setImageUrl(R.id.img_title, imgUrl, 1, 4);
            String imgDiscount = item.get("image_discount") == null ? "" : item.get("image_discount").toString();
            if (imgDiscount.isEmpty()) {
                holder.setVisible(R.id.img_discount, false);
            } else {
                holder.setVisible(R.id.img_discount, true);
                holder.setImageUrl(R.id.img_discount, imgDiscount, 1, 4);
            }
            String introduction = item.get("introduction") == null ? "" : item.get("introduction").toString();
            if (introduction.isEmpty()) {
                holder.setVisible(R.id.text_introduction, false);
            } else {
                holder.setVisible(R.id.text_introduction, true);
                holder.setText(R.id.text_introduction, introduction);
            }
            holder.setVisible(R.id.text_story_num, item.get("story_num") != null);
            // The episode text is the count followed by a fixed suffix; the listens line uses a
            // fixed label, or stays blank without "views".
            holder.setText(R.id.text_story_num, item.get("story_num") == null ? "" : item.get("story_num").toString() + "\u96c6");
            holder.setText(R.id.text_story_listen, item.get("views") != null ? "\u6536\u542c\u91cf\uff1a" + item.get("views").toString() : "");

            showOrHideHostAvatar(item, holder);
        }
        // Clears the stored story list before opening the card, then rebinds the whole strip.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Data.putData("PlayMusicActivity-storyList", null);
                GoActivity.startActivity(context, item);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Hides the avatar for empty or "[]" anchor_data, or when anchor_id is missing or "0". A parse
     * failure is printed and leaves the avatar with its previous visibility.
     */
    private void showOrHideHostAvatar(HashMap<String, Object> map, BaseViewHolder holder) {
        try {
            ImageView imgHostAvatar = (ImageView) holder.getView(R.id.img_host_avatar);
            String anchorDataStr = map.get("anchor_data") == null ? "" : map.get("anchor_data").toString();
            if (anchorDataStr.isEmpty() || anchorDataStr.equals("[]")) {
                imgHostAvatar.setVisibility(View.GONE);
            } else {
                HashMap hashAnchorData = JSON.parseObject(anchorDataStr, new TypeReference<HashMap<String, Object>>() {
                });
                String anchorId = hashAnchorData.get("anchor_id") == null ? "0" : hashAnchorData.get("anchor_id").toString();
                if (!anchorId.equals("0")) {
                    String anchorIcon = hashAnchorData.get("anchor_icon") != null ? hashAnchorData.get("anchor_icon").toString() : "";
                    imgHostAvatar.setVisibility(View.VISIBLE);
                    holder.setImageUrl(R.id.img_host_avatar, anchorIcon, 1, -1);
                } else {
                    imgHostAvatar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
