/*
 * Horizontal progress bar animated by one ObjectAnimator on its progress property plus a view
 * alpha fade; each call to start or complete cancels whatever is running before it begins its own
 * animation.
 */
package com.sylario.app.widget.view.CoolIndicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Thin page-load bar: start() shows it and lets it creep towards 90 %, complete() runs it to the
 * end and fades it out.
 */
public class CoolIndicator extends ProgressBar {
    private static final long CREEP_DURATION = 3000;
    private static final long COMPLETE_DURATION = 300;

    private ObjectAnimator animator;

    public CoolIndicator(Context context) {
        this(context, null);
    }

    public CoolIndicator(Context context, AttributeSet attrs) {
        // Defaults to the platform horizontal style so it draws as a bar; it stays invisible until
        // start.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CoolIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setVisibility(INVISIBLE);
    }

    public void start() {
        cancelAnimation();
        setAlpha(1f);
        setProgress(0);
        setVisibility(VISIBLE);
        // Creeps to nine tenths of max and waits there for complete; with max 100 that is 100 * 9
        // / 10 = 90, reached after 3000 ms and slowing down on the way.
        animator = ObjectAnimator.ofInt(this, "progress", 0, getMax() * 9 / 10);
        animator.setDuration(CREEP_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void complete() {
        cancelAnimation();
        // Runs from wherever the creep got to, so a complete right after start animates only the
        // remaining gap to max.
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), getMax());
        animator.setDuration(COMPLETE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().alpha(0f).setDuration(COMPLETE_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(INVISIBLE);
                    }
                });
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise start the fade of an aborted complete.
            animator.removeAllListeners();
            animator.cancel();
        }
        animate().cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
