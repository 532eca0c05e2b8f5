/*
 * Shows a bottom sheet that shares the poster image at url to WeChat, either to a chat or to the
 * timeline. showTsDialog builds the dialog and wires the buttons at once. share checks for the
 * WeChat client and asks for storage write permission. Once permission is granted, it loads url
 * with Glide, saves the bitmap, and passes the first path in PosterXQImgCache to imageShare.
 * imageShare reads that file back, scales a thumbnail and sends the image message.
 */
package com.sylario.app.huhu.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.ImgFileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.PosterXQImgCache;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.util.List;

public class ShareFissionDialog {
    /**
     * Static, so dismiss closes the dialog most recently created by any instance.
     */
    public static Dialog dialog;
    private Context context;
    /**
     * The image address loaded in share; "" + url turns a null into the text "null" rather than
     * throwing.
     */
    private String url;

    private ImageView wechat;
    private ImageView wxcircle;
    private TextView loading;


    public ShareFissionDialog(Context context,String url){
        this.context = context;
        this.url = url;
    }

    public void showTsDialog(){
        dialog = new Dialog(context, R.style.MyDialog1);

        dialog.setContentView(R.layout.dialog_vip_share);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);

        wechat = (ImageView) dialog.findViewById(R.id.share_wechat);
        wxcircle = (ImageView) dialog.findViewById(R.id.share_wxcircle);

        // Tapping the loading text just closes the sheet; the timeline button changes its text.
        loading = (TextView) dialog.findViewById(R.id.share_vip_loading);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initShareButton();


        try{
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
                dismiss();
                share("wx");
            }
        });

        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share's work continues asynchronously after the permission callback, so
                // dismissing the dialog right after it does not stop the share.
                loading.setText("生成海报中");
                share("wxcircle");
                SessionUtil.setVipShareMapUrl("");
                dismiss();

            }
        });
    }


    public void share(final String tag){
        boolean isWXAppInstalled = BaseApp.getInstance().getWxApi().isWXAppInstalled();
        if(!isWXAppInstalled){
            Toast.makeText(context,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }

        // The storage permission is requested before saving; onDenied is empty, so a refusal ends
        // the share silently.
        Acp.getInstance(context)
                .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {

                    @Override
                    public void onGranted() {
                        Glide.with(BaseApp.context).load(""+url).asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // The cache list is cleared, the bitmap is saved under a
                                        // millisecond timestamp name, and then the first listed
                                        // path is shared.
                                        PosterXQImgCache.getInstance().removeImgCache();
                                        ImgFileUtils.saveBitmap(BaseApp.context,resource, String.valueOf(System.currentTimeMillis()));
                                        List<String> imgPath = PosterXQImgCache.getInstance().getImgCache();
                                        imageShare(imgPath.get(0),tag);
                                    }
                                });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });


    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public void imageShare(String path,String tag){
        File file = new File(path);
        // A missing file shows a long toast and sends nothing.
        if(!file.exists()){
            Toast.makeText(context,"图片不存在", Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap thumbBmp;
        //向好友发送
        if(tag == "wx"){
            // Chat thumbnails are 84 by 144 and timeline ones 209 by 360, both close to a 7:12
            // portrait ratio.
            thumbBmp = Bitmap.createScaledBitmap(bitmap, 84, 144, true);
        }
        //向朋友圈发送
        else{
            thumbBmp = Bitmap.createScaledBitmap(bitmap, 209, 360, true);
        }

        msg.setThumbImage(thumbBmp);
        // The full-size decode is only needed to make the thumbnail, so its memory is released
        // here.
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if(tag == "wx"){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        BaseApp.getInstance().getWxApi().sendReq(req);
    }
}
