/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): what a share was about; the stand-in shares nothing.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
