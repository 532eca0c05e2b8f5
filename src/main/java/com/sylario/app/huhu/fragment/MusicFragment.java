/*
 * Supplies the home_music_frg layout to BaseFragment; its initView and onStart add no behaviour of
 * their own.
 */
package com.sylario.app.huhu.fragment;

import com.sylario.app.base.fragment.BaseFragment;
import com.sylario.app.huhu.R;

public class MusicFragment extends BaseFragment {

    @Override
    protected int rootLayout() {
        return R.layout.home_music_frg;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
