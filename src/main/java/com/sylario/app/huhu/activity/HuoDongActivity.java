/*
 * Shows a web page in a CustomeWebView, loading the "url" extra with the user's sso id appended;
 * the header title follows the page title. Page script can call the "Android" bridge. Its
 * filmvideo call posts a message to mHandler, which checks the page host and the login state, then
 * opens LoginActivity or VideoRecordingActivity. After each page finishes, the script function
 * androidshareGetInfo is evaluated and its text is parsed into the share map used by the header's
 * right button. The shareTag flag, set by the Weibo share callbacks, makes onRestart skip one
 * reload; any other restart reloads the page.
 */
package com.sylario.app.huhu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.base.widget.CustomeWebView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.bean.UserBean;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动界面
 */
public class HuoDongActivity extends BaseActivity implements WbShareCallback {

    private LinearLayout home_header;
    private Button header_left;
    private Button header_right;
    private TextView header_title;

    private RelativeLayout layout_rv;
    private CustomeWebView customeWebView;
    private FrameLayout videoView;

    private ShareDialog shareDialog;
    private DialogProgress dialogProgress;
    /**
     * Set to 1 by any Weibo share callback; onRestart consumes it and puts it back to 0.
     */
    private int shareTag = 0;

    /**
     * Stays null until a page returns share info; while it is null the share button does nothing.
     */
    private HashMap<String, Object> map = null;

    public ArrayList<String> permissionsList = new ArrayList<>();

