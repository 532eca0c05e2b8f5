/*
 * Shows a bottom sheet with two WeChat share buttons and sends the story held in story_info either
 * as a web page link or as a mini-program card. showTsDialog builds and shows the dialog, then
 * asks ShareModel for mini-program share info. The buttons get their click listeners only when
 * that request completes or fails. Until then, taps do nothing. The callback saves the
 * mini-program user name in SessionUtil, and when that name is empty it replaces the title, text,
 * image and address with the server's values. share reads story_info and that saved name to choose
 * the message type, so setStoryInfo is called before the dialog is shown.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.HashMap;

public class ShareDialog {
    /**
     * Static, so every instance shares it, and dismiss closes whichever dialog was created last.
     */
    public static Dialog dialog;
    private Context context;

    private ImageView wechat;
    private ImageView wxcircle;

    /**
     * Holds string values under the keys opentype, isvideo, cate_id, story_id, title, content,
     * image and url; share calls toString on each key it reads, so every key it uses must be
     * present.
     */
    private HashMap<String,Object> story_info;

    public ShareDialog(Context context){
        this.context = context;
    }

    public void showTsDialog(){
        dialog = new Dialog(context, R.style.MyDialog4);

        dialog.setContentView(R.layout.dialog_share);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Anchors the window to the bottom at full width with wrap-content height; zeroing the
        // decor padding lets the sheet reach the screen edges, and setAttributes applies the
        // changes.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);

        wechat = (ImageView) dialog.findViewById(R.id.share_wechat);
        wxcircle = (ImageView) dialog.findViewById(R.id.share_wxcircle);

        // The request is asynchronous, so the dialog below is shown before this callback runs.
        new ShareModel(BaseApp.context).loadWXMiniShareInfo(new AppPostListener(){
            @Override
            public void onCompletion(TestEvent event) {
                // The share info arrives as a map in the event's first object, with keys
                // xcxuserName, title, detailText, imagUrl and webUrl.
                HashMap<String,Object> map = (HashMap<String, Object>) event.getmObj1();

                try {
                    String xcxuserName = map.get("xcxuserName").toString();

                    // An empty mini-program name clears the saved name, which sends share down the
                    // web page branch, and fills the link fields with the server-provided text,
                    // picture and address.
                    if(xcxuserName.isEmpty()){
                        SessionUtil.setWXMiniUserName("");
                        story_info.put("title",map.get("title").toString());
                        story_info.put("content",map.get("detailText").toString());
                        story_info.put("image",map.get("imagUrl").toString());
                        story_info.put("url",map.get("webUrl").toString());
                    }else{
                        SessionUtil.setWXMiniUserName(xcxuserName);
                    }

                    // Any exception above, such as a missing key or a null map, jumps to the catch
                    // and skips this call, so the buttons stay without listeners.
                    initShareButton();
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg) {
                // On failure the buttons are still wired, and the saved mini-program name keeps
                // whatever value an earlier call stored.
                initShareButton();
            }
        });

        try{
            // show is guarded and wrapped because showing a dialog can throw, for example when the
            // context's window is gone; the error is only logged.
            if(dialog != null && !dialog.isShowing()){
                dialog.show();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }

    private void initShareButton(){
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before sharing; share works from context and story_info, not
                // the dialog.
                dismiss();
                share("wx");
            }
        });

        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                share("wxcircle");
            }
        });
    }

    /**
     * Each call replaces the whole map, so values from an earlier story never carry over.
     */
    public void setStoryInfo(String opentype,String isvideo,String cate_id,String story_id,String title,String content,String image,String url){
        story_info = new HashMap<String,Object>();
        story_info.put("opentype",opentype);
        story_info.put("isvideo",isvideo);
        story_info.put("cate_id",cate_id);
        story_info.put("story_id",story_id);
        story_info.put("title",title);
        story_info.put("content",content);
        story_info.put("image",image);
        story_info.put("url",url);
    }

    /**
     * The middle version's screens share a web page: its title, text, picture and address.
     */
    public void setStoryInfo(String title, String content, String image, String url) {
        // opentype "link" always takes the web page branch in share, so the empty category and
        // story ids are never read.
        setStoryInfo("link", "0", "", "", title, content, image, url);
    }

    /**
     * The middle version's screens open the sheet with show().
     */
    public void show() {
        showTsDialog();
    }

    public void share(final String tag){
        // Without the WeChat client, a short toast reports it and nothing is loaded or sent.
        boolean isWXAppInstalled = BaseApp.getInstance().getWxApi().isWXAppInstalled();
        if(!isWXAppInstalled){
            Toast.makeText(context,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }

        // All sending happens in onResourceReady, so if the image never loads no request is sent;
        // the launcher icon is only a placeholder and never becomes the thumbnail.
        Glide.with(context).load("" + story_info.get("image").toString()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bmp, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A web page is sent for opentype "shop" or "link", or whenever no
                        // mini-program name is saved. For example, opentype "theme" with a saved
                        // name takes the mini-program branch.
                        if(story_info.get("opentype").toString().equals("shop") || story_info.get("opentype").toString().equals("link") || SessionUtil.getWXMiniUserName().isEmpty()){
                            // 初始化一个WXWebPageObject对象
                            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                            // 设置对象的网址属性
                            localWXWebpageObject.webpageUrl = "" + story_info.get("url").toString();
                            // 用上面的对象初始化一个WXMediaMessage对象
                            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                            // 设置消息标题
                            localWXMediaMessage.title = "" + story_info.get("title").toString();
                            // 设置描述
                            localWXMediaMessage.description = "" + story_info.get("content").toString();
                            // 设置缩略图

                            localWXMediaMessage.setThumbImage(BitmapUtils.setBitmapSize(bmp,75,75));
                            // 初始化请求对象
                            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                            // 设置消息内容
                            localReq.transaction = String.valueOf(System.currentTimeMillis());
                            // The transaction is the current time in milliseconds, which gives
                            // each request its own id; the thumbnail above is scaled to 75 by 75.
                            localReq.message = localWXMediaMessage;
                            // "wx" selects a chat session; any other tag posts to the timeline.
                            if(tag == "wx"){
                                localReq.scene = SendMessageToWX.Req.WXSceneSession;
                            }else{
                                localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }

                            // 调用api接口发送数据到微信
                            BaseApp.getInstance().getWxApi().sendReq(localReq);
                        }else{
                            //初始化WXMiniProgramObject对象
                            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                            // A fixed page address is set alongside the saved user name that
                            // identifies the mini program.
                            miniProgram.webpageUrl = "https://share.example";
                            miniProgram.userName = SessionUtil.getWXMiniUserName();
                            // Sets the page path inside the mini program. Theme items open the
                            // video or category page by cate_id; other items add story_id. For
                            // example, opentype "story", isvideo "0", cate_id "7", story_id "42"
                            // gives "/pages/player/player?cateid=7&storyid=42".
                            if(story_info.get("opentype").toString().equals("theme")){
                                if(story_info.get("isvideo").toString().equals("1")){
                                    miniProgram.path = "/pages/video/video?id=" + story_info.get("cate_id").toString();
                                }else{
                                    miniProgram.path = "/pages/cate/cate?id=" + story_info.get("cate_id").toString();
                                }
                            }else{
                                if(story_info.get("isvideo").toString().equals("1")){
                                    miniProgram.path = "/pages/video/video?id=" + story_info.get("cate_id").toString() + "&storyid=" + story_info.get("story_id").toString();
                                }else{
                                    miniProgram.path = "/pages/player/player?cateid=" + story_info.get("cate_id").toString() + "&storyid=" + story_info.get("story_id").toString();
                                }
                            }

                            WXMediaMessage wxmsg = new WXMediaMessage(miniProgram);
                            wxmsg.title = "" + story_info.get("title").toString();
                            wxmsg.description = "哈哈哈";

                            // Mini-program cards use a larger 300 by 300 thumbnail than the 75 by
                            // 75 web link.
                            wxmsg.setThumbImage(BitmapUtils.setBitmapSize(bmp,300,300));
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = wxmsg;
                            // Mini-program cards cannot go to the timeline, so that tag shows a
                            // toast and returns before sendReq.
                            if(tag.equals("wx")){
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }else{
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                //微信小程序暂不支持分享到朋友圈
                                T.showShort(context,"微信小程序暂不支持分享到朋友圈！");
                                return;
                            }
                            BaseApp.getInstance().getWxApi().sendReq(req);
                        }
                    }
                });




    }

    /**
     * Closes the shared static dialog, whichever instance opened it.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

}
