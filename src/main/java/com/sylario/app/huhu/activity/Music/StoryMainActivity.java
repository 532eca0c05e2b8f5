/*
 * Runs the base activity setup and inflates the story main layout; it keeps no state and handles
 * no input of its own.
 */
package com.sylario.app.huhu.activity.Music;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.huhu.R;

public class StoryMainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_story_main);


    }
}