    /**
     * Bridge methods annotated with JavascriptInterface run on a WebView thread rather than the
     * main thread, so filmvideo hands its work to this main-thread Handler before starting
     * activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only filmvideo sends what 1; msg.obj carries "cate_id" and "cate_name".
                case 1:
                    // only a page on the host this screen opened may start the activity
                    if (!TextUtils.equals(Uri.parse("" + customeWebView.getUrl()).getHost(), Uri.parse("" + getIntent().getStringExtra("url")).getHost())) {
                        break;
                    }
                    // If no user bean exists at all, nothing happens. An sso id below 1 sends the
                    // user to login instead of recording.
                    if (UserBean.myInfoBean != null) {//检验登录
                        if (UserBean.myInfoBean.getSso_id() < 1) {
                            Intent intent = new Intent(HuoDongActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return;
                        }else{//参加活动
                            HashMap<String,Object> hashMao=(HashMap) msg.obj;
                            Intent intent=new Intent(HuoDongActivity.this,VideoRecordingActivity.class);
                            // Only cate_id is forwarded; cate_name is collected but not passed on.
                            intent.putExtra("cate_id",hashMao.get("cate_id").toString());
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong);

        home_header = findViewById(R.id.home_header);
        header_left = findViewById(R.id.header_left);
        header_right = findViewById(R.id.header_right);
        header_title = findViewById(R.id.header_title);
        layout_rv = findViewById(R.id.layout_rv);
        videoView = findViewById(R.id.videoView);

        // The dialog stays up until load progress passes 69 or the activity is destroyed.
        dialogProgress=DialogProgress.show(this,"加载中...",true, true, null);
        customeWebView = findViewById(R.id.customeWebView);
        //添加js交互接口类，并起别名Android
        customeWebView.addJavascriptInterface(new WebActivityInterface(this), "Android");
        customeWebView.setCustomeWebViewListener(new CustomeWebView.CustomeWebViewListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                header_title.setText(title);
            }

            @Override
            public void onJsAlert(WebView webView, String url, String message, JsResult result) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                L.i("------------------------" + newProgress);
                // Progress runs 0–100, so the dialog closes at 70 or above, before the page is
                // fully done. Later progress updates call dismiss again.
                if (newProgress > 69) {
                    dialogProgress.dismiss();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // evaluateJavascript needs API 19, which is what the annotation marks; posting
                // runs it on the view's UI queue.
                customeWebView.post(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        customeWebView.evaluateJavascript("javascript:androidshareGetInfo()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                                // evaluateJavascript hands back the result as JSON text, so a
                                // function that is missing or returns nothing gives the string
                                // "null".
                                if (s == null || s.equals("null")) {
                                    L.i("============kong");
                                } else {
                                    // The result must look like
                                    // "sharetitle-T-sharecon-C-shareimg-I-shareurl-U" inside JSON
                                    // quotes. Example: for
                                    // "sharetitle-Hi-sharecon-Text-shareimg-pic-shareurl-page",
                                    // index1 is 1 and 1+11 skips "sharetitle-", giving "Hi"; the
                                    // other prefixes are 9 chars long, giving "Text", "pic" and
                                    // "page". If a marker is absent, indexOf returns -1 and
                                    // substring can throw. A value containing a marker's text is
                                    // cut short.
                                    map = new HashMap<>();
                                    int index1 = s.indexOf("sharetitle-");
                                    int index2 = s.indexOf("-sharecon");
                                    String sharetitle = s.substring(index1 + 11, index2);
                                    map.put("sharetitle", sharetitle);

                                    int index3 = s.indexOf("sharecon-");
                                    int index4 = s.indexOf("-shareimg");
                                    String sharecon = s.substring(index3 + 9, index4);
                                    map.put("sharecon", sharecon);

                                    int index5 = s.indexOf("shareimg-");
                                    int index6 = s.indexOf("-shareurl");
                                    String shareimg = s.substring(index5 + 9, index6);
                                    map.put("shareimg", shareimg);

                                    int index7 = s.indexOf("shareurl-");
                                    // Ending at length()-1 drops the closing JSON quote.
                                    int index8 = s.length() - 1;
                                    String shareurl = s.substring(index7 + 9, index8);
                                    map.put("shareurl", shareurl);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                T.showShort(HuoDongActivity.this, "网页加载失败，请检查您的网络连接");
                // The web view is detached from its parent, so the header remains with an empty
                // page area.
                layout_rv.removeView(customeWebView);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // 下面允许全屏播放Html5 video标签
                customeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Entering fullscreen video: the window goes fullscreen and landscape, the header
                // and web view are hidden, and the supplied view is placed in videoView.
                // onHideCustomView undoes each of these steps.
                HuoDongActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                HuoDongActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                home_header.setVisibility(View.GONE);
                customeWebView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.addView(view);
            }

            @Override
            public void onHideCustomView() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                videoView.removeAllViews();
                videoView.setVisibility(View.GONE);
                home_header.setVisibility(View.VISIBLE);
                customeWebView.setVisibility(View.VISIBLE);
            }
        });
        // The "&ssoid=" suffix expects the url to already carry a query string.
        // UserBean.myInfoBean is dereferenced here, so it must be set before this screen opens.
        customeWebView.loadUrl(getIntent().getStringExtra("url") + "&ssoid=" + UserBean.myInfoBean.getSso_id());

        header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the web history first and only closes the screen when no
                // history is left, the same as the hardware back key.
                if (customeWebView.canGoBack()) {
                    customeWebView.goBack();
                } else {
                    HuoDongActivity.this.finish();
                }
            }
        });

        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a network connection and parsed share info; otherwise only a toast
                // appears or nothing happens.
                if (NetUtils.getNetWorkState(HuoDongActivity.this) == NetUtils.NETWORK_NONE) {//网络状态
                    T.showShort(HuoDongActivity.this, "请打开网络连接");
                } else {
                    if (map != null) {
                        shareDialog = new ShareDialog(HuoDongActivity.this);
                        shareDialog.setStoryInfo(map.get("sharetitle").toString(), map.get("sharecon").toString(), map.get("shareimg").toString(), map.get("shareurl").toString());
                        shareDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Registered on the page as window.Android; only its methods annotated with
     * JavascriptInterface can be called from script.
     */
    public class WebActivityInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebActivityInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void jsMethod(String msg) {
            L.i(msg.toString());
        }

        @JavascriptInterface
        public void filmvideo(String cate_id,String cate_name) {
            // Packs both arguments into a what=1 message for mHandler, so the checks and activity
            // starts happen on the main thread.
            Message msg=new Message();
            msg.what=1;
            HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("cate_id",cate_id);
            hashMap.put("cate_name",cate_name);
            msg.obj=hashMap;
            mHandler.sendMessage(msg);
        }
    }

    //sina微博分享功能回调
    @Override
    public void onWbShareSuccess() {
        // Each of the three share outcomes sets shareTag, so coming back from the share flow does
        // not reload the page.
        Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
        shareTag = 1;
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this,
                getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: ",
                Toast.LENGTH_LONG).show();
        shareTag = 1;
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
        shareTag = 1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Example: a share finishes, so shareTag is 1; the next restart only resets it to 0, and
        // the restart after that reloads.
        if (shareTag == 1) {
            shareTag = 0;
        } else {
            customeWebView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system does not also finish the activity when
        // web history remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (customeWebView.canGoBack()) {
                customeWebView.goBack();
            } else
                HuoDongActivity.this.finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed so neither stays attached after the activity is destroyed.
        super.onDestroy();
        if (dialogProgress != null)
            dialogProgress.dismiss();
        if (shareDialog != null)
            shareDialog.dismiss();
    }
}
