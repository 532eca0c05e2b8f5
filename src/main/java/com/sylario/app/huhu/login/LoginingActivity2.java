/*
 * Phone-and-password login screen. The login button checks connectivity, then validates the inputs
 * in a fixed order. It posts them as JSON under the member_loginfirst action and, on a yes reply,
 * copies the returned profile into UserBean.myInfoBean. The network callback then signals mHandler
 * with what 1, which returns result code 3 with a first extra and closes the screen. A no reply
 * shows the server's str text as a toast.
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
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.setting.PersonalCenterActivity;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LoginingActivity2 extends ConnectionManager {
	private TextView title_tv, title_pw;
	private Button title_back;
	private EditText loginPhone, loginPw;// 手机号码输入框、密码输入框
	private TextView phonehint, next;// 手机号提示、登录按钮
	private String strstr = "", phone = "", password = "";
    /**
     * Starts true and is only ever set to false, so once a login on this instance has cleared it,
     * later logins on the same instance also report false.
     */
    private boolean first = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		initView();

		next.setOnClickListener(new View.OnClickListener() {// 登录按钮监听

			@Override
			public void onClick(View v) {
				if (!isConn(getApplicationContext())) {// 没有网络
					Log.d("network", "LoginingActivity2");
					showToast("当前没有网络连接，请检查网络设置");
				} else {
					phone = loginPhone.getText().toString();
					password = loginPw.getText().toString();
					if (phone == null || phone.equals("")) {// 手机号码为空
						showToast("手机号不能为空");
					} else if (phone.length() != 11) {
						showToast("请输入11位手机号");
					} else if (!isMobile(phone)) {
						showToast("请输入正确的手机号格式");
					} else if (password == null || password.equals("")) {
						showToast("密码不能为空");
					} else if (password.length() < 6) {
						showToast("密码长度不能小于6位");
					} else {
						JSONStringer mLoginJson = new JSONStringer();
						try {
							mLoginJson.object();
							mLoginJson.key("mobile").value(phone);
							mLoginJson.key("password").value(password);
							mLoginJson.endObject();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// The action name passed here is also the key the reply object is read
						// under below.
						ClientPost(mLoginJson.toString(),
								"member_loginfirst",
								new StringCallback() {

									@Override
									public void onResponse(String response) {
										errorTest(response,
												"member_loginfirst");
										// The raw response is stored in ParseResultBean and read
										// back from it, and parsing continues only when that read
										// is non-null.
										ParseResultBean.setResultDate(response);
										try {
											if (ParseResultBean.getResultDate() != null) {
												JSONObject loginObject = new JSONObject(
														ParseResultBean
																.getResultDate());
												if (loginObject.has("member_loginfirst")) {
													JSONObject jm = (JSONObject) loginObject
															.get("member_loginfirst");
													if (jm.has("success")) {
														// The value is compared as an object to the string
														// "yes", so a JSON boolean true would not match.
														if (jm.get("success")
																.equals("yes")) {
															UserBean.myInfoBean.setMobile(phone);
															// getString throws JSONException when a key is
															// absent, which stops the copy partway: fields set
															// earlier stay set and no success message is sent.
															UserBean.myInfoBean.setAvator(jm.getString("icon"));
															UserBean.myInfoBean.setNickName(jm.getString("nickname"));
															// sso_id must be a numeric string.
															// Otherwise parseInt throws NumberFormatException,
															// which the JSONException handler below does not
															// catch. A sex_id that is not numeric is left unset.
															try {
																UserBean.myInfoBean.setSex_id(Integer.parseInt(jm.getString("sex_id")));
															} catch (NumberFormatException e) {
																e.printStackTrace();
															}
															UserBean.myInfoBean.setBirthDay(jm.getString("birthday"));
															UserBean.myInfoBean.setAddress(jm.getString("address"));
															UserBean.myInfoBean.setHuhuno(jm.getString("huhuno"));
															UserBean.myInfoBean.setScore(jm.getString("score"));
															UserBean.myInfoBean.setSso_id(Integer.parseInt(jm.getString("sso_id")));
															// This replaces the mobile set from the input above
															// with the server's value.
															UserBean.myInfoBean.setMobile(jm.getString("mobile"));
															// 判断是不是首次登录
															if(jm.getString("sex_id") != null && !jm.getString("sex_id").equals("")){
																first = false;
															}
                                                            // Going through mHandler moves the result and
                                                            // finish() onto the thread that created the
                                                            // activity.
                                                            Message msg = mHandler.obtainMessage();
                                                            msg.what = 1;
                                                            mHandler.sendMessage(msg);

														}
														if (jm.get("success")
																.equals("no")) {
															showToast(jm
																	.getString("str"));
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
				}
			}
		});
	}

	/**
	 * Reuses the registration layout and relabels it for login. It shows the forgot-password
	 * label, hides the phone hint, and sets the input hints and the button text.
	 */
	private void initView() {// 编辑texview信息
		title_back = (Button) findViewById(R.id.title_back);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_pw = (TextView) findViewById(R.id.title_pw);
		loginPhone = (EditText) findViewById(R.id.registerPhone);
		loginPw = (EditText) findViewById(R.id.registerPw);
		phonehint = (TextView) findViewById(R.id.phonehint);
		next = (TextView) findViewById(R.id.next);

		title_tv.setText("手机号登录");
		title_pw.setVisibility(View.VISIBLE);
		phonehint.setVisibility(View.GONE);
		loginPhone.setHint("手机号码");
		loginPw.setHint("密码");
		next.setText("登录");

		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		title_pw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The forgot-password label opens ResetPassword on top of this screen without
				// closing it.
				Intent intt = new Intent(LoginingActivity2.this,
						ResetPassword.class);
				startActivity(intt);
			}
		});
	}

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                Intent intt = new Intent(LoginingActivity2.this, PersonalCenterActivity.class);
                intt.putExtra("first",first);
                // The caller receives result code 3, and the returned intent carries the first
                // flag as a boolean extra.
                setResult(3,intt);
                finish();
                default:
                    break;
            }
        }
    };

    /**
     * Accepts exactly 11 digits whose first digit is 1 and whose second is 3 to 9; for example, an
     * 11-digit string starting 13 matches, while one starting 12 does not. The pattern is
     * recompiled on every call.
     */
    public boolean isMobile(String str) {
            Pattern p = null;
            Matcher m = null;
            boolean b = false;
            p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
            m = p.matcher(str);
            b = m.matches();
            return b;
    }

    /**
     * Uses the application context and a short duration for every message, including those raised
     * from the response callback.
     */
    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text,
                Toast.LENGTH_SHORT).show();
    }
}
