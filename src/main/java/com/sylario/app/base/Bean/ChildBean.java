/*
 * Holds one record copied out of a string-keyed map, with every field kept as a String. The
 * constructor reads each field from the map key of the same name and stores that value's
 * toString(). A missing or null value becomes "", but a null map leaves every field null. There
 * are no setters, so values are fixed once the constructor returns, and each getter simply returns
 * the stored field.
 */
package com.sylario.app.base.Bean;

import java.util.HashMap;

public class ChildBean {

    private String id;
    private String sso_id;
    private String medal_id;
    private String mp3;
    private String second;
    private String praise;
    private String report;
    private String topiazza;
    private String status;
    private String create_date;
    private String topiazza_date;
    private String icon;//头像
    private String backgroundimage;
    private String nickname;//昵称
    private String medalname;
    private String canpraise;
    private String medaltitle;
    private String month;
    private String end;//结束状态


    public ChildBean(HashMap<String, Object> map) {
        // Returning early here skips every assignment, so all getters return null instead of "".
        // Callers that may pass a null map must check for both null and "".
        if (map == null) return;

        // Every assignment below follows this pattern: a missing key and a key mapped to null both
        // give "", and any other value is stored as its toString(). For example, an Integer 12
        // becomes "12" and a Double 3.0 becomes "3.0".
        id = map.get("id") == null ? "" : map.get("id").toString();
        sso_id = map.get("sso_id") == null ? "" : map.get("sso_id").toString();
        medal_id = map.get("medal_id") == null ? "" : map.get("medal_id").toString();
        mp3 = map.get("mp3") == null ? "" : map.get("mp3").toString();
        second = map.get("second") == null ? "" : map.get("second").toString();
        praise = map.get("praise") == null ? "" : map.get("praise").toString();
        report = map.get("report") == null ? "" : map.get("report").toString();
        topiazza = map.get("topiazza") == null ? "" : map.get("topiazza").toString();
        status = map.get("status") == null ? "" : map.get("status").toString();
        create_date = map.get("create_date") == null ? "" : map.get("create_date").toString();
        topiazza_date = map.get("topiazza_date") == null ? "" : map.get("topiazza_date").toString();
        icon = map.get("icon") == null ? "" : map.get("icon").toString();
        backgroundimage = map.get("backgroundimage") == null ? "" : map.get("backgroundimage").toString();
        nickname = map.get("nickname") == null ? "" : map.get("nickname").toString();
        medalname = map.get("medalname") == null ? "" : map.get("medalname").toString();
        canpraise = map.get("canpraise") == null ? "" : map.get("canpraise").toString();
        medaltitle = map.get("medaltitle") == null ? "" : map.get("medaltitle").toString();
        month = map.get("month") == null ? "" : map.get("month").toString();
        end = map.get("end") == null ? "" : map.get("end").toString();
    }

    /**
     * Returns "" when the map lacked "id", and null only when the constructor was given a null
     * map.
     */
    public String getId() {
        return id;
    }

    public String getSso_id() {
        return sso_id;
    }

    public String getMedal_id() {
        return medal_id;
    }

    public String getMp3() {
        return mp3;
    }

    public String getSecond() {
        return second;
    }

    public String getPraise() {
        return praise;
    }

    public String getReport() {
        return report;
    }

    public String getTopiazza() {
        return topiazza;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getTopiazza_date() {
        return topiazza_date;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackgroundimage() {
        return backgroundimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMedalname() {
        return medalname;
    }

    public String getCanpraise() {
        return canpraise;
    }

    public String getMedaltitle() {
        return medaltitle;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Returns the value copied from the "end" key, or "" if it was absent.
     */
    public String getEnd() {
        return end;
    }
}
