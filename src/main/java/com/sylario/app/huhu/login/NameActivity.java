/*
 * Collects a new user's nickname, then sex and birthday, sends each to the server through
 * ClientPost, and then moves on to number selection and the personal center. Tapping goHuhu posts
 * the nickname under member_updateData, and a true status raises message 2, which opens the
 * selection popup. The popup's submit button fills the shared mJson_login object and calls
 * login_user, which posts member_updateSex and, when the reply carries a long enough birthday,
 * chains a member_updatelogin request. Network callbacks do not start screens themselves; they
 * post numbered messages to mHandler, which does the navigation. The flow ends when
 * SelectHuhuNumberActivity returns result code 4.
 */
package com.sylario.app.huhu.login;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.setting.PersonalCenterActivity;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import com.sylario.app.huhu.activity.login.SelectHuhuNumberActivity;

public class NameActivity extends ConnectionManager 
{
	
	private TextView title_tv,title_pw,goHuhu;
	private EditText name;
	ParseResultBean resultBean;
	private Button title_back;
	private String nikename="";
	/**
	 * Set to 1 when member_updateSex succeeds with a usable birthday; nothing in this class reads
	 * it.
	 */
	private int select = 0;
	private int selectSex = 0;
	/**
	 * Body of the sex/birthday request. It is static, so every instance shares one builder. The
	 * submit handler replaces and opens it, and login_user closes it before sending, so the two
	 * must run in that order.
	 */
	private static JSONStringer mJson_login = new JSONStringer();
	
	/**
	 * Progress dialog shown by login_user. It is static, so onDestroy and the callbacks dismiss
	 * whichever one is showing, and each exit path checks isShowing first.
	 */
	protected static ProgressHUD hud;
	static boolean is_Uploading_Avator = false;
	
	/**
	 * Turns message codes into UI actions, so work started in network callbacks runs on the
	 * handler's thread. 1 opens the personal center and closes this screen, 2 and 4 open the
	 * sex/birthday popup, and 3 starts number selection with request code 3, whose result
	 * onActivityResult checks.
	 */
	private Handler mHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				Intent intt = new Intent(NameActivity.this,PersonalCenterActivity.class);
				startActivity(intt);
				finish();
				break;
				
			case 2:
				showSelectWindow();
				break;
				
			case 3:
				Intent inttt = new Intent(NameActivity.this,SelectHuhuNumberActivity.class);
				inttt.putExtra("huhu", "name"); 
				startActivityForResult(inttt,3);
				
