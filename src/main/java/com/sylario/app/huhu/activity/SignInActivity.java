/*
 * Shows the daily sign-in page: current points, a seven-day streak, the sign-in button, a new-user
 * gift panel, and two tasks (set sex, bind mobile) that grant VIP rewards. onCreate loads the
 * sign-in data once, while onResume reloads the new-user and task data each time. Returning from
 * the profile screens the tasks open therefore refreshes their state. initNewUserInfo turns server
 * flags into button images and into TYPE_SEX, TYPE_MOBILE and TYPE_TO_GET_NEW_USER_VIP. The click
 * handlers read those fields to decide whether to open a screen, claim a reward or do nothing.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.SignInDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.SignInModel;

import java.util.HashMap;
import java.util.Map;

public class SignInActivity extends BaseActivity {
    public TextView header_title;
    public TextView sign_in_points;
    public TextView sign_in_to_modify_libel;
    public TextView sign_in_to_bind_libel;

    public ImageView sign_in_one_day_on;
    public ImageView sign_in_two_day_on;
    public ImageView sign_in_three_day_on;
    public ImageView sign_in_four_day_on;
    public ImageView sign_in_five_day_on;
    public ImageView sign_in_six_day_on;
    public ImageView sign_in_seven_day_on;

    public ImageView sign_in_btn;
    public ImageView sign_in_to_modify;
    public ImageView sign_in_to_bind;
    public ImageView sign_in_new_user_to_share;

    public LinearLayout sign_in_new_user_layout;

    public FrameLayout fl_new_user_to_pay_layout;
    public FrameLayout fl_new_user_to_share_layout;

    public TextView text_sign_in_new_user_to_share;
    /**
     * Server flags arrive as objects and are compared through toString against this text.
     */
    private String TYPE_TRUE = "true";
    /**
     * Task state codes: "0" means the task is not done, "1" means done with the VIP reward
     * unclaimed, and "2" means the reward was claimed. TYPE_SEX starts at "0", so a tap before
     * data arrives opens the profile screen.
     */
    private String TYPE_SEX = "0";
    private String TYPE_TO_SET_SEX = "0";
    private String TYPE_HAS_SET_SEX = "1";
    private String TYPE_SEX_HAS_GET_VIP = "2";
    /**
     * Same three-state code for the mobile-binding task.
     */
    private String TYPE_MOBILE = "0";
    private String TYPE_TO_SET_MOBILE = "0";
    private String TYPE_HAS_SET_MOBILE = "1";
    private String TYPE_MOBILE_HAS_GET_VIP = "2";
    /**
     * Holds "true" when the new-user button should claim the gift directly instead of opening the
     * share dialog. It is set from is_set_newcomerinvite.
     */
    private String TYPE_TO_GET_NEW_USER_VIP = "false";
    private SignInDialog signInDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_layout);
        initView();
    }


    private void initView() {
        // A failure while setting the title is logged and does not stop the data load.
        try {
            header_title.setText("签到");
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        SignInModel model = new SignInModel(this);
        model.loadSignInData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // A null result leaves the page in its layout defaults.
                Map<String, Object> map = (Map<String, Object>) event.getmObj1();
                if (null == map) {
                    return;
                }
                initData(map);
            }

            @Override
            public void onException(String message) {
                L.e(message);

            }
        });

    }

    @Override
    public void onResume() {
        // Runs on every resume, not only at creation, so task and gift state reflects changes made
        // in the screens this page opens.
        getUserInfo();
        super.onResume();
    }

    private void getUserInfo() {
        SignInModel model = new SignInModel(this);
        model.loadNewUserSignInData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                Map<String, Object> map = (Map<String, Object>) event.getmObj1();
                if (null == map) {
                    return;
                }
                initNewUserInfo(map);
            }

            @Override
            public void onException(String message) {

            }
        });

    }

    private void initNewUserInfo(Map<String, Object> map) {
        //是否展示新手礼包
        String is_show_vip = (map.get("is_show_vip") == null) ? "" : map.get("is_show_vip").toString();

        //是否领取过新人邀请vip
        String is_get_newcomerinvite_vip = (map.get("is_get_newcomerinvite_vip") == null) ? "true" : map.get("is_get_newcomerinvite_vip").toString();

        String newcomerinviteConfig = SessionUtil.getNewcomergiftConfigStatus();
        // Unless the session config is "1", the invite is treated as claimed, so the share block
        // stays hidden.
        if (!newcomerinviteConfig.equals("1")) {
            is_get_newcomerinvite_vip = TYPE_TRUE;
        }

        //判断是否要分享
        TYPE_TO_GET_NEW_USER_VIP = (map.get("is_set_newcomerinvite") == null) ? "" : map.get("is_set_newcomerinvite").toString();
        //判断新用户按钮显示
        if (TYPE_TO_GET_NEW_USER_VIP.equals(TYPE_TRUE)) {
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_receive);
        } else {
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_share);
        }

        //展示新用户信息
        if (!is_show_vip.equals(TYPE_TRUE) && is_get_newcomerinvite_vip.equals(TYPE_TRUE)) {
            sign_in_new_user_layout.setVisibility(View.GONE);
        } else {
            sign_in_new_user_layout.setVisibility(View.VISIBLE);
//            购买vip
            if (is_show_vip.equals(TYPE_TRUE)) {
                fl_new_user_to_pay_layout.setVisibility(View.VISIBLE);
            } else {
                fl_new_user_to_pay_layout.setVisibility(View.GONE);
            }
//            分享给好友领取vip
            if (!is_get_newcomerinvite_vip.equals(TYPE_TRUE)) {
                fl_new_user_to_share_layout.setVisibility(View.VISIBLE);
//                分享文案
                String share_tip = (map.get("newcomerinvite_tip") == null) ? "" : map.get("newcomerinvite_tip").toString();
                text_sign_in_new_user_to_share.setText(share_tip);
            } else {
                fl_new_user_to_share_layout.setVisibility(View.GONE);
            }

        }

        String sex_tip = (map.get("sex_tip") == null) ? "" : map.get("sex_tip").toString();
        String mobile_tip = (map.get("mobile_tip") == null) ? "" : map.get("mobile_tip").toString();
        sign_in_to_modify_libel.setText(sex_tip);
        sign_in_to_bind_libel.setText(mobile_tip);

        //是否领取过性别和绑定手机的vip奖励
        String sex_vip = (map.get("is_get_sex_vip") == null) ? "" : map.get("is_get_sex_vip").toString();
        String sex = (map.get("is_set_sex") == null) ? "" : map.get("is_set_sex").toString();
        // A claimed reward outranks the set flag. For example, is_get_sex_vip "false" with
        // is_set_sex "true" shows the get-VIP image and sets TYPE_SEX to "1".
        if (sex_vip.equals(TYPE_TRUE)) {
            sign_in_to_modify.setImageResource(R.mipmap.sign_in_has_get_vip);
            TYPE_SEX = TYPE_SEX_HAS_GET_VIP;
        } else {
            if (sex.equals(TYPE_TRUE)) {
                sign_in_to_modify.setImageResource(R.mipmap.sign_in_get_vip);
                TYPE_SEX = TYPE_HAS_SET_SEX;
            } else {
                sign_in_to_modify.setImageResource(R.mipmap.sign_in_to_modify);
                TYPE_SEX = TYPE_TO_SET_SEX;
            }
        }

        String mobile_vip = (map.get("is_get_mobile_vip") == null) ? "" : map.get("is_get_mobile_vip").toString();
        String mobile = (map.get("is_set_mobile") == null) ? "" : map.get("is_set_mobile").toString();
        // Mobile status follows the same order as sex: claimed, then bound, then not bound.
        if (mobile_vip.equals(TYPE_TRUE)) {
            sign_in_to_bind.setImageResource(R.mipmap.sign_in_has_get_vip);
            TYPE_MOBILE = TYPE_MOBILE_HAS_GET_VIP;
        } else {
            if (mobile.equals(TYPE_TRUE)) {
                sign_in_to_bind.setImageResource(R.mipmap.sign_in_get_vip);
                TYPE_MOBILE = TYPE_HAS_SET_MOBILE;
            } else {
                sign_in_to_bind.setImageResource(R.mipmap.sign_in_to_bind);
                TYPE_MOBILE = TYPE_TO_SET_MOBILE;
            }
        }
    }

    private void initData(Map<String, Object> map) {
        try {
            sign_in_points.setText(map.get("score").toString());
            // A check_in of "1" means today is already signed, so the button shows the recorded
            // image and stops responding to taps.
            if (map.get("check_in").toString().equals("1")) {
                sign_in_btn.setImageResource(R.mipmap.sign_in_has_record);
                sign_in_btn.setClickable(false);
            }
            // The streak is capped at seven because only seven day marks exist; a check_day of 10
            // lights all seven.
            int day = Integer.parseInt(map.get("check_day").toString());
            if (day > 7) {
                day = 7;
            }
            initSignDayView(day);
        } catch (Resources.NotFoundException e) {
            L.e(e.getMessage());
        }
    }

    private void initSignDayView(int day) {
        // 依次向下点亮已签到的天数
        switch (day) {
            case 7:
                sign_in_seven_day_on.setVisibility(View.VISIBLE);
            case 6:
                sign_in_six_day_on.setVisibility(View.VISIBLE);
            case 5:
                sign_in_five_day_on.setVisibility(View.VISIBLE);
            case 4:
                sign_in_four_day_on.setVisibility(View.VISIBLE);
            case 3:
                sign_in_three_day_on.setVisibility(View.VISIBLE);
            case 2:
                sign_in_two_day_on.setVisibility(View.VISIBLE);
            case 1:
                sign_in_one_day_on.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.sign_in_points_detail_btn:
                startSignInDetailActivity();
                break;
            case R.id.sign_in_btn:
                // The button is disabled at once to block repeat taps while the request runs.
                // updateSignIn re-enables it only on failure.
                updateSignIn();
                sign_in_btn.setClickable(false);
                break;
            case R.id.sign_in_to_modify:
                initSexState();
                break;
            case R.id.sign_in_to_bind:
                initMobileState();
                break;
            case R.id.sign_in_gif:
                startWebViewActivity();
                break;
            case R.id.sign_in_new_user_to_pay:
                startVIPActivity();
                break;
            case R.id.sign_in_new_user_to_share:
                ClickActionUtils.clickAction("xrtqyqrw");
                // The same button either claims the gift or opens the share dialog, chosen by the
                // flag from the last initNewUserInfo.
                if (TYPE_TO_GET_NEW_USER_VIP.equals(TYPE_TRUE)) {
                    getNewUserVIP();
                } else {
                    toShowShareDialog();
                }
                break;
        }
    }

    private void getNewUserVIP() {
        new SignInModel(this).getNewcomergiftVip(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Reloads user info instead of changing the button locally, so the panel follows
                // the server's new flags. Failures are silent.
                getUserInfo();
            }

            @Override
            public void onException(String message) {

            }
        });
    }

    private void toShowShareDialog() {
        //调用接口，获取分享信息
        new ShareModel(BaseApp.context).getMpSharePicture(Contexts.SHARE_TYPE_NEW_USER, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> user = BaseApp.getUser_2();
                // The dialog is attached to the topmost activity known to ActivityManager rather
                // than to this one.
                ShareCommonDialog dialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity());
                try {
                    //设置分享
                    String url = map.get("url").toString();
                    String url1, url2, url3, url4;
                    // The separator depends on whether url already has a query: "?" starts one and
                    // "&" extends it.
                    if (url.contains("?")) {
                        url1 = "&";
                    } else {
                        url1 = "?";
                    }
                    // With no sign stored, from_sso_id is sent as "0" instead of a user id.
                    if (BaseApp.getSign().equals("")) {
                        url2 = "0";
                    } else {
                        url2 = user.get("sso_id").toString();
                    }
                    url3 = map.get("type").toString();
                    url4 = map.get("invite_type").toString();

                    // A url with no query gets "?from_sso_id=", then the id, and then the type,
                    // invite_type and nickname parameters appended. Any missing key throws inside
                    // the try, so the error is logged and no dialog is shown.
                    dialog.setStoryInfo(Contexts.SHARE_TYPE_NEW_USER, Contexts.SHARE_TYPES[0], map.get("gh_username").toString(),
                            map.get("image").toString(),
                            map.get("name").toString(),
                            map.get("detail").toString(),
                            url + url1 + "from_sso_id=" + url2 + "&type=" + url3 +"&invite_type="+ url4 +"&nickname="+ SessionUtil.getNickname());

                    //展示分享推广
                    dialog.showTsDialog();

                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String message) {

            }
        });
    }

    private void initMobileState() {
        // "0" opens the settings screen to bind a mobile, and "1" claims the reward and marks the
        // task "2" on success. "2" does nothing.
        if (TYPE_MOBILE.equals(TYPE_TO_SET_MOBILE)) {
            startPersonSetActivity();
        } else {
            if (TYPE_MOBILE.equals(TYPE_HAS_SET_MOBILE)) {
                SignInModel model = new SignInModel(this);
                model.getMobileVip(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        sign_in_to_bind.setImageResource(R.mipmap.sign_in_has_get_vip);
                        TYPE_MOBILE = TYPE_MOBILE_HAS_GET_VIP;
                    }

                    @Override
                    public void onException(String message) {
                        L.e(message);
                    }
                });
            }
        }
    }

    private void initSexState() {
        // Same state handling as the mobile task, except that "0" opens the profile detail screen.
        if (TYPE_SEX.equals(TYPE_TO_SET_SEX)) {
            startPersonDetailActivity();
        } else {
            if (TYPE_SEX.equals(TYPE_HAS_SET_SEX)) {
                SignInModel model = new SignInModel(this);
                model.getSexVip(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        sign_in_to_modify.setImageResource(R.mipmap.sign_in_has_get_vip);
                        TYPE_SEX = TYPE_SEX_HAS_GET_VIP;
                    }

                    @Override
                    public void onException(String message) {
                        L.e(message);
                    }
                });
            }
        }
    }

    private void startVIPActivity() {
        Intent intent = new Intent(this, VIPActivity.class);
        startActivity(intent);
    }

    private void startSignInDetailActivity() {
        Intent intent = new Intent(this, SignInDetailActivity.class);
        startActivity(intent);
    }

    private void updateSignIn() {
        SignInModel model = new SignInModel(this);
        model.updateSignIn(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // A null result keeps the button disabled, since it is re-enabled only in
                // onException.
                Map<String, Object> map = (Map<String, Object>) event.getmObj1();
                if (null == map) {
                    return;
                }
                initData(map);
                // The returned map both refreshes the page and feeds the result dialog.
                signInDialog = new SignInDialog(SignInActivity.this);
                signInDialog.showTsDialog(map);
            }

            @Override
            public void onException(String message) {
                // Failure re-enables the button so the user can retry.
                sign_in_btn.setClickable(true);
                T.showShort(SignInActivity.this, "网络不稳定，请再次尝试");
                L.e(message);

            }
        });
    }

    private void startPersonDetailActivity() {
        Intent intent = new Intent(this, PersonDetailActivity.class);
        startActivity(intent);
    }

    private void startPersonSetActivity() {
        Intent intent = new Intent(this, PersonSetActivity.class);
        startActivity(intent);
    }

    private void startWebViewActivity() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The points lottery page is loaded from the app's base URL.
        intent.putExtra("url", OkHttpPost.mBaseUrl + "index/lottery/index/4.html");
        intent.putExtra("name", "积分抽奖");
        startActivity(intent);
    }
}
