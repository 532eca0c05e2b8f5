/*
 * Shows a quiz dialog that cannot be cancelled, with a title and two or three text answers. It
 * marks each tapped answer as right or wrong and reports every tap to a DialogListener by
 * position. showTsDialog builds the dialog on the most recent activity. initView then registers
 * two broadcast receivers on the application context, binds the views and click handlers, and
 * starts the entrance animation. A correct tap locks the answers and calls dismiss, which
 * unregisters both receivers at once and closes the dialog 1.5 seconds later; a closeDialog
 * broadcast closes it immediately instead.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

import pl.droidsonroids.gif.GifImageView;

public class CommonDialogSelectorAnswer {

    private String mTitle = "";
    private String mBtn0 = "";
    private String mBtn1 = "";
    private String mBtn2 = "";
    /**
     * The expected answer is a string, matched by equals against "1", "2" or "3". With any other
     * value no tap is judged correct, so only the closeDialog broadcast can close the dialog.
     */
    private String correctPosition = "1";
    private DialogListener listener;
    /**
     * Static, so all instances share it. Showing a second quiz replaces the reference; a pending
     * dismiss or broadcast acts on each instance's own dialog in mDialog.
     */
    public static Dialog dialog;
    private Dialog mDialog;
    private TextView text_title;
    private FrameLayout fl_interactive_video_selector_right;
    private TextView text_btn_left;
    private TextView text_btn_center;
    private TextView text_btn_right;
    private ImageView img_left;
    private ImageView img_center;
    private ImageView img_right;
    private GifImageView img_play;
    BroadcastReceiveForJava receiver;
    BroadcastReceiveForJava2 receiver2;
    private LinearLayout ll_selector_answer_question;
    private ImageView img_selector_answer_question;
    /**
     * Only a correct tap sets this to false, so every answer handler ignores taps while the close
     * timer runs. Wrong taps leave it true so the user can try again.
     */
    private boolean CLICK_ABLE = true;

    public CommonDialogSelectorAnswer(String mTitle, String mBtn0, String mBtn1, String mBtn2, String correctPosition, DialogListener listener) {
        this.mTitle = mTitle;
        this.mBtn0 = mBtn0;
        this.mBtn1 = mBtn1;
        this.mBtn2 = mBtn2;
        this.correctPosition = correctPosition;
        this.listener = listener;
    }

    public void showTsDialog() {
        // A Dialog's window needs an activity context, so the last activity from ActivityManager
        // is used. Both cancel options are off, so back presses and outside touches do nothing.
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(),
                R.style.MyDialog1);
        mDialog = dialog;
        dialog.setContentView(R.layout.dialog_interactive_video_selector_answer_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Any exception during view setup, including the animation, is logged, and the dialog is
        // then not shown.
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    private void initView() {
        // Both receivers are registered on the application context, so they stay active until
        // dismiss or the closeDialog receiver removes them.
        initBroadCast();
        initBroadCast2();
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        text_btn_left = (TextView) dialog.findViewById(R.id.text_interactive_video_selector_left);
        text_btn_center = (TextView) dialog.findViewById(R.id.text_interactive_video_selector_center);
        text_btn_right = (TextView) dialog.findViewById(R.id.text_interactive_video_selector_right);
        fl_interactive_video_selector_right = (FrameLayout) dialog.findViewById(R.id.fl_interactive_video_selector_right);
        ll_selector_answer_question = (LinearLayout) dialog.findViewById(R.id.ll_selector_answer_question);
        img_selector_answer_question = (ImageView) dialog.findViewById(R.id.img_selector_answer_question);
        img_left = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_left);
        img_center = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_center);
        img_right = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_right);
        img_play = (GifImageView) dialog.findViewById(R.id.img_question_video_play);
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 4 marks the play control. The tap switches the icon to the animated
                // GIF, and a later stopGif broadcast restores the still icon.
                img_play.setImageResource(R.mipmap.interactive_video_selector_title_gif);
                listener.onClick(4);
            }
        });
        text_title.setText(mTitle);

        text_btn_left.setText(mBtn0);
        text_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each answer handler clears the previous mark and reports its position before
                // judging it. It then shows its own mark and either locks and closes on a match,
                // or turns green and stays open. Example: with correctPosition "2", tapping left
                // reports 1 and turns it green. Tapping center next clears left, reports 2, shows
                // the correct icon, turns blue and starts the close.
                if (CLICK_ABLE){
                    resetAnswer();
                    listener.onClick(1);
                    img_left.setVisibility(View.VISIBLE);
                    if (correctPosition.equals("1")){
                        CLICK_ABLE = false;
                        img_left.setImageResource(R.mipmap.interactive_video_selector_correct_icon);
                        text_btn_left.setBackgroundResource(R.drawable.interactive_video_selector_blue_btn_bg);
                        dismiss();
                    }else {
                        text_btn_left.setBackgroundResource(R.drawable.interactive_video_selector_green_btn_bg);
                    }
                }
            }
        });

        text_btn_center.setText(mBtn1);
        text_btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CLICK_ABLE){
                    resetAnswer();
                    listener.onClick(2);
                    img_center.setVisibility(View.VISIBLE);
                    if (correctPosition.equals("2")){
                        CLICK_ABLE = false;
                        img_center.setImageResource(R.mipmap.interactive_video_selector_correct_icon);
                        text_btn_center.setBackgroundResource(R.drawable.interactive_video_selector_blue_btn_bg);
                        dismiss();
                    }else {
                        text_btn_center.setBackgroundResource(R.drawable.interactive_video_selector_green_btn_bg);
                    }
                }
            }
        });

        // An empty third label hides the whole right-hand container and attaches no right handler,
        // which gives a two-answer quiz.
        if (!mBtn2.isEmpty()){
            text_btn_right.setText(mBtn2);
            text_btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CLICK_ABLE){
                        resetAnswer();
                        listener.onClick(3);
                        img_right.setVisibility(View.VISIBLE);
                        if (correctPosition.equals("3")){
                            CLICK_ABLE = false;
                            img_right.setImageResource(R.mipmap.interactive_video_selector_correct_icon);
                            text_btn_right.setBackgroundResource(R.drawable.interactive_video_selector_blue_btn_bg);
                            dismiss();
                        }else {
                            text_btn_right.setBackgroundResource(R.drawable.interactive_video_selector_green_btn_bg);
                        }
                    }
                }
            });
        } else {
            fl_interactive_video_selector_right.setVisibility(View.GONE);
        }

        startMyAnim(ll_selector_answer_question);
        startMyAnim(img_selector_answer_question);

    }

    /**
     * Hides all three marks and restores the white background on all three buttons, so only the
     * latest tap is shown.
     */
    private void resetAnswer() {
        img_left.setVisibility(View.GONE);
        img_center.setVisibility(View.GONE);
        img_right.setVisibility(View.GONE);
        text_btn_left.setBackgroundResource(R.drawable.interactive_video_selector_white_btn_bg);
        text_btn_center.setBackgroundResource(R.drawable.interactive_video_selector_white_btn_bg);
        text_btn_right.setBackgroundResource(R.drawable.interactive_video_selector_white_btn_bg);
    }

    private void startMyAnim(View view) {
        // The cast needs the anim resource's root to be a scale animation. Otherwise the
        // ClassCastException reaches showTsDialog, which catches and logs it.
        ScaleAnimation myAnimation_Scale = (ScaleAnimation) AnimationUtils.loadAnimation(BaseApp.context, R.anim.anim_selector_dialog_rotate);
        view.startAnimation(myAnimation_Scale);
    }

    public void dismiss() {
        // The 1500 ms wait keeps the correct mark and blue background visible before closing; the
        // 500 ms ticks do nothing. The timer closes mDialog, this instance's own dialog, even if a
        // newer quiz has replaced the static field.
        new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }.start();
        // The receivers are removed at once, not after the timer, so broadcasts sent during the
        // wait are not handled. If the closeDialog receiver has already removed them,
        // unregisterReceiver throws an IllegalArgumentException, which is caught here.
        try {
            BaseApp.context.unregisterReceiver(receiver);
            BaseApp.context.unregisterReceiver(receiver2);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void initBroadCast(){
        receiver = new BroadcastReceiveForJava();
        //创建IntentFilter对象
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.play.video.stop.gif");
        //注册Receiver
        filter.setPriority(999);
        // Priority 999 only matters for ordered broadcasts, where it moves this receiver toward
        // the front.
        BaseApp.context.registerReceiver(receiver, filter);
    }

    private void initBroadCast2(){
        receiver2 = new BroadcastReceiveForJava2();
        //创建IntentFilter对象
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.play.video.stoptoast.dialog");
        //注册Receiver
        filter.setPriority(999);
        BaseApp.context.registerReceiver(receiver2, filter);
    }

    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent ==null) {
                return;
            }
            // getIntExtra defaults to -1, so only an explicit closeDialog value of 1 acts; a
            // missing or different value is ignored.
            if (intent.getIntExtra("closeDialog", -1)==1){

                try {
                    // Unlike dismiss, this closes the dialog at once with no delay. It removes
                    // both receivers first so neither fires again.
                    if (mDialog!=null){
                        BaseApp.context.unregisterReceiver(receiver);
                        BaseApp.context.unregisterReceiver(receiver2);
                        mDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent ==null) {
                return;
            }
            // Only a stopGif value of 1 restores the still title icon; a missing extra defaults to
            // -1 and is ignored.
            if (intent.getIntExtra("stopGif", -1)==1){
                img_play.setImageResource(R.mipmap.interactive_video_selector_title_icon);
            }
        }
    }

    public interface DialogListener {

        /**
         * Positions 1, 2 and 3 are the left, center and right answers, sent on every tap whether
         * right or wrong; 4 is the play control.
         */
        void onClick(int position);

    }
}
