/*
 * Stand-in for the support library's DynamicAnimation (android.support.animation,
 * support-dynamic-animation is not served): holds the view property that SpringAnimation, the one
 * animation the app runs, moves: TRANSLATION_Y.
 */
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation {

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    /**
     * A view property an animation can drive.
     */
    public abstract static class ViewProperty {

        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }
}
