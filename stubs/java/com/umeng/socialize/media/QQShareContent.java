/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the content shared on one platform.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
