package com.sylario.app.huhu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The oldest version's Application: keeps itself in mDemoApp and, once init() ran, the screen in
 * front (getActivity(), the target of the player's and the push's notifications). The manifest's
 * Application is the current version's BaseApp.
 */
public class MspApp extends Application {

    public static MspApp mDemoApp;

    private Activity activity;
    private boolean watching;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void init() {
        mDemoApp = this;
        if (watching) {
            return;
        }
        watching = true;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                activity = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            public void onActivityDestroyed(Activity a) {
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }
}
