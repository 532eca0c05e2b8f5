/*
 * Stand-in for XPush's XPushReceiver (com.xuexiang.xpush, not served): the app's push receiver. A
 * notification-click broadcast from XPush.transmitNotificationClick reaches onNotificationClick; the
 * other callbacks are there for the app to override, and no push service here calls them.
 */
package com.xuexiang.xpush.core.receiver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xuexiang.xpush.entity.XPushCommand;
import com.xuexiang.xpush.entity.XPushMsg;

public class XPushReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_CLICK = "com.xuexiang.xpush.core.action.RECEIVE_NOTIFICATION_CLICK";
    public static final String KEY_DATA = "com.xuexiang.xpush.core.data";

    private static final String TAG = "XPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            XPushMsg msg = intent.getParcelableExtra(KEY_DATA);
            onNotificationClick(context, msg);
        }
    }

    public void onNotificationClick(Context context, XPushMsg msg) {
        Log.d(TAG, "notification click: " + msg);
    }

    public void onMessageReceived(Context context, XPushMsg msg) {
        Log.d(TAG, "message: " + msg);
    }

    public void onNotification(Context context, XPushMsg msg) {
        Log.d(TAG, "notification: " + msg);
    }

    public void onCommandResult(Context context, XPushCommand command) {
        Log.d(TAG, "command: " + command.getDescription());
    }
}
