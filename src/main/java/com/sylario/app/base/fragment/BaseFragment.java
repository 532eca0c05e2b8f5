/*
 * Base class for fragments that inflates and keeps one root view, then routes navigation requests,
 * each described by a map of keys, to the matching screen. goActivity reads need_login, is_record,
 * opentype and openvar and starts an activity directly, except for "story", which goes through
 * getStoryInfo. getStoryInfo posts a request, turns the JSON reply into a map, caches it in mcache
 * and hands it to getStoryInfo_goActivity, which picks a web, video or audio screen by file name.
 * Subclasses supply rootLayout and initView and must assign userBean before goActivity reaches a
 * login check. onResume and onPause report to UmengUtils.
 */
package com.sylario.app.base.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.sylario.app.huhu.activity.CreditActivity;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.util.UmengUtils;
import com.sylario.app.huhu.activity.BBS.SinglePost;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.record.AudioRecording;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public abstract class BaseFragment extends Fragment {
    /**
     * 可以的Activity 里面添加其他View,title等.
     */
    public View rootView;
    /**
     * Never created here; closeDialogProgress only dismisses it when a subclass has assigned it
     * and it is currently showing.
     */
    public DialogProgress dialogProgress;
    /**
     * Reassigned on every onCreateView; the story reply and getStoryInfo_goActivity write into it,
     * so both rely on onCreateView having run first.
     */
    public ACache mcache;
    /**
     * userBean,获取用户信息
     */
    public UserBean userBean;

    /**
     * The root view is inflated only on the first call, so ButterKnife binding and initView run
     * once per fragment instance even when the view is requested again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(rootLayout(), container, false);
            // Binding happens before initView so that bound fields are already set when initView
            // uses them.
            ButterKnife.bind(this, rootView);
            //初始化View
            initView();
        } else {
            // A reused view may still be attached to its old container, and Android throws when a
            // view that already has a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        mcache = ACache.get(getContext());
        return rootView;
    }

    /**
     * 返回布局ID
     */
    protected abstract int rootLayout();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * Uses request code 1, so the launched screen's result comes back to this fragment's
     * onActivityResult; the bundle's entries are added as intent extras.
     */
    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivityForResult(intent, 1);
    }


    public void closeDialogProgress() {
        if (dialogProgress != null) {
            if (dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        }
    }

    /**
     * Checks run in a fixed order: the need_login gate, then is_record, then opentype. An sso id
     * below 1 counts as logged out, e.g. 0 opens LoginActivity. When is_record is absent or not
     * "1", opentype must be present, or its toString call throws. Values are compared through
     * toString, so Integer 1 and "1" both match.
     */
    public void goActivity(HashMap<String, Object> info_hash) {
        // With need_login "1" and sso id 0, only the login screen opens and the method returns
        // without looking at any other key.
        if (info_hash.containsKey("need_login") && info_hash.get("need_login").toString().equals("1") && userBean.myInfoBean.getSso_id() < 1) {
            openActivity(LoginActivity.class);
            return;
        }
        Log.d("infohash:", info_hash.toString());
        // is_record wins over any opentype in the same map.
        if (info_hash.containsKey("is_record") && info_hash.get("is_record").toString().equals("1")) {
            if (userBean.myInfoBean.getSso_id() < 1) {
                openActivity(LoginActivity.class);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), AudioRecording.class);
                startActivity(intent);
            }
        } else if (info_hash.get("opentype").toString().equals("story")) {
            // 单个节目
            String story_id = info_hash.get("openvar").toString();
            // Navigation for a story happens later, in the reply callback of the request made
            // here.
            getStoryInfo(story_id);
            MobclickAgent.onEvent(getContext(), "index_story", "首页单个节目");
        } else if (info_hash.get("opentype").toString().equals("theme")) {
            // 单个主题
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "theme");
            // theme_id is copied as-is; if the key is absent the map holds null, while content
            // must be present.
            map.put("cate_id", info_hash.get("theme_id"));
            map.put("name", info_hash.get("content").toString());
            Intent intent = new Intent(getContext(), StoryUiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("themeCate", map);
            intent.putExtras(bundle);
            startActivity(intent);
            MobclickAgent.onEvent(getContext(), "index_theme", "首页单个主题");
        } else if (info_hash.get("opentype").toString().equals("cate")) {
            //多个合集
            Intent intent = new Intent(getContext(), ThemeUiActivity.class);
            Bundle bundle = new Bundle();
            // name is optional, and the title extra is only added when it is present.
            if (info_hash.containsKey("name")) {
                bundle.putString("title", info_hash.get("name").toString());
            }
            bundle.putString("tag_id", info_hash.get("openvar").toString());
            intent.putExtras(bundle);
            startActivity(intent);
            MobclickAgent.onEvent(getContext(), "index_cate", "首页多个主题");
        } else if (info_hash.get("opentype").toString().equals("link")) {
            //打开外链
            Intent intent = new Intent(getContext(), WebviewActivity.class);
            // The link and ioslink branches do the same thing: openvar becomes the url extra of
            // WebviewActivity.
            intent.putExtra("url", info_hash.get("openvar").toString());
            startActivity(intent);
        } else if (info_hash.get("opentype").toString().equals("ioslink")) {
            //打开外链
            Intent intent = new Intent(getContext(), WebviewActivity.class);
            intent.putExtra("url", info_hash.get("openvar").toString());
            startActivity(intent);
        } else if (info_hash.get("opentype").toString().equals("article")) {  //跳转到帖子
            Intent intent = new Intent();
            intent.setClass(getContext(), SinglePost.class);
            intent.putExtra("article_id", info_hash.get("openvar").toString());
            startActivity(intent);
        } else if (info_hash.get("opentype").toString().equals("articlelist")) { // 话题页面

        } else if (info_hash.get("opentype").toString().equals("duiba")) {

            // This branch needs a login, and the user's sso id is appended to the URL path.
            if (userBean.myInfoBean.getSso_id() < 1) {
                openActivity(LoginActivity.class);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), CreditActivity.class);
                intent.putExtra("navColor", "#FF7393");
                intent.putExtra("titleColor", "#ffffff");
                intent.putExtra("url", "http://score.example/ScoreApp/toduiba/from_os/android/from_source/app/ssoid/" + userBean.myInfoBean.getSso_id());
                startActivity(intent);
                // The listener is set through the class name after startActivity, so it is shared
                // by every CreditActivity and replaced each time this branch runs. Its dialog
                // buttons have null listeners, so the dialogs only show text and close.
                CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                    @Override
                    public void onLoginClick(WebView mWebView, String url) {
                        new AlertDialog.Builder(mWebView.getContext())
                                .setTitle("跳转登录")
                                .setMessage("跳转到登录页面？")
                                .setPositiveButton("是", null)
                                .setNegativeButton("否", null)
                                .show();
                    }

                    @Override
                    public void onCopyCode(WebView mWebView, String code) {
                        new AlertDialog.Builder(mWebView.getContext()).
                                setTitle("复制券码").
                                setMessage("已复制，券码为：" + code)
                                .setPositiveButton("是", null)
                                .setNegativeButton("否", null)
                                .show();
                    }

                    // Left empty, so a local refresh request from the page causes no action here.
                    @Override
                    public void onLocalRefresh(WebView mWebView, String url) {

                    }

                    @Override
                    public void onShareClick(WebView mWebView, String url, String img, String title, String desc) {
                        new AlertDialog.Builder(mWebView.getContext())
                                .setTitle("分享信息")
                                .setItems(new String[]{"标题：" + title, "副标题：" + desc, "缩略图地址：" + img, "链接：" + url}, null)
                                .setNegativeButton("确定", null)
                                .show();
                    }
                };
            }

        } else if (info_hash.get("opentype").toString().equals("shop")) {
            // Shop also needs a login; openvar is passed under the uppercase key "URL".
            if (userBean.myInfoBean.getSso_id() < 1) {
                openActivity(LoginActivity.class);
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), H5ShopMall.class);
                intent.putExtra("URL", info_hash.get("openvar").toString());
                intent.putExtra("title", "呼呼商城");
                startActivity(intent);
            }
        }
    }

    /**
     * getStoryInfo 获取内容
     */
    public void getStoryInfo(String story_id) {
        // Builds a body such as {"story_id":"42"} for id 42 and posts it with action
        // story_getInfo. Request errors are only logged, so a failed request leaves the user on
        // the current screen.
        JSONStringer mJson2 = null;
        try {
            mJson2 = new JSONStringer();
            mJson2.object();
            // The empty-string prefix forces a string value, so a null id is sent as "null".
            mJson2.key("story_id").value("" + story_id);
            mJson2.endObject();
            GlobalBeans.ClientPost(mJson2.toString(), "story_getInfo", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.i("Exception", e.toString());
                }

                @Override
                public void onResponse(String s, int i) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // getString throws when a key is absent, so a reply missing id, cate_id,
                        // title, size, like_num, filename, duration, view_num or view_num_ ends in
                        // the catch below and no screen opens.
                        map.put("id", obj.getString("id"));
                        map.put("cate_id", obj.getString("cate_id"));
                        map.put("ident", "ident_" + obj.getString("id"));
                        map.put("theme_ident", "theme_ident_" + obj.getString("cate_id"));
                        map.put("title", obj.getString("title"));
                        // getString throws instead of returning null when image is absent, so this
                        // check does not make image optional; a reply without it ends in the
                        // catch.
                        if (obj.getString("image") != null)
                            map.put("image", obj.getString("image"));
                        if (obj.has("image1"))
                            map.put("image1", obj.getString("image1"));
                        if (obj.has("content"))
                            map.put("content", obj.getString("content"));
                        if (obj.has("catename"))
                            map.put("catename", obj.getString("catename"));
                        // When the reply has both spellings, cateName overwrites catename.
                        if (obj.has("cateName"))
                            map.put("catename", obj.getString("cateName"));
                        if (obj.has("iscenter"))
                            map.put("iscenter", obj.getString("iscenter"));

                        // An outfilename longer than 5 characters marks a pure external video:
                        // filename is set to "outvideo.mp4", which getStoryInfo_goActivity
                        // recognises. A value like "abc" (3 characters) is ignored and the normal
                        // filename is used.
                        if (obj.has("outfilename") && obj.getString("outfilename").length() > 5) { //如果是纯外链，只有视频播放
                            map.put("filename", "outvideo.mp4");
                            map.put("outfilename", obj.getString("outfilename"));
                        }
                        map.put("size", obj.getString("size"));
                        map.put("like_num", obj.getString("like_num"));
                        // The reply's filename is only used when the external-video case did not
                        // already set one.
                        if (!map.containsKey("filename"))
                            map.put("filename", obj.getString("filename"));
                        // The duration is prefixed with "0", e.g. "125" becomes "0125".
                        map.put("duration", "0" + obj.getString("duration"));
                        map.put("view_num", obj.getString("view_num"));
                        map.put("view_num_", obj.getString("view_num_"));
                        // progress is stored as the Integer 0, not a string like the other values.
                        map.put("progress", 0);
                        Log.v("map:", "" + map.toString());
                        // Cached under "story_" plus the id, e.g. "story_42"; the video path
                        // caches the same map again under a key built from ident.
                        mcache.put("story_" + obj.getString("id"), map);
                        getStoryInfo_goActivity(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the screen by filename: exactly "outvideo.mp4" opens WebActivity with the external
     * URL, any other name ending in ".mp4" opens VideoUiActivity, and anything else, e.g.
     * "a.m3u8", opens PlayStoryMainActivity. The suffix check is case-sensitive, so ".MP4" goes to
     * PlayStoryMainActivity.
     */
    public void getStoryInfo_goActivity(HashMap<String, Object> map) {
        String m3uFile = map.get("filename").toString();
        if (m3uFile.endsWith(".mp4")) {
            if (m3uFile.equals("outvideo.mp4")) {
                String outfilename = map.get("outfilename").toString();
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", outfilename);
                intent.putExtra("title", "视频");
                startActivity(intent);
            } else {
                //统计节目播放
                ApiManager.countStory(map.get("ident").toString(), "12", getContext());
                Intent intent = new Intent(getContext(), VideoUiActivity.class);
                Bundle bundle = new Bundle();
                // cate_id must parse as an int. A non-numeric value throws NumberFormatException,
                // which the reply handler's catch absorbs when called from there; other callers
                // must handle it.
                bundle.putInt("cate_id", Integer.valueOf(map.get("cate_id").toString()));
                // The category name comes from cate_name first, then catename, and falls back to
                // the story title.
                if (map.containsKey("cate_name")) {
                    bundle.putString("catename", map.get("cate_name").toString());
                } else if (map.containsKey("catename")) {
                    bundle.putString("catename", map.get("catename").toString());
                } else {
                    bundle.putString("catename", map.get("title").toString());
                }
                Object image1 = map.get("image1");
                if (image1 != null)
                    bundle.putString("image1", image1.toString());
                bundle.putSerializable("info", map);

                // ident already carries its own prefix, so id 42 gives the key "story_ident_42",
                // separate from the "story_42" entry.
                String kname = "story_" + map.get("ident").toString();
                mcache.put(kname, map);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getContext(), PlayStoryMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", map);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can measure how long this fragment is
        // shown.
        UmengUtils.onResumeToFragment(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onPauseToFragment(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
