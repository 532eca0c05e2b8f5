/*
 * Edits the signed-in user's profile. onCreate fills the nickname, email, address and mobile
 * fields and a sex label from the shared UserBean.myInfoBean, and builds a one-column picker whose
 * chosen row index is kept in sex_id. The submit button calls updateData, which writes the edited
 * text back into myInfoBean, maps sex_id to the bean's code, and posts two JSON strings through
 * the inherited ClientPost. sex_id is the one piece of state shared by the picker, the label and
 * the submit path: it holds 0 or 1 here, while the bean and the request use 1 or 2.
 */
package com.sylario.app.huhu.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pickerview.OptionsPopupWindow;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.tools.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class UserEdit extends ConnectionManager {
	/**
	 * Picker labels in row order, so a row index equals the sex_id value that selects it.
	 */
	private ArrayList<String> options1Items = new ArrayList<String>();
	OptionsPopupWindow pwOptions;
	/**
	 * Picker row index: 0 selects 男 (male), 1 selects 女 (female); it stays 0 unless the bean says
	 * otherwise or the user picks a row.
	 */
	int sex_id=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_user_edit);

		// 基本信息
		TextView hdText = ((TextView) this.findViewById(R.id.header_title));
		hdText.setText("个人信息设置");
		ImageButton header_left = (ImageButton) findViewById(R.id.header_left_btn);

		header_left.setImageResource(R.drawable.top_nav_left_btn_back);
		header_left.setVisibility(View.VISIBLE);
		header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		//文本框
		final EditText edit_nickname=(EditText) findViewById(R.id.edit_nickname);
		EditText edit_email=(EditText) findViewById(R.id.edit_email);
		final TextView sel_sex=(TextView) findViewById(R.id.sel_sex);
		RelativeLayout ll_sex=(RelativeLayout) findViewById(R.id.ll_sex);
		ll_sex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// pwOptions is only assigned further down in onCreate, but a click can only arrive
				// after onCreate returns, so it is set by then.
				pwOptions.showAtLocation(sel_sex, Gravity.BOTTOM, 0, 0);
			}
		});
		EditText edit_address=(EditText) findViewById(R.id.edit_address);
		EditText edit_mobile=(EditText) findViewById(R.id.edit_mobile);
		
		// With no cached profile, the fields stay empty and sex_id keeps its default 0.
		if(UserBean.myInfoBean != null){
			edit_nickname.setText(UserBean.myInfoBean.getNickName());
			edit_email.setText(UserBean.myInfoBean.getUserEmail());
			
			
			edit_address.setText(UserBean.myInfoBean.getAddress());
			edit_mobile.setText(UserBean.myInfoBean.getMobile());
			// Bean code 2 becomes row 1; any other code, such as 1 or 0, shows 男 and leaves sex_id
			// at 0.
			if(UserBean.myInfoBean.sex_id==2){
				sel_sex.setText("女");
				sex_id=1;
			}else{
				sel_sex.setText("男");
			}
			}
		

		Button btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateData();
			}
		});
		pwOptions = new OptionsPopupWindow(this);
		
		options1Items.add("男");
		options1Items.add("女");

			pwOptions.setPicker(options1Items);
			
			// Preselects the row worked out from the bean above, so the popup opens on the current
			// value.
			pwOptions.setSelectOptions(sex_id);
			pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					// Only the first column is used; the other two indices are ignored.
					sex_id=options1;
					if(sex_id==0){
						sel_sex.setText("男");
					}else if(sex_id==1){
						sel_sex.setText("女");
					}
				}
			});
	}

	/*
	 * 更新数据
	 */
	public void updateData(){
		// The dialog is kept in the inherited hud field so the response callback can dismiss it.
		hud = ProgressHUD.show(UserEdit.this, "正在提交，请稍后", true, true, null);
		try {
			final EditText edit_nickname=(EditText) findViewById(R.id.edit_nickname);
			final EditText edit_email=(EditText) findViewById(R.id.edit_email);
			
			EditText edit_address=(EditText) findViewById(R.id.edit_address);
			EditText edit_mobile=(EditText) findViewById(R.id.edit_mobile);
			
		
			// The shared bean takes the new values before the request is sent, so other screens
			// reading myInfoBean see them whatever the server replies.
			UserBean.myInfoBean.setNickName(edit_nickname.getText().toString());
			UserBean.myInfoBean.setUserEmail(edit_email.getText().toString());
			UserBean.myInfoBean.setAddress(edit_address.getText().toString());
			UserBean.myInfoBean.setMobile(edit_mobile.getText().toString());
	
			//将表单数据转化为json
			JSONStringer mJson = new JSONStringer(); 
			// Identity part of the request: device uuid, platform and user id, sent as form field
			// "u".
			mJson.object()
			.key("uuid").value(UserBean.myInfoBean.getUuId())
			.key("os").value("android")
			.key("uid").value(UserBean.myInfoBean.getUserId())
			.endObject();
			
			JSONStringer mJson2 = new JSONStringer(); 
			mJson2.object()
			.key("nickname").value(edit_nickname.getText().toString())
			.key("email").value(edit_email.getText().toString())

			.key("address").value(edit_address.getText().toString())
			.key("mobile").value(edit_mobile.getText().toString());
			// Row index to bean code: picking 女 gives options1 = 1, so 2 is sent and stored, and
			// the next onCreate maps 2 back to row 1.
			if(sex_id==0){
				mJson2.key("sex_id").value(1);
				UserBean.myInfoBean.sex_id=1;
			}else if(sex_id==1){
				mJson2.key("sex_id").value(2);
				UserBean.myInfoBean.sex_id=2;
			}
				mJson2.endObject();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			// The field name matches the key later passed to errorTest, which reads this action's
			// result from the response.
			params.add(new BasicNameValuePair("member_updateData", mJson2.toString()));
			
			ClientPost(params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					errorTest(response,"member_updateData");
					// The dialog is dismissed only on the success branch, after the result text
					// parses as a JSON object.
					if (ParseResultBean.getIsErrorExist()) {

					} else
						try {
							if (ParseResultBean.getResultDate().equals(null))
								return;
							@SuppressWarnings("unused")
							JSONObject mMyData = new JSONObject(ParseResultBean.getResultDate());
							if (hud != null && hud.isShowing()) {
								hud.dismiss();
							}
				
							
						} catch (Exception e) { }
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) { }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		// The header back button also routes here, so both paths close the screen the same way.
		super.onBackPressed();
		finish();
	}

}
