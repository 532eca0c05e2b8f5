/*
 * Handles the download tap on a story row. It logs the click and ignores off-shelf stories. A
 * signed-out user is sent to the login dialog, and a locked album opens the share dialog through
 * the adapter's canPlay. Only when both checks pass does it ask for external-storage write
 * permission, and StoryDownloadPermissionListener carries on from there.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.NeedShareDialog;

import java.util.HashMap;

/**
 * 故事下载点击
 */
class StoryDownloadClickListener implements View.OnClickListener {
    final StoryAdapter adapter;
    final String isPutOn;
    final int position;
    /**
     * The adapter, position and row map are kept so the permission callback can update this row
     * once the download is queued.
     */
    final HashMap item;

    StoryDownloadClickListener(StoryAdapter owner, String isPutOn, int position, HashMap item) {
        this.adapter = owner;
        this.isPutOn = isPutOn;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 下载专辑点击事件
        ClickActionUtils.newClickAction("100025", "100007");
        if (isPutOn.equals("0")) {
            // Off-shelf stories are logged but otherwise ignored, with no toast.
            return;
        } else {
            ClickActionUtils.clickAction("xz_dggs");
        }

        if (BaseApp.getSign().equals("")) {
            new LoginDialog(adapter.context).showTsDialog("download_trigger_login");
        } else if (!adapter.canPlay(adapter.isUnlock, position)) { //未解锁、分享解锁
            new NeedShareDialog(ActivityManager.getAppManager().getLastActivity(), "9", "wxcircle", item.get("cate_id").toString()).showTsDialog();
        } else {
            // 可以播放、下载
            //动态权限申请
            Acp.getInstance(adapter.context).request(new AcpOptions.Builder()
                    .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE").build(), new StoryDownloadPermissionListener(this));
        }
    }
}
