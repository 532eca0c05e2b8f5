/*
 * Builds share requests for QQ, WeChat and Weibo from a story map that is read by the keys
 * "title", "content", "targetUrl" and "image". Callers first call getShareManager (or the
 * constructor) with the current Activity, may call setStoryId, and then call one share method. QQ
 * sharing is posted to a caller-supplied Handler, and its completion listener reports the share
 * through ApiManager.addScore. WeChat and Weibo add a platform suffix to targetUrl when the
 * current Activity is one of two named screens. Weibo sends only after Glide has loaded the story
 * image.
 */
package com.sylario.app.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.base.BaseApp;
import com.sylario.app.base.util.L;
import com.sylario.app.base.util.T;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/**
 * Shares story links to QQ, WeChat and Weibo. All state is static, so the most recently supplied
 * context and the last setStoryId values apply to every share. The context must be an
 * Activity, because each share method casts it.
 */
public class ShareManager {

    /**
     * Holds the instance built by the first getShareManager call and stays null until then.
     */
    public static ShareManager getInstance;
    public static Context context;
    /**
     * Replaced on each QQ share that gets past the activity checks; the posted runnable reads this
     * field when it runs, not when it was posted.
     */
    public static Tencent tencent;
    public static WbShareHandler shareHandler;
    /**
     * Rebuilt on every QQ share; the posted runnable reads the latest value, so two quick shares
     * both use the newer listener.
     */
    public static IUiListener loginListener;
    /**
     * id and type start empty, and the QQ completion callback awards score only when both are
     * non-empty.
     */
    private static String id = "";
    private static String type = "";

    /**
     * Only the first call builds the instance. Every call replaces the shared context with the
     * given one, as does calling the constructor directly.
     */
    public static synchronized ShareManager getShareManager(Context con) {
        if (getInstance == null)
            getInstance = new ShareManager(con);
        context = con;
        return getInstance;
    }

    public ShareManager(Context context1) {
        context = context1;
    }

    /**
     * Nothing in this class clears these values, so every later QQ share reports the same id and
     * type until this is called again.
     */
    public static void setStoryId(String id1, String type1) {
        id = id1;
        type = type1;
        L.i("id:" + id + "..........type:" + type);
    }

