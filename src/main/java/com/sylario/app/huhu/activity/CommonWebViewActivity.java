/*
 * Shows one web page in a full-screen WebView. startActivity passes the target URL as an extra.
 * initView appends the platform and a hex-encoded session sign to that URL, configures the view
 * and starts a loading animation until the first page finishes. The header back button and the
 * back key both step back through page history before closing, and onDestroy detaches and destroys
 * the view.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonWebViewActivity extends BaseActivity {

    /**
     * Intent extra key for the page address, shared by startActivity and initView.
     */
    private static String URL = "url";
    private TextView header_title;
    private ImageView header_back;
    private String   url = "";
    WebSettings mWebSettings;
    public ImageView iv_loading;

    public static void startActivity(String url) {
        Intent intent = new Intent(BaseApp.context, CommonWebViewActivity.class);
        intent.putExtra(URL, url);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.context.startActivity(intent);
    }

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_vie_layout);
        initView();
        // initView must run first, since the back listener set here uses mWebView.
        initHeader();
    }

    private void initHeader() {
        //初始化表头
        header_title = (TextView) findViewById(R.id.header_title);
        Intent intent = getIntent();
        // The title extra is optional; without it the header keeps its layout text.
        if (!(intent == null ||  intent.getStringExtra("title") == null)) {
            header_title.setText(intent.getStringExtra("title"));
        }

        header_back = (ImageView) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);

        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // Set on every back press, whether it navigates inside the page or closes the
                  // screen.
                  SessionUtil.setIsNeedRFC(true);
                  if (mWebView.canGoBack()) {
                      mWebView.goBack();
                  } else {
                      finish();
                  }
            }
        });
    }

    private void initView() {
           url = getIntent().getStringExtra(URL);
           // The sign is converted by StringUtils.strTo16 before being sent as the sign query
           // parameter, alongside os=android.
           url = url + "?os=android&sign=" + StringUtils.strTo16(SessionUtil.getSign());
           mWebView = (WebView) findViewById(R.id.common_web_view);

        mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码
        mWebSettings.setBuiltInZoomControls(false);//设置webview支持放大缩小
        mWebSettings.setUseWideViewPort(false);//将图片调整到适合webview大小
        mWebSettings.setLoadWithOverviewMode(false);//缩放至屏幕大小
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);//设置webview支持放大缩小
        mWebSettings.supportMultipleWindows();//多窗口
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview缓存
        mWebSettings.setAllowFileAccess(true);//设置可以访问文件
        mWebSettings.setNeedInitialFocus(true);//当webview调用requestFocus时，为webview设置节点
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        mWebSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        mWebSettings.setUserAgentString("android_huhu");//设置用户代理，网页里注入一个标识
        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        mWebView.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                // Hides the loading animation when a page finishes loading; later page loads do
                // not show it again.
                iv_loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
        mWebView.loadUrl(url);
    }


    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set for every key press, before checking whether it is back.
        SessionUtil.setIsNeedRFC(true);
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(mWebView!=null){
            // The page is blanked and history cleared before the view is detached from its parent
            // and destroyed, and the field is nulled so later calls see no view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
