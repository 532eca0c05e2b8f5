/*
 * Shows a cancelable dialog built from dialog_white_ts with the given text, and its OK area
 * dismisses it. Each call builds a new Dialog and stores it in the dialog field, which the OK
 * listener reads when it is tapped.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.huhu.R;

public class TsDialogWhite {

    private Context con;
    private Dialog dialog;
    private TextView tvcon;
    private LinearLayout tvok;
    private String str;


    public TsDialogWhite(Context context) {

        con = context;

    }

    public void showTsDialog(String str1) {

        str = str1;

        dialog = new Dialog(con, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_white_ts);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its views are looked up, and then the text is filled in.
        dialog.show();

        tvcon = (TextView) dialog.findViewById(R.id.ts_dialog_con);
        tvcon.setText(str);

        tvok = (LinearLayout) dialog.findViewById(R.id.ts_dialog_ok);

        // The listener reads the dialog field at tap time, so after a second call it refers to the
        // newest dialog.
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
