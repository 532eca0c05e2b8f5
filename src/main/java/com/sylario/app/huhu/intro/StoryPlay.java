/*
 * Plays the audio of one story. onCreate keeps the "info" map in the static story_info and builds
 * a title and a play/pause button. It then prepares a MediaPlayer in the background from the map's
 * "filename". Playback starts once preparation finishes, each button press toggles pause and
 * resume, and onDestroy releases the player. story_info outlives the screen, so the story lists
 * can read which story was last opened.
 */
package com.sylario.app.huhu.intro;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays one story (the "info" extra: its "title" and "filename") with a play/pause button.
 * story_info is the story last opened here, which the story lists mark as playing.
 */
public class StoryPlay extends Activity {

    public static HashMap<String, Object> story_info;

    private MediaPlayer player;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Only a launch carrying "info" replaces story_info; without it the screen reopens the
        // story stored by the previous launch.
        if (extras != null && extras.containsKey("info")) {
            story_info = (HashMap<String, Object>) extras.getSerializable("info");
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        final Button playPause = new Button(this);
        page.addView(title);
        page.addView(playPause);
        setContentView(page);
        // With no story or no filename the screen stays blank and player stays null, which is why
        // onDestroy checks it.
        if (story_info == null || story_info.get("filename") == null) {
            return;
        }
        title.setText(String.valueOf(story_info.get("title")));
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(story_info.get("filename").toString());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    playPause.setText("暂停");
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            title.setText("播放失败");
        }
        // prepareAsync returns at once and onPrepared runs later on this thread's looper, after
        // onCreate ends, so the button first reads "播放" and switches to "暂停" when playback starts.
        playPause.setText("播放");
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    playPause.setText("播放");
                } else {
                    player.start();
                    playPause.setText("暂停");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
