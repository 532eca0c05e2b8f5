/*
 * Holds the fragment view and its context for a class screen; onCreate is empty, so creating the
 * presenter sets up nothing beyond these two fields.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.fragment.VIPFragment;
import com.sylario.app.huhu.mvp.view.FrgClassView;

public class FrgClassPresenter extends BasePresenter<FrgClassView> {

    private Context context;
    private FrgClassView view;


    public FrgClassPresenter(FrgClassView vipFragment, Context context) {
        this.context = context;
        this.view = vipFragment;
    }

    public void onCreate() {

    }
}
