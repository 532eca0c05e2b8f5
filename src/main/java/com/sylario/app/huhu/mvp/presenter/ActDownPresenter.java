/*
 * Prepares an episode-selection screen from a story list that an earlier screen stored in the
 * shared Data holder under a fixed key. The constructor reads that list and builds a summary of
 * the episode total and whether it is complete. onCreate then asks the view to draw its header, a
 * first range title and the main list. The remaining methods pass their arguments straight on to
 * the view, which must be the same Context given to the constructor.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.mvp.view.ActDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActDownPresenter extends BasePresenter<ActDownView> {

    private Context context;
    private ActDownView view;

    public ArrayList<HashMap<String, Object>> storyList;
    public String finish;
    public String start;
    public String end;

    public ActDownPresenter(Context context) {
        this.context = context;
        // The context must also implement ActDownView, or this cast throws a ClassCastException.
        this.view = (ActDownView) context;

        storyList = (ArrayList<HashMap<String, Object>>) Data.getList("DownActivity-storyList");

        try {
            // The first entry's story_num is the announced total and is compared with the number
            // of loaded entries: 30 and 30 entries give "30集（已完结）", while 30 and 20 entries give
            // "30集(更新中)"; an empty or missing list throws here, is logged, and leaves finish null.
            int num = Integer.valueOf(storyList.get(0).get("story_num").toString());
            boolean serial = num == storyList.size();
            String state = serial ? "（已完结）" : "(更新中)";
            finish = storyList.get(0).get("story_num").toString() + "集" + state;

        } catch (Exception ex) {
            L.e(ex.getMessage());
        }
    }

    public void onCreate() {
        // The first range runs from 1 to story_num capped at 50, so a total of 120 gives "1" to
        // "50" and a total of 12 gives "1" to "12".
        try {
            //初始化头部
            view.initHeader();
            //设置初始标题
            view.initSelectTitle(finish, "1",
                    Integer.valueOf(storyList.get(0).get("story_num").toString()) >= 50 ?
                            "50" :
                            storyList.get(0).get("story_num").toString());
        } catch (Exception ex) {
            // Failures in the header or title are only logged, so the main list below is still set
            // up, with a null tab.
            L.e(ex.getMessage());
        }
        //初始化主列表
        view.initStoryList(null);
    }

    //重设标题
    public void initSelectTitle(String finish, String start, String end) {
        view.initSelectTitle(finish, start, end);
    }

    //初始化主列表
    public void initStoryList(Integer Tab) {
        view.initStoryList(Tab);
    }

    //初始化选择按钮的状态
    public void initCheckBox() {
        view.initCheckBox();
    }
}
