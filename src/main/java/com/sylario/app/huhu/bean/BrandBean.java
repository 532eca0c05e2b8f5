/*
 * Holds one brand entry: shop id, short name, two logo URLs, a tag id, a follow flag, an int named
 * privior, last time, content text and a new count kept as text. Each accessor reads or assigns
 * one field with no checks. The two lists of the same type let one instance also act as a
 * container for a brand list and an AttBrandList, so nesting can go one level deeper.
 */
package com.sylario.app.huhu.bean;

import java.util.ArrayList;

public class BrandBean {
	private String Shop_Id, shot_name, BigLogo, SmallLogo, Tag_Id;
	/**
	 * Public, so it can be read or set directly as well as through getFollowing and setFollowing;
	 * it defaults to false.
	 */
	public boolean Following;
	private int privior;
	private String last_time;
	private String content;
	/**
	 * Both lists stay null until set, and the setters store the caller's list reference rather
	 * than a copy.
	 */
	public ArrayList<BrandBean> BrandList;
	public ArrayList<BrandBean> AttBrandList;
	private String newCount;

	public String getNewCount() {
		return newCount;
	}

	public void setNewCount(String newCount) {
		this.newCount = newCount;
	}

	public int getPrivior() {
		return privior;
	}

	public void setPrivior(int privior) {
		this.privior = privior;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<BrandBean> getBrandList() {
		return BrandList;
	}

	public void setBrandList(ArrayList<BrandBean> brandList) {
		BrandList = brandList;
	}

	public ArrayList<BrandBean> getAttBrandList() {
		return AttBrandList;
	}

	public void setAttBrandList(ArrayList<BrandBean> attBrandList) {
		AttBrandList = attBrandList;
	}

	public String getShop_Id() {
		return Shop_Id;
	}

	public void setShop_Id(String shop_Id) {
		Shop_Id = shop_Id;
	}

	public String getShot_name() {
		return shot_name;
	}

	public void setShot_name(String shot_name) {
		this.shot_name = shot_name;
	}

	public String getBigLogo() {
		return BigLogo;
	}

	public void setBigLogo(String bigLogo) {
		BigLogo = bigLogo;
	}

	public String getSmallLogo() {
		return SmallLogo;
	}

	public void setSmallLogo(String smallLogo) {
		SmallLogo = smallLogo;
	}

	public String getTag_Id() {
		return Tag_Id;
	}

	public void setTag_Id(String tag_Id) {
		Tag_Id = tag_Id;
	}

	public boolean getFollowing() {
		return Following;
	}

	public void setFollowing(boolean following) {
		Following = following;
	}
}
