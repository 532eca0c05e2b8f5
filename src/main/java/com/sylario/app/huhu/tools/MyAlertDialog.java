package com.sylario.app.huhu.tools;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The feedback screen's notice dialog.
 */
public class MyAlertDialog extends AlertDialog {

    public MyAlertDialog(Context context) {
        super(context);
    }
}
