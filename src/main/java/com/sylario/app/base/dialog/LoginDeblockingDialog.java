/*
 * Shows a cancelable prompt with a close icon and a login text, and reports a tap on the login
 * text to the listener given at construction. showTsDialog must run before close(), because dialog
 * is only assigned there. Each call creates a new Dialog and overwrites the field.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.huhu.R;

public class LoginDeblockingDialog {
    private ImageView img_close;
    private TextView text_login;

    public Context context;
    public Dialog dialog;
    private LoginDeblockingDialogListener listener;

    public interface LoginDeblockingDialogListener {
        void onClickLoginDeblocking(View view);
    }

    public LoginDeblockingDialog(Context context, LoginDeblockingDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showTsDialog(){
        dialog = new Dialog(context, R.style.ShareDialog);
        dialog.setContentView(R.layout.dialog_login_deblocking);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();

            }
        });
        text_login = (TextView) dialog.findViewById(R.id.text_login);
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called while the dialog is still showing, and only then is the
                // dialog dismissed; the listener must be non-null here.
                listener.onClickLoginDeblocking(v);
                close();
            }
        });
    }

    /**
     * Dismisses only the dialog from the latest showTsDialog call.
     */
    public void close(){
        dialog.dismiss();
    }
}
