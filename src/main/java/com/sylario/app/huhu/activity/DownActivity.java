/*
 * Shows one category's stories in pages of 50 so the user can tick rows and queue them for
 * download. The activity is the view for the ActDownPresenter it creates with itself; the
 * presenter owns storyList, and the view methods here read it to fill the header, the range title
 * and the list. initStoryList builds the DownAdapter that onMessage and the click handlers then
 * rely on. The range picker turns story_num into 50-story ranges for StoryNumSelectAdapter, and
 * downloading needs the storage permission before checked rows go to DownUtils.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.LinearSpacingItemDecoration;
import com.sylario.app.base.Glide.SpaceItemDecoration;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.DownAdapter;
import com.sylario.app.huhu.adapter.StoryNumSelectAdapter;
import com.sylario.app.huhu.mvp.presenter.ActDownPresenter;
import com.sylario.app.huhu.mvp.view.ActDownView;
import com.sylario.app.widget.view.PopupWindowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownActivity extends BaseMvpActivity<ActDownView, ActDownPresenter> implements ActDownView {

    public TextView header_title;

    public TextView header_text_right;

    public RecyclerView rv_story_ls;

    private RecyclerView rv_story_num_ls;

    private DownAdapter downAdapter;

    public LinearLayout layout_select;

    public TextView text_select;

    public TextView text_story_num;

    /**
     * Whether select-all is on; text_check flips it and applies it to every row, and initCheckBox
     * resets it to false.
     */
    private boolean checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter starts, because view methods such as initHeader
        // write into views of this layout.
        setContentView(R.layout.activity_down);
        mPresenter.onCreate();
    }

    @Override
    protected ActDownPresenter createPresenter() {
        return new ActDownPresenter(this);
    }

    @Override
    public void onMessage(TestEvent event) {
        // The rows are rebuilt from the adapter's source after any of the four delete events; when
        // the adapter holds no rows nothing is reloaded.
        super.onMessage(event);
        if (event.getmMsg().equals("UI_DOWN_DELETE") ||
                event.getmMsg().equals("UI_DOWN_DELETE_CATE") ||
                event.getmMsg().equals("UI_DOWN_DELETE_LOADING") ||
                event.getmMsg().equals("UI_DOWN_DELETE_ALL")) {

            if (downAdapter.data != null && downAdapter.data.size() > 0) {
                downAdapter.initData();
                downAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initHeader() {
        // The title is the first story's cate_name, so storyList must be non-empty when this runs.
        header_title.setText(mPresenter.storyList.get(0).get("cate_name").toString());
        header_text_right.setTextColor(getResources().getColor(R.color.text_color_333333));
        header_text_right.setText("我的下载");
        header_text_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void initSelectTitle(String storyNum, String startNum, String endNum) {
        // The range is shown as 选集（start-end）, next to the story count.
        text_story_num.setText(storyNum);
        text_select.setText("选集（" + startNum + "-" + endNum + "）");
    }

    @Override
    public void initStoryList(Integer page) {
        ArrayList<HashMap<String, Object>> totalList = null;

        if (page == null) {
            if (mPresenter.storyList.size() >= 50) {
                totalList = new ArrayList<>();
                for (int i = 0; i < mPresenter.storyList.size(); i++) {
                    HashMap<String, Object> map = mPresenter.storyList.get(i);
                    if (i <= 49) {
                        totalList.add(map);
                    }
                }
            } else {
                // Under 50 items the presenter's own list object is handed to the adapter, not a
                // copy.
                totalList = mPresenter.storyList;
            }
        } else {
            totalList = new ArrayList<>();
            for (int i = (page - 1); i < mPresenter.storyList.size(); i++) {
                // The lower bound always holds because the loop starts at page - 1, so this only
                // caps the slice at 50 items.
                boolean qualified = i >= (page - 1) & i < (page - 1) + 50;
                if (qualified) {
                    totalList.add(mPresenter.storyList.get(i));
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_story_ls.addItemDecoration(new LinearSpacingItemDecoration(0));
        rv_story_ls.setHasFixedSize(true);
        rv_story_ls.setLayoutManager(layoutManager);
        downAdapter = new DownAdapter(totalList, mPresenter);
        rv_story_ls.setAdapter(downAdapter);
    }

    @Override
    public void initCheckBox() {
        if (downAdapter != null) {
            checkBox = false;
            if (downAdapter.checkList != null) {
                downAdapter.checkList.clear();
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_text_right:
                Intent intent = new Intent(this, MyDownActivity.class);
                // The cached category map and story list are put back into the Data store under
                // MyDownActivity keys before that screen is launched with the tag extra 批量下载.
                Data.putData("MyDownActivity-cateMap", Data.getObjectMap("DownActivity-cateMap"));
                Data.putData("MyDownActivity-storyList", Data.getList("DownActivity-storyList"));
                intent.putExtra("tag", "批量下载");
                startActivity(intent);
                break;
            case R.id.layout_select:
                // Builds the range picker popup below layout_select: a four-column grid with
                // vertical scrolling turned off, one cell per block of 50 stories.
                final View ppwContentView = LayoutInflater.from(this).inflate(R.layout.ppw_story_num_select, null);
                popupWindowHelper = new PopupWindowHelper(ppwContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.Animation_Open, true);
                popupWindowHelper.showAsDropDown(layout_select, 0, 0);
                popupWindowHelper.setOnDismissListener(new PopupWindowHelper.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindowHelper.dismiss();
                    }
                });
                rv_story_num_ls = (RecyclerView) ppwContentView.findViewById(R.id.rv_story_num_ls);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                SpaceItemDecoration itemDecoration = new SpaceItemDecoration.Builder()
                        .setLeftEdge((int) getResources().getDimension(R.dimen.x20)) //设置左边界距离（padding）
                        .setRightEdge((int) getResources().getDimension(R.dimen.x20))
                        .setTopEdge((int) getResources().getDimension(R.dimen.x20))
                        .setHSpace((int) getResources().getDimension(R.dimen.x20))
                        .build();
                rv_story_num_ls.setHasFixedSize(true);
                rv_story_num_ls.addItemDecoration(itemDecoration);
                rv_story_num_ls.setLayoutManager(layoutManager);

                // total is story_num divided by 50 and rounded up, at least 1: 120 gives 120 / 50
                // = 2, and 2 * 50 = 100 < 120, so 3; 100 gives exactly 2; 30 gives 1.
                int total = 1;
                if (Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString()) < 50) {
                    total = 1;
                } else {
                    total = Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString()) / 50;
                    L.i("=====================" + total);
                    if ((total * 50) < Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString())) {
                        total += 1;
                    }
                    L.i("=====================" + total);
                }

                // Each map holds a label plus its start and end. Every range but the last spans 50
                // stories and the last ends at story_num, so for 120 the cells are 1～50, 51～100
                // and 101～120.
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < total; i++) {
                    HashMap<String, Object> map = new HashMap<>();

                    boolean isFi = i == 0;
                    boolean isLast = i == total - 1;
                    if (isFi) {
                        if (Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString()) < 50) {
                            int start = i * 50 + 1;
                            map.put("story_num", start + "～" + Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString()));
                            map.put("start", start);
                            map.put("end", Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString()));
                        } else {
                            int start = i * 50 + 1;
                            int end = i * 50 + 50;
                            map.put("story_num", start + "～" + end);
                            map.put("start", start);
                            map.put("end", end);
                        }
                    }
                    // This block runs for every i and writes all three keys, so its values are the
                    // ones kept, the first range included.
                    if (isLast) {
                        int start = i * 50 + 1;
                        map.put("story_num", start + "～" + Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString()));
                        map.put("start", start);
                        map.put("end", Integer.valueOf(mPresenter.storyList.get(0).get("story_num").toString()));
                    } else {
                        int start = i * 50 + 1;
                        int end = i * 50 + 50;
                        map.put("story_num", start + "～" + end);
                        map.put("start", start);
                        map.put("end", end);
                    }
                    list.add(map);
                }

                StoryNumSelectAdapter storyNumSelectAdapter = new StoryNumSelectAdapter(list, mPresenter);
                rv_story_num_ls.setAdapter(storyNumSelectAdapter);
                break;
            case R.id.text_check:
                // Toggles select-all and pushes the new state to every row; before the list exists
                // the tap is ignored.
                if (downAdapter != null) {
                    if (checkBox) {
                        checkBox = false;
                        downAdapter.setCheckAllItem(checkBox);
                    } else {
                        checkBox = true;
                        downAdapter.setCheckAllItem(checkBox);
                    }
                }
                break;
            case R.id.text_down:
                // Nothing is queued unless at least one row is ticked; a null adapter or null
                // checkList counts as none.
                if (downAdapter == null || downAdapter.checkList == null || downAdapter.checkList.size() <= 0) {
                    T.showShort(this, "请选择未下载的音频！");
                    return;
                }
                // Queuing runs only in onGranted, once WRITE_EXTERNAL_STORAGE has been granted.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // 加入下载队列
                                DownUtils.addDownList(downAdapter.checkList);
                                // 开启下载任务
                                DownUtils.startDownThread(DownActivity.this, selectWhiteDialog);
                                // 刷新UI
                                downAdapter.startDown(downAdapter.checkList);
                                // Cleared only after startDown has used it; while it stays null,
                                // another press shows the choose-first toast.
                                downAdapter.checkList = null;
                                T.showShort(DownActivity.this, "已添加到下载列表");
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                T.showShort(DownActivity.this, "请");
                            }
                        });
                break;
        }
    }
}
