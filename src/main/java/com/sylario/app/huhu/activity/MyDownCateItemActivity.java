/*
 * Lists the downloaded stories of one category from a list stored in Data under the key
 * "MyDownCateItemActivity-storyList", with an empty-state layout when there are no items. The
 * title comes from the first story's "cate_name". The empty state is checked again whenever a
 * "UI_DOWN_DELETE" event reaches onMessage.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MyDownStoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDownCateItemActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public RelativeLayout layout_no_down;
    public ImageView header_back;
    public TextView header_title;
    public MyDownStoryAdapter myDownStoryAdapter;
    public ArrayList<HashMap<String,Object>> storyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_cate_item);

        // The list must be stored under this key before the activity starts; the unchecked cast
        // means a different stored type fails only when entries are read.
        storyList = (ArrayList<HashMap<String,Object>>) Data.getList("MyDownCateItemActivity-storyList");

        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A null or empty list, or a missing cate_name, throws here; the catch logs the error and
        // leaves the title unset so the screen still opens.
        try {
            header_title.setText(storyList.get(0).get("cate_name").toString());
        }catch (Exception e){
            L.e(e.getMessage());
        }


        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        myDownStoryAdapter = new MyDownStoryAdapter(storyList);
        recyclerView.setAdapter(myDownStoryAdapter);

        // The empty-state check reads the adapter's data field rather than storyList; null or
        // empty data shows layout_no_down.
        if (myDownStoryAdapter.data != null && myDownStoryAdapter.data.size() > 0) {
            layout_no_down.setVisibility(View.GONE);
        } else {
            layout_no_down.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessage(TestEvent event) {
        super.onMessage(event);
        // Only the delete event triggers a recheck, using the same size test as onCreate.
        if (event.getmMsg().equals("UI_DOWN_DELETE")) {
            if (myDownStoryAdapter.data != null && myDownStoryAdapter.data.size() > 0) {
                layout_no_down.setVisibility(View.GONE);
            } else {
                layout_no_down.setVisibility(View.VISIBLE);
            }
        }
    }
}
