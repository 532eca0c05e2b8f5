/*
 * Lets a user bind a phone number with an SMS or voice verification code, or skip the step. Two
 * text watchers restyle the buttons as the number and the code are typed, and the PHONE_NUM field
 * carries the number's length from the first watcher to the second. After a successful bind or a
 * skip, the screen opens SexAndAgeActivity when the stored sex or birthday is unset. Otherwise it
 * closes itself and WXLoginActivity through ActivityManager's shared list.
 */
package com.sylario.app.huhu.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.CheckAliveDialog;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeText14;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.huhu.mvp.model.YZMModel;
import com.sylario.app.widget.view.CustomeEditText;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindingMobileActivity extends BaseActivity{
	
	public CustomeEditText etext_mobile;
	public CustomeEditText etext_key;
	public TextView  text_yzm;
	public ImageView img_clear;
	/**
	 * Length of the phone field as of its last edit. Only the phone watcher updates it, so the
	 * code watcher keeps using the old length if the number changes afterwards and the code is not
	 * edited again.
	 */
	private int PHONE_NUM = 0;
	public TextView  text_mobile_login;//登录
	public TextView header_title_big,header_text_right,text_yyyzm;
	public ImageView header_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_mobile);
		initView();
	}

	public void initView(){

		header_back.setVisibility(View.GONE);//隐藏返回按钮
		header_title_big.setText("绑定手机号");
		header_text_right.setText("跳过");

		text_yyyzm.setClickable(false);
		etext_mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				PHONE_NUM = s.length();
				// At exactly 11 characters the SMS button turns blue, but it is the voice-code
				// button whose clickability is switched here; the SMS button's clickability is set
				// by the countdown in getYZM.
				if (PHONE_NUM == 11) {
					text_yzm.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
					text_yyyzm.setClickable(true);
					img_clear.setVisibility(View.VISIBLE);
				} else {
					text_yzm.setBackground(getResources().getDrawable(R.drawable.login_blue_btn_light_bg));
					text_yyyzm.setClickable(false);
					img_clear.setVisibility(View.GONE);
				}
			}
		});

		etext_key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the background changes here, and clickability is not touched. For example,
				// an 11-character number with code "12345" stays gray, while "123456" turns blue.
				if (PHONE_NUM == 11 && s.length() > 5) {
					text_mobile_login.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
				} else {
					text_mobile_login.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
				}
			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {//判断按钮
			case R.id.img_clear://清除文本
				etext_mobile.setText("");
				img_clear.setVisibility(View.GONE);
				break;
			case R.id.text_yyyzm:
				yyyzmClick();
				break;
			case R.id.text_yzm://获取验证码
				ClickActionUtils.clickAction("dly_sjdl_yzm");
				getYZM();
				break;
			case R.id.text_mobile_login://手机号码登录
				ClickActionUtils.clickAction("dly_sjdl_yzm_dl");
				loginMobile(etext_mobile,etext_key,text_yzm);
				break;
			case R.id.text_help:
				// Button 1 is the copy action: it puts the assistant's WeChat ID on the clipboard
				// and confirms with a toast.
				CommonDialogTypeText14 commonDialog = new CommonDialogTypeText14(this, "帮助", "1.如出现登录错误等问题，请检查微信是否最新版本\n2.请确认呼呼收音机是否最新版本\n3.如仍未解决,请联系微信呼呼小助手\nexample_assistant\n电话000-00000000", "知道了",  "复制微信号",new CommonDialogTypeText14.DialogListener() {
					@Override
					public void onClick(int btn) {
						if(btn == 1){
							ClipboardManager cm = (ClipboardManager) BaseApp.context.getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setText("example_assistant");
							T.showShort(BaseApp.context, "复制成功");
						}
					}
				});
				commonDialog.showTsDialog();
				break;
			// On skip, if the stored sex is "0" or the birthday is empty, SexAndAgeActivity opens
			// on top and this screen stays. Otherwise the login screen is closed and this one
			// finishes.
			case R.id.header_text_right:
				//跳过

				if(SessionUtil.getSex_id().equals("0") || SessionUtil.getBirthday().equals("")){
					startActivity(new Intent(this,SexAndAgeActivity.class));
				}else{
					// Any exception from closing the login screen is only logged, so this screen
					// still finishes.
					try {
						ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
					} catch (Exception e) {
						L.e(e.getMessage());
					}
					finish();
				}

				break;

		}
	}


	private void yyyzmClick(){
		CommonDialogTypeOne commonDialog = new CommonDialogTypeOne(this, "提醒", "您将通过接听电话获取验证码", new CommonDialogTypeOne.DialogListener() {
			@Override
			public void onClick(int btn) {
				// Only button 1 places the voice-code call; any other choice sends nothing.
				if(btn == 1){
					loadYYYZM();
				}
			}
		});
		commonDialog.showTsDialog();
	}

	private void loadYYYZM(){
		YZMModel yzmModel = new YZMModel(this);
		yzmModel.loadYuYinYZM(etext_mobile.getText().toString().trim(), new AppPostListener() {
			@Override
			public void onCompletion(TestEvent lis) {
			}

			@Override
			public void onException(String msg) {
			}
		});
		// The request is sent first. Then, for 10 seconds, each tick keeps the voice button
		// unclickable, and when the timer ends the action is recorded and the button is enabled
		// again.
		CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				text_yyyzm.setClickable(false);
			}

			@Override
			public void onFinish() {
				ClickActionUtils.clickAction("get_phone_code");//统计行为
				text_yyyzm.setClickable(true);
			}
		};
		countDownTimer.start();
	}

	private void getYZM(){
		if(NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE){
			T.showShort(this,BaseApp.NetWorkStateNo);
			return;
		}
		// The pattern needs an 11-digit run that starts with 1 and has a second digit from 2 to 9,
		// for example 13800000000. Because find is used, such a run anywhere in the text passes,
		// not only the whole string.
		Pattern p = Pattern.compile("[1][23456789]\\d{9}");
		Matcher mt = p.matcher(etext_mobile.getText().toString().trim());
		if(!mt.find()){
			T.showShort(this,BaseApp.PhoneErrorr);
			return;
		}
		// Disabled before the countdown starts, so a second tap within the 60 seconds cannot start
		// another timer.
		text_yzm.setClickable(false);
		CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The label uses the remaining milliseconds divided by 1000 with integer division,
				// so 59500 ms shows 59S.
				text_yzm.setText("重新发送("+millisUntilFinished/1000 +"S)");
				text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
				text_yzm.setBackgroundResource(R.drawable.login_blue_btn_light_bg);
			}

			@Override
			public void onFinish() {
				text_yzm.setText("获取验证码");
				text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
				text_yzm.setClickable(true);
				text_yzm.setBackgroundResource(R.drawable.common_blue_btn_click_selector);
			}
		};
		countDownTimer.start();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

		// The dialog receives the trimmed number; this method sends no code request itself.
		CheckAliveDialog checkAliveDialog = new CheckAliveDialog(etext_mobile.getText().toString().trim(), new CheckAliveDialog.DialogListener() {
			@Override
			public void onClick(int btn) {
			}
		});
		checkAliveDialog.showTsDialog();
		
	}
	
	/**
	 * 
	 * @param yzm 验证码
	 */
	public void loginMobile(final CustomeEditText mobile,final CustomeEditText yzm,final TextView text){
		if(NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE){
			T.showShort(this,BaseApp.NetWorkStateNo);
			return;
		}

		Pattern p = Pattern.compile("[1][23456789]\\d{9}");
		Matcher mt = p.matcher(mobile.getText().toString().trim());
		// An empty trimmed code stops here with a toast. Otherwise the trimmed phone and code are
		// sent as they are.
		if (yzm.getText().toString().trim().equals("")) {
			T.showShort(this, BaseApp.YZMErrorr);
			return;
		}
		final String phoneStr = mobile.getText().toString().trim();
		final String codeStr = yzm.getText().toString().trim();
		UserModel userModel = new UserModel(this);
		userModel.bindingMobile(phoneStr,codeStr,"0", new AppPostListener() {

			@Override
			public void onCompletion(TestEvent lis) {
				// The response's login_mobile entry decides the route. If it is empty or missing,
				// UserDataListActivity opens with the phone and code as the extras "phone" and
				// "key"; otherwise the same profile check as skip applies.
				HashMap<String, Object> map = (HashMap<String, Object>)lis.getmObj1();
				String bind = map.get("login_mobile")== null ? "" : map.get("login_mobile").toString();
				if(bind.isEmpty()){
					Intent intent = new Intent(BindingMobileActivity.this,UserDataListActivity.class);
					intent.putExtra("phone",phoneStr);
					intent.putExtra("key",codeStr);
					startActivity(intent);
				}else {
					if(SessionUtil.getSex_id().equals("0") || SessionUtil.getBirthday().equals("")){
						Intent intent = new Intent(BindingMobileActivity.this,SexAndAgeActivity.class);
						startActivity(intent);
					}else{
						//登录成功
						L.i("登录成功");
						// Both closes go through the shared list. A class with no instance there
						// is a no-op, since finishActivity then receives null.
						ActivityManager.getAppManager().finishActivity(BindingMobileActivity.class);
						ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
					}
				}
				// Runs after every branch, so the user data is reloaded whichever screen comes
				// next.
				initUserData();
			}

			@Override
			public void onException(String msg) {

			}

		});

	}

	private void initUserData(){
		UserModel userModel = new UserModel(this);
		userModel.loadUserData(new AppPostListener() {
			@Override
			public void onCompletion(TestEvent lis) {
			}

			@Override
			public void onException(String msg) {
			}
		});
	}
	
}
