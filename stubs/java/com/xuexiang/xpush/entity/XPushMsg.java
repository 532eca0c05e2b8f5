/*
 * Stand-in for XPush's XPushMsg (com.xuexiang.xpush, not served): a push notification or message,
 * with the app's extra JSON and its key/value pairs.
 */
package com.xuexiang.xpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class XPushMsg implements Parcelable {

    private final int id;
    private final String title;
    private final String content;
    private final String extraMsg;
    private final HashMap<String, String> keyValue;

    public XPushMsg(int id, String title, String content, String extraMsg, Map<String, String> keyValue) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.extraMsg = extraMsg;
        this.keyValue = keyValue == null ? new HashMap<String, String>() : new HashMap<>(keyValue);
    }

    @SuppressWarnings("unchecked")
    protected XPushMsg(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        extraMsg = in.readString();
        keyValue = (HashMap<String, String>) in.readSerializable();
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    @Override
    public String toString() {
        return "XPushMsg{id=" + id + ", title='" + title + "', content='" + content + "', extraMsg='" + extraMsg
                + "', keyValue=" + keyValue + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(extraMsg);
        dest.writeSerializable(keyValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XPushMsg> CREATOR = new Creator<XPushMsg>() {
        @Override
        public XPushMsg createFromParcel(Parcel in) {
            return new XPushMsg(in);
        }

        @Override
        public XPushMsg[] newArray(int size) {
            return new XPushMsg[size];
        }
    };
}
