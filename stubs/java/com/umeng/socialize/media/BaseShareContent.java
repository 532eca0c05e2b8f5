/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the content a platform shares: title, text, picture or music, link.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent extends UMediaObject {
    private String title;
    private String shareContent;
    private String targetUrl;
    private UMImage shareImage;
    private UMediaObject shareMedia;

    public BaseShareContent() {
    }

    public BaseShareContent(UMImage image) {
        shareImage = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareMedia(UMediaObject shareMedia) {
        this.shareMedia = shareMedia;
    }

    public String getTitle() {
        return title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
