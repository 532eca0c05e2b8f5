/*
 * Shows the "today's updates" story list: a shared progress dialog stays up while StoryModel loads
 * the list, and the reply fills a RecyclerView through CateAndStoryAdapter. Each returned item map
 * is tagged with a layout id under "View" before it goes to the adapter. The progress dialog lives
 * in a static field on BaseActivity, so this screen replaces whatever dialog was stored there.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.CateAndStoryAdapter;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 今日更新
 */
public class NewestActivity extends BaseActivity {
    public ImageView header_back;

    public TextView header_title;

    public RecyclerView recyclerView;

    /**
     * Null until the load reply arrives; onRestart checks for this before refreshing.
     */
    public CateAndStoryAdapter storyAdapter;

    public NewestActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest);

        // Created before the request so the dialog is already showing when either callback
        // dismisses it.
        BaseActivity.dialogProgress = new DialogProgress(this);
        BaseActivity.dialogProgress.showTsDialog("加载中...");

        header_title.setText("今日更新");
        StoryModel storyModel = new StoryModel(this);

        storyModel.loadEverDayNewList(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Only a reply tagged "loadEverDayNewList" builds the list and dismisses the
                // progress dialog. Any other reply leaves the dialog showing.
                if(event.getmMsg().equals("loadEverDayNewList")){
                    // A null or empty list skips tagging, and the adapter is still built with that
                    // value.
                    ArrayList objs = (ArrayList)event.getmObj1();
                    if(objs != null && objs.size() > 0) {
                        for (int i = 0; i < objs.size(); i++) {
                            HashMap<String, Object> tempMap = (HashMap<String, Object>)objs.get(i);
                            // Mutates each map in place, so the adapter receives the same objects
                            // carrying the added "View" entry.
                            tempMap.put("View", R.layout.item_story);
                        }
                    }

                    //加载列表
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(NewestActivity.this));
                    recyclerView.setHasFixedSize(true);
                    storyAdapter = new CateAndStoryAdapter(objs);
                    recyclerView.setAdapter(storyAdapter);

                    //取消等待
                    BaseActivity.dialogProgress.dismiss();
                }
            }

            @Override
            public void onException(String msg) {
                // Failures only close the dialog; the list stays empty and no message is shown.
                BaseActivity.dialogProgress.dismiss();
            }
        });
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (storyAdapter != null)
            storyAdapter.notifyDataSetChanged();
    }
}
