/*
 * Records the given click-action event, then shows a CommonDialogTypeOne saying that buying
 * requires login. Button index 1 opens WXLoginActivity from the activity ActivityManager reports
 * last; other choices only close the prompt. The local dialog in showTsDialog is separate from the
 * static field of the same name.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

//登录弹框
public class NeedLogin {
    public static Dialog dialog = null;
    private Context context;

    public NeedLogin(Context context) {
        this.context = context;
    }

    public void showTsDialog(String clickaction) {
        ClickActionUtils.clickAction(clickaction);
        CommonDialogTypeOne dialog = new CommonDialogTypeOne(context, "提示", "登录后才能购买哦", "",
                "立即登录", true, new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    // The activity is started from the top activity rather than the constructor's
                    // context, so no NEW_TASK flag is needed.
                    Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(), WXLoginActivity.class);
                    ActivityManager.getAppManager().getLastActivity().startActivity(intent);
                }
            }
        });
        dialog.showTsDialog();
    }

}
