/*
 * Drives the SMS-code step of an account flow for a phone number passed in the starting Intent,
 * letting the user request a code again and submit the code they received. The "strState" extra
 * picks which server actions are called. Both buttons check connectivity, build a small JSON body
 * with JSONStringer and send it through the inherited ClientPost. Each callback looks for a reply
 * object named after its action and reads its "success" field. Outcomes become numbered messages
 * for mHandler, which opens the next screen, finishes, or restarts the 60-second TimeCount that
 * keeps the resend button locked.
 */
package com.sylario.app.huhu.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Relies on isConn, ClientPost and errorTest from ConnectionManager, which is used as the Activity
 * base here because this class overrides onCreate and calls setContentView.
 */
public class SendyzmActivity extends ConnectionManager {

    private LinearLayout sendyzmlinear;

    private EditText registeryzm;

    private TextView next;

    private TextView title_tv;

    private TextView title_pw;

    private Button title_back;

    /**
     * Mode taken from the "strState" extra; the values compared are "zhuce", "bangding" and
     * "resetPw", and the mode picks both the resend action and the submit endpoint.
     */
    private String strstr = "";

    /**
     * Resend action chosen from strstr; the response callback reads this field to find the reply
     * object under the same name.
     */
    private String action = "";

    private String phone = "";

    /**
     * Sent only with the code on submit, never with the resend request.
     */
    private String password = "";

    private Button registerSendyzm;

