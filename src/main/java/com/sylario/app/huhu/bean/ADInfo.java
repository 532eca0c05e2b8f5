package com.sylario.app.huhu.bean;

import java.io.Serializable;

/**
 * One banner picture: its address and its position (as text) in the banner.
 */
public class ADInfo implements Serializable {

    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
