/*
 * Serializable holder for one recording-page banner, so it can travel in an Intent or Bundle. Only
 * bannerId, image, opentype and openvar can be read back; content, name, need_login and views have
 * setters only.
 */
package com.sylario.app.huhu.bean;

import java.io.Serializable;

/**
 * A banner of the recording pages: picture, texts and what a tap opens (opentype/openvar).
 */
public class AudioBannerBean implements Serializable {

    /**
     * The only numeric field; counts such as views and the need_login flag are kept as text.
     */
    private int bannerId;
    private String content;
    private String image;
    private String name;
    private String need_login;
    private String opentype;
    private String openvar;
    private String views;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_login(String need_login) {
        this.need_login = need_login;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public String getOpenvar() {
        return openvar;
    }

    public void setOpenvar(String openvar) {
        this.openvar = openvar;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
