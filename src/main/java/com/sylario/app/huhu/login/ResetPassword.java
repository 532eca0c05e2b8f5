/*
 * Lets a user set a new password for a phone number. The Next button first checks for a network
 * connection, then validates the phone and the two password fields in a fixed order and shows the
 * first failing rule as a toast. Valid input is posted as a JSON object with mobile and password
 * under the action name member_resetpass. A reply whose success is yes goes to mHandler, which
 * opens SendyzmActivity with the phone, the password and a resetPw state, then closes this screen;
 * a no reply shows the server's str text.
 */
package com.sylario.app.huhu.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ResetPassword extends ConnectionManager{

	private Button title_back;// 头部返回按钮
	private TextView title_tv;// 头部中间文字
	private TextView title_pw;

	private EditText resetPhone;
	private EditText resetPw;
	private EditText resetPw2;
	private TextView resetNext;

	/**
	 * Filled from the inputs on each Next tap and read again later by mHandler, so the values
	 * forwarded are those of the most recent tap.
	 */
	private String phone = "";// 手机号
	private String pw = "";// 新密码
	private String pw2 = "";// 重复密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpass);

		title_back = (Button) findViewById(R.id.title_back);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_pw = (TextView) findViewById(R.id.title_pw);
		resetPhone = (EditText) findViewById(R.id.resetPhone);
		resetPw = (EditText) findViewById(R.id.resetPw);
		resetPw2 = (EditText) findViewById(R.id.resetPw2);
		resetNext = (TextView) findViewById(R.id.resetNext);

		title_tv.setText("重设密码");
		title_pw.setVisibility(View.GONE);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ResetPassword.this.finish();

			}
		});


		resetNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The connection is checked before any field is read, so with no network nothing
				// is validated or sent.
				if (!ConnectionManager.isConn(getApplicationContext())) { // 没有网络连接
					Log.d("network", "ResetPassword");
					showToast("当前没有网络连接，请检查网络设置");
				} else {
					phone = resetPhone.getText().toString();// 手机号
					pw = resetPw.getText().toString();// 新密码
					pw2 = resetPw2.getText().toString();// 重复密码
					// Only the first failing check is reported. For example, phone 13812345678
					// with passwords abc12 and abc123 passes the phone checks and stops at the
					// length rule, never reaching the mismatch check.
					if (phone == null || phone.equals("")) { // 手机号码为空
						showToast("手机号不能为空");
					} else if (phone.length() != 11) { // 号码长度不是11位
						showToast("请输入11位手机号");

					} else if (!isMobile(phone)) // 手机号码输入有误
					{
						showToast("请输入正确的手机号格式");

					} else if (pw == null || pw.equals("")) {
						showToast("新密码不能为空");

					} else if (pw2 == null || pw2.equals("")) {
						showToast("确认密码不能为空");
					} else if (pw.length() < 6 || pw2.length() < 6) {
						showToast("密码长度不能小于6位");
					} else if (!pw.equals(pw2)) {
						showToast("两次密码不一致");
					} else {
						// If building the JSON throws, the exception is only printed and the post
						// below is still made with whatever the stringer holds.
						JSONStringer mResetPwJson = new JSONStringer();// 发送到服务器验证的json包
						try {
							mResetPwJson.object();
							mResetPwJson.key("mobile").value(phone);
							mResetPwJson.key("password").value(pw);
							mResetPwJson.endObject();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ConnectionManager.ClientPost(mResetPwJson.toString(), "member_resetpass",
								new StringCallback() {

									@Override
									public void onResponse(String response) {
										ConnectionManager.errorTest(response, "member_resetpass"); 
										ParseResultBean.setResultDate(response);
										try {                               
											// Replies are read back through ParseResultBean; a
											// missing member_resetpass object, or a success value
											// other than yes or no, leaves the screen as it is.
											if (ParseResultBean.getResultDate() != null) {
												JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
												if (obj.has("member_resetpass")) {                                    
													JSONObject jm = (JSONObject) obj.get("member_resetpass");
													if (jm.has("success")) {
														if (jm.get("success").equals("yes")) {
															// Navigation is handed to mHandler, which runs on
															// the thread that created this activity, instead of
															// starting the next screen inside the callback.
															Message msg = mHandler.obtainMessage();
															msg.what = 1;
															mHandler.sendMessage(msg);
														}
														if (jm.get("success").equals("no")) {
															showToast(jm.getString("str"));
														}
													}
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});// 发送到服务器验证
					}
				}
			}
		});
	}

	/**
	 * Requires exactly 11 digits, a leading 1 and a second digit from 3 to 9: 13812345678 matches,
	 * while 12812345678 fails on its second digit. The caller checks the length first, so input
	 * reaching here can fail only on format.
	 */
	public boolean isMobile(String mobile) {
		String regExp = "^[1][3-9][0-9]{9}$"; // 输入手机格式
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// The password travels along with the phone, and strState resetPw marks this
					// as the reset-password flow.
					Intent intt = new Intent(ResetPassword.this, SendyzmActivity.class);
					intt.putExtra("phone", phone);// 手机号
					intt.putExtra("password", pw);// 密码
					intt.putExtra("strState", "resetPw");// 重设密码状态
					startActivity(intt);
					ResetPassword.this.finish();
					break;
			}
		}
	};

	public void showToast(String message) {
		Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
	}

}
