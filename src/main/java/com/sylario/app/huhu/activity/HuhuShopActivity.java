/*
 * Shows the page named by the intent's URL extra in a WebView, with a loading animation that runs
 * until a page finishes. The header's back button goes back through the WebView history before
 * closing the screen, and its right button opens a share dialog for the shop.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.ShareDialog;

public class HuhuShopActivity extends BaseActivity {

    /* 公共 */
    private TextView header_title;
    private ImageView header_back;
    private ImageView header_img_right;
    WebSettings mWebSettings;
    private WebView mWebView;
    /**
     * Loading image shown until onPageFinished hides it; its drawable must be an AnimationDrawable
     * for the cast in initWebView to work.
     */
    public ImageView iv_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huhu_shop);
        initHeader();
        initWebView();
    }

    /* 头部布局 */
    private void initHeader() {
        header_title = (TextView) findViewById(R.id.header_title);
        // The title defaults to the shop name and is replaced when a title extra is passed.
        header_title.setText("呼呼商城");
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("title") != null) {
                header_title.setText(intent.getStringExtra("title"));
            }
        }
        header_back = (ImageView) findViewById(R.id.header_back);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the page history first and finishes the activity only when
                // there is nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        header_img_right = (ImageView) findViewById(R.id.header_img_right);
        header_img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, with fixed share text, icon and link for the
                // shop.
                shareDialog = new ShareDialog(HuhuShopActivity.this);
                shareDialog.setStoryInfo("0", "shop", "", "", "发现一家好店：呼闪团", "呼呼收音机商城", System.getProperty("huhu.server", "http://shp.qpic.cn/") + "ma_icon/0/icon_10257906_1488349990/96", "https://wap.koudaitong.com/v2/showcase/homepage?alias=13mu1ccsw");
                shareDialog.showTsDialog();
            }
        });
    }

    private void initWebView(){
        mWebView = (WebView)findViewById(R.id.common_web_view);
        //web设置
        mWebSettings = mWebView.getSettings();
        //默认编码集
        mWebSettings.setDefaultTextEncodingName("utf-8");
        //关闭内置缩放控件
        mWebSettings.setBuiltInZoomControls(false);
        // With wide viewport and overview mode off, the page's viewport tag is ignored and the
        // page is laid out at the WebView's width without zooming out to fit.
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(false);
        //设置js脚本支持
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false); // 不支持缩放
        mWebSettings.supportMultipleWindows();
        //优先使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置是否允许webview使用File协议
        mWebSettings.setAllowFileAccess(false);
        //当webview调用requestFocus时为webview设置节点
        mWebSettings.setNeedInitialFocus(true);
        //支持通过JS打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        // The page address comes only from the URL extra of the launching intent.
        String url = getIntent().getStringExtra("URL");
        mWebView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView; the loading image is
        // hidden as soon as any page finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                iv_loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        //加载loading
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        // The animation starts before loadUrl, so it is already running while the first page
        // loads.
        animationDrawable.start();
        //加载网页
        mWebView.loadUrl(url);
    }
}
