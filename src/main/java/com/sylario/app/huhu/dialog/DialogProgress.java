package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

/**
 * Loading dialog: a spinning bar with a text, shown while a request runs. It cannot be cancelled,
 * so it stays up until dismiss() is called.
 */
public class DialogProgress {
    private ProgressBar pr_bar;
    private TextView text;
    private Context context;
    private Dialog dialog;

    public DialogProgress(Context context) {
        this.context = context;
    }

    /**
     * A second call while the dialog is showing only changes its text.
     */
    public void showTsDialog(String msg) {
        try {
            if (dialog == null) {
                dialog = new Dialog(context, R.style.MyDialog1);
                dialog.setContentView(R.layout.dialog_progress_loading);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                text = (TextView) dialog.findViewById(R.id.text);
                pr_bar = (ProgressBar) dialog.findViewById(R.id.pr_bar);
                pr_bar.setIndeterminate(true);
            }
            text.setText(msg);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Safe to call before showTsDialog and more than once.
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
