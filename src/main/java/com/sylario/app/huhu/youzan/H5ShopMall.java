/*
 * Opens a shop page in the SDK's YouzanBrowser after registering the current user with the shop
 * SDK. onCreate builds the view, shows a progress dialog and then starts an asynchronous
 * registration. On success the page named by the "URL" extra loads and the dialog closes, while
 * failure only shows the server message. Users without an sso id are sent to LoginActivity and are
 * registered as guests meanwhile; if they come back still without one, onRestart finishes the
 * activity. Back goes through the page history before leaving.
 */
package com.sylario.app.huhu.youzan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class H5ShopMall extends BaseActivity {
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Intent extra key whose value is the page loaded after registration; an absent or empty value
	 * leaves the browser blank.
	 */
	public static final String SIGN_URL = "URL";
	private YouzanBrowser mWebView;
	private Button header_close_btn;
	private Button header_right_btn;
	private TextView hdText;
	private String topheaderimg_bg_str;
	public ShareDialog shareDialog;
	private String share_title="发现一家好店：呼闪团";
	private String share_content="呼呼收音机商城";
	private String share_image="http://dn-kdt-img.qbox.me/upload_files/shop2.png!200×200.jpg";
	private String share_url="https://wap.koudaitong.com/v2/showcase/homepage?alias=13mu1ccsw";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// initWebView runs first so mWebView exists when the registration callback loads the page.
		initWebView();
		invokeAsyncRegister();
		// An sso id below 1 counts as not logged in; registration has already started as a guest,
		// and onRestart closes the screen if no id is set after returning.
		if(userBean.myInfoBean.getSso_id()<1){
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(),LoginActivity.class);
			startActivity(intent);
		}
	}

	public void onResume() {
		super.onResume();
	}

	private void initWebView() {
		dialogProgress=DialogProgress.show(this, "正在加载", true,true, null);
		mWebView = (YouzanBrowser) findViewById(R.id.webview);
		hdText=(TextView) findViewById(R.id.header_title_text);
		hdText.setText("呼呼商城");
		//返回键
		Button hdlbtn0=(Button) findViewById(R.id.header_title_leftBtutton1);
		hdlbtn0.setVisibility(View.VISIBLE);
		hdlbtn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back button steps back in page history and finishes only when there
				// is none.
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
			}
		});

		// 其他
		header_right_btn=(Button) findViewById(R.id.header_title_rightBtutton1);
		header_right_btn.setBackgroundResource(R.mipmap.btn_share);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ArrayList recommendList = (ArrayList) mcache.getAsObject("cache_story_recommend");
				// 获取本地存储的当前播放记录
				HashMap currentStory = (HashMap) mcache.getAsObject("play_current_story_info");
				shareDialog = new ShareDialog(H5ShopMall.this);
				// Uses the title and text fields with a fixed icon and link.
				shareDialog.setStoryInfo(share_title, share_content,
						"http://shp.qpic.cn/ma_icon/0/icon_10257906_1488349990/96",
						"https://wap.koudaitong.com/v2/showcase/homepage?alias=13mu1ccsw");
				shareDialog.show();
			}
		});

		// When the page shares goods, sends a plain-text intent whose text is the description
		// directly followed by the link and whose subject is the title, letting the system pick
		// the target app.
		mWebView.subscribe(new ShareDataEvent() {
			@Override
			public void call(IBridgeEnv bridgeEnv, GoodsShareModel data) {
				String content = data.getDesc() + data.getLink(); // 自己决定分享内容
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, content);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		// The browser asks for a file through this callback; the result comes back in
		// onActivityResult with the same request code.
		mWebView.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {
			@Override
			public void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException {
				startActivityForResult(intent, requestCode);
			}
		});
	}

	private void invokeAsyncRegister() {
		YouzanUser user = new YouzanUser();
		// Logged-in users register under their sso id; nickname and user name join nickname and
		// id, e.g. nick and 42 give nick-42.
		if(userBean.myInfoBean.getSso_id()>=1){
			user.setUserId(userBean.myInfoBean.getSso_id() + "");
			user.setAvatar(userBean.myInfoBean.getAvator());
			user.setGender(userBean.myInfoBean.getSex_id());
			user.setNickName(userBean.myInfoBean.getNickName() + "-" + user.getUserId());
			user.setTelephone(userBean.myInfoBean.getMobile());
			user.setUserName(userBean.myInfoBean.getNickName() + "-" + user.getUserId());
		}else{
			// Guests get an id made of a fixed prefix plus the current time to the second, so two
			// guest registrations in the same second share an id.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			String strName = formatter.format(curDate);
			user.setUserId("huhu_android_"+strName);
			user.setGender(1);
			user.setNickName("huhu_android_游客的昵称");
			user.setTelephone("");
			user.setUserName("huhu_android_游客");
		}

		YouzanSDK.asyncRegisterUser(user, new OnRegister() {
			@Override
			public void onFailed(QueryError serverError) {
				Toast.makeText(H5ShopMall.this, serverError.getMsg(),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess() {
				// A null or empty extra skips loading but still closes the dialog.
				final String url = getIntent().getStringExtra(SIGN_URL);

				if (mWebView != null && !TextUtils.isEmpty(url)) {
					L.i("shop url ...." + url);
					mWebView.loadUrl(url);
				}

				closeDialogProgress();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the chosen file back to the browser for the request it started.
		mWebView.isReceiveFileForWebView(requestCode, data);
	}

	@Override
	public void onBackPressed() {
		// Only when pageGoBack reports false does the default back handling run.
		if (!mWebView.pageGoBack())
			super.onBackPressed();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Any restart with no sso id closes the shop, e.g. after leaving the login screen without
		// logging in.
		if(userBean.myInfoBean.getSso_id()<1){
			finish();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the last dialog made by the share button.
		if(shareDialog!=null){
			shareDialog.dismiss();
		}
	}
}
