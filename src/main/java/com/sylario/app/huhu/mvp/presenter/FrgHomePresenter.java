/*
 * Presenter for the home fragment; it stores the fragment and context, and its onCreate only asks
 * the view to initialise its header.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.fragment.HomeFragment;
import com.sylario.app.huhu.mvp.view.FrgHomeView;

public class FrgHomePresenter extends BasePresenter<FrgHomeView> {

    private Context context;
    private FrgHomeView view;


    public FrgHomePresenter(HomeFragment homeFragment, Context context) {
        this.context = context;
        this.view = homeFragment;
    }

    public void onCreate() {
        //初始化头部
        view.initHeader();
    }
}
