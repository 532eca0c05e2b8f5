/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the content shared by mail.
 */
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
    public MailShareContent(UMImage image) {
        super(image);
    }
}
