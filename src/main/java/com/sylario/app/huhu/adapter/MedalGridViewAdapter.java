/*
 * Fills a grid of medals, one cell per map with keys image, title and num. A num of "0", or no num
 * at all, shows the medal as not earned: the title is grey and text_medal_50 is visible. Any other
 * value shows the count in a red dot next to a black title.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.HashMap;
import java.util.List;

/**
 * 幼儿成长档案个人奖章GridView列表Adapter
 */
public class MedalGridViewAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> gridViewDataList;

    public MedalGridViewAdapter(List<HashMap<String, Object>> items) {
        this.gridViewDataList = items;
    }

    @Override
    public int getCount() {
        return gridViewDataList == null ? 0 : gridViewDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so every cell is built
        // from scratch.
        View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.voice_diary_medal_grideview_item, null);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_medal = (TextView) view.findViewById(R.id.text_medal_50);
        TextView text_red_dot = (TextView) view.findViewById(R.id.text_red_dot);

        HashMap<String, Object> object = gridViewDataList.get(position);
        if (object != null) {
            try {
                // A missing image key makes toString throw; the catch logs it, and the title and
                // counters keep their layout defaults.
                String image = object.get("image").toString();
                //加载奖章图片
                Glide.with(BaseApp.context).load(image == null ? "" : image).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade().bitmapTransform(new GlideRoundTransform(BaseApp.context, 0)).into(img_title);
                //奖章标题
                String title = ((object.get("title") == null) ? "" : object.get("title").toString());
                text_title.setText(title);
                //奖章显示状态
                String number = object.get("num") == null ? "0" : object.get("num").toString();
                // The test is an exact string comparison: a num of 3 shows "3" in the red dot and
                // hides text_medal_50, while "0" or an absent num hides the dot.
                if (number.equals("0")) {
                    //隐藏
                    text_red_dot.setVisibility(View.GONE);
                    text_medal.setVisibility(View.VISIBLE);
                    text_title.setTextColor(BaseApp.context.getResources().getColor(R.color.text_color_half_black));
                } else {
                    //奖章获得情况
                    text_red_dot.setVisibility(View.VISIBLE);
                    text_medal.setVisibility(View.INVISIBLE);
                    text_title.setTextColor(BaseApp.context.getResources().getColor(R.color.text_color_black));
                    //奖章获得数量
                    text_red_dot.setText(number);
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        return view;
    }
}
