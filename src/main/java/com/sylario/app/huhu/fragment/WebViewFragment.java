/*
 * Shows a server-configured web page in an SDK WebView and turns specially marked link clicks into
 * native actions. initView builds the page address from the cached "middleData" entry plus device
 * fields, adds a sign parameter when a session sign exists, then configures and loads the view.
 * onHiddenChanged reloads whenever the sign state no longer matches the loaded address. The client
 * set in wvAction intercepts links containing CUT_CHAR, getCMD parses what follows the marker, and
 * the parsed opentype picks login, invite sharing or a GoActivity jump. onDestroy tears the view
 * down.
 */
package com.sylario.app.huhu.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.presenter.FrgWebViewPresenter;
import com.sylario.app.huhu.mvp.view.FrgWebViewView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class WebViewFragment extends BaseMvpFragment<FrgWebViewView, FrgWebViewPresenter> implements FrgWebViewView {

	WebView     mWebView;
	WebSettings mWebSettings;
	public ImageView iv_loading;

	private TextView header_title;
	/**
	 * Address last loaded; it differs from unLoginUrl only by the appended sign parameter, which
	 * onHiddenChanged checks for.
	 */
	private String   url        = "";
	/**
	 * Base address with the query and device parameters but no sign; it stays empty until initView
	 * gets a non-empty openvar.
	 */
	private String   unLoginUrl = "";

	/**
	 * Marker that flags a link as a native command; everything after it goes to getCMD.
	 */
	private static String CUT_CHAR = "#hh:";

	@Override
	public int rootLayout() {
		return R.layout.webview_fragment;
	}

	@Override
	public void initView() {
		header_title = (TextView) rootView.findViewById(R.id.header_title);
		int netWorkState = NetUtils.getNetWorkState(BaseApp.context);
		// Returning here leaves mWebView null, so onHiddenChanged and onDestroy skip all WebView
		// work.
		if (netWorkState == NetUtils.NETWORK_NONE) {
			T.showShort(getContext(), BaseApp.NetWorkStateNo);
			iv_loading.setVisibility(View.GONE);
			return;
		}
		HashMap<String, Object> dataTemp = (HashMap<String, Object>) BaseApp.cache.getAsObject("middleData");
		String value = null;
		// A missing cache entry or a missing openvar key throws inside this try, which leaves
		// value null and ends setup below.
		try {
			value = dataTemp.get("openvar").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (value == null || value.isEmpty()) {
			return;
		}
		// Chooses the joiner so the device fields extend any existing query: "page?x=1" gets "&",
		// while "page" gets "?".
		if (value.contains("?")) {
			unLoginUrl = value + "&";
		} else {
			unLoginUrl = value + "?";
		}
		unLoginUrl += ("os_version=" + AppUtils.getVersionName(BaseApp.context) + "&os=android&" + "device_name=" + android.os.Build.MODEL + "&dev_os_version=" + android.os.Build.VERSION.RELEASE);
		// With a session sign, the sign parameter goes after the device fields; otherwise the
		// unsigned base is loaded.
		if (!BaseApp.getSign().equals("")) {
			url = unLoginUrl + "&sign=" + StringUtils.strTo16(SessionUtil.getSign());
		} else {
			url = unLoginUrl;
		}
		mWebView = (WebView) rootView.findViewById(R.id.common_web_view);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setDefaultTextEncodingName("utf-8");

		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.supportMultipleWindows();
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setNeedInitialFocus(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setUserAgentString("android_huhu");

		mWebView.setWebChromeClient(new WebChromeClient() {
		});
		// The client must be installed before loadUrl so that the first page's command links and
		// finish callback are handled.
		wvAction();
		((AnimationDrawable) iv_loading.getDrawable()).start();
		mWebView.loadUrl(url);
	}

	@Override
	protected FrgWebViewPresenter createPresenter() {
		return new FrgWebViewPresenter(this, getContext());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			L.i("WebViewFragment不可见");
		} else {
			if (mWebView != null) {
				L.i("WebViewFragment可见");
				// Reloads only on a mismatch. If the user is signed in but the address is
				// unsigned, the sign is added. If the user is signed out, the base address is
				// reloaded on every show, even if it is already loaded. If the user is signed in
				// and the address is signed, nothing happens.
				if (!BaseApp.getSign().equals("") && !url.contains("sign")) {
					url = unLoginUrl + "&sign=" + StringUtils.strTo16(SessionUtil.getSign());
					mWebView.loadUrl(url);
				} else if (BaseApp.getSign().equals("")) {
					url = unLoginUrl;
					mWebView.loadUrl(unLoginUrl);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void wvAction() {
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true consumes the navigation whenever the parsed map is non-empty,
				// even when opentype is missing and no action runs; any other link returns false
				// and loads normally.
				if (url.contains(CUT_CHAR)) {
					HashMap<String, Object> cmdDict = getCMD(url);
					if (cmdDict != null && !cmdDict.isEmpty()) {
						String opentype = cmdDict.get("opentype") != null ? cmdDict.get("opentype").toString() : null;
						if (opentype != null && !opentype.isEmpty()) {
							if (opentype.equals("login")) {                             //登陆
								Intent i = new Intent(BaseApp.context, WXLoginActivity.class);
								startActivity(i);
							}
							else if (opentype.equals("invite_share"))
							{                      //微信邀请
								// The share statistic is posted before the sign check, so it is
								// sent even when the user is sent to login instead; its callbacks
								// ignore the result.
								StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
								statisticsModel.postAdDivide("share_friend", "", new AppPostListener() {
									@Override
									public void onCompletion(TestEvent bean) {

									}

									@Override
									public void onException(String msg) {

									}
								});
								if (BaseApp.getSign().equals("")) {
									Intent i = new Intent(getContext(), WXLoginActivity.class);
									startActivity(i);
								} else {
									// Absent command fields default to empty strings, except type,
									// which defaults to "0".
									String share_type = "";
									if (cmdDict.get("share_type") != null) {
										share_type = cmdDict.get("share_type").toString();
									}
									String reply_id = "";
									if (cmdDict.get("reply_id") != null) {
										reply_id = cmdDict.get("reply_id").toString();
									}
									String egg_id = "";
									if (cmdDict.get("egg_id") != null) {
										egg_id = cmdDict.get("egg_id").toString();
									}
									String type = "0";
									if (cmdDict.get("type") != null) {
										type = cmdDict.get("type").toString();
									}
									toShowShareDialog(type, share_type, egg_id, reply_id);
								}
							}//其他
							else {
								GoActivity.startActivity(BaseApp.context, cmdDict);
							}
						}
						return true;
					}
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The page title feeds the header, and the loading image is hidden once any page
				// finishes loading.
				header_title.setText(view.getTitle());
				iv_loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
	}

	private void toShowShareDialog(String type, String share_type, String egg_id, String reply_id) {
	}

	/**
	 * 拦截网页的地址解析出来跳转
	 */
	public HashMap<String, Object> getCMD(String path) {
		// The whole URL is percent-decoded first, then the text after the first CUT_CHAR is handed
		// to StringUtils.getMapForJson; shouldOverrideUrlLoading reads opentype and the share
		// fields from the returned map.
		String decodePath = null;
		try {
			decodePath = URLDecoder.decode(path, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int start = decodePath.indexOf(CUT_CHAR) + CUT_CHAR.length();
		if (start < 1) {
			return null;
		}
		String source = decodePath.substring(start);
		return StringUtils.getMapForJson(source);
	}

	@Override
	public void onDestroy() {
		if (mWebView != null) {
			// Loading an empty page and clearing history come before detaching and destroying the
			// view; nulling the field makes the null checks here and in onHiddenChanged skip a
			// destroyed view.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

}
