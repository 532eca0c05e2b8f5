/*
 * Holds one notification entry as plain getter and setter pairs, and also holds string constants
 * naming the keys for such entries. The class never maps a constant to a field: the getters only
 * return and the setters only store, with no checks, so callers must pair each key with its value
 * themselves.
 */
package com.sylario.app.huhu.setting;

public class InformBean {
	/**
	 * "_id" and "id" are two separate keys; ID is not the key for inform_id, which pairs with
	 * Inform_ID.
	 */
	public static final String ID = "_id";
	public static final String Inform_ID = "id";
	public static final String Inform_Type = "type";
	public static final String Inform_Title = "title";
	public static final String Inform_Content = "content";
	public static final String Inform_Time = "m_time";

	/**
	 * Pairs with the int inform_flag; C_Id, Coupon_Name and Ja_Id below have no matching field in
	 * this class.
	 */
	public static final String READ_FLAG = "flag";
	public static final String C_Id = "c_id";
	/**
	 * From_UID, From_NN and From_IMG pair with inform_uid, inform_nn and inform_img.
	 */
	public static final String From_UID = "uid";//用户id
	public static final String From_NN = "nickname";//昵称
	public static final String From_IMG = "avator";//头像

	public static final String Coupon_Name    = "coupon_name";
	public static final String Ja_Id    = "ja_id";

	/**
	 * The String fields stay null until their setters are called, since the class has no
	 * constructor that fills them.
	 */
	private String inform_id;//消息id
	private String inform_type;//消息类型
	private String inform_title;//消息标题
	private String inform_content;//消息具体内容
	private String inform_time;//时间
	private String inform_uid;
	private String inform_nn;
	private String inform_img;
	/**
	 * Unlike the String fields it defaults to 0, not null, until setInform_flag is called.
	 */
	private int inform_flag;//是否已读标识

	public String getInform_id() {
		return inform_id;
	}

	public void setInform_id(String inform_id) {
		this.inform_id = inform_id;
	}

	public String getInform_type() {
		return inform_type;
	}

	public void setInform_type(String inform_type) {
		this.inform_type = inform_type;
	}

	public String getInform_title() {
		return inform_title;
	}

	public void setInform_title(String inform_title) {
		this.inform_title = inform_title;
	}

	public String getInform_content() {
		return inform_content;
	}

	public void setInform_content(String inform_content) {
		this.inform_content = inform_content;
	}

	public String getInform_time() {
		return inform_time;
	}

	public void setInform_time(String inform_time) {
		this.inform_time = inform_time;
	}

	public String getInform_uid() {
		return inform_uid;
	}

	public void setInform_uid(String inform_uid) {
		this.inform_uid = inform_uid;
	}

	public String getInform_nn() {
		return inform_nn;
	}

	public void setInform_nn(String inform_nn) {
		this.inform_nn = inform_nn;
	}

	public String getInform_img() {
		return inform_img;
	}

	public void setInform_img(String inform_img) {
		this.inform_img = inform_img;
	}

	public int getInform_flag() {
		return inform_flag;
	}

	public void setInform_flag(int inform_flag) {
		this.inform_flag = inform_flag;
	}

}
