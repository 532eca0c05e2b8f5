package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.base.Utils.L;

import java.io.File;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersionDialog {

    Context context;

    /**
     * Static, so each showTsDialog call replaces the dialog the click listeners close; null until
     * the first call.
     */
    public static Dialog dialog;
    private RelativeLayout layout_item;
    private TextView text_content;
    private ImageView img_title;

    private ImageView img_close;

    /**
     * Created by initNotification and read by every download callback; null until then.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notifyManager;
    private Notification notification;

    public VersionDialog(Context context){
        this.context=context;
    }

    /**
     * 提示框
     *
     * @param bean
     * @param isNormal 是否可消失
     */
    public void showTsDialog( final HashMap<String, Object> bean, final boolean isNormal) {
        // isNormal true gives a dialog that outside taps and back can close; false gives one
        // neither can close, so only the close image or a download path dismisses it.
        if (isNormal) {
            dialog = new Dialog(context, R.style.MyDialog1);//normal
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

        } else {
            dialog = new Dialog(context, R.style.MyDialog2);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Returning false leaves key events to the dialog's default handling, which
                    // does not cancel it because it is not cancelable.
                    return false;
                }
            });
        }
        dialog.setContentView(R.layout.dialog_huhu);

        // The bean must hold an "image" entry; if the load never succeeds, onResourceReady is not
        // called and the dialog is never shown.
        Glide.with(context).load(bean.get("image").toString())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        img_title = (ImageView) dialog.findViewById(R.id.img_title);
                        img_close = (ImageView) dialog.findViewById(R.id.img_close);
                        img_title.setImageBitmap(bitmap);

                        img_close.setOnClickListener(new DismissClickListener());
                        // The same bean and isNormal flag are passed on so the download handler
                        // can read "url" and decide whether to dismiss.
                        img_title.setOnClickListener(new DownloadClickListener(VersionDialog.this, bean, isNormal));
                        dialog.show();
                    }
                });
    }

    public void initNotification() {
        int notifyId = 888888;
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER); //添加为程序的入口
        ComponentName comp = new ComponentName(context, HomeActivity.class);
        notificationIntent.setComponent(comp);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Tapping the notification launches HomeActivity as the app's launcher entry.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //get NotificationManager
        //获得系统的通知服务
        notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
//        创建对象，建造者模式
        builder = new NotificationCompat.Builder(context)
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)  //设置该通知优先级
                .setSmallIcon(R.mipmap.ic_launcher)//设置状态栏的通知小图标
                .setContentTitle("下载")   //标题
                .setContentText("正在下载")//通知内容
                .setAutoCancel(true)
                .setOngoing(true)
                .setProgress(100,0,false)
        ;
        // Starts as an ongoing notification with a determinate bar at 0 of 100, posted under the
        // tag "music" and this id.
        notification = builder.build();// 获取构建好的Notification
        notification.flags|= Notification.FLAG_AUTO_CANCEL;
        notifyManager.notify("music",notifyId, notification);// 发送通知 ，
    }

    /**
     * 开始下载
     */
    public void down(final String url) {
        RequestParams params = new RequestParams(url);
        params.setAutoRename(true);
        // Always saves to the same file name under BaseFlie's directory path.
        params.setSaveFilePath( BaseFlie.getInstance().getHuhuFilePath()  +"/huhu_app_v4.apk");


        L.i("进入下载................" + url);

        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {

                L.i("完成");
                // Installs through the most recent activity tracked by ActivityManager, so an
                // activity must still exist when the download ends.
                AppUtils.installApk(ActivityManager.getAppManager().getLastActivity(),result);


                builder.setContentTitle("下载");
                builder.setContentText("下载成功");

                notification = builder.build();
                // Progress, success and error all post under the tag "music" and this id, so each
                // post replaces the previous one.
                notifyManager.notify("music",99999, notification);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                L.i("下载失败");
                builder.setContentTitle("下载");
                builder.setContentText("下载失败");
                // A zero maximum and progress clear the bar, and dropping ongoing lets the user
                // swipe the notification away.
                builder.setProgress(0, 0, false);
                builder.setOngoing(false);

                notification = builder.build();
                notifyManager.notify("music",99999, notification);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                L.i("开始下载................" + url);
            }

            @Override
            public void onLoading(long arg0, long arg1, boolean arg2) {
                L.i("arg0=" + arg0 + "   arg1=" + arg1);
                // The first callback value becomes the bar's maximum and the second its progress,
                // so 20000000 and 10000000 draw a half-full bar; both are cast to int.
                builder.setProgress((int) arg0, (int) arg1, false);

                notification = builder.build();
                notifyManager.notify("music",99999, notification);
            }
        });
    }

    public void dismiss() {
        // Guards against dismiss being called before showTsDialog has created a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
