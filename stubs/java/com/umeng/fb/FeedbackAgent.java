/*
 * Stand-in for the old Umeng feedback SDK (com.umeng.fb, not served): no feedback service is
 * reached; sync and the reply push do nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void openFeedbackPush() {
    }
}
