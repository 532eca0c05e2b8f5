/*
 * Supplies grid cells, each built from a string-keyed map with image, name, a badge number and
 * show_ratio. getView sets the image width to a third of the screen width less a fixed margin and
 * derives the height from show_ratio. It then loads the image with Glide and hides the badge when
 * the number is empty or zero. setData swaps the list and stores is_set_my but does not notify, so
 * the caller must refresh the grid. A tap hands the whole map to GoActivity and logs an extra
 * click event when openvar is my_vip.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;

import java.util.HashMap;
import java.util.List;

public class PersonMyGridViewAdapter extends BaseAdapter {

    private List<HashMap<String,Object>> gridViewDataList;
    private int is_set_my = 0;

    public PersonMyGridViewAdapter(List<HashMap<String, Object>> gridViewDataList) {
        super();
        this.gridViewDataList = gridViewDataList;
    }


    public void setData(List<HashMap<String, Object>> gridViewDataList,int is_set_my) {
        this.gridViewDataList = gridViewDataList;
        this.is_set_my = is_set_my;
    }


    @Override
    public int getCount() {
        if(gridViewDataList == null) {
            return 0;
        } else {
            return  gridViewDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call inflates a new cell.
        View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.person_my_gridview_item, null);
        ImageView imgTitle = (ImageView) view.findViewById(R.id.img_title);
        TextView txtTitle = (TextView) view.findViewById(R.id.text_title);
        TextView txtNumber = (TextView) view.findViewById(R.id.text_number);

        // Any exception while filling the cell is logged, and the partly filled view is still
        // returned.
        try {

            final  HashMap itemHashMap = gridViewDataList.get(position);
            // width/height ratio, 1.93 by default
            int width = (ScreenUtils.getScreenWidth(BaseApp.context)- BaseApp.context.getResources().getDimensionPixelSize(R.dimen.x120))/3;
            // Float.valueOf throws on a non-numeric show_ratio, which the catch below handles.
            float heightWidthRatio = Float.valueOf(itemHashMap.get("show_ratio") == null ? "1.93" : gridViewDataList.get(position).get("show_ratio").toString());
            // Height is width divided by the ratio, truncated: 320 / 1.93 gives 165 px.
            int height = (int)(width/heightWidthRatio);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
            imgTitle.setLayoutParams(params);

            String image = itemHashMap.get("image") == null ? "" : itemHashMap.get("image").toString();
            String name = itemHashMap.get("name") == null ? "" : itemHashMap.get("name").toString();
            String num = itemHashMap.get("num") == null ? "" : itemHashMap.get("num").toString();

            Glide.with(BaseApp.context)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.load_default_transparent_icon)
                    .into(imgTitle);

            txtTitle.setText(name);
            // The badge is hidden for an absent count or the text 0.
            if(num.isEmpty() || num.equals("0")) {
                txtNumber.setVisibility(View.GONE);
            } else {
                txtNumber.setVisibility(View.VISIBLE);
                txtNumber.setText(num);

            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivity.startActivity(BaseApp.context, itemHashMap);
                    // The my_vip event is sent after GoActivity.startActivity returns; other
                    // openvar values send no extra event.
                    String open_var = itemHashMap.get("openvar") == null ? "" : itemHashMap.get("openvar").toString();
                    if(open_var.equals("my_vip")) {
                        ClickActionUtils.newClickAction("100037","100010");
                    }
                }
            });


        } catch (Exception e) {
            L.e(e.getMessage());
        }



        return view;

    }


}
