package com.sylario.app.huhu.homewall;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a banner's or an about entry's content (the "a_content" extra, HTML text).
 */
public class BannerDetailView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String content = getIntent().getStringExtra("a_content");
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
    }
}
