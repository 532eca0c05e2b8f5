/*
 * Wraps the app's server calls as static methods that each build a JSON body, post it under an
 * action name through GlobalBeans.ClientPost and parse the reply in an OkHttp StringCallback. Most
 * replies carry their payload under a key equal to the action name. The callbacks turn that
 * payload into HashMaps, beans or UserBean.myInfoBean fields, store lists in GlobalBeans.cache
 * under fixed or id-derived keys, and then notify the caller's Handler through a message whose obj
 * string or what code says which result is ready. A screen reads its data from the cache after
 * that message, so each cache key and message tag pair is the contract between a request and its
 * screen. A few requests call themselves again after an error or an unready answer, and the static
 * msg field is reassigned by most callbacks just before they send.
 */
package com.sylario.app.huhu.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.VersionCheckDialog;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ManifestUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.util.UmengUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.AudioBannerBean;
import com.sylario.app.huhu.bean.TuiJianSong;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.youzan.User;
import com.youzan.sdk.YouzanSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ApiManager {

	/**
	 * Holds the Message most recently obtained by a callback. Each callback assigns it just before
	 * sendToTarget or sendMessage, so it only reflects the last reply handled. Callbacks that
	 * declare a local msg, or create a new Message, leave it unchanged.
	 */
	public static Message msg;
	/**
	 * Set by getDeltaMoney from the reply's androidremark value. It stays null until that reply
	 * has been parsed at least once.
	 */
	public static String shuoming1;
	/**
	 * Set by getVipstory from cate_info's explain value after every story in the reply has parsed,
	 * so it holds the text of the last category loaded.
	 */
	public static String shuoming2;
	private static String mBaseUrl = "http://service.example/index.php?s=/Service/Index/index";

	/**
	 * Private and throwing, so no instance can be created, even through reflection; callers use
	 * the static methods directly.
	 */
	private ApiManager() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 轮播图
	 * @param handler
	 */
	public static void getAdvertisement(final Handler handler) {
		// Posts an empty body for the start banner. On success every key of the Banner_getStart
		// object is copied into one map, which is cached under Banner_getStart, and the handler
		// gets obj "Banner_getStart" so it knows that cache entry is fresh. The error callback is
		// empty, so a failed request reaches the handler as no message at all.
		GlobalBeans.ClientPost("", "Banner_getStart", new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String response, int id) {

				JSONObject jsonObject = null;
				try {
					// The raw reply is parsed once just for logging. A reply that is not JSON
					// throws here, before anything is cached or sent.
					L.i(new JSONObject(response).toString());
					jsonObject = new JSONObject(response).getJSONObject("Banner_getStart");
					HashMap<String, Object> map = new HashMap<>();
					// getString turns numbers and nested values into text, so every value in the
					// cached map is a String; for example 3 becomes "3".
					Iterator<String> it = jsonObject.keys();
					while (it.hasNext()){
						String key = it.next();
						String value = jsonObject.getString(key);
						map.put(key,value);
					}

					// The map replaces any earlier Banner_getStart entry, and the handler message
					// is sent only after this write.
					GlobalBeans.cache.put("Banner_getStart", map);

					Message msg = handler.obtainMessage();
					msg.obj = "Banner_getStart";
					msg.sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 用户登陆
	 */
	@SuppressWarnings("unused")
	public static void getUserBean(final Context context, final Handler handler) {

		// Logs the device fields already held in UserBean.myInfoBean together with the screen
		// width and total height from ScreenUtils. The request body below reads the same
		// myInfoBean fields.
		L.i("用户初始化请求信息" + UserBean.myInfoBean.getOs() + "      "
				+ UserBean.myInfoBean.getOs_version() + "      "
				+ UserBean.myInfoBean.getDevice_name() + "      "
				+ UserBean.myInfoBean.getUuId() + "      "
				+ ScreenUtils.getScreenWidth(context) + "      "
				+ ScreenUtils.getTotalHeight(context));
		try {

			// Builds the member_login body by hand from the device identity and screen size in
			// myInfoBean, the app version code, first_reg fixed at 1 and an empty token.
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("own_version").value(AppUtils.getVersionCode(context));
			mJson.key("os").value(UserBean.myInfoBean.getOs());
			mJson.key("os_version").value(UserBean.myInfoBean.getOs_version());
			mJson.key("device_name").value(
					UserBean.myInfoBean.getDevice_name());
			mJson.key("screen_w").value(UserBean.myInfoBean.getScreen_w());

			mJson.key("screen_h").value(UserBean.myInfoBean.getScreen_h());
			mJson.key("first_reg").value(1);
			// Reads the UMENG_CHANNEL manifest meta-data entry and sends it as from_channel.
			String UMENG_CHANNEL = ManifestUtils.getMetaData(context,
					"UMENG_CHANNEL");

			mJson.key("from_channel").value(UMENG_CHANNEL);
			mJson.key("token").value("");

			mJson.endObject();
			GlobalBeans.ClientPost(mJson.toString(), "member_login",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// A failed request is reported as obj "member_login_lost", so the
							// caller can tell a failed request apart from a parsed login
							// ("member_login").
							msg = handler.obtainMessage();
							msg.obj = "member_login_lost";
							msg.sendToTarget();
						}

						@Override
						public void onResponse(String response, int id) {

							JSONObject js = null;
							L.i(response);
							try {
								// Every field below is read with getString or getInt, and both
								// throw JSONException when a key is missing. The first missing key
								// stops the copy, leaves myInfoBean partly updated, and skips both
								// the login check and the handler message.
								js = new JSONObject(response).getJSONObject(
										"member_login");

								UserBean.myInfoBean.setBirthDay(js
										.getString("birthday"));

								UserBean.myInfoBean.setBirthDayTips(js
										.getString("birthday_tips"));

								UserBean.myInfoBean.setUserId(js
										.getString("uid"));

								UserBean.myInfoBean.setUserEmail(js
										.getString("email"));
								UserBean.myInfoBean.setNickName(js
										.getString("nickname"));
								UserBean.myInfoBean.setMobile(js
										.getString("mobile"));
								UserBean.myInfoBean.setLinkid(js
										.getString("linkid"));
								UserBean.myInfoBean.setAddress(js
										.getString("address"));
								UserBean.myInfoBean.setAvator(js
										.getString("avator"));
								// The hash key and huhuno are both taken from the same huhuno
								// value in the reply.
								UserBean.myInfoBean.setHashKey(js
										.getString("huhuno"));
								UserBean.myInfoBean.setHuhuno(js
										.getString("huhuno"));
								UserBean.myInfoBean.setIconName("");
								// sso_id arrives as text and is parsed with Integer.parseInt, so
								// "1024" becomes the int 1024.
								UserBean.myInfoBean.setSso_id(Integer
										.parseInt(js.getString("sso_id")));
								// is_4g, is_jumpad, is_push and sex_id are read with getInt, which
								// also accepts numeric strings such as "1".
								UserBean.myInfoBean.setIs_4g(js.getInt("is_4g"));
								UserBean.myInfoBean.setIs_jumpad(js
										.getInt("is_jumpad"));
								UserBean.myInfoBean.setIs_push(js
										.getInt("is_push"));
								UserBean.myInfoBean.setScore(js
										.getString("score"));
								UserBean.myInfoBean.setHuhucoin(js
										.getString("huhucoin"));
								UserBean.myInfoBean.setSex_id(js
										.getInt("sex_id"));

								// The start-ad fields are set to empty strings on every login
								// rather than taken from the reply.
								UserBean.myInfoBean.setStart_ad_url("");
								UserBean.myInfoBean.setStart_ad_urlgo("");
								UserBean.myInfoBean.setLat(js
										.getString("last_lat"));
								UserBean.myInfoBean.setLng(js
										.getString("last_lng"));

								UserBean.myInfoBean.setShop_md5(js
										.getString("shop_md5"));
								UserBean.myInfoBean.setOs_version(js
										.getString("own_version"));
								UserBean.myInfoBean.setDevice_name(js
										.getString("dev_name"));
								UserBean.myInfoBean.setMaxwaitsecondsforupload(js
										.getString("maxwaitsecondsforupload"));

								// Passes the string form of sso_id to UmengUtils.onLogin once all
								// the fields are stored.
								UmengUtils.onLogin(js.getString("sso_id"));

								// Reads the stored login flag. Only the value "1", which
								// Newmember_register writes, skips the call to
								// UserBean.outUserBean. Null and every other value make that call
								// with the context. This runs after the account fields from the
								// reply have been stored.
								String login = (String) SPUtils.get(context, "login","String");
								L.i("SPUtils login....."+login);
								if (login!=null) {
									if (login.equals("1")) {
										L.i("用户之前登录了");
									}else {
										L.i("用户之前没登录");
										UserBean.outUserBean(context);
									}
								}else {
									UserBean.outUserBean(context);
								}

								// The handler is told, with obj "member_login", only after the
								// fields are copied and the login flag has been handled.
								msg = handler.obtainMessage();
								msg.obj = "member_login";
								msg.sendToTarget();


							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 会话获得积分
	 */
	public static void addScore(final Context context2, final String type, final String id) {
		// Asks the server to award points for an action type. Only share_story and share_theme add
		// the id argument, as story_id and cate_id respectively, so for types such as login or
		// myinfo the id argument is not sent.
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("type").value(type);
			if (type.equals("share_story")) {
				mJson2.key("story_id").value(id);
			}
			if (type.equals("share_theme")) {
				mJson2.key("cate_id").value(id);
			}
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "about_addScore",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", e.toString());
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onResponse(String response, int id) {
							try {
								JSONObject obj = new JSONObject(response)
										.getJSONObject("about_addScore");
								// success is read as an int and turned into text for the checks
								// below. For example, an int 7 becomes "7".
								String dialog_type = "" + obj.getInt("success");
								// Any nonzero value inflates item_share_succeed_popup and builds
								// the dialog, but only "1" and "7" ever show it; a value such as
								// "3" builds the dialog and returns without showing it.
								if (!dialog_type.equals("0")) {
									View BriefIntroView = LayoutInflater.from(
											context2).inflate(
											R.layout.item_share_succeed_popup,
											null);
									new AlertDialog.Builder(context2)
											.setCancelable(true);
									// The dialog uses the MyDialog style, takes the inflated view
									// as its window content and closes on a touch outside it.
									final Dialog mdialog = new Dialog(
											context2, R.style.MyDialog);
									mdialog.getWindow().setContentView(
											BriefIntroView);
									mdialog.setCanceledOnTouchOutside(true);
									TextView tv_point_content = (TextView) BriefIntroView
											.findViewById(R.id.tv_point_content);
									TextView tv_point = (TextView) BriefIntroView
											.findViewById(R.id.tv_point);

									// With success "1" the label and amount depend on type: login
									// gives 3 points, myinfo 30, and share_story and share_theme 5
									// each. An unknown type shows nothing. With "7" a fixed
									// 100-point text is shown whatever the type.
									if (dialog_type.equals("1")) {

										if (type.equals("login")) {
											// The dialog is shown before its TextViews are filled.
											// The views belong to the layout already set as the
											// window content, so the text set next still appears.
											mdialog.show();
											tv_point_content.setText("每日登录奖励");
											tv_point.setText("3积分");
										}
										else if (type.equals("myinfo")) {
											mdialog.show();
											tv_point_content.setText("用户资料补全奖励");
											tv_point.setText("30积分");
										}
										else if (type.equals("share_story")) {
											L.i("share_story...分享成功....5积分");
											mdialog.show();
											tv_point_content.setText("分享成功");
											tv_point.setText("5积分");
										}
										else if (type.equals("share_theme")) {
											L.i("share_theme...分享成功....5积分");
											mdialog.show();
											tv_point_content.setText("分享成功");
											tv_point.setText("5积分");
										}

									}
									else
									if (dialog_type.equals("7")) {
										mdialog.show();
										tv_point_content.setText("连续7天登录奖励");
										tv_point.setText("100积分");
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取首页全部图标信息
	 *
	 * @param handler
	 */
	public static void getHomeAll(final Handler handler) {
		// Builds the home request from the device model, debugtest "1" and, when the cache holds
		// one, the channel name. A null cached channel just leaves channel_name out of the body.
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("os_model").value(Build.MODEL);
			mJson2.key("debugtest").value("1");
			String UMENG_CHANNEL = GlobalBeans.cache.getAsString("UMENG_CHANNEL");
			if (UMENG_CHANNEL != null) {
				mJson2.key("channel_name").value(UMENG_CHANNEL);
			}
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "home_getAll",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// Any failure calls getHomeAll again at once with the same handler,
							// with no delay and no limit on attempts. The handler hears back only
							// after a reply parses.
							getHomeAll(handler);
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								// The reply holds three lists, and each is cached under its own
								// key before the next is parsed. An exception in a later list
								// leaves the earlier cache entries updated, sends no message and
								// is only printed.
								JSONObject obj = new JSONObject(response);
								ArrayList<HashMap<String, Object>> banner_list = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> recommend_list = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> home_index_tag = new ArrayList<HashMap<String, Object>>();

								JSONArray array_list1 = obj.getJSONObject(
										"home_getAll").getJSONArray(
										"banner_list");
								// Banner entries copy only the listed keys, each one when present;
								// any other key in the reply is dropped.
								for (int i = 0; i < array_list1.length(); i++) {
									JSONObject jsoo = array_list1
											.getJSONObject(i);
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									if (jsoo.has("name")) {
										map1.put("name", jsoo.getString("name"));
									}

									if (jsoo.has("content")) {
										map1.put("content",
												jsoo.getString("content"));
									}

									if (jsoo.has("share_txt")) {
										map1.put("share_txt",
												jsoo.getString("share_txt"));
									}

									if (jsoo.has("image")) {
										map1.put("image",
												jsoo.getString("image"));
									}

									// opentype decides where openvar goes: theme and cate store it
									// as cate_id, story stores it as story_id, and anything else
									// keeps it as openvar. For example {opentype:"story",
									// openvar:"42"} yields opentype "story" and story_id "42",
									// with no openvar key.
									if (jsoo.has("opentype")) {
										map1.put("opentype",
												jsoo.getString("opentype"));

										// get returns the raw value, so only a JSON string equal
										// to "theme" matches here. A non-string opentype falls
										// through to the branch that keeps openvar.
										if (jsoo.get("opentype").equals(
												"theme")) {
											if (jsoo.has("openvar")) {
												map1.put("cate_id",
														jsoo.getString("openvar"));
											}
										} else if (jsoo.get("opentype").equals(
												"story")) {
											if (jsoo.has("openvar")) {
												map1.put("story_id",
														jsoo.getString("openvar"));
											}
										} else if (jsoo.get("opentype").equals(
												"cate")) {
											if (jsoo.has("openvar")) {
												map1.put("cate_id",
														jsoo.getString("openvar"));
											}
										} else {
											if (jsoo.has("openvar")) {
												map1.put("openvar",
														jsoo.getString("openvar"));
											}
										}

									}

									// openvar_android, need_login, the version fields, the dates
									// and the remaining flags are copied unchanged as strings when
									// present.
									if (jsoo.has("openvar_android")) {
										map1.put("openvar_android",
												jsoo.getString("openvar_android"));
									}

									if (jsoo.has("need_login")) {
										map1.put("need_login",
												jsoo.getString("need_login"));
									}

									if (jsoo.has("android_version")) {
										map1.put("android_version",
												jsoo.getString("android_version"));
									}

									if (jsoo.has("ios_version")) {
										map1.put("ios_version",
												jsoo.getString("ios_version"));
									}

									if (jsoo.has("viewpage")) {
										map1.put("viewpage",
												jsoo.getString("viewpage"));
									}

									if (jsoo.has("views")) {
										map1.put("views",
												jsoo.getString("views"));
									}

									if (jsoo.has("sort")) {
										map1.put("sort", jsoo.getString("sort"));
									}

									if (jsoo.has("start_date")) {
										map1.put("start_date",
												jsoo.getString("start_date"));
									}

									if (jsoo.has("end_date")) {
										map1.put("end_date",
												jsoo.getString("end_date"));
									}

									if (jsoo.has("update_time")) {
										map1.put("update_time",
												jsoo.getString("update_time"));
									}

									if (jsoo.has("create_time")) {
										map1.put("create_time",
												jsoo.getString("create_time"));
									}

									if (jsoo.has("user_id")) {
										map1.put("user_id",
												jsoo.getString("user_id"));
									}

									if (jsoo.has("shop")) {
										map1.put("shop", jsoo.getString("shop"));
									}

									if (jsoo.has("label")) {
										map1.put("label",
												jsoo.getString("label"));
									}

									if (jsoo.has("status")) {
										map1.put("status",
												jsoo.getString("status"));
									}

									if (jsoo.has("test")) {
										map1.put("test", jsoo.getString("test"));
									}

									if (jsoo.has("islogin")) {
										map1.put("islogin", jsoo.getString("islogin"));
									}

									banner_list.add(map1);

									L.i("轮播图：" + jsoo.toString());
								}
								// Cached under cache_home_banner_list. An empty banner_list array
								// still replaces the entry, with an empty list.
								GlobalBeans.cache.put(
										"cache_home_banner_list",
										banner_list);

								JSONArray array_list2 = obj.getJSONObject(
										"home_getAll").getJSONArray(
										"recommend_list");
								// Unlike banners, recommended entries copy every key they have,
								// each as a string through getString.
								for (int i = 0; i < array_list2.length(); i++) {
									JSONObject jsoo = array_list2
											.getJSONObject(i);
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									Iterator<String> it = jsoo.keys();
									while (it.hasNext()) {
										String key = it.next();
										String value = jsoo.getString(key);
										map1.put(key, value);
									}
									recommend_list.add(map1);
								}
								GlobalBeans
										.cache
										.put(
												"cache_home_recommend_list",
												recommend_list);

								JSONArray array_list3 = obj.getJSONObject(
										"home_getAll").getJSONArray(
										"home_index_tag");
								// Index tags use the same opentype-to-id mapping as banners and
								// add image1, is_record, imagesize, count, introduction and
								// is_video.
								for (int i = 0; i < array_list3.length(); i++) {
									JSONObject jsoo = array_list3
											.getJSONObject(i);
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									if (jsoo.has("type")) {
										map1.put("type", jsoo.getString("type"));
									}

									if (jsoo.has("name")) {
										map1.put("name", jsoo.getString("name"));
									}

									if (jsoo.has("image")) {
										map1.put("image",
												jsoo.getString("image"));
									}

									if (jsoo.has("image1")) {
										map1.put("image1",
												jsoo.getString("image1"));
									}

									if (jsoo.has("opentype")) {
										map1.put("opentype",
												jsoo.getString("opentype"));

										if (jsoo.get("opentype").equals(
												"theme")) {
											if (jsoo.has("openvar")) {
												map1.put("cate_id",
														jsoo.getString("openvar"));
											}
										} else if (jsoo.get("opentype").equals(
												"story")) {
											if (jsoo.has("openvar")) {
												map1.put("story_id",
														jsoo.getString("openvar"));
											}
										} else if (jsoo.get("opentype").equals(
												"cate")) {
											if (jsoo.has("openvar")) {
												map1.put("cate_id",
														jsoo.getString("openvar"));
											}
										} else {
											if (jsoo.has("openvar")) {
												map1.put("openvar",
														jsoo.getString("openvar"));
											}
										}
									}

									if (jsoo.has("views")) {
										map1.put("views",
												jsoo.getString("views"));
									}

									if (jsoo.has("sort")) {
										map1.put("sort", jsoo.getString("sort"));
									}

									if (jsoo.has("update_time")) {
										map1.put("update_time",
												jsoo.getString("update_time"));
									}

									if (jsoo.has("create_time")) {
										map1.put("create_time",
												jsoo.getString("create_time"));
									}

									if (jsoo.has("is_record")) {
										map1.put("is_record",
												jsoo.getString("is_record"));
									}

									if (jsoo.has("label")) {
										map1.put("label",
												jsoo.getString("label"));
									}

									if (jsoo.has("status")) {
										map1.put("status",
												jsoo.getString("status"));
									}

									if (jsoo.has("user_id")) {
										map1.put("user_id",
												jsoo.getString("user_id"));
									}

									if (jsoo.has("introduction")) {
										map1.put("introduction",
												jsoo.getString("introduction"));
									}

									if (jsoo.has("imagesize")) {
										map1.put("imagesize",
												jsoo.getString("imagesize"));
									}

									if (jsoo.has("count")) {
										map1.put("count",
												jsoo.getString("count"));
									}

									if (jsoo.has("is_video")) {
										map1.put("is_video",
												jsoo.getString("is_video"));
									}

									if (jsoo.has("islogin")) {
										map1.put("islogin",
												jsoo.getString("islogin"));
									}

									home_index_tag.add(map1);
								}
								GlobalBeans.cache.put(
										"cache_home_app_index_tag",
										home_index_tag);

								// obj "home_getAll" is sent only after all three entries are
								// written: cache_home_banner_list, cache_home_recommend_list and
								// cache_home_app_index_tag.
								msg = handler.obtainMessage();
								msg.obj = "home_getAll";
								msg.sendToTarget();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取首页标签
	 *
	 * @param context
	 */
	public static void getHomeIndexTag(final Context context, final Handler handler) {
		// Requests the home tag sections with an empty cate_id. The reply is an array of sections,
		// and each section may hold a nested data_list of items.
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("cate_id").value("");

			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "home_getIndexTag",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// On error the method calls itself again with the same context and
							// handler, repeating until a request succeeds.
							getHomeIndexTag(context,handler);
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								L.i("hehe"+new JSONObject(response).toString());

								// Here the action key holds an array directly rather than an
								// object. Each element becomes one map in home_getIndexTag.
								JSONArray jsonArray = new JSONObject(response)
										.getJSONArray("home_getIndexTag");

								ArrayList<HashMap<String, Object>> home_getIndexTag = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									JSONObject obj1 = jsonArray.getJSONObject(i);
									L.i("============="+obj1.toString());
									if (obj1.has("id")) {
										map1.put("id",obj1.getString("id"));
									}
									if (obj1.has("type")) {
										map1.put("type",obj1.getString("type"));
									}
									if (obj1.has("name")) {
										map1.put("name",obj1.getString("name"));
									}
									if (obj1.has("image")) {
										map1.put("image",obj1.getString("image"));
									}
									if (obj1.has("opentype")) {
										map1.put("opentype",obj1.getString("opentype"));
									}
									if (obj1.has("openvar")) {
										map1.put("openvar",obj1.getString("openvar"));
									}
									// For theme, story and cate the openvar value is read with
									// getString and no has check. A section missing openvar throws
									// JSONException, which ends the whole parse in the catch below
									// with no cache write and no message. openvar was also copied
									// above whatever the type, so mapped sections keep both
									// openvar and the derived id.
									if (obj1.has("opentype")) {
										map1.put("opentype",obj1.getString("opentype"));
										if (obj1.get("opentype").equals("theme")) {
											map1.put("cate_id",obj1.getString("openvar"));
										}
										else
												 if (obj1.get("opentype").equals("story")) 											{
											map1.put("story_id",obj1.getString("openvar"));
										}
										else
												 if (obj1.get("opentype").equals("cate")) 											{
											map1.put("cate_id",obj1.getString("openvar"));
										}
										else{
											if (obj1.has("openvar")) {
												map1.put("openvar",obj1.getString("openvar"));
											}
										}

									}
									if (obj1.has("introduction")) {
										map1.put("introduction",obj1.getString("introduction"));
									}
									if (obj1.has("android_version")) {
										map1.put("android_version",obj1.getString("android_version"));
									}
									if (obj1.has("ios_version")) {
										map1.put("ios_version",obj1.getString("ios_version"));
									}
									if (obj1.has("views")) {
										map1.put("views",obj1.getString("views"));
									}
									if (obj1.has("shownum")) {
										map1.put("shownum",obj1.getString("shownum"));
									}
									if (obj1.has("sort")) {
										map1.put("sort",obj1.getString("sort"));
									}
									if (obj1.has("update_time")) {
										map1.put("update_time",obj1.getString("update_time"));
									}
									if (obj1.has("create_time")) {
										map1.put("create_time",obj1.getString("create_time"));
									}
									if (obj1.has("user_id")) {
										map1.put("user_id",obj1.getString("user_id"));
									}
									if (obj1.has("label")) {
										map1.put("label",obj1.getString("label"));
									}
									if (obj1.has("slide")) {
										map1.put("slide",obj1.getString("slide"));
									}
									if (obj1.has("test")) {
										map1.put("test",obj1.getString("test"));
									}
									if (obj1.has("status")) {
										map1.put("status",obj1.getString("status"));
									}
									if (obj1.has("start_date")) {
										map1.put("start_date",obj1.getString("start_date"));
									}
									if (obj1.has("end_date")) {
										map1.put("end_date",obj1.getString("end_date"));
									}
									if (obj1.has("islogin")) {
										map1.put("islogin",obj1.getString("islogin"));
									}
									// data_list is read back from its string form into a
									// JSONArray, and each child becomes a map built mostly from
									// its own fields.
									if (obj1.has("data_list")
											) {
										JSONArray josnArray = new JSONArray(obj1.get("data_list").toString());
										ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
										for (int j = 0; j < josnArray.length(); j++) {
											JSONObject obj2 = josnArray.getJSONObject(j);
											HashMap<String, Object> map2 = new HashMap<String, Object>();
											if (obj2.has("id")) {
												map2.put("id",obj2.getString("id"));
											}
											// When a child has cate_id, base_id is set to the
											// parent's openvar rather than the child's own
											// cate_id; likewise base_name takes the parent's name.
											// A parent with opentype theme and openvar "9" gives
											// each such child base_id "9".
											if (obj2.has("cate_id")) {
												map2.put("base_id",obj1.getString("openvar"));
											}
											if (obj2.has("type")) {
												map2.put("type",obj2.getString("type"));
											}
											if (obj2.has("name")) {
												map2.put("name",obj2.getString("name"));
											}
											if (obj2.has("base_name")) {
												map2.put("base_name",obj1.getString("name"));
											}
											if (obj2.has("image")) {
												map2.put("image",obj2.getString("image"));
											}
											if (obj2.has("openvar_android")) {
												map2.put("openvar_android",obj2.getString("openvar_android"));
											}
											if (obj2.has("introduction")) {
												map2.put("introduction",obj2.getString("introduction"));
											}
											if (obj2.has("opentype")) {
												map2.put("opentype",obj2.getString("opentype"));
											}
											if (obj2.has("opentype")) {
												map2.put("opentype",obj2.getString("opentype"));

												if (obj2.get("opentype").equals("theme")) {
													map2.put("cate_id",obj2.getString("openvar"));
												} else if (obj2.get("opentype").equals("story")) {
													map2.put("story_id",obj2.getString("openvar"));
												} else if (obj2.get("opentype").equals("cate")) {
													map2.put("cate_id",obj2.getString("openvar"));
												} else {
													if (obj2.has("openvar")) {
														map2.put("openvar",obj2.getString("openvar"));
													}
												}
											}
											// Children keep openvar whatever their opentype, so a
											// story child ends up with both story_id and openvar
											// holding the same value.
											if (obj2.has("openvar")) {
												map2.put("openvar",obj2.getString("openvar"));
											}
											if (obj2.has("android_version")) {
												map2.put("android_version",obj2.getString("android_version"));
											}
											if (obj2.has("ios_version")) {
												map2.put("ios_version",obj2.getString("ios_version"));
											}
											if (obj2.has("views")) {
												map2.put("views",obj2.getString("views"));
											}
											if (obj2.has("sort")) {
												map2.put("sort",obj2.getString("sort"));
											}
											if (obj2.has("start_date")) {
												map2.put("start_date",obj2.getString("start_date"));
											}
											if (obj2.has("end_date")) {
												map2.put("end_date",obj2.getString("end_date"));
											}
											if (obj2.has("update_time")) {
												map2.put("update_time",obj2.getString("update_time"));
											}
											if (obj2.has("create_time")) {
												map2.put("create_time",obj2.getString("create_time"));
											}
											if (obj2.has("user_id")) {
												map2.put("user_id",obj2.getString("user_id"));
											}
											if (obj2.has("label")) {
												map2.put("label",obj2.getString("label"));
											}
											if (obj2.has("status")) {
												map2.put("status",obj2.getString("status"));
											}
											if (obj2.has("imagesize")) {
												map2.put("imagesize",obj2.getString("imagesize"));
											}
											if (obj2.has("is_video")) {
												map2.put("is_video",obj2.getString("is_video"));
											}
											if (obj2.has("count")) {
												map2.put("count",obj2.getString("count"));
											}
											if (obj2.has("islogin")) {
												map2.put("islogin",obj2.getString("islogin"));
											}

											data_list.add(map2);

										}

										map1.put("data_list", data_list);

									}

									home_getIndexTag.add(map1);
								}
								// The section list is cached as cache_home_getIndexTag, and the
								// handler is then told with obj "home_getIndexTag".
								GlobalBeans
										.cache
										.put(
												"cache_home_getIndexTag",
												home_getIndexTag);
								msg = handler.obtainMessage();
								msg.obj = "home_getIndexTag";
								msg.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取分类标签
	 */
	public static void getClassifyTagList(final Handler handler) {
		// dataListTmp collects every tag, while dataListUpdate collects only positions below 20,
		// and only dataListUpdate is cached. Both lists are created on each call, including each
		// retry, so separate calls never share them.
		final ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
		final ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<>();
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			// Asks for the first 20 tags (offset 0, limit 20); the i < 20 check below uses the
			// same bound.
			mJson2.key("offset").value(0);
			mJson2.key("limit").value(20);
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "story_getTagList",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// Errors re-issue the request at once, with no delay and no limit on
							// attempts.
							getClassifyTagList(handler);
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								JSONObject obj = new JSONObject(response);

								JSONArray jsa = obj.getJSONArray("story_getTagList");
								for (int i = 0; i < jsa.length(); i++) {
									JSONObject obj1 = jsa.getJSONObject(i);
									HashMap<String, Object> map = new HashMap<String, Object>();

									// id, name and image1 are required. A missing one throws
									// JSONException and abandons the whole list without a cache
									// write or message.
									map.put("id", obj1.getString("id"));
									map.put("name", obj1.getString("name"));
									// Keeps the part of image1 before the first '!', so
									// "a/b.jpg!small" becomes "a/b.jpg". A value without '!' is
									// kept whole.
									map.put("image", obj1.getString("image1").split("!")[0]);
									if (obj1.has("label")) {
										map.put("label", obj1.getString("label"));
									}

									// theme_num counts the themes added for this tag, so after the
									// loop it equals the size of theme_list; a tag without
									// theme_list gets 0 and an empty list.
									int theme_num = 0;
									ArrayList<HashMap<String, Object>> theme_list = new ArrayList<>();
									if (obj1.has("theme_list")) {

										JSONArray jstheme = obj1.getJSONArray("theme_list");
										if (jstheme != null) {

											for (int j = 0; j < jstheme.length(); j++) {

												HashMap<String, Object> jab = new HashMap<String, Object>();


												JSONObject jsoo = jstheme.getJSONObject(j);

												if (jsoo.has("type")) {
													jab.put("type", jsoo.getString("type"));
												}
												if (jsoo.has("name")) {
													jab.put("catename", jsoo.getString("name"));
												}

												if (jsoo.has("name")) {
													jab.put("name", jsoo.getString("name"));
												}

												if (jsoo.has("image")) {
													jab.put("image",
															jsoo.getString("image"));
												}

												if (jsoo.has("image1")) {
													jab.put("image1",
															jsoo.getString("image1"));
												}

												// Themes with an opentype map openvar to cate_id or
												// story_id as on the home screen, reading openvar
												// without a has check for the three named types. A
												// theme with no opentype uses its own id as cate_id.
												if (jsoo.has("opentype")) {
													jab.put("opentype",
															jsoo.getString("opentype"));

													if (jsoo.get("opentype").equals(
															"theme")) {
														jab.put("cate_id",
																jsoo.getString("openvar"));
													} else if (jsoo.get("opentype").equals(
															"story")) {
														jab.put("story_id",
																jsoo.getString("openvar"));
													} else if (jsoo.get("opentype").equals(
															"cate")) {
														jab.put("cate_id",
																jsoo.getString("openvar"));
													} else if (jsoo.has("openvar")) {
														jab.put("openvar",
																jsoo.getString("openvar"));
													}
												} else {

													jab.put("cate_id",
															jsoo.getString("id"));
												}

												if (jsoo.has("views")) {
													jab.put("views",
															jsoo.getString("views"));
												}

												if (jsoo.has("sort")) {
													jab.put("sort", jsoo.getString("sort"));
												}

												if (jsoo.has("update_time")) {
													jab.put("update_time",
															jsoo.getString("update_time"));
												}

												if (jsoo.has("create_time")) {
													jab.put("create_time",
															jsoo.getString("create_time"));
												}

												if (jsoo.has("is_record")) {
													jab.put("is_record",
															jsoo.getString("is_record"));
												}

												if (jsoo.has("label")) {
													jab.put("label",
															jsoo.getString("label"));
												}

												if (jsoo.has("status")) {
													jab.put("status",
															jsoo.getString("status"));
												}

												if (jsoo.has("user_id")) {
													jab.put("user_id",
															jsoo.getString("user_id"));
												}

												if (jsoo.has("introduction")) {
													jab.put("introduction",
															jsoo.getString("introduction"));
												}

												if (jsoo.has("imagesize")) {
													jab.put("imagesize",
															jsoo.getString("imagesize"));
												}

												if (jsoo.has("count")) {
													jab.put("count",
															jsoo.getString("count"));
												}

												if (jsoo.has("is_video")) {
													jab.put("is_video",
															jsoo.getString("is_video"));
												}

												if (jsoo.has("content")) {
													jab.put("content", jsoo.getString("content"));
												}
												if (jsoo.has("is_download")) {
													jab.put("is_download", jsoo.getInt("is_download"));
												}
												if (jsoo.has("new_story")) {
													jab.put("new_story", jsoo.getInt("new_story"));
												}
												if (jsoo.has("islogin")) {
													jab.put("islogin", jsoo.getInt("islogin"));
												}
												// like_num and story_num must be present. An empty
												// string becomes 0; any other value goes through
												// Integer.valueOf, so "15" becomes 15. The story_num
												// result is stored as count and replaces any count
												// copied from the count key above.
												if (jsoo.getString("like_num").equals("")) {
													jab.put("like_num", 0);
												} else {
													jab.put("like_num", Integer.valueOf(jsoo.getString("like_num")));
												}
												if (jsoo.getString("story_num").equals("")) {
													jab.put("count", 0);
												} else {
													jab.put("count", Integer.valueOf(jsoo.getString("story_num")));
												}
												// id is stored as an int here, while most other
												// theme fields stay strings.
												if (jsoo.has("id")) {
													jab.put("id", jsoo.getInt("id"));
												}
												theme_list.add(jab);
												theme_num++;

											}
										}
									}
									map.put("theme_num",theme_num);
									map.put("data_list", theme_list);

									dataListTmp.add(map);

									// With 25 tags in the reply, all 25 go into dataListTmp but
									// only positions 0 to 19 reach dataListUpdate and the cache.
									if (i < 20) {
										dataListUpdate.add(map);
									}


								}
								// Cached as cache_classify_tag_list and announced with obj
								// "story_getTagList".
								GlobalBeans.cache.put("cache_classify_tag_list", dataListUpdate);
								msg = handler.obtainMessage();
								msg.obj = "story_getTagList";
								msg.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the coin purchase options for the current user. A failure re-issues the request at
	 * once; a parsed reply caches the options under coin_getcoin and sends obj "coin_getcoin".
	 */
	public static void getDeltaMoney(final Handler handler) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			// sso_id is read from myInfoBean when the call is made, so the options follow whoever
			// is signed in then; after loginOut's reset it is 0.
			mJson2.key("sso_id").value(UserBean.myInfoBean.getSso_id());

			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "coin_getcoin",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

							getDeltaMoney(handler);
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								JSONObject coin_getcoin = new JSONObject(response)
										.getJSONObject("coin_getcoin");

								// androidremark is stored in shuoming1 before the options are
								// parsed, so it is updated even when a later option fails.
								shuoming1 = coin_getcoin.get("androidremark").toString();

								JSONArray array = coin_getcoin
										.getJSONArray("coinspeclist");
								ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = (JSONObject) array.get(i);
									HashMap<String, Object> map = new HashMap<String, Object>();

									// Each option needs every key read here; get throws
									// JSONException on a missing one, which ends the parse before
									// the cache write.
									map.put("id", obj.get("id").toString());

									map.put("name", obj.get("name").toString());

									map.put("spec", obj.get("spec").toString());

									map.put("money", obj.get("money").toString());

									map.put("coin", obj.get("coin").toString());

									map.put("update_time", obj.get("update_time")
											.toString());
									map.put("create_time", obj.get("create_time")
											.toString());

									map.put("status", obj.get("status").toString());
									ls.add(map);
								}

								GlobalBeans.cache.put(
										"coin_getcoin", ls);
								msg = handler.obtainMessage();
								msg.obj = "coin_getcoin";
								msg.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the stories of a paid category for the current sso_id. The error callback is empty, so
	 * failures send nothing.
	 */
	public static void getVipstory(final String cate_id, final Handler handler) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("sso_id").value(UserBean.myInfoBean.getSso_id());
			mJson2.key("cate_id").value(cate_id);

			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(),
					"vipstory_storylist", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {
							try {
								// story_list and cate_info come from two separate parses of the
								// same response text.
								JSONArray story_list = new JSONObject(response)
										.getJSONObject("vipstory_storylist")
										.getJSONArray("story_list");

								JSONObject cate_info = new JSONObject(response)
										.getJSONObject("vipstory_storylist")
										.getJSONObject("cate_info");

								ArrayList<HashMap<String, Object>> story = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < story_list.length(); i++) {
									JSONObject obj = (JSONObject) story_list
											.get(i);
									HashMap<String, Object> map = new HashMap<String, Object>();

									// Every story map carries the category fields from cate_info
									// next to its own story fields, so any single entry holds both
									// the category data and the story data.
									map
											.put("catename", cate_info
													.get("name").toString());
									map
											.put("name2", cate_info.get("name2")
													.toString());
									map.put("image_app", cate_info.get(
											"image_app").toString());
									map.put("cate_image", cate_info.get("image")
											.toString());
									map.put("ident", cate_info.get("ident")
											.toString());

									map.put("url", cate_info.get("url").toString());

									map.put("story_id", obj.get("id").toString());

									map.put("cate_id", cate_info.get("id")
											.toString());
									map.put("catename", cate_info.get("name")
											.toString());
									map.put("story_num", cate_info.get("story_num")
											.toString());
									map
											.put("needcoins", cate_info.get(
													"needcoins").toString());
									map.put("remark", cate_info.get("remark")
											.toString());
									map.put("canbuy", cate_info.get("canbuy")
											.toString());

									map.put("url", cate_info.get("url").toString());

									map.put("title", obj.get("title").toString());
									map.put("content", obj.get("content")
											.toString());
									map.put("duration", obj.get("duration")
											.toString());
									map.put("filename", obj.get("filename")
											.toString());
									map.put("image", obj.get("image").toString());
									map.put("org_url", obj.get("org_url")
											.toString());
									map.put("view_num", obj.get("view_num")
											.toString());
									map
											.put("is_video", obj.get("is_video")
													.toString());

									map.put("istry", obj.get("istry").toString());

									story.add(map);

								}


								// explain is stored in shuoming2 only after every story has
								// parsed.
								shuoming2 = cate_info.get("explain")
										.toString();

								// The cache key includes the category, so cate_id "7" gives
								// vip_story7 and different categories do not overwrite each other.
								GlobalBeans.cache.put(
										"vip_story" + cate_id, story);
								msg = handler.obtainMessage();
								msg.obj = "vipstory_storylist";
								msg.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Polls the payment result for predataid. A huhucoin of "0" issues the same request again
	 * straight from the callback, with no delay. Only a nonzero value is cached under pay and
	 * announced with obj "Coin_getpayinfo". A network error ends the polling with no message.
	 */
	public static void getPayinfo(final String predataid,
								  final Handler handler) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("predataid").value(predataid);

			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(),
					"Coin_getpayinfo", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {
							L.i("=========================Coin_getpayinfo:"+ response);
							try {
								JSONObject obj = new JSONObject(response)
										.getJSONObject("Coin_getpayinfo");

								L.i("=====================obj:"+ obj.toString());

								HashMap<String, Object> map = new HashMap<String, Object>();
								// huhucoin goes through toString, so an int 0 and a string "0"
								// both compare equal to "0" below.
								map.put("pay", obj.get("huhucoin").toString());
								L.i("=====================map:"+ map.get("pay").toString());

								if (map.get("pay").toString().equals("0")) {

									// The retry keeps the same predataid and handler, so the
									// caller receives exactly one message, once a nonzero amount
									// comes back.
									getPayinfo(predataid, handler);
								} else {
									GlobalBeans.cache
											.put("pay", map);
									msg = handler.obtainMessage();
									msg.obj = "Coin_getpayinfo";
									msg.sendToTarget();

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Lists themes filtered by a key the caller chooses: type names the JSON key and type_var its
	 * value. For example type "x" with type_var "3" sends {offset:0, limit:20, x:"3"}.
	 */
	public static void getAgeList(String type, final String type_var,
								  final Handler handler) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("offset").value(0);
			mJson2.key("limit").value(20);
			mJson2.key(type).value(type_var);
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(),
					"story_themelist", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {
							L.i("story_themelist....."+response);
							try {
								JSONArray jsa2 = new JSONObject(response)
										.getJSONArray("story_themelist");
								HashMap<String, Object> map;
								ArrayList<HashMap<String, Object>> theme_list = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < jsa2.length(); i++) {
									JSONObject obj;
									// Each element is parsed in its own try, so an element missing
									// id, name, image, like_num or story_num is printed and
									// skipped while the rest still load.
									try {
										obj = jsa2.getJSONObject(i);
										map = new HashMap<String, Object>();
										// cate_id is the integer id, and ident is "theme_ident_"
										// followed by that id, so id 12 gives theme_ident_12, the
										// same form getStoryList and getStoryInfo use for
										// theme_ident.
										map.put("cate_id", obj.getInt("id"));
										map.put("ident", "theme_ident_"
												+ obj.getString("id"));
										map.put("name", obj.getString("name"));
										map.put("image", obj.getString("image"));

										if (obj.has("is_download")) {
											map.put("is_download", obj.getString("is_download"));
										}
										if (obj.has("content")) {
											map.put("content", obj.getString("content"));
										}
										// An empty like_num or story_num becomes 0; otherwise
										// Integer.valueOf parses it. The story_num result is
										// stored under count.
										if (obj.getString("like_num").equals("")) {
											map.put("like_num", 0);
										} else {
											map.put("like_num", Integer.valueOf(obj.getString("like_num")));
										}
										if (obj.getString("story_num").equals("")) {
											map.put("count", 0);
										} else {
											map.put("count", Integer.valueOf(obj.getString("story_num")));
										}
										theme_list.add(map);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// Cached under "year_" plus type_var with an expiry argument of 24
								// * 3600 = 86400. The list is also sent as msg.obj with what 1, so
								// the handler does not need to read the cache.
								GlobalBeans
										.cache
										.put(
												"year_" + type_var,
												theme_list, 24 * 3600);

								msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj = theme_list;
								msg.sendToTarget();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the forum front page. The reply's cate_list, tag_list and article_list are each
	 * copied key by key into maps of string values and cached separately.
	 */
	public static void getBBSIndexContent(final Handler handler) {
		try {

			JSONStringer mJson = new JSONStringer();
			mJson.object();
			// uuid and uid come from myInfoBean, which member_login or one of the phone login
			// paths fills.
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();
			GlobalBeans.ClientPost(mJson.toString(),
					"bbs_getIndexContent", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.i("Exception", e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							L.i("=====BBSIndexContent-------"+ response);
							try {
								JSONObject obj = new JSONObject(response)
										.getJSONObject("bbs_getIndexContent");

								ArrayList<HashMap<String, Object>> cate_list = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> tag_list = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> article_list = new ArrayList<HashMap<String, Object>>();

								// notify_num is cached as text only when present, so a reply
								// without it leaves the earlier cached value in place.
								if (obj.has("notify_num")) {
									GlobalBeans.cache
											.put(
													"cache_notify_num",
													obj.getString("notify_num"));
								}

								// isNull is true for a missing key as well as for a JSON null. In
								// both cases an empty list replaces the cached category list, and
								// the same rule applies to tag_list and article_list below.
								if (obj.isNull("cate_list")) {
									GlobalBeans
											.cache
											.put(
													"cache_bbs_cate_list",
													cate_list);
								} else {

									// The array is read as a string and parsed again into a
									// JSONArray before its elements are copied.
									JSONArray array_list1 = new JSONArray(obj
											.getString("cate_list"));
									L.i("cate_list:"
											+ array_list1.length()+"----"+array_list1.toString());
									for (int i = 0; i < array_list1.length(); i++) {
										JSONObject jsoo = array_list1
												.getJSONObject(i);
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										Iterator<String> it = jsoo.keys();
										while (it.hasNext()) {
											String key = it.next();
											String value = jsoo.getString(key);
											map1.put(key, value);
										}
										cate_list.add(map1);
									}
									GlobalBeans
											.cache
											.put(
													"cache_bbs_cate_list",
													cate_list);
								}

								if (obj.isNull("tag_list")) {
									GlobalBeans
											.cache
											.put(
													"cache_bbs_tag_list",
													tag_list);
								} else {

									JSONArray array_list2 = new JSONArray(obj
											.getString("tag_list"));
									for (int i = 0; i < array_list2.length(); i++) {
										JSONObject jsoo = array_list2
												.getJSONObject(i);
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										Iterator<String> it = jsoo.keys();
										while (it.hasNext()) {
											String key = it.next();
											String value = jsoo.getString(key);
											map1.put(key, value);
										}
										tag_list.add(map1);
									}
									GlobalBeans
											.cache
											.put(
													"cache_bbs_tag_list",
													tag_list);
								}

								if (obj.isNull("article_list")) {
									GlobalBeans
											.cache
											.put(
													"cache_bbs_article_list",
													article_list);
								} else {

									JSONArray array_list3 = new JSONArray(obj
											.getString("article_list"));
									for (int i = 0; i < array_list3.length(); i++) {
										JSONObject jsoo = array_list3
												.getJSONObject(i);
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										Iterator<String> it = jsoo.keys();
										while (it.hasNext()) {
											String key = it.next();
											String value = jsoo.getString(key);
											map1.put(key, value);
										}
										article_list.add(map1);
									}
									GlobalBeans
											.cache
											.put(
													"cache_bbs_article_list",
													article_list);
								}
								// what 6 carries no obj; the handler reads the three cache keys
								// itself.
								msg = handler.obtainMessage();
								msg.what = 6;
								msg.sendToTarget();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * The oldest version's screens count a play without a context.
	 */
	public static void countStory(String story_id, String classid) {
		countStory(story_id, classid, BaseApp.context);
	}

	public static void countStory(String story_id, String classid,
								  final Context context) {
		// Reports one play of story_id within classid. The reply is only logged and the error
		// callback is empty, so callers get no result either way.
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value(story_id);
			mJson2.key("classid").value(classid);
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "story_count",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
						}

						@Override
						public void onResponse(String response, int id) {
							L.i("================================"+response);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	public static void getStoryInfo(String story_id,
									final Handler handler) {
		// Two bodies are built here, and only mJson2, which holds story_id, is passed to
		// ClientPost.
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();

			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());

			mJson.endObject();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();

			// The empty-string prefix sends story_id as text; a null story_id becomes "null".
			mJson2.key("story_id").value("" + story_id);
			mJson2.endObject();

			GlobalBeans.ClientPost(mJson2.toString(),
					"story_getInfo", new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {
							L.i("获取单个故事信息......." + response.toString());
							try {
								JSONObject obj = new JSONObject(response)
										.getJSONObject("story_getInfo");

								HashMap<String, Object> map = new HashMap<String, Object>();


								// id, cate_id, title, image, filename, size, like_num, duration,
								// view_num and view_num_ are required. getString throws on a
								// missing one, and the catch below drops the whole story with no
								// cache write or message.
								map.put("story_id", obj.getString("id"));
								map.put("cate_id", obj
										.getString("cate_id"));
								// ident and theme_ident follow the forms ident_<id> and
								// theme_ident_<cate_id>, so story 5 in category 12 gives ident_5
								// and theme_ident_12.
								map.put("ident", "ident_" +obj.getString("id"));
								map.put("theme_ident", "theme_ident_" + obj.getString("cate_id"));
								map.put("title", obj.getString("title"));
								if (obj.getString("image")!=null) {
									map.put("image", obj.getString("image"));
								}

								if (obj.has("image1")) {
									map.put("image1", obj.getString("image1"));
								}

								if (obj.has("content")) {
									map.put("content", obj.getString("content"));
								}

								// catename and cateName both map to catename; when both exist,
								// cateName wins because it is written second.
								if (obj.has("catename")) {
									map.put("catename", obj.getString("catename"));
								}
								if (obj.has("cateName")) {
									map.put("catename", obj.getString("cateName"));
								}
								if (obj.has("iscenter")) {
									map.put("iscenter", obj.getString("iscenter"));
								}

								map.put("filename", obj
										.getString("filename"));
								// An outfilename longer than five characters replaces filename
								// with the fixed outvideo.mp4 and is kept under outfilename. A
								// shorter one leaves filename as sent.
								if (obj.has("outfilename") && obj.getString("outfilename").length() > 5) {
									map.put("filename", "outvideo.mp4");
									map.put("outfilename", obj.getString("outfilename"));
								}

								map.put("size", obj
										.getString("size"));
								map.put("like_num", obj
										.getString("like_num"));
								// duration gets a leading "0", so "3:25" becomes "03:25".
								map.put("duration",
										"0"
												+ obj.getString("duration"));

								map.put("view_num", obj
										.getString("view_num"));
								map.put("view_num_", obj
										.getString("view_num_"));

								// progress is reset to 0 on every fetch of the story.
								map.put("progress", 0);

								if (obj.has("is_video")) {
									map.put("is_video", obj
											.getString("is_video"));
								}

								if (obj.has("islogin")) {
									map.put("islogin", obj
											.getString("islogin"));
								}
								L.i(map.toString());
								// Cached under "story_" plus the id. The handler gets what 1 with
								// no obj, so it has to know which story it asked for.
								GlobalBeans
										.cache
										.put(
												"story_"
														+ obj.getString("id"),
												map);

								msg = handler.obtainMessage();
								msg.what = 1;
								msg.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Posts a JSON string the caller has already built, as given. The error callback is empty.
	 */
	public static void updateUserData(String mjson,
									  final Handler handler) {
		GlobalBeans.ClientPost(mjson.toString(),
				"member_updateData", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						L.i("member_updateData...."+response.toString());
						try {
							JSONObject obj = new JSONObject(
									response.toString())
									.getJSONObject("member_updateData");
							// A true status sends what 200 with sex_id and birthday_tips when
							// present. A false status sends what 201 with an empty map. A missing
							// status throws and sends nothing.
							boolean status = obj.getBoolean("status");
							HashMap map = new HashMap();
							msg = handler.obtainMessage();
							if (status) {
								msg.what = 200;
								if (obj.has("sex_id")) {
									map.put("sex_id", obj.getString("sex_id"));
								}
								if (obj.has("birthday_tips")) {
									map.put("birthday_tips", obj.getString("birthday_tips"));
								}

							} else {
								msg.what = 201;
							}
							msg.obj = map;
							msg.sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts an empty body to member_logout. Only a parsed reply leads to a message; errors are
	 * just logged.
	 */
	public static void loginOut(final Context context, final Handler handler) {
		GlobalBeans.ClientPost("", "member_logout",
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							int succ = new JSONObject(
									response.toString())
									.getJSONObject("member_logout")
									.getInt("success");
							msg = handler.obtainMessage();
							// success 0 is the logged-out case. The account fields in myInfoBean
							// are reset, BaseActivity.mcache gets isLogOut "true" and huhuno "0",
							// YouzanSDK.userLogout and User.getInstance().logout() run, and what
							// 200 is sent. Any other value sends what 201 and changes nothing.
							if (succ == 0) {

								UserBean.myInfoBean.setSso_id(0);
								UserBean.myInfoBean.setAvator("");
								UserBean.myInfoBean.setBirthDay("");
								UserBean.myInfoBean.setNickName("");
								UserBean.myInfoBean.setSex_id(0);
								UserBean.myInfoBean.setScore("");
								UserBean.myInfoBean.setMobile("");
								UserBean.myInfoBean.setAddress("");
								UserBean.myInfoBean.setHuhuno("");
								UserBean.myInfoBean.setHuhucoin("" + 0);

								L.i(UserBean.myInfoBean.getSso_id() + "         aaa");

								BaseActivity.mcache.put("isLogOut", "true");
								BaseActivity.mcache.put("huhuno", "0");
								YouzanSDK.userLogout(context);
								User.getInstance().logout();


								msg.what = 200;
							} else {
								msg.what = 201;
							}


							msg.sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Posts the caller's settings JSON. Only a reply with isok 1 notifies the handler, with what
	 * 10 and a map of whichever of ispush, is4g and isjumpad came back, each as an int. isok 0, or
	 * no isok at all, sends nothing.
	 */
	public static void userSetting_push(String mJson,
										final Handler handler) {
		GlobalBeans.ClientPost(mJson.toString(),
				"story_usersetting", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject ob = new JSONObject(
									response.toString());
							L.i(response.toString());
							JSONObject obj = ob
									.getJSONObject("story_usersetting");
							if (obj.has("isok")) {
								if (obj.getInt("isok") == 1) {
									HashMap map = new HashMap();
									if (obj.has("ispush")) {
										map.put("ispush", obj.getInt("ispush"));
									}
									if (obj.has("is4g")) {
										map.put("is4g", obj.getInt("is4g"));
									}
									if (obj.has("isjumpad")) {
										map
												.put("isjumpad", obj
														.getInt("isjumpad"));
									}
									msg = handler.obtainMessage();
									msg.what = 10;
									msg.obj = map;
									msg.sendToTarget();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Checks for a newer app build and, when one exists, shows VersionCheckDialog with its version
	 * and notes. type "setting" additionally toasts when the installed build is current.
	 */
	public static void About_getinfo(final String app_channelname,
									 final Context context, final String type) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("os").value("android");
			// The channel name is sent under the uuid key here, while About_getupdate sends it as
			// from_channel.
			mJson2.key("uuid").value(app_channelname);
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "About_getinfo",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								JSONObject obj = new JSONObject(response.toString())
										.getJSONObject("About_getinfo");
								// The check runs only when android_ver is present. androidver,
								// without the underscore, is the version shown to the user;
								// android_ver is the version code compared below.
								if (obj.has("android_ver")) {
									String androidver = obj
											.getString("androidver");
									String ver = obj.getString("android_ver");
									final String android_text = obj
											.get("android_text").toString();
									final String latest_version = ""
											+ AppUtils.getVersionCode(context);
									final VersionCheckDialog dialog = new VersionCheckDialog(
											context);
									// Compares integer version codes: installed 41 against server
									// 42 shows the dialog, while 42 against 42 does not. Both
									// strings must be numeric for Integer.valueOf.
									if (Integer.valueOf(latest_version) < Integer
											.valueOf(ver)) {
										dialog.showTsDialog();
										dialog.version_tv.setText("V" + androidver);
										// The release notes use & as a line separator. Three or
										// more parts show only the first three on separate lines,
										// so "a&b&c&d" shows a, b and c; two parts such as "a&b"
										// show both.
										if (android_text.contains("&")) {
											String[] ttt = android_text.split("&");
											if (ttt.length >= 3) {
												dialog.version_con.setText(ttt[0]
														+ "\n" + ttt[1] + "\n"
														+ ttt[2]);
											} else {
												dialog.version_con.setText(ttt[0]
														+ "\n" + ttt[1]);
											}
										} else {
											dialog.version_con.setText(android_text);
										}

										// The update button asks About_getupdate for the download
										// link and closes the dialog at once, before that reply
										// arrives.
										dialog.version_genxin
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														About_getupdate(
																app_channelname, context);
														dialog.dialog.dismiss();
													}
												});
									} else {
										// When no update is needed only type "setting" produces
										// the toast; every other type stays silent.
										if (type.equals("setting")) {
											String str = "呼呼收音机已经是最新版本";
											Toast.makeText(context, str,
													Toast.LENGTH_SHORT).show();
										}
									}

								}
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Asks for the download link for this channel. When the reply has link, WebActivity is opened
	 * on it with an empty title. Errors are ignored, and any exception from parsing or from
	 * starting the activity is caught and printed.
	 */
	public static void About_getupdate(String app_channelname, final Context context) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("os").value("android");
			mJson2.key("from_channel").value(app_channelname);
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(), "About_getupdate",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								L.i("About_getupdate:::"+response.toString());
								JSONObject obj = new JSONObject(response)
										.getJSONObject("About_getupdate");
								// A reply without link opens nothing and gives no feedback.
								if (obj.has("link")) {
									Intent intent0 = new Intent();
									intent0.putExtra("url",
											obj.getString("link"));
									intent0.putExtra("title", "");
									intent0.setClass(context,
											WebActivity.class);
									context.startActivity(intent0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * The oldest version's screens ask for an album's stories and then read them from the cache,
	 * where getStoryList puts them ("theme_story_list_" + cate_id; mcache is that same cache).
	 */
	public static void getStoryList(ACache mcache, int cate_id, String cate_order) {
		// new Handler() binds to the calling thread's Looper, so these overloads need a thread
		// that has one, such as the main thread. That handler has no handleMessage override, so
		// its what 1 message is ignored and only the cache write matters.
		getStoryList(String.valueOf(cate_id), cate_order, new Handler());
	}

	public static void getStoryList(ACache mcache, int cate_id) {
		// Uses ASC as the default order.
		getStoryList(mcache, cate_id, "ASC");
	}

	/**
	 * Fetches an album's stories in the given order, sent as orderby. Each story becomes a map,
	 * and the list is cached for the album.
	 */
	public static void getStoryList(final String cate_id, String cate_order,
									final Handler handler) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("cate_id").value(cate_id);
			mJson2.key("orderby").value(cate_order);
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(),
					"story_storylist", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							L.i("story_storylist......"+response);
							try {
								final ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
								JSONObject all_obj = (JSONObject) new JSONObject(
										response)
										.get("story_storylist");
								JSONArray story_list_array = new JSONArray(
										all_obj.getString("story_list"));
								for (int i = 0; i < story_list_array.length(); i++) {
									JSONObject obj = story_list_array
											.getJSONObject(i);
									HashMap<String, Object> map = new HashMap<String, Object>();
									// story_id is the int id, while cate_id keeps the caller's
									// string. ident and theme_ident follow the forms ident_<id>
									// and theme_ident_<cate_id>, so story 31 in album "12" gives
									// ident_31 and theme_ident_12.
									map.put("story_id", obj.getInt("id"));
									map.put("cate_id", cate_id);
									map.put("ident", "ident_" + obj.getInt("id"));
									map.put("theme_ident", "theme_ident_" + cate_id);

									// The album's content and label, when present, are copied into
									// every story map as cate_content and label.
									if (all_obj.has("content")) {
										map.put("cate_content", all_obj.getString("content"));
									}

									if (all_obj.has("label")) {
										map.put("label", all_obj.getString("label"));
									}
									if (obj.has("catename")) {
										map.put("catename", obj.getString("catename"));
									}
									if (obj.has("title")) {
										map.put("title", obj.getString("title"));
									}
									if (obj.has("name")) {
										map.put("name", obj.getString("name"));
									}
									if (obj.has("image")) {
										map.put("image", obj.getString("image"));
									}

									if (obj.has("image1")) {
										map.put("image1", obj.getString("image1"));
									}

									if (obj.has("content")) {
										map.put("content", obj.getString("content"));
									}

									if (obj.has("like_num")) {
										map.put("like_num", obj.getString("like_num"));
									}
									if (obj.has("filename")) {
										map.put("filename", obj.getString("filename"));
									}

									if (obj.has("duration")) {
										map.put("duration", obj.getString("duration"));
									}
									if (obj.has("view_num")) {
										map.put("view_num", obj.getString("view_num"));
									}

									if (obj.has("is_vip")) {
										map.put("is_vip", obj.getString("is_vip"));
									}
									if (obj.has("is_video")) {
										// is_video and islogin keep their raw JSON type through
										// get, unlike the string fields above.
										map.put("is_video", obj.get("is_video"));
									}
									if (obj.has("islogin")) {
										map.put("islogin", obj.get("islogin"));
									}

									dataListTmp.add(map);
								}
								// Cached under theme_story_list_<cate_id> with an expiry argument
								// of 8 * 3600 = 28800, after which what 1 with obj
								// "story_storylist" is sent.
								GlobalBeans
										.cache
										.put(
												"theme_story_list_"
														+ cate_id,
												dataListTmp, 8 * 3600);
								msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj ="story_storylist";
								msg.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * tag names the id key, so tag "story_id" with id "31" sends {story_id:"31", vip:...}. isexist
	 * 1 sends what 5, 0 sends what 6, and any other value or an error sends nothing.
	 */
	public static void IsCollected(String tag, String id, String vip,
								   final Handler handler) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key(tag).value(id);
			mJson2.key("vip").value(vip);
			mJson2.endObject();
			GlobalBeans.ClientPost(mJson2.toString(),
					"story_checkcollection", new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
						}

						@Override
						public void onResponse(String response, int id) {
							JSONObject obj;
							try {
								obj = new JSONObject(response.toString())
										.getJSONObject("story_checkcollection");
								if (obj.getInt("isexist") == 1) {
									msg = handler.obtainMessage();
									msg.what = 5;
									msg.sendToTarget();
								} else {
									if (obj.getInt("isexist") == 0) {
										msg = handler.obtainMessage();
										msg.what = 6;
										msg.sendToTarget();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {

		}
	}

	/**
	 * Saves a favorite with type "favorite", keyed by tag like IsCollected. Only success 1 sends
	 * what 7, so a refused save leaves the handler without a message.
	 */
	public static void addCollection(final Context context, String tag,
									 String id, String vip,
									 final Handler handler) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("type").value("favorite");
			mJson2.key(tag).value(id);
			mJson2.key("vip").value(vip);
			mJson2.endObject();
			L.i("/////////////"+mJson2.toString());
			GlobalBeans.ClientPost(mJson2.toString(),
					"story_savecollection", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							L.i("story_savecollection----"+response);
							JSONObject ob;
							try {
								ob = (JSONObject) new JSONObject(response)
										.get("story_savecollection");
								Log.d("huhu===", "add:::" + ob.toString());
								// success is read with getInt, so a reply without it throws and is
								// only printed.
								if (ob.getInt("success") == 1) {
									msg = handler.obtainMessage();
									msg.what = 7;
									msg.sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes a collection entry by a key the caller chooses, plus isall and vip.
	 */
	public static void deleteCollection(String tag, String id, String isall,
										String vip, final Handler handler, final Context context) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key(tag).value(id);
			mJson2.key("isall").value(isall);
			mJson2.key("vip").value(vip);
			mJson2.endObject();
			L.i("deleteCollectionStorry  mJson2" + mJson2.toString());
			GlobalBeans.ClientPost(mJson2.toString(),
					"story_deletecollection", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							L.i("story_deletecollection"+response.toString());

							try {
								JSONObject ob = new JSONObject(response)
										.getJSONObject("story_deletecollection");
								// success 1 sends what 8, the same code deleteCollectionStory
								// uses, so one handler can treat both alike; other values send
								// nothing.
								if (ob.getInt("success") == 1) {
									msg = handler.obtainMessage();
									msg.what = 8;
									msg.sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The oldest version's screens remove a story, a theme or (isall "1") every one from the
	 * collection without waiting for the answer.
	 */
	public static void deleteCollectionList(String story_id, String theme_id, String isall) {
		// Passes vip "0", a new Handler on the calling thread and BaseApp.context, so a failure
		// toast is shown through the application context.
		deleteCollectionStory(story_id, theme_id, isall, "0", new Handler(), BaseApp.context);
	}

	/**
	 * Always sends both story_id and theme_id together with isall and vip. success 1 sends what 8;
	 * any other value shows a failure toast on the given context.
	 */
	public static void deleteCollectionStory(String story_id, String theme_id,
											 String isall, String vip, final Handler handler, final Context context) {
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value(story_id);
			mJson2.key("theme_id").value(theme_id);
			mJson2.key("isall").value(isall);
			mJson2.key("vip").value(vip);
			mJson2.endObject();
			L.i("deleteCollectionStorry  mJson2" + mJson2.toString());
			GlobalBeans.ClientPost(mJson2.toString(),
					"story_deletecollection", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							JSONObject ob;
							L.i("story_deletecollection----"+response);
							try {
								ob = new JSONObject(
										response)
										.getJSONObject("story_deletecollection");
								Log.d("huhu===", "story_deletecollection" + ob.toString());
								if (ob.getInt("success") == 1) {
									msg = handler.obtainMessage();
									msg.what = 8;
									msg.sendToTarget();
								} else {
									Toast.makeText(context, "节目取消收藏失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * collectionIdArr is sent as a single string value, so the caller formats the id list. The
	 * result is shown only as a success or failure toast, and a reply without success shows
	 * nothing.
	 */
	public static void story_batchdeletecollection(String collectionIdArr,
												   final Context context) {
		JSONStringer mJson2 = new JSONStringer();
		try {
			mJson2.object();
			mJson2.key("collectionIdArr").value(collectionIdArr);
			mJson2.endObject();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		GlobalBeans.ClientPost(mJson2.toString(),
				"story_batchdeletecollection", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						JSONObject ob;
						try {
							ob = new JSONObject(response)
									.getJSONObject("story_batchdeletecollection");
							// Only success 1 counts as deleted; every other value, such as 0,
							// shows the failure toast.
							if (ob.has("success")) {
								if (ob.getInt("success") == 1) {
									Toast.makeText(context, "删除成功",
											Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(context, "删除失败",
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

//	视频秀

	public static void MyShow_getIndexContentmap(final Handler handler) {

		// Posts an empty body. One reply can produce two messages: first what 2 with the banner
		// beans, then what 3 with the index sections.
		GlobalBeans.ClientPost("",
				"MyShow_getIndexContent",
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject dataJson = new JSONObject(response);
							JSONObject obj = dataJson
									.getJSONObject("MyShow_getIndexContent");

							// A message for banner_list is sent only when the key is present and
							// not null. Each banner needs id, content, image, name, need_login,
							// opentype, openvar and views, and id is parsed to an int.
							if (obj.has("banner_list")) {

								ArrayList<AudioBannerBean> banner_list = new ArrayList<AudioBannerBean>();
								if (!obj.isNull("banner_list")) {
									JSONArray arr = obj
											.getJSONArray("banner_list");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject objBb = (JSONObject) arr
												.opt(i);
										AudioBannerBean abb = new AudioBannerBean();
										abb.setBannerId(Integer
												.parseInt(objBb
														.getString("id")));
										abb.setContent(objBb
												.getString("content"));
										abb.setImage(objBb
												.getString("image"));
										abb.setName(objBb
												.getString("name"));
										abb.setNeed_login(objBb
												.getString("need_login"));
										abb.setOpentype(objBb
												.getString("opentype"));
										abb.setOpenvar(objBb
												.getString("openvar"));
										abb.setViews(objBb
												.getString("views"));
										banner_list.add(abb);
									}
									msg = handler.obtainMessage();
									msg.what = 2;
									msg.obj = banner_list;
									handler.sendMessage(msg);
								}
							}

							if (obj.has("index_list")) {
								if (!obj.isNull("index_list")) {
									JSONArray array_list1 = new JSONArray(
											obj.getString("index_list"));

									ArrayList<HashMap<String, Object>> index_tag_list = new ArrayList<HashMap<String, Object>>();
									for (int i = 0; i < array_list1.length(); i++) {
										JSONObject jsoo = array_list1
												.getJSONObject(i);
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										Iterator<String> it = jsoo.keys();
										while (it.hasNext()) {
											String key = it.next();
											// data_list is the only nested key. Its array becomes
											// a list of string maps stored under data_list, while
											// every other key is copied as a string.
											if (key.equals("data_list")) {
												JSONArray array_list2 = new JSONArray(
														jsoo
																.getString(key));
												ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
												for (int j = 0; j < array_list2
														.length(); j++) {
													JSONObject jsoo2 = array_list2
															.getJSONObject(j);
													HashMap<String, Object> map2 = new HashMap<String, Object>();
													Iterator<String> it2 = jsoo2
															.keys();
													while (it2.hasNext()) {
														String key2 = it2
																.next();
														String value2 = jsoo2
																.getString(key2);
														map2.put(key2, value2);
													}
													data_list.add(map2);
												}
												map1.put(key, data_list);
											} else {
												String value = jsoo
														.getString(key);
												map1.put(key, value);
											}

										}
										index_tag_list.add(map1);
									}

									msg = handler.obtainMessage();
									msg.what = 3;
									msg.obj = index_tag_list;
									handler.sendMessage(msg);
								}
							}
						} catch (Exception e) {
							Log.i("Exception", e.toString());
						}

					}
				});
	}

	/**
	 * Cancels the OkHttp calls registered under TAG through OkHttpUtils; requests made under
	 * another tag continue.
	 */
	public static void cancelClient(String TAG) {
		OkHttpUtils.getInstance().cancelTag(TAG);
	}

	/**
	 * Sends the given id as sso_id. A reply whose value is an array of arrays becomes a list of
	 * show lists sent as what 1; any other value type sends what 3 with no obj.
	 */
	public static void MyShow_getShowlist(int id,
										  final Handler handler) {
		JSONStringer audiolistJson = new JSONStringer();
		try {
			audiolistJson.object();
			audiolistJson.key("sso_id").value(id);
			audiolistJson.endObject();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		GlobalBeans.ClientPost(audiolistJson.toString(),
				"MyShow_getShowlist",
				new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject job = new JSONObject(response);

							if (job.get("MyShow_getShowlist") instanceof JSONArray) {

								JSONArray obarray = job
										.getJSONArray("MyShow_getShowlist");

								ArrayList<ArrayList<TuiJianSong>> shows = new ArrayList<ArrayList<TuiJianSong>>();

								// Each inner array is one group of shows. Every show needs id,
								// content, image, filename, views, duration, praise and
								// create_time, and id is stored through setCate_id.
								for (int m = 0; m < obarray.length(); m++) {
									JSONArray array = (JSONArray) obarray.opt(m);
									ArrayList<TuiJianSong> showList = new ArrayList<TuiJianSong>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject ob = (JSONObject) array.opt(i);
										TuiJianSong song = new TuiJianSong();
										song.setCate_id(ob.getString("id"));
										song.setContent(ob.getString("content"));
										song.setImg(ob.getString("image"));
										song.setFilename(ob.getString("filename"));
										song.setViews(ob.getString("views"));
										song.setDuration(ob.getString("duration"));
										song.setPraise(ob.getString("praise"));
										song.setCreateTime(ob.getString("create_time"));
										showList.add(song);
									}
									shows.add(showList);

								}

								// A local msg is declared here, so on this path the static field
								// keeps its previous value.
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj = shows;
								handler.sendMessage(msg);
							} else {

								msg = handler.obtainMessage();
								msg.what = 3;
								handler.sendMessage(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	public static void MyShow_getAnchorinfo(int id,
											final Handler handler) {
		// The body is built in its own try, so a JSONException there is only printed and the post
		// below still runs. The reply's icon and nickname are sent as what 2 in a map with the
		// keys icon and name.
		JSONStringer audiolistJson = new JSONStringer();
		try {
			audiolistJson.object();
			audiolistJson.key("sso_id").value(id);
			audiolistJson.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		GlobalBeans.ClientPost(audiolistJson.toString(),
				"MyShow_getAnchorinfo",
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						HashMap map = new HashMap();
						try {
							JSONObject ob = new JSONObject(response)
									.getJSONObject("MyShow_getAnchorinfo");

							String icon = ob.getString("icon");
							String name = ob.getString("nickname");
							map.put("icon", icon);
							map.put("name", name);
							msg = handler.obtainMessage();
							msg.what = 2;
							msg.obj = map;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 点赞
	 *
	 * @param show_id
	 * @param sso_id
	 */
	public static void MyShow_savepraises(int show_id, int sso_id,
										  final Handler handler, final Context context) {

		// Likes show_id on behalf of sso_id. A reply without the MyShow_savepraises key does
		// nothing.
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			js.key("show_id").value(show_id);
			js.key("sso_id").value(sso_id);
			js.endObject();

			GlobalBeans.ClientPost(js.toString(),
					"MyShow_savepraises", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								JSONObject obj = new JSONObject(response);
								if (obj.has("MyShow_savepraises")) {
									JSONObject ob = obj
											.getJSONObject("MyShow_savepraises");
									// Only a success value equal to the string "no" counts as a
									// refusal and shows the server's str text; every other value
									// sends what 1.
									if (ob.get("success").equals("no")) {
										Toast.makeText(context,
												ob.getString("str"),
												Toast.LENGTH_SHORT).show();
									} else {
										msg = handler.obtainMessage();
										msg.what = 1;
										handler.sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加播放量
	 *
	 * @param show_id
	 */
	public static void MyShow_saveviews(int show_id, final Handler handler,
										final Context context) {

		// Counts a view of show_id, with the same refusal rule as MyShow_savepraises. An accepted
		// view sends what 3, and the error callback is empty.
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			js.key("show_id").value(show_id);
			js.endObject();

			GlobalBeans.ClientPost(js.toString(),
					"MyShow_saveviews", new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {
							try {
								JSONObject obj = new JSONObject(response);
								if (obj.has("MyShow_saveviews")) {
									JSONObject ob = obj
											.getJSONObject("MyShow_saveviews");
									if (ob.get("success").equals("no")) {
										Toast.makeText(context,
												ob.getString("str"),
												Toast.LENGTH_SHORT).show();
									} else {
										msg = handler.obtainMessage();
										msg.what = 3;
										handler.sendMessage(msg);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void updateMp3Record(final Context context,
									   final String conName) {

		// Builds two File objects with fixed names at the root of external storage and uploads
		// them through GlobalBeans.ClientRecord2 under MyShow_postRecordNew with a fixed body; the
		// reply is only logged.
		File file = new File(
				Environment.getExternalStorageDirectory() + "/1502761976052.mp4");
		File file1 = new File(
				Environment.getExternalStorageDirectory() + "/111.png");

		L.i("上传" + file.getAbsolutePath());
		L.i("上传" + file1.getAbsolutePath());

		try {
			GlobalBeans.ClientRecord2(
					new JSONStringer().object().key("test").value("1")
							.key("content").value("测试").key("duration")
							.value("01:00").key("activity").value("")
							.key("mid")
							.value(UserBean.myInfoBean.getUserId())
							.endObject().toString().toString(),
					"MyShow_postRecordNew", file, file1,
					new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {

						}

						@Override
						public void onResponse(String response, int id) {
							try {
								L.i(new JSONObject(response)
										.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void updateMp4Record(File video, String cate_id,
									   final Handler handler) {

		L.i("上传" + video.getAbsolutePath());

		// pic.png is looked up in the folder from BaseFlie's getHuodongFilePath and sent as the
		// second file, along with the video, cate_id and the user id.
		File file = new File(BaseFlie.getInstance()
				.getHuodongFilePath()
				+ "/" + "pic.png");

		try {
			GlobalBeans.ClientRecord2(
					new JSONStringer().object().key("test").value("0")
							.key("content").value("").key("duration")
							.value("01:00").key("activity").value("0")
							.key("cate_id").value(cate_id).key("mid")
							.value(UserBean.myInfoBean.getUserId())
							.endObject().toString().toString(),
					"MyVideo_postRecordNew", video, file,
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								L.i(new JSONObject(response)
										.toString());
								JSONArray jsonArray = new JSONObject(
										response)
										.getJSONObject("MyVideo_postRecordNew")
										.getJSONArray("prizelist");
								// Each prize becomes a map of those listed keys that it has.
								ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = (JSONObject) jsonArray
											.get(i);
									HashMap<String, Object> map = new HashMap<String, Object>();

									if (jsonObject.has("id")) {
										map.put("id", jsonObject
												.getString("id"));
									}
									if (jsonObject.has("type")) {
										map.put("type", jsonObject
												.getString("type"));
									}
									if (jsonObject.has("name")) {
										map.put("name", jsonObject
												.getString("name"));
									}
									if (jsonObject.has("name_color")) {
										map
												.put("name_color", jsonObject
														.getString("name_color"));
									}
									if (jsonObject.has("background_color")) {
										map
												.put("background_color", jsonObject
														.getString("background_color"));
									}
									if (jsonObject.has("image")) {
										map.put("image", jsonObject
												.getString("image"));
									}
									if (jsonObject.has("money")) {
										map.put("money", jsonObject
												.getString("money"));
									}
									if (jsonObject.has("introduction")) {
										map
												.put("introduction", jsonObject
														.getString("introduction"));
									}
									if (jsonObject.has("praise")) {
										map.put("praise", jsonObject
												.getString("praise"));
									}
									if (jsonObject.has("total")) {
										map.put("total", jsonObject
												.getString("total"));
									}
									if (jsonObject.has("sort")) {
										map.put("sort", jsonObject
												.getString("sort"));
									}
									if (jsonObject.has("start_date")) {
										map.put("start_date", jsonObject
												.getString("start_date"));
									}
									if (jsonObject.has("end_date")) {
										map.put("end_date", jsonObject
												.getString("end_date"));
									}
									if (jsonObject.has("update_time")) {
										map.put("update_time", jsonObject
												.getString("update_time"));
									}
									if (jsonObject.has("create_time")) {
										map.put("create_time", jsonObject
												.getString("create_time"));
									}
									if (jsonObject.has("user_id")) {
										map.put("user_id", jsonObject
												.getString("user_id"));
									}
									if (jsonObject.has("status")) {
										map.put("status", jsonObject
												.getString("status"));
									}

									ls.add(map);
								}
								// sharedata is appended as the last element of the same list, so
								// with two prizes the list has three maps and index 2 holds title,
								// img, url and desc. A reply without sharedata throws and sends
								// nothing, even when the prizes parsed.
								JSONObject jsonObject2 = new JSONObject(
										response)
										.getJSONObject("MyVideo_postRecordNew")
										.getJSONObject("sharedata");
								HashMap<String, Object> map = new HashMap<String, Object>();
								if (jsonObject2.has("title")) {
									map.put("title", jsonObject2
											.getString("title"));

								}
								if (jsonObject2.has("img")) {
									map
											.put("img", jsonObject2
													.getString("img"));
								}
								if (jsonObject2.has("url")) {
									map
											.put("url", jsonObject2
													.getString("url"));
								}
								if (jsonObject2.has("desc")) {
									map
											.put("desc", jsonObject2
													.getString("desc"));
								}
								ls.add(map);
								// A new Message is created rather than obtained from the handler;
								// sendMessage sets its target, and the static msg field is left
								// unchanged.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = ls;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void MyShow_getShowinfo(String id, final int sso_id, String opentype, String action1,
								   final Handler handler) {
		// The action is chosen from opentype: cate and reccate post MyShow_getCateinfo with
		// cate_id, show posts MyShow_getShowinfo with show_id and sso_id, and any other opentype
		// posts action1 with an empty object.
		String action = action1;
		JSONStringer js = new JSONStringer();
		try {
			js.object();
			if (opentype.equals("cate") || opentype.equals("reccate")) {
				action = "MyShow_getCateinfo";
				js.key("cate_id").value(id);
			} else if (opentype.equals("show")) {
				action = "MyShow_getShowinfo";
				js.key("show_id").value(id);
				js.key("sso_id").value(sso_id);
			}
			js.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new TuiJianSong();

		GlobalBeans.ClientPost(js.toString(), action,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {

					}
				});

	}

	/**
	 * Fetches coupons in two passes. A call with status "1" caches its reply as
	 * Coin_getcoupon<theme_id> and then calls this method with "-1", whose reply is cached as
	 * Coin_getcoupon_used<theme_id>. Only the "-1" pass sends obj "Coin_getcoupon", so one call
	 * with "1" yields one message, after both lists are cached.
	 */
	public static void Coin_getcoupon(final int sso_id, final String theme_id,
									  final String status, final Handler handler) {
		JSONStringer json = new JSONStringer();
		try {
			json.object();
			json.key("sso_id").value(sso_id);
			// An empty theme_id leaves theme_id out of the body, and the cache keys then become
			// plain Coin_getcoupon and Coin_getcoupon_used.
			if (!theme_id.equals("")) {
				json.key("theme_id").value(theme_id);
			}
			json.key("status").value(status);

			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalBeans.ClientPost(json.toString(),
				"Coin_getcoupon", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.i("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						L.i("Coin_getcoupon......"+response);
						try {
							L.i(status+"....获取优惠券.......response==="+new JSONObject(response).toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							JSONObject obj = new JSONObject(response)
									.getJSONObject("Coin_getcoupon");

							// toString of a JSON null, or of the string "null", gives "null". The
							// matching list is then cached empty and the passes continue as if no
							// coupons came back. In this branch a status other than "1" or "-1"
							// sends nothing.
							if (obj.get("couponlist").toString().equals("null")) {
								if (status.equals("1")) {
									ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
									GlobalBeans.cache.put(
											"Coin_getcoupon" + theme_id, list);
									Coin_getcoupon(sso_id, theme_id, "-1",
											handler);
								} else if (status.equals("-1")) {
									ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
									GlobalBeans.cache.put(
											"Coin_getcoupon_used" + theme_id, list);

									msg = handler.obtainMessage();
									msg.obj = "Coin_getcoupon";
									msg.sendToTarget();
								}
							} else {
								// In the non-null branch every status other than "1" is treated as
								// the used pass; "0", for example, writes Coin_getcoupon_used and
								// sends the message.
								if (status.equals("1")) {

									ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
									JSONArray arr = obj.getJSONArray("couponlist");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject ob = (JSONObject) arr.opt(i);
										HashMap<String, Object> map = new HashMap<String, Object>();
										if (ob.has("id")) {
											map.put("id", ob.getString("id"));
										}
										if (ob.has("type")) {
											map.put("type", ob.get("type"));
										}
										if (ob.has("status")) {
											map.put("status", ob.getString("status"));
										}
										if (ob.has("coin")) {
											map.put("coin", ob.getString("coin"));
										}
										// The server's theme_id is stored as cate_id, the key the
										// other methods here use for theme ids.
										if (ob.has("theme_id")) {
											map.put("cate_id", ob.getString("theme_id"));
										}
										if (ob.has("sso_id")) {
											map.put("sso_id", ob.getString("sso_id"));
										}
										if (ob.has("name")) {
											map.put("name", ob.getString("name"));
										}
										if (ob.has("expired_time")) {
											map.put("expired_time", ob.getString("expired_time"));
										}
										list.add(map);
									}
									GlobalBeans.cache.put("Coin_getcoupon" + theme_id,list);
									Coin_getcoupon(sso_id, theme_id, "-1",handler);
								}else{
									ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
									JSONArray arr = obj
											.getJSONArray("couponlist");
									for (int i = 0; i < arr.length(); i++) {
										JSONObject ob = (JSONObject) arr.opt(i);
										HashMap<String, Object> map = new HashMap<String, Object>();
										if (ob.has("id")) {
											map.put("id", ob.getString("id"));
										}
										if (ob.has("type")) {
											map.put("type", ob.get("type"));
										}
										if (ob.has("status")) {
											map.put("status", ob.getString("status"));
										}
										if (ob.has("coin")) {
											map.put("coin", ob.getString("coin"));
										}
										if (ob.has("theme_id")) {
											map.put("cate_id", ob.getString("theme_id"));
										}
										if (ob.has("sso_id")) {
											map.put("sso_id", ob.getString("sso_id"));
										}
										if (ob.has("name")) {
											map.put("name", ob.getString("name"));
										}
										if (ob.has("expired_time")) {
											map.put("expired_time", ob.getString("expired_time"));
										}
										list.add(map);
									}
									GlobalBeans.cache.put(
											"Coin_getcoupon_used" + theme_id, list);
									msg = handler.obtainMessage();
									msg.obj = "Coin_getcoupon";
									msg.sendToTarget();

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Redeems a coupon code for sso_id. status 0 sends what 2, any other status sends what 1,
	 * neither with an obj, and a reply without status sends nothing.
	 */
	public static void Coin_addcoupon(int sso_id, String code,
									  final Handler handler) {
		JSONStringer json = new JSONStringer();
		try {
			json.object();
			json.key("sso_id").value(sso_id);
			json.key("code").value(code);
			json.key("os").value("android");
			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalBeans.ClientPost(json.toString(),
				"Coin_addcoupon", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.i("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						int status;
						L.i("response。。。添加优惠券......", response.toString());
						try {
							JSONObject obj = new JSONObject(response)
									.getJSONObject("Coin_addcoupon");

							if (obj.has("status")) {
								status = obj.getInt("status");
								msg = handler.obtainMessage();
								if (status == 0) {
									// With status 0 the reply must also carry errormsg: getString
									// throws otherwise, and the what 2 message is never sent.
									String errormsg = obj.getString("errormsg");
									msg.what = 2;

								} else {
									msg.what = 1;
								}
								msg.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Loads a coin record list whose cache key depends on type: "del" goes to cache_shoped_theme
	 * and any other type to cache_recharge_detail. A null or missing coin_addcoinlist sends what
	 * 2.
	 */
	public static void coin_addcoinlist(final int sso_id, final String type,
										final Handler handler) {
		JSONStringer json = new JSONStringer();
		try {
			json.object();
			json.key("sso_id").value(sso_id);
			json.key("type").value(type);
			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalBeans.ClientPost(json.toString(),
				"coin_addcoinlist", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.i("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						L.i(type + ".....response............" + response);
						try {
							JSONObject object = new JSONObject(response);
							if (object.isNull("coin_addcoinlist")) {
								msg = handler.obtainMessage();
								msg.what = 2;
								msg.sendToTarget();
							} else {
								JSONArray array = object
										.getJSONArray("coin_addcoinlist");
								ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < array.length(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									JSONObject obj = (JSONObject) array.opt(i);
									L.i("已购节目*********" + obj.toString());

									if (obj.has("id")) {
										map.put("id", obj.getString("id"));
									}
									if (obj.has("remark")) {
										map.put("remark", obj.getString("remark"));
									}
									if (obj.has("image")) {
										map.put("image", obj.getString("image"));
									}
									if (obj.has("image_app")) {
										map.put("image_app", obj.getString("image_app"));
									}

									if (obj.has("name")) {
										map.put("name", obj.getString("name"));
									}
									if (obj.has("cate_id")) {
										map.put("cate_id", obj.getString("cate_id"));
									}
									if (obj.has("coin")) {
										map.put("coin", obj.getString("coin"));
									}
									if (obj.has("update_time")) {
										map.put("update_time", obj.getString("update_time"));
									}
									if (obj.has("transaction_date")) {
										map.put("transaction_date", obj.getString("transaction_date"));
									}

									list.add(map);
									// The put runs inside the loop with the same list object, so
									// after the last pass the full list is cached. An empty array
									// writes nothing, leaving the old entry in place, yet what 1
									// is still sent.
									if (type.equals("del")) {
										GlobalBeans.cache.put("cache_shoped_theme", list);
									} else {
										GlobalBeans.cache.put("cache_recharge_detail", list);
									}
								}

								msg = handler.obtainMessage();
								msg.what = 1;
								msg.sendToTarget();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public static void coin_delcoin(final Context context, int sso_id, final String cate_id,
									final String couponid, final Handler handler) {
		// Pays for cate_id with coins for sso_id, sending couponid and os along.
		JSONStringer json = new JSONStringer();
		try {
			json.object();
			json.key("sso_id").value(sso_id);
			json.key("cate_id").value(cate_id);
			json.key("couponid").value(couponid);
			json.key("os").value("android");
			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalBeans.ClientPost(json.toString(),
				"coin_delcoin", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("Exception", e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						// status defaults to 0 when absent. 1 stores the new huhucoin balance as
						// text, shows a success toast and sends obj "coin_delcoin"; 0 and 2 show
						// the server's remark when present; any other value does nothing.
						int status = 0;
						JSONObject obj;
						L.i("用呼呼币支付接口response......" + response.toString());
						try {
							obj = new JSONObject(response).getJSONObject("coin_delcoin");
							if (obj.has("status")) {
								status = obj.getInt("status");
							}
							if (status == 1) {
								if (obj.has("huhucoin")) {
									UserBean.myInfoBean
											.setHuhucoin(obj.getInt("huhucoin") + "");
								}
								Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT)
										.show();
								msg = handler.obtainMessage();
								msg.obj = "coin_delcoin";
								msg.sendToTarget();
							} else {
								if (status == 2) {
									if (obj.has("remark")) {
										Toast.makeText(context,
												obj.getString("remark").toString(),
												Toast.LENGTH_SHORT).show();
									}
								}else{
									if (status == 0) {
										if (obj.has("remark")) {
											Toast.makeText(context,
													obj.getString("remark").toString(),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Requests a verification code for mobile. Nothing goes back to the caller; the outcome is
	 * only logged.
	 */
	public static void getYZM(final String mobile){
		JSONStringer mJson = new JSONStringer();
		try {
			mJson.object();
			mJson.key("mobile").value(mobile);
			mJson.endObject();
			L.i(mJson.toString());
			GlobalBeans.ClientPost(mJson.toString(), "newmember_getmobilecode",
					new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							Log.e("Exception", "获取验证码失败");
							L.i("123456-------");
						}

						@Override
						public void onResponse(String response, int id) {
							L.i("获取验证码成功------"+response);
							try {
								JSONObject obj = new JSONObject(response).getJSONObject("newmember_getmobilecode");
								if (obj.has("msg")) {
									L.i(obj.getString("msg").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs in with a phone number and verification code, and reports the outcome to the handler as
	 * what 1 or 2.
	 */
	public static void getLoginFast( final Context context,String mobile,String yzm,final Handler handler){
		JSONStringer mJson = new JSONStringer();
		try {
			mJson.object();
			// uuid is the same myInfoBean device id that member_login sends.
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("mobile").value(mobile);
			mJson.key("code").value(yzm);
			mJson.endObject();
			L.i("mJson...."+mJson.toString());
			GlobalBeans.ClientPost(mJson.toString(), "Newmember_regbymobile",
					new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							L.i("快捷免密登录失败");
						}

						@Override
						public void onResponse(String response, int id) {
							L.i("快捷免密登录成功"+response);
							try {
								JSONObject obj = new JSONObject(response).getJSONObject("Newmember_regbymobile");
								// success "yes" copies the account into myInfoBean, stores the
								// login type and number in the cache and sends what 1. Any other
								// value sends what 2 and toasts msg. A reply without success sends
								// nothing.
								if(obj.has("success")){
									if(obj.getString("success").toString().equals("yes")){
										UserBean.myInfoBean.setBirthDay(obj.getString("birthday"));
										UserBean.myInfoBean.setBirthDayTips(obj.getString("birthday_tips"));
										UserBean.myInfoBean.setUserId(obj.getString("mid"));
										UserBean.myInfoBean.setNickName(obj.getString("nickname"));
										UserBean.myInfoBean.setMobile(obj.getString("mobile"));
										UserBean.myInfoBean.setLinkid(obj.getString("linkid"));
										UserBean.myInfoBean.setAddress(obj.getString("address"));
										UserBean.myInfoBean.setAvator(obj.getString("icon"));
										UserBean.myInfoBean.setHuhuno(obj.getString("huhuno"));
										// This reply uses mid, icon and coin where member_login
										// uses uid, avator and huhucoin. sso_id and sex_id are
										// parsed from text, so "2" becomes 2.
										UserBean.myInfoBean.setSso_id(Integer.parseInt(obj
												.getString("sso_id")));
										UserBean.myInfoBean.setScore(obj.getString("score"));
										UserBean.myInfoBean.setHuhucoin(obj.getString("coin"));
										UserBean.myInfoBean.setSex_id(Integer.parseInt(obj.getString("sex_id").toString()));

										// login_last_type and login_last_phone record the most
										// recent login method and number; this path always writes
										// phone.
										GlobalBeans.cache.put("login_last_type", "phone");
										GlobalBeans.cache.put("login_last_phone", mobile);

										Message msg = handler.obtainMessage();
										msg.what=1;
										handler.sendMessage(msg);

									}else {
										Message msg = handler.obtainMessage();
										msg.what=2;
										handler.sendMessage(msg);
										Toast.makeText(context, obj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Posts a registration JSON that the caller has already built, as given.
	 */
	public static void Newmember_register(final Context context,String mjson,final Handler handler){
		GlobalBeans.ClientPost(mjson.toString(), "Newmember_register", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("Exception", e.toString());

			}

			@SuppressWarnings("unused")
			@Override
			public void onResponse(String response, int id) {
				L.i("Newmember_register-----"+response);
				try {
					JSONObject obj = new JSONObject(response).getJSONObject("Newmember_register");
					// On success the account fields are copied as in getLoginFast and the stored
					// login flag is set to "1", which makes later getUserBean runs skip
					// UserBean.outUserBean. The handler then gets what 13 with obj
					// "Newmember_register".
					if (obj.get("success").toString().equals("yes")) {
						UserBean.myInfoBean.setBirthDay(obj.getString("birthday"));
						UserBean.myInfoBean.setBirthDayTips(obj.getString("birthday_tips"));
						UserBean.myInfoBean.setUserId(obj.getString("mid"));
						UserBean.myInfoBean.setNickName(obj.getString("nickname"));
						UserBean.myInfoBean.setMobile(obj.getString("mobile"));
						UserBean.myInfoBean.setLinkid(obj.getString("linkid"));
						UserBean.myInfoBean.setAddress(obj.getString("address"));
						UserBean.myInfoBean.setAvator(obj.getString("icon"));
						UserBean.myInfoBean.setHuhuno(obj.getString("huhuno"));
						UserBean.myInfoBean.setSso_id(Integer.parseInt(obj
								.getString("sso_id")));
						UserBean.myInfoBean.setScore(obj.getString("score"));
						UserBean.myInfoBean.setHuhucoin(obj.getString("coin"));
						UserBean.myInfoBean.setSex_id(Integer.parseInt(obj.getString("sex_id").toString()));

						SPUtils.put(context, "login","1");
						msg = handler.obtainMessage();
						msg.what = 13;
						msg.obj = "Newmember_register";
						msg.sendToTarget();
					} else if(obj.has("error")){
						if (obj.getString("error").toString().equals("1")) {
							if(obj.has("msg")){
								Toast.makeText(context, obj.getString("msg").toString(), Toast.LENGTH_SHORT).show();
							}
						} else {
							String msg1 = obj.getString("msg");
							msg = handler.obtainMessage();
							msg.what = 13;
							msg.obj = "Newmember_register_no";
							msg.sendToTarget();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Asks which platform the current sso_id signed in with and reports it to the handler.
	 */
	public static void getssoinfo(final Handler handler){
		JSONStringer json = new JSONStringer();
		try {
			json.object();
			json.key("sso_id").value(UserBean.myInfoBean.getSso_id());
			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		L.i("......."+json.toString());
		GlobalBeans.ClientPost(json.toString(), "newmember_getssoinfo", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("Exception", e.toString());
			}

			@Override
			public void onResponse(String response, int id) {
				L.i("newmember_getssoinfo-------"+response.toString());
				try {
					JSONObject obj = new JSONObject(response).getJSONObject("newmember_getssoinfo");

					msg = handler.obtainMessage();
					HashMap map = new HashMap();

					// plat sets what: mobile 1, qq 2, wechat 3. An absent or other plat leaves
					// what at the 0 that obtainMessage gives. The map holds plat and login_mobile
					// when present and is sent in every parsed case.
					if(obj.has("plat")){
						String plat = obj.getString("plat");
						map.put("plat", plat);
						if (plat.equals("mobile")) {
							msg.what=1;
						}
						if (plat.equals("qq")) {
							msg.what=2;
						}
						if (plat.equals("wechat")) {
							msg.what=3;
						}
					}
					if(obj.has("login_mobile")){
						map.put("login_mobile", obj.getString("login_mobile"));
					}
					L.i("123456789-------");
					msg.obj =  map;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds a new phone number to the current sso_id once the code is verified. success "yes"
	 * sends what 15. Otherwise an error of 1, of 2 or of anything else picks one of three fixed
	 * toast texts, shown on con.
	 */
	public static void changebindmobile(final String mobile, final String code, final Handler handler, final Context con){
		JSONStringer json = new JSONStringer();
		try {
			json.object();
			json.key("mobile").value(mobile);
			json.key("code").value(code);
			json.key("sso_id").value(UserBean.myInfoBean.getSso_id());
			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalBeans.ClientPost(json.toString(), "newmember_changebindmobile", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("Exception", e.toString());
			}

			@Override
			public void onResponse(String response, int id) {
				L.i("newmember_changebindmobile...."+response.toString());
				try {
					JSONObject obj = new JSONObject(response).getJSONObject("newmember_changebindmobile");
					if(obj.has("success")){
						if(obj.getString("success").equals("yes")){
							msg = handler.obtainMessage();
							msg.what=15;
							handler.sendMessage(msg);
						}else if(obj.has("error")){
							String error = obj.get("error").toString();
							String str ="";
							if(error.equals("1")){
								str ="验证码不正确";
							}else if(error.equals("2")){
								str ="手机号不存在";
							}else{
								str = "未找到相应数据";
							}
							Toast.makeText(con, str, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches one page of the waterfall feed with the caller's limit and page. The error callback
	 * only logs.
	 */
	public static void Home_getWaterfall(int limit,int page,final Handler handler){
		JSONStringer json = new JSONStringer();
		try {
			json.object();
			json.key("limit").value(limit);
			json.key("page").value(page);
			json.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GlobalBeans.ClientPost(json.toString(), "Home_getWaterfall", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("Exception", e.toString());
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject ooj = new JSONObject(response);
					L.i(ooj.toString());
					// Every item needs id, cate_id, title, introduction, sort, filename, is_video,
					// image and image1, so one missing field drops the whole page. Each item is
					// tagged opentype story, with id stored as story_id.
					JSONArray jsonArray = new JSONObject(response).getJSONObject("Home_getWaterfall").getJSONArray("list");
					ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String,Object>>();
					for(int i = 0;i<jsonArray.length();i++){
						JSONObject obj= (JSONObject) jsonArray.get(i);
						HashMap<String , Object> map = new HashMap<String , Object>();
						map.put("opentype","story");
						map.put("story_id",obj.getString("id"));
						map.put("cate_id",obj.getString("cate_id"));
						map.put("title",obj.getString("title"));
						map.put("introduction",obj.getString("introduction"));
						map.put("sort",obj.getString("sort"));
						map.put("filename",obj.getString("filename"));
						map.put("is_video",obj.getString("is_video"));
						map.put("image",obj.getString("image"));
						map.put("image1",obj.getString("image1"));
						ls.add(map);
					}
					// Each page replaces the previous one under the single Home_getWaterfall key,
					// so page 2 overwrites page 1. The handler gets obj "Home_getWaterfall".
					GlobalBeans.cache.put("Home_getWaterfall", ls);
					msg = handler.obtainMessage();
					msg.obj = "Home_getWaterfall";
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

}
