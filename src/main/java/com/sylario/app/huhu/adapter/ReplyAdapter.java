/*
 * Binds reply records, each a string-keyed map, into item_reply rows of a RecyclerView built on
 * the project's BaseAdapter. Each row gets an avatar, name, date, like count, content, source
 * title, and delete and like controls. Missing text fields fall back to empty strings, a
 * placeholder name or a default avatar, while is_delete, is_praise and id are read without null
 * checks. Tapping delete or like sends a request through ReplyModel. Only when that request
 * completes is the local list or map changed and the rows redrawn; a failed request leaves the row
 * as it was.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ReplyModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ReplyAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * List size taken when the adapter is built; the row whose position equals LIST_SIZE - 1 shows
     * the bottom text.
     */
    private int LIST_SIZE = 0;

    public ReplyAdapter(ArrayList<HashMap<String, Object>> list) {
        super(R.layout.item_reply, list);
        if (list == null)
            LIST_SIZE = 0;
        else
            LIST_SIZE = list.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {
        // Example: with five replies only position 4 makes text_bottom visible.
        if (position == LIST_SIZE - 1)
            helper.setVisible(R.id.text_bottom, true);
        else
            helper.setVisible(R.id.text_bottom, false);

        //头像
        helper.setImageUrl(R.id.img_pic, item.get("icon") == null ? "" : item.get("icon").toString(), R.mipmap.default_user_icon, -1);
        //姓名
        String name = item.get("username") == null || item.get("username").toString().equals("") ? "匿名" : item.get("username").toString();
        // A null or empty username is shown as 匿名.
        helper.setText(R.id.text_name, name);
        //时间
        String time = item.get("create_time") == null ? "" : item.get("create_time").toString().substring(0, 10);
        // Keeps only the first ten characters of create_time, which for a yyyy-MM-dd HH:mm:ss
        // value leaves just the date.
        helper.setText(R.id.text_time, time);
        //点赞数
        String praise = item.get("praise") == null ? "" : item.get("praise").toString();
        // A zero or absent count hides the counter instead of showing 0.
        if (praise.isEmpty() || praise.equals("0")) {
            helper.setVisible(R.id.text_praise, false);
        } else {
            helper.setVisible(R.id.text_praise, true);
            helper.setText(R.id.text_praise, praise);
        }
        //内容
        helper.setText(R.id.text_content, item.get("content") == null ? "" : item.get("content").toString());

        //来自
        String from = item.get("title") == null ? "" : "来自：" + item.get("title").toString();
        // The 来自： prefix is added only when a title exists, so a missing title leaves text_from
        // blank.
        helper.setText(R.id.text_from, from);

        //删除
        if (item.get("is_delete").toString().equals("0")) {
            // Only the exact string 0 hides the delete action; any other value shows it.
            helper.setVisible(R.id.text_delete, false);
        } else {
            helper.setVisible(R.id.text_delete, true);
        }

        //点赞
        if (item.get("is_praise").toString().equals("0")) {
            helper.setImageResource(R.id.img_praise, R.mipmap.ic_praise_no);
        } else {
            // The rotate animation runs on every bind of a liked row, including the rebind that
            // follows a successful like.
            helper.setImageResource(R.id.img_praise, R.mipmap.ic_praise_sel);
            AnimationSet animationSet = new AnimationSet(true);
            Animation rotate = AnimationUtils.loadAnimation(BaseApp.context, R.anim.anim_dz_rotate);
            animationSet.addAnimation(rotate);
            helper.getView(R.id.img_praise).startAnimation(animationSet);

        }

        //删除
        helper.getView(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = item.get("id").toString();
                // The id is read when the tap happens, and onException is empty, so a failed
                // delete leaves the row in place.
                new ReplyModel(context).deleteReply(id, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // Removes this reply, wherever it now sits, and then redraws every row.
                        data.remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onException(String msg) {

                    }
                });
            }
        });

        //点赞
        helper.getView(R.id.img_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = item.get("id").toString();
                new ReplyModel(context).addPraise(id, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // A missing or empty "praise" counts as 0; otherwise it must hold an
                        // integer string.
                        int praise = item.get("praise") == null || item.get("praise").toString().isEmpty() ? 0 : Integer.valueOf(item.get("praise").toString());
                        // Example: praise "4" becomes the Integer 5, and the next bind turns it
                        // back into the text 5; with is_praise now 1, that bind shows the liked
                        // icon.
                        item.put("praise", praise + 1);
                        item.put("is_praise", "1");
                        // Only this row is rebound, using the position captured when its click
                        // listener was set.
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onException(String msg) {

                    }
                });
            }
        });

    }
}
