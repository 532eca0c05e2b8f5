/*
 * rootLayout gives the base fragment the fragment_tabnull layout, and initView adds no behavior,
 * so the tab has no logic of its own.
 */
package com.sylario.app.huhu.fragment;

import com.sylario.app.base.BaseFragment;
import com.sylario.app.huhu.R;

public class TabNullFrgment extends BaseFragment {
    public static TabNullFrgment newInstance() {
        return new TabNullFrgment();
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_tabnull;
    }

    @Override
    public void initView() {

    }
}
