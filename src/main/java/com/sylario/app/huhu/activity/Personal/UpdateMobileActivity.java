/*
 * Lets the user edit their stored mobile number and save it to the server after a format check.
 * The field is prefilled from userBean.myInfoBean. Save first checks the connection, then
 * isMobile, and only then does updateMobileData send {"mobile": text} through
 * ApiManager.updateUserData. The handler closes the progress dialog, and on what 200 stores the
 * number locally and closes the screen.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 修改手机号码界面
 */

public class UpdateMobileActivity extends BaseActivity {
	private Button header_title_leftBtutton1;
	private TextView header_title_text, header_title_rightTv;
	private EditText update_mobile;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile);

		header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_title_leftBtutton1.setVisibility(View.VISIBLE);
		header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setVisibility(View.VISIBLE);
		header_title_rightTv = (TextView) findViewById(R.id.header_title_rightTv);
		header_title_rightTv.setVisibility(View.VISIBLE);
		
		update_mobile = (EditText) findViewById(R.id.update_mobile);
		header_title_text.setText("修改手机号码");
		header_title_rightTv.setText("保存");
		
		// The field is prefilled only when a non-empty number is stored.
		if (userBean.myInfoBean != null && userBean.myInfoBean.getMobile() != null&& !userBean.myInfoBean.getMobile().equals("")) {
			update_mobile.setText(userBean.myInfoBean.getMobile());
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
				if (!NetUtils.isConnected(getApplicationContext())) {
					Toast.makeText(
							UpdateMobileActivity.this,
                        "当前没有网络连接，请检查网络设置-~",
							Toast.LENGTH_LONG).show();
				} else {
					// Only a number that isMobile accepts is submitted; an empty field already
					// fails isMobile, because the pattern needs 11 digits.
					if (isMobile(update_mobile.getText().toString()) && !update_mobile.getText().equals("")) {
						updateMobileData();
					} else {
						Toast.makeText(UpdateMobileActivity.this, "请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
			}
		});
	}
	
	/**
	 * 提交修改后的个人资料到服务器
	 */
	private void updateMobileData() {

		// The dialog stays open until the handler closes it on a reply from updateUserData.
		dialogProgress = DialogProgress.show(UpdateMobileActivity.this,
				"正在提交，请稍后", true, true, null);
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			// The number is sent exactly as validated, with no spaces or separators, because the
			// pattern rejects them.
			mJson2.key("mobile")
					.value(update_mobile.getText().toString());
			mJson2.endObject();
			ApiManager.updateUserData(mJson2.toString(), handler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 验证手机号码格式
	 */
	public boolean isMobile(String mobile) {
        // The pattern accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
        // "13912345678" passes, "12912345678" fails at the second digit, and "1391234567" fails
        // with only ten digits.
        String str = "^[1][3-9][0-9]{9}$";// 验证手机号
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(mobile);
        // matches() must cover the whole input, so a leading or trailing space also fails.
        return m.matches();
    }
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog closes for any reply code; codes other than 200 and 201 do nothing else.
			closeDialogProgress();
			if (msg.what == 200) {
				Toast.makeText(UpdateMobileActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
				// The field's text is read when the reply arrives, not when the request was sent.
				userBean.myInfoBean.setMobile(update_mobile.getText().toString());
				finish();
			} else if (msg.what == 201) {
				Toast.makeText(UpdateMobileActivity.this, "请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

}
