/*
 * Routes several broadcast actions. Player controls become EventBus TestEvent messages, one action
 * starts PlayMusicService, package events are only logged, and connectivity changes are tracked.
 * On "close" it also saves the playing story's position through SPUtils, keyed by the story id.
 * TYPE remembers the last network kind, so a log line appears only when the kind changes, and
 * losing the network posts a pause event.
 */
package com.sylario.app.huhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.base.Utils.L;

import org.greenrobot.eventbus.EventBus;

public class NetChangedReceiver extends BroadcastReceiver {
    /**
     * Holds "WIFI", "MOBILE" or "NULL"; it lives on this receiver instance and lasts only as long
     * as that object.
     */
    public String TYPE = "NULL";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent!=null) {
            // A switch on a String calls hashCode on it, so the action must be non-null here.
            switch (intent.getAction()){
                case "play":
                    // "play" toggles playback: a playing player is asked to pause and an idle one
                    // to start. With no player, the broadcast is ignored.
                    if(PlayMusicService.storyPlayer!=null){
                        if (PlayMusicService.storyPlayer.isPlaying()) {
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                        } else {
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        }
                    }
                    break;
                case "last":
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_LAST"));
                    break;
                case "next":
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_NEXT"));
                    break;
                case "close":
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_STOP"));
                    // The position is saved only when both a story and a player exist, and it is
                    // stored under the story's "id" value as its key.
                    if (PlayMusicService.story != null && PlayMusicService.storyPlayer!=null) {
                        SPUtils.setParam(BaseApp.context, PlayMusicService.story.get("id").toString(), PlayMusicService.storyPlayer.getCurrentPosition());
                    }
                    break;
                case "PlayMusicService":
                    // A failure to start the service, such as a background start restriction, is
                    // only logged.
                    try {
                        context.startService(new Intent(context, PlayMusicService.class));
                    }catch (Exception e){
                        L.e(e.getMessage());
                    }
                    break;
                case "android.intent.action.PACKAGE_ADDED":
                    L.i("1111111111111111111111111111111111111111111");
                    break;
                case "android.intent.action.PACKAGE_REPLACED":
                    L.i("2222222222222222222222222222222222222222222");
                    break;
                case "android.intent.action.PACKAGE_REMOVED":
                    L.i("3333333333333333333333333333333333333333333");
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        //获取ConnectivityManager对象对应的NetworkInfo对象
                        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        //获取NetworkInfo对象
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                        // Connected WiFi or mobile updates TYPE and logs only on a change. Other
                        // connected network types leave TYPE as it was.
                        if (networkInfo != null && networkInfo.isConnected()) {
                            //WIFI
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                if (!TYPE.equals("WIFI")) {
                                    TYPE = "WIFI";
                                    L.i("当前WiFi连接可用 ");
                                }

                            }
                            // 移动数据
                            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (!TYPE.equals("MOBILE")) {
                                    TYPE = "MOBILE";
                                    L.i("当前移动网络连接可用 ");
                                }

                            }
                        } else {
                            // Losing connectivity resets TYPE so the next connection logs again,
                            // and asks the player to pause.
                            TYPE = "NULL";
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                            L.i("当前没有网络连接，请确保你已经打开网络");
                        }
                    }
                    break;


                default:
                    break;
            }
        }

    }
}
