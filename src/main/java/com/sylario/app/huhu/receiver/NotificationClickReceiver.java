/*
 * Handles a notification tap by reading the push JSON that JPushBroadcastReceiver cached under
 * "JPush". It copies that JSON into a string map and hands both the map and the raw JSON to
 * PushNotifyClick.startActivity. With nothing cached, the tap does nothing.
 */
package com.sylario.app.huhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    private Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("NotificationClickReceiver:---------------onReceive");
        mContext = context;
        initPushObj();
    }
    private void initPushObj() {
        JSONObject pushObj = BaseApp.cache.getAsJSONObject("JPush");
        if (pushObj!=null ){
            HashMap<String,Object> map = new HashMap<>();
            try {
                Iterator<String> sIterator = pushObj.keys();
                while(sIterator.hasNext()){
                    String key = sIterator.next();
                    // getString coerces each value, so nested objects arrive in the map as their
                    // JSON text.
                    String value = pushObj.getString(key);
                    map.put(key,value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Navigation still runs if copying stopped early, using the keys copied so far.
            PushNotifyClick.startActivity(mContext, map, pushObj.toString());

        }
    }
}
