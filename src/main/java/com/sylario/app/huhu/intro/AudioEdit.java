package com.sylario.app.huhu.intro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Opens one of the user's recordings (the "info" extra) with its title in an editable field.
 */
public class AudioEdit extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText content = new EditText(this);
        setContentView(content);
        HashMap<String, Object> info = (HashMap<String, Object>) getIntent().getSerializableExtra("info");
        if (info != null && info.get("content") != null) {
            content.setText(info.get("content").toString());
        }
    }
}
