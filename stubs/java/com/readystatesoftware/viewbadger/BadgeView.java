/*
 * Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger, not served): a small
 * TextView laid over the corner of the view it is given; show()/hide() switch it on and off.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private final View target;
    private int marginHorizontal;
    private int marginVertical;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setVisibility(GONE);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginHorizontal = horizontal;
        marginVertical = vertical;
    }

    public void show() {
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.setLayoutParams(target.getLayoutParams());
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(target);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END);
            badgeParams.setMargins(0, marginVertical, marginHorizontal, 0);
            container.addView(this, badgeParams);
            parent.addView(container, index);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
