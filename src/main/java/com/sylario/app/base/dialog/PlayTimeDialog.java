/*
 * Shows a list of play-time options and highlights the one whose key matches a string.
 * showTsDialog stores the key, looks up the five option views and highlights the match. playTime
 * then saves the current key under "play_time" through PreferencesService and highlights again.
 * Inside this class, selectedTime is assigned only in showTsDialog, and no click listeners are
 * attached, so callers must wire sure_tv, cancel_tv and the option views themselves.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sylario.app.base.tools.PreferencesService;
import com.sylario.app.huhu.R;

public class PlayTimeDialog {
    /**
     * Holds the key of the highlighted option: "no", "1", "20", "30" or "60". Any other value
     * leaves every option in the grey default style.
     */
    private String selectedTime = "1";

    public TextView sure_tv;
    public TextView cancel_tv;
    private Context con;
    public Dialog dialog;
    public TextView ts_dialog_no;
    public TextView ts_dialog_1;
    public TextView ts_dialog_20;
    public TextView ts_dialog_30;
    public TextView ts_dialog_60;

    private PreferencesService pre;

    public PlayTimeDialog(Context context) {
        con = context;
        pre = new PreferencesService(con);
    }

    /**
     * timeToState must be non-null, because setTvColorAndSize calls equals on it.
     */
    public void showTsDialog(String timeToState) {
        selectedTime = timeToState;
        dialog = new Dialog(con, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_play_time);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ts_dialog_no = (TextView) dialog.findViewById(R.id.ts_dialog_no);
        ts_dialog_1 = (TextView) dialog.findViewById(R.id.ts_dialog_1);
        ts_dialog_20 = (TextView) dialog.findViewById(R.id.ts_dialog_20);
        ts_dialog_30 = (TextView) dialog.findViewById(R.id.ts_dialog_30);
        ts_dialog_60 = (TextView) dialog.findViewById(R.id.ts_dialog_60);

        // This call must come after the five lookups, because setDefault uses every option view.
        setTvColorAndSize();

        sure_tv = (TextView) dialog.findViewById(R.id.time_sure_tv);
        cancel_tv = (TextView) dialog.findViewById(R.id.time_cancel_tv);
    }

    /**
     * Needs showTsDialog to have run first, because the highlight step uses option views that are
     * null until then.
     */
    public void playTime() {
        pre.savePreferences("play_time", selectedTime);
        setTvColorAndSize();
    }

    /**
     * Resets every option, then gives only the one equal to selectedTime dark text at 16sp. For
     * example, "30" darkens only ts_dialog_30, and at most one branch can match.
     */
    public void setTvColorAndSize() {
        setDefault();
        if (selectedTime.equals("no")) {
            ts_dialog_no.setTextColor(Color.parseColor("#515151"));
            ts_dialog_no.setTextSize(16);
        } else if (selectedTime.equals("1")) {
            ts_dialog_1.setTextColor(Color.parseColor("#515151"));
            ts_dialog_1.setTextSize(16);
        } else if (selectedTime.equals("20")) {
            ts_dialog_20.setTextColor(Color.parseColor("#515151"));
            ts_dialog_20.setTextSize(16);
        } else if (selectedTime.equals("30")) {
            ts_dialog_30.setTextColor(Color.parseColor("#515151"));
            ts_dialog_30.setTextSize(16);
        } else if (selectedTime.equals("60")) {
            ts_dialog_60.setTextColor(Color.parseColor("#515151"));
            ts_dialog_60.setTextSize(16);
        }
    }

    /**
     * Grey text at 15sp on all five options, so that only the selected one stands out afterward.
     */
    public void setDefault() {
        ts_dialog_no.setTextColor(Color.parseColor("#888888"));
        ts_dialog_no.setTextSize(15);
        ts_dialog_1.setTextColor(Color.parseColor("#888888"));
        ts_dialog_1.setTextSize(15);
        ts_dialog_20.setTextColor(Color.parseColor("#888888"));
        ts_dialog_20.setTextSize(15);
        ts_dialog_30.setTextColor(Color.parseColor("#888888"));
        ts_dialog_30.setTextSize(15);
        ts_dialog_60.setTextColor(Color.parseColor("#888888"));
        ts_dialog_60.setTextSize(15);
    }
}