				break;
			case 4:
				showSelectWindow();
				break;
			  
			}
		}
		
	};
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name); 
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_pw = (TextView) findViewById(R.id.title_pw);
		 
		title_tv.setText("输入昵称");
		title_pw.setVisibility(View.GONE);
		
		name = (EditText) findViewById(R.id.name);
		goHuhu = (TextView) findViewById(R.id.goHuhu);
		
		
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{	
				finish();
			}
		});
		
		
		
		goHuhu.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Connectivity is checked first so that no request is built while offline; the
				// user only gets a toast.
				if(!isConn(getApplicationContext()))
				{	
					Log.d("network","NameActivity");
					showToast("当前没有网络连接，请检查网络设置");
				}
				else 
				{
					
					// The field text is sent without trimming or any length check.
					nikename = name.getText().toString();
					JSONStringer mNameJson = new JSONStringer();
					
					try
					{
						mNameJson.object();
						mNameJson.key("nickname").value(nikename);
						mNameJson.endObject();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					// The body is a one-key object such as {"nickname":"abc"}, and the reply is
					// read as {"member_updateData":{"status":true}}.
					ClientPost(mNameJson.toString(),"member_updateData", new StringCallback() {
						
						@Override
						public void onResponse(String response) {
							
							errorTest(response, "member_updateData");
							ParseResultBean.setResultDate(response);
							try 
							{
								// Only a boolean true status moves on. Any other reply, or a parse
								// error, leaves the user on this screen with no message.
								if (ParseResultBean.getResultDate() != null) 
								{
									JSONObject obj = new JSONObject(ParseResultBean
											.getResultDate());
									if (obj.has("member_updateData")) 
									{
										JSONObject jm = obj.getJSONObject("member_updateData");
										if(jm.has("status") && jm.getBoolean("status"))
										{
											// The local profile changes only after the server
											// confirms, so it matches what was stored.
											userBean.myInfoBean.setNickName(nikename);
											Message msg = mHandler.obtainMessage();
											msg.what = 2;
											mHandler.sendMessage(msg);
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
		});
	}
	
	
	
	/**
	 * Builds a full-screen focusable popup where the user picks sex and birthday. Each choice is
	 * written straight into userBean.myInfoBean as it is made, so the submit button reads the
	 * values from there and not from the views.
	 */
	public void showSelectWindow()   
	{  
		Log.d("log log showSelectWindow", "进入选择性别");
        //设置contentView  
        View contentView = LayoutInflater.from(Login.thisActivity).inflate(R.layout.activity_pop_login_select, null); 
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);  
		popupWindow.setTouchable(true);
		
		/** 选择内容 */
		
		TextView pop_login_goon = (TextView)contentView.findViewById(R.id.pop_login_goon);
		// Skip only dismisses the popup. Nothing is sent and the user stays on this screen.
		pop_login_goon.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				popupWindow.dismiss();		
				Log.d("log==log", "跳过");
			}
		});
		
		final ImageView loginSex1 = (ImageView)contentView.findViewById(R.id.loginSex1);
		final ImageView loginSex2 = (ImageView)contentView.findViewById(R.id.loginSex2);
		
		loginSex1.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Sex ids are 1 and 2. Each tap swaps both images so that only the tapped one
				// shows as selected.
				userBean.myInfoBean.setSex_id(1);
				loginSex1.setImageResource(R.drawable.sex_1_sel);
				loginSex2.setImageResource(R.drawable.sex_2);
				selectSex = 1;
			}
		});
		
		loginSex2.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				userBean.myInfoBean.setSex_id(2);
				loginSex1.setImageResource(R.drawable.sex_1);
				loginSex2.setImageResource(R.drawable.sex_2_sel);
				selectSex = 1;
				
			}
		});
		
		final TextView login_select_birthday = (TextView)contentView.findViewById(R.id.login_select_birthday);
		
		login_select_birthday.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{   
				Calendar c = Calendar.getInstance();
				int year = 0 ,month = 0,day = 0;
				// A birthday cached under my_birthday by an earlier pick preselects the dialog;
				// otherwise today's date is used.
				String my_birthday = mcache.getAsString("my_birthday");
				
				// Hides the soft keyboard so it does not cover the date dialog.
				thisActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				InputMethodManager imm = (InputMethodManager) thisActivity.getSystemService(thisActivity.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(login_select_birthday.getWindowToken(),0);  
				 
				if(my_birthday != null)
				{
					// Expects the year-month-day text written by onDateSet below. For example,
					// 2000-1-5 gives year 2000, month index 0 and day 5.
					String[] arr = my_birthday.split("-");
					
					year = Integer.valueOf(arr[0]);
					// stored month is 1-based, the picker expects 0-based
					month = Integer.valueOf(arr[1]) - 1;
					day = Integer.valueOf(arr[2]);
				}
				else
				{
				    year = c.get(Calendar.YEAR);
				    month = c.get(Calendar.MONTH);
				    day = c.get(Calendar.DAY_OF_MONTH);
				}
 
				DatePickerDialog.OnDateSetListener dataListener = new DatePickerDialog.OnDateSetListener() {
					
					@Override   
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) 
					{ 
						// monthOfYear is 0-based, so January 5, 2000 becomes 2000-1-5, with no
						// zero padding. The same text goes to the label, the profile and the
						// cache.
						String time = new StringBuilder().append(year).append("-")
								.append((monthOfYear + 1)).append("-").append(dayOfMonth)
								.toString();
						 login_select_birthday.setText(time);
						 userBean.myInfoBean.setBirthDay(time);
						 mcache.put("my_birthday",time);
					}
				};
				DatePickerDialog dataPicker = new DatePickerDialog(thisActivity,
						dataListener, year, month, day);
				dataPicker.show();
			}
		});
		
		Button pop_login_submit = (Button)contentView.findViewById(R.id.pop_login_submit);
		pop_login_submit.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{  
				 Log.i("log birthday_in", "in");
				try
				{
					Log.d("log birthday_in", String.valueOf(userBean.myInfoBean.getSex_id()));
					Log.d("log birthday_in", String.valueOf(userBean.myInfoBean.getBirthDay()));
					// A fresh builder is opened here and left unclosed; login_user calls endObject
					// before it sends.
					mJson_login  = new JSONStringer();
					mJson_login.object();
					mJson_login.key("sex_id").value(String.valueOf(userBean.myInfoBean.getSex_id()));
					mJson_login.key("birthday").value(String.valueOf(userBean.myInfoBean.getBirthDay()));
					popupWindow.dismiss();
					Log.d("log birthday_in", "in2");
					login_user("member_updateSex");
					Log.d("log birthday_in", "in3");
					
				} catch (JSONException e)
				{
					e.printStackTrace();
					Log.d("log birthday_in", e.getMessage());
				} 
			}
		});
		 
		
        popupWindow.setBackgroundDrawable(thisActivity.getResources().getDrawable(R.drawable.about_logo)); 
         
        // goHuhu serves only as the anchor. The popup is centred, shifted 200 pixels along x.
        popupWindow.showAtLocation(goHuhu, Gravity.CENTER , 200, 0);    
          
    } 

	/**
	 * Shows the progress dialog, posts mJson_login under the given action and interprets the
	 * reply. A reply that lacks a status, or whose status is not success, still dismisses the
	 * dialog and raises message 3. A success returns early unless one of the two action-specific
	 * branches below acts first.
	 */
	public void login_user(final String action)
	{ 
		
		popupWindow.dismiss();
		
		hud = ProgressHUD.show(mContext, "正在提交数据，请稍后",
				true, true, null);
		
		
		/** 请求后台 */
		try
		{
			// Closes the object the submit handler opened. A JSONException here is only logged,
			// and the request still goes out.
			mJson_login.endObject();
		} catch (JSONException e2)
		{
			e2.printStackTrace();
		} 
			
			try
			{
				mJson = new JSONStringer()
						.object()
						.key("uuid")
						.value(userBean.myInfoBean.getUuId())
						.key("uid")
						.value(userBean.myInfoBean.getUserId())
						.endObject().toString();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("u", mJson));
				params.add(new BasicNameValuePair(action, mJson_login.toString()));

				Log.d("log mJson", mJson.toString());
				ClientPost(
						mJson_login.toString(),
						action, new StringCallback() {

							@Override
							public void onResponse(String response)
							{
								Log.d("log response", response.toString());
								JSONObject jsonObject;

								try
								{
									jsonObject = new JSONObject(response);
									JSONObject jso = jsonObject
											.getJSONObject(action);
									if (jso.has("status"))
									{
										if (jso.getString("status").equals(
												"success"))
										{
											// getInt throws if sso_id is absent, so a success
											// reply without it also ends in the catch and goes no
											// further.
											userBean.myInfoBean.setSso_id(jso
													.getInt("sso_id"));
											if (action
													.equals("member_updatelogin"))
											{
												/** 登录 */
												if (jso.has("birthday"))
												{
													// A birthday that is the text null, or shorter than
													// five characters, raises message 4 to reopen the
													// popup. For example, 2000-1-5 has eight characters
													// and goes on to the profile copy.
													if (jso.getString(
															"birthday").equals(
															null)
															|| jso.getString(
																	"birthday")
																	.equals("null"))
													{
														Message msg = new Message();
														msg.what = 4;
														mHandler.sendMessage(msg);
													}
													else if (jso.getString("birthday").length() < 5)
													{
														Message msg = new Message();
														msg.what = 4;
														mHandler.sendMessage(msg);
													}
													else
													{
														// Each field is copied only when it is present and
														// not the literal no; a field marked no keeps its
														// local value.
														if (jso.has("nickname")
																&& !jso.getString("nickname").equals("no"))
														{
															userBean.myInfoBean
																	.setNickName(jso
																			.getString("nickname"));

														}

														if (jso.has("avator")
																&& !jso.getString("avator").equals("no"))
														{
															userBean.myInfoBean
																	.setAvator(jso
																			.getString("avator"));
														}
														
														if (jso.has("birthday") && !jso.getString("birthday").equals("no")) 
														{
															userBean.myInfoBean.setBirthDay(jso.getString("birthday"));
														}
														if (jso.has("sex_id") && !jso.getString("sex_id").equals("no")) 
														{
															userBean.myInfoBean.setSex_id(jso.getInt("sex_id"));
														}
														if (jso.has("huhuno") && !jso.getString("huhuno").equals("no")) 
														{
															userBean.myInfoBean.setHuhuno(jso.getString("huhuno"));
														}
														
														Message msg = new Message();
														msg.what = 3;
														mHandler.sendMessage(msg);	
													}
												}
											}
											else
											{
												if (action
														.equals("member_updateSex"))
												{
													
													// Chains to member_updatelogin only when the
													// birthday is longer than five characters. A
													// birthday of exactly five characters passes the
													// login check above but stops here, with the dialog
													// dismissed.
													if (jso.has("birthday")
															&& !jso.getString(
																	"birthday")
																	.equals(null)
															&& !jso.getString(
																	"birthday")
																	.equals("null")
															&& jso.getString(
																	"birthday")
																	.length() > 5)
													{
														select = 1;
														// Dismissed before the recursive call because
														// login_user shows a new dialog into the same static
														// hud.
														if (hud != null && hud.isShowing())
															hud.dismiss();
														login_user("member_updatelogin");
														return;
													}

												}
											}
										
											if (hud != null && hud.isShowing())
												hud.dismiss();
											return;

										}
									}
									else
									{
										jso.has("e");
									}
								
									// Reached when status is absent or not success; the user still
									// moves on to number selection.
									if (hud != null && hud.isShowing())
										hud.dismiss();
									Message msg = new Message();
									msg.what = 3;
									mHandler.sendMessage(msg);
									
								} 
								catch (JSONException e)
								{
									e.printStackTrace();
									is_Uploading_Avator = false;
									if (hud != null && hud.isShowing())
										hud.dismiss();
								}
							}

							@Override
							public void onError(Call call, Exception e) {
								is_Uploading_Avator = false;
								if (hud != null && hud.isShowing())
									hud.dismiss();
							}

						});
			} catch (Exception e1)
			{
				if (hud != null && hud.isShowing())
					hud.dismiss();
			}
		 
	} 



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the number-selection screen. Only result code 4 leads on to the
		// personal center; any other result leaves this screen open.
		if(requestCode == 3 && resultCode == 4)
		{
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	public void showToast(String message)
	{
		
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Keeps the static dialog from outliving this activity's window.
		if (hud != null && hud.isShowing())
			hud.dismiss();
	}
	
	
}
