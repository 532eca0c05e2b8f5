/*
 * Lets the user edit their nickname and save it to the server, with a length limit of 12. The
 * field is prefilled from userBean.myInfoBean. Save first checks the connection and the length,
 * then updateNicknameData sends {"nickname": text} through ApiManager.updateUserData. The handler
 * closes the progress dialog, and on what 200 stores the nickname locally and closes the screen.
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
 * 修改昵称界面
 */

public class UpdateNicknameActivity extends BaseActivity {
	private Button header_title_leftBtutton1;
	private TextView header_title_text, header_title_rightTv;
	private EditText update_nickname;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nickname);

		header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_title_leftBtutton1.setVisibility(View.VISIBLE);
		header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setVisibility(View.VISIBLE);
		header_title_rightTv = (TextView) findViewById(R.id.header_title_rightTv);
        header_title_rightTv.setVisibility(View.VISIBLE);

		update_nickname = (EditText) findViewById(R.id.update_nickname);
		header_title_text.setText("修改昵称");
		header_title_rightTv.setText("保存");
		header_title_rightTv.setVisibility(View.VISIBLE);

		// The field is prefilled only when a non-empty nickname is stored.
		if (userBean.myInfoBean != null && userBean.myInfoBean.getNickName() != null&& !userBean.myInfoBean.getNickName().equals("")) {
			update_nickname.setText(userBean.myInfoBean.getNickName());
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
							UpdateNicknameActivity.this,
                        "当前没有网络连接，请检查网络设置-~",
							Toast.LENGTH_LONG).show();
				} else {
				    // Length counts chars of the Editable: 12 passes and 13 is rejected. An empty
				    // field passes and is sent as an empty nickname.
				    if (update_nickname.getText().length() > 12) {
						Toast.makeText(UpdateNicknameActivity.this, "昵称长度最长为12", Toast.LENGTH_SHORT).show();
						return;
				    }
					updateNicknameData();
				}
				
			}
		});
	}
	
	/**
	 * 提交修改后的个人资料到服务器
	 */
	private void updateNicknameData() {

		// The dialog stays open until the handler closes it on a reply from updateUserData.
		dialogProgress = DialogProgress.show(UpdateNicknameActivity.this,
				"正在提交，请稍后", true, true, null);
		try {
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			// The text is sent as typed, with no trimming, so leading and trailing spaces count
			// toward the 12.
			mJson2.key("nickname")
					.value(update_nickname.getText().toString());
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
				Toast.makeText(UpdateNicknameActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
				// The field's text is read when the reply arrives, not when the request was sent.
				userBean.myInfoBean.setNickName(update_nickname.getText().toString());
				finish();
			} else if (msg.what == 201) {
				Toast.makeText(UpdateNicknameActivity.this, "请稍后再试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

}
