/*
 * Keeps parse results in static fields and static accessors only, so there is no per-instance
 * state: a value set by one caller is what every later caller reads until the next set. Each
 * setter assigns the reference as given, so arrays passed to setPc_name, setCity_name, setTags or
 * setTags_father stay shared with whoever passed them, and later changes to them show through the
 * getters. Unset String and array fields read as null, and isErrorExist reads as false.
 */
package com.sylario.app.huhu.bean;

public class ParseResultBean {
	public static String strResult;
	/**
	 * Defaults to false, so getIsErrorExist reports no error until setIsErrorExist(true) runs;
	 * nothing here clears it apart from setIsErrorExist.
	 */
	public static boolean isErrorExist;
	public static String resultDate;
	public static String errorCode;
	public static String cityJson;
	public static String cityFatherJson;
	public static String fatherJson;
	public static String fatherNIJson;
	/**
	 * The two-dimensional arrays here carry no enforced shape; rows may differ in length or be
	 * null.
	 */
	public static String[][] pc_name;
	public static String[] city_name;
	public static String tagsJson;
	public static String tagsFatherJson;
	public static String[][] tags_father;
	public static String[][] tags;


	public static String getTagsFatherJson() {
		return tagsFatherJson;
	}

	public static void setTagsFatherJson(String tagsFatherJson) {
		ParseResultBean.tagsFatherJson = tagsFatherJson;
	}



	public static String[][] getTags_father() {
		return tags_father;
	}

	public static void setTags_father(String[][] tags_father) {
		ParseResultBean.tags_father = tags_father;
	}


	public static String[][] getTags() {
		return tags;
	}

	public static void setTags(String[][] tags) {
		ParseResultBean.tags = tags;
	}

	public static String getNameIdCity() {
		return nameIdCity;
	}

	public static void setNameIdCity(String nameIdCity) {
		ParseResultBean.nameIdCity = nameIdCity;
	}

	/**
	 * Declared after its accessors, which Java allows because methods may refer to static fields
	 * anywhere in the class.
	 */
	public static String nameIdCity;
	public static String[] getCity_name() {
		return city_name;
	}

	public static void setCity_name(String[] city_name) {
		ParseResultBean.city_name = city_name;
	}

	public static String[][] getPc_name() {
		return pc_name;
	}

	public static void setPc_name(String[][] pc_name) {
		ParseResultBean.pc_name = pc_name;
	}

	public static String getFatherNIJson() {
		return fatherNIJson;
	}

	public static void setFatherNIJson(String fatherNIJson) {
		ParseResultBean.fatherNIJson = fatherNIJson;
	}

	public static String getFatherJson() {
		return fatherJson;
	}

	public static void setFatherJson(String fatherJson) {
		ParseResultBean.fatherJson = fatherJson;
	}

	public static String getCityFatherJson() {
		return cityFatherJson;
	}

	public static void setCityFatherJson(String cityFatherJson) {
		ParseResultBean.cityFatherJson = cityFatherJson;
	}

	public static String getCityJson() {
		return cityJson;
	}

	public static void setCityJson(String cityJson) {
		ParseResultBean.cityJson = cityJson;
	}

	public static String getTagsJson() {
		return tagsJson;
	}

	public static void setTagsJson(String tagsJson) {
		ParseResultBean.tagsJson = tagsJson;
	}

	public static void setIsErrorExist(boolean isErrorExit){
		ParseResultBean.isErrorExist = isErrorExit;
	}
	public static boolean getIsErrorExist(){
		return ParseResultBean.isErrorExist;
	}

	public static void setResultDate(String resultDate){
		ParseResultBean.resultDate = resultDate;
	}
	public static String getResultDate(){
		return ParseResultBean.resultDate;
	}
	public static void setErrorCode(String errorCode){
		ParseResultBean.errorCode = errorCode;
	}
	public static String getErrorCode(){
		return ParseResultBean.errorCode;
	}
}
