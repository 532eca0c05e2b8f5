/*
 * Shows one bulletin-board post: the body is a web page loaded into a WebView with a JavaScript
 * bridge, and native header views show the tag, title, like count and comment count. The post
 * comes either as a full map in the launching intent or as a bare article id, in which case the
 * details are fetched from the server and filled in once the reply arrives. Both network replies
 * post a Message to a Handler field, and its handleMessage updates post_info, the views, the
 * inherited cache mcache and the inherited progress dialog hud. Tapping the header views likes the
 * post, opens its comments or category, or opens a share panel whose content is rebuilt from
 * post_info on each share.
 */
package com.sylario.app.huhu.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.WVJBWebViewClient;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.PlayerService;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.huhu.tools.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SinglePost extends ConnectionManager {
	private TextView post_tag, post_title;
	private WebView post_webview;
	/**
	 * share_index and share_imag_url hold the share text and image URL; updatePostData copies them
	 * from post_info, and setShareContent fills them again if they are still null.
	 */
	private String post_id, web_url, share_index, share_imag_url;
	/**
	 * Comes either from the intent's serialized map or from the bbs_getInfo reply; values are read
	 * back through toString, so each key used must be present. It stays null until one of those
	 * arrives, which is why updatePostData and llclick check it first.
	 */
	private HashMap<String, Object> post_info;
	private TextView tv_post_read_cnt, tv_post_like_cnt, tv_post_comment_cnt;
	private ImageView white_like;
	private ImageView user_avatar;
	private TextView user_nickname;
	private RelativeLayout likeRelativeLayout, commentRelativeLayout;
	private Button header_right_btn;
	private View pageview;
	private SocializeListeners.SnsPostListener mSnsPostListener;
	private Timer timer1;
	private String topheaderimg_bg_str;
	public WVJBWebViewClient webViewClient;
	private Context mContext = SinglePost.this;
	public String bbs_prefix = "http://api.radio-host.example/index.php?s=/Service/Index/index";

	/**
	 * Appended to the app's private files directory to form the WebView application-cache path.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The fetch runs in both branches. The progress HUD is shown only when mcache has no entry for
	 * this article, and mHandler dismisses it once the reply has been handled.
	 */
	public void onRefresh() {
		if (mcache.getAsObject("cache_bbs_article_" + post_id) != null) {
			getBBSgetInfo(post_id, mcache);
		} else {
			hud = ProgressHUD.show(SinglePost.this, "正在加载数据，请稍后", true,
					true, null);
			getBBSgetInfo(post_id, mcache);
		}
	}

	/**
	 * Also called again from onActivityResult on RESULT_OK, so it must tolerate running twice: it
	 * sets the content view again and rebinds every view and listener.
	 */
	public void init() {
		setContentView(R.layout.activity_bbs_post_ui);
		Intent intent = getIntent();
		if (!intent.equals(null)) {
			final Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("post_info")) {
					// The map must hold an "id" entry; a missing one throws a NullPointerException
					// at toString. On this path no request is made and the views are filled
					// straight from the map.
					post_info = (HashMap<String, Object>) b
							.getSerializable("post_info");
					Log.d("post_info", "bundle:" + post_info.toString());
					post_id = post_info.get("id").toString();
					Log.d("post_info", "post_id:" + post_id);
				} else if (b.containsKey("article_id")) {
					post_id = b.get("article_id").toString();
					Log.d("article_id", post_id);
					// The fetch starts before initView, so updatePostData first runs with
					// post_info still null and does nothing. The views are filled later, when
					// mHandler receives message 1.
					onRefresh();
				}
			}

		} else if (post_id != null) {
			Log.d("onfresh", "onfresh");
			onRefresh();
		}
		// Must come after post_id is set, because initView builds the page URL from it.
		initView();
		share_function();
	}

	/**
	 * The listener built here is only registered in showShare, just before the panel opens.
	 */
	private void share_function() {
		initPlatforms();
		mController.setAppWebSite(getApplicationContext().getString(
				R.string.app_name));
		// 设置需要集成的平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA);

		mSnsPostListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				Log.d("stcode", "stcode");
				// Status code 200 counts as a successful share; any other code shows the retry
				// toast.
				if (stCode == 200) {
					Toast.makeText(SinglePost.this, "分享成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(SinglePost.this, "sorry~分享失败，请重试一次",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private void initView() {
		// The background image URL comes from mcache. If it is absent, Glide simply gets a null
		// model for the header image.
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		Glide.with(SinglePost.this).load(topheaderimg_bg_str)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
		// 得到标题栏
		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setBackgroundResource(R.drawable.btn_share);
		header_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// ＝设置ｈｅａｄ的标题
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("详情");
		// 帖子的内容
		post_webview = (WebView) findViewById(R.id.post_webview);
		initWebView();
		// Path segments for the post id and the user's uuid. For post_id "42" the path ends in
		// /id/42/uuid/<uuid>/os/ios/version/5. The same string is reused later as the share target
		// URL.
		web_url = "http://web.radio-host.example/Huhuapp/AndroidBbs_view_new/"
				+ "id/" + post_id + "/uuid/" + UserBean.myInfoBean.getUuId()
				+ "/os/ios/version/5";
		Log.d("web_urweb_urll", web_url);
		post_webview.loadUrl(web_url);
		post_tag = (TextView) findViewById(R.id.post_tag);
		post_title = (TextView) findViewById(R.id.post_title);
		tv_post_like_cnt = (TextView) findViewById(R.id.tv_post_like_cnt);
		likeRelativeLayout = (RelativeLayout) findViewById(R.id.likeRelativeLayout);
		white_like = (ImageView) findViewById(R.id.white_like);
		tv_post_comment_cnt = (TextView) findViewById(R.id.tv_post_comment_cnt);
		commentRelativeLayout = (RelativeLayout) findViewById(R.id.commentRelativeLayout);
		// The listeners are attached even when post_info is still null, because llclick ignores
		// taps until it arrives.
		updatePostData();
		viewClick();
	}

	/**
	 * Fills the header views from post_info and does nothing when it is null. The liked flag is
	 * checked first, so a praise value of "0" still hides the count label afterwards. For example,
	 * cached flag "1" with praise "0" gives the liked icon and no number.
	 */
	public void updatePostData() {
		if (post_info != null) {
			post_tag.setText(post_info.get("cate_name").toString());

			// 检查是否已赞过
			String cache_praise = mcache.getAsString("cache_praise_"
					+ post_info.get("id").toString());
			// The flag is written as "1" by both like paths, under the key "cache_praise_" plus
			// the post id.
			if (cache_praise != null && cache_praise.equals("1")) {
				white_like.setImageResource(R.drawable.white_liked);
				tv_post_like_cnt.setVisibility(View.VISIBLE);
			}

			post_title.setText(post_info.get("name").toString());
			// 点赞数
			if (post_info.containsKey("praise")) {
				// A count of "0" hides the label instead of showing zero; the comment count below
				// follows the same rule.
				if (post_info.get("praise").toString().equals("0")) {
					tv_post_like_cnt.setVisibility(View.INVISIBLE);
				} else {
					tv_post_like_cnt.setVisibility(View.VISIBLE);
					tv_post_like_cnt.setText(post_info.get("praise").toString());
				}
			}
			// 评论数
			if (post_info.containsKey("comment_num")) {
				if (post_info.get("comment_num").toString().equals("0")) {
					tv_post_comment_cnt.setVisibility(View.INVISIBLE);
				} else {
					tv_post_comment_cnt.setVisibility(View.VISIBLE);
					tv_post_comment_cnt.setText(post_info.get("comment_num")
							.toString());
				}
			}
			// 初始化share
			if (post_info.containsKey("share_txt")) {
				share_index = post_info.get("share_txt").toString();
			}
			if (post_info.containsKey("image_share")) {
				share_imag_url = post_info.get("image_share").toString();
			}
		}
	}

	/**
	 * JavaScript must be on for the bridge in MyWebViewClient to talk to the page. DOM storage,
	 * the database and the app cache let the page keep data between loads.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		post_webview.getSettings().setSupportZoom(false);
		post_webview.getSettings().setBuiltInZoomControls(false);
		try {
			post_webview.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {
			System.out.println(e);
		}
		post_webview.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		post_webview.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);
		post_webview.getSettings().setDomStorageEnabled(true);
		post_webview.getSettings().setDatabaseEnabled(true);

		// WebView App缓存的配置.
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		post_webview.getSettings().setAppCachePath(cacheDirPath);
		post_webview.getSettings().setAppCacheEnabled(true);

		// Kept in the public field webViewClient; it is the only client this method installs.
		webViewClient = new MyWebViewClient(post_webview);
		webViewClient.enableLogging();

		post_webview.setWebViewClient(webViewClient);
		// The bare name resolves to the inner WebChromeClient below, not the platform class, so
		// page progress reaching 100 dismisses the HUD.
		post_webview.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * One listener serves all four header views, dispatching on the view id, and ignores every tap
	 * until post_info exists.
	 */
	private View.OnClickListener llclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (post_info == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.post_tag:
				Intent tagIntent = new Intent();
				tagIntent.putExtra("title", post_info.get("cate_name")
						.toString());
				tagIntent.putExtra("cate_id", post_info.get("cate_id")
						.toString());
				tagIntent.setClass(getApplicationContext(), Category.class);
				// This screen closes before the category screen opens, so Back from there will not
				// return here.
				finish();
				startActivity(tagIntent);
				break;
			case R.id.likeRelativeLayout:
				reportBBSreply(post_info.get("id").toString());
				break;
			case R.id.commentRelativeLayout:
				Intent commentIntent = new Intent();
				commentIntent.putExtra("title", "评论");
				commentIntent.putExtra("tid", post_info.get("id").toString());
				// post_info must hold comment_num here, otherwise toString throws.
				commentIntent.putExtra("comment_cnt",
						post_info.get("comment_num").toString());

				commentIntent.setClass(getApplicationContext(),
						TotalComment.class);
				// onActivityResult ignores the request code and acts only on the result code.
				startActivityForResult(commentIntent, 222);
				break;
			case R.id.header_right_btn:// 分享
				showShare(false, null);
				break;
			default:
				break;
			}
		}

	};

	private void viewClick() {
		header_right_btn.setOnClickListener(llclick);
		post_tag.setOnClickListener(llclick);
		commentRelativeLayout.setOnClickListener(llclick);
		likeRelativeLayout.setOnClickListener(llclick);
	}

	/**
	 * Builds one content object per share target, each with the same text, title, target URL and
	 * remote image. Mail instead gets the bundled icon, and the Sina text is the share text
	 * followed by a space and web_url. A null or empty share text falls back to a fixed default
	 * caption.
	 */
	private void setShareContent() {
		String targetUrl = null;
		// Covers the case where the map arrived after updatePostData last ran, for example from a
		// late bbs_getInfo reply.
		if (share_index == null && post_info.get("share_txt") != null) {
			share_index = post_info.get("share_txt").toString();
		}
		if (share_imag_url == null && post_info.get("image_share") != null) {
			share_imag_url = post_info.get("image_share").toString();
		}
		targetUrl = web_url;
		mController.setShareContent("呼呼收音机");
		if (share_index == null || share_index.equals("")) {
			share_index = "呼呼收音机儿童故事";
		} else if (share_index.equals(null)) {
			share_index = "呼呼收音机儿童故事";
		}
		UMImage localImage = new UMImage(SinglePost.this,
				R.drawable.share_icon_200);

		UMImage urlImage = new UMImage(SinglePost.this, share_imag_url);

		// 设置微信分享的图文信息 设置微信好友分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(share_index);
		weixinContent.setTitle(share_index);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享的图文信息 设置微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(share_index);
		circleMedia.setTitle(share_index);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		// 设置QZone的分享内容 设置QQ空间分享内容
		UMImage qzoneImage = new UMImage(SinglePost.this, share_imag_url);
		qzoneImage.setTargetUrl(targetUrl);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(share_index);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(share_index);
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);

		// 设置QQ好友分享内容 设置QQ好友分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(share_index);
		qqShareContent.setTitle(share_index);
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		// 设置邮件分享内容
		MailShareContent mail = new MailShareContent(localImage);
		mail.setTitle(share_index);
		mail.setShareContent(share_index);
		mController.setShareMedia(mail);

		// 设置短信分享内容
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(share_index);
		sms.setShareImage(urlImage);
		mController.setShareMedia(sms);

		// /新浪微博
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(share_index + " " + targetUrl);
		sinaContent.setTitle(share_index);
		sinaContent.setShareImage(urlImage);
		// 这里的参数为跳到页面地址
		sinaContent.setTargetUrl(targetUrl);
		mController.setShareMedia(sinaContent);

	}

	/**
	 * Unregistering first keeps repeated taps from stacking duplicate listeners. The content is
	 * rebuilt before the panel opens, so it reflects the latest post_info.
	 */
	private void showShare(boolean silent, String platform) {
		mController.unregisterListener(mSnsPostListener);
		mController.registerListener(mSnsPostListener);
		setShareContent();

		mController.openShare(thisActivity, false);
	}

	/**
	 * Builds the request body {"article_id": id} and sends it under the action name bbs_getInfo.
	 * errorTest records the outcome in ParseResultBean. When there is no error, the result JSON
	 * replaces post_info with a new map whose values are all strings, and nested objects become
	 * their JSON text.
	 */
	public void getBBSgetInfo(String article_id, final ACache mcache) {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("article_id").value(article_id);
			mJson2.endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("bbs_getInfo", mJson2.toString()));
			ClientPost(mJson2.toString(), "bbs_getInfo", new StringCallback() {

				@Override
				public void onResponse(String response) {
					Log.v("bbs_getInfo", "" + response);
					errorTest(response, "bbs_getInfo");
					if (!ParseResultBean.getIsErrorExist()) {
						try {
							if (!ParseResultBean.getResultDate().equals(null)) {
								JSONObject obj1 = new JSONObject(
										ParseResultBean.getResultDate());

								// The old map is replaced, not merged, so keys missing from the
								// reply are lost.
								post_info = new HashMap<String, Object>();
								Iterator<String> it = obj1.keys();

								while (it.hasNext()) {
									String key = (String) it.next();
									String value = obj1.getString(key);
									post_info.put(key, value);
								}
							}
						} catch (Exception e) {
							Log.e("bbs_getInfo", e.getMessage());
						}
					}
					// Sent whether or not parsing succeeded, so mHandler still dismisses the HUD
					// after an error reply.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {

		}
	}

	/**
	 * Runs on the thread that created the activity, so view updates triggered by the network reply
	 * happen there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				if (post_info != null) {
					updatePostData();
				}
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
			}
		}
	};

	/**
	 * Sends {"id": tid} as bbs_likethread behind a progress HUD. When success is "yes", the new
	 * praise count goes to mhandler. When it is "no", the server's message is toasted and the
	 * callback marks the post as liked itself.
	 */
	public void reportBBSreply(String tid) {
		try {
			hud = ProgressHUD.show(SinglePost.this, "正在处理，请稍后", true, true,
					null);
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("id").value(tid);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("bbs_likethread", mJson2
					.toString()));
			ClientPost(mJson2.toString(), "bbs_likethread",
					new StringCallback() {

						@Override
						public void onResponse(String response) {
							Log.v("bbs_likethread", "" + response);
							errorTest(response, "bbs_likethread");
							if (!ParseResultBean.getIsErrorExist()) {
								try {
									// Only a reply with a success field of "yes" or "no" leads to
									// a UI change.
									if (!ParseResultBean.getResultDate().equals(
											null)) {
										final JSONObject all_obj = new JSONObject(
												ParseResultBean.getResultDate());
										Log.d("successstr", all_obj.toString());
										if (all_obj.has("success")) {
											if (all_obj.getString("success")
													.equals("yes")) {
												Message msg = new Message();
												msg.what = 1;
												Bundle b = new Bundle();
												b.putString(
														"bbs_praise",
														all_obj.getString(
																"praise")
																.toString());
												msg.setData(b);
												// mhandler, in lower case, is a separate Handler
												// from mHandler and handles only like results.
												mhandler.sendMessage(msg);
											} else if (all_obj.getString(
													"success").equals("no")) {

												// A "no" reply still shows the liked icon, the
												// current count and the cached flag, and it
												// dismisses the HUD here, not through mhandler.
												String fail_str = all_obj
														.getString("str")
														.toString();
												Log.d("successstr", fail_str);
												tv_post_like_cnt
														.setVisibility(View.VISIBLE);
												tv_post_like_cnt
														.setText(post_info
																.get("praise")
																.toString());
												white_like
														.setImageResource(R.drawable.white_liked);
												mcache.put(
														"cache_praise_"
																+ post_info
																		.get(
																				"id")
																		.toString(),
														"1");
												Toast.makeText(SinglePost.this,
														fail_str,
														Toast.LENGTH_SHORT)
														.show();
												if (hud != null
														&& hud.isShowing()) {
													hud.dismiss();
												}

											}

										}
									}

								} catch (Exception e) {
									Log.e("bbs_likethread", e.getMessage());
								}
							}
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {

		}
	}

	/**
	 * Stores the returned praise count only if the map already has that key, then shows the count,
	 * switches the icon and caches the liked flag under "cache_praise_" plus the id. For example,
	 * praise "7" becomes the label text "7".
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String bbs_praise = msg.getData().getString("bbs_praise");
				if (post_info != null && bbs_praise != null) {
					if (post_info.containsKey("praise")) {
						post_info.put("praise", bbs_praise);
					}
					tv_post_like_cnt.setVisibility(View.VISIBLE);
					tv_post_like_cnt.setText(post_info.get("praise")
							.toString());
					white_like.setImageResource(R.drawable.white_liked);
					mcache.put(
							"cache_praise_"
									+ post_info.get("id").toString(),
							"1");
				}
				Toast.makeText(SinglePost.this, "点赞成功！",
						Toast.LENGTH_SHORT).show();
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
			}
		}
	};

	/**
	 * The bridge handler expects each page message to be a JSONObject. When its "act" is "stop",
	 * it pauses the shared PlayerService player if audio is playing; other acts are ignored.
	 */
	class MyWebViewClient extends WVJBWebViewClient {
		public MyWebViewClient(WebView webView) {
			super(webView, new WVJBHandler() {

				@Override
				public void request(Object data, WVJBResponseCallback callbackFun) {
					JSONObject object = (JSONObject) data;
					try {
						// 网页要求停止时暂停正在播放的音频
						if (object.getString("act").equals("stop")) {
							if (PlayerService.mMediaPlayer != null) {
								if (PlayerService.mMediaPlayer.isPlaying()) {
									PlayerService.mMediaPlayer.pause();
								}
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			this.enableLogging();
		}

		public void sendC() {
			send("A string sent from ObjC before Webview has loaded.",
					new WVJBResponseCallback() {

						@Override
						public void callback(Object data) {
							Toast.makeText(SinglePost.this,
									"ObjC got response! :" + data,
									Toast.LENGTH_LONG).show();
						}
					});
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		private Handler mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					send("A string sent from ObjC before Webview has loaded.",
							new WVJBResponseCallback() {

								@Override
								public void callback(Object data) {
									Toast.makeText(SinglePost.this,
											"ObjC got response! :" + data,
											Toast.LENGTH_LONG).show();
								}
							});
				} else if (msg.what == 2) {
					String obj = (String) msg.obj;
				}
			}
		};

		/**
		 * URLs ending in .apk go to the system through an ACTION_VIEW intent instead of loading in
		 * the page; all others are decided by the bridge superclass.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = false;
			if (url != null && url.endsWith(".apk")) {
				Uri uri = Uri.parse(url);
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						uri);
				startActivity(viewIntent);
				handled = true;
			} else {
				handled = super.shouldOverrideUrlLoading(view, url);
			}
			return handled;
		}

	}

	/**
	 * Opens .apk links through the system and loads every other URL in the same WebView; it always
	 * returns true, so the WebView never handles a navigation itself.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.endsWith(".apk")) {
				Uri uri = Uri.parse(url);
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						uri);
				startActivity(viewIntent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (post_webview.canGoBack()) {
			}
			if (post_webview.canGoForward()) {
			}

			super.onPageFinished(view, url);
			LogUtil.trace("onPageWebviw", "finish");
		}
	}

	/**
	 * Dismisses the HUD when a page load reaches 100 percent, covering the case where the page
	 * finishes before any network reply.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100 && hud != null && hud.isShowing()) {
				hud.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	/**
	 * On RESULT_OK the whole screen is set up again; a fresh fetch happens only when the intent
	 * carries article_id.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			Log.d("resultok", "resultok");
			init();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when any network in CONNECTED state is of Wi-Fi or mobile type. If only another
	 * type, such as Ethernet, is connected, it returns false.
	 */
	public boolean checkNetworkAvailable(Context context) {
		boolean connected = false;
		// 得到网络连接信息
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = info[i];
						if (netWorkInfo != null) {
							// 判断当前网络是否已经连接
							if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								connected = true;
							} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
								connected = true;
							}
						}
					}
				}
			}
		}

		return connected;
	}

	@Override
	public void onBackPressed() {
		// Calls finish before the default back handling; the activity closes either way.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed first, then pending requests registered as ClientPost are
		// cancelled before the superclass teardown.
		post_webview.destroy();
		cancelClient("ClientPost");
		super.onDestroy();
	}
}
