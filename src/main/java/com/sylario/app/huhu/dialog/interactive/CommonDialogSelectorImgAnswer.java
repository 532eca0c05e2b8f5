/*
 * Shows a quiz dialog that cannot be cancelled, whose two or three answers are images loaded with
 * Glide. It marks each tapped image as right or wrong and reports every tap to a DialogListener by
 * position. showTsDialog registers two broadcast receivers on the application context and builds
 * the dialog on the most recent activity; initView then loads the images and binds the click
 * handlers. A correct tap locks the answers and calls dismiss, which removes both receivers and
 * closes the dialog after 1.5 seconds, while a closeDialog broadcast closes it at once. The play
 * control and a stopGif broadcast switch its icon between animated and still.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.widget.view.GlideRoundTransform;

import pl.droidsonroids.gif.GifImageView;

public class CommonDialogSelectorImgAnswer {

    private String mTitle = "";
    private String mBtn0 = "";
    private String mBtn1 = "";
    private String mBtn2 = "";
    /**
     * Compared as a string against "1", "2" and "3". A value outside these never matches, which
     * leaves the closeDialog broadcast as the only way to close the dialog.
     */
    private String correctPosition = "1";
    private DialogListener listener;
    /**
     * Static, so all instances share it. A newer quiz replaces the reference; pending closes
     * and broadcasts act on each instance's own dialog in mDialog.
     */
    public static Dialog dialog;
    private Dialog mDialog;
    private TextView text_title;
    private RelativeLayout rl_interactive_video_selector_right;
    private ImageView img_btn_left;
    private ImageView img_btn_center;
    private ImageView img_btn_right;
    private ImageView img_left;
    private ImageView img_center;
    private ImageView img_right;
    private GifImageView img_play;
    BroadcastReceiveForJava receiver;
    BroadcastReceiveForJava2 receiver2;
    /**
     * Only a correct tap clears this, which stops every image handler from reacting during the 1.5
     * s close delay.
     */
    private boolean CLICK_ABLE = true;

    public CommonDialogSelectorImgAnswer(String mTitle, String mBtn0, String mBtn1, String mBtn2, String correctPosition, DialogListener listener) {
        this.mTitle = mTitle;
        this.mBtn0 = mBtn0;
        this.mBtn1 = mBtn1;
        this.mBtn2 = mBtn2;
        this.correctPosition = correctPosition;
        this.listener = listener;
    }

    public void showTsDialog() {
        // Receivers are registered before the dialog is created. A closeDialog broadcast arriving
        // in between finds no dialog for this instance yet and is ignored.
        initBroadCast();
        initBroadCast2();
        // The dialog is attached to the most recent activity because its window needs an activity
        // context. The cancel options are off, so only a correct tap or the broadcast closes it.
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(),
                R.style.MyDialog1);
        mDialog = dialog;
        dialog.setContentView(R.layout.dialog_interactive_video_selector_img_answer_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Any failure in initView is logged, and the dialog is then not shown.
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
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        img_btn_left = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_img0);
        img_btn_center = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_img1);
        img_btn_right = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_img2);
        rl_interactive_video_selector_right = (RelativeLayout) dialog.findViewById(R.id.rl_interactive_video_selector_right);
        img_left = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_left);
        img_center = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_center);
        img_right = (ImageView) dialog.findViewById(R.id.img_interactive_video_selector_right);
        img_play = (GifImageView) dialog.findViewById(R.id.img_question_video_play);
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the play control reports position 4 and shows the animated GIF until a
                // stopGif broadcast switches it back.
                img_play.setImageResource(R.mipmap.interactive_video_selector_title_gif);
                listener.onClick(4);
            }
        });
        text_title.setText(mTitle);
        // The x14 dimension, converted to pixels, is the corner radius for all three answer
        // images.
        int roundPixel= BaseApp.context.getResources().getDimensionPixelSize(R.dimen.x14);
        // Each mBtn value is the image source for its answer. CenterCrop runs before the rounding
        // transform, so the corners are rounded on the final cropped image. The application
        // context ties these loads to the app rather than to the activity.
        Glide.with(BaseApp.context)
                .load(mBtn0)
                .transform(new CenterCrop(BaseApp.context),new GlideRoundTransform(BaseApp.context,roundPixel))
                .into(img_btn_left);
        img_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every image answer follows the same pattern. It resets the marks, reports its
                // position whether right or wrong, and shows its own mark. It then locks and
                // closes on a match, or turns green and stays open. Example: with correctPosition
                // "3", tapping the center image reports 2 and turns it green. Tapping the right
                // image then reports 3, shows the correct icon and starts the close.
                if (CLICK_ABLE){
                    resetAnswer();
                    listener.onClick(1);
                    img_left.setVisibility(View.VISIBLE);
                    if (correctPosition.equals("1")){
                        CLICK_ABLE = false;
                        img_left.setImageResource(R.mipmap.interactive_video_selector_correct_icon);
                        img_btn_left.setBackgroundResource(R.drawable.interactive_video_selector_blue_btn_bg);
                        dismiss();
                    }else {
                        img_btn_left.setBackgroundResource(R.drawable.interactive_video_selector_green_btn_bg);
                    }
                }
            }
        });

        Glide.with(BaseApp.context)
                .load(mBtn1)
                .transform(new CenterCrop(BaseApp.context),new GlideRoundTransform(BaseApp.context,roundPixel))
                .into(img_btn_center);
        img_btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CLICK_ABLE){
                    resetAnswer();
                    listener.onClick(2);
                    img_center.setVisibility(View.VISIBLE);
                    if (correctPosition.equals("2")){
                        CLICK_ABLE = false;
                        img_center.setImageResource(R.mipmap.interactive_video_selector_correct_icon);
                        img_btn_center.setBackgroundResource(R.drawable.interactive_video_selector_blue_btn_bg);
                        dismiss();
                    }else {
                        img_btn_center.setBackgroundResource(R.drawable.interactive_video_selector_green_btn_bg);
                    }
                }
            }
        });
        // This load runs even when mBtn2 is empty; the check below then hides its container.
        Glide.with(BaseApp.context)
                .load(mBtn2)
                .transform(new CenterCrop(BaseApp.context),new GlideRoundTransform(BaseApp.context,roundPixel))
                .into(img_btn_right);

        // With an empty third source, the right-hand container is hidden and no click handler is
        // set, which leaves two answers.
        if (!mBtn2.isEmpty()){
            img_btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CLICK_ABLE){
                        resetAnswer();
                        listener.onClick(3);
                        img_right.setVisibility(View.VISIBLE);
                        if (correctPosition.equals("3")){
                            CLICK_ABLE = false;
                            img_right.setImageResource(R.mipmap.interactive_video_selector_correct_icon);
                            img_btn_right.setBackgroundResource(R.drawable.interactive_video_selector_blue_btn_bg);
                            dismiss();
                        }else {
                            img_btn_right.setBackgroundResource(R.drawable.interactive_video_selector_green_btn_bg);
                        }
                    }
                }
            });

        } else {
            rl_interactive_video_selector_right.setVisibility(View.GONE);
        }

    }

    /**
     * Hides all marks and sets all image backgrounds to white before a new tap is judged, so only
     * one answer is highlighted at a time.
     */
    private void resetAnswer() {
        img_left.setVisibility(View.GONE);
        img_center.setVisibility(View.GONE);
        img_right.setVisibility(View.GONE);
        img_btn_left.setBackgroundResource(R.drawable.interactive_video_selector_white_btn_bg);
        img_btn_center.setBackgroundResource(R.drawable.interactive_video_selector_white_btn_bg);
        img_btn_right.setBackgroundResource(R.drawable.interactive_video_selector_white_btn_bg);
    }

    public void dismiss() {
        // The 1.5 s delay lets the correct icon and blue background be seen before the dialog
        // closes; the 500 ms ticks are empty. The timer closes mDialog, so a newer quiz held in
        // the static field stays open.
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
        // The receivers are removed at once rather than after the delay. If a closeDialog
        // broadcast has already removed them, unregisterReceiver throws an
        // IllegalArgumentException, which is caught and printed.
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
        // Priority 999 places the receiver early only for ordered broadcasts; for normal
        // broadcasts it has no effect.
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
            // Acts only when closeDialog is exactly 1; getIntExtra returns -1 for a missing extra.
            if (intent.getIntExtra("closeDialog", -1)==1){

                try {
                    // Closes at once, skipping the delay in dismiss. Both receivers are removed
                    // before the dialog closes, so this instance stops reacting to either action.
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
            // A stopGif value of 1 swaps the animated play GIF back to the still icon.
            if (intent.getIntExtra("stopGif", -1)==1){
                img_play.setImageResource(R.mipmap.interactive_video_selector_title_icon);
            }
        }
    }


    public interface DialogListener {

        /**
         * Receives 1 to 3 for the left, center and right images on every tap, and 4 for the play
         * control.
         */
        void onClick(int position);

    }
}
