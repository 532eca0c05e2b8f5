/*
 * Edits a single text kept in the session under common_record_add_text. The field is prefilled
 * from that key, and the confirm button writes the edit back and returns result code 200.
 */
package com.sylario.app.huhu.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;

public class CommonRecordAddTextActivity extends BaseActivity {


    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.header_text_right)
    TextView headerTextRight;
    @BindView(R.id.edt_content)
    EditText edtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_record_add_text_layout);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        headerTitle.setText("添加文本");
        headerTextRight.setText("确定");
        headerTextRight.setTextColor(getResources().getColor(R.color.text_color_blue));
        headerTextRight.setVisibility(View.VISIBLE);

        // Prefills from the same session key that saveEditText writes, so reopening the screen
        // shows the last saved text.
        String mEditText = SessionUtil.getValueString("common_record_add_text");

        edtContent.setText(mEditText);
        edtContent.requestFocus();
        // Forces the soft keyboard open, with focus already on the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_text_right:

                saveEditText();

                break;
        }

    }

    private void saveEditText()  {
        String text = edtContent.getText().toString();
        // Empty input shows a toast and keeps the screen open. Whitespace-only text passes,
        // because only the length is checked.
        if (text == null || edtContent.length() <= 0) {
            T.showLong(CommonRecordAddTextActivity.this, "请添加文本");
        } else {
            SessionUtil.setValueString("common_record_add_text", text);
            // The result intent carries no data; the text is available only through the session
            // key.
            setResult(200, new Intent());
            finish();
        }

    }

}
