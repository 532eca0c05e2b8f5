/*
 * Turns JSON response strings, each keyed by an API method name, into beans and hands them to
 * static setters on UserBean. Every parse method first calls errorTest with the same key.
 * errorTest writes the static flags on ParseResultBean, and the caller then reads isErrorExist to
 * decide whether to go on, so the flag check must come after that call. Because the flags are
 * static and shared by all calls, a response that errorTest cannot classify leaves them as the
 * previous call set them.
 */
package com.sylario.app.huhu.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseManage {
	public static String errorCode;
	public static boolean isErrorExist;
	public static String resultDate;

	// The outcome is stored in the static fields of ParseResultBean; the returned value is always null.
	public static ParseResultBean errorTest(String json, String key) {
		ParseResultBean prb = null;
		if (json != null) {
			try {
				JSONObject jsb = new JSONObject(json);
				// An "e" member at the top level marks the whole response as an error, and its
				// value becomes the error code.
				if (jsb.has("e")) {
					ParseResultBean.isErrorExist = true;
					ParseResultBean.errorCode = jsb.getString("e");
				} else {
					// Reads the value as text so it can be parsed again below, first as an array
					// and then as an object; a missing key throws and lands in the outer catch,
					// leaving the flags unchanged.
					String jsns = jsb.getString(key);
					try {
						JSONArray Jsonn = new JSONArray(jsns);
						// only the first element is checked
						if (Jsonn.length() > 0) {
							JSONObject e = Jsonn.getJSONObject(0);
							// An empty array matches neither branch, so isErrorExist keeps its
							// earlier value.
							if (e.has("e")) {
								ParseResultBean.isErrorExist = true;
								ParseResultBean.errorCode = e.getString("e");
							} else {
								String jsbb = jsb.getString(key);
								ParseResultBean.isErrorExist = false;
								// resultDate keeps the raw text of the keyed value, not a parsed
								// form.
								ParseResultBean.resultDate = jsbb;
							}
						}
					} catch (JSONException js) {
						// 如果不是JSON格式的数组
						try {
							// A value such as "false" parses neither as an array nor as an object,
							// so both attempts fail silently and the flags are untouched; the
							// parse methods then test for that literal "false" themselves.
							JSONObject jsn = new JSONObject(jsns);
							if (jsn.has("e")) {
								ParseResultBean.isErrorExist = true;
								ParseResultBean.errorCode = jsn.getString("e");
							} else {
								String jsbb = jsb.getString(key);
								ParseResultBean.isErrorExist = false;
								ParseResultBean.resultDate = jsbb;
							}
						} catch (JSONException jse) {
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		return prb;
	}

	public static void ParseHomeIndexList(String json) {
		if (json != null) {
			errorTest(json, "story_getThemeList");
			if (!ParseResultBean.isErrorExist) {
				try {
					ThemeCateBean jab;
					Log.d("ParseManage", "ParseHomeIndexList-01");
					JSONObject jsb = new JSONObject(json);
					// A literal "false" means there is no list, and the UserBean list is left as
					// it was.
					if (!jsb.getString("story_getThemeList").equals("false")) {
						ArrayList<ThemeCateBean> new_list = new ArrayList<ThemeCateBean>();
						JSONArray newlist = new JSONArray(jsb.getString("story_getThemeList"));
						for (int i = 0; i < newlist.length(); i++) {
							jab = new ThemeCateBean();
							JSONObject jsoo = newlist.getJSONObject(i);
							jab.setCateId(jsoo.getInt("id"));
							// Builds the ident from the id text, so id 7 gives "theme_ident_7".
							jab.setIdent("theme_ident_" + jsoo.getString("id"));
							jab.setName(jsoo.getString("name"));
							jab.setImage(jsoo.getString("image_app"));
							jab.setImageShare(jsoo.getString("image_app"));
							// An empty like_num or story_num becomes 0; any other text goes
							// through Integer.valueOf, and non-numeric text throws
							// NumberFormatException, which the JSONException handler below does
							// not catch.
							if (jsoo.getString("like_num").equals("")) {
								jab.setLikeNum(0);
							} else {
								jab.setLikeNum(Integer.valueOf(jsoo.getString("like_num")));
							}
							if (jsoo.getString("story_num").equals("")) {
								jab.setStoryNum(0);
							} else {
								jab.setStoryNum(Integer.valueOf(jsoo.getString("story_num")));
							}
							new_list.add(jab);
						}
						Log.d("ParseManage", "ParseHomeIndexList-2");
						// The new list replaces the stored one only after every entry has parsed;
						// a JSONException partway through keeps the previous list.
						UserBean.setThemeCateActivity(new_list);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void ParseHomeBanner(String json) {
		errorTest(json, "banner_getList");
		try {
			if (!ParseResultBean.isErrorExist) {
				ArrayList<BannerBean> banner = new ArrayList<BannerBean>();
				JSONObject jsb = new JSONObject(json);
				// Each banner keeps only its name and content; the list is published only when the
				// value is not "false".
				if (!jsb.getString("banner_getList").equals("false")) {
					JSONArray obj = new JSONArray(jsb.getString("banner_getList"));
					for (int i = 0; i < obj.length(); i++) {
						BannerBean jab = new BannerBean();
						JSONObject jsoo = obj.getJSONObject(i);
						jab.setName(jsoo.getString("name"));
						jab.setContent(jsoo.getString("content"));
						banner.add(jab);
					}
					UserBean.setBannerActivity(banner);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void ParseAboutInfo(String json) {
		errorTest(json, "about_getinfo");
		if (!ParseResultBean.isErrorExist) {
			try {
				Log.d("aboutinfo", json);
				JSONObject jsb = new JSONObject(json);
				if (!jsb.getString("about_getinfo").equals("false")) {
					// Here the value is a single object holding three share strings, not an array.
					JSONObject jsa = new JSONObject(jsb.getString("about_getinfo"));
					AboutBean aboutBean = new AboutBean();
					aboutBean.setShareIndex(jsa.getString("share_index"));
					aboutBean.setSharePlay(jsa.getString("share_play"));
					aboutBean.setShareApp(jsa.getString("share_app"));
					UserBean.setAboutBean(aboutBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public static String ParseShareText(String json) {
		// Returns "" when errorTest flags an error or when parsing fails; otherwise it returns the
		// raw text of the get_text value.
		String share_text = "";
		errorTest(json, "get_text");
		if (!ParseResultBean.isErrorExist) {
			try {
				JSONObject jsb = new JSONObject(json);
				share_text = jsb.getString("get_text");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return share_text;
	}
}
