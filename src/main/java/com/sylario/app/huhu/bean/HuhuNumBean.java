/*
 * Mutable holder for two strings, huhuId and huhuNo, whose setters store any value given, null
 * included.
 */
package com.sylario.app.huhu.bean;

public class HuhuNumBean {

    private String huhuId;
    private String huhuNo;

    public String getHuhuId() {
        return huhuId;
    }

    public void setHuhuId(String huhuId) {
        this.huhuId = huhuId;
    }

    public String getHuhuNo() {
        return huhuNo;
    }

    public void setHuhuNo(String huhuNo) {
        this.huhuNo = huhuNo;
    }
}
