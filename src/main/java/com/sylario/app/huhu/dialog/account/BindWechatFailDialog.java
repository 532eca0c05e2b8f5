/*
 * Shows a bind-failure notice through CommonDialogTypeOne on the most recent activity. Its confirm
 * button copies the helper contact ID shown in the message to the clipboard, shows a short toast
 * and then reports 1 to the caller's listener.
 */
package com.sylario.app.huhu.dialog.account;

import android.content.ClipboardManager;
import android.content.Context;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

public class BindWechatFailDialog {

    // 按钮点击回调
    public interface SelectDialogWhiteDialogListener {
        void onClick(int cla);
    }

    private SelectDialogWhiteDialogListener listener;

    public BindWechatFailDialog(SelectDialogWhiteDialogListener listener) {
        this.listener = listener;

    }

    public void showTsDialog() {
        CommonDialogTypeOne commonDialogTypeOne = new CommonDialogTypeOne(ActivityManager.getAppManager().getLastActivity(), "绑定失败", "1.请检查微信是否最新版本。\n2.请确认呼呼收音机是否最新版本。\n3.如未解决,请联系微信呼呼小助手\nwx_helper_0001", "", "复制微信号", true, new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int cla) {//1-ok,0-cancel,-1-dismiss
                // Only confirm (1) is handled. Cancel (0) and the -1 that CommonDialogTypeOne
                // sends after every close are ignored, so the listener hears only about a
                // successful copy.
                if (cla == 1) {
                    ClipboardManager cmb = (ClipboardManager) BaseApp.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("wx_helper_0001");
                    T.showShort(BaseApp.context, "复制成功");
                    listener.onClick(1);
                }
            }
        });
        commonDialogTypeOne.showTsDialog();
    }
}
