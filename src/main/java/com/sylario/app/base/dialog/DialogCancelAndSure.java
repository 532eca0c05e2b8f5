/*
 * Shows a cancelable message dialog with two buttons, and as written each button only dismisses
 * it. The constructor only stores the context, and showTsDialog builds a new Dialog on every call.
 * The public view and dialog fields stay null until that call, so callers who want their own
 * actions must set listeners on sure_tv or cancel_tv after it, which replaces the dismiss-only
 * ones.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.huhu.R;

public class DialogCancelAndSure {

    public TextView sure_tv;
    public TextView cancel_tv;
    private Context con;
    public Dialog dialog;
    private String content;
    public TextView tvcon;

    public DialogCancelAndSure(Context context) {
        con = context;
    }

    public void showTsDialog(String contentText) {
        content = contentText;
        dialog = new Dialog(con, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_cancel_sure);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The lookups come after setContentView and show(), because before the layout is set
        // findViewById finds nothing.
        tvcon = (TextView) dialog.findViewById(R.id.dialog_content);
        tvcon.setText(content);
        cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure_tv = (TextView) dialog.findViewById(R.id.sure_tv);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
