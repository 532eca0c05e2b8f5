/*
 * Shows a WebView that loads the "url" extra with JavaScript and DOM storage enabled and a fixed
 * user agent string. The loading image is hidden when a page finishes, or at once when there is no
 * url to load. The back key steps back through the WebView's history before it leaves the
 * activity.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhu.R;

/**
 * 无标题栏的网页，地址由extra "url"传入
 */
public class WebViewNoTitleActivity extends BaseActivity {

    public ImageView iv_loading;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_no_title);
        initView();
    }

    private void initView() {
        // A missing intent or a missing extra both give null, which is handled below.
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        mWebView = (WebView) findViewById(R.id.common_web_view);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUserAgentString("android_huhu");
        // The client is set before loadUrl so the first page's finish is reported and the loading
        // image hidden.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                iv_loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        // With no url nothing loads and onPageFinished never fires, so the loading image is hidden
        // here instead.
        if (url == null || url.isEmpty()) {
            iv_loading.setVisibility(View.GONE);
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. Once there is no history left, the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
