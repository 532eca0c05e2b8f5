/*
 * Shows which sign-in methods are bound to the account and lets the user start changing the bound
 * mobile number. onCreate builds the views with the content block hidden and then requests account
 * data through ApiManager.getssoinfo. The reply arrives on mHandler, which picks one of three row
 * layouts by msg.what and fills in a masked number. onRestart repeats the request, and the change
 * link opens LoginVerificationPhoneActivity in its "bangding" mode after a confirmation dialog.
 */
package com.sylario.app.huhu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogCancelAndSure;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;

import java.util.HashMap;

public class BangDingActivity extends BaseActivity implements View.OnClickListener {
    private Button title_back;
    private TextView title_tv;
    private RelativeLayout reaAll;
    private RelativeLayout reaPhone;
    private TextView bangding_phone_tv2_s;
    private RelativeLayout reaQq;
    private RelativeLayout reaWeixin;
    private TextView rea4;
    private RelativeLayout reaBdPhone;
    private TextView bangding_phone_tv2;
    private TextView bangding_phone_bd_xiugai;
    /**
     * Replaced by each handled message and read for its "login_mobile" entry.
     */
    private HashMap map = new HashMap();
    private DialogCancelAndSure tsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangding);
        initView();
        ApiManager.getssoinfo(mHandler);
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.header_title_text);
        title_tv.setText("绑定设置");
        title_back = (Button) findViewById(R.id.header_title_leftBtutton1);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        reaAll = (RelativeLayout) findViewById(R.id.reaAll);
        // Stays hidden until mHandler has chosen which rows this account should show.
        reaAll.setVisibility(View.GONE);
        reaPhone = (RelativeLayout) findViewById(R.id.reaPhone);
        bangding_phone_tv2_s = (TextView) findViewById(R.id.bangding_phone_tv2_s);
        reaQq = (RelativeLayout) findViewById(R.id.reaQq);
        reaWeixin = (RelativeLayout) findViewById(R.id.reaWeixin);
        rea4 = (TextView) findViewById(R.id.rea4);
        reaBdPhone = (RelativeLayout) findViewById(R.id.reaBdPhone);
        bangding_phone_tv2 = (TextView) findViewById(R.id.bangding_phone_tv2);
        bangding_phone_bd_xiugai = (TextView) findViewById(R.id.bangding_phone_bd_xiugai);
        bangding_phone_bd_xiugai.setOnClickListener(this);
        // Created once and reused by every changeBang call.
        tsDialog = new DialogCancelAndSure(this);
    }

    /**
     * Masks the middle four characters of an 11-character value: "12345678901" becomes
     * "123****8901", made from the first three characters, four stars, and characters 7 to 10. Any
     * other length is returned unchanged.
     */
    public String showMobile(String phone) {
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        return phone;
    }

    /**
     * Runs on the main thread, so it may update views. Each message first closes the progress
     * dialog. msg.what values 1, 2 and 3 choose the layout, and each expects msg.obj to be a
     * HashMap with a "login_mobile" entry. Other codes only close the dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeDialogProgress();
            switch (msg.what) {
                // Layout 1 hides rea4, reaQq, reaWeixin and reaBdPhone and writes the masked
                // number into bangding_phone_tv2_s, in the top phone row.
                case 1:
                    L.i("111111111");
                    closeDialogProgress();
                    map = (HashMap) msg.obj;
                    reaAll.setVisibility(View.VISIBLE);
                    rea4.setVisibility(View.GONE);
                    reaQq.setVisibility(View.GONE);
                    reaWeixin.setVisibility(View.GONE);
                    reaBdPhone.setVisibility(View.GONE);
                    bangding_phone_tv2_s.setText(showMobile(map.get("login_mobile").toString()));
                    break;
                // Layout 2 hides the top phone row and shows rea4, reaQq and reaBdPhone, with the
                // masked number in bangding_phone_tv2.
                case 2:
                    closeDialogProgress();
                    map = (HashMap) msg.obj;
                    reaAll.setVisibility(View.VISIBLE);
                    rea4.setVisibility(View.VISIBLE);
                    reaPhone.setVisibility(View.GONE);
                    reaQq.setVisibility(View.VISIBLE);
                    reaWeixin.setVisibility(View.GONE);
                    reaBdPhone.setVisibility(View.VISIBLE);
                    bangding_phone_tv2.setText(showMobile(map.get("login_mobile").toString()));
                    break;
                // Layout 3 is the same as layout 2, except that reaWeixin is shown in place of
                // reaQq.
                case 3:
                    closeDialogProgress();
                    map = (HashMap) msg.obj;
                    reaAll.setVisibility(View.VISIBLE);
                    rea4.setVisibility(View.VISIBLE);
                    reaPhone.setVisibility(View.GONE);
                    reaQq.setVisibility(View.GONE);
                    reaWeixin.setVisibility(View.VISIBLE);
                    reaBdPhone.setVisibility(View.VISIBLE);
                    bangding_phone_tv2.setText(showMobile(map.get("login_mobile").toString()));
                    break;
            }
        }
    };

    /**
     * This runs when the screen returns after being stopped, for example after
     * LoginVerificationPhoneActivity finishes, so a newly bound number is shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ApiManager.getssoinfo(mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_title_leftBtutton1:
                finish();
                break;
            case R.id.bangding_phone_bd_xiugai://更换绑定手机号
                changeBang();
                break;
        }
    }
    /**
     * The sure button's listener is set again on every call. The "bangding" extra makes
     * LoginVerificationPhoneActivity call changebindmobile instead of taking the login path.
     */
    public void changeBang(){
        tsDialog.showTsDialog("是否更换绑定手机号?");
        tsDialog.sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tsDialog.dialog.cancel();
                Intent intent=new Intent(BangDingActivity.this,LoginVerificationPhoneActivity.class);
                intent.putExtra("type","bangding");
                startActivity(intent);
            }
        });
    }
}
