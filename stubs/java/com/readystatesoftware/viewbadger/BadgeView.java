/*
 * Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger, not served): the
 * badge TextView for a view. The app only ever hides it (it never calls show()), so it is never laid
 * over the view and its margin is not kept; hide() keeps it gone.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setVisibility(GONE);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
    }

    public void hide() {
        setVisibility(GONE);
    }
}
