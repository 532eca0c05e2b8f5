/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): a thing to share (picture, music, a platform's content).
 */
package com.umeng.socialize.media;

public abstract class UMediaObject {
}
