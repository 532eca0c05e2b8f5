/*
 * Turns each pushed message into a notification whose tap opens a screen chosen by the message's
 * "opentype" extra. onMessage parses the body, caches the text and image, and builds the
 * notification with a custom view. For most types it sets the target on the shared intentM and
 * posts what 2 to mHandler, which wraps intentM in a PendingIntent and shows the notification. For
 * "story" it calls getStoryInfo; its response callback builds a story map, caches it and posts
 * what 1, and the handler then picks a web page, video screen or player screen. The handler and
 * callback read notification, manager, intentM and mcache, so onMessage must set them first.
 */
package com.sylario.app.huhu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bbs.BBSMainUI;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.intro.StoryListUI;
import com.sylario.app.huhu.intro.StoryPlayPOP;
import com.sylario.app.huhu.intro.TagList;
import com.sylario.app.huhu.intro.VideoPageActivity;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 继承 {@link UmengBaseIntentService} 接收推送的消息
 **/
public class MyPushIntentService extends UmengBaseIntentService {

    /**
     * Tag used when the catch block in onMessage logs the exception message.
     */
    private static final String TAG = MyPushIntentService.class.getName();
    /**
     * Built in onMessage; the handler fills in contentIntent later, just before posting it.
     */
    private Notification notification;
    private NotificationManager manager;
    /**
     * Serves as both the PendingIntent request code and the notification id, and is
     * post-incremented on each notify: the first post uses 1, the next 2. Distinct request codes
     * keep FLAG_UPDATE_CURRENT from replacing the extras of a notification that is still showing.
     */
    private int notify_id = 1;
    /**
     * Shared target intent: onMessage branches set its class and extras, and the handler wraps it
     * for what 2 and for non-video stories. Because it is a field, extras put by earlier messages
     * stay on it unless a later one overwrites the same key.
     */
    Intent intentM = new Intent();
    /**
     * Assigned in onMessage and then used by the handler and the getStoryInfo callback.
     */
    private ACache mcache;

