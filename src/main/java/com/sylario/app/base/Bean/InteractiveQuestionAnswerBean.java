/*
 * Has no constructor and only a getter and setter, so filename stays null until it is set.
 */
package com.sylario.app.base.Bean;

/**
 * 互动视频的一条回答录音，由JSON解析得到
 */
public class InteractiveQuestionAnswerBean {

    //录音地址
    private String filename;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
