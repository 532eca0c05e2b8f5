/*
 * Maps one row of table tb_down to a plain object through ORMLite annotations, so that a DAO built
 * for this class can create, query and update rows whose columns match the fields one for one.
 * Every column except the generated key holds text, and each field is public and also has a getter
 * and setter. The columns are the same as those of Listen's table, except that this table has
 * is_put_on where Listen has date. The class implements Serializable, so a whole record can be
 * passed through Java serialization.
 */
package com.sylario.app.base.Ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ormlite
 *
 */
@DatabaseTable(tableName = "tb_down")
public class Down  implements Serializable{

    /**
     * ORMLite fills this integer key itself when a row is created and writes it back into the
     * object. On a new instance it stays at the int default 0 until the insert. It is the table's
     * primary key, not the id column below.
     */
    @DatabaseField(generatedId = true)
    public int generatedId;

    /**
     * This text id is an ordinary column with no unique or id flag, so the table itself will
     * accept two rows with the same value. Any uniqueness has to come from the code that inserts
     * the rows.
     */
    @DatabaseField(columnName = "id")
    public String id;

    @DatabaseField(columnName = "cate_id")
    public String cate_id;

    @DatabaseField(columnName = "title")
    public String title;

    @DatabaseField(columnName = "introduction")
    public String introduction;

    @DatabaseField(columnName = "vip")
    public String vip;

    @DatabaseField(columnName = "isvideo")
    public String isvideo;

    @DatabaseField(columnName = "filename")
    public String filename;

    @DatabaseField(columnName = "outfilename")
    public String outfilename;

    @DatabaseField(columnName = "image")
    public String image;

    @DatabaseField(columnName = "content")
    public String content;

    /**
     * Stored as text, like view_num, duration and story_num, so an ORDER BY on this column
     * compares characters and puts "10" before "9".
     */
    @DatabaseField(columnName = "size")
    public String size ;

    @DatabaseField(columnName = "view_num")
    public String view_num ;

    @DatabaseField(columnName = "duration")
    public String duration ;

    @DatabaseField(columnName = "istry")
    public String  istry ;

    @DatabaseField(columnName = "islogin")
    public String islogin ;

    @DatabaseField(columnName = "canbuy")
    public String canbuy ;

    @DatabaseField(columnName = "cate_name")
    public String cate_name ;
    @DatabaseField(columnName = "cate_introduction")
    public String cate_introduction ;

    @DatabaseField(columnName = "story_num")
    public String story_num ;

    @DatabaseField(columnName = "cate_image")
    public String cate_image ;


    @DatabaseField(columnName = "broadcast_link")
    public String broadcast_link ;



    @DatabaseField(columnName = "listenTag")
    public String listenTag ;

    @DatabaseField(columnName = "downTag")
    public String downTag;

    @DatabaseField(columnName = "isbuy")
    public String isbuy;


    /**
     * Only tb_down has this column. The explicit columnName string, not the field name, decides
     * the column, so renaming the field keeps the column, while editing the string points the
     * field at a different one.
     */
    @DatabaseField(columnName = "is_put_on")
    public String is_put_on;

    /**
     * These accessors only read and write the public fields. ORMLite works on the fields directly
     * by default, so a value assigned without the setter is still persisted.
     */
    public String getIs_put_on() {
        return is_put_on;
    }

    public void setIs_put_on(String is_put_on) {
        this.is_put_on = is_put_on;
    }

    /**
     * The class declares no constructor, so ORMLite builds each queried row through the implicit
     * no-argument constructor. Adding a constructor with parameters means also declaring an empty
     * one, or loading rows fails.
     */
    public int getGeneratedId() {
        return generatedId;
    }

    public void setGeneratedId(int generatedId) {
        this.generatedId = generatedId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getOutfilename() {
        return outfilename;
    }

    public void setOutfilename(String outfilename) {
        this.outfilename = outfilename;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIstry() {
        return istry;
    }

    public void setIstry(String istry) {
        this.istry = istry;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getCanbuy() {
        return canbuy;
    }

    public void setCanbuy(String canbuy) {
        this.canbuy = canbuy;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_introduction() {
        return cate_introduction;
    }

    public void setCate_introduction(String cate_introduction) {
        this.cate_introduction = cate_introduction;
    }

    public String getStory_num() {
        return story_num;
    }

    public void setStory_num(String story_num) {
        this.story_num = story_num;
    }

    public String getCate_image() {
        return cate_image;
    }

    public void setCate_image(String cate_image) {
        this.cate_image = cate_image;
    }

    public String getBroadcast_link() {
        return broadcast_link;
    }

    public void setBroadcast_link(String broadcast_link) {
        this.broadcast_link = broadcast_link;
    }

    public String getListenTag() {
        return listenTag;
    }

    public void setListenTag(String listenTag) {
        this.listenTag = listenTag;
    }

    public String getDownTag() {
        return downTag;
    }

    public void setDownTag(String downTag) {
        this.downTag = downTag;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }
}
