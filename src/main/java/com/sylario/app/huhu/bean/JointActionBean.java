/*
 * Plain data holder for one joint action: its text fields, whether the user has joined, a join
 * count, and a nested StoryBean.
 */
package com.sylario.app.huhu.bean;

public class JointActionBean {

	public String ja_detail;
	public String ja_start_date;
	public String ja_end_date;
	public boolean joined;//是否已经参与
	/**
	 * The count is kept as text, so no arithmetic is done on it here.
	 */
	public String joinCount;//参与人数
	public String ja_name;//联合标题
	public String ja_Id;
	public String ja_img;
	public String Ja_Url;
	/**
	 * Starts as an empty string rather than null, so getDetail_url returns "" until a value is
	 * set.
	 */
	public String detail_url = "";
	/**
	 * A new StoryBean is created for each instance, so this field is non-null unless reassigned;
	 * it has no getter or setter.
	 */
	public StoryBean jaCouponBean=new StoryBean();
	
	public String getDetail_url() {
		return detail_url;
	}
	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
	public boolean isJoined() {
		return joined;
	}
	public void setJoined(boolean joined) {
		this.joined = joined;
	}
	public String getJa_detail() {
		return ja_detail;
	}
	public void setJa_detail(String ja_detail) {
		this.ja_detail = ja_detail;
	}
	public String getJa_start_date() {
		return ja_start_date;
	}
	public void setJa_start_date(String ja_start_date) {
		this.ja_start_date = ja_start_date;
	}
	public String getJa_end_date() {
		return ja_end_date;
	}
	public void setJa_end_date(String ja_end_date) {
		this.ja_end_date = ja_end_date;
	}
	public String getJoinCount() {
		return joinCount;
	}
	public void setJoinCount(String joinCount) {
		this.joinCount = joinCount;
	}
	public String getJa_name() {
		return ja_name;
	}
	public void setJa_name(String ja_name) {
		this.ja_name = ja_name;
	}
	public String getJa_Id() {
		return ja_Id;
	}
	public void setJa_Id(String ja_Id) {
		this.ja_Id = ja_Id;
	}
	public String getJa_Url() {
		return Ja_Url;
	}
	public void setJa_Url(String ja_Url) {
		this.Ja_Url = ja_Url;
	}
	
}
