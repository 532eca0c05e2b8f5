/*
 * Shows an H5 page in a Tencent X5 WebView and passes commands both ways between the page and the
 * app. initHeader adds session and device query parameters to the launch address, then initView
 * sets up the WebView, loads the page and schedules two delayed calls into it. The page reaches
 * native code in two ways: it calls jsCallAndroid through the "jsCallNative" interface, or it
 * navigates to a URL carrying the "#hh:" marker, which shouldOverrideUrlLoading intercepts and
 * getCMD parses as JSON. Both paths first check onOwnHost, which compares the host of pageUrl (set
 * in onPageStarted) with the host of url. Native code answers through androidCallJS by loading
 * javascript: URLs, and a broadcast receiver forwards recording results into the page.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.Rom;
import com.sylario.app.base.Utils.ScreenShotUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.ShareFissionDialog;
import com.sylario.app.huhu.dialog.record.CheckAudioPermission;
import com.sylario.app.huhu.dialog.record.SoundRecordStartDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AnchorModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.huhu.service.PlayMusicService;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra key that holds the address of the page to open.
     */
    private static String URL = "url";
    /**
     * Launch address after initHeader has added its query parameters; onOwnHost compares page
     * hosts against its host, and it stays empty until initHeader runs.
     */
    private String url = "";
    WebView mWebView;
    /** The page the WebView shows now; the script bridge answers only pages on the host of url. */
    private volatile String pageUrl;
    public ImageView iv_loading;
    public ImageView header_back;
    /**
     * Set to true only by stopPlayStory when it pauses a story that is playing; onDestroy reads it
     * to decide whether to resume playback.
     */
    private boolean BE_CLOSED = false;
    /**
     * JavaScript expression taken from the "openfunc" extra; toShowH5Dialog runs it once, one
     * second after loading starts.
     */
    private String openfunc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_vie_layout);
        initHeader();
    }

    /**
     * Builds the final url and then hands over to initView. If the extra is null or empty it
     * returns early, so initView never runs and no page loads. When a sign is stored, it adds
     * sso_id, the hex form of the sign, app version, device model, OS release and mid, plus openid
     * when one exists; otherwise it adds only the version and device fields.
     */
    private void initHeader() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This listener pauses the story on AUDIOFOCUS_GAIN by calling stopPlayStory.
        AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    stopPlayStory();
                }
            }
        };
        mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            openfunc = intent.getStringExtra("openfunc");
            String joinStr = "?";
            if (url != null && !url.isEmpty()) {
                if (url.contains("?")) {
                    joinStr = "&";
                }
                if (!BaseApp.getSign().equals("")) {
                    HashMap user = BaseApp.getUser_2();
                    // The user map must hold non-null sso_id and mid, because toString on a
                    // missing value throws a NullPointerException.
                    url = url + joinStr + "sso_id=" + user.get("sso_id").toString() + "&sign=" + StringUtils.strTo16(SessionUtil.getSign()) + "&os_version=" + AppUtils.getVersionName(BaseApp.context) + "&os=android&device_name=" + Build.MODEL + "&dev_os_version=" + Build.VERSION.RELEASE + "&mid=" + user.get("mid").toString();
                    if (!(SessionUtil.getOpenid() == null || SessionUtil.getOpenid().isEmpty())) {
                        url += "&openid=" + SessionUtil.getOpenid();
                    }
                } else {
                    url += joinStr + "os_version=" + AppUtils.getVersionName(BaseApp.context) + "&os=android&device_name=" + Build.MODEL + "&dev_os_version=" + Build.VERSION.RELEASE;
                }
            } else {
                return;
            }
        }
        // The header back button goes through webViewGoBack, so the page can cancel the back step
        // before any navigation happens.
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewGoBack();
            }
        });
        initView();
    }

    /**
     * Asks the page first by running cancelCreateProgram() and reading its result as a string. If
     * the result is null or has no '0' character, goBack runs. A result containing '0' means the
     * page keeps control and nothing else happens. For example, "null" navigates back, while "10"
     * or "\"0\"" stays.
     */
    private void webViewGoBack() {
        try {
            this.mWebView.evaluateJavascript("javascript:cancelCreateProgram()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (s == null || !s.contains("0")) {
                        L.i("evaluateJavascript-->ValueCallback---------------->s=" + s);
                        goBack();
                        return;
                    }
                    L.i("evaluateJavascript-->ValueCallback---------------->s=" + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps back through WebView history while there is any; with no history, or once onDestroy
     * has cleared mWebView, the activity finishes.
     */
    private void goBack() {
        WebView webView = this.mWebView;
        if (webView == null || !webView.canGoBack()) {
            finish();
        } else {
            this.mWebView.goBack();
        }
    }

    /**
     * Acts only while the shared story player is playing. It marks BE_CLOSED so onDestroy can
     * resume playback, clears the restart flag, and posts the pause event over EventBus.
     */
    private void stopPlayStory() {
        if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
            this.BE_CLOSED = true;
            BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        }
    }

    WebSettings mWebSettings;

    /**
     * Registers the record-result receiver before anything else, then configures the WebView. The
     * JavaScript interface and both clients are installed before loadUrl, so the first page load
     * already sees jsCallNative and the URL interception.
     */
    private void initView() {
        initBroadCast();
        mWebView = (WebView) findViewById(R.id.common_web_view);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setBuiltInZoomControls(true);//支持缩放
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true); //设置可以运行JS脚本
        mWebSettings.setSupportZoom(true); //支持缩放
        mWebSettings.supportMultipleWindows();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        // Replaces the whole user-agent string instead of appending to the default one.
        mWebSettings.setUserAgentString("android_huhu");
        //绑定webview和java类的交互
        mWebView.addJavascriptInterface(this, "jsCallNative");
        //图片选择器
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The three openFileChooser overloads handle WebView versions that pass a single-Uri
            // callback. Each stores that callback and opens the image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stores the multi-Uri callback. Returning true tells the WebView the app will
                // deliver the result later through onActivityResultAboveL.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        //为WebView设置页面监听
        wvAction();
        //加载网页内容值WebView上
        L.i("url:" + url.split("\\?")[0]);
        // Calls from the page to jsCallAndroid are host-checked against this same url through
        // onOwnHost.
        mWebView.loadUrl(url);
        // The loading image is hidden as soon as loading starts; wvAction's progress dialog stays
        // up until onPageFinished.
        iv_loading.setVisibility(View.GONE);
        // Runs the requested page function only when the intent supplied one.
        if (openfunc != null && !openfunc.isEmpty()) {
            toShowH5Dialog();
        }
        // Reports the shared player's state to the page after a one-second delay.
        initPlayStatus();
    }

    /**
     * Pending single-Uri callback from the older chooser path. It is cleared after delivery, so a
     * later result cannot reach a finished request.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending Uri-array callback from onShowFileChooser. It takes priority over uploadMessage in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that ties picker results back to the pending WebView callbacks.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Opens a system chooser limited to openable images. The result returns through
     * onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Ignores a picker result when no WebView request is waiting for it.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or missing data becomes null, which still releases the waiting
            // callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array-based callback is served first; the single-Uri path is used only when it
            // is absent.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Builds the Uri array for onShowFileChooser. A multiple selection fills it from ClipData, one
     * entry per item. If the intent also has a data string, it replaces the array with that single
     * Uri. Example: three images with no data string give an array of 3, while a single pick with
     * data gives [uri]. A cancel or an intent without data leaves results null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Null is delivered as well, so the page's file input is released after a cancel.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * The CountDownTimer serves only as a one-second delay, with an empty onTick. On finish it
     * builds a map and sends it to playStatus as a single-quoted JSON argument. With no player or
     * no current story, the map is just isPlaying=0. Otherwise it holds the story id ("0" when
     * missing) and isPlaying 1 or 0; for example, story 42 playing gives id=42, isPlaying=1.
     */
    private void initPlayStatus() {
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                HashMap m = new HashMap();
                if (PlayMusicService.storyPlayer == null || PlayMusicService.story == null) {
                    m.put("isPlaying", "0");
                } else {
                    m.put("id", PlayMusicService.story.get("id") == null ? "0" : PlayMusicService.story.get("id").toString());
                    if (PlayMusicService.storyPlayer.isPlaying()) {
                        m.put("isPlaying", "1");
                    } else {
                        m.put("isPlaying", "0");
                    }
                }
                androidCallJS("playStatus('" + StringUtils.hashMapToJson(m) + "')");
            }
        }.start();
    }

    /**
     * Waits one second after loading starts, then runs openfunc as it was given.
     */
    private void toShowH5Dialog() {
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                androidCallJS(openfunc);
            }
        }.start();
    }

    /**
     * 调用h5的方法
     */
    @JavascriptInterface
    public void androidCallJS(String methodName) {
        try {
            mWebView.loadUrl("javascript:" + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true before the first onPageStarted, when pageUrl is still null, and whenever the
     * page host equals the launch host. For example, with url on a.com, a page on a.com/y passes
     * and one on b.com fails. Two addresses without a host compare equal and also pass.
     */
    private boolean onOwnHost() {
        return pageUrl == null || TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost());
    }

    /**
     * Entry point called from page JavaScript with a JSON string. It returns silently when the
     * current page is on another host. The opentype field chooses the action, and an empty or
     * unknown opentype passes the whole map to GoActivity.startActivity.
     */
    @JavascriptInterface
    public void jsCallAndroid(String str) {
        if (!onOwnHost()) {
            return;
        }
        HashMap params1 = StringUtils.getMapForJson(str);
        String opentype = params1.get("opentype") == null ? "" : params1.get("opentype").toString();
        if (opentype.equals("open_photo")) {
            updatePic();
        } else if (opentype.equals("stop_play_music")) {
            shouldStopPlayMusic();
        } else if (opentype.equals("giveup_save")) {
            // The bridge calls in on its own thread; the WebView takes calls on the UI thread only.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBack();
                    androidCallJS("goToNext()");
                }
            });
        } else if (opentype.equals("invite_share")) {
            String type = params1.get("type") == null ? "" : params1.get("type").toString();
            String share_type = params1.get("share_type") == null ? "" : params1.get("share_type").toString();
            String from_sso_id = params1.get("from_sso_id") == null ? "" : params1.get("from_sso_id").toString();
            // The page's specid field is passed on as the story id of the share link.
            String story_id = params1.get("specid") == null ? "" : params1.get("specid").toString();
            toShowShareDialog(type, share_type, from_sso_id, story_id);
        } else {
            GoActivity.startActivity(BaseApp.context, params1);
        }
    }

    /**
     * Unlike stopPlayStory, this pauses without checking whether anything is playing and leaves
     * BE_CLOSED unchanged, so onDestroy will not resume playback afterwards.
     */
    private void shouldStopPlayMusic() {
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
    }

    /**
     * Four-argument share used by the JS bridge. It fetches share data for the story with an empty
     * group-buy id, then builds the link from the returned url plus from_sso_id exactly as given,
     * picture, channel, type, invite type, story id and nickname. A missing key in the response
     * throws inside the try, so only a log line is written and no dialog appears; onException does
     * nothing.
     */
    private void toShowShareDialog(String type, String share_type, String from_sso_id, String story_id) {
        ShareModel model = new ShareModel(this);
        model.getMpSharePicture(type, story_id, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap m = (HashMap) testEvent.getmObj1();
                ShareCommonDialog dialog = new ShareCommonDialog(WebViewActivity.this);
                try {
                    String url1 = m.get("url").toString();
                    String joinStr1 = "?";
                    if (url1.contains("?")) {
                        joinStr1 = "&";
                    }
                    dialog.setStoryInfo(type, share_type, m.get("gh_username").toString(), m.get("image").toString(), m.get("name").toString(), m.get("detail").toString(), url1 + joinStr1 + "from_sso_id=" + from_sso_id + "&picture_id=" + m.get("picture_id").toString() + "&channel_id=" + m.get("channel_id").toString() + "&type=" + m.get("type").toString() + "&invite_type=" + m.get("invite_type").toString() + "&story_id=" + story_id + "&nickname=" + SessionUtil.getNickname());
                    dialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * Stops with a toast when there is no network. Otherwise it requests storage and camera
     * permissions, lets BaseActivity's openPhotoCamera supply a file, uploads it as the user icon,
     * and returns the uploaded address to getPhotoUrl. This replaces the shared dialogProgress
     * field that wvAction also uses.
     */
    private void updatePic() {
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(BaseApp.context, BaseApp.NetWorkStateNo);
            return;
        }
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .build();
        Acp.getInstance(this).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                openPhotoCamera(new PhotoCameraListener() {
                    @Override
                    public void onCompletion(File file) {
                        dialogProgress = new DialogProgress(WebViewActivity.this);
                        dialogProgress.showTsDialog("加载中");
                        UserModel userModel = new UserModel(WebViewActivity.this);
                        userModel.upDateUserIcon(file, new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent testEvent) {
                                dialogProgress.dismiss();
                                androidCallJS("getPhotoUrl('" + testEvent.getmObj2().toString() + "')");
                            }

                            @Override
                            public void onException(String msg) {
                                try {
                                    dialogProgress.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {
                L.e("无权限");
            }
        });
    }

    /**
     * The hardware back key goes through the same page-checked path as the header button and is
     * always consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webViewGoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Resumes the story only if the player exists, is paused and this screen paused it.
     * Unregistering the receiver shares the same try block, and any exception is logged.
     */
    @Override
    protected void onDestroy() {
        try {
            if (PlayMusicService.storyPlayer != null && !PlayMusicService.storyPlayer.isPlaying() && BE_CLOSED) {
                BaseApp.SHOULD_RESTART_STORY_PLAYER = true;
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
            }
            unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (mWebView != null) {
            // The WebView loads a blank page and drops its history, then is detached from its
            // parent before destroy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Clearing the field makes a later goBack finish the activity instead of touching a
            // destroyed WebView.
            mWebView = null;
        }
        super.onDestroy();
    }

    //----------------------回声cmd-----------------------
    private static String CUT_CHAR = "#hh:";

    /**
     * URL-decodes the address, takes everything after the first "#hh:" and parses it as JSON.
     * Example: "…#hh:%7B%22opentype%22%3A%22back%22%7D" decodes to "…#hh:{\"opentype\":\"back\"}",
     * and the substring starts at the '{'. shouldOverrideUrlLoading calls it only after checking
     * that the marker is present.
     */
    public HashMap<String, Object> getCMD(String url) {
        String cmdString = null;
        try {
            cmdString = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Adding 4 skips the four characters of CUT_CHAR, so the substring begins right after the
        // marker.
        int page = cmdString.indexOf(CUT_CHAR) + 4;
        if (page >= 1) {
            String s = cmdString.substring(page);
            HashMap<String, Object> params1 = StringUtils.getMapForJson(s);
            return params1;
        }
        return null;
    }

    /**
     * Shows the shared progress dialog, which onPageFinished dismisses, and installs the client
     * that intercepts navigations and records the current page address.
     */
    public void wvAction() {
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //支持微信支付
                if (url.startsWith("weixin://wap/pay?")) {
                    // WeChat pay links go to an external app, and the WebView never loads them
                    // itself.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Returning false lets the WebView load ordinary links and any marker link
                    // from a foreign host.
                    if (!url.contains(CUT_CHAR) || !onOwnHost()) {
                        return false;
                    }
                    HashMap cmdForJson = getCMD(url);
                    // Marker links without an opentype also load normally.
                    if (cmdForJson == null || cmdForJson.isEmpty() || cmdForJson.get("opentype") == null) {
                        return false;
                    }
                    String opentype = cmdForJson.get("opentype").toString();
                    // Back goes through the page check; login opens the WeChat login screen and
                    // closes this one.
                    if (opentype.equals("back")) {
                        webViewGoBack();
                    } else if (opentype.equals("login")) {
                        startLoginActivity();
                        finish();
                    } else if (opentype.equals("record")) {
                        // Recording pauses the story, then stores the page's audio_id, has_audio,
                        // type_id and config_id in SessionUtil, with "" or "0" defaults, before
                        // the permission check starts the record dialog.
                        stopPlayStory();
                        SessionUtil.setValueString("audio_id", cmdForJson.get("audio_id") == null ? "" : cmdForJson.get("audio_id").toString());
                        SessionUtil.setValueString("has_audio", cmdForJson.get("has_audio") == null ? "0" : cmdForJson.get("has_audio").toString());
                        SessionUtil.setValueString("record_type_id", cmdForJson.get("type_id") == null ? "0" : cmdForJson.get("type_id").toString());
                        SessionUtil.setValueString("config_id", cmdForJson.get("config_id") == null ? "0" : cmdForJson.get("config_id").toString());
                        checkMyPermission();
                    } else if (opentype.equals("invite_share")) {
                        // Sharing needs a login; without a sign the login screen opens and this
                        // page stays.
                        if (BaseApp.getSign().equals("")) {
                            startLoginActivity();
                        } else {
                            String type = cmdForJson.get("type") == null ? "0" : cmdForJson.get("type").toString();
                            String share_type = cmdForJson.get("share_type") == null ? "" : cmdForJson.get("share_type").toString();
                            String specid = cmdForJson.get("specid") == null ? "" : cmdForJson.get("specid").toString();
                            String groupbuy_id = cmdForJson.get("groupbuy_id") == null ? "" : cmdForJson.get("groupbuy_id").toString();
                            String from_sso_id = cmdForJson.get("from_sso_id") == null ? "" : cmdForJson.get("from_sso_id").toString();
                            toShowShareDialog(type, share_type, specid, groupbuy_id, from_sso_id);
                        }
                    } else if (opentype.equals("invite_share_fission")) {
                        // The image field must be present, because toString on a missing value
                        // throws.
                        String image = cmdForJson.get("image").toString();
                        ShareFissionDialog shareFissonDialog = new ShareFissionDialog(WebViewActivity.this, image);
                        shareFissonDialog.showTsDialog();
                    } else if (opentype.equals("rouse_fission_share")) {

                    } else if (opentype.equals("invite_list")) {
                        // Opens the VIP detail list with type 3.
                        Intent it = new Intent(BaseApp.context, VIPDetailListActivity.class);
                        it.putExtra("type", 3);
                        startActivity(it);
                    } else if (opentype.equals("screen_shot")) {
                        popShotSrceenDialog();
                    } else {
                        GoActivity.startActivity(BaseApp.context, cmdForJson);
                    }
                    // Every command that reaches dispatch returns true, so the marker URL itself
                    // is never loaded.
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the address that onOwnHost checks. The field is volatile because bridge
                // calls read it off the UI thread.
                pageUrl = url;
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    dialogProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Opens the WeChat login screen without finishing this activity; callers add finish where
     * needed.
     */
    private void startLoginActivity() {
        Intent it = new Intent(BaseApp.context, WXLoginActivity.class);
        startActivity(it);
    }

    /**
     * Five-argument share used by marker commands. It fetches share data by specid and
     * groupbuy_id, and falls back to the user's own sso_id when from_sso_id is empty, "0" or
     * "undefined". For example, "undefined" from the page becomes the logged-in sso_id. Unlike the
     * four-argument form, the link carries no story_id.
     */
    private void toShowShareDialog(String type, String share_type, String specid, String groupbuy_id, String from_sso_id) {
        ShareModel model = new ShareModel(this);
        model.getMpSharePicture(type, specid, groupbuy_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap m = (HashMap) testEvent.getmObj1();
                HashMap users = BaseApp.getUser_2();
                ShareCommonDialog dialog = new ShareCommonDialog(WebViewActivity.this);
                try {
                    String url1 = m.get("url").toString();
                    String joinStr1 = "?";
                    if (url1.contains("?")) {
                        joinStr1 = "&";
                    }
                    String fromSsoId = from_sso_id;
                    if (fromSsoId.isEmpty() || fromSsoId.equals("0") || fromSsoId.equals("undefined")) {
                        fromSsoId = users.get("sso_id").toString();
                    }
                    dialog.setStoryInfo(type, share_type, m.get("gh_username").toString(), m.get("image").toString(), m.get("name").toString(), m.get("detail").toString(), url1 + joinStr1 + "from_sso_id=" + fromSsoId + "&picture_id=" + m.get("picture_id").toString() + "&channel_id=" + m.get("channel_id").toString() + "&type=" + m.get("type").toString() + "&invite_type=" + m.get("invite_type").toString() + "&nickname=" + SessionUtil.getNickname());
                    dialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * After storage permission is granted, it draws the decor view's drawing cache into a bitmap
     * and saves it as a timestamped JPEG under sdcard. A media-scan broadcast announces the file,
     * and the bitmap is shown in a centred dialog 80% of the display height tall, with a cancel
     * button. A denial does nothing.
     */
    private void popShotSrceenDialog() {
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build();
        Acp.getInstance(this).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(WebViewActivity.this).create();
                View contentView = View.inflate(WebViewActivity.this, R.layout.show_cut_screem_layout, null);
                contentView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                ImageView imageView = (ImageView) contentView.findViewById(R.id.show_cut_screen_img);
                Bitmap bitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
                View rootview = getWindow().getDecorView().getRootView();
                rootview.setDrawingCacheEnabled(true);
                rootview.buildDrawingCache();
                bitmap = rootview.getDrawingCache();
                String temPath = "sdcard/" + System.currentTimeMillis() + ".jpeg";
                ScreenShotUtils.savePic(bitmap, temPath);
                imageView.setImageBitmap(bitmap);
                File file = new File(temPath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                alertDialog.setView(contentView);
                Window dialogWindow = alertDialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                Display screenSize = dialogWindow.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.height = (int) (screenSize.getHeight() * 0.8);
                layoutParams.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(layoutParams);
                dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
                alertDialog.show();
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        });
    }

    /**
     * On OPPO ROMs a failed audio-permission probe returns silently. Otherwise it collects
     * whichever of RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are missing, requests them, or opens
     * the record dialog at once if none are missing.
     */
    private void checkMyPermission() {
        if (Rom.isOppo() && !CheckAudioPermission.isHasPermission(this)) {
            return;
        }
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            requestPermission(mPermissionList);
        } else {
            initRecordAudioDialog();
        }
    }

    /**
     * Fetches the recording config for the stored config_id, then shows the record dialog whether
     * the request succeeds or fails.
     */
    private void initRecordAudioDialog() {
        AnchorModel model = new AnchorModel();
        model.getAudioRecordConfig(SessionUtil.getValueString("config_id"), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                SoundRecordStartDialog recordingDialog = new SoundRecordStartDialog(WebViewActivity.this);
                recordingDialog.showTsDialog();
            }

            @Override
            public void onException(String msg) {
                SoundRecordStartDialog recordingDialog = new SoundRecordStartDialog(WebViewActivity.this);
                recordingDialog.showTsDialog();
            }
        });
    }

    /**
     * Requests one permission at a time. Each grant removes the list's first entry and recurses
     * until the list is empty, then opens the record dialog. A denial ends the chain with no
     * dialog.
     */
    private void requestPermission(List<String> mPermissionList) {
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(mPermissionList.get(0))
                .build();
        Acp.getInstance(this).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                mPermissionList.remove(0);
                if (mPermissionList.size() > 0) {
                    requestPermission(mPermissionList);
                } else {
                    initRecordAudioDialog();
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        });
    }

    /**
     * Posts to the WebView's thread and calls announcerModal with the image address, the reply id
     * and the audio_id stored by the record command.
     */
    @JavascriptInterface
    private void goToJs(final String id, final String imgUrl) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:announcerModal('" + imgUrl + "','" + id + "','" + SessionUtil.getValueString("audio_id") + "')");
            }
        });
    }

    /**
     * Created and registered in initView, and unregistered in onDestroy.
     */
    BroadcastReceiveForJava receiver;

    /**
     * Listens for the record-result action with priority 999, registered through
     * StoryActivity.registerAppReceiver.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        final String ACTION = "com.sylario.app.widget.view.record.file_url.broadcast";
        IntentFilter filter = new IntentFilter(ACTION);
        filter.setPriority(999);
        StoryActivity.registerAppReceiver(this, receiver, filter);
    }

    /**
     * Checks the extras in a fixed order and acts on the first match only. A non-empty reply_id
     * opens announcerModal, a non-empty jsonData goes to getAudioUrl, and play_story_changed equal
     * to "1" sends the player state again.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataString = intent.getStringExtra("reply_id");
            final String alertImageString = intent.getStringExtra("alert_image");
            String fileInfoForJsonString = intent.getStringExtra("jsonData");
            String changedString = intent.getStringExtra("play_story_changed");
            if (dataString != null && !dataString.isEmpty()) {
                goToJs(dataString, alertImageString);
            } else if (fileInfoForJsonString != null && !fileInfoForJsonString.isEmpty()) {
                androidCallJS("getAudioUrl('" + fileInfoForJsonString + "')");
            } else if (changedString != null && changedString.equals("1")) {
                initPlayStatus();
            }
        }
    }

    /**
     * Swipe-back is disabled, so leaving the page goes through the back key or the header button,
     * both of which ask the page first.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
