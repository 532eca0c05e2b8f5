/*
 * Stand-in for the support library's SpringAnimation (android.support.animation,
 * support-dynamic-animation is not served): moves a view property as a unit mass on the SpringForce
 * would move, starting at rest, using the closed-form motion of a damped spring (under-, critically
 * or over-damped), and ends at the spring's rest position. start() runs the motion on a platform
 * ValueAnimator from the start value set (or the property's present value) until it settles.
 */
package android.support.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class SpringAnimation extends DynamicAnimation {

    /** The motion counts as settled once it stays within this distance of the rest position. */
    private static final float SETTLED_DISTANCE = 0.5f;

    private final View view;
    private final ViewProperty property;
    private SpringForce spring = new SpringForce();
    private Float startValue;
    private ValueAnimator animator;

    public SpringAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce spring) {
        this.spring = spring;
        return this;
    }

    public SpringAnimation setStartValue(float startValue) {
        this.startValue = startValue;
        return this;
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
                property.setValue(view, spring.getFinalPosition());
            }
        });
        animator.start();
    }

    /**
     * The value seconds after the start, when the motion began at from.
     */
    private float valueAt(float from, float seconds) {
        double rest = spring.getFinalPosition();
        double omega = Math.sqrt(spring.getStiffness());
        double zeta = spring.getDampingRatio();
        double offset = from - rest;
        double displacement;
        if (zeta < 1) {
            double omegaDamped = omega * Math.sqrt(1 - zeta * zeta);
            double b = zeta * omega * offset / omegaDamped;
            displacement = Math.exp(-zeta * omega * seconds) * (offset * Math.cos(omegaDamped * seconds) + b * Math.sin(omegaDamped * seconds));
        } else if (zeta == 1) {
            displacement = (offset + omega * offset * seconds) * Math.exp(-omega * seconds);
        } else {
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double slow = -zeta * omega + root;
            double fast = -zeta * omega - root;
            double a = offset * fast / (fast - slow);
            double c = offset - a;
            displacement = a * Math.exp(slow * seconds) + c * Math.exp(fast * seconds);
        }
        return (float) (rest + displacement);
    }

    /**
     * How long the motion from from takes to settle within SETTLED_DISTANCE.
     */
    private long durationMillis(float from) {
        double offset = Math.abs(from - spring.getFinalPosition());
        if (offset <= SETTLED_DISTANCE) {
            return 0;
        }
        double omega = Math.sqrt(spring.getStiffness());
        double zeta = spring.getDampingRatio();
        // the slowest decay rate of the motion's envelope
        double decay = zeta < 1 ? zeta * omega : omega * (zeta - Math.sqrt(zeta * zeta - 1));
        // the critically damped motion carries a factor (1 + omega t), which takes about twice as long
        double margin = zeta == 1 ? 2 : 1;
        return (long) (1000 * margin * Math.log(2 * offset / SETTLED_DISTANCE) / decay);
    }
}
