/*
 * Spins the image around its own centre with an endless linear animation. A flag records whether
 * it is turning, and toggle() reads that flag to choose between starting and stopping.
 */
package com.sylario.app.huhu.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The record-like cover of the player: turns round while a story plays.
 */
public class RotationImageView extends ImageView {

    private boolean playing;

    public RotationImageView(Context context) {
        super(context);
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startAnimate() {
        // The pivot is half the view's width and half its height, so the image turns in place. One
        // full turn takes 10 seconds at an even speed and repeats without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(10000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
        playing = true;
    }

    public void stopAnimate() {
        // clearAnimation removes the rotation, so the image returns to its upright angle rather
        // than pausing where it was.
        clearAnimation();
        playing = false;
    }

    public void toggle() {
        if (playing) {
            stopAnimate();
        } else {
            startAnimate();
        }
    }
}
