/*
 * Stand-in for the old Umeng push SDK (com.umeng.message, not served): no push service is reached, so switching push on does nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void enable() {
    }
}
