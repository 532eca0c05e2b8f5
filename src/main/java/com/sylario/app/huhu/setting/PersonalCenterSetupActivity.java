/*
 * Runs the settings screen. It shows a cached header background, three switches mirrored to
 * server-side user settings, an about page, a version check, feedback and logout. On each resume
 * getRadioButtonResult posts a story_usersetting request and copies the ispush, is4g and isjumpad
 * values into userBean.myInfoBean. It then messages mHandler, which sets the switches from the
 * bean. A switch tap flips the widget, calls updateRadioButtonState with the setting's name, and
 * on success fetches the settings again so the screen matches the server.
 */
package com.sylario.app.huhu.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.sylario.app.huhu.MspApp;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.activity.record.SaveRecord;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.youzan.User;
import com.youzan.sdk.YouzanSDK;
import com.zcw.togglebutton.ToggleButton;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * mcache, imageLoader, userBean, mJson, ClientPost, cancelClient, errorTest and About_getinfo are
 * not declared in this class, so they are inherited through ConnectionManager.
 */
public class PersonalCenterSetupActivity extends ConnectionManager {
    private String topheaderimg_bg_str;
    private ToggleButton togglebtn1, togglebtn2, togglebtn3;
    private RelativeLayout abouthuhu_relativelayout,
            versiondetect_relativelayout, advice_relativelayout;
    /**
     * Each *_reg value starts at 0 and switches between 0 and 1 on every tap of its toggle, next
     * to the widget's own toggle().
     */
    private int ispush_reg = 0, is4g_reg = 0, isSkipOpening_reg = 0,
            ispush_reg_tmp = 0, is4g_reg_tmp = 1, isSkipOpening_reg_tmp = 0;
    private Button logout_btn;
    private static SaveRecord.MediaActionReceiver actionReceiver;
    /**
     * Static, so one map is shared by every instance and kept between visits to this screen. It is
     * created on the first feedback tap, and its entries are overwritten on each later tap.
     */
    public static Map<String, String> map = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_personalcenter_settingup,
                null);
        setContentView(view);
        // The background image URL is read from the cache under "topheaderimg_bg" and loaded into
        // the header ImageView by the inherited image loader.
        topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
        ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
        imageLoader.displayImage(topheaderimg_bg_str, mImageView);

        togglebtn1 = (ToggleButton) view.findViewById(R.id.togglebtn1);
        togglebtn2 = (ToggleButton) view.findViewById(R.id.togglebtn2);
        togglebtn3 = (ToggleButton) view.findViewById(R.id.togglebtn3);
        logout_btn = (Button) view.findViewById(R.id.logout_btn);
        abouthuhu_relativelayout = (RelativeLayout) view
                .findViewById(R.id.abouthuhu_relativelayout);
        versiondetect_relativelayout = (RelativeLayout) view
                .findViewById(R.id.versiondetect_relativelayout);
        advice_relativelayout = (RelativeLayout) view
                .findViewById(R.id.advice_relativelayout);
        // Must run after the findViewById assignments above, because it registers llclick on those
        // fields; called earlier it would dereference null views.
        viewClick();
        // header
        ((TextView) view.findViewById(R.id.header_title)).setText("设置");
        Button hdlbtn0 = (Button) view.findViewById(R.id.header_left_btn);
        hdlbtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });
    }

    /**
     * Sends uuid and uid as the "member_logout" request. On any response, without checking its
     * content, it clears the local session and closes the screen. Exceptions while building the
     * request are swallowed, so a failed build leaves the user logged in with no message.
     */
    private void logOut() {
        try {
            mJson = new JSONStringer().object()
                    .key("uuid").value(userBean.myInfoBean.getUuId())
                    .key("uid").value(userBean.myInfoBean.getUserId())
                    .endObject().toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("u",
                    mJson.toString()));
            params.add(new BasicNameValuePair("member_logout", ""));
            ClientPost("", "member_logout", new StringCallback() {

                @Override
                public void onResponse(String response) {
                    Log.v("login_user", response);
                    try {
                        // An sso id of 0 is what onResume (> 1) and the feedback branch (>= 1)
                        // treat as logged out, so later checks see the user as signed off.
                        userBean.myInfoBean.setSso_id(0);
                        // The cache flags persist the logged-out state beyond this activity:
                        // isLogOut becomes "true" and huhuno becomes "0".
                        mcache.put("isLogOut", "true");
                        mcache.put("huhuno", "0");
                        // Both the store SDK session and the User singleton are logged out before
                        // finish(), so no screen still holds the old account.
                        YouzanSDK.userLogout(PersonalCenterSetupActivity.this);
                        User.getInstance().logout();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * One listener serves every clickable row and switch; it dispatches on the clicked view's id.
     */
    private View.OnClickListener llclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.togglebtn1:
                    // The widget is flipped before the request is sent, so the UI changes at once.
                    // Only the setting name is sent, not the new value. For example, with
                    // ispush_reg 0 a tap turns togglebtn1 over, sets ispush_reg to 1 and calls
                    // updateRadioButtonState("ispush").
                    if (ispush_reg == 1) {
                        togglebtn1.toggle();
                        ispush_reg = 0;
                    } else if (ispush_reg == 0) {
                        togglebtn1.toggle();
                        ispush_reg = 1;
                    } else {
                        ispush_reg = ispush_reg_tmp;
                        togglebtn1.toggle();
                    }
                    updateRadioButtonState("ispush");
                    break;
                case R.id.togglebtn2:
                    if (is4g_reg == 1) {
                        togglebtn2.toggle();
                        is4g_reg = 0;
                    } else if (is4g_reg == 0) {
                        togglebtn2.toggle();
                        is4g_reg = 1;
                    } else {
                        is4g_reg = is4g_reg_tmp;
                        togglebtn2.toggle();
                    }
                    updateRadioButtonState("is4g");
                    break;
                case R.id.togglebtn3:
                    if (isSkipOpening_reg == 1) {
                        togglebtn3.toggle();
                        isSkipOpening_reg = 0;
                    } else if (isSkipOpening_reg == 0) {
                        togglebtn3.toggle();
                        isSkipOpening_reg = 1;
                    } else {
                        isSkipOpening_reg = isSkipOpening_reg_tmp;
                        togglebtn3.toggle();
                    }
                    updateRadioButtonState("isjumpad");
                    break;
                // Opens the about page inside WebActivity; the page address and the screen title
                // travel as the "url" and "title" extras.
                case R.id.abouthuhu_relativelayout:
                    intent.setClass(getApplicationContext(),
                            WebActivity.class);
                    intent.putExtra("url",
                            "http://web.app.example/Home/Huhuapp/Android_setting_about");
                    intent.putExtra("title", "关于我们");
                    startActivity(intent);
                    break;
                case R.id.versiondetect_relativelayout:
                    About_getinfo();
                    break;
                case R.id.advice_relativelayout:
                    // The feedback SDK is initialised on each tap, before setUICustomInfo and
                    // openFeedbackActivity use it.
                    FeedbackAPI.initAnnoy(MspApp.mDemoApp, "YOUR_FEEDBACK_APP_KEY");
                    if (map == null) {
                        map = new HashMap<String, String>();
                    }
                    // 反馈界面样式
                    map.put("enableAudio", "1");
                    map.put("themeColor", "#FF7393");
                    map.put("sendBtnTextColor", "#FFFFFF");
                    map.put("sendBtnBgColor", "#FF7393");

                    map.put("toAvatar", "http://static.app.example/images/share_icon_200.jpg");
                    map.put("hideLoginSuccess", "true");
                    // The user's avatar is shown in feedback only for a logged-in user (sso id at
                    // least 1) who has a non-null avatar.
                    if (userBean.myInfoBean.getSso_id()>=1&&userBean.myInfoBean.getAvator()!=null) {
                        map.put("avatar", userBean.myInfoBean.getAvator());
                    }
                    FeedbackAPI.setUICustomInfo(map);
                    FeedbackAPI.openFeedbackActivity(PersonalCenterSetupActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private void viewClick() {
        togglebtn1.setOnClickListener(llclick);
        togglebtn2.setOnClickListener(llclick);
        togglebtn3.setOnClickListener(llclick);
        abouthuhu_relativelayout.setOnClickListener(llclick);
        versiondetect_relativelayout.setOnClickListener(llclick);
        advice_relativelayout.setOnClickListener(llclick);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return the newest one rather
        // than the one that first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding network work through the base class under the "ClientPost" name, the
        // method every request on this screen is sent with.
        cancelClient("ClientPost");
    }


    @Override
    protected void onResume() {
        super.onResume();
        getIntent();
        // Settings are fetched again on every resume, so the switches reflect the server even
        // after changes made on other screens.
        getRadioButtonResult();
        // The logout button is only made visible here; this method never hides it.
        if (userBean.myInfoBean.getSso_id() > 1) {
            logout_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the user's uuid and uid as a story_usersetting query. errorTest fills the static
     * ParseResultBean state, and that state is read right after it. On success the three integers
     * from the result data are stored in the bean, and message 3 tells mHandler to redraw.
     */
    public void getRadioButtonResult() {
        try {
            JSONStringer mJson = new JSONStringer();
            mJson.object();
            mJson.key("uuid").value(userBean.myInfoBean.getUuId());
            mJson.key("uid").value(userBean.myInfoBean.getUserId());

            mJson.endObject();
            JSONStringer mJsonEmpty = new JSONStringer();
            mJsonEmpty.object();
            mJsonEmpty.endObject();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("u", mJson.toString()));
            params.add(new BasicNameValuePair("story_usersetting", ""));
            Log.d("to_userbean", mJson.toString() + mJsonEmpty.toString());

            ClientPost("", "story_usersetting", new StringCallback() {

                @Override
                public void onResponse(String response) {
                    Log.v("responseonSuccess0111", response + "");

                    errorTest(response, "story_usersetting");
                    if (!ParseResultBean.getIsErrorExist()) {
                        try {
                            JSONObject mJson = new JSONObject(ParseResultBean.getResultDate());
                            // These locals shadow the *_tmp fields of the same names; the fields
                            // are left unchanged.
                            int ispush_reg_tmp = mJson.getInt("ispush");
                            int is4g_reg_tmp = mJson.getInt("is4g");
                            int isSkipOpening_reg_tmp = mJson.getInt("isjumpad");

                            userBean.myInfoBean.setIs_push(ispush_reg_tmp);
                            userBean.myInfoBean.setIs_4g(is4g_reg_tmp);
                            userBean.myInfoBean.setIs_jumpad(isSkipOpening_reg_tmp);

                            Log.d("userBeanget:", "usergetpush:"+String.valueOf(userBean.myInfoBean.getIs_push()));
                            Log.d("userBeanget:", "userget4g:"+String.valueOf(userBean.myInfoBean.getIs_4g()));
                            Log.d("userBeanget:", "usergetjumpad:"+String.valueOf(userBean.myInfoBean.getIs_jumpad()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent even when parsing above failed; in that case the bean keeps its
                        // previous values and the switches are redrawn from them.
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch the ToggleButtons safely from a network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                // Each flag maps 1 to on and 0 to off; any other value leaves that switch as it
                // was. For example, is_4g 1 with is_push 0 turns togglebtn2 on and togglebtn1 off.
                if(userBean.myInfoBean.getIs_push()==1){
                    togglebtn1.setToggleOn();
                } else if(userBean.myInfoBean.getIs_push()==0){
                    togglebtn1.setToggleOff();
                }
                if(userBean.myInfoBean.getIs_4g()==1){
                    togglebtn2.setToggleOn();
                } else if(userBean.myInfoBean.getIs_4g()==0){
                    togglebtn2.setToggleOff();
                }
                if(userBean.myInfoBean.getIs_jumpad()==1){
                    togglebtn3.setToggleOn();
                } else if(userBean.myInfoBean.getIs_jumpad()==0){
                    togglebtn3.setToggleOff();
                }
            }

        }
    };

    /**
     * Sends a change request for one setting. The user part carries uuid, os "android" and uid,
     * and the change part names the setting. For example, "is4g" gives
     * {"type":"is4g","submit":"1"}, which is passed as ClientPost's first argument. After a
     * response with no error it calls getRadioButtonResult, so the server's stored values override
     * the switch state flipped in llclick.
     */
    public void updateRadioButtonState(String btn_state) {

        try {
            JSONStringer mJson = new JSONStringer();
            mJson.object();


            mJson.key("uuid").value(userBean.myInfoBean.getUuId());
            mJson.key("os").value("android");
            mJson.key("uid").value(userBean.myInfoBean.getUserId());
            mJson.endObject();

            JSONStringer mJsonSubmit = new JSONStringer();
            mJsonSubmit.object();
            mJsonSubmit.key("type").value(btn_state);
            mJsonSubmit.key("submit").value("1");
            mJsonSubmit.endObject();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("u", "" + mJson.toString()));
            params.add(new BasicNameValuePair("story_usersetting", mJsonSubmit
                    .toString()));
            Log.d("story_usersetting", mJson.toString() + mJsonSubmit.toString());
            ClientPost(mJsonSubmit.toString(), "story_usersetting", new StringCallback() {

                @Override
                public void onResponse(String response) {
                    Log.v("hasupadatedresponse", response + "");

                    errorTest(response, "story_usersetting");
                    if (!ParseResultBean.getIsErrorExist()) {
                        try {
                            // Only a non-null result triggers the refetch; any exception here is
                            // swallowed, leaving the switches as they were flipped locally.
                            if (!ParseResultBean.getResultDate().equals(null)) {
                                getRadioButtonResult();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });

        } catch (JSONException e) {
            // Only JSON building failures are printed; any other exception is dropped and no
            // request is sent.
            e.printStackTrace();

        } catch (Exception e) {
        }
    }
}
