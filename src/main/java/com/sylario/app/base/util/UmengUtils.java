package com.sylario.app.base.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng statistics: the pages the user sees and the account that logged in.
 */
public class UmengUtils {

    private UmengUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void onResumeToFragment(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPauseToFragment(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onLogin(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }
}
