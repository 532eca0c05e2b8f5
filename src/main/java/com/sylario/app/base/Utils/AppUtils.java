/*
 * Reads facts about the installed app and the device, and starts other apps through intents: a
 * shop link, the package installer, and a version check passed on to ApiManager. When a package or
 * an activity to handle a link cannot be found, the error is logged, or an empty string or false
 * is returned.
 */
package com.sylario.app.base.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import com.sylario.app.BaseApp;
import com.sylario.app.huhu.api.ApiManager;

import java.io.File;

/**
 * 应用信息
 */
public class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns null when the package manager does not know the name; both version getters turn that
     * null into an empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e.getMessage());
            return null;
        }
    }

    /**
     * 版本号（文本），取不到时为""
     */
    public static String getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);
    }

    /**
     * 版本名，取不到时为""
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    /**
     * 是否是平板（屏幕尺寸为large及以上）
     */
    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout. Sizes are ordered small < normal < large <
        // xlarge, so a large (3) or xlarge (4) screen counts as a pad and a normal (2) screen does
        // not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad() {
        return isPad(BaseApp.context);
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isPkgInstalled(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用淘宝/天猫客户端打开店铺链接
     *
     * @param url taobao://... 或 tmall://... 链接
     */
    public static void gotoShop(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 安装apk
     * Android 7.0及以上通过FileProvider（authority为 包名.fileProvider）提供文件
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 检查新版本：服务器上的版本号更高时弹出更新对话框；type为"setting"时已是最新版本也提示
     */
    public static void checkVersion(Context context, String type) {
        // Only forwards the manifest's channel meta-data value and type to
        // ApiManager.About_getinfo.
        ApiManager.About_getinfo(ManifestUtils.getMetaData(context, "UMENG_CHANNEL"), context, type);
    }

    /**
     * 通知权限是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reports the app-wide notification switch in the system settings, not the state of any
        // single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
