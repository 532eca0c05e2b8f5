/*
 * Its onCreate only builds a DialogModel for the given context and calls getDialog on it; the
 * context must also implement ActHomeView for the cast in the constructor.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.mvp.model.DialogModel;
import com.sylario.app.huhu.mvp.view.ActHomeView;

public class ActHomePresenter extends BasePresenter<ActHomeView> {

    private Context context;
    private ActHomeView view;

    public ActHomePresenter(Context context) {
        this.context = context;
        this.view = (ActHomeView) context;
    }

    public void onCreate() {
        new DialogModel(context).getDialog();
    }

}