    public void shareToQQ(final HashMap<String, Object> story_info, Handler handler, String val) {

        // getLocalClassName gives the class name relative to the app package, so these strings
        // match the activity subpackage; for the two named screens only a toast appears and no
        // Tencent instance is made.
        if (((Activity) context).getLocalClassName().toString().equals("activity.HuoDongActivity")) {
            T.showShort(context, "暂不支持QQ分享，请使用微信，新浪微博，朋友圈");

        } else if (((Activity) context).getLocalClassName().toString().equals("activity.UploadOkShareActivity")) {
            T.showShort(context, "暂不支持QQ分享，请使用微信，浪微微博，朋友圈");

        } else {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            loginListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Toast.makeText(context, "发送成功，请稍等...", Toast.LENGTH_LONG).show();
                    // When type is "share_video", the static field itself is overwritten with
                    // "share_story", so later completions also send "share_story".
                    if (!id.equals("") && !type.equals("")) {
                        if (type.equals("share_video")) {
                            type = "share_story";
                        }
                        ApiManager.addScore(context, type, id);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    Toast.makeText(context, "发送被拒绝", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(context, "发送取消", Toast.LENGTH_LONG).show();
                }
            };

            final Bundle params = new Bundle();

            // Here val must be non-null, because val.equals throws on null; "qq" sets req_type to
            // 1, and any other value sets cflag to 1 with no req_type.
            if (val.equals("qq")) {
                params.putInt("req_type", 1);
            } else {
                params.putInt("cflag", 1);
            }

            // title, targetUrl and image must be present, or toString throws NullPointerException;
            // only content has a fallback text.
            params.putString("title", story_info.get("title").toString());
            params.putString("summary", story_info.get("content") != null ? story_info.get("content").toString() : "爷爷消失后的第二个晚上，巴拉布城非常安静。盒子们都睡着了，月光下的街道上，只有睡不着的菠菜还在想着爷爷，想着去找爷爷说的不死光年。有一只小松鼠背着包来找菠菜，它好像知道不死光年的秘密。到底是什么秘密呢？快来听听今天的故事吧！");
            params.putString("targetUrl", story_info.get("targetUrl").toString());
            params.putString("imageUrl", story_info.get("image").toString());
            params.putString("appName", "呼呼儿童故事");

            // The send runs later on the handler's thread, and the null check covers tencent being
            // absent at that moment.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (null != tencent) {
                        tencent.shareToQQ((Activity) context, params, loginListener);
                    }
                }
            });
        }
    }

    public void shareToWX(HashMap<String, Object> story_info, String val) {

        L.i("hahahaha========" + ((Activity) context).getLocalClassName());

        // The suffix is appended only when the URL does not already end with it.
        if (((Activity) context).getLocalClassName().toString().equals("activity.HuoDongActivity")
                && !story_info.get("targetUrl").toString().endsWith("/type/weixin")) {
            // The caller's map is changed in place, which is why the endsWith check keeps a second
            // share with the same map from adding "/type/weixin" twice.
            story_info.put("targetUrl", story_info.get("targetUrl").toString() + "/type/weixin");
        }

        if (((Activity) context).getLocalClassName().toString().equals("activity.UploadOkShareActivity")
                && !story_info.get("targetUrl").toString().endsWith("/type/weixin")) {
            story_info.put("targetUrl", story_info.get("targetUrl").toString() + "/type/weixin");
        }

        // A new API object is created and registered on every call and is stored in the static
        // WXEntryActivity.api.
        WXEntryActivity.api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        WXEntryActivity.api.registerApp("YOUR_WX_APP_ID");
        if (!WXEntryActivity.api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = story_info.get("targetUrl").toString();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = story_info.get("title").toString();
            // Unlike QQ, content is required here; a missing key throws NullPointerException.
            msg.description = story_info.get("content").toString();
            // The thumbnail is always the launcher icon, not the story image.
            Bitmap qcode = BitmapFactory.decodeResource(context.getResources(), com.sylario.app.huhu.R.mipmap.ic_launcher);
            msg.setThumbImage(qcode);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction string, so two sends
            // within the same millisecond share one value.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The literal comes first, so a null val is allowed; "wx" targets a chat session, and
            // any other value, null included, targets the timeline.
            if ("wx".equals(val)) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            Log.i("hahaha===", " req.message:" + req.message.toString());
            WXEntryActivity.api.sendReq(req);
        }
    }

    public void shareToXinLang(final HashMap<String, Object> story_info) {
        L.i("hahahaha========" + ((Activity) context).getLocalClassName());

        // This appends to the caller's map, unless the URL already ends with the suffix.
        if (((Activity) context).getLocalClassName().toString().equals("activity.HuoDongActivity")
                && !story_info.get("targetUrl").toString().endsWith("/type/weibo")) {
            story_info.put("targetUrl", story_info.get("targetUrl").toString() + "/type/weibo");
        }

        if (((Activity) context).getLocalClassName().toString().equals("activity.UploadOkShareActivity")
                && !story_info.get("targetUrl").toString().endsWith("/type/weibo")) {
            story_info.put("targetUrl", story_info.get("targetUrl").toString() + "/type/weibo");
        }

        L.i(story_info.get("targetUrl").toString());
        // A new handler replaces the static one on every call, and the Glide callback reads the
        // static field, so an overlapping second call sends through the newer handler.
        shareHandler = new WbShareHandler((Activity) context);
        shareHandler.registerApp();
        // The image loads asynchronously through the application context, and the message is built
        // only in onResourceReady; this target overrides nothing else, so a failed load sends
        // nothing.
        Glide.with(BaseApp.context)
                .load(story_info.get("image").toString())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bmp = resource;
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        TextObject textObject = new TextObject();
                        // The map is read when the bitmap arrives, so changes made to it between
                        // the call and the callback show up in the message.
                        textObject.text = story_info.get("content").toString();
                        textObject.title = story_info.get("title").toString();
                        textObject.actionUrl = story_info.get("targetUrl").toString();
                        ImageObject imageObject = new ImageObject();
                        imageObject.setImageObject(bmp);
                        WebpageObject mediaObject = new WebpageObject();
                        mediaObject.identify = Utility.generateGUID();
                        mediaObject.title = story_info.get("title").toString();
                        mediaObject.description = story_info.get("content").toString();
                        // The same bitmap serves as both the image object and the webpage
                        // thumbnail.
                        mediaObject.setThumbImage(bmp);
                        mediaObject.actionUrl = story_info.get("targetUrl").toString();
                        mediaObject.defaultText = "Webpage 默认文案";
                        weiboMessage.textObject = textObject;
                        weiboMessage.imageObject = imageObject;
                        weiboMessage.mediaObject = mediaObject;
                        shareHandler.shareMessage(weiboMessage, false);
                    }
                });

    }

}
