package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylario.app.huhu.R;

/**
 * Loading dialog of the middle version: a spinning bar with a text. show() opens one and returns
 * it; the caller keeps it and dismisses it when the request is done.
 */
public class DialogProgress extends Dialog {

    private DialogProgress(Context context) {
        super(context, R.style.MyDialog1);
    }

    /**
     * @param message       the text under the bar (none when null or empty)
     * @param indeterminate whether the bar spins without a known end
     * @param cancelable    whether back closes the dialog
     * @param cancelListener called when the dialog is cancelled; may be null
     */
    public static DialogProgress show(Context context, CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        DialogProgress dialog = new DialogProgress(context);
        dialog.setContentView(R.layout.dialog_progress_loading);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.pr_bar);
        bar.setIndeterminate(indeterminate);
        if (message == null || message.length() == 0) {
            text.setVisibility(TextView.GONE);
        } else {
            text.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
