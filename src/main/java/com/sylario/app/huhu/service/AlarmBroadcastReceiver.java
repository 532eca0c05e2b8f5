/*
 * Starts PickerService when a broadcast with the com.sylario.app.sendAlarmEveryday action arrives;
 * broadcasts with any other action are ignored.
 */
package com.sylario.app.huhu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.base.Utils.L;

/**
 * 每日闹钟广播
 */

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.sylario.app.sendAlarmEveryday".equals(intent.getAction())) {
            Intent sendIntent = new Intent(context,
                    PickerService.class);
            // A failure to start the service is logged rather than propagated out of onReceive.
            try {
                context.startService(sendIntent);
            } catch (Exception e) {
                L.e(e.getMessage());
            }

        }
    }
}
