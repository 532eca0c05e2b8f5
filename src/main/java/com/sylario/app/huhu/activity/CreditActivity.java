/*
 * Shows a web store page in a WebView under a colored title bar. onCreate finds the views, then
 * initHeader applies the optional navColor and titleColor extras and wires the back arrow. Next,
 * initWebView turns on JavaScript and DOM storage, exposes CreditsJavascript to the page as
 * duiba_app, copies each page title into the header and loads the url extra. Page calls arrive off
 * the main thread and are posted to it. Each one reads the static creditsListener at that moment,
 * so when no listener is set they do nothing, except that copyCode still fills the clipboard.
 */
package com.sylario.app.huhu.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

/**
 * 积分商城网页。extra "url" 为商城地址，"navColor"/"titleColor" 为标题栏背景色和文字色。
 * 网页通过 JavaScript 对象 "duiba_app" 回调分享、登录、复制券码和积分刷新，交给静态的 creditsListener。
 */
public class CreditActivity extends BaseActivity {

    /**
     * 由打开积分商城的一方在启动前设置，每次打开替换上一次的监听
     */
    public static CreditsListener creditsListener;

    public interface CreditsListener {
        /**
         * 网页请求分享
         */
        void onShareClick(WebView webView, String shareUrl, String thumbnailUrl, String shareTitle, String shareSubtitle);

        /**
         * 网页请求登录
         */
        void onLoginClick(WebView webView, String currentUrl);

        /**
         * 网页复制了券码
         */
        void onCopyCode(WebView webView, String code);

        /**
         * 网页积分变化
         */
        void onLocalRefresh(WebView webView, String credits);
    }

    public RelativeLayout rl_header;
    public ImageView header_back;
    public TextView header_title;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        header_back = (ImageView) findViewById(R.id.header_back);
        header_title = (TextView) findViewById(R.id.header_title);
        mWebView = (WebView) findViewById(R.id.common_web_view);
        initHeader();
        initWebView();
    }

    private void initHeader() {
        // Both extras are optional. parseColor accepts forms such as #RRGGBB, #AARRGGBB or a color
        // name, and throws IllegalArgumentException for anything else.
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        try {
            if (navColor != null) {
                rl_header.setBackgroundColor(Color.parseColor(navColor));
            }
            if (titleColor != null) {
                header_title.setTextColor(Color.parseColor(titleColor));
            }
        } catch (IllegalArgumentException e) {
            L.e(e.getMessage());
        }
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the back key in onKeyDown, the arrow goes back through the page history
                // before it closes the screen.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        // The page sees this object as window.duiba_app, and only its @JavascriptInterface methods
        // can be called from script.
        mWebView.addJavascriptInterface(new CreditsJavascript(), "duiba_app");
        // A plain WebViewClient keeps links loading inside this WebView instead of passing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header follows the title of whatever page is currently loaded.
                header_title.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra, or an empty one, the page stays blank.
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 网页调用的方法，在主线程回调监听
     */
    private class CreditsJavascript {

        @JavascriptInterface
        public void share(final String shareUrl, final String thumbnailUrl, final String shareTitle, final String shareSubtitle) {
            // Interface methods are called on a WebView thread, so each call moves to the UI
            // thread before it touches views or the listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onShareClick(mWebView, shareUrl, thumbnailUrl, shareTitle, shareSubtitle);
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        // The URL is read when the posted task runs, so it is the page shown at
                        // that moment.
                        creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The code goes on the clipboard here, whether or not a listener is set.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(code);
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(mWebView, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(mWebView, credits);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history left, back steps through it; only when the history is empty does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
