/*
 * Stand-in for XPush's IPushClient (com.xuexiang.xpush, not served): a push channel that XPush sets up
 * and registers.
 */
package com.xuexiang.xpush.core;

import android.content.Context;

public interface IPushClient {

    void init(Context context);

    void register();
}
