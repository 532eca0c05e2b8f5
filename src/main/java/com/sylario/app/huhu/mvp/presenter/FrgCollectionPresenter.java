/*
 * Keeps the CollectionFragment as its view together with a context; onCreate does nothing, so the
 * fragment does all of its own setup.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.fragment.CollectionFragment;
import com.sylario.app.huhu.mvp.view.FrgCollectionView;

public class FrgCollectionPresenter extends BasePresenter<FrgCollectionView> {

    private Context context;
    private FrgCollectionView view;


    public FrgCollectionPresenter(CollectionFragment vipFragment, Context context) {
        this.context = context;
        this.view = vipFragment;
    }

    public void onCreate() {

    }
}
