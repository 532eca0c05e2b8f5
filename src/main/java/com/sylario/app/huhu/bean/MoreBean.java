/*
 * Serializable holder for one "more" entry. All six fields are text, counts included, and each has
 * only a setter, so nothing is read back through this class.
 */
package com.sylario.app.huhu.bean;

import java.io.Serializable;

/**
 * An entry of the recording page's "more" list and what a tap opens.
 */
public class MoreBean implements Serializable {

    private String id;
    private String name;
    private String opentype;
    private String openvar;
    private String shownnum;
    private String views;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setOpenvar(String openvar) {
        this.openvar = openvar;
    }

    public void setShownnum(String shownnum) {
        this.shownnum = shownnum;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
