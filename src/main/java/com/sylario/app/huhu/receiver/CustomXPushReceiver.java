/*
 * Extends the XPush receiver so that each callback first runs the base handling and then logs the
 * message or command. A notification click also navigates: when the clicked message carries a
 * non-empty extra string, that JSON is parsed into a map and passed, together with the raw string,
 * to PushNotifyClick.startActivity. The other callbacks do nothing beyond logging.
 */
package com.sylario.app.huhu.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xpush.core.receiver.impl.XPushReceiver;
import com.xuexiang.xpush.entity.XPushCommand;
import com.xuexiang.xpush.entity.XPushMsg;
import com.xuexiang.xpush.util.PushUtils;

import java.util.HashMap;

public class CustomXPushReceiver  extends XPushReceiver {
    @Override
    public void onNotificationClick(Context context, XPushMsg xPushMsg) {
        super.onNotificationClick(context, xPushMsg);
        Log.e("Deeplink", " onNotificationClick: 我裂开了！---  " +xPushMsg.toString());
        // A missing or empty extra skips navigation, but the base click handling above has still
        // run.
        if (xPushMsg!=null && !TextUtils.isEmpty(xPushMsg.getExtraMsg())) {
            PushNotifyClick.startActivity(context, (HashMap) PushUtils.json2Map( xPushMsg.getExtraMsg()),xPushMsg.getExtraMsg());
        }
    }

    @Override
    public void onMessageReceived(Context context, XPushMsg xPushMsg) {
        super.onMessageReceived(context, xPushMsg);
        Log.e("Deeplink", " onMessageReceived = " + xPushMsg.toString());
    }

    @Override
    public void onNotification(Context context, XPushMsg xPushMsg) {
        super.onNotification(context, xPushMsg);
        Log.e("Deeplink", " onNotification = " + xPushMsg.toString());

    }

    @Override
    public void onCommandResult(Context context, XPushCommand xPushCommand) {
        super.onCommandResult(context, xPushCommand);
        Log.e("Deeplink", " onCommandResult = " + xPushCommand.getDescription());
    }
}
