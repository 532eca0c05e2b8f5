/*
 * Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback, not served): it keeps the
 * app key and the page settings it is given; no feedback page or service is reached, so opening the
 * feedback page does nothing.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public class FeedbackAPI {
    private static String appKey;
    private static Map<String, String> uiCustomInfo;

    public static void initAnnoy(Application application, String key) {
        appKey = key;
    }

    public static void setUICustomInfo(Map<String, String> info) {
        uiCustomInfo = info;
    }

    public static void openFeedbackActivity(Activity activity) {
    }
}
