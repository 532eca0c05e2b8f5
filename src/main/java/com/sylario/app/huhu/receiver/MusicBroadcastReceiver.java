/*
 * Turns media-button broadcasts into player actions for next, play/pause and previous. It works on
 * the shared PlayerService.mMediaPlayer and sends commands to PlayerService and LockService. To
 * locate the current story it matches the "id" of the cached "current_story_temp" against the
 * cached "current_story_list". Next and previous then ask PlayerService to switch to that index
 * plus or minus one. When no player exists yet, it sends a PLAY_MAG start request with a position
 * instead, and LockService.state is set to 1 when playback runs and 0 when paused.
 */
package com.sylario.app.huhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.service.LockService;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.huhu.constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理耳机/锁屏下的媒体按键广播：Intent.ACTION_MEDIA_BUTTON
 * <p/>
 * 同一按键需收到两次才执行一次操作。
 */
public class MusicBroadcastReceiver extends BroadcastReceiver {

    /**
     * One counter shared by NEXT, PLAY_PAUSE and PREVIOUS. One NEXT event followed by one
     * PLAY_PAUSE event therefore reaches 2 in the PLAY_PAUSE branch and toggles playback. It is
     * reset to 0 only after an action runs.
     */
    public static int num = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The key event is read before the action is checked, and getKeyCode below assumes the
        // extra is present for every MEDIA_BUTTON broadcast.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // MEDIA_BUTTON 广播
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            int keyCode = event.getKeyCode();
            if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                num++;
                // The event's down/up action is never checked, so the down and up broadcasts of
                // one press typically count as the two events needed here.
                if (num == 2) {
                    LockService.state = 1;
                    L.i("下一首" + ":" + String.valueOf(keyCode) + "     " + num);
                    //发送下一首指令并更新列表
                    if (null != PlayerService.mMediaPlayer) {

                        ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("current_story_list");
                        HashMap<String, Object> story_info_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");

                        int currentPosition = -1;
                        if (null != story_info_temp) {
                            // The position is stored under id and title joined together, e.g. id
                            // 12 and title "Moon" give the key "12Moon".
                            String keyitem = story_info_temp.get("id").toString() + story_info_temp.get("title").toString();

                            GlobalBeans.cache.put(keyitem, PlayerService.mMediaPlayer.getCurrentPosition());
                        }

                        if (null != dataListTmp) {
                            // The loop does not stop at a match, so if ids repeat the last
                            // matching index wins. Ids are compared as strings, so an Integer 5 in
                            // the list matches "5".
                            for (int i = 0; i < dataListTmp.size(); i++) {
                                if (null != story_info_temp
                                        && String.valueOf(dataListTmp.get(i).get("id")).equals(story_info_temp.get("id").toString())) {
                                    currentPosition = i;
                                    L.i("当前播放的故事position......" + i);
                                }
                            }
                        }


                        // If the current story is not in the list, nothing is sent, but num is
                        // still reset below.
                        if (-1 != currentPosition) {
                            L.i("xiayishou");
                            Intent intent0 = new Intent(context, LockService.class);
                            context.startService(intent0);

                            Intent intent_play = new Intent(context, PlayerService.class);
                            intent_play.putExtra("MSG", AppConstant.PlayerMag.PLAY_STORY_CHANGE_LOCK);
                            // No range check is made here: for the last of 10 stories (index 9)
                            // this sends 10.
                            intent_play.putExtra("change_position", currentPosition + 1);
                            intent_play.putExtra("story_type_lock", "next");
                            context.startService(intent_play);
                        }
                    } else {

                        // 如果播放器尚未初始化   需要初始化播放器
                        L.i("播放器未初始化");
                        // Same search as the branch above, but no playback position is saved
                        // because there is no player to read it from.
                        ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("current_story_list");
                        HashMap<String, Object> story_info_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");

                        int currentPosition = -1;
                        if (null != dataListTmp) {
                            for (int i = 0; i < dataListTmp.size(); i++) {
                                if (null != story_info_temp
                                        && String.valueOf(dataListTmp.get(i).get("id")).equals(story_info_temp.get("id").toString())) {
                                    currentPosition = i;
                                    L.i("当前播放的故事position......" + i);
                                }
                            }
                        }
                        // 启动锁屏service
                        Intent intent0 = new Intent(context, LockService.class);
                        context.startService(intent0);
                        // 发送intent
                        Intent intent_play = new Intent(context, PlayerService.class);
                        intent_play.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
                        // A story that is not found gives -1 + 1 = 0, so the start request names
                        // the first story.
                        intent_play.putExtra("currentPosition", currentPosition + 1);
                        context.startService(intent_play);

                    }

                    num = 0;
                }
            }
            if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
                num++;
                if (num == 2) {
                    L.i(String.valueOf(keyCode) + "    " + num);
                    L.i("暂停或播放" + ":" + String.valueOf(keyCode));

                    // With a live player, pause and resume act on it directly instead of going
                    // through PlayerService.
                    if (null != PlayerService.mMediaPlayer) {
                        if (PlayerService.mMediaPlayer.isPlaying()) {
                            PlayerService.mMediaPlayer.pause();
                            LockService.state = 0;
                        } else {
                            PlayerService.mMediaPlayer.start();
                            LockService.state = 1;
                        }
                    } else {
                        // 如果播放器尚未初始化   需要初始化播放器
                        LockService.state = 1;
                        ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("current_story_list");
                        HashMap<String, Object> story_info_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");

                        int currentPosition = -1;
                        if (null != dataListTmp) {
                            for (int i = 0; i < dataListTmp.size(); i++) {
                                if (null != story_info_temp
                                        && String.valueOf(dataListTmp.get(i).get("id")).equals(story_info_temp.get("id").toString())) {
                                    currentPosition = i;
                                    L.i("当前播放的故事position......" + i);
                                }
                            }
                        }
                        // 发送intent
                        Intent intent_play = new Intent(context, PlayerService.class);
                        intent_play.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
                        // Unlike next and previous, the found index is sent unchanged, and it is
                        // -1 when the story is not found.
                        intent_play.putExtra("currentPosition", currentPosition);
                        context.startService(intent_play);
                    }

                    //开启锁屏service
                    Intent intent0 = new Intent(context, LockService.class);
                    // LockService is started after both the live-player and the uninitialised
                    // branch.
                    context.startService(intent0);

                    num = 0;
                }
            }
            // This key is only logged and does not change num.
            if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                L.i("3:" + String.valueOf(keyCode));
            }
            if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
                num++;
                if (num == 2) {
                    LockService.state = 1;
                    L.i("上一首" + ":" + String.valueOf(keyCode));
                    //发送上一首指令并更新列表
                    if (null != PlayerService.mMediaPlayer) {

                        // Here story_info_temp is used without a null check. An exception is
                        // caught and logged, so nothing is sent, yet num is still reset at the
                        // end.
                        try {

                            ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("current_story_list");
                            HashMap<String, Object> story_info_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
                            int currentPosition = -1;
                            String keyitem = story_info_temp.get("id").toString() + story_info_temp.get("title").toString();
                            GlobalBeans.cache.put(keyitem, PlayerService.mMediaPlayer.getCurrentPosition());
                            if (null != dataListTmp) {
                                for (int i = 0; i < dataListTmp.size(); i++) {
                                    if (null != story_info_temp
                                            && String.valueOf(dataListTmp.get(i).get("id")).equals(story_info_temp.get("id").toString())) {
                                        currentPosition = i;
                                        L.i("当前播放的故事position......" + i);
                                    }
                                }
                            }

                            if (-1 != currentPosition) {
                                L.i("xiayishou");
                                Intent intent0 = new Intent(context, LockService.class);
                                context.startService(intent0);

                                Intent intent_play = new Intent(context, PlayerService.class);
                                intent_play.putExtra("MSG", AppConstant.PlayerMag.PLAY_STORY_CHANGE_LOCK);
                                // For the first story (index 0), this sends -1.
                                intent_play.putExtra("change_position", (currentPosition - 1));
                                intent_play.putExtra("story_type_lock", "last");
                                context.startService(intent_play);
                            }
                        } catch (Exception e) {
                            L.i(e.toString());
                        }
                    } else {
                        // 如果播放器尚未初始化   需要初始化播放器
                        L.i("播放器未初始化");
                        ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("current_story_list");
                        HashMap<String, Object> story_info_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");

                        int currentPosition = -1;
                        if (null != dataListTmp) {
                            for (int i = 0; i < dataListTmp.size(); i++) {
                                if (null != story_info_temp
                                        && String.valueOf(dataListTmp.get(i).get("id")).equals(story_info_temp.get("id").toString())) {
                                    currentPosition = i;
                                    L.i("当前播放的故事position......" + i);
                                }
                            }
                        }
                        // 启动锁屏service
                        Intent intent0 = new Intent(context, LockService.class);
                        context.startService(intent0);
                        // 发送intent
                        Intent intent_play = new Intent(context, PlayerService.class);
                        intent_play.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
                        // This is -2 when the story is not found and -1 when it is at index 0.
                        intent_play.putExtra("currentPosition", currentPosition - 1);
                        context.startService(intent_play);
                    }
                    num = 0;
                }

            }

            // Stop is only logged and leaves num and the player unchanged.
            if (KeyEvent.KEYCODE_MEDIA_STOP == keyCode) {
                L.i("5:" + String.valueOf(keyCode));
            }
        }
    }
}
