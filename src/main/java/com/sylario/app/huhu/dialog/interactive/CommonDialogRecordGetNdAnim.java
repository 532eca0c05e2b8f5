/*
 * Shows a non-cancelable animated overlay that closes after three seconds or when the icon is
 * tapped, and reports 1 to DialogListener either way. initView drops the content layout in with a
 * spring animation, starts rotations on the two images and starts a 3-second timer. IS_CLOSED
 * stops the timer from reporting again once a tap has already reported. dismiss() closes the
 * dialog stored in the static field.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

public class CommonDialogRecordGetNdAnim {
    /**
     * Static and shared by all instances, so dismiss() on any instance closes the most recently
     * created dialog.
     */
    public static Dialog dialog;

    private RelativeLayout rl_layout;

    private SpringForce springForce;
    private SpringAnimation springAnimation;

    private ImageView img_nd_bg, img_nd;

    private boolean IS_CLOSED = false;

    private DialogListener listener;

    public interface DialogListener {
        public void onClick(int type);
    }

    public CommonDialogRecordGetNdAnim(DialogListener listener) {
        this.listener = listener;
    }

    public void showTsDialog() {

        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_interactive_video_record_get_nd_anim_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        try {
            initView();
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {

        rl_layout = (RelativeLayout) dialog.findViewById(R.id.rl_layout);
        // The layout starts 1000 pixels above its resting place. Because the damping ratio of 0.75
        // is below 1, it overshoots slightly before settling at translationY 0.
        springForce = new SpringForce().setDampingRatio(0.75f).setStiffness(200f).setFinalPosition(0);
        springAnimation = new SpringAnimation(rl_layout, DynamicAnimation.TRANSLATION_Y).setSpring(springForce).setStartValue(-1000f);
        springAnimation.start();

        img_nd_bg = (ImageView) dialog.findViewById(R.id.img_interactive_video_record_nd_bg);
        img_nd = (ImageView) dialog.findViewById(R.id.img_interactive_video_record_nd);

        LinearInterpolator lin = new LinearInterpolator();
        Animation rotate_nd_bg = AnimationUtils.loadAnimation(BaseApp.context, R.anim.rotate_anim_nd_bg);
        Animation rotate_nd = AnimationUtils.loadAnimation(BaseApp.context, R.anim.rotate_anim_nd);
        rotate_nd_bg.setInterpolator(lin);
        if (rotate_nd_bg != null) {
            img_nd_bg.startAnimation(rotate_nd_bg);
        }
        // img_nd_bg starts rotating at once, while img_nd only has the animation attached; with no
        // start time set, the animation runs from the view's next drawn frame.
        if (rotate_nd != null) {
            img_nd.setAnimation(rotate_nd);
        }


        // This timer is local and never cancelled, so onFinish always runs after 3 seconds. onTick
        // does nothing, because only the end of the 3 seconds matters.
        CountDownTimer timer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Without this flag, a tap followed by the end of the timer would report 1 twice.
                if (!IS_CLOSED) {
                    listener.onClick(1);
                    dismiss();
                }
            }
        };
        timer.start();

        img_nd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
                IS_CLOSED = true;
                dismiss();
            }
        });


    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
