/*
 * Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback, not served): no feedback page
 * or service is reached, so the app key and page settings it is given are not kept and opening the
 * feedback page does nothing.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public class FeedbackAPI {

    public static void initAnnoy(Application application, String key) {
    }

    public static void setUICustomInfo(Map<String, String> info) {
    }

    public static void openFeedbackActivity(Activity activity) {
    }
}
