/*
 * Holds three share strings as public fields, each with a getter and setter, so callers can use
 * either the field or its accessor.
 */
package com.sylario.app.huhu.bean;

public class AboutBean {
	public String ShareIndex;
	public String SharePlay;
	public String ShareApp;
	public String getShareApp() {
		return ShareApp;
	}
	public void setShareApp(String shareApp) {
		ShareApp = shareApp;
	}
	public String getShareIndex() {
		return ShareIndex;
	}
	public void setShareIndex(String shareIndex) {
		ShareIndex = shareIndex;
	}
	public String getSharePlay() {
		return SharePlay;
	}
	public void setSharePlay(String sharePlay) {
		SharePlay = sharePlay;
	}
	
	
}
