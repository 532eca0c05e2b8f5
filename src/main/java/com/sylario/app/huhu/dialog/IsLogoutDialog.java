/*
 * Tells the user the account was signed in on another device. The text comes from session key
 * "uuidisloginmsg" when it is non-empty, otherwise a default message is used. The prompt is a
 * CommonDialogTypeOne attached to the activity that ActivityManager reports last. Button index 1
 * opens WXLoginActivity; any other choice only closes the prompt.
 */
package com.sylario.app.huhu.dialog;

import android.content.Intent;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

//是否登出弹框
public class IsLogoutDialog {
    public void showTsDialog() {
        String uuidisloginmsg = SessionUtil.getValueString("uuidisloginmsg");
        String title = "您的账号已在其他设备登录,是否重新登录？";
        if (!uuidisloginmsg.isEmpty()) {
            title = uuidisloginmsg;
        }
        CommonDialogTypeOne dialog = new CommonDialogTypeOne(
                ActivityManager.getAppManager().getLastActivity(), "提示", title, "关闭",
                "去登录", false, new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    //登录
                    Intent i = new Intent(BaseApp.context, WXLoginActivity.class);
                    // The launch uses the application context rather than an activity, and Android
                    // requires FLAG_ACTIVITY_NEW_TASK for that.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApp.context.startActivity(i);
                }
            }
        });
        dialog.showTsDialog();
    }
}
