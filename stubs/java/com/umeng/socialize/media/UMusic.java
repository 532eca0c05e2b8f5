/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): a piece of music to share.
 * The stand-in shares nothing, so what is set is not kept.
 */
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {

    public UMusic(String url) {
    }

    public void setTitle(String title) {
    }

    public void setAuthor(String author) {
    }

    public void setThumb(String thumb) {
    }
}
