/*
 * Shows one web page in an activity that extends ConnectionManager. onCreate reads the address
 * from the "URl" extra and the coupon id from "coupon_id", loads the page and makes the header's
 * left button finish the activity. Links ending in ".apk" are handed to the system as ACTION_VIEW
 * intents, and all other links load inside the same WebView. The back key steps back through the
 * page history before leaving, and pause/resume set the inherited isActivityOut flag.
 */
package com.sylario.app.huhu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.huhu.tools.ConnectionManager;

public class MyWebView extends ConnectionManager {
    private WebView mWebView;
    private String url = "";
    private String UseID = "";
    private Button header_left;
    private Button header_btn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.user_webview);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Zoom controls and JavaScript are turned on before any page is loaded.
        mWebView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        // 获得该Activity的Intent对象
        if (!intent.equals(null)) {
            // 获得传入的Bundle对象
            Bundle b = intent.getExtras();

            if (b != null) {
                // The key must match "URl" exactly. Without it, url stays the empty string it
                // started as.
                if (b.containsKey("URl")) {
                    url = b.getString("URl");
                }
                if (b.containsKey("coupon_id")) {
                    UseID = b.getString("coupon_id");
                }

            }
        }
        mWebView.loadUrl(url);

        TextView he = (TextView) findViewById(R.id.header_title);

        if (header_btn != null) {
            header_btn.setClickable(false);
        }
        if (!UseID.equals("")) {
            UseID.equals("null");
        }

        header_left = (Button) findViewById(R.id.header_left_btn);
        header_left.setBackgroundResource(R.drawable.top_backup);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
        layoutParams.setMargins(0, 0, 0, 5);
        header_left.setWidth(70);
        header_left.setVisibility(View.VISIBLE);

        header_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the link itself. Either the system
                // opens the .apk link, or view.loadUrl loads the page in place.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    MyWebView.this.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isActivityOut is inherited from ConnectionManager: true while paused, false again on
        // resume.
        isActivityOut = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOut = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back one page while history exists; only at the first page does it
        // reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
