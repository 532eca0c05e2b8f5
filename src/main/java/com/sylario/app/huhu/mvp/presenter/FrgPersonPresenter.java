/*
 * Stores the PersonFragment as its view and the given context; onCreate is empty, so no setup runs
 * through this presenter.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.fragment.PersonFragment;
import com.sylario.app.huhu.mvp.view.FrgPersonView;

public class FrgPersonPresenter extends BasePresenter<FrgPersonView> {

    private Context context;
    private FrgPersonView view;


    public FrgPersonPresenter(PersonFragment vipFragment, Context context) {
        this.context = context;
        this.view = vipFragment;
    }

    public void onCreate() {

    }
}
