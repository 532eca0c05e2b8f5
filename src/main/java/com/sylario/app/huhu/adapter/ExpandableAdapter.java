/*
 * Backs an expandable list whose group rows show titles from groupList and whose child rows show
 * entries from the inner list of childList at the same group index, so the two lists must match in
 * length and order. Each child row shows a title, a rounded image, a view count, a duration and a
 * favourite star. The map behind each child is edited in place: tapping the row tags it and opens
 * it through GoActivity, and tapping the star either asks for login or posts a favourite and
 * writes the result back into the map.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupList;
    private ArrayList<ArrayList<HashMap<String, Object>>> childList;

    public ExpandableAdapter(Context context, List<String> groupList, ArrayList<ArrayList<HashMap<String, Object>>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // childList needs an inner list for every group index, or this lookup throws.
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the index, not the title string.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the index inside the group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new group row is inflated on each call.
        View view = View.inflate(context, R.layout.home_daily_list_group_item, null);
        TextView textView = (TextView) view.findViewById(R.id.home_daily_list_group_item_title);
        textView.setText(groupList.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = View.inflate(context, R.layout.home_daily_list_child_item, null);
        LinearLayout itemLayout = (LinearLayout)childView.findViewById(R.id.home_daily_list_child_item_layout);
        TextView textView = (TextView) childView.findViewById(R.id.home_daily_list_child_item_title);
        ImageView img = (ImageView) childView.findViewById(R.id.home_daily_list_child_item_icon);
        TextView num = (TextView) childView.findViewById(R.id.home_daily_list_child_item_num);
        TextView duration = (TextView) childView.findViewById(R.id.home_daily_list_child_item_duration);
        final ImageView favoriteImg = (ImageView) childView.findViewById(R.id.home_daily_list_child_item_star);

        final HashMap<String,Object> item = childList.get(groupPosition).get(childPosition);
        textView.setText(item.get("title").toString());
        // A missing "image" becomes an empty path, so only the placeholder is shown.
        Glide.with(context).load((item.get("image") == null ? "" : item.get("image").toString()))
                .placeholder(R.drawable.load_default_icon)
                .crossFade()
                .bitmapTransform(new GlideRoundTransform(context,4))
                .into(img);
        num.setText(item.get("view_num") == null ? "" : item.get("view_num").toString());
        duration.setText(item.get("duration") == null ? "" : item.get("duration").toString());
        // Only a value whose text is "1" counts as a favourite. A missing key, "0" or any other
        // value shows the empty star.
        boolean is_favorite = item.get("is_favorite") == null ? false : item.get("is_favorite").toString().equals("1");
        if (is_favorite) {
            favoriteImg.setImageResource(R.mipmap.list_item_star_on);
        } else {
            favoriteImg.setImageResource(R.mipmap.list_item_star_off);
        }

        // Opening goes through initPlay, which writes extra keys into this same child map.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPlay(item);
            }
        });

        favoriteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty sign, the login dialog is shown with the favourite trigger key and
                // no request is sent.
                if (BaseApp.getSign().equals("")) {
                    new LoginDialog(context).showTsDialog("favorite_trigger_login");
                } else {
                    //点击收藏
                    new CollectionModel(context).addCollection(item.get("cate_id").toString(), item.get("id").toString(), new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            // Success is recognised only by an exact match on the returned
                            // message, and anything else turns the star off. The map is updated as
                            // well, so a later rebuild of this row shows the same state.
                            if (((String) event.getmObj1()).equals("收藏成功~")) {
                                favoriteImg.setImageResource(R.mipmap.list_item_star_on);
                                item.put("is_favorite", "1");
                            } else {
                                favoriteImg.setImageResource(R.mipmap.list_item_star_off);
                                item.put("is_favorite", "0");
                            }
                        }

                        // Errors leave both the star and the map unchanged.
                        @Override
                        public void onException(String event) {
                        }
                    });
                }
            }
        });

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Adds opentag, opentype "story" and openvar (the item's id as text) to the child map. It then
     * stores the map under the story key and null under the story-list key in Data, so Data holds
     * this single item with no list when the activity starts. A missing "id" throws before
     * anything is stored.
     */
    private void initPlay(HashMap<String,Object> item) {
        item.put("opentag", "daily_list_tag_click");
        item.put("opentype", "story");
        item.put("openvar", item.get("id").toString());
        Data.putData("PlayMusicActivity-story", item);
        Data.putData("PlayMusicActivity-storyList", null);
        GoActivity.startActivity(context, item);
    }
}
