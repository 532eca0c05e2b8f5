/*
 * Asks whether to keep a recording that has just finished. OK stores the "has_red_packet_audio"
 * session flag as "1", broadcasts the file_url action with a "cancel" extra of "0", and closes;
 * Cancel only closes. When the flag is already "1", the prompt text says the earlier audio will be
 * replaced. As in the start dialog, the dialog reference is static and each showTsDialog replaces
 * it.
 */
package com.sylario.app.huhu.dialog.record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

public class RSoundRecordSubmitDialog {

    private Context context;
    public static Dialog dialog = null;
    private TextView text_ok, text_cancel, text_content;
    /**
     * Holds "0" when the broadcast is sent, since OK sets it just before sending.
     */
    private String CANCEL = "";

    public RSoundRecordSubmitDialog(Context context) {
        this.context = context;
    }

    /**
     * 自定义的dialog
     */
    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Cancelable and closable by touching outside; either way nothing is stored or broadcast.
        dialog.setContentView(R.layout.dialog_sound_record_layout);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void initView() {
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        // Otherwise the layout's own text is left in place.
        if (SessionUtil.getValueString("has_red_packet_audio").equals("1")) {
            text_content.setText("确定后覆盖原有语音");
        }
        text_ok = (TextView) dialog.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CANCEL = "0";
                // The flag is stored before the broadcast, so a later dialog already shows the
                // replace prompt.
                SessionUtil.setValueString("has_red_packet_audio", "1");
                sendBroadCast();
                dismiss();
            }
        });
        text_cancel = (TextView) dialog.findViewById(R.id.text_cancel);
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without broadcasting or changing the stored flag.
                CANCEL = "1";
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void sendBroadCast() {
        Intent intent = new Intent();
        // The extra is read as a string, so receivers of this action get "0" from the OK path.
        intent.setAction("com.sylario.app.widget.view.record.red.packet.file_url.broadcast");
        intent.putExtra("cancel", CANCEL);
        context.sendBroadcast(intent);
    }
}
