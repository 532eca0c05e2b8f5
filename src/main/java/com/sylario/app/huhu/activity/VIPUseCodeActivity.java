/*
 * Lets the user redeem a VIP exchange code. The intro note from the session is shown above an
 * input field, and a TextWatcher keeps the confirm button grey and unclickable while the input is
 * empty and blue and clickable once it has text. Pressing the button sends the code through
 * VipModel.useVipCode and clears the field on success and failure alike. Clearing it fires the
 * watcher again, which disables the button until a new code is typed.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VipModel;

public class VIPUseCodeActivity extends BaseActivity {

    public TextView header_title_big;
    public TextView vip_introduce_tv;
    public TextView vip_use_code_edt;
    public TextView vip_use_code_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_use_code_layout);

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        header_title_big.setText("使用兑换码");
        // The note is shown exactly as stored in the session.
        String note = SessionUtil.getExchangeNote();
        vip_introduce_tv.setText(note);

        // The button starts unclickable; only the watcher below enables it, so it stays disabled
        // until the user types.
        vip_use_code_ok.setClickable(false);
        vip_use_code_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String exchangeCode = "";
                // A null Editable is treated the same as empty input.
                if (vip_use_code_edt.getText()!=null)  {
                    exchangeCode = vip_use_code_edt.getText().toString();
                }
                // No trimming is done, so input made only of spaces still counts as a code and
                // enables the button.
                if (exchangeCode.isEmpty()) {
                    vip_use_code_ok.setBackgroundResource(R.drawable.login_gray_btn_bg);
                    vip_use_code_ok.setClickable(false);
                } else {
                    vip_use_code_ok.setBackgroundResource(R.drawable.common_blue_btn_click_selector);
                    vip_use_code_ok.setClickable(true);
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.vip_use_code_ok:
                // Reachable only while the button is clickable, which the watcher ties to
                // non-empty text.
                initData();
                break;
        }
    }

    private void initData() {
        String exchangeCode = "";
        // Same null guard as the watcher, so a null Editable sends an empty string.
        if (vip_use_code_edt.getText()!=null)  {
            exchangeCode = vip_use_code_edt.getText().toString();
        }
        new VipModel(VIPUseCodeActivity.this).useVipCode(exchangeCode,
                new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent mTestEvent) {
                        // Clearing the field fires afterTextChanged with empty text, which greys
                        // out and disables the button again.
                        vip_use_code_edt.setText("");
                    }

                    @Override
                    public void onException(String error) {
                        // The code is also cleared on failure, so the user has to enter it again.
                        vip_use_code_edt.setText("");
                    }
                });
    }
}
