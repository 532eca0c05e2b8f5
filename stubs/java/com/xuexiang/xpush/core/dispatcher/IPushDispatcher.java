/*
 * Stand-in for XPush's IPushDispatcher (com.xuexiang.xpush, not served): carries a push event to the
 * app's XPushReceiver as a broadcast.
 */
package com.xuexiang.xpush.core.dispatcher;

import android.content.Context;
import android.os.Parcelable;

public interface IPushDispatcher {

    void dispatch(Context context, String action, Parcelable data);
}
