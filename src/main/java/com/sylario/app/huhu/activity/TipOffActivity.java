/*
 * Lets the user report an item. start() opens the screen with a cate_id extra. Checking a radio
 * button picks a reason code, and the submit button passes the id, that code and the text box's
 * contents to the presenter. On success the presenter calls submitSuccess, which shows a toast and
 * closes the screen. The free-text box is visible only while the "other" option is checked.
 */
package com.sylario.app.huhu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActTipOffPresenter;
import com.sylario.app.huhu.mvp.view.ActTipOffView;

public class TipOffActivity extends BaseMvpActivity<ActTipOffView, ActTipOffPresenter> implements ActTipOffView {

    /**
     * Both fields are public and are not assigned in this class; initViews dereferences both, so
     * they must be set by the time onCreate calls it.
     */
    public RadioGroup rg_reasons;
    public EditText et_content;

    private static final String KEY_CATE_ID = "KEY_CATE_ID";
    private String mReason;

    /**
     * cate_id is stored under KEY_CATE_ID and read back in submit; a null id is passed through to
     * the presenter unchanged.
     */
    public static void start(Context context, String cate_id) {
        Intent starter = new Intent(context, TipOffActivity.class);
        starter.putExtra(KEY_CATE_ID, cate_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_off);
        initViews();
    }

    private void initViews() {
        et_content.setVisibility(View.GONE);
        rg_reasons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_other) {
                    et_content.setVisibility(View.VISIBLE);
                } else {
                    et_content.setVisibility(View.GONE);
                }
                // Any id not listed in getReason's switch, such as the -1 a RadioGroup reports
                // when its check is cleared, sets mReason back to null.
                mReason = getReason(i);
            }

            private String getReason(int viewId) {
                String reason = null;
                switch (viewId) {
                    case R.id.rb_junk_ad:
                        reason = "REASON_JUNK_AD";
                        break;
                    case R.id.rb_reactionary:
                        reason = "REASON_REACTIONARY";
                        break;
                    case R.id.rb_r18:
                        reason = "REASON_R18";
                        break;
                    case R.id.rb_tort:
                        reason = "REASON_TORT";
                        break;
                    case R.id.rb_other:
                        reason = "REASON_OTHER";
                        break;
                    default:
                        break;
                }
                return reason;
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // mReason stays null until a listed option is checked, so submitting before that only
        // shows a toast and sends nothing.
        if (mReason == null) {
            T.showLong(this, "请选择举报原因");
            return;
        }
        String cate_id = getIntent().getStringExtra(KEY_CATE_ID);
        // The screen stays open after this call; it closes only when submitSuccess is called back.
        mPresenter.submit(cate_id, mReason, et_content.getText().toString());
    }

    @Override
    protected ActTipOffPresenter createPresenter() {
        return new ActTipOffPresenter(this);
    }

    @Override
    public void submitSuccess() {
        T.showLong(this, "提交成功");
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
