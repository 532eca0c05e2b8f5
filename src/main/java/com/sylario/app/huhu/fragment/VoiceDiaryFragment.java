/*
 * Declares a fragment for the voice-diary MVP view that creates no presenter (returns null),
 * reports layout id 0 and does nothing in initView.
 */
package com.sylario.app.huhu.fragment;

import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.huhu.mvp.presenter.FrgVoiceDiaryPresenter;
import com.sylario.app.huhu.mvp.view.FrgVoiceDiaryView;

public class VoiceDiaryFragment extends BaseMvpFragment<FrgVoiceDiaryView, FrgVoiceDiaryPresenter> implements FrgVoiceDiaryView {


    @Override
    protected FrgVoiceDiaryPresenter createPresenter() {
        return null;
    }

    @Override
    public int rootLayout() {
        return 0;
    }

    @Override
    public void initView() {

    }


}
