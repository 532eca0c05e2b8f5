/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): a piece of music to share.
 */
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {
    private final String url;
    private String title;
    private String author;
    private String thumb;

    public UMusic(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
