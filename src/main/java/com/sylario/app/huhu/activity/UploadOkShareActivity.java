/*
 * Builds a scrolling success screen in code, without a layout resource. It holds a centered title,
 * one text line for each prize map in the "ls" extra, and a button that closes the activity. Each
 * prize line shows the map's "name" and, on a second line, its "introduction"; a missing value
 * prints as nothing.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylario.app.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上传成功：shown after an activity video is uploaded, with the prizes of the activity the server
 * listed ("ls": name and introduction of each).
 */
public class UploadOkShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked. A null or absent extra skips the prize lines and leaves only the
        // title and the button.
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("ls");

        // 16dp converted to pixels, e.g. 32 at density 2.0. Prize lines use half of it as top
        // padding.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("上传成功");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(title);
        if (ls != null) {
            for (HashMap<String, Object> prize : ls) {
                TextView line = new TextView(this);
                line.setPadding(0, pad / 2, 0, 0);
                Object name = prize.get("name");
                Object introduction = prize.get("introduction");
                // A prize with only an introduction starts with a newline: a null name and
                // introduction "A" give "\nA".
                line.setText((name == null ? "" : name.toString())
                        + (introduction == null ? "" : "\n" + introduction));
                content.addView(line);
            }
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(done);
        ScrollView root = new ScrollView(this);
        root.addView(content);
        setContentView(root);
    }
}
