/*
 * Shows a screen where the user types a coupon key and submits it. A text watcher keeps the add
 * button gray and unclickable while the field is empty, and blue and clickable otherwise. Clicking
 * the button sends the trimmed key through CouponModel and closes the screen once the request
 * completes.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CouponModel;

public class AddCouponActivity extends BaseActivity{
	
	public TextView header_title_big;
	public EditText etext_key;
	public TextView text_add;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_coupon);
		initView();
	}


	private void initView(){
		header_title_big.setText("添加优惠券");
		// Starts unclickable because the field begins empty and the watcher only runs after the
		// first edit.
		text_add.setClickable(false);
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
                String key = "";
                if(etext_key.getText() == null){
                	key = "";
                }else{
                	key = etext_key.getText().toString();
                }
                // The test uses the untrimmed text, so a key made only of spaces enables the
                // button, while the key that is submitted is trimmed down to an empty string.
                if(key.isEmpty()){
    				text_add.setBackgroundResource(R.drawable.login_gray_btn_bg);
    				text_add.setClickable(false);
    			}else{
    				text_add.setBackgroundResource(R.drawable.common_blue_btn_click_selector);
    				text_add.setClickable(true);
    			}

            }
        });

	}

	public void onClick(View v) {
    	switch (v.getId()) {//判断按钮 
		case R.id.header_back:
			finish();
			break;
		case R.id.text_add:
			// A failed request leaves the screen open, since onException does nothing.
			CouponModel couponModel = new CouponModel(this);
			couponModel.addCoupon(etext_key.getText().toString().trim(), new AppPostListener() {
				
				@Override
				public void onCompletion(TestEvent lis) {
					finish();
				}
				
				@Override
				public void onException(String msg) {
					
				}
			});
			break;
		default:
			break;
		}
	}
}
