/*
 * Settings screen: onCreate finds the header, the three switches and the rows, and every click
 * then goes through one onClick that branches on the view id. A click on a switch records a
 * statistics event, flips a local int flag that sets the switch's checked state, and posts a JSON
 * request through ApiManager. Logout shows a progress dialog before it calls ApiManager.loginOut.
 * Replies from all of these requests arrive at the shared handler, which closes the progress
 * dialog and then either finishes the screen or copies the push, 4G and ad-skip values into
 * UserBean.myInfoBean.
 */
package com.sylario.app.huhu.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogCancelAndSure;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	private Button header_title_leftBtutton1;
	private TextView header_title_text;
	private DialogCancelAndSure dialog;
	
	private Switch togglebtn1, togglebtn2, togglebtn3 ;
	private RelativeLayout abouthuhu_relativelayout,versiondetect_relativelayout,advice_relativelayout ; 
	private Button wode_outlogin ;
	
	public static Map<String, String> map = null ;
	/**
	 * These flags drive the switches, not the user's tap. Each set method reads its flag to choose
	 * the checked state and then flips the flag between 0 and 1. With these starting values, the
	 * first tap shows push and ad-skip as off and shows 4G as on.
	 */
	private int ispush_reg = 0 ;
	private int is4g_reg = 1 ;
	private int isSkipOpening_reg = 0 ;
	
	private TextView my_version;
	private String app_channelname = "" ; 
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		dialog = new DialogCancelAndSure(this);
		initView();
		setOnClick();
	}

	private void initView(){
		header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_title_leftBtutton1.setVisibility(View.VISIBLE);
		header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setText("设置");
		togglebtn1 = (Switch)findViewById(R.id.togglebtn1);
		togglebtn2 = (Switch)findViewById(R.id.togglebtn2);
		togglebtn3 = (Switch)findViewById(R.id.togglebtn3);
		abouthuhu_relativelayout = (RelativeLayout)findViewById(R.id.abouthuhu_relativelayout);
		versiondetect_relativelayout = (RelativeLayout)findViewById(R.id.versiondetect_relativelayout);
		advice_relativelayout = (RelativeLayout)findViewById(R.id.advice_relativelayout);
		wode_outlogin = (Button)findViewById(R.id.wode_outlogin);
		
		//app版本号
		my_version = (TextView)findViewById(R.id.my_version);
		my_version.setText("当前版本号："+AppUtils.getVersionCode(SettingActivity.this));
		

	}

	private void setOnClick() {
		header_title_leftBtutton1.setOnClickListener(this);
		togglebtn1.setOnClickListener(this);
		togglebtn2.setOnClickListener(this);
		togglebtn3.setOnClickListener(this);
		abouthuhu_relativelayout.setOnClickListener(this);
		versiondetect_relativelayout.setOnClickListener(this);
		advice_relativelayout.setOnClickListener(this);
		wode_outlogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every listener registered in setOnClick lands here. The three switches and the about row
		// first post a statistics tag through GlobalBeans.postUserTodo and then act. Version
		// check, logout and back act directly.
		switch (v.getId()) {
		case R.id.togglebtn1:
			//统计
			GlobalBeans.postUserTodo(SettingActivity.this,"setup-msgsend");
			//开启/关闭 推送服务
			setPush();
			break;
		case R.id.togglebtn2:
			//统计
			GlobalBeans.postUserTodo(SettingActivity.this,"setup-network");
			// 是否允许4G网络
			set4G();
			break;
		case R.id.togglebtn3:
			//统计
			GlobalBeans.postUserTodo(SettingActivity.this,"setup-jump");
			// 是否跳过app广告页
			setJump();
			break;
		case R.id.abouthuhu_relativelayout:
			//统计
			GlobalBeans.postUserTodo(SettingActivity.this,"setup-about");
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(),WebActivity.class);
			// WebActivity receives the page to load and the header text as the url and title
			// extras.
			intent.putExtra("url","http://web.example/Home/Huhuapp/Android_setting_about");
			intent.putExtra("title", "关于我们");
			startActivity(intent);
			break;
		case R.id.versiondetect_relativelayout:
			//检测版本更新
			AppUtils.checkVersion(SettingActivity.this,"setting");

			break;
		case R.id.wode_outlogin:
			//退出登录
			dialogProgress = DialogProgress.show(SettingActivity.this, "", true, true, null) ;
			ApiManager.loginOut(this,handler);
			break;
		case R.id.header_title_leftBtutton1:
			// 返回
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The switch is set from ispush_reg rather than from the tap, and then the flag flips.
	 * Starting at 0, the first tap shows the switch off and stores 1, and the next tap shows it on
	 * and stores 0. Both directions send the same body, with type ispush and submit "1".
	 */
	public void setPush(){
		if(ispush_reg==1){
			togglebtn1.setChecked(true);
			ispush_reg=0;
		}else if(ispush_reg==0){
			togglebtn1.setChecked(false);
			ispush_reg=1;
		}
		JSONStringer mJson2 = null;
		try {
			mJson2 = new JSONStringer();  
			mJson2.object();
			mJson2.key("type").value("ispush");
			mJson2.key("submit").value("1");
			mJson2.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiManager.userSetting_push(mJson2.toString(),handler);
	}
	
	/**
	 * Works like setPush with type is4g. Because is4g_reg starts at 1, the first tap shows the
	 * switch on and stores 0.
	 */
	public void set4G(){
		if(is4g_reg==1){
			togglebtn2.setChecked(true);
			is4g_reg=0;
		}else if(is4g_reg==0){
			togglebtn2.setChecked(false);
			is4g_reg=1;
		}
		JSONStringer mJson2 = null;
		try {
			mJson2 = new JSONStringer();  
			mJson2.object();
			mJson2.key("type").value("is4g");
			mJson2.key("submit").value("1");
			mJson2.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiManager.userSetting_push(mJson2.toString(),handler);
	}
	
	/**
	 * Works like setPush with type isjumpad and a flag that starts at 0. All three toggles send
	 * their request through userSetting_push and share the same handler.
	 */
	public void setJump(){
		if(isSkipOpening_reg==1){
			togglebtn3.setChecked(true);
			isSkipOpening_reg=0;
		}else if(isSkipOpening_reg==0){
			togglebtn3.setChecked(false);
			isSkipOpening_reg=1;
		}
		JSONStringer mJson2 = null;
		try {
			mJson2 = new JSONStringer();  
			mJson2.object();
			mJson2.key("type").value("isjumpad");
			mJson2.key("submit").value("1");
			mJson2.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiManager.userSetting_push(mJson2.toString(),handler);
	}
	
	/**
	 * Shared reply sink for loginOut and the three setting requests. It is created during field
	 * initialisation, so it is bound to the looper of the thread that builds the activity. what
	 * 200 logs the user's sso id and finishes the screen. what 201 adds nothing after the dialog
	 * has been closed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialogProgress() ;
			if (msg.what == 200) {
				// 退出
				L.i(UserBean.myInfoBean.getSso_id()+"         bbb");
				finish();
			} else if (msg.what == 201) {
			}
			if(msg.what == 10){
				//获取推送、4G、跳过广告页设置状态
				HashMap map = (HashMap) msg.obj;
				UserBean.myInfoBean.setIs_push(Integer.parseInt(map.get("ispush").toString()));
				UserBean.myInfoBean.setIs_4g(Integer.parseInt(map.get("is4g").toString()));
				UserBean.myInfoBean.setIs_jumpad(Integer.parseInt(map.get("isjumpad").toString()));
				
			}
		}
	};
	
}
