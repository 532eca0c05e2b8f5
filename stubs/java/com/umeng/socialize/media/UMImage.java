/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): a picture to share, from a resource or an address.
 * The stand-in shares nothing, so the picture is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {

    public UMImage(Context context, int resourceId) {
    }

    public UMImage(Context context, String url) {
    }

    public void setTargetUrl(String targetUrl) {
    }
}
