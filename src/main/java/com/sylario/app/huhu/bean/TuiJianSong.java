/*
 * Serializable holder for one recording in the lists, read and written field by field through its
 * getters and setters. Only sso_id and canpraise are ints; the other fields are text, including
 * the numbers (views, duration, praise and count) and createTime, so a caller must parse them
 * before doing arithmetic or sorting.
 */
package com.sylario.app.huhu.bean;

import java.io.Serializable;

/**
 * A recording shown in the recording lists: who made it, for which theme, its file and counts.
 */
public class TuiJianSong implements Serializable {

    /**
     * Int, unlike cate_id, which is kept as text.
     */
    private int sso_id;
    private String cate_id;
    private String content;
    private String icon;
    private String img;
    private String nickname;
    private String filename;
    private String views;
    private String duration;
    private String praise;
    private String count;
    /**
     * An int flag stored as given; this class gives its values no meaning.
     */
    private int canpraise;
    private String createTime;

    public int getSso_id() {
        return sso_id;
    }

    public void setSso_id(int sso_id) {
        this.sso_id = sso_id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCanpraise() {
        return canpraise;
    }

    public void setCanpraise(int canpraise) {
        this.canpraise = canpraise;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
