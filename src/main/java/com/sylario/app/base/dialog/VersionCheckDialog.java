/*
 * Shows a cancelable dialog from dialog_version_check and exposes its three text views and close
 * image as public fields for the caller to fill in. The fields stay null until showTsDialog has
 * run, and the close image dismisses the dialog.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.huhu.R;

public class VersionCheckDialog {

    private Context con;
    public Dialog dialog;
    public TextView version_con;
    public TextView version_genxin;
    public TextView version_tv;
    public ImageView version_close;


    public VersionCheckDialog(Context context) {

        con = context;

    }

    public void showTsDialog() {
        dialog = new Dialog(con, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_version_check);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first, and the views are then looked up from it; callers can set
        // their text only after this method returns.
        dialog.show();

        version_con = (TextView) dialog.findViewById(R.id.version_con);
        version_genxin = (TextView) dialog.findViewById(R.id.version_genxin);
        version_tv = (TextView) dialog.findViewById(R.id.version_tv);
        version_close = (ImageView) dialog.findViewById(R.id.version_close);

        version_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
