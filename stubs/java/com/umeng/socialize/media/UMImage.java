/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): a picture to share, from a resource or an address.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
    private final Object source;
    private String targetUrl;

    public UMImage(Context context, int resourceId) {
        source = resourceId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public Object getSource() {
        return source;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
