/*
 * Shows a WeChat share dialog and sends the content configured by setStoryInfo to a WeChat chat
 * (session scene) or to the timeline. setStoryInfo must run before showTsDialog or share, because
 * every path reads the story_info map. showTsDialog builds the dialog into the static field and
 * then either wires the two share buttons and shows it, or, when a target was passed to the
 * constructor, shares at once without showing it. share chooses between a webpage, a mini program
 * or an image message from the "share_type" entry compared with Contexts.SHARE_TYPES. Image
 * messages go through a storage permission request, a Glide load, a saved file and imageShare.
 */
package com.sylario.app.huhu.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.ImgFileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.PosterXQImgCache;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.VipModel;
import com.sylario.app.widget.view.TkreFreshLayout.utils.DensityUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareCommonDialog {

    private Context context;

    /**
     * Static, so every instance shares it: dismiss on any instance closes the dialog most recently
     * built by showTsDialog.
     */
    public static Dialog dialog;
    private ImageView wechat;
    private ImageView wxcircle;
    private ImageView img_close;
    private TextView text_share_dialog_title;
    private TextView text_share_dialog_content;
    /**
     * Null until setStoryInfo runs; it holds the keys type, share_type, userName, logo,
     * share_subject, share_content and path, and the share paths call toString on them.
     */
    private HashMap<String, Object> story_info;
    /**
     * The two target tags compared by share, initVoiceDiaryShare and imageShare; any tag other
     * than WX_CIRCLE is handled as a chat share in share.
     */
    private String WX_FRIEND = "wx";//对话框通知是否微信好友分享入口标识
    private String WX_CIRCLE = "wxcircle";

    /**
     * An empty value means interactive mode with buttons; a non-empty value makes showTsDialog
     * share directly to that target.
     */
    private String WX_TO = "";
    private TextView loading;

    public ShareCommonDialog(Context context) {
        this.context = context;
    }

    /**
     * wxTO is later tested with isEmpty, so passing null would fail in showTsDialog.
     */
    public ShareCommonDialog(Context context, String wxTO) {
        this.context = context;
        this.WX_TO = wxTO;
    }

    public void showTsDialog() {
        // The pixel width is converted to dp so that the layout choice below does not depend on
        // screen density.
        int x = ScreenUtils.getScreenWidth(context);

        int dpX = DensityUtil.px2dp(context, x);

        dialog = new Dialog(context, R.style.MyDialog4);

        // Above 400 dp the horizontal layout is used with the window left as the style sets it; a
        // width that converts to 360 dp takes the else branch and becomes a full-width sheet at
        // the bottom.
        if (dpX > 400) {
            dialog.setContentView(R.layout.dialog_vip_share_hor);
        } else {
            dialog.setContentView(R.layout.dialog_vip_share);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Decor padding is cleared so the MATCH_PARENT width reaches both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setAttributes(wl);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        wechat = dialog.findViewById(R.id.share_wechat);
        wxcircle = dialog.findViewById(R.id.share_wxcircle);
        loading = dialog.findViewById(R.id.share_vip_loading);
        img_close = dialog.findViewById(R.id.img_close);
        text_share_dialog_title = dialog.findViewById(R.id.text_share_dialog_title);
        text_share_dialog_content = dialog.findViewById(R.id.text_share_dialog_content);
        // Title and body text come from the session, so the dialog wording is set outside this
        // class.
        text_share_dialog_title.setText(SessionUtil.getShareCommonDialogStartName());
        text_share_dialog_content.setText(SessionUtil.getShareCommonDialogStartDetail());

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new TestEvent("CLICK_SHARE_CLOSE"));
                dismiss();
            }
        });

        // While a poster is being generated this view shows progress text, and tapping it closes
        // the dialog.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // In direct mode the buttons are never wired and dialog.show is never called; the dialog
        // object is only built so that later dismiss calls have something to close.
        if (!WX_TO.isEmpty()) {
            initVoiceDiaryShare(WX_TO);
        } else {
            initShareButton();
            try {
                // Guards against showing the same dialog twice; exceptions from show are only
                // logged.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

    /**
     * Shares to the given target first, then posts a statistics event named from the target and
     * the story type, e.g. "share_friend_3" for a chat share of type "3". A type matching neither
     * tag still shares as a chat but posts no event. The listener callbacks are empty, so the
     * statistics result is ignored.
     */
    private void initVoiceDiaryShare(String type) {

        share(type);

        //微信好友 分享日记弹框
        if (type.equals(WX_FRIEND)) {
            StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
            statisticsModel.postAdDivide("share_friend_" + story_info.get("type").toString(), "", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {

                }

                @Override
                public void onException(String e) {

                }
            });
        } else if (type.equals(WX_CIRCLE)) {
            StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
            statisticsModel.postAdDivide("share_friendCircle_" + story_info.get("type").toString(), "", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {

                }

                @Override
                public void onException(String e) {

                }
            });
        }
    }

    private void initShareButton() {
        // The chat button closes the dialog before sharing, then posts a statistics event and a
        // share record with source "1".
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new TestEvent("CLICK_SHARE_WECHAT"));
                share(WX_FRIEND);
                String type = story_info.get("type").toString();
                StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
                statisticsModel.postAdDivide("share_friend_" + type, "", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent testEvent) {

                    }

                    @Override
                    public void onException(String e) {

                    }
                });
                addShareAction(type, "1");
            }
        });

        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timeline button posts the same EventBus event as the chat button; only the
                // statistics name and the share record source "2" differ.
                EventBus.getDefault().post(new TestEvent("CLICK_SHARE_WECHAT"));
                String shareType = story_info.get("share_type").toString();
                String shareTypeId = story_info.get("type").toString();

                // For share type index 1, and only when BaseApp.getSign is not empty, the timeline
                // share waits for a server-made poster. Its URL replaces "logo", and because
                // share_type is not index 0, share(WX_CIRCLE) then sends it as an image through
                // initShareWX.
                if (shareType.equals(Contexts.SHARE_TYPES[1]) && !BaseApp.getSign().equals("")) {
                    // The dialog stays open with this progress text until the poster request
                    // completes, since dismiss runs only in onCompletion.
                    loading.setText("生成海报中");
                    VipModel vipModel = new VipModel(BaseApp.context);
                    vipModel.getShareImg(shareTypeId, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent testEvent) {
                            String imgUrl = testEvent.getmObj1().toString();
                            story_info.put("logo", imgUrl);
                            share(WX_CIRCLE);
                            dismiss();
                        }

                        @Override
                        public void onException(String e) {

                        }
                    });
                } else {
                    share(WX_CIRCLE);
                    dismiss();
                }

                // The statistics event and share record are sent right away, without waiting for
                // the poster request.
                StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
                statisticsModel.postAdDivide("share_friendCircle_" + shareTypeId, "", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent testEvent) {

                    }

                    @Override
                    public void onException(String e) {

                    }
                });
                addShareAction(shareTypeId, "2");
            }
        });
    }

    /**
     * Only story types "2" and "3" are recorded: "2" sends the category id from the session and
     * "3" sends the story id; any other type records nothing. shareFrom is "1" for a chat share
     * and "2" for a timeline share.
     */
    private void addShareAction(String shareTypeId, String shareFrom) {
        //类型为2时上传cate_id，类型为3时上传story_id
        if (shareTypeId.equals("2")) {
            StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
            statisticsModel.shareRecord(SessionUtil.getShareCateId(), "", shareFrom);
        } else if (shareTypeId.equals("3")) {
            StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
            statisticsModel.shareRecord("", SessionUtil.getShareStoryId(), shareFrom);
        }
    }

    /**
     * 设置海报的信息、或者是H5 或分割分享的信息
     */
    public void setStoryInfo(String type, String share_type, String userName, String logo, String share_subject, String share_content, String path) {
        // Each call replaces the whole map, so values from an earlier call never carry over. The
        // poster flow later overwrites "logo" in this map.
        this.story_info = new HashMap<>();
        story_info.put("type", type);
        story_info.put("share_type", share_type);
        story_info.put("userName", userName);
        story_info.put("logo", logo);
        story_info.put("share_subject", share_subject);
        story_info.put("share_content", share_content);
        story_info.put("path", path);
    }

    /**
     * 分享到微信好友或朋友圈
     *
     * @param type wx or wxcircle
     */
    public void share(final String type) {

        // The installation check comes before any map access, so without WeChat the user sees a
        // toast and nothing is loaded or sent.
        if (!BaseApp.getInstance().getWxApi().isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // For webpage and mini program messages, "logo" is the thumbnail source; for image shares
        // it is the image itself.
        final String imgUrl = story_info.get("logo").toString();

        // Timeline shares use a webpage message only for share type index 0; every other type is
        // sent as an image.
        if (type.equals(WX_CIRCLE)) {
            if (story_info.get("share_type").equals(Contexts.SHARE_TYPES[0])) {
                initH5ShareWXCircle(imgUrl);
            } else {
                initShareWX(imgUrl, WX_CIRCLE);
            }
        } else {
            // The chat path loads the logo first, because both webpage and mini program messages
            // need a thumbnail. The message type is chosen only in the callback. For index 2 this
            // bitmap is not used, and initShareWX loads the image again.
            Glide.with(context).load(imgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_default_icon).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The map can be replaced by setStoryInfo while the image loads, so a missing
                    // share_type stops the share here.
                    if (story_info.get("share_type") == null) {
                        return;
                    }

                    if (story_info.get("share_type").equals(Contexts.SHARE_TYPES[0])) {
                        WXWebpageObject webPage = new WXWebpageObject();
                        // This default address is kept only when "path" is empty; otherwise the
                        // path becomes the page link.
                        webPage.webpageUrl = "https://h5devel.example/";
                        if (!story_info.get("path").toString().isEmpty()) {
                            webPage.webpageUrl = story_info.get("path").toString();
                        }

                        WXMediaMessage msg = new WXMediaMessage(webPage);
                        msg.title = story_info.get("share_subject").toString();
                        msg.description = story_info.get("share_content").toString();
                        // The webpage thumbnail is scaled to 75 by 75 before it is attached.
                        Bitmap thumb = BitmapUtils.setBitmapSize(bitmap, 75, 75);
                        msg.setThumbImage(thumb);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;

                        // Only this send is wrapped in try/catch; the mini program send below has
                        // no such guard.
                        try {
                            BaseApp.getInstance().getWxApi().sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (story_info.get("share_type").equals(Contexts.SHARE_TYPES[1])) {

                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = "https://h5devel.example/";
                        // The mini program is addressed by the "userName" entry, and "path" gives
                        // the page inside it rather than a web link.
                        miniProgramObj.userName = story_info.get("userName").toString();
                        miniProgramObj.path = story_info.get("path").toString();
                        // Preview mode is set only when the base URL equals this literal; for any
                        // other base URL the SDK default type stays in place.
                        if (OkHttpPost.mBaseUrl.equals("http://h5devel.example/")) {
                            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                        }

                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        msg.title = story_info.get("share_subject").toString();
                        msg.description = story_info.get("share_content").toString();
                        // Mini program cards use a larger 500 by 400 thumbnail than webpage links.
                        Bitmap thumb = BitmapUtils.setBitmapSize(bitmap, 500, 400);
                        msg.setThumbImage(thumb);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        BaseApp.getInstance().getWxApi().sendReq(req);
                    } else if (story_info.get("share_type").equals(Contexts.SHARE_TYPES[2])) {
                        initShareWX(imgUrl, WX_FRIEND);
                    }
                }
            });
        }
    }

    /**
     * Builds the same webpage message as the chat branch of share, but sends it to the timeline
     * scene, and it is the only path that broadcasts success.
     */
    private void initH5ShareWXCircle(String imgUrl) {
        try {
            Glide.with(context).load(imgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_default_icon).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Same guard as in share: a map without share_type ends the share silently.
                    if (story_info.get("share_type") == null) {
                        return;
                    }
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = "https://h5devel.example/";
                    if (!story_info.get("path").toString().isEmpty()) {
                        webPage.webpageUrl = story_info.get("path").toString();
                    }

                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    msg.title = story_info.get("share_subject").toString();
                    msg.description = story_info.get("share_content").toString();
                    Bitmap thumb = BitmapUtils.setBitmapSize(bitmap, 75, 75);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    // sendReq returns once the request is handed to WeChat, so the broadcast that
                    // follows reports the request as sent, not a confirmed share.
                    BaseApp.getInstance().getWxApi().sendReq(req);
                    // 发送分享成功广播
                    sendMyBroadcast();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享朋友圈 或者好友
     *
     * @param imgUrl 图片链接
     * @param tag    wx or wxcircle
     */
    private void initShareWX(final String imgUrl, final String tag) {
        // Image shares need write access to external storage, so loading happens only in
        // onGranted; on denial nothing is loaded or shared, and no message is shown.
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Glide.with(BaseApp.context).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The image cache is cleared before the new bitmap is saved under
                                // a name made from the current time, and the first cached path is
                                // then shared. The tag passes through unchanged to choose the
                                // scene.
                                PosterXQImgCache.getInstance().removeImgCache();
                                // 保存到本地
                                ImgFileUtils.saveBitmap(BaseApp.context, bitmap, String.valueOf(System.currentTimeMillis()));
                                List<String> imgCacheList = PosterXQImgCache.getInstance().getImgCache();
                                imageShare(imgCacheList.get(0), tag);
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }

    /**
     * The static dialog is set only by showTsDialog, so this check keeps dismiss usable before any
     * dialog exists.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 微信分享图片
     *
     * @param fPath 图片路径
     * @param type  wx : 朋友分享 ,wxcircle :分享朋友圈
     */
    public void imageShare(String fPath, String type) {

        // If the file is missing, the user gets a long toast and nothing is sent to WeChat.
        File file = new File(fPath);
        if (!file.exists()) {
            String tip = "图片不存在";
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        // The full image goes to WeChat by file path, while the decoded bitmap is used only to
        // make the thumbnail.
        imgObj.setImagePath(fPath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = BitmapFactory.decodeFile(fPath);
        int bw;
        int bh;
        // Thumbnail sizes are half of fixed values: 84 by 144 for a chat share, and 209 by 360 for
        // the timeline or any other tag.
        if (type.equals(WX_FRIEND)) {
            bw = 168 / 2;
            bh = 288 / 2;
        } else {
            bw = 418 / 2;
            bh = 720 / 2;
        }
        // The thumbnail is scaled to that fixed size whatever the source aspect ratio, with
        // filtering turned on.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bw, bh, true);
        msg.setThumbImage(thumbBmp);
        // The decoded full-size bitmap is recycled once the thumbnail is attached.
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WX_FRIEND maps to the chat scene; every other tag goes to the timeline.
        if (type.equals(WX_FRIEND)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;// 微信好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
        }
        BaseApp.getInstance().getWxApi().sendReq(req);
    }

    /**
     * 发送广播，通知分享成功
     */
    private void sendMyBroadcast() {
        // The broadcast has an action but no explicit target component, so any receiver registered
        // for this action gets it, with share_success set to "1".
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.share.unlock.success");
        intent.putExtra("share_success", "1");
        context.sendBroadcast(intent);
    }
}
