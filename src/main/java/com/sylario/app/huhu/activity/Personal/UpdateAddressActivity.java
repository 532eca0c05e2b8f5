/*
 * Lets the user edit their stored address and save it to the server. The field is prefilled from
 * userBean.myInfoBean. Tapping the right header text checks the connection, then updateAddressData
 * sends a one-key JSON object through ApiManager.updateUserData. The handler closes the progress
 * dialog, and on what 200 copies the text into myInfoBean and closes the screen.
 */
package com.sylario.app.huhu.activity.Personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 修改居住地址界面
 */

public class UpdateAddressActivity extends BaseActivity {
	private Button header_title_leftBtutton1;
	private TextView header_title_text, header_title_rightTv;
	private EditText update_address;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);

		header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_title_leftBtutton1.setVisibility(View.VISIBLE);
		header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setVisibility(View.VISIBLE);
		header_title_rightTv = (TextView) findViewById(R.id.header_title_rightTv);
		header_title_rightTv.setVisibility(View.VISIBLE);
		
		update_address = (EditText) findViewById(R.id.update_address);
		header_title_text.setText("修改地址");
		header_title_rightTv.setText("保存");
		
		// The field is prefilled only when a non-empty address is stored; otherwise it keeps the
		// layout's default.
		if (userBean.myInfoBean != null && userBean.myInfoBean.getAddress() != null&& !userBean.myInfoBean.getAddress().equals("")) {
			update_address.setText(userBean.myInfoBean.getAddress());
		}

		header_title_leftBtutton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		header_title_rightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no connection nothing is sent and no dialog is shown.
				if (!NetUtils.isConnected(getApplicationContext())) {
					Toast.makeText(
							UpdateAddressActivity.this,
                        "当前没有网络连接，请检查网络设置",
							Toast.LENGTH_LONG).show();
				} else {
					updateAddressData();
				}
				
			}
		});
	}
	
	/**
	 * 提交修改后的个人资料到服务器
	 */
	private void updateAddressData() {

		// The dialog stays open until the handler closes it on a reply from updateUserData.
		dialogProgress = DialogProgress.show(UpdateAddressActivity.this,
				"正在提交，请稍后", true, true, null);
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			// The text is sent as typed; an empty field becomes {"address":""}, and JSONStringer
			// escapes quotes and backslashes.
			mJson2.key("address")
					.value(update_address.getText().toString());
			mJson2.endObject();
			ApiManager.updateUserData(mJson2.toString(), handler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog closes for any reply code; codes other than 200 and 201 do nothing else.
			closeDialogProgress();
			if (msg.what == 200) {
				Toast.makeText(UpdateAddressActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
				// The field's text is read when the reply arrives, not when the request was sent.
				userBean.myInfoBean.setAddress(update_address.getText().toString());
				finish();
			} else if (msg.what == 201) {
				Toast.makeText(UpdateAddressActivity.this, "请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

}
