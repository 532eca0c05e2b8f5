/*
 * Stand-in for XPush (com.xuexiang.xpush, not served): keeps the push client and the dispatcher the app
 * sets, registers through the client, and turns a notification click handed to it into the broadcast
 * the app's XPushReceiver gets: through the dispatcher set, or else as a broadcast within the app.
 */
package com.xuexiang.xpush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xpush.core.IPushClient;
import com.xuexiang.xpush.core.dispatcher.IPushDispatcher;
import com.xuexiang.xpush.core.receiver.impl.XPushReceiver;
import com.xuexiang.xpush.entity.XPushMsg;

import java.util.Map;

public final class XPush {

    private static IPushClient pushClient;
    private static IPushDispatcher pushDispatcher;

    private XPush() {
    }

    public static void init(Application application, IPushClient client) {
        pushClient = client;
        client.init(application);
    }

    public static void setIPushDispatcher(IPushDispatcher dispatcher) {
        pushDispatcher = dispatcher;
    }

    public static void register() {
        pushClient.register();
    }

    public static void transmitNotificationClick(Context context, int notifyId, String title, String content, String extraMsg,
                                                 Map<String, String> keyValue) {
        XPushMsg msg = new XPushMsg(notifyId, title, content, extraMsg, keyValue);
        if (pushDispatcher != null) {
            pushDispatcher.dispatch(context, XPushReceiver.ACTION_NOTIFICATION_CLICK, msg);
            return;
        }
        Intent intent = new Intent(XPushReceiver.ACTION_NOTIFICATION_CLICK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XPushReceiver.KEY_DATA, msg);
        context.sendBroadcast(intent);
    }
}
