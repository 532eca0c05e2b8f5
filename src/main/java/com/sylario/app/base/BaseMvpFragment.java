package com.sylario.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Base of the tab fragments with a presenter. The presenter is made before the layout, so
 * initView() may already use mPresenter; the layout is inflated and bound as in BaseFragment
 * (BaseMvpFragment_ViewBinding binds the two player views every such layout holds).
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {
    public ImageView huhu_player;
    public GifImageView huhu_gif_player;
    public P mPresenter;
    /**
     * Whether the page should load its data again when it shows; true until a load has come in.
     */
    public boolean shouldRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mPresenter = createPresenter();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract P createPresenter();
}
