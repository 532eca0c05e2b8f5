/*
 * Stand-in for Tencent X5's WebViewClient (com.tencent.smtt.sdk, not served): the page callbacks the
 * app overrides. com.tencent.smtt.sdk.WebView calls them from the android.webkit.WebView it holds.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    /**
     * Returns true when the app handles the url itself; false lets the WebView load it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }
}
