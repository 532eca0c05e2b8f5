/*
 * Shows the feedback web page in a WebView and connects it to native screens and image upload.
 * onCreate configures the WebView, a progress indicator and a chrome client that stores the page's
 * upload callback and opens an album/camera picker. It then loads the URL, adding user and device
 * parameters when signed in, and calls mWebViewAction to install a client that turns "#hh:" links
 * into native navigation. Picker results come back through onActivityResult, which passes the
 * chosen or captured image Uri, or null on cancel, to whichever stored callback matches the SDK
 * level. The back key walks web history before closing.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.CoolIndicator.CoolIndicator;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class WebUserFeedBackActivity extends BaseActivity {

    public WebView mWebView;
    public RelativeLayout header;
    WebSettings mWebSettings;
    public ImageView header_back;
    public TextView header_title;
    public CoolIndicator coolIndicator;

    /**
     * The two request codes let onActivityResult tell a camera result from an album result.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;     //调起相机的requestCode
    private static final int REQUEST_CODE_PICK_IMAGE = 0;        //调起相册的requestCode
    /**
     * The chrome client stores the callback here, and each path below answers it with a Uri or
     * null; the cancel and denial paths also clear it.
     */
    public ValueCallback<Uri> uploadMessage;   //Android5.0以前
    public ValueCallback<Uri[]> uploadMessageAboveL;  //Android5.0以后

    /**
     * The camera writes its picture to this path, and onActivityResult rebuilds the same path to
     * read it back, so the two must name the same file.
     */
    private String tempPath = Environment.getExternalStorageDirectory() + "/huhu.jpg";   //拍照产生图片所保存的路径
    /**
     * Marker for links that should open native screens; getCMD skips its 4 characters to reach the
     * JSON after it.
     */
    private static String CUT_CHAR="#hh:";  // 用来判断调起应用
    public String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_user_feed_back);
        header_title.setText("我要反馈");
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Progress runs from 0 to 100.
        coolIndicator.setMax(100);

        mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setBuiltInZoomControls(true);//support zoom
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);  // 设置WebView可以执行JavaScript
        mWebSettings.setSupportZoom(true);
        mWebSettings.supportMultipleWindows();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        // The page can recognize the app by this exact user-agent value.
        mWebSettings.setUserAgentString("android_huhu");    //设置用户代理
        // mWebViewAction later sets another client, which replaces this one, so these two
        // callbacks apply only until then.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                coolIndicator.start();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                coolIndicator.complete();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The openFileChooser overloads are the hooks used by older WebViews and store the
            // single-Uri callback; onShowFileChooser is the newer hook and stores the array
            // callback.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallbacks, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = valueCallbacks;
                openImageChooserActivity();
                // Returning true tells the WebView that the app will deliver the result through
                // the stored callback.
                return true;
            }
        });
        //判断是否登录
        if (!BaseApp.getSign().equals("")) {
            //已经登录
            HashMap userMap = BaseApp.getUser_2();
            // For example, with sso_id 42 and mid 7 this builds
            // url?sso_id=42&os=android&device_name=<model>&dev_os_version=<release>&os_version=<app
            // version>&mid=7; because it uses '?', the passed URL must not already contain a
            // query, and both sso_id and mid must be present.
            url = getIntent().getStringExtra("url") + "?sso_id=" + userMap.get("sso_id").toString()
                    + "&os=android" + "&device_name=" + Build.MODEL + "&dev_os_version=" + Build.VERSION.RELEASE
                    + "&os_version=" + AppUtils.getVersionName(this) + "&mid=" + userMap.get("mid").toString();
            mWebView.loadUrl(url);
        } else {
            //未登录
            url = getIntent().getStringExtra("url");
            // Guests load the passed URL unchanged.
            mWebView.loadUrl(url);
        }
        // Installs the intercepting client, replacing the one set above.
        mWebViewAction();
    }


    /**
     * 逻辑处理
     */
    private void mWebViewAction() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // h5拦截跳转逻辑处理
                if (url.contains(CUT_CHAR)) {
                    HashMap<String, Object> mapCmd = getCMD(url);
                    if (mapCmd == null || mapCmd.isEmpty() || mapCmd.get("opentype") == null) {
                        return false;
                    }
                    // 判断关闭页面
                    String opentype = mapCmd.get("opentype").toString();
                    // "back" closes this screen, "feedBackList" opens FeedBackListActivity, and
                    // any other opentype passes the whole map to GoActivity with the application
                    // context.
                    if (opentype.equals("back")) { //关闭本界面
                        finish();
                    } else if (opentype.equals("feedBackList")){  //跳转反馈列表界面
                        Intent intent = new Intent(WebUserFeedBackActivity.this, FeedBackListActivity.class);
                        startActivity(intent);
                    } else {    //跳转其他界面
                        /* 进行原生页面跳转/播放处理 并传入参数*/
                        GoActivity.startActivity(BaseApp.context, mapCmd);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // This replacement client only completes the indicator; it does not start it.
                coolIndicator.complete();
                super.onPageFinished(webView, s);
            }
        });
    }

    /**
     * h5拦截跳转逻辑处理
     *
     * @param url
     * @return
     */
    public HashMap<String, Object> getCMD(String url) {
        String newString = null;
        try {
            // Decoding first turns a percent-encoded marker and JSON back into readable text;
            // UTF-8 is always supported, so the catch does not run in practice.
            newString = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Adding 4 skips "#hh:"; in "x#hh:{...}" the marker starts at index 1, so the JSON starts
        // at index 5.
        int start = newString.indexOf(CUT_CHAR) + 4;
        if (start >= 1) {
            String json = newString.substring(start);
            // StringUtils turns the JSON tail into the command map read by
            // shouldOverrideUrlLoading.
            return StringUtils.getMapForJson(json);
        }
        return null;
    }

    /**
     * 调起相册选择图片
     */
    public void openImageChooserActivity() {
        // Both permissions are requested together because the camera path writes to external
        // storage.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        //权限申请通过
                        L.i("有权限");
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebUserFeedBackActivity.this);
                        // Dismissing the dialog answers the pending callback with null so the
                        // page's upload request completes instead of waiting.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (uploadMessage != null) {
                                    uploadMessage.onReceiveValue(null);
                                    uploadMessage = null;
                                } else if (uploadMessageAboveL != null) {
                                    uploadMessageAboveL.onReceiveValue(null);
                                    uploadMessageAboveL = null;
                                }
                            }
                        });
                        builder.setTitle("请选择操作");

                        builder.setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the album, chosen through ACTION_GET_CONTENT for any
                                // image type; item 1 is the camera.
                                if (which == 0) {
                                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                    i.setType("image/*");
                                    startActivityForResult(i, REQUEST_CODE_PICK_IMAGE);
                                } else if (which == 1) {
                                    //拍照
                                    Intent in = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        in.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(WebUserFeedBackActivity.this, "com.sylario.app.huhu.fileProvider", new File(tempPath)));
                                    } else {
                                        in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));
                                    }
                                    startActivityForResult(in, REQUEST_CODE_IMAGE_CAPTURE);
                                }
                            }
                        });
                        builder.show();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        //权限申请失败
                        L.i("无权限");
                        //取消拍照上传
                        if (uploadMessage != null) {
                            // Denial answers the pending callback with null, as a cancel does.
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        } else if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // Below Lollipop the single-Uri callback gets the picked Uri; from Lollipop on the
                // array callback gets it wrapped in a one-element array.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessage == null)
                        return;
                    Uri uri = intent.getData();
                    uploadMessage.onReceiveValue(uri);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageAboveL == null)
                        return;
                    Uri uri = intent.getData();
                    uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                }
            } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadMessage == null)
                            return;
                        // insertImage copies the captured file into MediaStore and returns a
                        // content URI string, which is parsed here; any exception, for example a
                        // missing file, is caught below.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), Environment.getExternalStorageDirectory() + "/huhu.jpg", null, null));
                        uploadMessage.onReceiveValue(uri);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadMessageAboveL == null)
                            return;
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), Environment.getExternalStorageDirectory() + "/huhu.jpg", null, null));
                        uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // On any result other than RESULT_OK, both callbacks are answered with null so the
            // page sees the upload as cancelled.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history and closes the screen only when there is none; the
        // key is consumed even when mWebView is null.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (mWebView != null) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Child views are removed before destroy, which runs after the activity's own
            // teardown.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
