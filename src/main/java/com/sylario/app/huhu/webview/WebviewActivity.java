/*
 * Shows a web page passed in the "url" extra inside a WebView, with the user's sso id appended as
 * a query parameter. The page can set share details and open the recording screen through a script
 * bridge named myObj. Each time a page finishes loading, the activity runs the page's
 * androidshareGetInfo() and feeds the result into the bridge, which overwrites the share title,
 * text, image and link fields. The page title received by the chrome client also updates the title
 * fields. The header share button opens a ShareDialog with whatever those fields hold at that
 * moment.
 */
package com.sylario.app.huhu.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.record.AudioRecording;

public class WebviewActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * Starts empty; onCreate replaces it with the intent's url extra plus the sso id, and the
     * bridge compares page hosts against it.
     */
    private String url = "";
    /** The page the WebView shows now; the script bridge answers only pages on the host of url. */
    private volatile String pageUrl;
    private Button title_back;
    private TextView title_tv;
    private TextView title_pw;
    public ShareDialog shareDialog;
    private boolean flag = true;
    /**
     * Share fields hold defaults until the page title or the bridge overwrites them; sharecon is
     * built from the default title when the activity is constructed.
     */
    private String sharetitle = "详情";
    private String sharecon = sharetitle + "-呼呼收音机儿童故事";
    private String shareimg = "http://media.example/images/noimage.jpg";
    private String shareurl = "http://www.story.example/";
    /**
     * Empty until the first bridge callback, and while empty the share click takes the current
     * WebView URL as shareurl.
     */
    private String jsShareInfo = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intt = getIntent();
        if (intt.getStringExtra("url") != null && !intt.getStringExtra("url").equals("")) {
            url = intt.getStringExtra("url");
            L.i("url ...1..." + url.toString());
            if (url.contains("?")) {
                url = intt.getStringExtra("url") + "&" + "ssoid=" + userBean.myInfoBean.getSso_id() + "&";
                L.i("url ...2..." + url.toString());
            } else {
                url = intt.getStringExtra("url") + "?" + "ssoid=" + userBean.myInfoBean.getSso_id() + "&";
                L.i("url ...3..." + url.toString());
            }
        }
        // initView must run first because it looks up mWebView, which the following lines
        // configure.
        initView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page to reach the bridge through window.myObj.
        mWebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        mWebView.setWebChromeClient(new WebChromeClient() {
            //处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d("onJsAlert", message);
                result.confirm();
                return true;
            }
        });
        mWebView.loadUrl(url);

        //显示h5页面
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebChromeClient titleChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                sharetitle = title;
                sharecon = sharetitle + "-呼呼收音机儿童故事";
                // Titles longer than 8 characters show their first 8 plus an ellipsis, e.g. a
                // 12-character title shows 8 characters then '...'; sharetitle itself keeps the
                // full text.
                title_tv.setText(sharetitle.length() > 8 ? sharetitle.substring(0, 8) + "..." : sharetitle);
            }
        };

        mWebView.setWebChromeClient(titleChromeClient);
        // This client records each starting URL for the host check and asks the page for share
        // info when loading ends.
        mWebView.setWebViewClient(new WebViewClientEmb());
    }

    // 设置回退键---->指定返回到webview的上一个页面而不是退出程序

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is none does the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 与Html页面交互
     */
    private class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * True before any page has started, or when the current page's host equals the host of
         * url. For example, with url on a.example, a page on a.example passes, while a page on
         * b.example makes the bridge calls below return without effect. pageUrl is volatile
         * because bridge methods run on a WebView thread, not the UI thread.
         */
        private boolean onOwnHost() {
            return pageUrl == null || TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost());
        }

        @JavascriptInterface
        public void fromAndroidToJs(String name) {
            if (!onOwnHost()) return;
            Log.e("FromAndroidToJs", name);
            jsShareInfo = name;
            // Expects dash-separated text whose positions 1, 3, 5 and 7 carry title, text, image
            // and link; copyOf pads to 8 entries with null, so shorter input reads as missing.
            // Values must contain no '-', or later fields shift. For example,
            // "t-Story-c-Nice-i-no-u-no" sets title Story and text Nice, resets the image to the
            // default and takes the link from the current page.
            String[] names = Arrays.copyOf(name.split("-"), 8);
            // An empty or "no" title keeps the previous sharetitle, while the other fields fall
            // back to defaults.
            if (names[1] != null && !names[1].equals("") && !names[1].equals("no")) {
                sharetitle = names[1];
            }
            if (names[3] != null && !names[3].equals("") && !names[3].equals("no")) {
                sharecon = names[3];
            } else {
                sharecon = title_tv.getText().toString() + "-呼呼收音机儿童故事";
            }
            if (names[5] != null && !names[5].equals("") && !names[5].equals("no")) {
                shareimg = names[5];
            } else {
                shareimg = "http://media.example/images/noimage.jpg";
            }
            if (names[7] != null && !names[7].equals("") && !names[7].equals("no")) {
                shareurl = names[7];
            } else {
                shareurl = mWebView.getUrl();
            }
        }

        @JavascriptInterface
        public void fromAndroidToJs() {
            // Marks that the page answered without arguments, so the share click no longer
            // replaces shareurl with the current URL.
            jsShareInfo = "no";
        }

        //@JavascriptInterface-->可以被JS调用的方法
        @JavascriptInterface
        public void fromJsToAndrid() {
            // Opens the recording screen only for pages on the url's host.
            if (!onOwnHost()) return;
            Intent intt = new Intent(WebviewActivity.this, AudioRecording.class);
            startActivity(intt);
        }
    }

    /**
     * 监听Activity生命周期相关方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on every resume, replacing the previous one.
        title_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here titles of up to 10 characters show whole and longer ones show 8 plus '...',
                // e.g. 11 characters show 8 then '...'.
                title_tv.setText(sharetitle.length() > 10 ? sharetitle.substring(0, 8) + "..." : sharetitle);
                // Before any bridge callback the link is the page now shown; after one, the bridge
                // has already set shareurl.
                if (jsShareInfo.equals("")) {
                    shareurl = mWebView.getUrl();
                    showShare(false, null);
                } else {
                    showShare(false, null);
                }
            }
        });
    }

    //初始化页面元素
    public void initView() {
        title_back = (Button) findViewById(R.id.header_title_leftBtutton1);
        title_back.setVisibility(View.VISIBLE);
        title_tv = (TextView) findViewById(R.id.header_title_text);
        title_pw = (TextView) findViewById(R.id.header_title_rightTv);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv.setText(sharetitle);
        title_pw.setVisibility(View.VISIBLE);
        title_pw.setText("分享");
        mWebView = (WebView) findViewById(R.id.mWebView);
    }

    // 弹出分享对话框
    private void showShare(boolean silent, String platform) {
        Log.i("hahaha", "================WebviewActivity");
        // A new dialog is made for each share, and the field keeps the latest one so onDestroy can
        // dismiss it.
        shareDialog = new ShareDialog(this);
        shareDialog.setStoryInfo(sharetitle, sharecon, shareimg, shareurl);
        shareDialog.show();
    }

    /**
     * 监听页面url改变，从新加载方法
     */
    public class WebViewClientEmb extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded as loading starts so onOwnHost checks the page now loading.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Calls the page's androidshareGetInfo() and hands its return value to
            // fromAndroidToJs, refreshing the share fields after every finished load.
            mWebView.loadUrl("javascript:window.myObj.fromAndroidToJs(androidshareGetInfo())");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Message what 1 redraws the header title with the 10/8 truncation; other codes are ignored.
     */
    private Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (sharetitle.length() > 10) {
                        title_tv.setText(sharetitle.substring(0, 8) + "...");
                    } else {
                        title_tv.setText(sharetitle);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
