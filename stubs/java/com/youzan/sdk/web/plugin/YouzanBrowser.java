/*
 * Stand-in for the Youzan shop SDK's YouzanBrowser (com.youzan.sdk.web.plugin, not served): a
 * platform WebView with JavaScript on. A page's file input goes to the app's OnChooseFile (which
 * starts the picker) and the picked file comes back through isReceiveFileForWebView. There is no
 * Youzan page bridge, so no page asks to share and a subscribed share event is not kept.
 */
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.web.event.ShareDataEvent;

public class YouzanBrowser extends WebView {

    public interface OnChooseFile {
        void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException;
    }

    private static final int REQUEST_CHOOSE_FILE = 0x1f01;

    private OnChooseFile onChooseFile;
    private ValueCallback<Uri[]> filePathCallback;

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (onChooseFile == null) {
                    return false;
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                try {
                    onChooseFile.onWebViewChooseFile(params.createIntent(), REQUEST_CHOOSE_FILE);
                } catch (ActivityNotFoundException e) {
                    filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    public void subscribe(ShareDataEvent event) {
    }

    public void setOnChooseFileCallback(OnChooseFile onChooseFile) {
        this.onChooseFile = onChooseFile;
    }

    /**
     * Hands the picked file (or none) to the page that asked for it.
     *
     * @return whether the answer was for this browser
     */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || filePathCallback == null) {
            return false;
        }
        Uri[] result = null;
        if (data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
        return true;
    }

    /**
     * Goes back one page.
     *
     * @return false when there is no page to go back to
     */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