    /**
     * Started by onCreate, by the resend click and by message 4; while it runs it keeps
     * registerSendyzm unclickable.
     */
    private TimeCount time;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendyzm);
        // The extras are read once, and the whole screen works from these three values.
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        strstr = getIntent().getStringExtra("strState");
        sendyzmlinear = (LinearLayout) findViewById(R.id.sendyzmlinear);
        registeryzm = (EditText) findViewById(R.id.registeryzm);
        next = (TextView) findViewById(R.id.next);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_pw = (TextView) findViewById(R.id.title_pw);
        title_tv.setText("手机号验证");
        title_pw.setVisibility(View.GONE);

        title_back = (Button) findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//        获取验证码
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        registerSendyzm = (Button) findViewById(R.id.registerSendyzm);
        // Counting starts as soon as the screen opens, so the resend button is locked from the
        // start. setOnClickListener below makes the button clickable again, but the first onTick
        // is posted to the main looper and runs after onCreate returns, which turns clickability
        // back off.
        time.start();
        registerSendyzm.setBackgroundColor(Color.parseColor("#999999"));
        registerSendyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no connection nothing is sent and the timer is not restarted, so the button
                // stays available.
                if(!ConnectionManager.isConn(getApplicationContext())){
                    android.util.Log.d("network", "SendyzmActivity");
                    showToast("当前没有网络连接，请检查网络设置");
                }else {
                    // Locks the button as soon as the request goes out, before any reply arrives.
                    time.start();
                    registerSendyzm.setBackgroundColor(Color.parseColor("#999999"));
                    // The body has a single field, e.g. {"mobile":"<phone>"}.
                    JSONStringer mRegisterJson = new JSONStringer();
                    try {
                        mRegisterJson.object();
                        mRegisterJson.key("mobile").value(phone);
                        mRegisterJson.endObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each mode maps to its own first-step action, and the same name is used to
                    // find the reply object.
                    if (strstr.equals("zhuce")) {
                        action = "member_regfirst";
                    } else if (strstr.equals("bangding")) {
                        action = "member_bindMobile";
                    } else if (strstr.equals("resetPw")) {
                        action = "member_resetpass";
                    }

                    ClientPost(mRegisterJson.toString(), action, new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            errorTest(response, action);
                            ParseResultBean.setResultDate(response);
                            try {
                                if (ParseResultBean.getResultDate() != null) {
                                    JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
                                    // Expected reply shape: {"<action>":{"success":"yes"}} or
                                    // {"<action>":{"success":"no","str":"<message>"}}. Any other
                                    // shape is ignored without a message, and parse errors end in
                                    // the catch below.
                                    if (obj.has(action)) {
                                        JSONObject jm = (JSONObject) obj.get(action);
                                        if (jm.has("success")) {
                                            // equals compares against the String "yes", so a JSON
                                            // boolean true does not count as success.
                                            if (jm.get("success").equals("yes")) {
                                                Message msg = mHandler.obtainMessage();
                                                msg.what = 4;
                                                mHandler.sendMessage(msg);
                                            }
                                            if (jm.get("success").equals("no")) {
                                                // getString throws JSONException when "str" is
                                                // missing; the catch below swallows it, so no toast
                                                // appears.
                                                showToast(jm.getString("str"));
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });


//        下一步
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!ConnectionManager.isConn(getApplicationContext())){
                    android.util.Log.d("network", "SendyzmActivity");
                    showToast("当前没有网络连接，请检查网络设置");
                }else {
                    // An empty code is rejected locally with a toast, and nothing is sent.
                    String code = registeryzm.getText().toString();
                    if (code != null && !code.equals("")) {
                        // The body carries all three values for every mode, e.g.
                        // {"mobile":"...","password":"...","code":"1234"}.
                        JSONStringer mYzmJson = new JSONStringer();
                        try {
                            mYzmJson.object();
                            mYzmJson.key("mobile").value(phone);
                            mYzmJson.key("password").value(password);
                            mYzmJson.key("code").value(code);
                            mYzmJson.endObject();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The three mode checks are separate ifs, but strstr can equal only one
                        // value, so at most one request goes out per click; any other mode sends
                        // nothing.
                        if (strstr.equals("zhuce")) {   //注册验证
                            ClientPost(mYzmJson.toString(), "member_regsecond", new com.zhy.http.okhttp.callback.StringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    errorTest(response, "member_regsecond");
                                    ParseResultBean.setResultDate(response);
                                    try {
                                        if (ParseResultBean.getResultDate() != null) {
                                            JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
                                            if (obj.has("member_regsecond")) {
                                                // getJSONObject throws JSONException when the value
                                                // is not an object, and the catch below handles it.
                                                JSONObject jm = obj.getJSONObject("member_regsecond");
                                                if (jm.has("success")) {
                                                    if (jm.get("success").equals("yes")) {
                                                        Message msg = mHandler.obtainMessage();
                                                        msg.what = 1;
                                                        mHandler.sendMessage(msg);

                                                    } else {
                                                        jm.get("success").equals("no");
                                                        showToast(jm.getString("str"));
                                                    }

                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        if (strstr.equals("resetPw")) {  //重设密码
                            ClientPost(mYzmJson.toString(), "member_resetpass2", new com.zhy.http.okhttp.callback.StringCallback() {

                                @Override
                                public void onResponse(String response) {
                                    errorTest(response, "member_resetpass2");
                                    ParseResultBean.setResultDate(response);
                                    try {
                                        if (ParseResultBean.getResultDate() != null) {
                                            JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
                                            if (obj.has("member_resetpass2")) {
                                                JSONObject jm = obj.getJSONObject("member_resetpass2");
                                                if (jm.has("success")) {
                                                    if (jm.get("success").equals("yes")) {
                                                        Message msg = mHandler.obtainMessage();
                                                        // Message 2 shows the reset-password toast and
                                                        // closes the screen.
                                                        msg.what = 2;
                                                        mHandler.sendMessage(msg);
                                                    }
                                                    if (jm.get("success").equals("no")) {
                                                        showToast(jm.getString("str"));
                                                    }
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                        if (strstr.equals("bangding")) {  //绑定
                            ClientPost(mYzmJson.toString(), "member_bindMobile2", new com.zhy.http.okhttp.callback.StringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    errorTest(response, "member_bindMobile2");
                                    ParseResultBean.setResultDate(response);
                                    try {
                                        if (ParseResultBean.getResultDate() != null) {
                                            JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
                                            if (obj.has("member_bindMobile2")) {
                                                JSONObject jm = obj.getJSONObject("member_bindMobile2");
                                                if (jm.has("success")) {
                                                    if (jm.get("success").equals("yes")) {
                                                        Message msg = mHandler.obtainMessage();
                                                        // Message 3 only closes the screen, with no toast.
                                                        msg.what = 3;
                                                        mHandler.sendMessage(msg);

                                                    }
                                                    if (jm.get("success").equals("no")) {
                                                        showToast(jm.getString("str"));
                                                    }

                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    } else {
                        showToast("验证码不能为空");
                    }
                }

            }
        });
    }

    //=============提示框==========
    public void showToast(String str) {
        // A short toast on the application context, called from both the click handlers and the
        // response callbacks.
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }


    /**
     * A countdown that locks registerSendyzm while it runs and unlocks it when done; onCreate, the
     * resend handler and message 4 all start this same instance.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // After 60 seconds the button turns pink and clickable again, labelled to get the code
            // again.
            registerSendyzm.setText("重新获取验证码");
            registerSendyzm.setBackgroundColor(Color.parseColor("#FF7393"));
            registerSendyzm.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Repeated on every tick so the button stays unclickable for the whole count.
            registerSendyzm.setClickable(false);
            // Integer division drops the fraction: the first tick arrives just under 60000 ms,
            // e.g. 59990 / 1000 = 59, so the label starts at 59 seconds.
            registerSendyzm.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    /**
     * Receives outcome codes posted by the response callbacks: 1 means the registration code was
     * accepted, 2 a password reset, 3 a binding, and 4 a new code was sent. It is built with the
     * no-argument constructor during Activity construction, so handleMessage runs on that thread's
     * looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  //注册
                    // Registration continues in NameActivity; finish() removes this screen, so
                    // Back does not return to it.
                    Intent intt = new Intent(SendyzmActivity.this, NameActivity.class);
                    SendyzmActivity.this.startActivity(intt);
                    finish();
                    break;
                case 2: //重设密码
                    showToast("重设密码成功，去登录吧！");
                    finish();

                    break;
                case 3: //绑定
                    finish();
                    break;
                case 4:
                    // Starts the countdown again once the server confirms the resend, and restores
                    // the gray background.
                    time.start();// 开始计时
                    registerSendyzm.setBackgroundColor(Color.parseColor("#999999"));
                    break;
            }
        }
    };
}
