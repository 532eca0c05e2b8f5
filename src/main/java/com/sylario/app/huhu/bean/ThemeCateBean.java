/*
 * Serializable theme record, so it can be cached and put in bundles. id and new_story have setters
 * only, while the other fields can be both read and written. The ids and counts are ints and the
 * texts and picture addresses are Strings.
 */
package com.sylario.app.huhu.bean;

import java.io.Serializable;

/**
 * A theme (album): ids, name, texts, pictures and counts; kept in the cache and handed on in bundles.
 */
public class ThemeCateBean implements Serializable {

    /**
     * Has no getter; read code uses cateId or ident instead.
     */
    private int id;
    private int cateId;
    private String ident;
    private String name;
    private String content;
    private String image;
    private String imageShare;
    /**
     * An int flag stored as given; this class gives its values no meaning.
     */
    private int is_download;
    private int likeNum;
    private int storyNum;
    /**
     * Write-only through this class: there is no getter.
     */
    private int new_story;

    public void setId(int id) {
        this.id = id;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getName() {
        return name;
    }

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

    public String getImageShare() {
        return imageShare;
    }

    public void setImageShare(String imageShare) {
        this.imageShare = imageShare;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getStoryNum() {
        return storyNum;
    }

    public void setStoryNum(int storyNum) {
        this.storyNum = storyNum;
    }

    public void setNew_story(int new_story) {
        this.new_story = new_story;
    }
}
