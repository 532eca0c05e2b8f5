/*
 * Shares a web page link to WeChat, either to a chat or to the timeline. getShareManager builds a
 * new instance on every call, keeps it in a static field, and creates and registers the WeChat API
 * object held in WXEntryActivity.api. shareToWX downloads the thumbnail with Glide and sends the
 * request only once the bitmap arrives, so the call returns before anything is sent. The context
 * sits in a static field, so the most recently built instance decides the context that every share
 * uses.
 */
package com.sylario.app.huhu.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.huhu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class ShareManager {
    public static ShareManager getInstance;
    public static String vip;
    public static String shareTag;
    public static Context mContext;
    public static String shareId;

    /**
     * Both branches store a new instance built from the given context, so each call returns a
     * fresh one.
     */
    public static synchronized ShareManager getShareManager(Context context) {
        if (getInstance == null) {
            getInstance = new ShareManager(context);
        } else {
            getInstance = null;
            getInstance = new ShareManager(context);
        }
        //通过WXAPIFactory工厂获取IWXAPI的实例
        WXEntryActivity.api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        //将应用的appId注册到微信
        WXEntryActivity.api.registerApp("YOUR_WX_APP_ID");
        return getInstance;
    }

    /**
     * mContext is static, so this overwrites the context seen by every instance.
     */
    public ShareManager(Context context) {
        this.mContext = context;
    }



    /**
     * 分享到微信
     *
     * @param story_info
     */
    public void shareToWX(final HashMap<String, Object> story_info, final String tag) {
        // The API is created and registered again on each share, just as getShareManager does.
        WXEntryActivity.api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        WXEntryActivity.api.registerApp("YOUR_WX_APP_ID");
        //检测是否安装了微信
        if (!WXEntryActivity.api.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The request is sent only from onResourceReady, so nothing is shared if the image
            // never loads. story_info needs non-null "image", "targetUrl", "title" and "content"
            // values, because toString is called on each one.
            Glide.with(mContext)
                    .load(story_info.get("image").toString())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                            localWXWebpageObject.webpageUrl = story_info.get("targetUrl").toString();
                            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                            localWXMediaMessage.title = story_info.get("title").toString();
                            localWXMediaMessage.description = story_info.get("content").toString();
                            localWXMediaMessage.setThumbImage(BitmapUtils.setBitmapSize(resource, 50, 50));
                            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                            // The current time in milliseconds becomes this request's transaction
                            // id.
                            localReq.transaction = String.valueOf(System.currentTimeMillis());
                            localReq.message = localWXMediaMessage;
                            // Only the exact tag "wx" goes to a chat session. Any other tag, null
                            // included, posts to the timeline.
                            if ("wx".equals(tag)) {
                                localReq.scene = SendMessageToWX.Req.WXSceneSession;
                            } else {
                                localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }
                            WXEntryActivity.api.sendReq(localReq);
                        }
                    });
        }
    }

}
