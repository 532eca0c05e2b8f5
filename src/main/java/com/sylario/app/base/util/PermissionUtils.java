package com.sylario.app.base.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions a screen needs, and tells the user which ones were refused.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE_PERMISSIONS = 0x5101;

    private PermissionUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Asks for those of the permissions that are not granted yet; the answer comes to the
     * activity's onRequestPermissionsResult with REQUEST_CODE_PERMISSIONS.
     *
     * @return true when all were granted already
     */
    public static boolean addPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
        return false;
    }

    /**
     * Handles the answer to addPermissions: a toast names the permissions refused.
     */
    public static void OnClickPermissions(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        StringBuilder refused = new StringBuilder();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String name = permissions[i].substring(permissions[i].lastIndexOf('.') + 1);
                refused.append(refused.length() == 0 ? "" : "、").append(name);
            }
        }
        if (refused.length() > 0) {
            Toast.makeText(activity, "未获得权限：" + refused, Toast.LENGTH_SHORT).show();
        }
    }
}
