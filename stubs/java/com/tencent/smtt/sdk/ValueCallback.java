/*
 * Stand-in for Tencent X5's ValueCallback (com.tencent.smtt.sdk, not served): the platform's
 * android.webkit.ValueCallback under the X5 name, so X5 callbacks go straight to android.webkit.WebView.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
