/*
 * Shows a cancelable two-choice dialog with a message and confirm label given by the caller, and
 * routes each button to the matching method of the listener passed to the constructor. Each
 * showTsDialog call builds a new Dialog.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.huhu.R;

public class SelectDialogWhite {
    private Context context;
    private Dialog dialog;
    private TextView text;
    private TextView text_ok;
    private TextView text_back;

    private SelectDialogWhiteDialogListener listener;

    public static interface SelectDialogWhiteDialogListener {
        void onClickTextOk(View view);
        void onClickTextBack(View view);
    }

    public SelectDialogWhite(Context context, SelectDialogWhiteDialogListener listener){
        this.context = context;
        this.listener = listener;
    }


    public void showTsDialog(String msg, String okText){

        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_white_sel);
        // If the user closes the dialog with the back key or by touching outside, neither listener
        // method is called.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        text = (TextView) dialog.findViewById(R.id.ts_dialog_con);
        text.setText(msg);
        text_ok = (TextView) dialog.findViewById(R.id.text_ok);
        text_ok.setText(okText);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time onClickTextOk runs, and the back
                // button below follows the same order.
                dialog.dismiss();
                listener.onClickTextOk(v);
            }
        });
        text_back = (TextView) dialog.findViewById(R.id.text_back);
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickTextBack(v);
            }
        });

    }
}
