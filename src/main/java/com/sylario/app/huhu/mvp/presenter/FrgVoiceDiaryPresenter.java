/*
 * Stores the VoiceDiaryFragment as its view together with a context; onCreate is empty, so the
 * presenter triggers no setup of its own.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.fragment.VoiceDiaryFragment;
import com.sylario.app.huhu.mvp.view.FrgVoiceDiaryView;

public class FrgVoiceDiaryPresenter extends BasePresenter<FrgVoiceDiaryView> {

    private Context context;
    private FrgVoiceDiaryView view;


    public FrgVoiceDiaryPresenter(VoiceDiaryFragment vipFragment, Context context) {
        this.context = context;
        this.view = vipFragment;
    }

    public void onCreate() {

    }
}
