/*
 * Holds one row of the tb_video table, mapped through ORMLite annotations so a DAO can create,
 * update, query and delete it. Each column is a private field with a plain getter and setter, and
 * only id and loading are ints while every other column, even count-like ones, is a String.
 * DownLoadUtils moves a row through a download by changing state, loading and filename and saving
 * it back, and the class is Serializable.
 */
package com.sylario.app.base.ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 数据库实体类
 */
@DatabaseTable(tableName = "tb_video")
public class Video implements Serializable{

    /**
     * Generated key: the database assigns it when the row is created; DownLoadUtils also uses its
     * string form as the key in GlobalBeans.cache.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "story_id")
    private String story_id;
    @DatabaseField(columnName = "vip")
    private String vip;
    @DatabaseField(columnName = "cate_id")
    private String cate_id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "catename")
    private String catename;
    /**
     * Starts as the remote URL that DownLoadUtils opens; when a download finishes it is
     * overwritten with the local path of the saved .mp3 file.
     */
    @DatabaseField(columnName = "filename")
    private String filename;
    @DatabaseField(columnName = "content")
    private String content;
    /**
     * Bytes written so far; SeekDownload uses it both as the start of the HTTP Range and as the
     * file seek offset, so it must match what is already on disk.
     */
    @DatabaseField(columnName = "loading")
    private int loading;
    /**
     * Download status read and written by DownLoadUtils: "0" before any bytes arrive, "1" once the
     * first chunk is received, and "2" after the stream ends.
     */
    @DatabaseField(columnName = "state")
    private String state;
    @DatabaseField(columnName = "view_num")
    private String view_num;
    @DatabaseField(columnName = "image1")
    private String image1;
    @DatabaseField(columnName = "duration")
    private String duration;
    @DatabaseField(columnName = "ident")
    private String ident;
    /**
     * Used by DownLoadUtils as the action string of the broadcast sent when a download completes.
     */
    @DatabaseField(columnName = "actname")
    private String actname;
    @DatabaseField(columnName = "istry")
    private String istry;
    
    /**
     * No-argument constructor, which ORMLite needs to build objects from query results.
     */
    public Video() {
    }

	/**
	 * Sets all sixteen columns in one call, with parameters in the same order as the field
	 * declarations.
	 */
	public Video(int id, String story_id, String vip, String cate_id,
			String title, String catename, String filename, String content,
			int loading, String state, String view_num, String image1,
			String duration, String ident, String actname, String istry) {
		super();
		this.id = id;
		this.story_id = story_id;
		this.vip = vip;
		this.cate_id = cate_id;
		this.title = title;
		this.catename = catename;
		this.filename = filename;
		this.content = content;
		this.loading = loading;
		this.state = state;
		this.view_num = view_num;
		this.image1 = image1;
		this.duration = duration;
		this.ident = ident;
		this.actname = actname;
		this.istry = istry;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getStory_id() {
		return story_id;
	}


	public void setStory_id(String story_id) {
		this.story_id = story_id;
	}


	public String getVip() {
		return vip;
	}


	public void setVip(String vip) {
		this.vip = vip;
	}


	public String getCate_id() {
		return cate_id;
	}


	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getCatename() {
		return catename;
	}


	public void setCatename(String catename) {
		this.catename = catename;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getFilename() {
		return filename;
	}


	public void setFilename(String filename) {
		this.filename = filename;
	}


	public int getLoading() {
		return loading;
	}


	public void setLoading(int loading) {
		this.loading = loading;
	}


	public String getState() {
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


	public String getView_num() {
		return view_num;
	}


	public void setView_num(String view_num) {
		this.view_num = view_num;
	}


	public String getImage1() {
		return image1;
	}


	public void setImage1(String image1) {
		this.image1 = image1;
	}


	public String getDuration() {
		return duration;
	}


	public void setDuration(String duration) {
		this.duration = duration;
	}


	public String getIdent() {
		return ident;
	}


	public void setIdent(String ident) {
		this.ident = ident;
	}


	public String getActname() {
		return actname;
	}


	public void setActname(String actname) {
		this.actname = actname;
	}


	public String getIstry() {
		return istry;
	}


	public void setIstry(String istry) {
		this.istry = istry;
	}


	/**
	 * Builds a debug string of the columns in a fixed order; istry is not included, and story_id
	 * and vip are the only string columns printed without quotes.
	 */
	@Override
	public String toString() {
		return "Video{" +
				"id="+id +
				",story_id="+story_id +
				",vip="+vip +
                ", cate_id='" + cate_id + '\'' +
                ", title='" + title + '\'' +
                ", filename='" + filename + '\'' +
                ", catename='" + catename + '\'' +
                ", content='" + content + '\'' +
                ", loading=" + loading +
                ", state='" + state + '\'' +
                ", view_num='" + view_num + '\'' +
                ", image1='" + image1 + '\'' +
                ", duration='" + duration + '\'' +
                ", ident='" + ident + '\'' +
                ", actname='"+ actname + '\'' +
                '}';
    }
}
