/*
 * Loads one category's interactive videos each time the screen resumes and shows them in a
 * horizontal list under a header with the category's name, learn rate and egg count. The category
 * detail is fetched first, and the story list is requested only from inside its success callback.
 * Both results are kept in fields and also stored in the shared Data store under the two keys
 * below. The list and the header both read from cate, so they are built only after both calls
 * succeed. Taps either finish the screen or open the egg target taken from the session.
 */
package com.sylario.app.huhu.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.InteractiveVideoListAdapter;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.InteractiveModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;

import java.util.ArrayList;
import java.util.HashMap;

public class InteractiveVideoListActivity extends InteractiveBaseActivity {

    public TextView text_learn_number;
    public TextView text_nd_number;
    public LinearLayout layout_interactive_video;
    public TextView text_name;
    public RecyclerView recyclerView;

    /**
     * Used only when the activity has no Intent; when one exists, initView overwrites it with the
     * cate_id extra, which is null if that extra is absent.
     */
    private String cateId = "22";
    private HashMap<String, Object> cate;
    private ArrayList<HashMap<String, Object>> videoList;
    /**
     * Value forced into is_buy for any category whose vip_type is not "1".
     */
    private String NEED_BUY_FALSE = "1";
    private InteractiveVideoListAdapter adapter;

    /**
     * Keys under which the fetched category map and video list are put into the shared Data store.
     */
    private static final String INTERACTIVE_CATE = "InteractiveVideo-cate";
    private static final String INTERACTIVE_VIDEO_LIST = "InteractiveVideo-videoList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.interactive_video_list_layout);
        // The long background is chosen only when the width is above 1920, e.g. 2160 switches it
        // and 1920 keeps the layout's own.
        if (ScreenUtils.getScreenWidth(this) > 1920) {
            layout_interactive_video.setBackgroundResource(R.mipmap.interactive_video_layout_bg_long);
        }
        initView();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_video_back:
                finish();
                break;
            case R.id.img_nd_bg:
                gotoNDWebView();
                break;
        }
    }

    private void gotoNDWebView() {
        // Nothing happens when no egg config is stored in the session.
        HashMap<String, Object> map = SessionUtil.getInteractiveVideoEggConfig();
        if (map != null) {
            GoActivity.startActivity(this, map);
        }
    }

    private void initView () {
        // Turns off swipe-back, then reads the category id and reports the list-view event with
        // it.
        mSwipeBackHelper.setSwipeBackEnable(false);
        Intent intent = getIntent();
        if (intent != null) {
            cateId = intent.getStringExtra("cate_id");
            StatisticsModel statisticsModel = new StatisticsModel(this);
            statisticsModel.postProgram("hdkclb_bg", cateId, "", "", "");
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the list, header and learn position after returning
        // from another screen.
        initVideoListData();
        super.onResume();
    }

    private void initVideoListData() {
        // A new progress dialog is created on each load, and each failure path dismisses it.
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中...");
        InteractiveModel projectModel = new InteractiveModel(this);
        projectModel.cateDetail(cateId, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The first event object is cast to a map without a check; it must be the category
                // detail map.
                cate = (HashMap<String, Object>) event.getmObj1();
                Data.putData(INTERACTIVE_CATE, cate);
                InteractiveModel interactiveModel = new InteractiveModel(InteractiveVideoListActivity.this);
                interactiveModel.loadStoryList(cateId, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // Both fields are set by now, so the list and header can read cate; the
                        // adapter and scroll are built before the header labels.
                        dialogProgress.dismiss();
                        videoList = (ArrayList<HashMap<String, Object>>)event.getmObj1();
                        Data.putData(INTERACTIVE_VIDEO_LIST, videoList);
                        initRecyclerView(videoList);
                        initTopView();
                    }

                    @Override
                    public void onException(String msg) {
                        // A failed story-list load is only logged; no list is built and no message
                        // is shown.
                        try {
                            dialogProgress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onException(String s) {
                try {
                    dialogProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTopView() {
        // Missing name or learn rate shows an empty label, while a missing egg number shows "x0",
        // e.g. 5 eggs shows "x5".
        String name = cate.get("name") == null ? "" : cate.get("name").toString();
        text_name.setText(name);
        String learn_rate = cate.get("learn_rate") != null ? cate.get("learn_rate").toString() : "";
        text_learn_number.setText(learn_rate);
        String egg_number = cate.get("egg_number") == null ? "0" : cate.get("egg_number").toString();
        text_nd_number.setText("x" + egg_number);
    }

    private void initRecyclerView(ArrayList<HashMap<String, Object>> videoList) {
        // is_buy is kept only for vip_type "1", e.g. vip_type "2" with is_buy "0" passes "1" to
        // the adapter.
        String is_buy = cate.get("is_buy") == null ? "0" : cate.get("is_buy").toString();
        String vip_type = cate.get("vip_type") == null ? "0" : cate.get("vip_type").toString();
        if (!vip_type.equals("1")) {
            is_buy = NEED_BUY_FALSE;
        }
        String needcoins = cate.get("needcoins") == null ? "0" : cate.get("needcoins").toString();
        // rate is read as "learned/total", e.g. "5/12" splits to ["5","12"], and only the first
        // part is used; a missing rate becomes "0".
        String rate = cate.get("rate") == null ? "0" : cate.get("rate").toString();
        String[] rateLearneds = new String[0];
        try {
            rateLearneds = rate.split("/");
        } catch (Exception e) {
            e.printStackTrace();
        }
            // With a null or empty list no adapter is set, so the list stays blank.
            if (videoList != null && videoList.size() > 0) {
                adapter = new InteractiveVideoListAdapter(videoList, is_buy, rateLearneds[0], needcoins);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                // A non-numeric learned count stays 0 and skips the scroll, e.g. "5/12" scrolls to
                // position 3 while "1/12" does not scroll.
                int learnNumber = 0;
                try {
                    learnNumber = Integer.parseInt(rateLearneds[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // keep the item before the last learned one in view
                if (learnNumber > 1) {
                    recyclerView.scrollToPosition(learnNumber - 2);
                }
            }
    }
}
