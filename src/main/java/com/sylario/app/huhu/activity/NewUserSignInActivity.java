/*
 * Shows a new user's welfare page: a seven-day sign-in streak, a newcomer VIP block, and two
 * profile tasks (set sex, bind mobile) that each grant VIP once done. Each onResume fetches the
 * sign-in data through SignInModel, and initNewUserInfo draws the page from the returned map. It
 * also stores TYPE_SEX, TYPE_MOBILE and TYPE_TO_GET_NEW_USER_VIP, which onClick later reads to
 * pick an action. Successful sign-in and newcomer claims call getUserInfo again so the page
 * redraws from fresh data. Sex and mobile claims instead update their own image and state in
 * place.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.NewUserSignInDialog;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.SignInModel;

import java.util.HashMap;
import java.util.Map;

public class NewUserSignInActivity extends BaseActivity
{
    public NewUserSignInActivity()
    {
    }

    /**
     * Replaced with a new dialog on each successful sign-in; the field only holds the latest one.
     */
    private NewUserSignInDialog signInDialog;

    public TextView header_title;

    public ImageView sign_in_btn;//签到按钮

    public LinearLayout sign_in_new_user_layout;//是否显示新人VIP
    public ImageView sign_in_new_user_to_share;//新人去分享
    public TextView text_sign_in_new_user_to_share;//新人去分享描述
    public FrameLayout fl_new_user_to_pay_layout;//新人去支付
    public FrameLayout fl_new_user_to_share_layout;//新人去分享

    public ImageView sign_in_to_modify;//去设置性别或已完成
    public TextView sign_in_to_modify_libel;//去设置性别描述
    public ImageView sign_in_to_bind;//去完善资料或已完成
    public TextView sign_in_to_bind_libel;//去设置绑定手机或已完成或已领取

    public ImageView sign_in_one_day_on;//1天
    public ImageView sign_in_two_day_on;//2天
    public ImageView sign_in_three_day_on;//3天
    public ImageView sign_in_four_day_on;//4天
    public ImageView sign_in_five_day_on;//5天
    public ImageView sign_in_six_day_on;//6天
    public ImageView sign_in_seven_day_on;//7天

    /**
     * Server flags arrive as objects and are compared as strings, so a flag counts as set only
     * when its toString() is exactly "true".
     */
    private String TYPE_TRUE = "true";//判断


    /**
     * Three-state task marker: "0" means go set sex, "1" means set but not claimed, "2" means VIP
     * claimed. It starts at "0", so a tap before the first load opens the profile page.
     */
    private String TYPE_SEX = "0";
    private String TYPE_TO_SET_SEX = "0";//去设置性别
    private String TYPE_HAS_SET_SEX = "1";//已完成
    private String TYPE_SEX_HAS_GET_VIP = "2";//已领取

    /**
     * Same three states as TYPE_SEX, for mobile binding; initMobileState branches on it.
     */
    private String TYPE_MOBILE = "0";
    private String TYPE_TO_SET_MOBILE = "0";//去设置绑定手机
    private String TYPE_HAS_SET_MOBILE = "1";//已完成
    private String TYPE_MOBILE_HAS_GET_VIP = "2";//已领取

    /**
     * Copied from is_set_newcomerinvite on each load; "true" makes the share button claim VIP
     * instead of opening the share dialog.
     */
    private String TYPE_TO_GET_NEW_USER_VIP = "false";//领取新人VIP

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_sign_in_layout);
        initView();
    }

    private void initView()
    {
        header_title.setText("新人福利");
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so returning from the profile or VIP page reloads task and streak
        // state.
        getUserInfo();
        super.onResume();
    }

    private void getUserInfo()
    {
        SignInModel signInModel = new SignInModel(this);
        signInModel.loadNewUserSignInData(new AppPostListener()
        {
            @Override
            public void onCompletion(TestEvent testEvent)
            {
                // A null payload is ignored and the page keeps its previous state; onException
                // does nothing, so a failed load shows no message.
                Map<String, Object> signInData = (Map<String, Object>) testEvent.getmObj1();
                if (signInData == null)
                    return;
                initNewUserInfo(signInData);
            }

            @Override
            public void onException(String msg)
            {
            }
        });
    }

    /**
     * Each key is read null-safely and defaults to "" when absent, so a missing flag counts as not
     * true.
     */
    private void initNewUserInfo(Map<String, Object> signInData)
    {
        /**判断是否已签到**/
        String is_today_sign = "";
        // Only ever disables the button; nothing here re-enables it when is_today_sign is not
        // "true".
        if (signInData.get("is_today_sign") != null)
            is_today_sign = signInData.get("is_today_sign").toString();
        if (is_today_sign.equals(TYPE_TRUE))
        {
            sign_in_btn.setImageResource(R.mipmap.sign_in_has_record);
            sign_in_btn.setClickable(false);
        }

        /**签到天数**/
        int sign_count = 0;
        // A missing or non-numeric sign_count throws, is logged, and leaves the count at 0, so no
        // day is lit.
        try
        {
            sign_count = Integer.parseInt(signInData.get("sign_count").toString());
        } catch (Exception e)
        {
            L.e(e.getMessage());
        }
        // Capped so that, for example, a 12-day streak lights all seven marks rather than matching
        // no case.
        if (sign_count > 7)
            sign_count = 7;//取7天

        initSignDayView(sign_count);


        /**新人领取VIP权限**/
        String is_show_vip = "";
        if (signInData.get("is_show_vip") != null)
            is_show_vip = signInData.get("is_show_vip").toString();
        // Defaults to "true", which hides the share entry when the key is missing.
        String is_get_newcomerinvite_vip = "true";
        if (signInData.get("is_get_newcomerinvite_vip") != null)
            is_get_newcomerinvite_vip = signInData.get("is_get_newcomerinvite_vip").toString();
        // With the newcomer gift switch off, the share entry is forced hidden whatever the server
        // sent.
        if (!SessionUtil.getNewcomergiftConfigStatus().equals("1"))//新人礼包开关未开启
            is_get_newcomerinvite_vip = TYPE_TRUE;
        String is_set_newcomerinvite = "";
        if (signInData.get("is_set_newcomerinvite") != null)
            is_set_newcomerinvite = signInData.get("is_set_newcomerinvite").toString();
        TYPE_TO_GET_NEW_USER_VIP = is_set_newcomerinvite;
        if (is_set_newcomerinvite.equals(TYPE_TRUE))
        {
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_receive);
        } else
        {
            sign_in_new_user_to_share.setImageResource(R.mipmap.sign_in_new_user_to_share);
        }
        // Block shows if either entry applies. Example: is_show_vip "false",
        // is_get_newcomerinvite_vip "false", switch "1" gives a visible block with pay hidden and
        // share shown with newcomerinvite_tip.
        if (is_show_vip.equals(TYPE_TRUE) || !is_get_newcomerinvite_vip.equals(TYPE_TRUE))
        {
            sign_in_new_user_layout.setVisibility(View.VISIBLE);
            if (is_show_vip.equals(TYPE_TRUE))
                fl_new_user_to_pay_layout.setVisibility(View.VISIBLE);
            else
                fl_new_user_to_pay_layout.setVisibility(View.GONE);
            if (!is_get_newcomerinvite_vip.equals(TYPE_TRUE))
            {
                fl_new_user_to_share_layout.setVisibility(View.VISIBLE);
                String newcomerinvite_tip = "";
                if (signInData.get("newcomerinvite_tip") != null)
                    newcomerinvite_tip = signInData.get("newcomerinvite_tip").toString();
                text_sign_in_new_user_to_share.setText(newcomerinvite_tip);
            } else
            {
                fl_new_user_to_share_layout.setVisibility(View.GONE);
            }

        } else
            sign_in_new_user_layout.setVisibility(View.GONE);//不显示

        /**资料完善词条**/
        String sex_tip = "";
        if (signInData.get("sex_tip") != null)
            sex_tip = signInData.get("sex_tip").toString();
        sign_in_to_modify_libel.setText(sex_tip);
        String mobile_tip = "";
        if (signInData.get("mobile_tip") != null)
            mobile_tip = signInData.get("mobile_tip").toString();
        sign_in_to_bind_libel.setText(mobile_tip);


        /**领取性别VIP权限**/
        String is_get_sex_vip = "";
        if (signInData.get("is_get_sex_vip") != null)
            is_get_sex_vip = signInData.get("is_get_sex_vip").toString();
        String is_set_sex = "";
        if (signInData.get("is_set_sex") != null)
            is_set_sex = signInData.get("is_set_sex").toString();

        // Claimed takes priority over set: is_get_sex_vip "true" shows the claimed image even if
        // is_set_sex is not true.
        if (is_get_sex_vip.equals(TYPE_TRUE))
        {
            sign_in_to_modify.setImageResource(R.mipmap.sign_in_has_get_vip);
            TYPE_SEX = TYPE_SEX_HAS_GET_VIP;
        } else if (is_set_sex.equals(TYPE_TRUE))
        {
            sign_in_to_modify.setImageResource(R.mipmap.sign_in_get_vip);
            TYPE_SEX = TYPE_HAS_SET_SEX;
        } else
        {
            sign_in_to_modify.setImageResource(R.mipmap.sign_in_to_modify);
            TYPE_SEX = TYPE_TO_SET_SEX;
        }

        /**领取手机绑定权限**/
        String is_get_mobile_vip = "";
        if (signInData.get("is_get_mobile_vip") != null)
            is_get_mobile_vip = signInData.get("is_get_mobile_vip").toString();
        String is_set_mobile = "";
        if (signInData.get("is_set_mobile") != null)
            is_set_mobile = signInData.get("is_set_mobile").toString();

        // Same priority as the sex task: claimed, then set-but-unclaimed, then not set.
        if (is_get_mobile_vip.equals(TYPE_TRUE))
        {
            sign_in_to_bind.setImageResource(R.mipmap.sign_in_has_get_vip);
            TYPE_MOBILE = TYPE_MOBILE_HAS_GET_VIP;
        } else if (is_set_mobile.equals(TYPE_TRUE))
        {
            sign_in_to_bind.setImageResource(R.mipmap.sign_in_get_vip);
            TYPE_MOBILE = TYPE_HAS_SET_MOBILE;
        } else
        {
            sign_in_to_bind.setImageResource(R.mipmap.sign_in_to_bind);
            TYPE_MOBILE = TYPE_TO_SET_MOBILE;
        }

    }

    /**
     * Cases fall through on purpose, so a day value n lights marks n down to 1; 0 or a negative
     * value lights none. Marks are never hidden again, which is fine because the count only rises.
     */
    private void initSignDayView(int day)
    {
        switch (day)
        {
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
                break;
        }
    }

    /**
     * Bound to six views by the view binding class; ids it does not handle fall through and do
     * nothing.
     */
    public void onClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.header_back:
                finish();
                break;
            case R.id.sign_in_btn:
                // The button is disabled right away so a second tap cannot send a second sign
                // request; updateSignIn re-enables it only on failure.
                updateSignIn();//签到
                sign_in_btn.setClickable(false);
                return;
            case R.id.sign_in_new_user_to_pay:
                startVIPActivity();
                return;
            case R.id.sign_in_new_user_to_share:
                ClickActionUtils.clickAction("xrtqyqrw");//分享点击行为记录
                // Decided by the last loaded is_set_newcomerinvite; before any load it holds
                // "false", so a tap opens the share dialog.
                if (TYPE_TO_GET_NEW_USER_VIP.equals(TYPE_TRUE))
                    getNewUserVIP();//领取新人VIP
                else
                    toShowShareDialog();//新人去分享
                return;
            case R.id.sign_in_to_modify:
                initSexState();//设置性别
                return;
            case R.id.sign_in_to_bind:
                initMobileState();//去设置绑定手机
                return;
        }
    }

    /**
     * On success it reloads the whole page rather than changing views here, so the server decides
     * the new newcomer state.
     */
    private void getNewUserVIP()
    {
        SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
        signInModel.getNewcomergiftVip(new AppPostListener()
        {
            @Override
            public void onCompletion(TestEvent testEvent)
            {
                getUserInfo();
            }

            @Override
            public void onException(String msg)
            {
            }
        });
    }

    /**
     * Fetches share content for the newcomer type and opens a share dialog on whatever activity is
     * currently on top.
     */
    private void toShowShareDialog()
    {
        ShareModel shareModel = new ShareModel(BaseApp.context);
        shareModel.getMpSharePicture(Contexts.SHARE_TYPE_NEW_USER, new AppPostListener()
        {
            @Override
            public void onCompletion(TestEvent testEvent)
            {
                HashMap shareData = (HashMap) testEvent.getmObj1();
                HashMap user_2 = BaseApp.getUser_2();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity());
                try
                {
                    String url = shareData.get("url").toString();
                    String type = "?";
                    // The query joiner depends on the URL. Example: "page" becomes
                    // "page?from_sso_id=…", and "page?id=3" becomes "page?id=3&from_sso_id=…".
                    if (url.contains("?"))
                        type = "&";
                    // Stays "0" when BaseApp.getSign() is empty; otherwise the user's sso_id is
                    // read from the user map.
                    String from_sso_id = "0";
                    if (!BaseApp.getSign().equals(""))
                    {
                        from_sso_id = user_2.get("sso_id").toString();
                    }
                    // Any missing key in shareData or user_2 throws here; the catch logs it and
                    // the dialog is not shown.
                    shareCommonDialog.setStoryInfo(Contexts.SHARE_TYPE_NEW_USER, Contexts.SHARE_TYPES[0],
                            shareData.get("gh_username").toString(),
                            shareData.get("image").toString(),
                            shareData.get("name").toString(),
                            shareData.get("detail").toString(),
                            url + type + "from_sso_id=" + from_sso_id + "&type=" + shareData.get("type").toString() + "&invite_type="
                                    + shareData.get("invite_type").toString()
                                    + "&nickname=" + SessionUtil.getNickname());
                    shareCommonDialog.showTsDialog();
                } catch (Exception e)
                {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg)
            {

            }
        });
    }

    /**
     * State "0" opens profile editing, "1" claims the mobile VIP, and "2" (already claimed) does
     * nothing.
     */
    private void initMobileState()
    {
        if (TYPE_MOBILE.equals(TYPE_TO_SET_MOBILE))
        {
            startPersonDetailActivity();
        } else if (TYPE_MOBILE.equals(TYPE_HAS_SET_MOBILE))
        {
            //已完成
            SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
            // On success only the local image and state change, with no page reload; a failure is
            // just logged and the state stays "1", so the user can tap again.
            signInModel.getMobileVip(new AppPostListener()
            {
                @Override
                public void onCompletion(TestEvent testEvent)
                {
                    sign_in_to_bind.setImageResource(R.mipmap.sign_in_has_get_vip);
                    TYPE_MOBILE = TYPE_MOBILE_HAS_GET_VIP;
                }

                @Override
                public void onException(String msg)
                {
                    L.e(msg);
                }
            });
        }
    }

    /**
     * Same three-way dispatch as initMobileState, for the sex task.
     */
    private void initSexState()
    {
        if (TYPE_SEX.equals(TYPE_TO_SET_SEX))
        {
            startPersonDetailActivity();
        } else if (TYPE_SEX.equals(TYPE_HAS_SET_SEX))
        {
            //已完成
            SignInModel signInModel = new SignInModel(NewUserSignInActivity.this);
            // Success moves TYPE_SEX to "2", so later taps fall through both branches and do
            // nothing.
            signInModel.getSexVip(new AppPostListener()
            {
                @Override
                public void onCompletion(TestEvent testEvent)
                {
                    sign_in_to_modify.setImageResource(R.mipmap.sign_in_has_get_vip);
                    TYPE_SEX = TYPE_SEX_HAS_GET_VIP;
                }

                @Override
                public void onException(String msg)
                {
                    L.e(msg);
                }
            });
        }
    }

    /**
     * Logs a purchase click before opening the VIP page; onResume reloads the data when the user
     * returns.
     */
    private void startVIPActivity()
    {
        ClickActionUtils.clickAction("month_payment_click");//购买会员点击行为记录
        Intent intent = new Intent(NewUserSignInActivity.this, VIPActivity.class);
        startActivity(intent);
    }


    /**
     * The button was disabled by onClick before this request; the two callbacks decide whether it
     * comes back.
     */
    private void updateSignIn()
    {
        final SignInModel signInModel = new SignInModel(this);
        signInModel.sign(new AppPostListener()
        {
            @Override
            public void onCompletion(TestEvent testEvent)
            {
                Map<String, Object> signInObj = (Map<String, Object>) testEvent.getmObj1();
                // A null payload returns early and leaves the button disabled with no dialog
                // shown.
                if (signInObj == null)
                    return;

                //重新载入SingInDate
                getUserInfo();

                //显示签到成功Dialog
                signInDialog = new NewUserSignInDialog(NewUserSignInActivity.this);
                // Shows the sign-in result from the sign response itself, not from the reload
                // started just above, which may still be running.
                signInDialog.showTsDialog(signInObj);
            }

            @Override
            public void onException(String msg)
            {
                // Re-enables the button only on failure so the user can retry after the toast.
                sign_in_btn.setClickable(true);
                com.sylario.app.base.Utils.T.showShort(NewUserSignInActivity.this, "网络不稳定，请再次尝试");
                L.e(msg);
            }
        });
    }

    /**
     * Shared target for both the sex and mobile tasks in their "not set" state.
     */
    private void startPersonDetailActivity()
    {
        Intent intent = new Intent(NewUserSignInActivity.this, PersonDetailActivity.class);
        startActivity(intent);
    }
}
