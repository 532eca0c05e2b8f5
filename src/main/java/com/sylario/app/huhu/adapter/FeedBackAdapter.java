/*
 * Binds a list of feedback entries, each a map of fields, into rows showing content, read status,
 * creation date and reply status. The first and last rows get an extra top or bottom margin, with
 * the last position taken from the list size at construction. Tapping a row stores its map in
 * BaseApp.cache for the detail activity, sends a mark-as-read request whose result is ignored, and
 * opens the detail screen without waiting for that request.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.FeedBackListDetailActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Size captured once in the constructor; later changes to the list do not move the row that
     * gets the bottom margin.
     */
    private int dataSize = 0;

    public FeedBackAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.feed_back_list_list_item, data);
        dataSize = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {
        // Both margins use the x13 dimension, and each branch installs fresh params in place of
        // whatever the item layout had.
        if (position == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x13);
            helper.getView(R.id.layout_item).setLayoutParams(layoutParams);
        }
        if (position == dataSize - 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x13);
            helper.getView(R.id.layout_item).setLayoutParams(layoutParams);
        }
        TextView feed_back_title   = (TextView) helper.getView(R.id.feed_back_title);
        TextView feed_back_statue = (TextView) helper.getView(R.id.feed_back_statue);
        TextView feed_back_time = (TextView) helper.getView(R.id.feed_back_time);
        LinearLayout ItemLayout = (LinearLayout)helper.getView(R.id.layout_item);

        ItemLayout.setOnClickListener(new View.OnClickListener() {  //进入详情
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackListDetailActivity.class);
                // The map goes into BaseApp.cache under feed_back_list_item before the activity
                // starts; the read request's callbacks are empty, so its outcome has no effect on
                // navigation.
                BaseApp.cache.put("feed_back_list_item", item);
                new UserModel(context).feedBackRead(item.get("id").toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {

                    }

                    @Override
                    public void onException(String exception) {

                    }
                });
                context.startActivity(intent);
            }
        });

        // A missing field or a create_time shorter than ten characters throws into the catch,
        // which logs it and leaves the remaining views as they were.
        try{
            feed_back_title.setText(item.get("content").toString());

            boolean is_read;
            if (item.get("is_read") == null) {         //接口未返回
                is_read = false;
            } else {
                is_read = item.get("is_read").toString().equals("1"); //已读返回1
            }

            if (is_read) {
                feed_back_statue.setText("已读");
                feed_back_statue.setBackgroundResource(R.drawable.feed_back_read_false);
            } else {
                feed_back_statue.setText("未读");
                feed_back_statue.setBackgroundResource(R.drawable.feed_back_read_true);
            }

            // Keeps the first ten characters of create_time; a non-empty report adds the replied
            // label, an absent or empty one the not-replied label.
            String createTime = item.get("create_time").toString().substring(0,10);
            String report = item.get("report") == null ? null : item.get("report").toString();
            if(report!=null&&!report.isEmpty()){
                feed_back_time.setText(createTime+" 已回复");
            }else{
                feed_back_time.setText(createTime+" 未回复");
            }

        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

}
