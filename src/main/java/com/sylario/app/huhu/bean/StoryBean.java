/*
 * Plain data holder for one story or coupon record, with public string fields, a collect flag, a
 * media URL and a detail URL. Every getter returns its field unchanged and every setter stores its
 * argument as given, with no validation. Dates, times and ids are all kept as strings, so any
 * parsing or comparison happens in the caller.
 */
package com.sylario.app.huhu.bean;

public class StoryBean 
{

	public String A_Id;
	public String C_Id;
	public String Start_Date;
	public String Stop_Date;
	public String Style_Id;
	public String Counpon_Name;
	public String Counpon_Detail;
	public String Tag_Id;
	public String LogoM;
	public String LogoB;
	public String Shot_Name;
	public String Got_Time;
	public String Action_id;
	/**
	 * Defaults to false; its accessors are isCollect and setCollect.
	 */
	public boolean isCollect;
	public String c_url;//音频url
	/**
	 * Unlike JointActionBean, this has no initial value, so it stays null until set.
	 */
	public String detail_url;
	
	
	public String getDetail_url() {
		return detail_url;
	}
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	public String getC_url() {
		return c_url;
	}
	public void setC_url(String c_url) {
		this.c_url = c_url;
	}
	public String getA_Id() {
		return A_Id;
	}
	public void setA_Id(String a_Id) {
		A_Id = a_Id;
	}
	public String getC_Id() {
		return C_Id;
	}
	public void setC_Id(String c_Id) {
		C_Id = c_Id;
	}
	public String getStart_Date() {
		return Start_Date;
	}
	public void setStart_Date(String start_Date) {
		Start_Date = start_Date;
	}
	public String getStop_Date() {
		return Stop_Date;
	}
	public void setStop_Date(String stop_Date) {
		Stop_Date = stop_Date;
	}
	public String getStyle_Id() {
		return Style_Id;
	}
	public void setStyle_Id(String style_Id) {
		Style_Id = style_Id;
	}
	public String getCounpon_Name() {
		return Counpon_Name;
	}
	public void setCounpon_Name(String counpon_Name) {
		Counpon_Name = counpon_Name;
	}
	public String getCounpon_Detail() {
		return Counpon_Detail;
	}
	public void setCounpon_Detail(String counpon_Detail) {
		Counpon_Detail = counpon_Detail;
	}
	public String getTag_Id() {
		return Tag_Id;
	}
	public void setTag_Id(String tag_Id) {
		Tag_Id = tag_Id;
	}
	public String getLogoM() {
		return LogoM;
	}
	public void setLogoM(String logoM) {
		LogoM = logoM;
	}
	public String getLogoB() {
		return LogoB;
	}
	public void setLogoB(String logoB) {
		LogoB = logoB;
	}
	public String getShot_Name() {
		return Shot_Name;
	}
	public void setShot_Name(String shot_Name) {
		Shot_Name = shot_Name;
	}
	public String getGot_Time() {
		return Got_Time;
	}
	public void setGot_Time(String got_Time) {
		Got_Time = got_Time;
	}
	public String getAction_id() {
		return Action_id;
	}
	public void setAction_id(String action_id) {
		Action_id = action_id;
	}
}
