/*
 * A form screen for redeeming a coupon code. A tap on the submit view sends the typed code, with
 * the signed-in user's sso_id, through ApiManager.Coin_addcoupon. The reply comes back through a
 * Handler as a message. A message with what = 1 shows a success toast and closes the screen. A
 * message with what = 2 shows the server's text, or a default failure text when none is given.
 */
package com.sylario.app.huhu.activity.vipcoupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;

public class AddCouponActivity extends BaseActivity implements View.OnClickListener {

    private TextView header_title_leftBtutton1;
    private TextView header_title_text;
    private TextView coupon_add_go;

    private EditText coupon_num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_add);

        this.initView();
        this.setOnClick();
    }


    private void initView() {
        // header_title
        header_title_leftBtutton1 = (TextView) findViewById(R.id.header_title_leftBtutton1);
        // Shows the header's back control, which the shared layout can hide; onClick closes the
        // screen when it is tapped.
        header_title_leftBtutton1.setVisibility(View.VISIBLE);

        header_title_text = (TextView) findViewById(R.id.header_title_text);
        header_title_text.setText("添加优惠券");

        /* 添加优惠券 */
        coupon_num = (EditText) findViewById(R.id.coupon_num);

        coupon_add_go = (TextView) findViewById(R.id.coupon_add_go);

    }

    private void setOnClick() {
        header_title_leftBtutton1.setOnClickListener(this);
        coupon_add_go.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 返回按钮
            case R.id.header_title_leftBtutton1:
                this.finish();
                break;
            case R.id.coupon_add_go:

                // The text is sent exactly as typed, so a code of only spaces is not treated as
                // empty and still goes to the server.
                String code = coupon_num.getText().toString();
                if (code.equals("") || code == null) {
                    Toast.makeText(getApplicationContext(), "请输入兑换码", Toast.LENGTH_SHORT).show();
                } else {
                    // The request runs asynchronously; this activity reacts only when the handler
                    // receives what = 1 or what = 2, and any other value is ignored.
                    ApiManager.Coin_addcoupon(UserBean.myInfoBean.getSso_id(), code, handler);
                }

                break;
        }
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may show toasts and call finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "充值成功", Toast.LENGTH_SHORT).show();
                    // Closing here returns to the screen that opened this one; CouponAllActivity
                    // reloads its lists in onRestart.
                    finish();
                    break;
                case 2:
                    String str = (String) msg.obj;
                    // The server's message is shown as sent; a null or "" obj falls back to the
                    // fixed failure text.
                    if (str == null || str.equals("")) {
                        str = "添加失败";
                    }
                    Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
