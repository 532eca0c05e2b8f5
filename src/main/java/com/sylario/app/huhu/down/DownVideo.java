package com.sylario.app.huhu.down;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One downloaded (or downloading) story: its id, address, title and size, where the file was saved,
 * whether it is finished (1) and how far it got (percent). Stored by DataHelper in table downVideo.
 */
@DatabaseTable(tableName = "downVideo")
public class DownVideo {

    @DatabaseField(id = true, columnName = "Id")
    private int id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String size;
    @DatabaseField
    private String path;
    @DatabaseField
    private int finish;
    @DatabaseField
    private int progress;

    public DownVideo() {
    }

    public DownVideo(int id, String url, String title, String size) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
