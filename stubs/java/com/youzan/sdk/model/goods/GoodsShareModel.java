/*
 * Stand-in for the Youzan shop SDK's GoodsShareModel (com.youzan.sdk.model.goods, not served): what a
 * shop page asks to share. No shop page asks to share here, so none is ever made.
 */
package com.youzan.sdk.model.goods;

public class GoodsShareModel {

    private String title;
    private String desc;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
