package com.sylario.app.huhu.bean;

import java.io.Serializable;

/**
 * A recommended entry of the recording page: picture, name, where it opens (opentype/openvar) and
 * how often it was heard.
 */
public class TuiJianBean implements Serializable {

    private String image;
    private String name;
    private String opentype;
    private String openvar;
    private String views;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
