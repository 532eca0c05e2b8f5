/*
 * Shows a bottom sheet for picking a timer option and stores the choice in the app-wide
 * BaseApp.SET_TIME rather than passing it to the listener. Each option button writes one code to
 * SET_TIME and calls dismiss, which highlights the matching button, calls onClick(1) on the
 * listener and closes the window. The codes are -1 for time_0, 0 to 9 for collection_1 to
 * collection_10, and 10 to 60 in steps of ten for time_10 to time_60. On opening, initView marks
 * the button for the stored code in blue. The dialog is held in a static field shared by all
 * instances.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

public class DialogPlayMusicTimeSet {
    private Context mContext;
    private DialogListener listener;

    /**
     * The listener only ever receives the value 1, so callers read the actual choice from
     * BaseApp.SET_TIME afterwards.
     */
    public DialogPlayMusicTimeSet(Context context, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
    }


    /**
     * 提示窗口弹出
     */
    public static Dialog dialog;

    /**
     * 弹出提示窗
     */
    public void showTsDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog4);
        dialog.setContentView(R.layout.play_music_set_time_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }


    private TextView text_cancel;

    private TextView time_0;
    private TextView time_10;
    private TextView time_20;
    private TextView time_30;
    private TextView time_40;
    private TextView time_50;
    private TextView time_60;
    private TextView collection_1;
    private TextView collection_2;
    private TextView collection_3;
    private TextView collection_4;
    private TextView collection_5;
    private TextView collection_6;
    private TextView collection_7;
    private TextView collection_8;
    private TextView collection_9;
    private TextView collection_10;

    private void initView() {
        // Pins the window to the bottom at full screen width and removes the decor padding so the
        // sheet meets the screen edges. Unlike the web-view sheet, its height comes from the
        // layout.
        WindowManager.LayoutParams mWindowAttr = dialog.getWindow().getAttributes();
        mWindowAttr.gravity = Gravity.BOTTOM;
        mWindowAttr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mWindowAttr);

        text_cancel = dialog.findViewById(R.id.text_cancel);
        time_0 = dialog.findViewById(R.id.time_0);
        time_10 = dialog.findViewById(R.id.time_10);
        time_20 = dialog.findViewById(R.id.time_20);
        time_30 = dialog.findViewById(R.id.time_30);
        time_40 = dialog.findViewById(R.id.time_40);
        time_50 = dialog.findViewById(R.id.time_50);
        time_60 = dialog.findViewById(R.id.time_60);
        collection_1 = dialog.findViewById(R.id.collection_1);
        collection_2 = dialog.findViewById(R.id.collection_2);
        collection_3 = dialog.findViewById(R.id.collection_3);
        collection_4 = dialog.findViewById(R.id.collection_4);
        collection_5 = dialog.findViewById(R.id.collection_5);
        collection_6 = dialog.findViewById(R.id.collection_6);
        collection_7 = dialog.findViewById(R.id.collection_7);
        collection_8 = dialog.findViewById(R.id.collection_8);
        collection_9 = dialog.findViewById(R.id.collection_9);
        collection_10 = dialog.findViewById(R.id.collection_10);
        // A stored -1 is skipped here, so opening with no timer set leaves every button in its
        // layout style. A stored code with no matching case highlights nothing.
        if (BaseApp.SET_TIME>=0){
            initTime(BaseApp.SET_TIME);
        }
        initClickListener();

    }


    private void initClickListener() {
        // Cancel leaves SET_TIME unchanged but still goes through dismiss. The listener is
        // therefore still told 1, and the current choice is highlighted again.
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The code -1 belongs to time_0. Every other option writes its own code below before
        // closing.
        time_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=-1;
                dismiss();
            }
        });
        collection_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=0;
                dismiss();
            }
        });
        collection_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=1;
                dismiss();
            }
        });
        collection_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=2;
                dismiss();
            }
        });
        collection_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=3;
                dismiss();
            }
        });
        collection_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=4;
                dismiss();
            }
        });
        collection_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=5;
                dismiss();
            }
        });
        collection_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=6;
                dismiss();
            }
        });
        collection_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=7;
                dismiss();
            }
        });
        collection_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=8;
                dismiss();
            }
        });
        collection_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=9;
                dismiss();
            }
        });
        time_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=10;
                dismiss();
            }
        });
        time_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=20;
                dismiss();
            }
        });
        time_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=30;
                dismiss();
            }
        });
        time_40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=40;
                dismiss();
            }
        });
        time_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=50;
                dismiss();
            }
        });
        time_60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.SET_TIME=60;
                dismiss();
            }
        });
    }


    /**
     * Only closes that go through this method notify the listener. The back key and outside
     * touches close the Dialog directly and skip both the highlight and the callback. This method
     * reads the views found by initView, so showTsDialog must have run on this instance first. For
     * example, tapping time_30 sets SET_TIME to 30, then this method turns time_30 blue, calls
     * onClick(1) and closes the window.
     */
    public void dismiss() {
        if (null != dialog) {
            initTime(BaseApp.SET_TIME);
            listener.onClick(1);
            dialog.dismiss();
        }
    }

    /**
     * Maps a stored code to its button and colours that button blue through initBtn. Only time_0
     * is first reset to dark text and the white background; the other buttons keep whatever colour
     * they already have. A code without a case, such as 15, changes nothing beyond that reset.
     */
    private void initTime(int time) {
        time_0.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
        time_0.setBackground(mContext.getResources().getDrawable(R.mipmap.set_time_white_btn));
        switch (time) {
            case -1:
                initBtn(time_0);
                break;
            case 0:
                initBtn(collection_1);
                break;
            case 1:
                initBtn(collection_2);
                break;
            case 2:
                initBtn(collection_3);
                break;
            case 3:
                initBtn(collection_4);
                break;
            case 4:
                initBtn(collection_5);
                break;
            case 5:
                initBtn(collection_6);
                break;
            case 6:
                initBtn(collection_7);
                break;
            case 7:
                initBtn(collection_8);
                break;
            case 8:
                initBtn(collection_9);
                break;
            case 9:
                initBtn(collection_10);
                break;
            case 10:
                initBtn(time_10);
                break;
            case 20:
                initBtn(time_20);
                break;
            case 30:
                initBtn(time_30);
                break;
            case 40:
                initBtn(time_40);
                break;
            case 50:
                initBtn(time_50);
                break;
            case 60:
                initBtn(time_60);
                break;
        }
    }

    /**
     * Changes only the text colour and leaves the background as it is.
     */
    private void initBtn(TextView btn) {
        btn.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
    }

    public interface DialogListener {
        void onClick(int type);

    }

}
