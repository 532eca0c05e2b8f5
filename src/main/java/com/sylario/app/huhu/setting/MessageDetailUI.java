/*
 * Shows one message from the message list: onCreate stacks a title and a content text view and
 * fills them from the "info" map extra.
 */
package com.sylario.app.huhu.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * One message of the message list: its title and its content (the "info" extra).
 */
public class MessageDetailUI extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        TextView content = new TextView(this);
        page.addView(title);
        page.addView(content);
        setContentView(page);
        HashMap<String, Object> info = (HashMap<String, Object>) getIntent().getSerializableExtra("info");
        // Without the extra both views stay empty.
        if (info != null) {
            title.setText(String.valueOf(info.get("title")));
            // The content is rendered from HTML markup; a missing key shows as the text "null",
            // since String.valueOf turns a null into that word.
            content.setText(Html.fromHtml(String.valueOf(info.get("content"))));
        }
    }
}
