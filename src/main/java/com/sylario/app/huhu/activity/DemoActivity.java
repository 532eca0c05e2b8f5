/*
 * A demo screen that fills a grid RecyclerView with 100 HashMap rows, each naming an item layout
 * and a span, and shows them through ClassAdapter.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ClassAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DemoActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        initRV();

    }

    public void initRV(){
        ArrayList<HashMap<String, Object>> ls = new ArrayList<>();
        // Rows 0 to 5 use item_down with span 6, rows 6 to 11 use item_story with span 4, and rows
        // 12 to 99 use item_story_num with span 3.
        for (int i = 0; i < 100; i++){
            if (i<6){
                HashMap<String, Object>map = new HashMap<>();
                map.put("view",R.layout.item_down);
                map.put("SpanSize",6);
                ls.add(map);
            }else if (i>=6&&i<12){
                HashMap<String, Object>map = new HashMap<>();
                map.put("view",R.layout.item_story);
                map.put("SpanSize",4);
                ls.add(map);
            }else {
                HashMap<String, Object>map = new HashMap<>();
                map.put("view",R.layout.item_story_num);
                map.put("SpanSize",3);
                ls.add(map);
            }

        }
        ClassAdapter demoAdapter = new ClassAdapter(ls);
        recyclerView.setNestedScrollingEnabled(false);
        // The same value, 20, is stored in the adapter's SpanSize field and used as the grid's
        // column count.
        recyclerView.setLayoutManager(new GridLayoutManager(this,demoAdapter.SpanSize = 20,GridLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(demoAdapter);
    }
}
