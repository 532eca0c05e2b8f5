package com.sylario.app.huhu;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * Fetches the new release the update answer named (its "link") with the system's download manager,
 * which tells the user when the package is there to install.
 */
public class UpdateManager {

    private final Activity activity;
    private final String apkUrl;

    public UpdateManager(Activity activity, String apkUrl) {
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    public void checkUpdateInfo() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(activity.getString(R.string.app_name));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "huhu.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
    }
}
