/*
 * Lists the user's voice diaries in a single group of an ExRecyclerViewAdapter and shows the total
 * flowers received. onCreate finds the list; initView then registers the refresh receiver and
 * starts the first load. Each load replaces the adapter with a new one built from the server's
 * list of maps. A broadcast of the action without a "url" triggers a reload, so other screens can
 * ask for a refresh. The adapter's status is reset on stop and before each replacement, and the
 * receiver is unregistered on destroy.
 */
package com.sylario.app.huhu.activity.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.ChildBean;
import com.sylario.app.base.Bean.GroupBean;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ExRecyclerViewAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的日记
 */
public class MyVoiceDiaryActivity extends BaseActivity {

    public TextView header_title;
    public TextView text_flower_number;
    public RelativeLayout layout_null;
    public RecyclerView recyclerView;
    private ExRecyclerViewAdapter adapter;
    private BroadcastReceiveForJava receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_voice_diary_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initView();
    }

    private void initView() {
        header_title.setText("我的日记");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initBroadCast();
        initData();
    }

    private void initData() {
        // Each load builds a new VoiceDiaryModel. The result arrives in onCompletion, which
        // rebuilds the whole list.
        new VoiceDiaryModel(this).getPiazzaData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                @SuppressWarnings("unchecked")
                ArrayList<HashMap<String, Object>> mydiaryData = (ArrayList<HashMap<String, Object>>) event.getmObj2();
                initDiaryList(mydiaryData);
            }

            @Override
            public void onException(String msg) {
                // On failure only the empty view is shown. The existing list and flower count are
                // left unchanged.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 我的日记列表，收到的花为各条日记的赞数之和
     */
    private void initDiaryList(ArrayList<HashMap<String, Object>> mydiaryData) {
        int flowers = 0;
        List<ChildBean> childList = new ArrayList<>();
        if (mydiaryData != null) {
            for (HashMap<String, Object> diary : mydiaryData) {
                ChildBean childBean = new ChildBean(diary);
                childList.add(childBean);
                try {
                    // A praise value that is not an integer is logged and left out of the sum, so
                    // praises "3", "x" and "5" give 8 flowers.
                    flowers += Integer.parseInt(childBean.getPraise());
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }
            }
        }
        // Appending "" turns the sum into text; with no diaries the label shows 0.
        text_flower_number.setText(flowers + "");

        // The empty view is visible exactly when no diary was returned.
        if (childList.size() > 0) {
            layout_null.setVisibility(View.GONE);
        } else {
            layout_null.setVisibility(View.VISIBLE);
        }
        // One group without a name: the adapter hides the header of a group whose name is empty.
        List<GroupBean> groupList = new ArrayList<>();
        groupList.add(new GroupBean("", childList));
        // The previous adapter's status is reset before it is replaced. On the first load there is
        // no adapter yet.
        if (adapter != null) {
            adapter.resetStatus();
        }
        adapter = new ExRecyclerViewAdapter(groupList);
        recyclerView.setAdapter(adapter);
    }

    /** 动态注册播放广播：删除、发布、送花后刷新 */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.my.voice.diary.play");
        // The priority only affects ordered broadcasts of this action.
        filter.setPriority(999);
        registerReceiver(receiver, filter);
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("url");
            // Only broadcasts without a url cause a reload; broadcasts that carry a url are
            // ignored here.
            if (url == null || url.isEmpty()) {
                initData();
            }
        }
    }

    public void onClick(View v) {
        // Handles the back button and the medal screen; other ids do nothing.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.voice_diary_medal:
                startActivity(new Intent(this, VoiceDiaryMedalActivity.class));
                break;
        }
    }

    @Override
    protected void onStop() {
        // Resets the adapter's status whenever the activity stops. The adapter is null if no load
        // has finished yet.
        if (adapter != null) {
            adapter.resetStatus();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // An exception from unregistering is logged, so super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }
}
