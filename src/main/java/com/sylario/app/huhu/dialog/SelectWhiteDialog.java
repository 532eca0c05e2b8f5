/*
 * Shows a two-button confirmation dialog with a caller-supplied message and confirm label, and
 * reports the user's choice through SelectDialogWhiteDialogListener. The dialog is kept in a
 * static field, so the static close method can dismiss the latest one without holding an instance.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

public class SelectWhiteDialog {


    private Context context;
    private TextView text_content,text_ok,text_back;
    public static Dialog dialog;
    private SelectDialogWhiteDialogListener listener;

    public SelectWhiteDialog(Context context, SelectDialogWhiteDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Views are looked up after show(). Confirm reports 1 and back reports 0, each after
     * dismissing. Closing by the back key or an outside touch dismisses the dialog without calling
     * the listener.
     */
    public void showTsDialog(String msg, String ok) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_white_select);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        text_content=dialog.findViewById(R.id.text_content);
        text_content.setText(msg);
        text_ok=dialog.findViewById(R.id.text_ok);
        text_ok.setText(ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(1);
            }
        });
        text_back=dialog.findViewById(R.id.text_back);
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(0);
            }
        });
    }

    public static void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * type is 1 for the confirm button and 0 for the back button.
     */
    public interface SelectDialogWhiteDialogListener {
        void onClick(int type);
    }
}
