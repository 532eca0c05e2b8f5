/*
 * Shows an account-binding conflict. initData reads the stored account map, lists the conflicting
 * account together with the current and bind accounts, and titles the screen with the conflicting
 * nickname. The user must tick the merge-rule checkbox before the merge button opens a
 * confirmation dialog. Confirming runs a WeChat bind or a mobile bind, depending on the login type
 * stored in the session. The WeChat path marks the session as bound and closes. The mobile path
 * reloads user data, then closes the login and mobile-binding screens and this one.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.UserAccountListAdapter;
import com.sylario.app.huhu.dialog.OkAndCancelDialog;
import com.sylario.app.huhu.dialog.account.MergeAccountRuleDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.huhu.scrollview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDataListActivity extends BaseActivity {

    private UserAccountListAdapter adapter;
    private MyListView listView;
    public TextView header_title;
    public ImageView img_merge_select;
    /**
     * Toggled by the checkbox image; while it is false, the merge button only shows a toast.
     */
    private boolean READ_RULE = false;
    /**
     * Stays empty unless initData finds a "rule" entry; the rule link opens its dialog only when
     * this is non-empty.
     */
    private String rule_url = "";
    private String ratio = "";

    private String lable = "已存在，是否确定要绑定到当前账号，并合并已购数据";
    public TextView text_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_data_list_layout);
        initView();
    }

    private void initView() {
        header_title.setText("账号绑定冲突");
        initData();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
            case R.id.text_merge_cancel:
                finish();
                break;
            case R.id.text_merge_rule:
                if (!rule_url.isEmpty()) new MergeAccountRuleDialog(ratio, rule_url).showTsDialog();
                break;
            case R.id.img_merge_select:
                // The icon follows the flag: merge_account_selected when the flag is true,
                // merge_account_select when it is false.
                if (READ_RULE) {
                    READ_RULE = false;
                    img_merge_select.setImageDrawable(getResources().getDrawable(R.mipmap.merge_account_select));
                } else {
                    READ_RULE = true;
                    img_merge_select.setImageDrawable(getResources().getDrawable(R.mipmap.merge_account_selected));
                }
                break;
            case R.id.img_merge_account_btn:
                if (READ_RULE) {
                    showToastDialog();
                } else {
                    T.showShort(this, "请认真阅读并同意《合并规则》");
                }
                break;
        }
    }

    private void showToastDialog() {
        new OkAndCancelDialog(UserDataListActivity.this, new OkAndCancelDialog.SelectDialogWhiteDialogListener() {
            @Override
            public void onClick(int which) {
                // Only which == 1 starts a bind; any other value does nothing in this listener.
                if (which == 1) {
                    // Contexts.LOGIN_TYPES[0] selects the WeChat path, and every other login type
                    // takes the mobile path; initData uses the same test to choose the title
                    // prefix.
                    if (SessionUtil.getLoginType().equals(Contexts.LOGIN_TYPES[0])) {
                        wxbind();
                    } else {
                        mobileBind();
                    }
                }
            }
        }).showTsDialog("重要提醒", "账号合并为不可逆操作，务必谨慎选择，并阅读“合并规则”。请再次确认是否合并？\n");
    }

    private void initData() {
        try {
            HashMap accountMap = SessionUtil.getUserAccountMap();
            rule_url = accountMap.get("rule") == null ? "" : accountMap.get("rule").toString();
            ratio = accountMap.get("ratio") == null ? "" : accountMap.get("ratio").toString();
            // The "data" entry is a JSON array string, and its first element supplies the
            // nickname. An empty array makes get(0) throw, and the catch below then leaves the
            // list unset.
            ArrayList data = JSON.parseObject(accountMap.get("data").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {
            });
            HashMap dataMap = (HashMap) data.get(0);
            String name = dataMap.get("nickname") == null ? "" : dataMap.get("nickname").toString();
            if (SessionUtil.getLoginType().equals(Contexts.LOGIN_TYPES[0])) {
                text_title.setText("微信" + name + lable);
            } else {
                text_title.setText("手机" + name + lable);
            }
            HashMap<String, Object> currentdata = JSON.parseObject(accountMap.get("currentdata").toString(), new TypeReference<HashMap<String, Object>>() {
            });
            HashMap<String, Object> binddata = JSON.parseObject(accountMap.get("binddata").toString(), new TypeReference<HashMap<String, Object>>() {
            });
            // Row order is the parsed data entries, then currentdata, then binddata; for example,
            // one conflicting entry gives three rows.
            data.add(currentdata);
            data.add(binddata);
            adapter = new UserAccountListAdapter(data);
            listView = findViewById(R.id.listView);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            // A missing key or bad JSON ends up here. Only the message is logged, and the screen
            // keeps whatever was set before the failure.
            L.e(e.getMessage());
        }
    }

    private void wxbind() {
        HashMap params = new HashMap();
        // issave is sent as "1", and unionid and openid are read from the app cache at call time.
        params.put("issave", "1");
        params.put("unionid", BaseApp.cache.getAsString("unionid"));
        params.put("openid", BaseApp.cache.getAsString("openid"));
        new UserModel(this).bingWechat(params, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent ev) {
                SessionUtil.setWxbind(true);
                finish();
            }

            @Override
            public void onException(String ex) {
                // Failures are only logged, and the screen stays open.
                L.i(ex);
            }

        });
    }

    private void mobileBind() {
        // The phone number and code are read from the starting intent's "phone" and "key" extras;
        // a null intent skips the bind entirely.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String phone = intent.getStringExtra("phone");
        String mobile_code = intent.getStringExtra("key");
        new UserModel(this).bindingMobile(phone, mobile_code, "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent ev) {
                // User data is reloaded first, and the screens close only when that load reports
                // completion.
                initUserData();
            }

            @Override
            public void onException(String ex) {
            }
        });
    }

    private void initUserData() {
        new UserModel(this).loadUserData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent ev) {
                try {
                    // If the first finishActivity call throws, the second is skipped; the message
                    // is logged, and this screen still finishes.
                    ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                    ActivityManager.getAppManager().finishActivity(BindingMobileActivity.class);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                finish();
            }

            @Override
            public void onException(String ex) {
            }
        });
    }
}
