/*
 * Sets up a WebView for web pages and passes its page events to one listener. Each constructor
 * runs init, which enables JavaScript, DOM storage and fit-to-width layout, then installs a
 * WebViewClient and a WebChromeClient whose overrides forward page-finished, error, title,
 * progress, alert and full-screen events to the listener. Each forward is skipped while no
 * listener is set, and links open inside this same view.
 */
package com.sylario.app.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on, whose page events (title, progress, page finished, errors, alerts,
 * full-screen video) go to one CustomeWebViewListener.
 */
public class CustomeWebView extends WebView {

    /**
     * A caller implements every method; an empty body is enough for events it does not need.
     */
    public interface CustomeWebViewListener {
        void onReceivedTitle(WebView view, String title);

        void onJsAlert(WebView webView, String url, String message, JsResult result);

        void onProgressChanged(WebView view, int newProgress);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * Null until setCustomeWebViewListener is called; a later call replaces it, so there is only
     * one receiver.
     */
    private CustomeWebViewListener listener;

    public CustomeWebView(Context context) {
        super(context);
        init();
    }

    public CustomeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setCustomeWebViewListener(CustomeWebViewListener listener) {
        this.listener = listener;
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays pages out at their own viewport width and zooms
        // out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this view; returning true tells WebView the URL
                // was handled here, so no other app is asked.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null) listener.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null) listener.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The listener sees the alert and its JsResult first, but the value returned to
                // WebView comes from the default implementation.
                if (listener != null) listener.onJsAlert(view, url, message, result);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only the listener can show the full-screen view; without one the request goes
                // nowhere.
                if (listener != null) listener.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (listener != null) listener.onHideCustomView();
            }
        });
    }
}
