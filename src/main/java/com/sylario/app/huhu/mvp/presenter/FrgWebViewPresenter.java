/*
 * Keeps a WebViewFragment and a context; the view field has the fragment's own type rather than
 * FrgWebViewView, and onCreate does nothing.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.huhu.fragment.WebViewFragment;
import com.sylario.app.huhu.mvp.view.FrgWebViewView;

public class FrgWebViewPresenter extends BasePresenter<FrgWebViewView> {

    private Context context;
    private WebViewFragment view;


    public FrgWebViewPresenter(WebViewFragment vipFragment, Context context) {
        this.context = context;
        this.view = vipFragment;
    }

    public void onCreate() {

    }
}
