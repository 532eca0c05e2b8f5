/*
 * Stand-in for the support library's DynamicAnimation (android.support.animation,
 * support-dynamic-animation is not served): an animation of one view property whose motion follows a
 * physical model; start() runs it on a platform ValueAnimator from the start value set (or the
 * property's present value) until it settles.
 */
package android.support.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    private final View view;
    private final ViewProperty property;
    private Float startValue;
    private ValueAnimator animator;

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        this.startValue = startValue;
        return (T) this;
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        final float from = startValue != null ? startValue : property.getValue(view);
        property.setValue(view, from);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(durationMillis(from));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                property.setValue(view, valueAt(from, animation.getCurrentPlayTime() / 1000f));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                property.setValue(view, restValue());
            }
        });
        animator.start();
    }

    /**
     * The value seconds after the start, when the motion began at from.
     */
    abstract float valueAt(float from, float seconds);

    /**
     * The value the motion settles at.
     */
    abstract float restValue();

    /**
     * How long the motion from from takes to settle within a pixel.
     */
    abstract long durationMillis(float from);

    /**
     * A view property an animation can drive.
     */
    public abstract static class ViewProperty {

        private final String name;

        ViewProperty(String name) {
            this.name = name;
        }

        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);

        @Override
        public String toString() {
            return name;
        }
    }
}
