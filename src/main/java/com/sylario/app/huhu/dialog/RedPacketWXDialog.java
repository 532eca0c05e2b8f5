/*
 * Shows a one-button prompt asking the user to log in with WeChat and authorize; a press reported
 * as code 1 calls GoActivity.grantRedPacketWX.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;

import com.sylario.app.GoActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

/**
 * 提示未授权Dialog
 */
public class RedPacketWXDialog {

    public static Dialog dialog;

    private Context context;

    public RedPacketWXDialog(Context context) {
        this.context = context;
    }


    public void showTsDialog() {
        new CommonDialogTypeOne(context, "提示",
                "请先微信登录", "", "去授权", true,
                new CommonDialogTypeOne.DialogListener() {
                    @Override
                    public void onClick(int code) {
                        // Any other code does nothing.
                        if (code == 1) {
                            GoActivity.grantRedPacketWX();
                        }
                    }
                }).showTsDialog();

    }


}
