/*
 * Previews picked pictures as local files in a full-screen pager and lets the user remove them one
 * at a time. onCreate copies the intent's list into dataList, builds the pager with a bottom bar
 * of two buttons, and installs an adapter that reads dataList. The delete handler removes the
 * current entry, writes what is left out as JSON through saveTempToPref, then either redraws or
 * closes once nothing is left. dataList is the one list that the adapter, the delete handler and
 * the save all share.
 */
package com.sylario.app.huhu.activity.tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sylario.app.huhu.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：the picked pictures ("image_list") full screen, starting at "current_img_position".
 * "删除" drops the picture shown; the pictures left are saved where the reply screen reads its
 * pictures back (preferences "myApp", key "pref_temp_images", as JSON). "完成" closes it.
 */
public class ImageZoomActivity extends Activity {

    /**
     * A private copy of the passed list, so removals here leave the deserialized extra alone; it
     * shrinks only through the delete button.
     */
    private List<ImageItem> dataList;
    private ViewPager pager;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        // Copying into an ArrayList gives a list that supports remove, whatever list type arrived;
        // a missing extra gives an empty list and so no pages.
        dataList = list == null ? new ArrayList<ImageItem>() : new ArrayList<ImageItem>(list);
        int position = getIntent().getIntExtra("current_img_position", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        // A code-built pager needs a generated id, because views without an id are left out when
        // the view hierarchy saves its state.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        Button delete = new Button(this);
        delete.setText("删除");
        Button done = new Button(this);
        done.setText("完成");
        bar.addView(delete);
        bar.addView(done);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page; without
                // it, after a delete the pager could keep showing the removed picture at its old
                // place.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageZoomActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = dataList.get(position).sourcePath;
                // Pictures load from local file paths; an item with no sourcePath passes null to
                // Glide instead of building a File from it.
                Glide.with(ImageZoomActivity.this).load(path == null ? null : new File(path)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        pager.setAdapter(adapter);
        // A start position out of range leaves the pager on its first page; for example position 4
        // with 3 pictures opens at the first one.
        if (position >= 0 && position < dataList.size()) {
            pager.setCurrentItem(position);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops remove from being called on an empty list, where getCurrentItem would
                // still be 0.
                if (dataList.isEmpty()) {
                    return;
                }
                // Pages map one to one onto dataList, so the current page index is also the list
                // index of the picture shown.
                dataList.remove(pager.getCurrentItem());
                // Saved after every removal, before the screen can close, so the stored list
                // matches what remains; deleting the last picture stores an empty JSON array.
                saveTempToPref();
                if (dataList.isEmpty()) {
                    // With nothing left to preview, the screen closes instead of showing an empty
                    // pager.
                    finish();
                } else {
                    // Rebuilds the pages; ViewPager keeps its current index within the new count,
                    // so deleting the third of 3 pictures moves the view to the second.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving again: the stored list was already written at each delete,
                // and is left as it was if nothing was deleted.
                finish();
            }
        });
    }

    /**
     * Writes all of dataList as fastjson text to pref_temp_images in the private myApp
     * preferences, replacing what was there; apply writes to disk in the background.
     */
    private void saveTempToPref() {
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        sp.edit().putString("pref_temp_images", JSON.toJSONString(dataList)).apply();
    }
}
