/*
 * Stand-in for XPush's Android26PushDispatcherImpl (com.xuexiang.xpush, not served): sends each push
 * event as an explicit broadcast to the given receiver class, since Android 8 delivers no implicit
 * broadcast to receivers declared in the manifest.
 */
package com.xuexiang.xpush.core.dispatcher.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.xuexiang.xpush.core.dispatcher.IPushDispatcher;
import com.xuexiang.xpush.core.receiver.impl.XPushReceiver;

public class Android26PushDispatcherImpl implements IPushDispatcher {

    private final Class<? extends XPushReceiver> receiverClass;

    public Android26PushDispatcherImpl(Class<? extends XPushReceiver> receiverClass) {
        this.receiverClass = receiverClass;
    }

    @Override
    public void dispatch(Context context, String action, Parcelable data) {
        Intent intent = new Intent(action);
        intent.setClass(context, receiverClass);
        intent.putExtra(XPushReceiver.KEY_DATA, data);
        context.sendBroadcast(intent);
    }
}
