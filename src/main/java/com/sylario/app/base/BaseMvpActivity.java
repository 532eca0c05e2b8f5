package com.sylario.app.base;

import android.os.Bundle;

/**
 * A BaseActivity with a presenter: createPresenter() is asked once in onCreate, and the result
 * is kept in mPresenter before the subclass's onCreate goes on after its super call.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    public P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    protected abstract P createPresenter();
}
