/*
 * Shows the rules text for the red packet activity. After setting the title, it requests the rules
 * through EggModel.getRedRole and puts the `role` value into the text view. A missing value shows
 * as empty text, and request errors are ignored. The header back button closes the screen.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.EggModel;

import java.util.HashMap;

public class RedPacketRuleActivity extends BaseActivity {
    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.red_packet_rule_content)
    public TextView red_packet_rule_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_rule_layout);

        initView();
    }

    private void initView(){
        header_title.setText("活动规则");
        EggModel model = new EggModel(this);
        model.getRedRole(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Treats the result object as a HashMap. A missing `role` key shows as an empty
                // string.
                HashMap map = (HashMap) event.getmObj1();
                red_packet_rule_content.setText(map.get("role") == null ? "" : map.get("role").toString());
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    @OnClick({R.id.header_back})
    public void onClick(View view){
        // Only the header back id is bound to this handler, so this is the only case.
        switch (view.getId()){
            case R.id.header_back:
                this.finish();
                break;
        }
    }
}
