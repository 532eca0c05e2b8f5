package com.sylario.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import pl.droidsonroids.gif.GifImageView;

/**
 * Base of the tab fragments with a presenter. The presenter is made before the layout, so
 * initView() may already use mPresenter; the layout is inflated from rootLayout() once and its
 * views are bound through the fragment's _ViewBinding (BaseMvpFragment_ViewBinding binds the two
 * player views every such layout holds).
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends Fragment {
    public View rootView;
    public ImageView huhu_player;
    public GifImageView huhu_gif_player;
    public P mPresenter;
    /**
     * Whether the page should load its data again when it shows; true until a load has come in.
     */
    public boolean shouldRefresh = true;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mPresenter = createPresenter();
            rootView = inflater.inflate(rootLayout(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract P createPresenter();

    /**
     * 返回布局ID
     */
    protected abstract int rootLayout();

    /**
     * 初始化View
     */
    protected abstract void initView();
}
