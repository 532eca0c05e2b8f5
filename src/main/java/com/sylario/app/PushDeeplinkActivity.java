/*
 * Opens from a push-notification deep link, reads the title, content, extraMsg and keyValue query
 * parameters and passes them to XPush as a notification click. It finishes immediately in both
 * branches, so it never shows a screen.
 */
package com.sylario.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.util.PushUtils;

public class PushDeeplinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Log.e("Deeplink", "IntentUri-----  " + uri);
        if (uri != null) {

            String title = uri.getQueryParameter("title");
            String content = uri.getQueryParameter("content");
            String extraMsg = uri.getQueryParameter("extraMsg");
            String keyValue = uri.getQueryParameter("keyValue");
            Log.e("Deeplink", " XPush.transmitNotificationClick --- sdasdas : " + uri.getQueryParameter("key-value"));
            // keyValue is a JSON string that PushUtils.json2Map turns into the extra map.
            XPush.transmitNotificationClick(this, -1, title, content, extraMsg, PushUtils.json2Map(keyValue));
            finish();
        } else {
            finish();
        }
    }
}
