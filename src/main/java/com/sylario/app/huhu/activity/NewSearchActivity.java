/*
 * Runs a search screen. On creation it fills the header from session hint words, shows the cached
 * search history, loads the landing data (hot items and type words) through SearchModel, and hooks
 * up the keyboard search action and the scroll listener. A search can start from the keyboard, a
 * history tag or a type tag; each one goes through loadSearchData. That method stores the category
 * and story results in SessionUtil, shows the result panel with a two-tab ViewPager, and moves the
 * keyword to the end of the history. The history lives both in the history field and in
 * BaseApp.cache under "search_history", and a successful search rereads the field from the cache.
 * initHeaderSearchVisibility switches the header between the big title and the search box.
 */
package com.sylario.app.huhu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.BaseFrgAdapter;
import com.sylario.app.huhu.adapter.HotGridViewAdapter;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.fragment.SearchCateFragment;
import com.sylario.app.huhu.fragment.SearchStoryFragment;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.SearchModel;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.scrollview.ScrollViewListener;
import com.sylario.app.huhu.view.GridViewForScrollView;
import com.sylario.app.huhu.view.WordWrapView;
import com.sylario.app.widget.view.CustomeEditText;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class NewSearchActivity extends BaseActivity {
    public CustomeEditText header_etext_search;
    public TextView header_title;
    public TextView header_title_big;
    public RelativeLayout layout_null;
    public WordWrapView wordWrapView;
    public WordWrapView wordWrapView2;
    public GridViewForScrollView gv_hot_gridView;
    public ImageView img_delete;
    public MyScrollView my_scrollView;
    public RelativeLayout rl_search_result;
    public TextView text_search;
    public RelativeLayout header_big;
    public LinearLayout ll_header_search;
    public View v_bg_gray;
    public LinearLayout ll_search_history;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tab;
    public GifImageView img_search_result_toast;
    public HotGridViewAdapter hotGridViewAdapter;
    /**
     * Set by initData's response: msg from mObj1, hot from mObj2, type from mObj3. history is read
     * from the cache and stays null until a history exists.
     */
    HashMap<String, Object> msg = null;
    ArrayList<HashMap<String, Object>> hot = null, type = null, history = null;
    /**
     * Index 0 is the category fragment and index 1 the story fragment, matching the order of the
     * tab titles built in initViewPager.
     */
    List<Fragment> fragments = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_search_layout);
        // initView uses the view fields at once, so they must already be bound when setContentView
        // returns.
        initView();
    }

    private void initView() {
        // If a SessionUtil call throws, the message is logged and the rest of initView still runs.
        try {
            header_title.setText("");
            header_title_big.setText("搜索");
            text_search.setText(SessionUtil.getHintKeyWord());
            header_etext_search.setHint(SessionUtil.getHintKeyWord());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        // The fragments are added once here, and every adapter built by initViewPager reuses this
        // list.
        fragments.add(SearchCateFragment.getInstance());
        fragments.add(SearchStoryFragment.getInstance());
        initSearch();
        initData();
        initScrollPosition();


    }


    private void initSearch() {
        // The cast expects either an ArrayList of maps under this key or null.
        history = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("search_history");
        initHistoryView();
        //默认搜索热词
        final String search = BaseApp.cache.getAsString("searchword");
        header_etext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    L.i("搜索===" + header_etext_search.getText().toString().trim());

                    // Blank input falls back to the default word. If that is null or empty too,
                    // loadSearchData dismisses its dialog and returns.
                    if (header_etext_search.getText().toString().trim() == null || header_etext_search.getText().toString().trim().equals("")) {
                        loadSearchData(search);
                    } else {
                        loadSearchData(header_etext_search.getText().toString().trim());
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

    }


    public void initTopTitle(boolean isShow) {
        if (isShow) {
            header_title.setText("搜索");
        } else {
            header_title.setText("");
        }
    }

    private void initScrollPosition() {
        my_scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // For example, y = 200 shows "搜索", y = 100 clears it, and y exactly 150 leaves the
                // title as it was.
                if (y > 150) {
                    initTopTitle(true);
                } else if (y < 150) {
                    initTopTitle(false);
                }
            }

        });
    }

    private void initData() {
        new SearchModel(this).getSearchPage(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // These casts rely on SearchModel putting a map in mObj1 and lists of maps in
                // mObj2 and mObj3.
                msg = (HashMap<String, Object>) event.getmObj1();
                hot = (ArrayList<HashMap<String, Object>>) event.getmObj2();
                type = (ArrayList<HashMap<String, Object>>) event.getmObj3();

                initHotView();
                initTypeView();
            }

            @Override
            public void onException(String msg) {
                // On failure only the empty-state layout is shown, and hot and type stay null.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }


    private void initHotView() {
        // A null or empty list leaves the grid without a new adapter.
        if (null != hot && hot.size() > 0) {
            hotGridViewAdapter = new HotGridViewAdapter(hot);
            gv_hot_gridView.setAdapter(hotGridViewAdapter);
        }

    }

    private void initTypeView() {
        if (null != type && type.size() > 0) {
            initWordWrapText(type, wordWrapView2);
        }
    }


    private void initHistoryView() {

        if (null != history && history.size() > 0) {
            ll_search_history.setVisibility(View.VISIBLE);
            initWordWrapText(history, wordWrapView);
        } else {
            // The tags are removed before hiding so old ones don't show again when the list fills
            // later.
            wordWrapView.removeAllViews();
            ll_search_history.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the container from scratch. Each entry's "name" becomes a blue tag that, when
     * clicked, opens search mode and searches that name.
     */
    private void initWordWrapText(ArrayList<HashMap<String, Object>> history2, WordWrapView view) {
        view.removeAllViews();
        for (int i = 0; i < history2.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.text_color_blue));
            textView.setBackgroundResource(R.drawable.word_wrap_text_bg);
            try {
                // An entry without "name" throws here. The exception is logged, and the tag is
                // still added, with no text and no click listener.
                final String name = history2.get(i).get("name").toString();
                textView.setText(name);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        initHeaderSearchVisibility(true);
                        loadSearchData(name);
                    }
                });

            } catch (Exception e) {
                L.e(e.getMessage());
            }

            view.addView(textView);
        }
    }


    /**
     * Called by the binding class for the clicks it registers. Ids with no case here reach default
     * and do nothing.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_delete:
                // The cached history is overwritten with a string. The in-memory list is cleared
                // and redrawn only if it isn't null.
                BaseApp.cache.put("search_history", "");

                if (history != null) {
                    history.clear();
                    initHistoryView();
                }
                break;
            case R.id.v_bg_gray:
            case R.id.text_cancel:
                initHeaderSearchVisibility(false);
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.text_search:
                initHeaderSearchVisibility(true);
                break;
            case R.id.img_edt_delete:
                header_etext_search.setText("");
                break;
            default:
                break;
        }

    }

    /**
     * 加载搜索数据
     */
    public void loadSearchData(final String keyword) {
        // The dialog is shown before the keyword checks, so a null or empty keyword shows it and
        // dismisses it at once.
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中...");
        hideKeyboard();
        if (keyword == null) {
            dialogProgress.dismiss();
            return;
        }
        if (keyword.equals("")) {
            dialogProgress.dismiss();
            return;
        }
        new SearchModel(this).loadSearchList(keyword,
                new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // Only an event tagged "loadSearchData" updates the results and history.
                        // The progress dialog is dismissed in either case.
                        if (event.getmMsg().equals("loadSearchData")) {
                            final HashMap<String, Object> obj = (HashMap<String, Object>) event.getmObj1();
                            // Both values are stored as strings. initViewPager later reads them
                            // back through SessionUtil's getters to count the tabs.
                            SessionUtil.setClassCateList(obj.get("cate_story").toString());
                            SessionUtil.setClassStoryList(obj.get("story_list").toString());

                            // The results are shown before the keyword is added to the history.
                            initSearchRequestView();
                            //保存到搜索历史
                            final HashMap<String, Object> nhashmap = new HashMap<>();
                            nhashmap.put("name", keyword);
                            // With no cached history, a new list is started that holds only this
                            // keyword.
                            if (BaseApp.cache.getAsObject("search_history") == null) {
                                ArrayList<HashMap<String, Object>> nohistory = new ArrayList<>();
                                nohistory.add(nhashmap);
                                BaseApp.cache.put("search_history", nohistory);
                            } else {
                                ArrayList<HashMap<String, Object>> nhistory = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("search_history");
                                // Earlier entries with the same name are removed, so the keyword
                                // ends up last. For example, [a, b, c] after searching b becomes
                                // [a, c, b].
                                for (int i = 0; i <= nhistory.size() - 1; i++) {
                                    if (nhistory.get(i).get("name").toString().equals(keyword)) {
                                        nhistory.remove(i);
                                    }
                                }
                                nhistory.add(nhashmap);
                                BaseApp.cache.put("search_history", nhistory);
                            }
                            // The field is reread from the cache so the history view draws the
                            // stored list.
                            history = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("search_history");
                            initHistoryView();
                            dialogProgress.dismiss();


                        } else {
                            dialogProgress.dismiss();
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        dialogProgress.dismiss();
                    }
                });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token hides the keyboard whichever view has focus.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * true switches to search mode and opens the keyboard. false restores the title header and
     * also hides the results panel and the keyboard.
     */
    private void initHeaderSearchVisibility(boolean searchshow) {
        if (searchshow) {
            text_search.setVisibility(View.GONE);
            header_big.setVisibility(View.GONE);
            ll_header_search.setVisibility(View.VISIBLE);
            v_bg_gray.setVisibility(View.VISIBLE);
            showInput(header_etext_search);
        } else {
            text_search.setVisibility(View.VISIBLE);
            header_big.setVisibility(View.VISIBLE);
            ll_header_search.setVisibility(View.GONE);
            v_bg_gray.setVisibility(View.GONE);
            rl_search_result.setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    public void initSearchRequestView( ) {
        // The hint check runs only when the panel goes from hidden to visible, but the pager is
        // rebuilt on every search.
        if (rl_search_result.getVisibility() != View.VISIBLE) {
            rl_search_result.setVisibility(View.VISIBLE);
            //显示提示
            initToastTime();
        }
        initViewPager();

    }

    /**
     * 提示动画控制
     */
    private void initToastTime() {

        // The stored flag is set the first time, so the GIF hint shows only while that value is
        // empty. It is hidden 6000 ms later by onFinish, and onTick does nothing.
        if (SessionUtil.getValueString("img_search_result_toast").isEmpty()) {
            SessionUtil.setValueString("img_search_result_toast", "is_show");
            img_search_result_toast.setVisibility(View.VISIBLE);
            new CountDownTimer(6000L, 1000) {

                @Override
                public void onTick(long arg0) {

                }

                @Override
                public void onFinish() {
                    img_search_result_toast.setVisibility(View.GONE);
                }
            }.start();
        } else {
            img_search_result_toast.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新订阅 搜索
     */
    private void sendBroadCast() {
        Intent intent = new Intent();
        // Other components can listen for this action. The extra carries "1" under
        // "search_list_changed".
        intent.setAction("com.sylario.app.widget.view.search.list.changed");
        intent.putExtra("search_list_changed", "1");
        sendBroadcast(intent);
    }

    private void initViewPager() {

        try {
            // The sizes become the tab titles. For example, 3 categories and 5 stories give
            // "专辑(3)" and "节目(5)".
            int cates = SessionUtil.getClassCateList().size();
            int storys = SessionUtil.getClassStoryList().size();

            // A limit of 2 keeps both pages alive when switching tabs.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(), new String[]{"专辑(" + cates + ")", "节目(" + storys + ")"}, fragments));
            tab.setViewPager(viewPager);

            //只在第一页允许滑动返回
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    int index = position;
                    // Swipe-back is enabled only on the first tab.
                    mSwipeBackHelper.setSwipeBackEnable(index == 0 ? true : false);
                }
            });
        } catch (Exception e) {
            // If any step above throws, the pager keeps its previous state, but the broadcast
            // below is still sent.
            e.printStackTrace();
        }
        sendBroadCast();
    }

    public void showInput(EditText et) {
        // Focus is requested first so the soft keyboard attaches to this field.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

}
