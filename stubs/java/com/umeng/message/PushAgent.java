/*
 * Stand-in for the old Umeng push SDK (com.umeng.message, not served): switches push on; no push service is reached.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private boolean enabled;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
