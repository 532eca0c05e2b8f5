/*
 * Shows one forum post: two text views for its name and category, and a WebView that loads the
 * post page for the post id and the current user's uuid. The post arrives through intent extras,
 * either as a serialized post_info map or as a bare article_id. For a bare id the details are
 * fetched with bbs_getInfo, and a main-thread Handler then fills the text views and the share
 * fields. initData has to run before initView, because the page URL and the texts depend on
 * post_id and post_info. A WebView client subclass with a JavaScript bridge handles navigation and
 * hands .apk links to the system.
 */
package com.sylario.app.huhu.activity.BBS;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.UserBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BbsSingleActivity extends BaseActivity {

    /**
     * Subdirectory of the app's files directory that is given to the WebView as its app cache
     * path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @BindView(R.id.post_webview)
    WebView activity_bbs_webview;


    @BindView(R.id.bbs_single_text1)
    TextView bbs_single_text1;
    @BindView(R.id.bbs_single_text2)
    TextView bbs_single_text2;


    /**
     * Comes either from the intent or from the server response; in the server case every value is
     * stored as a String.
     */
    private HashMap<String,Object> post_info;
    /**
     * Set in initData and used in the page URL, the cache key and the bbs_getInfo request.
     */
    private String post_id;
    private MyWebViewClient webViewClient;


    /**
     * Share text and image URL; updatePostData is the only method that sets them.
     */
    private String share_index;
    private String share_imag_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_single);
        ButterKnife.bind(this);

        // Must come before initView, which reads post_id and post_info.
        initData();

        initView();

    }


    private void initData() {
        Intent intent = getIntent();
        if (!intent.equals(null)) {
            Bundle bundle = intent.getExtras();//得到传过来的bundle
            if (bundle != null) {
                if (bundle.containsKey("post_info")) {
                    // The passed map must hold an "id" entry, and its toString becomes post_id.
                    post_info = (HashMap<String, Object>) bundle.getSerializable("post_info");

                    post_id = post_info.get("id").toString();

                } else if(bundle.containsKey("article_id")){

                    post_id = bundle.get("article_id").toString();
                    // Only starts an asynchronous fetch, so initView still runs with post_info
                    // null, and the texts are set later by the handler.
                    onRefresh();

                }
            }
        }else{
            //直接进入，获取数据
            if(post_id != null){
                Log.d("onfresh", "onfresh");
                onRefresh();
            }
        }
    }

    private void initView(){
        // post_info is still null when only an article_id was passed; it is loaded asynchronously
        if (post_info != null) {
            // Assumes a map passed in the intent has non-null "name" and "cate_name" entries.
            bbs_single_text1.setText(post_info.get("name").toString());
            bbs_single_text2.setText(post_info.get("cate_name").toString());
        }

        initWebView();
    }

    private void initWebView(){
        activity_bbs_webview.getSettings().setSupportZoom(false);
        activity_bbs_webview.getSettings().setBuiltInZoomControls(false);

        try {
            activity_bbs_webview.getSettings().setJavaScriptEnabled(true);
        }catch (Exception e){
            System.out.println(e);
        }


        activity_bbs_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        activity_bbs_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        activity_bbs_webview.getSettings().setDomStorageEnabled(true);
        activity_bbs_webview.getSettings().setDatabaseEnabled(true);
        // For example, a files directory of /data/app/files gives /data/app/files/webcache.
        String cacheDirPath = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        activity_bbs_webview.getSettings().setAppCachePath(cacheDirPath);
        activity_bbs_webview.getSettings().setAppCacheEnabled(true);


        webViewClient = new MyWebViewClient(activity_bbs_webview );
        webViewClient.enableLogging();
        activity_bbs_webview.setWebViewClient(webViewClient);
        activity_bbs_webview.setWebChromeClient(new WebChromeClient());


        // With post_id 42 the path becomes .../Bbs_view_new/id/42/uuid/<uuid>/os/ios/version/5.
        String web_url = "https://weixin.example/Huhuapp/Bbs_view_new/id/"
                + post_id + "/uuid/" + UserBean.myInfoBean.getUuId() + "/os/ios/version/5" ;

        activity_bbs_webview.loadUrl(web_url);

        // Picks up the share fields when post_info came from the intent; after a fetch, the
        // handler calls it again.
        updatePostData();
    }

    public void onRefresh() {
        // load data
        if (mcache.getAsObject("cache_bbs_article_" + post_id) != null) {

            getBBSgetInfo(post_id, mcache);

        }else{
            getBBSgetInfo(post_id, mcache);
        }
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch the text views. what 1 means the network callback has replaced post_info.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message message) {
            if (message.what == 1) {
                if(post_info != null) {
                    if (post_info.containsKey("name")) {
                        bbs_single_text1.setText(post_info.get("name").toString());
                    }
                    if (post_info.containsKey("cate_name")) {
                        bbs_single_text2.setText(post_info.get("cate_name").toString());
                    }
                    updatePostData();
                }
            }
        };
    };


    /**
     * Sends {"article_id": id} under the bbs_getInfo action, and the result arrives in onResponse.
     * Request errors are ignored.
     */
    public void getBBSgetInfo(final String article_id, ACache mcache) {
        try {
            JSONStringer json = new JSONStringer();
            json.object();
            json.key("article_id").value(article_id);
            json.endObject();

            GlobalBeans.ClientPost(json.toString(), "bbs_getInfo", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    L.i("====response:"+response);
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // post_info is replaced before parsing, so a parse error leaves an empty
                        // or partly filled map.
                        post_info = new HashMap<String,Object>();
                        Iterator<String> it = responseJson.keys();
                        while (it.hasNext()) {// 遍历JSONObject
                            String key = it.next().toString();
                            // getString turns every top-level value into text, so
                            // {"name":"A","id":7} gives name "A" and id "7".
                            String value = responseJson.getString(key);
                            post_info.put(key,value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Sent even after a parse error, so the handler works with whatever post_info
                    // then holds.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){

        }
    }


    /**
     * A key that is missing leaves the earlier share value in place.
     */
    public void updatePostData(){
        if(post_info !=null){
            if (post_info.containsKey("share_txt")){
                share_index = post_info.get("share_txt").toString();
                L.i("=====share_index:"+share_index);
            }

            if (post_info.containsKey("image_share")){
                share_imag_url = post_info.get("image_share").toString();
                L.i("=====share_imag_url:"+share_imag_url);
            }
        }
    }


    /**
     * WebView client with a JavaScript bridge. It is an inner class, so it can start activities
     * from this screen.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        /**
         * what 1 sends a fixed string to the page. what 2 and 3 take no visible action.
         */
        private Handler mhandler = new Handler(){
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                        @Override
                        public void callback(Object data) {

                        }
                    });
                }else if(message.what == 2){
                    String key = (String)message.obj;

                }else if(message.what == 3){
                }
            };
        };


        public MyWebViewClient(WebView webView) {
            // The bridge must deliver page requests as a JSONObject with an "act" key. Here "stop"
            // triggers nothing.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callbackFun) {
                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        if(jsonObject.getString("act").equals("stop")){
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            enableLogging();
        }

        /**
         * Sends a fixed string to the page and ignores any reply.
         */
        public void sendC() {
            send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {


                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            // An .apk link is handed to an ACTION_VIEW intent, and returning true keeps the
            // WebView from loading it. Every other URL gets the superclass's handling.
            if (url != null && url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                ret = true;
            } else {
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }
    }

}
