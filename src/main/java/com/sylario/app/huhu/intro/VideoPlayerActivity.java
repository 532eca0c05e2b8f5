package com.sylario.app.huhu.intro;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose address comes in the "filename" extra, full screen, with the platform's
 * controls.
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String filename = getIntent().getStringExtra("filename");
        if (filename != null) {
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(filename));
            videoView.start();
        }
    }
}
