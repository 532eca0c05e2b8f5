/*
 * Wraps CommonDialogTypeOne as a two-button confirm dialog and passes the result, reduced to 1 or
 * 0, to the listener given at construction.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;

import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

public class OkAndCancelDialog {

    public interface SelectDialogWhiteDialogListener {
        void onClick(int code);
    }

    private Context context;
    private SelectDialogWhiteDialogListener dialogListener;

    public static Dialog dialog;

    public OkAndCancelDialog(Context context, SelectDialogWhiteDialogListener dialogListener) {
        this.context = context;
        this.dialogListener = dialogListener;
    }


    public void showTsDialog(String title, String subTitle) {
        new CommonDialogTypeOne(context, title,
                subTitle, "取消", "确定", false,
                new CommonDialogTypeOne.DialogListener() {
                    @Override
                    public void onClick(int code) {
                        // Any code other than 1, such as a cancel press, is reported as 0, so
                        // callers only need to tell the two apart.
                        if (code == 1) {
                            OkAndCancelDialog.this.dialogListener.onClick(1);
                        } else {
                            OkAndCancelDialog.this.dialogListener.onClick(0);
                        }

                    }
                }).showTsDialog();


    }


}
