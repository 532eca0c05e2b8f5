/*
 * Stand-in for the Acp permission helper (com.mylhyl.acp, not served): asks the platform. When
 * ContextCompat.checkSelfPermission says every permission is granted the listener's onGranted runs;
 * otherwise the missing ones are requested from the user (when the context is an Activity) and the
 * listener's onDenied gets them, since no answer of the user reaches this helper.
 */
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private static final int REQUEST_CODE = 0xACB;

    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    /**
     * A helper asking for the given context (an Activity can show the platform's request).
     */
    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
        }
        listener.onDenied(denied);
    }
}
