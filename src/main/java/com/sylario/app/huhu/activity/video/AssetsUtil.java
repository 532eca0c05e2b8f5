package com.sylario.app.huhu.activity.video;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Helpers for the casting device lists.
 */
public class AssetsUtil {

    /**
     * Whether info names the same device as selected: the same object, or the same device name.
     * A null selection contains nothing.
     */
    public static boolean isContains(LelinkServiceInfo selected, LelinkServiceInfo info) {
        if (selected == null || info == null) {
            return false;
        }
        if (selected == info) {
            return true;
        }
        return selected.getName() != null && selected.getName().equals(info.getName());
    }
}
