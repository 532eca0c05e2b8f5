/*
 * Stand-in for Tencent X5's WebChromeClient (com.tencent.smtt.sdk, not served): the file-chooser
 * callbacks the app overrides. com.tencent.smtt.sdk.WebView calls onShowFileChooser from the
 * android.webkit.WebView it holds; openFileChooser is the pre-Lollipop form, which the platform no
 * longer calls.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    /**
     * Returns true when the app will answer filePathCallback; false lets the page go without a file.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /**
     * What the page asked the chooser for.
     */
    public abstract static class FileChooserParams {
    }
}
