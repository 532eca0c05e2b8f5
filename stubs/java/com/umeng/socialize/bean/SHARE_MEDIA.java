/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the share platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
