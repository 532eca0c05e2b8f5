package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.huhu.R;

/**
 * Tells the user that a story is for members or must be bought; "pay" goes to the caller's
 * listener (which opens the payment screen), "cancel", back or an outside touch close it.
 */
public class VipPayDialog extends Dialog {

    public interface PayDialogListener {
        void onClickPay(View view);
    }

    private final PayDialogListener listener;

    public VipPayDialog(Context context, PayDialogListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_vip_pay);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView pay = (TextView) findViewById(R.id.vip_pay_go);
        TextView cancel = (TextView) findViewById(R.id.vip_pay_cancel);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                VipPayDialog.this.listener.onClickPay(view);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
