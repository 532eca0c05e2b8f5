/*
 * Binds purchased-category rows, each a string-keyed map, showing cover, name, introduction,
 * episode count and view count, plus an expiry line unless the purchase is permanent. The expiry
 * text comes from converToStandardTime, which rewrites a yyyy-MM-dd HH:mm:ss timestamp into a
 * yyyy.MM.dd form with an expiry suffix. A separate end-date marker appears when the current date
 * string sorts after the validity string. Tapping a row opens the category as a theme marked as
 * bought.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyPayAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public MyPayAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_pay_cate,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {


            helper
                    .setImageUrl(R.id.img_title, item.get("cate_image") == null ? "" : item.get("cate_image").toString(), R.drawable.load_default_icon, 6);
            helper
                    .setText(R.id.text_title, item.get("cate_name") == null ? "" : item.get("cate_name").toString());
            helper
                    .setText(R.id.text_from_cate, item.get("introduction") == null ? "" : item.get("introduction").toString());
            helper
                    .setText(R.id.text_story_num,
                            (item.get("story_num") == null ? "" : item.get("story_num").toString())+"集");
            helper
                    .setText(R.id.text_view_num, item.get("views") == null ? "" : item.get("views").toString());
        String validity = item.get("validity") == null ? "" : item.get("validity").toString();
        String isForever = item.get("isforever") == null ? "" : item.get("isforever").toString();
        // The end-date marker is hidden on every bind so a recycled view does not keep it from an
        // earlier row.
        helper.setVisible(R.id.text_end_date,false);
        // converToStandardTime returns null for an empty or badly formatted validity, and that
        // null goes straight to setText.
        helper.setText(R.id.text_class_type,converToStandardTime(validity));
        if(isForever.equals("1")) {
            helper.setVisible(R.id.text_class_type,false);
        } else {
            helper.setVisible(R.id.text_class_type,true);
            // Compares the two strings by lexical order, so with both in the same zero-padded,
            // year-first layout, a validity earlier than now sorts lower and shows the marker.
            if(StringUtils.getCurrentDate().compareTo(validity) > 0 ) {
                helper.setVisible(R.id.text_end_date,true);
            }
        }

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own map is changed in place and passed to GoActivity with type theme,
                // cate_id as target and the bought flag set.
                item.put("opentype","theme");
                item.put("openvar",item.get("cate_id").toString());
                item.put(Contexts.IS_BUY,"1");
                GoActivity.startActivity(context,item);
            }
        });

    }

    /**
     * 2017-08-08 17:11:00 转成  2017.08.08过期
     * **/
    public static  String converToStandardTime( String touchTime ) {
        // Both formatters are created on each call, so no SimpleDateFormat instance is shared
        // between callers; a parse failure prints the stack trace and returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat  outPutTime=new  SimpleDateFormat ("yyyy.MM.dd过期");
        try {
            Date date =  sdf.parse(touchTime);
            return outPutTime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
