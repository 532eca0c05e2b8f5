package com.sylario.app.jobs;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylario.app.AppHost;

import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** A user's hand on the screens: find a label, tap, come back to a screen. */
final class Screens {

    private Screens() {
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view (or the clickable view holding it); the looper then runs what the tap posted. */
    static void tap(AppHost host, View view) {
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.settle();
    }

    static void tap(AppHost host, Activity activity, String label) {
        tap(host, find(activity.getWindow().getDecorView(), label));
    }

    /** The screen comes back to the front (the one above it closed). */
    static void resume(AppHost host, Activity activity) {
        host.settle();
        for (ActivityController<? extends Activity> controller : host.activities) {
            if (controller.get() == activity) controller.pause().resume();
        }
        host.settle();
    }
}
