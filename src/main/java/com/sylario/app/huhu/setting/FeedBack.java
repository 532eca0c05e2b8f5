/*
 * Feedback form: onCreate lays out the screen and, only while NetworkReceiver reports a
 * connection, runs init to wire the header buttons and look up the three input fields.
 * FeedBackMyInfo validates those fields, shows a cancelable progress dialog, builds two JSON
 * strings (the user identity sent as "u" and the feedback payload sent as "member_feedback"), and
 * posts them through the inherited ClientPost. The success callback dismisses the dialog, reads
 * member_feedback.status, and on true thanks the user and finishes the screen.
 */
package com.sylario.app.huhu.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sylario.app.huhu.NetworkReceiver;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;
import com.sylario.app.huhu.tools.MyAlertDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FeedBack extends ConnectionManager {
	private EditText feed_et, tel_et, email_et;// 反馈内容
	private Button title;
	private Button header_left;
	private Button header_right;
	private NetworkReceiver networkReceiver;
	private MyAlertDialog myAlertDialog;
	private ProgressDialog progressDialog;
	private UserBean userBean;
	private ErrorCode errorCode;
	private ParseResultBean resultBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		// With no connection only a toast is shown; init is skipped, so the header buttons get no
		// listeners and the EditText fields stay null.
		if (!NetworkReceiver.noConnectivity) {
			init();
		} else {
			Toast.makeText(this, "没有网络！", 3000).show();
		}
	}

	protected void onPause() {
		super.onPause();
		isActivityOut = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityOut = false;
	}

	private void init() {
		Button header_left =   (Button) findViewById(R.id.header_left_btn);
		header_left.setVisibility(View.VISIBLE);
		header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBack.this.finish();
			}
		});

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("意见反馈");
		header_title.setClickable(false);
		// The right header button is restyled and labelled as a send button, and it uses
		// clickListener for its clicks.
		header_right = (Button) findViewById(R.id.header_right_btn);
		header_right.setBackgroundResource(R.drawable.btn_top_background);
		header_right.setText("发送");
		header_right.setVisibility(View.VISIBLE);
		header_right.setOnClickListener(clickListener);
		tel_et = (EditText) findViewById(R.id.num_et);
		email_et = (EditText) findViewById(R.id.email_et);
		feed_et = (EditText) findViewById(R.id.feedback_et);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	/**
	 * 提交反馈信息接口
	 */
	private void FeedBackMyInfo() {
		// Checks run in the order content, email, phone, and the first empty field gets its prompt
		// and stops the send; e.g. content "ok" with email and phone both empty only asks for the
		// email. Text made only of spaces passes, since only the length is checked.
		if (feed_et.getText().length() < 1) {
			Toast.makeText(this, "请输入您的宝贵意见", 2000).show();
		} else if (email_et.getText().length() < 1) {
			Toast.makeText(this, "请输入您的邮箱", 1000).show();
		} else if (tel_et.getText().length() < 1) {
			Toast.makeText(this, "请输入您的手机号码", 2000).show();
		} else {
			// Any dialog left from an earlier send is dismissed first, so repeated sends do not
			// stack dialogs.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = new ProgressDialog(FeedBack.this);
			progressDialog = ProgressDialog.show(FeedBack.this, "",
					"正在发送...", true);
			// Cancelling only closes the dialog; the request keeps running and its callback still
			// runs.
			progressDialog.setCancelable(true);

			try {
				// mJson and mJson2 are inherited fields; UserBean.myInfoBean must already be
				// filled in, since every value after the two ids is read from it.
				mJson = new JSONStringer().object()
						.key("uuid").value(UserBean.myInfoBean.getUuId())     //手机的唯一标示uuid
						.key("uid").value(UserBean.myInfoBean.getUserId())    //登陆之后用户的ID
						.endObject().toString();                        //获取用户信息
				mJson2 = new JSONStringer().object()
						.key("content")    .value(""+feed_et.getText() )
						.key("mobile")     .value(""+tel_et.getText()  )
						.key("email")      .value(""+email_et.getText())
						.key("own_version").value("1")//我方版本号 目前写死
						.key("os")         .value(UserBean.myInfoBean.getOs())
						.key("os_version") .value(UserBean.myInfoBean.getOs_version())
						.key("device_name") .value(UserBean.myInfoBean.getDevice_name())
						.key("screen_w").value(UserBean.myInfoBean.getScreen_w())
						.key("screen_h").value(UserBean.myInfoBean.getScreen_h())
						.endObject().toString();
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The server reads the identity under "u" and the feedback payload under
				// "member_feedback".
				nameValuePairs.add(new BasicNameValuePair("u", mJson));
				nameValuePairs.add(new BasicNameValuePair("member_feedback", mJson2));

				ClientPost(nameValuePairs, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						try {

							JSONObject jso = new JSONObject(content);
							JSONObject jsoa = jso.getJSONObject("member_feedback");
							// The raw status string is stored in ParseResultBean before it is
							// checked; getBoolean accepts both a JSON true and the string "true".
							ParseResultBean.setResultDate(jsoa.getString("status"));
							// A false status dismisses the dialog but shows no message and leaves
							// the screen open; malformed JSON or a missing key ends in the catch
							// below.
							if (jsoa.getBoolean("status")) {
								Toast.makeText(FeedBack.this, "谢谢您的宝贵意见",
										1000).show();
								onBackPressed();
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
	}
}
