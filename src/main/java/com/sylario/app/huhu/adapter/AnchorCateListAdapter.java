/*
 * Recycler adapter that renders either album rows or story rows from one list of maps, chosen by
 * the tag passed at construction: "1" selects albums, anything else selects stories. convert fills
 * text and image for each row and wires a click that opens a theme or story screen through
 * GoActivity with the row id. For stories it also grays out rows whose is_put_on flag is "0" and
 * shows their shelf date. converToStandardTime reformats story timestamps for display.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AnchorCateListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Tag value that switches convert and the click handler into album mode; it is compared with
     * equals, so a null tag means story mode.
     */
    public String ITEM_CATE = "1";
    private String tag;

    public AnchorCateListAdapter(ArrayList<HashMap<String, Object>> list, String tag) {
        super(R.layout.host_item_story, list);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, Object> item, int position) {
        // Most fields read below fall back to an empty string when missing, so sparse maps render
        // blank text rather than throwing.
        Object object = item.get("image");
        holder.setImageUrl(R.id.img_title, object == null ? "" : item.get("image").toString(),
                R.drawable.load_default_icon, 6);

        if (ITEM_CATE.equals(tag)) { //专辑
            holder.setText(R.id.text_title, item.get("name") == null ? "" : item.get("name").toString());
            holder.setText(R.id.text_from_cate, item.get("introduction") == null ? "" : item.get("introduction").toString());
            holder.setVisible(R.id.img_story_num, true);
            // A story_new_num of 12 renders as "已更新12集"; a missing count gives "已更新集".
            holder.setText(R.id.text_time_or_number, "已更新" + (item.get("story_new_num") == null ? "" : item.get("story_new_num").toString()) + "集");
            holder.setText(R.id.text_view_num, item.get("views") == null ? "" : item.get("views").toString());

        } else {
            holder.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
            holder.setVisible(R.id.img_story_num, false);
            holder.setVisible(R.id.text_from_cate, false);
            // Story rows show the formatted upload time; an empty or unparsable put_on_time makes
            // converToStandardTime return null.
            holder.setText(R.id.text_time_or_number, converToStandardTime(item.get("put_on_time") == null ?
                    "" : item.get("put_on_time").toString()));
            holder.setText(R.id.text_view_num, item.get("view_num") == null ?
                    "" : item.get("view_num").toString());
        }

        // The id is captured as a final local so that the click listener opens the row it was
        // bound to.
        final String id = item.get("id") == null ? "" : item.get("id").toString();

        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> map = new HashMap<>();
                if (ITEM_CATE.equals(tag)) {
                    map.put("opentype", "theme");
                } else {
                    map.put("opentype", "story");
                }
                map.put("openvar", id);

                GoActivity.startActivity(BaseApp.context, map);
            }
        });

        if (!ITEM_CATE.equals(tag)) {
            // A missing is_put_on defaults to "1", so rows without the flag are treated as on
            // shelf.
            String is_put_on_s = item.get("is_put_on") == null ? "1" : item.get("is_put_on").toString();

            if (is_put_on_s.equals("0")) { //放到仓库了
                holder.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.light_gray));
                holder.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_black4));
                holder.setVisible(R.id.ll_not_upper_shelf, true);
                String putOnTime = item.get("put_on_time") == null ? "" : item.get("put_on_time").toString();

                // substring(5, 7) and substring(8, 10) take month and day from a yyyy-MM-dd
                // prefix, and parseInt drops leading zeros, so "07" and "05" render as 7月5日. On a
                // parse failure the date text is left as it was.
                if (!putOnTime.isEmpty() && putOnTime.length() > 10) {
                    try {
                        holder.setText(R.id.text_upper_shelf_date, "上架时间 "
                                + Integer.parseInt(putOnTime.substring(5, 7)) + "月" + Integer.parseInt(putOnTime.substring(8, 10)) + "日");
                    } catch (NumberFormatException e) {
                        L.e(e.getMessage());
                    }
                } else {
                    holder.setText(R.id.text_upper_shelf_date, putOnTime);
                }

            } else {

                // Both branches set the background, the title color and the banner visibility, so
                // a recycled holder does not keep the gray off-shelf styling.
                holder.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.white));
                holder.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_333333));
                holder.setVisible(R.id.ll_not_upper_shelf, false);
            }
        }
    }


    //yyyy-MM-dd HH:mm:ss转"上传时间：yyyy.MM.dd"，解析失败返回null
    public static String converToStandardTime(String timeToConver) {
        // The formatters are built per call, so calls share no SimpleDateFormat state. Parsing
        // needs the date plus the full time through seconds, so a date-only value fails.
        String dateToShow = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//要转换的时间格式
        SimpleDateFormat sdf2 = new SimpleDateFormat("上传时间：yyyy.MM.dd");//想要展示的时间格式
        String sd = timeToConver;
        Date d = null;
        try {
            d = sdf1.parse(sd);
            dateToShow = sdf2.format(d);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return dateToShow;
    }
}
