/*
 * Stand-in for XPush's PushUtils (com.xuexiang.xpush, not served): reads a JSON object into a map of
 * its keys and values as text. Text that is empty or not a JSON object gives an empty map.
 */
package com.xuexiang.xpush.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PushUtils {

    private PushUtils() {
    }

    public static Map<String, String> json2Map(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Log.w("PushUtils", "not a JSON object: " + json, e);
        }
        return map;
    }
}
