/*
 * Opens a category screen: the constructor reads the category map from Data and posts a "click"
 * program statistic with its id and VIP type, and onCreate asks the view for its header and
 * ViewPager.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.view.ActStoryView;

import java.util.HashMap;

public class ActStoryPresenter extends BasePresenter<ActStoryView> {

    private Context context;
    private ActStoryView view;

    public HashMap<String, Object> cate;

    public ActStoryPresenter(Context context) {
        this.context = context;
        this.view = (ActStoryView) context;

        cate = Data.getObjectMap("StoryActivity-cate");

        // A null category or a missing id or VIP type throws inside the try and is only logged, so
        // no statistic is sent but construction goes on.
        try {
            new StatisticsModel(context).postProgram("click", cate.get("id").toString(), "", "", cate.get(Contexts.VIP_TYPE).toString());
        } catch (Exception ex) {
            L.e(ex.getMessage());
        }
    }

    public void onCreate() {
        //初始化头部
        view.initHeader();
        //初始化ViewPager
        view.initViewPager();
    }

}
