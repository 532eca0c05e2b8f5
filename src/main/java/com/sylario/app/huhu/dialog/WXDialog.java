package com.sylario.app.huhu.dialog;

import android.content.Context;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

/**
 * 提示框
 */
public class WXDialog {

    private Context context;

    public WXDialog(Context context) {
        this.context = context;
    }

    /**
     * 提示框
     */
    public void showTsDialog() {

        if (SessionUtil.getLoginType().equals(Contexts.LOGIN_TYPES[0])){
            new CommonDialogTypeOne(context, "提示", "请先微信登录", "", "去授权", true, new CommonDialogTypeOne.DialogListener() {
                @Override
                public void onClick(int num) {
                    // Only choice 1 starts the grant flow through GoActivity.grantWX; any other
                    // choice does nothing here.
                    if (num == 1) {
                        GoActivity.grantWX();
                    }
                }
            }).showTsDialog();
        }else{
            T.showLong(context,"请用微信登录");
        }
    }
}
