/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the content shared on WeChat.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
