/*
 * Continues a story download after storage permission is granted. It checks sign-in again and then
 * picks an outcome from the story map. Purchased stories, and VIP users on vip types "0", "2" or
 * "3", are queued and the download thread starts. Otherwise a pay-or-VIP, free-or-VIP or pay
 * dialog opens, depending on the vip type. A denied permission does nothing.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;

import com.mylhyl.acp.AcpListener;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.DownloadFreeOrVipDialog;
import com.sylario.app.huhu.dialog.DownloadNeedPayDialog;
import com.sylario.app.huhu.dialog.DownloadNeedPayOrVipDialog;

import java.util.List;

/**
 * 故事下载 动态权限申请回调
 */
class StoryDownloadPermissionListener implements AcpListener {
    final StoryDownloadClickListener owner;

    StoryDownloadPermissionListener(StoryDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        if (BaseApp.getSign().equals("")) {
            Intent intent = new Intent(owner.adapter.context, WXLoginActivity.class);
            owner.adapter.context.startActivity(intent);
            // The user may have signed out after tapping, so this goes straight to the WeChat
            // login screen instead of the login dialog.
            return;
        }
        //已购买，可下载
        if (owner.item.get(Contexts.IS_BUY) != null && owner.item.get(Contexts.IS_BUY).toString().equals("1")) {
            DownUtils.addDown(owner.item);
            DownUtils.startDownThread(owner.adapter.context, BaseActivity.selectWhiteDialog);
            // downTag "2" marks the row as queued; the adapter changes it to "4" when its
            // UI_DOWN_END event arrives, and then only this row is redrawn.
            owner.item.put("downTag", "2");
            owner.adapter.notifyItemChanged(owner.position);
        }
        //当前为VIP
        else if ((owner.item.get(Contexts.VIP_TYPE).toString().equals("0") && SessionUtil.isVIP())
                || (owner.item.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP())
                || (owner.item.get(Contexts.VIP_TYPE).toString().equals("3") && SessionUtil.isVIP())) {
            DownUtils.addDown(owner.item);
            DownUtils.startDownThread(owner.adapter.context, BaseActivity.selectWhiteDialog);
            owner.item.put("downTag", "2");
            owner.adapter.notifyItemChanged(owner.position);
        }
        else if (owner.item.get(Contexts.VIP_TYPE).toString().equals("2")) {
            DownloadNeedPayOrVipDialog dialog = new DownloadNeedPayOrVipDialog();
            dialog.showTsDialog(owner.adapter.cate);
        } else if (owner.item.get(Contexts.VIP_TYPE).toString().equals("0")
                || owner.item.get(Contexts.VIP_TYPE).toString().equals("3")) {
            //VIP||免费
            DownloadFreeOrVipDialog downloadFreeOrVipDialog = new DownloadFreeOrVipDialog();
            downloadFreeOrVipDialog.showTsDialog();
        } else {
            //付费
            DownloadNeedPayDialog downloadNeedPayDialog = new DownloadNeedPayDialog();
            downloadNeedPayDialog.showTsDialog(owner.adapter.cate);
        }

    }

    @Override
    public void onDenied(List<String> permissions) {

    }
}
