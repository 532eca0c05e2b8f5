package com.sylario.app.base.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user something that went wrong, in a dialog with one button.
 */
public class NotificationUtils {

    private NotificationUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showInfoDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
