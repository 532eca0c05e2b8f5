/*
 * Takes a phone number and password, checks them locally, then asks the server either to register
 * the number or to bind it, depending on the strstr extra this screen was started with. A valid
 * form posts only the mobile number, under member_regfirst for zhuce or member_bindMobile for
 * bangding. A yes reply raises message 1, which passes phone, password and the mode on to
 * SendyzmActivity and closes this screen. A no reply shows the server's str text.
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

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RegisterActivity extends ConnectionManager 
{ 

	private TextView title_tv,title_pw,phonehint,next;
	private EditText registerPhone,registerPw;
	ParseResultBean resultBean;
	private Button title_back;
	/**
	 * action is chosen on each tap from strstr and read again in the callback to find the reply
	 * object.
	 */
	private String strstr = "",phone="",password="",action="";
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			
			case 1:
				Intent intt = new Intent(RegisterActivity.this,SendyzmActivity.class);
				intt.putExtra("phone", phone);
				intt.putExtra("password", password);
				intt.putExtra("strState", strstr);
				startActivity(intt);
				finish();
				break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);

		// Must run before initView, which picks the title from strstr.
		strstr = this.getIntent().getStringExtra("strstr");
		initView();
		
		
		next.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				
				if(!isConn(getApplicationContext()))
				{
					Log.d("network","RegisterActivity");
					showToast("当前没有网络连接，请检查网络设置");
				}
				else
				{ 
					
						phone = registerPhone.getText().toString();
						password = registerPw.getText().toString();
						
						// The checks run in order and stop at the first failure, each with its own
						// toast: empty phone, length other than 11, pattern mismatch, empty
						// password, password under six characters.
						if(phone != null && !phone.equals("") )
						{
							if(phone.length() != 11)
							{
								showToast("请输入11位手机号");
							}
							else
							{
								if(!isMobile(phone))
								{
									showToast("请输入正确的手机号格式");
								}
								else
								{
									if(password != null && !password.equals(""))
									{
										if(password.length() < 6)
										{
											showToast("密码长度不能小于6位");
										}
										else
										{
											// Only the number is sent, for example
											// {"mobile":"13812345678"}. The password goes to the
											// next screen in the intent.
											JSONStringer mRegisterJson = new JSONStringer();
											try
											{
												mRegisterJson.object();
												mRegisterJson.key("mobile").value(phone);
												mRegisterJson.endObject();
											} catch (JSONException e)
											{ 
												e.printStackTrace(); 
											} 
											
											if(strstr.equals("zhuce"))
											{
												action = "member_regfirst";
											}
											else if(strstr.equals("bangding"))
											{
												action = "member_bindMobile";
											}
											ClientPost(mRegisterJson.toString(),action, new StringCallback() {
												
												@Override
												public void onResponse(String response) {
													
													errorTest(response, action);
													ParseResultBean.setResultDate(response);
													try 
													{
														if (ParseResultBean.getResultDate() != null) 
														{
															JSONObject obj = new JSONObject(ParseResultBean
																	.getResultDate());
															if (obj.has(action)) 
															{
																// The reply is read as an object under the action
																// name whose success is yes or no; any other value
																// does nothing.
																JSONObject jm = (JSONObject) obj.get(action);
																if(jm.has("success"))
																{
																	if(jm.get("success").equals("yes"))
																	{
																		Message msg = mHandler.obtainMessage();
																		msg.what = 1;
																		mHandler.sendMessage(msg);
																	}
																	if(jm.get("success").equals("no"))
																	{
																		showToast(jm.getString("str"));
																	}
																}
															}	
														}
													} catch (JSONException e) 
													{
														e.printStackTrace();
													}
													
													
												}
											});
										}
									}
									else
									{
										showToast("密码不能为空");
									}
								}
							}
						}
						else
						{
							showToast("手机号不能为空");
						}
				}

			}
		});
	} 
	
	private void initView() 
	{
		
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_pw = (TextView) findViewById(R.id.title_pw);
		 
		registerPhone = (EditText) findViewById(R.id.registerPhone);
		registerPw = (EditText) findViewById(R.id.registerPw);
		phonehint = (TextView) findViewById(R.id.phonehint);
		next = (TextView) findViewById(R.id.next); 
		
		if(strstr.equals("zhuce"))
		{
			title_tv.setText("注册");
		}
		else if(strstr.equals("bangding"))
		{
			title_tv.setText("手机号绑定");
		}
		title_pw.setVisibility(View.GONE);
		 
		
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() 
		{ 
			
			@Override
			public void onClick(View v) 
			{	
				finish();
			}
		});
	}
	/** 判断手机号 */
	public boolean isMobile(String mobile)
	{
		// Requires a 1, then a digit from 3 to 9, then nine more digits, so 13812345678 matches
		// and 12812345678 does not. The caller has already checked that the length is 11.
		return Pattern.compile("^[1][3-9][0-9]{9}$").matcher(mobile).matches();
	}
	public void showToast(String message)
	{
		
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
