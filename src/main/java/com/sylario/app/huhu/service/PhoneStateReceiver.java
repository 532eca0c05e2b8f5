/*
 * On every broadcast it receives, ends with BaseApp.SHOULD_RESTART_STORY_PLAYER false and posts a
 * TestEvent carrying "SERVICE_MUSIC_PAUSE" on the default EventBus for its subscribers.
 */
package com.sylario.app.huhu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 电话状态
 */

public class PhoneStateReceiver extends BroadcastReceiver {


    public PhoneStateReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        // The flag is false afterwards whether or not it was set; the check only skips a write
        // when it already is.
        if (BaseApp.SHOULD_RESTART_STORY_PLAYER) {
            BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        }
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
    }

}
