/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the content a platform shares: title, text, picture or music, link.
 * The stand-in shares nothing, so what is set is not kept.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent extends UMediaObject {

    public BaseShareContent() {
    }

    public BaseShareContent(UMImage image) {
    }

    public void setTitle(String title) {
    }

    public void setShareContent(String shareContent) {
    }

    public void setTargetUrl(String targetUrl) {
    }

    public void setShareImage(UMImage shareImage) {
    }

    public void setShareMedia(UMediaObject shareMedia) {
    }
}