    /**
     * Any exception from parsing to dispatch is caught and logged at the end, so a bad body, null
     * extras or a missing opentype post no notification.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {

        Log.d("---", "-----------------------------------------------1");

        super.onMessage(context, intent);

        Log.d("---", "-----------------------------------------------2");
        try {

            Log.d("---", "-----------------------------------------------3");
            // 取得消息体
            String message = intent.getStringExtra("body");

            // The body extra must be a JSON string; a null or malformed body throws here and falls
            // through to the catch.
            UMessage msg = new UMessage(new JSONObject(message));

            // Records the message click for the push statistics as soon as the message arrives,
            // before the notification is shown.
            UTrack.getInstance(context).trackMsgClick(msg);// 点击消息推送统计

            Log.d("msgmessage", "message=" + message); // 消息体

            Log.d("msgmessage", "custom=" + msg.custom); // 自定义消息的内容

            Log.d("msgmessage", "msg=" + msg.toString()); // 消息对象
            Log.d("msgmessage", "msg=" + msg.title); // 通知标题
            Log.d("msgmessage", "msg=" + msg.after_open); // 点击后的动作

            // The cached notify_msg always has an "image" key. It is an empty string unless the
            // extras carry an image.
            HashMap<String, Object> notify_msg = new HashMap<String, Object>();

            notify_msg.put("content", msg.text);
            notify_msg.put("image", "");// 默认为空
            if (msg.extra != null && msg.extra.containsKey("image")) {
                notify_msg.put("image", msg.extra.get("image").toString());
            }
            // The cache is kept in the field because the handler and the story callback write to
            // it later.
            mcache = ACache.get(this);
            mcache.put("notify_msg", notify_msg);

            // 创建点击通知时的notification
            notification = new Notification();
            // 设置图标
            notification.icon = R.drawable.ic_launcher;
            // 通知对象中的内容跑马灯效果
            notification.tickerText = "\u547c\u547c\u513f\u7ae5\u6545\u4e8b";
            // 尾随效果设置
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // The flags are OR-ed together, so the notification is ongoing, auto-cancelled when
            // tapped and shows lights.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // 设置默认灯光
            notification.defaults = Notification.DEFAULT_LIGHTS;

            // 同时显示title和text的自定义通知view
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);

            // 创建点击通知打开时的view
            RemoteViews myNotificationView = new RemoteViews(
                    "com.sylario.app.huhu", R.layout.notification_view);

            // Title and text from the message go into the custom layout; this view is what the
            // shade displays.
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);

            myNotificationView.setTextViewText(R.id.notification_text, msg.text);

            builder.setContent(myNotificationView);

            builder.setAutoCancel(true);

            builder.build();

            // The notification actually posted is the one built by hand above. Only its
            // contentView comes from this block.
            notification.contentView = myNotificationView;

            // Stored in the field so the handler can post notifications later.
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            MspApp application = (MspApp) getApplication();

            application.init();

            Log.d("msg after_open=", msg.after_open);

            // 将msg.extra里的键值对转换成Map
            Map<String, String> map = new HashMap<String, String>();
            // Copies the extras into a plain map. If msg.extra is null this throws, and the
            // message is dropped by the catch.
            for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                map.put(key, value);
            }

            Log.d("msg map", map.get("opentype") + "-map--"
                    + map.get("openvar"));

            // A missing opentype gives null, so equals throws and the catch logs it. An unknown
            // value matches no branch, and no notification is posted.
            if (map.get("opentype").equals("story")) {
                Log.d("msg opentype", "story=\u9996\u9875\u5355\u4e2a\u8282\u76ee");
                // 获取详细信息
                getStoryInfo(map.get("openvar"));
                MobclickAgent.onEvent(getApplicationContext(), "index_story", "\u9996\u9875\u5355\u4e2a\u8282\u76ee");
            } else if (map.get("opentype").equals("theme")) {
                Log.d("msg opentype", "theme=\u9996\u9875\u5355\u4e2a\u4e3b\u9898");
                // 获取栏目信息
                ThemeCateBean jab = (ThemeCateBean) mcache.getAsObject("theme_cate_" + Integer.valueOf(map.get("openvar")));
                if (jab != null) {
                    Log.d("msg jab", jab.toString());
                    Log.d("msg jab2", "id:" + jab.getCateId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("themeCate", jab);
                    intentM.putExtras(bundle);
                    // A copy also goes into the cache under "tuisong_themeCate", beside the
                    // Serializable extra.
                    mcache.put("tuisong_themeCate", jab);
                    intentM.setClass(MyPushIntentService.this, StoryListUI.class);
                    Message msgg = new Message();
                    msgg.what = 2;
                    mHandler.sendMessage(msgg);
                    MobclickAgent.onEvent(getApplicationContext(), "index_theme", "\u9996\u9875\u5355\u4e2a\u4e3b\u9898");
                }
            } else if (map.get("opentype").equals("cate")) {
                Log.d("msg opentype", "cate=\u5206\u7c7b");
                // The cate and bbs branches only choose the target screen; they add no extras to
                // intentM.
                intentM.setClass(MyPushIntentService.this, TagList.class);
                Message msgg = new Message();
                msgg.what = 2;
                mHandler.sendMessage(msgg);
            } else if (map.get("opentype").equals("bbs")) {
                Log.d("msg opentype", "cate=\u793e\u533a");
                intentM.setClass(MyPushIntentService.this, BBSMainUI.class);
                Message msgg = new Message();
                msgg.what = 2;
                mHandler.sendMessage(msgg);
            } else if (map.get("opentype").equals("shop")) {
                // 打开商城
                if (UserBean.myInfoBean.getSso_id() < 1) {
                    intentM.setClass(MyPushIntentService.this, Login.class);
                    mcache.put("tuisong_shop_login", "yes");
                    mcache.put("tuisong_shop_openvar", map.get("openvar").toString());
                } else {
                    // The shop screen reads the key "URL", while the link branch below uses "url".
                    intentM.setClass(getApplicationContext(),
                            H5ShopMall.class);
                    intentM.putExtra("URL", map.get(
                            "openvar").toString());
                    intentM.putExtra("title",
                            "\u547c\u547c\u5546\u57ce");
                }
                Message msgg = new Message();
                msgg.what = 2;
                mHandler.sendMessage(msgg);
            } else if (map.get("opentype").equals("link")) {
                // 打开链接
                intentM.setClass(MyPushIntentService.this, WebviewActivity.class);
                // The link target from openvar is passed under "url", with an empty title.
                intentM.putExtra("url", map.get("openvar").toString());
                intentM.putExtra("title", "");
                Message msgg = new Message();
                msgg.what = 2;
                mHandler.sendMessage(msgg);
            }

            Log.d("---", "-----------------------------------------------38");
        } catch (Exception e) {
            Log.d("---", "-----------------------------------------------4");
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Runs on the Looper of the thread that created the service. what 1 carries a story map from
     * getStoryInfo, and what 2 means intentM is ready. Each path ends the same way: it wraps an
     * intent in a PendingIntent with request code notify_id, posts the shared notification under
     * that id, then increments it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                HashMap<String, Object> story_map = (HashMap<String, Object>) msg.obj;
                String m3uFile = story_map.get("filename").toString();
                // Files ending in ".mp4" are videos. The name "outvideo.mp4" is the marker set by
                // getStoryInfo for an external video, whose address is in "outfilename".
                if (m3uFile.endsWith(".mp4")) {

                    if (m3uFile.equals("outvideo.mp4")) {

                        String outfilename = story_map.get("outfilename").toString();
                        Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("url", outfilename);
                        intent.putExtra("title", "\u89c6\u9891");
                        PendingIntent pd = PendingIntent.getActivity(getApplicationContext(), notify_id, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        notification.contentIntent = pd;

                        // Post-increment: the current id is used for this notification, and the
                        // next one gets id + 1.
                        manager.notify(notify_id++, notification);
                    } else {

                        // Reports the story through ApiManager.countStory with its ident before
                        // the video intent is built.
                        ApiManager.countStory(story_map.get("ident").toString(),"12");

                        // 视频 ident duration filename ,content picurl cate_id
                        // cate_name
                        Intent intent = new Intent(getApplicationContext(), VideoPageActivity.class);

                        Bundle bundle = new Bundle();
                        // cate_id is parsed as an int here; a non-numeric value throws inside the
                        // handler, where nothing catches it.
                        bundle.putInt("cate_id", Integer.valueOf(story_map.get("cate_id").toString()));
                        // Prefers the category name for "catename" and falls back to the story
                        // title, caching whichever was used.
                        if (story_map.containsKey("catename")) {
                            bundle.putString("catename", story_map.get("catename").toString());
                            mcache.put("tuisong_catename", story_map.get("catename").toString());
                        } else {
                            bundle.putString("catename", story_map.get("title").toString());
                            mcache.put("tuisong_catename", story_map.get("title").toString());
                        }
                        // image1 is optional and is put in the bundle only when the map holds one.
                        String image1 = story_map.get("image1") != null ? story_map.get("image1").toString() : null;
                        if (image1 != null) {
                            bundle.putString("image1", image1);
                        }
                        bundle.putSerializable("info", story_map);
                        mcache.put("tuisong_info_mp4", story_map);
                        // ident already has the "ident_" prefix, so story 42 is cached as
                        // "story_ident_42". getStoryInfo caches the same map as "story_42".
                        String storyKey = "story_" + story_map.get("ident").toString();
                        mcache.put(storyKey, story_map);
                        intent.putExtras(bundle);
                        PendingIntent pd = PendingIntent.getActivity(getApplicationContext(), notify_id, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        notification.contentIntent = pd;

                        manager.notify(notify_id++, notification);
                    }
                } else {

                    // 不是视频
                    intentM.setClass(getApplicationContext(), StoryPlayPOP.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", story_map);
                    intentM.putExtras(bundle);
                    mcache.put("tuisong_info", story_map);
                    PendingIntent pd = PendingIntent.getActivity(getApplicationContext(), notify_id, intentM,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    notification.contentIntent = pd;

                    manager.notify(notify_id++, notification);
                }
            } else if (msg.what == 2) {

                // what 2: onMessage has already set intentM's class and extras.
                PendingIntent pd = PendingIntent.getActivity(getApplicationContext(), notify_id, intentM, PendingIntent.FLAG_UPDATE_CURRENT);

                notification.contentIntent = pd;

                manager.notify(notify_id++, notification);

            }

        }

    };

    // 获取节目详细信息
    public void getStoryInfo(String story_id) {

        // Sends the story id and handles the answer in an asynchronous callback. That callback
        // builds a flat map of the story's fields, caches it and posts what 1 to mHandler. If any
        // step fails, the exception is caught and no notification is posted for the push.
        try {
            JSONStringer mJson = new JSONStringer();
            mJson.object();
            mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
            mJson.key("os").value("android");
            mJson.key("uid").value(UserBean.myInfoBean.getUserId());
            mJson.endObject();

            // The request body holds only the story id as a string, e.g. {"story_id":"42"}.
            JSONStringer mJson2 = new JSONStringer();
            mJson2.object();
            mJson2.key("story_id").value("" + story_id);
            mJson2.endObject();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("u", mJson.toString()));
            params.add(new BasicNameValuePair("story_getInfo", mJson2
                    .toString()));
            // Posts the body with the action name "story_getInfo"; the reply arrives in
            // onResponse.
            ConnectionManager.ClientPost(mJson2.toString(), "story_getInfo",
                    new StringCallback() {

                        @Override
                        public void onResponse(String response) {

                            Log.d("response", response + "");
                            // ParseResultBean's error flag and result data are read only after
                            // errorTest has been handed this response.
                            ConnectionManager.errorTest(response, "story_getInfo");
                            if (!ParseResultBean.getIsErrorExist()) {
                                try {
                                    if (!ParseResultBean.getResultDate().equals(null)) {
                                        JSONObject info_map = new JSONObject(
                                                ParseResultBean
                                                        .getResultDate());
                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("id", info_map.getString("id"));
                                        map.put("cate_id",
                                                info_map.getString("cate_id"));
                                        // Prefixed ids: story 42 in category 7 gives ident
                                        // "ident_42" and theme_ident "theme_ident_7".
                                        map.put("ident", "ident_" + info_map.getString("id"));
                                        map.put("theme_ident", "theme_ident_" + info_map.getString("cate_id"));
                                        map.put("title",
                                                info_map.getString("title"));
                                        if (info_map.getString("image") != null) {
                                            map.put("image",
                                                    info_map.getString("image"));
                                        }
                                        if (info_map.has("image1")) {
                                            map.put("image1", info_map.getString("image1"));
                                        }
                                        if (info_map.has("content")) {
                                            map.put("content", info_map.getString("content"));
                                        }
                                        if (info_map.has("catename")) {
                                            map.put("catename", info_map.getString("catename"));
                                        }
                                        // When both spellings are present, "cateName" overwrites
                                        // "catename" because it is checked second.
                                        if (info_map.has("cateName")) {
                                            map.put("catename", info_map.getString("cateName"));
                                        }
                                        if (info_map.has("iscenter")) {
                                            map.put("iscenter", info_map.getString("iscenter"));
                                        }
                                        // An outfilename longer than 5 characters marks an
                                        // external video. filename becomes "outvideo.mp4", and the
                                        // check at the next filename step keeps it from being
                                        // overwritten.
                                        if (info_map.has("outfilename") && (info_map.getString("outfilename").length() > 5)) {
                                            map.put("filename", "outvideo.mp4");
                                            map.put("outfilename", info_map.getString("outfilename"));
                                        }
                                        // getString throws JSONException when a key is missing.
                                        // The catch below then prints it, and nothing is posted.
                                        map.put("size",
                                                info_map.getString("size"));
                                        map.put("like_num",
                                                info_map.getString("like_num"));
                                        if (!map.containsKey("filename")) {
                                            map.put("filename",
                                                    info_map.getString("filename"));
                                        }
                                        // A "0" is prefixed to the duration, so "95" is stored as
                                        // "095".
                                        map.put("duration",
                                                "0" + info_map.getString("duration"));
                                        map.put("view_num",
                                                info_map.getString("view_num"));
                                        map.put("view_num_",
                                                info_map.getString("view_num_"));
                                        // progress is stored as an Integer, unlike the other
                                        // fields, which are Strings.
                                        map.put("progress", 0);

                                        Log.d("map:", map.toString() + "");
                                        // Cached under the raw id, e.g. "story_42", before the
                                        // handler builds the notification.
                                        mcache.put("story_" + info_map.getString("id"), map);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = map;
                                        mHandler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

}
