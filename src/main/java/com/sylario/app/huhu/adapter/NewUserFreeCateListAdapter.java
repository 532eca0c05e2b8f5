/*
 * Supplies grid cells for the new-user free category dialog. Each cell inflates a fresh layout,
 * loads the image through Glide with rounded corners, and shows the name and episode count from a
 * string-keyed map. A tap records a click event numbered by the one-based cell position and opens
 * the item as a story by its story_id. It then dismisses the dialog through
 * NewUserFreeCateListDialog's static dialog field, which therefore has to be set while cells are
 * clickable.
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
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.newuser.NewUserFreeCateListDialog;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.HashMap;
import java.util.List;

public class NewUserFreeCateListAdapter extends BaseAdapter {

    private List<HashMap<String,Object>> gridViewDataList;


    public NewUserFreeCateListAdapter(List<HashMap<String, Object>> gridViewDataList) {
        super();
        this.gridViewDataList = gridViewDataList;
    }




    @Override
    public int getCount() {
        if(gridViewDataList == null) {
            return 0;
        } else {
            return  gridViewDataList.size();
        }

    }

    /**
     * Returns the index itself, not the row map.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new cell.
        View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.new_user_free_cate_list_item,null);
        ImageView imgTitle = (ImageView) view.findViewById(R.id.img_new_user_item_title);
        TextView txtName = (TextView) view.findViewById(R.id.text_new_user_item_name);
        TextView txtIntroduce = (TextView) view.findViewById(R.id.text_new_user_item_introduce);
        final HashMap item = gridViewDataList.get(position);
        if(item == null ) {
            return null;
        }
        String image = item.get("image") == null ? "" : item.get("image").toString();

        Glide.with(BaseApp.context)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load_default_icon)
                .bitmapTransform(new GlideRoundTransform(BaseApp.context,8))
                .into(imgTitle);
        txtName.setText(item.get("name") == null ? "" : item.get("name").toString());
        // The ternary covers only the empty case, so the episode suffix is appended only when
        // story_num exists; without it the text is empty.
        txtIntroduce.setText(item.get("story_num") == null ? "" : item.get("story_num").toString()+"集");


        // One-based index for the click-event key, e.g. the first cell appends 1.
        final int listPosition = position + 1;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickActionUtils.clickAction("zjhystjm_zj"+listPosition);
                item.put("opentype","story");
                // A missing story_id opens story 0.
                item.put("openvar",item.get("story_id") == null ? "0" : item.get("story_id").toString());
                GoActivity.startActivity(BaseApp.context,item);
                NewUserFreeCateListDialog.dialog.dismiss();
            }
        });
        return view;

    }


}
