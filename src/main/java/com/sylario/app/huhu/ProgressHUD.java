/*
 * Builds and shows a loading dialog in one call: show(...) stacks a spinner over an optional
 * message in a centered vertical layout, applies the cancel settings, shows the dialog and returns
 * it so the caller can dismiss it later.
 */
package com.sylario.app.huhu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog of the oldest version's screens: a spinner with a message, shown by show(...)
 * and closed with dismiss().
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(indeterminate);
        content.addView(spinner);
        // A null or empty message leaves just the spinner, with no blank line of text.
        if (message != null && message.length() > 0) {
            TextView text = new TextView(context);
            text.setText(message);
            content.addView(text);
        }
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // Called when the dialog is cancelled rather than dismissed; with cancelable false, the
        // back key does not cancel it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
