/*
 * Shows a three-choice age picker over the given activity and reports the outcome through
 * DialogListener. showTsDialog builds the dialog, hooks the cancel path, lets initView label and
 * wire the views, then shows it. Each tap ends in selectAge or the close handler, and both dismiss
 * before notifying. The Dialog lives in a static field, so every instance and its dismiss() act on
 * the most recently built one.
 */
package com.sylario.app.huhu.dialog.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

/**
 * Age group picker of the home feed: 0-2岁 (age id "1"), 3-5岁 ("2"), 6+岁 ("3"). A pick is stored
 * with SessionUtil.setAgeId and the listener hears 1; closing without a pick gives 0.
 */
public class SelectAgesDialog {

    public static Dialog dialog;

    // 按钮点击回调
    public interface DialogListener {
        void onClick(int agesId);//1-age selected,0-closed
    }

    private Activity activity;
    private DialogListener listener;
    private TextView text_age_one, text_age_two, text_age_three;
    private ImageView img_close;

    public SelectAgesDialog(Activity activity, DialogListener listener) {
        this.activity = activity;
        // The listener is called without a null check, so it must not be null.
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(activity, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_select_ages_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back or an outside touch cancels the dialog and fires this. A plain dismiss() does not
        // fire an OnCancelListener, so the close icon reports 0 itself and selectAge does not also
        // report 0.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onClick(0);
            }
        });
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // A missing view in the layout throws from initView; the error is logged and the
            // dialog stays hidden.
            L.e(e.getMessage());
        }
    }

    private void initView() {
        text_age_one = (TextView) dialog.findViewById(R.id.text_age_one);
        text_age_two = (TextView) dialog.findViewById(R.id.text_age_two);
        text_age_three = (TextView) dialog.findViewById(R.id.text_age_three);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        text_age_one.setText("0-2岁");
        text_age_two.setText("3-5岁");
        text_age_three.setText("6+岁");
        text_age_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAge("1");
            }
        });
        text_age_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAge("2");
            }
        });
        text_age_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAge("3");
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(0);
            }
        });
    }

    private void selectAge(String ageId) {
        // The id is stored before the listener hears 1, so a listener that reads the age id from
        // the session already sees the new value.
        SessionUtil.setAgeId(ageId);
        dismiss();
        listener.onClick(1);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
