/*
 * Shows one forum post as a web page inside a WebView and adds comment and share actions to it.
 * The post's data comes either as a serialized map in the launch intent or, when only an article
 * id is given, from a "bbs_getInfo" request. That request's JSON response is flattened into the
 * same map and handed to mHandler. The page URL is built from the post id and the current user's
 * uuid. A JavaScript bridge client lets the page pause the shared media player. The progress
 * dialog opened for an uncached fetch is closed by mHandler after the response, or when the page
 * reaches full load progress.
 */
package com.sylario.app.huhu.activity.BBS;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.PlayerService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SinglePost extends BaseActivity {
    /**
     * Bridge client installed on post_webview by initWebView.
     */
    public WVJBWebViewClient webViewClient;
    private Button header_right_btn;
    /**
     * Post fields keyed by server names such as id, name, cate_name, comment_num, share_txt and
     * image_share. Each parsed bbs_getInfo response replaces the whole map, with every value
     * stored as a String.
     */
    private HashMap<String, Object> post_info;
    private WebView post_webview;
    /**
     * Set from share_txt by updatePostData; keeps its previous value when that key is missing.
     */
    private String share_index;
    private String share_imag_url;
    /**
     * Post id used in the page URL and the cache key; taken from post_info "id" or from the
     * "article_id" extra.
     */
    private String post_id;
    /**
     * Subdirectory of the app's private files directory used as the WebView application cache
     * path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private String web_url;

    private RelativeLayout commentRelativeLayout;
    private TextView tv_post_comment_cnt;

    private Timer timer1;
    /**
     * Receives what=1 from the bbs_getInfo callback after post_info was handled, so the share
     * fields are refreshed and the loading dialog is closed; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (timer1 != null) {
                    timer1.cancel();
                    timer1 = null;
                }
                if (post_info != null) {
                    updatePostData();
                }
                closeDialogProgress();
            }
        }
    };
    public ShareDialog shareDialog;
    private View.OnClickListener llclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commentRelativeLayout:
                    tv_post_comment_cnt.setBackgroundResource(R.mipmap.single_post_all_sel);
                    // Needs id and comment_num; without them the tap only changes the badge
                    // background.
                    if (post_info == null || !post_info.containsKey("id") || !post_info.containsKey("comment_num")) {
                        break;
                    }
                    Intent commentIntent = new Intent();
                    commentIntent.putExtra("title", "评论");
                    commentIntent.putExtra("tid", post_info.get("id").toString());
                    commentIntent.putExtra("comment_cnt", post_info.get("comment_num").toString());
                    commentIntent.setClass(getApplicationContext(), TotalComment.class);
                    // Request code 222; onActivityResult does not check the code and reruns init
                    // on any RESULT_OK.
                    startActivityForResult(commentIntent, 222);
                    break;
                case R.id.header_title_rightBtutton1:
                    // Needs cate_name and name; share_imag_url may still be null if no image_share
                    // was seen, and the dialog receives it as is.
                    if (post_info == null || !post_info.containsKey("cate_name") || !post_info.containsKey("name")) {
                        break;
                    }
                    shareDialog = new ShareDialog(SinglePost.this);
                    shareDialog.setStoryInfo(post_info.get("cate_name").toString(), post_info.get("name").toString(), share_imag_url, web_url);
                    shareDialog.show();

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    //数据刷新
    public void onRefresh() {
        // A cached entry under cache_bbs_article_<id> only decides whether the blocking progress
        // dialog is shown; the post is fetched from the server in both branches and the cached
        // value itself is not read.
        if (mcache.getAsObject("cache_bbs_article_" + post_id) != null) {
            getBBSgetInfo(post_id, mcache);
        } else {
            dialogProgress = DialogProgress.show(SinglePost.this, "正在加载数据，请稍后", true, true, null);
            getBBSgetInfo(post_id, mcache);
        }
    }

    /**
     * Loads the layout, reads the post from the intent and rebuilds the views. onActivityResult
     * runs it again, which re-reads the same intent and reloads the page.
     */
    public void init() {
        setContentView(R.layout.activity_bbs_post_ui);
        Intent intent = getIntent();
        if (!intent.equals(null)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A full post map takes priority over article_id; with it no request is made and
                // the views use the passed data directly.
                if (extras.containsKey("post_info")) {
                    post_info = (HashMap) extras.getSerializable("post_info");
                    Log.d("post_info", "bundle:" + post_info.toString());
                    // The passed map must contain "id", otherwise get returns null and toString
                    // throws.
                    post_id = post_info.get("id").toString();
                    Log.d("post_info", "post_id:" + post_id);
                } else if (extras.containsKey("article_id")) {
                    post_id = extras.get("article_id").toString();
                    Log.d("article_id", post_id);
                    // Only the id is known here, so the fetch starts before initView. Until
                    // mHandler handles the response, post_info is null and both click actions do
                    // nothing.
                    onRefresh();
                }
            }
        } else {
            if (post_id != null) {
                Log.d("onfresh", "onfresh");
                onRefresh();
            }
        }
        initView();
    }

    /**
     * Wires the header, configures the WebView, then builds web_url and loads it; the share action
     * later reads web_url and the share fields set here.
     */
    private void initView() {
        Button header_left_btn = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_left_btn.setVisibility(View.VISIBLE);
        header_right_btn = (Button) findViewById(R.id.header_title_rightBtutton1);
        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setBackgroundResource(R.mipmap.btn_share);
        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_header_title = (TextView) findViewById(R.id.header_title_text);
        tv_header_title.setText("详情");
        post_webview = (WebView) findViewById(R.id.post_webview);
        // Settings and clients must be in place before loadUrl below, or the first page would load
        // without JavaScript and without the bridge client.
        initWebView();
        web_url = "http://bbs.example/Huhuapp"
                + "/Bbs_view_new" + "/id/"
                + post_id + "/uuid/"
                + UserBean.myInfoBean.getUuId() + "/os/ios/version/" + "5";
        Log.d("web_urweb_urll", web_url);
        post_webview.loadUrl(web_url);
        tv_post_comment_cnt = (TextView) findViewById(R.id.tv_post_comment_cnt);
        commentRelativeLayout = (RelativeLayout) findViewById(R.id.commentRelativeLayout);
        // Fills the share fields from an intent-supplied map; for a fetched post, post_info is
        // still null here and mHandler repeats this call after the response.
        updatePostData();
        viewClick();

    }

    /**
     * 更新post数据
     */
    public void updatePostData() {
        // Keys absent from post_info leave the earlier share values in place, so a response
        // without image_share keeps the old image URL.
        if (post_info != null) {
            if (post_info.containsKey("share_txt")) {
                share_index = post_info.get("share_txt").toString();
            }
            if (post_info.containsKey("image_share")) {
                share_imag_url = post_info.get("image_share").toString();
            }
        }
    }

    /**
     * Enables JavaScript, DOM storage, database and app cache storage. It then installs the bridge
     * client for navigation and the inner chrome client for load progress.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        post_webview.getSettings().setSupportZoom(false);
        post_webview.getSettings().setBuiltInZoomControls(false);
        try {
            post_webview.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            System.out.println(e);
        }
        post_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        post_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        post_webview.getSettings().setDomStorageEnabled(true);
        post_webview.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        post_webview.getSettings().setAppCachePath(cacheDirPath);
        post_webview.getSettings().setAppCacheEnabled(true);
        webViewClient = new MyWebViewClient(post_webview);
        webViewClient.enableLogging();
        post_webview.setWebViewClient(webViewClient);
        post_webview.setWebChromeClient(new WebChromeClient());
    }

    private void viewClick() {
        header_right_btn.setOnClickListener(llclick);
        commentRelativeLayout.setOnClickListener(llclick);

    }

    /**
     * Unlike updatePostData, reads the keys without checks, so post_info must be non-null and hold
     * share_txt and image_share whenever the matching field is still null.
     */
    private void setShareContent() {
        if(share_index == null){
            share_index  = post_info.get("share_txt").toString();
        }
        if(share_imag_url == null){
            share_imag_url   = post_info.get("image_share").toString();
        }
        String web_urll = web_url;

    }


    /**
     * Closes the loading dialog once the page reports 100 percent, which also covers a page that
     * finishes loading before the bbs_getInfo response arrives.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                closeDialogProgress();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Posts {"article_id": <id>} as the "bbs_getInfo" action. On success every key of the response
     * object becomes a String entry in a fresh post_info map, and what=1 is then sent to mHandler.
     */
    public void getBBSgetInfo(String article_id, ACache mcache) {
        try {
            JSONStringer json = new JSONStringer();
            json.object();
            json.key("article_id").value(article_id);
            json.endObject();
            GlobalBeans.ClientPost(json.toString(), "bbs_getInfo", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request only logs and sends nothing to mHandler, so post_info and
                    // the share fields stay as they were; the dialog then closes only when the
                    // page reaches full progress.
                    Log.e("Exception", e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i("bbs_getInfo:::" + response.toString());
                        JSONObject jsonObject = new JSONObject(response);
                        // post_info is replaced only after the response parses as a JSON object;
                        // if a later getString throws, the new map keeps just the keys read so
                        // far.
                        post_info = new HashMap<String, Object>();
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // getString turns numbers and nested values into their text form, e.g.
                            // comment_num 5 is stored as "5".
                            String value = jsonObject.getString(key);
                            post_info.put(key, value);
                        }
                    } catch (Exception e) {
                        Log.e("bbs_getInfo", e.getMessage());
                    }
                    // Sent even when parsing failed, so mHandler still closes the dialog.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Applies a like result passed in the message bundle under bbs_praise. It replaces praise only
     * when that key already exists and records "1" under cache_praise_<id> in mcache. The success
     * toast and dialog close happen for any what=1 message, even one without bbs_praise.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                final String bbs_praise = msg.getData().getString("bbs_praise");
                if (post_info != null && bbs_praise != null) {
                    if (post_info.containsKey("praise")) {
                        post_info.put("praise", bbs_praise);
                    }
                    // post_info must hold id here, otherwise toString throws.
                    mcache.put("cache_praise_" + post_info.get("id").toString(), "1");//记录点击状态
                }
                Toast.makeText(SinglePost.this, "点赞成功", Toast.LENGTH_SHORT).show();
                closeDialogProgress();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child returning RESULT_OK, not just the comment
        // screen, triggers a full init and page reload.
        switch (resultCode) {
            case RESULT_OK:
                init();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiManager.cancelClient("ClientPost");
        if (post_webview != null) {
            post_webview.destroy();
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Bridge client that reacts to page messages: a JSON object whose act is "stop" pauses
     * PlayerService's media player if it is playing. It also hands .apk links to the system and
     * cancels loads with certificate errors.
     */
    class MyWebViewClient extends WVJBWebViewClient {


        public MyWebViewClient(WebView webView) {
            super(webView, new WVJBHandler() {

                public void request(Object data, WVJBResponseCallback callbackFun) {
                    // Bridge data must be a JSONObject; a missing act key throws JSONException,
                    // which is caught and printed, while another data type fails the cast
                    // uncaught.
                    JSONObject obj = (JSONObject) data;
                    try {
                        if (obj.getString("act").equals("stop")) {
                            if (PlayerService.mMediaPlayer != null && PlayerService.mMediaPlayer.isPlaying()) {
                                PlayerService.mMediaPlayer.pause();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            enableLogging();
        }

        //android调用js的接口
        public void sendC() {
            // Sends a fixed string to the page through the bridge and shows the page's reply in a
            // long toast.
            send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                public void callback(Object data) {
                    Toast.makeText(SinglePost.this, "ObjC got response! :" + data, Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * what=1 sends the same fixed string as sendC; what=2 reads msg.obj as a String, and
         * what=3 does nothing.
         */
        private Handler mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //调用js
                    send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                        public void callback(Object data) {
                            Toast.makeText(SinglePost.this, "ObjC got response! :" + data, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (msg.what == 2) {
                    String obj = (String) msg.obj;
                } else if (msg.what == 3) {

                }
            }
        };

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            // Links ending in .apk are opened by the system through ACTION_VIEW, and returning
            // true keeps the WebView from loading them. For example, .../app.apk opens externally,
            // while .../app.apk?x=1 does not match and stays in the WebView.
            if (url != null && url.endsWith(".apk")) {
                //进行下载apk应用
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                ret = true;
            } else {
                // Every other URL is left to the bridge superclass, whose result is returned
                // unchanged.
                ret = super.shouldOverrideUrlLoading(view, url);
            }

            return ret;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // never load pages whose certificate failed validation
            handler.cancel();
        }
    }

    /**
     * Plain WebViewClient sharing its name with the webViewClient field. It keeps every non-.apk
     * navigation inside the same WebView by loading the URL itself and returning true.
     */
    class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Unlike MyWebViewClient, url is not checked for null before endsWith.
            if (url.endsWith(".apk")) {
                //进行下载apk应用
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * The back and forward checks have empty bodies, so only the superclass call has an
         * effect.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (post_webview.canGoBack()) {
            }
            if (post_webview.canGoForward()) {
            }
            super.onPageFinished(view, url);
        }
    }
}
