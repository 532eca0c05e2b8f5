/*
 * Serializable holder for one banner. content, image, opentype and openvar are stored; only
 * content and image have getters, so name, opentype and openvar are written but not read through
 * this class.
 */
package com.sylario.app.huhu.bean;

import java.io.Serializable;

/**
 * A banner: name, text, picture and what a tap opens (opentype/openvar).
 */
public class BannerBean implements Serializable {

    private String name;
    private String content;
    private String image;
    private String opentype;
    private String openvar;

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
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

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setOpenvar(String openvar) {
        this.openvar = openvar;
    }
}
