/*
 * Stand-in for the support library's SpringForce (android.support.animation, support-dynamic-animation
 * is not served): a spring's stiffness, damping ratio and rest position. SpringAnimation moves the
 * value as a unit mass on this spring would move.
 */
package android.support.animation;

public final class SpringForce {

    private float stiffness = 1500f;
    private float dampingRatio = 0.5f;
    private float finalPosition;

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getStiffness() {
        return stiffness;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public float getFinalPosition() {
        return finalPosition;
    }
}
