/*
 * Shows the play history as a list read only from the ACache entry "cache_history_list", with no
 * network request. onCreate wires the back button and list view. setDataAdapter then binds a
 * StoryListAdapter to the cached list, or to null when the entry is absent or expired.
 */
package com.sylario.app.huhu.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.HomeGrideAdapter;
import com.sylario.app.huhu.adapter.StoryListAdapter;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHistoryListUI extends ConnectionManager {

    static final int PROGRESS_DIALOG_CONNECTING = 1000;

    private ErrorCode errorCode;

    private ParseResultBean resultBean;

    private ProgressDialog progressDialog;

    private UserBean userBean;

    GridView gridview;
    private Button header_left, header_btn;

    SimpleAdapter saItem;

    private WebView mWebView;
    private String html_content = "";

    private String UseID = "";

    boolean blockLoadingNetworkImage = false;

    private ACache mcache;
    private HomeGrideAdapter grideAdapter;
    private StoryListAdapter storyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mcache = ACache.get(this);
        setContentView(R.layout.activity_intro_mystory_ui);

        ((TextView) this.findViewById(R.id.header_title)).setText("播放历史");
        Button header_left = ((Button) this.findViewById(R.id.header_left_btn));
        header_left.setVisibility(View.VISIBLE);
        header_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyHistoryListUI.this.onBackPressed();
            }
        });

        mListView = ((ListView) this.findViewById(R.id.home_listview));
        // A cache color hint of 0 is transparent, so the list background is not painted with a
        // solid color while scrolling.
        mListView.setCacheColorHint(0);
        setDataAdapter();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // isActivityOut is inherited from ConnectionManager; it is true while paused and cleared
        // again in onResume.
        isActivityOut = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOut = false;
    }




    /**
     * After a cache hit this is the same list object the adapter displays, because setDataAdapter
     * replaces it with the cached list.
     */
    public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

    // 通过ListView来展现当前的数据的列表
    private ListView mListView;

    boolean is_sub_check = true;

    // 创建一个Handler对象
    private Handler mHandler = new Handler() {

        // 重写这个方法，用来处理接收到的消息

        public void handleMessage(Message msg) {
            // With only a default branch, every message sent to this handler is ignored.
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    /**
     * dataList is cleared first, so on a cache miss it stays empty. On a hit it becomes the cached
     * list that is also given to the adapter. A miss passes null to StoryListAdapter rather than
     * an empty list.
     */
    private void setDataAdapter() {

        String cache_story_name = "cache_history_list";
        ArrayList<HashMap<String, Object>> aob = (ArrayList<HashMap<String, Object>>) mcache.getAsObject(cache_story_name);
        dataList.clear();
        if (aob != null) {
            dataList = aob;
            storyAdapter = new StoryListAdapter(MyHistoryListUI.this, aob);
            mListView.setAdapter(storyAdapter);
            storyAdapter.notifyDataSetChanged();
        }else{
            storyAdapter = new StoryListAdapter(MyHistoryListUI.this, null);
            mListView.setAdapter(storyAdapter);
            storyAdapter.notifyDataSetChanged();

        }
    }

    public void onBackPressed() {
        finish();
    }

}
