/*
 * Runs a keyword search and keeps a short search history. loadSearchData shows a progress dialog
 * held in the static BaseActivity.dialogProgress, hides the keyboard, and calls SearchModel. On a
 * reply tagged loadSearchData it builds one mixed list of section titles, albums and stories in
 * public fields for the view, then calls initSearchRequestView. It also updates a cached history
 * of at most six keywords. The dialog is dismissed on a null or empty keyword, on error, and after
 * a handled reply.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.SearchModel;
import com.sylario.app.huhu.mvp.view.ActSearchView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActSearchPresenter extends BasePresenter<ActSearchView> {

    private Context context;
    private ActSearchView view;

    public ArrayList<HashMap<String, Object>> cate_list;
    public ArrayList<HashMap<String, Object>> story_list;
    /**
     * A flat list of rows in which each map carries a "View" layout id, which tells a row's kind:
     * section title, album or story.
     */
    public ArrayList<HashMap<String, Object>> cate_and_story_ls;
    public ArrayList<HashMap<String, Object>> history_ls;
    public ArrayList<HashMap<String, Object>> hot_ls;
    public ArrayList<HashMap<String, Object>> history_and_hot_ls;

    public ActSearchPresenter(Context context) {
        this.context = context;
        this.view = (ActSearchView) context;
    }

    public void onCreate() {
        //初始化头部
        view.initHeader();
        //搜索历史与热门
        view.initSearchHistoryAndHotView();
    }

    public void loadSearchData(final String keyword) {
        BaseActivity.dialogProgress = new DialogProgress(context);
        BaseActivity.dialogProgress.showTsDialog("加载中...");

        //关闭软件盘
        view.closeInputMethod();
        // The dialog is created before the keyword is checked, so a null or empty keyword shows it
        // and dismisses it at once; a keyword of spaces only is still sent.
        if (keyword == null) {
            BaseActivity.dialogProgress.dismiss();
            return;
        }
        if (keyword.equals("")) {
            BaseActivity.dialogProgress.dismiss();
            return;
        }

        new SearchModel(context).loadSearchList(keyword, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                //查询，回调列表
                if (event.getmMsg().equals("loadSearchData")) {
                    // Only replies tagged loadSearchData are handled here.
                    HashMap<String, Object> data = (HashMap<String, Object>) event.getmObj1();
                    // cate_story and story_list arrive as JSON text and are parsed by fastjson
                    // into lists of maps; if either key is missing, toString throws.
                    cate_list = JSON.parseObject(data.get("cate_story").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });
                    story_list = JSON.parseObject(data.get("story_list").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
                    });

                    cate_and_story_ls = new ArrayList<>();

                    // Each non-empty section gets a title row followed by its items, so 2 albums
                    // and 3 stories give 7 rows: "专辑", 2 albums, "节目", 3 stories. An empty section
                    // adds no title.
                    if (cate_list != null && cate_list.size() > 0) {
                        HashMap<String, Object> title = new HashMap<>();
                        title.put("title", "专辑");
                        title.put("View", R.layout.item_class_title);
                        cate_and_story_ls.add(title);
                        for (int i = 0; i < cate_list.size(); i++) {
                            // The layout id is written into cate_list's own maps, so those entries
                            // carry "View" as well.
                            cate_list.get(i).put("View", R.layout.item_class_theme);
                            cate_and_story_ls.add(cate_list.get(i));
                        }
                    }

                    if (story_list != null && story_list.size() > 0) {
                        HashMap<String, Object> title = new HashMap<>();
                        title.put("title", "节目");
                        title.put("View", R.layout.item_class_title);
                        cate_and_story_ls.add(title);
                        for (int i = 0; i < story_list.size(); i++) {
                            story_list.get(i).put("View", R.layout.item_story);
                            cate_and_story_ls.add(story_list.get(i));
                        }
                    }
                    //加载列表
                    view.initSearchRequestView();

                    HashMap<String, Object> item = new HashMap<>();
                    item.put("name", keyword);

                    //往历史记录添加数据
                    if (BaseApp.cache.getAsObject("search_history") == null) {
                        // A keyword is saved only when at least one result list is non-empty, so a
                        // search with no results leaves the history unchanged; when no history
                        // exists yet, a new list holding only this keyword is cached.
                        if (!cate_list.toString().equals("[]") || !story_list.toString().equals("[]")) {
                            ArrayList<HashMap<String, Object>> history_list = new ArrayList<>();
                            history_list.add(item);
                            BaseApp.cache.put("search_history", history_list);
                        }
                    } else {
                        if (!cate_list.toString().equals("[]") || !story_list.toString().equals("[]")) {
                            ArrayList<HashMap<String, Object>> History_List = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("search_history");
                            boolean distinct = true;
                            // With six entries already stored, a new keyword drops the oldest at
                            // index 0 and appends itself, so [a,b,c,d,e,f] plus g gives
                            // [b,c,d,e,f,g]. In both branches a keyword already present leaves the
                            // list as it is.
                            if (History_List.size() == 6) {
                                for (int i = 0; i < History_List.size(); i++) {
                                    if (History_List.get(i).get("name").toString().equals(item.get("name").toString())) {
                                        distinct = false;
                                    }
                                }
                                if (distinct) {
                                    History_List.remove(0);
                                    History_List.add(item);
                                }
                            } else {
                                for (int i = 0; i < History_List.size(); i++) {
                                    if (History_List.get(i).get("name").toString().equals(item.get("name").toString())) {
                                        distinct = false;
                                    }
                                }
                                if (distinct) History_List.add(item);
                            }
                            // The history is written back to the cache even when nothing changed.
                            BaseApp.cache.put("search_history", History_List);
                        }
                    }
                    BaseActivity.dialogProgress.dismiss();
                }
            }

            @Override
            public void onException(String error) {
                BaseActivity.dialogProgress.dismiss();
            }
        });
    }
}
