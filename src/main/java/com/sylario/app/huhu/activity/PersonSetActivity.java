/*
 * Runs the account settings screen: onResume calls initPic, which reads the login session through
 * SessionUtil and sets the mobile, WeChat, password and new-version rows from it, and onClick
 * routes each row tap to a handler. Handlers start another activity or web page, show a dialog or
 * message, or call LoginModel or UserModel and, on success, update SessionUtil and the row labels
 * directly. hasBindMobile is the shared flag: initPic and a successful unbind set it, and both the
 * mobile row tap and the password label depend on it. Failed logout and unbind calls change
 * nothing.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.DeviceUuidUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.CheckMobileActivity;
import com.sylario.app.huhu.activity.login.PwdSetActivity;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.OkAndCancelDialog;
import com.sylario.app.huhu.dialog.account.BindWechatFailDialog;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeWebView;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.DialogModel;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.huhu.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class PersonSetActivity extends BaseActivity {

    /**
     * Read once when the activity is constructed; initPic reads it again on every resume, and that
     * fresh value is what the mobile row shows.
     */
    public String login_mobile = SessionUtil.getLogin_mobile();

    public TextView text_mobile, getText_mobile_label;
    public RelativeLayout rl_mobile, rl_password, rl_wx;

    public TextView header_title_big, text_wx, text_set_red_dot;
    public TextView text_has_new_version, text_password;

    /**
     * Kept so closeShow can cancel a countdown still pending from an earlier call before it starts
     * a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set);

        header_title_big.setText("设置");
    }

    /**
     * True when the session holds a mobile of at least 8 characters; initPic sets it and a
     * successful unbindMobile clears it. The mobile row tap unbinds when it is true and binds when
     * it is false.
     */
    private boolean hasBindMobile = false;

    /**
     * Rebuilds the row labels from SessionUtil on each onResume, so session changes saved while
     * another screen was on top show up here.
     */
    public void initPic() {
        login_mobile = SessionUtil.getLogin_mobile();
        // Anything shorter than 8 characters counts as unbound, which also keeps the substring(7,
        // ...) below within range.
        if (login_mobile.isEmpty() || login_mobile.length() < 8) {
            hasBindMobile = false;
            getText_mobile_label.setText("绑定手机");
            text_mobile.setText("去绑定");
        } else {
            hasBindMobile = true;
            getText_mobile_label.setText("解绑手机");
            // Masks the middle digits, e.g. 13812345678 becomes 138****5678; the end index is
            // capped at 11, so a longer value is cut there, and an 8-character value keeps one
            // trailing character.
            text_mobile.setText(login_mobile.substring(0, 3) + "****" + login_mobile.substring(7, Math.min(11, login_mobile.length())));
        }
        if (SessionUtil.isWxbind()) {
            text_wx.setText("已绑定");
        } else {
            text_wx.setText("去绑定");
        }
        // The first login type shows only the WeChat row; every other type shows only the mobile
        // row.
        if (SessionUtil.getLoginType().equals(Contexts.LOGIN_TYPES[0])) {
            rl_mobile.setVisibility(View.GONE);
            rl_wx.setVisibility(View.VISIBLE);
        } else {
            rl_mobile.setVisibility(View.VISIBLE);
            rl_wx.setVisibility(View.GONE);
        }

        // With no bound mobile neither branch runs, so text_password keeps whatever text it
        // already had.
        if (hasBindMobile && SessionUtil.getMobilePassword().isEmpty()) {
            //绑定了手机但没设置密码，直接显示未设置
            text_password.setText("未设置");
        } else if (hasBindMobile) {
            //如果绑定了，手机，而且密码不为空，直接显示修改
            text_password.setText("修改");
        }

        //检查是否有新版本
        String new_version = SessionUtil.getValueString("new_version");
        if (!new_version.isEmpty()) {
            // Versions are compared numerically part by part, e.g. "2.3.1" < "2.4.0". The badge
            // and the red dot are always shown or hidden together.
            if (StringUtils.compareVersion(AppUtils.getVersionName(this), new_version) < 0) {
                //检查到更新
                text_has_new_version.setVisibility(View.VISIBLE);
                text_set_red_dot.setVisibility(View.VISIBLE);
            } else {
                text_has_new_version.setVisibility(View.GONE);
                text_set_red_dot.setVisibility(View.GONE);
            }
        } else {
            text_has_new_version.setVisibility(View.GONE);
            text_set_red_dot.setVisibility(View.GONE);
        }


    }

    public void bindMobile() {
        Intent intent = new Intent(this, BindingMobileActivity.class);
        startActivity(intent);
    }

    /**
     * Dispatches taps by view id; ids not listed here do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.rl_mobile:
                if (hasBindMobile) {
                    unbindMobile();
                } else {
                    bindMobile();
                }
                break;
            case R.id.rl_password:
                setPassword();
                break;
            case R.id.rl_contact:
                GoToWebView();
                break;
            case R.id.rl_cancle_account:
                cancleAccount();
                break;
            case R.id.rl_check_update:
                checkUpdate();
                break;
            case R.id.rl_private:
                GoToWebViewDialog("呼呼收音机用户隐私政策", SessionUtil.getValueString("huhu_private"));
                break;
            case R.id.rl_service:
                GoToWebViewDialog("呼呼收音机服务条款", SessionUtil.getValueString("huhu_agreement"));
                break;
            case R.id.text_exit:
                // Set before exitLogin starts, so it stays true even when the logout call fails.
                BaseApp.FROM_LOGIN_ACTIVITY = true;
                exitLogin();
                break;
            case R.id.rl_wx:
                if (SessionUtil.isWxbind()) {
                    unbindWechat();
                } else {
                    grantWX();
                }
                break;

        }
    }

    /**
     * Opens the account logoff page in WebViewActivity; the base address comes from the
     * huhu.server system property and falls back to the built-in default.
     */
    private void cancleAccount() {
        DeviceUuidUtils deviceUuidUtils = new DeviceUuidUtils(BaseApp.context);
        String uuid = deviceUuidUtils.md5UUID();
        // The uuid query parameter is appended only when md5UUID returns a non-empty string;
        // otherwise the bare logoff address is opened.
        if (uuid != null && !uuid.isEmpty() && uuid.length() > 0) {
            String url = System.getProperty("huhu.server", "https://m.radio-site.example/") + "logoff?uuid=" + uuid;
            Intent loginintent = new Intent(this, WebViewActivity.class);
            loginintent.putExtra("url", url);
            loginintent.putExtra("name", "呼呼收音机");
            startActivity(loginintent);
        } else {
            String url = System.getProperty("huhu.server", "https://m.radio-site.example/") + "logoff";
            Intent loginintent = new Intent(this, WebViewActivity.class);
            loginintent.putExtra("url", url);
            loginintent.putExtra("name", "呼呼收音机");
            startActivity(loginintent);
        }
    }

    /**
     * Routes by session state: no bound mobile shows a notice only, a mobile without a stored
     * password opens PwdSetActivity, and a mobile with a password opens CheckMobileActivity.
     */
    private void setPassword() {
        // Checks only for emptiness, unlike the 8-character rule in initPic, so a short non-empty
        // mobile passes this check.
        if (SessionUtil.getLogin_mobile().isEmpty()) {
            //请先绑定手机
            CommonDialogTypeOne dialog = new CommonDialogTypeOne(PersonSetActivity.this, "提示",
                    "请先绑定手机后再设置哦", "", "知道了", true, new CommonDialogTypeOne.DialogListener() {
                @Override
                public void onClick(int status) {

                }
            });
            dialog.showTsDialog();
            return;
        }
        if (SessionUtil.getMobilePassword().isEmpty()) {
            startActivity(new Intent(this, PwdSetActivity.class));
            return;
        }
        Intent mIntent = new Intent(this, CheckMobileActivity.class);
        startActivity(mIntent);


    }

    /**
     * The session is cleared and the screen closed only when memberLogout completes; onException
     * is empty, so a failed logout leaves the user logged in on this screen.
     */
    private void exitLogin() {
        LoginModel model = new LoginModel(this);
        model.memberLogout(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                clearUserInfo();
                finish();
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    private void GoToWebViewDialog(String title, String url) {
        //加载webView
        new CommonDialogTypeWebView(this, title, url).showTsDialog();
    }

    /**
     * Uses the same version comparison as initPic against the stored new_version; an empty stored
     * value is treated as up to date.
     */
    private void checkUpdate() {
        String new_version = SessionUtil.getValueString("new_version");
        if (!new_version.isEmpty()) {
            if (StringUtils.compareVersion(AppUtils.getVersionName(this), new_version) < 0) {
                //检查到更新
                closeShow();
                BaseApp.cache.put("upgrade_time", "");
                DialogModel dialogModel = new DialogModel(PersonSetActivity.this);
                dialogModel.getDialog();

            } else {
                T.showShort(PersonSetActivity.this, "已是最新版本");
            }
        } else {
            T.showShort(PersonSetActivity.this, "已是最新版本");
        }

    }

    /**
     * Shows a fresh loading dialog and dismisses it after 2000 ms; onTick is empty, so the 1000 ms
     * interval has no visible effect.
     */
    public void closeShow() {
        //加载中...
        dialogProgress = new DialogProgress(PersonSetActivity.this);
        String tag = "加载中...";
        dialogProgress.showTsDialog(tag);

        /**
         *关闭加载中的提示框
         */
        if (countDownTimer != null) {//销毁倒计时器
            // Cancelling stops the earlier timer's onFinish from running; the new onFinish
            // dismisses whatever dialogProgress refers to when it fires.
            countDownTimer.cancel();//取消
        }
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dialogProgress.dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * Blanks the per-user session values after logout: strings become empty, flags false and play
     * time 0, while the age id is set to "2" rather than emptied.
     */
    private void clearUserInfo() {
        SessionUtil.setSign("");
        SessionUtil.setIcon("");
        SessionUtil.setNickname("");
        SessionUtil.setSex_id("");
        SessionUtil.setAnchor_Id("");
        SessionUtil.setBirthday("");
        SessionUtil.setLogin_mobile("");
        SessionUtil.setCoin("");
        SessionUtil.setTextGiftCardNum("");
        SessionUtil.setCoupon_count("");
        SessionUtil.setWxbind(false);
        SessionUtil.setOpenid("");
        SessionUtil.setReceivedVip(false);
        SessionUtil.setVIPEndDate("");
        SessionUtil.setIsFissionNew("");
        SessionUtil.setIsFinishPlayTask(false);
        SessionUtil.setPlayTimeSeconds(0);
        SessionUtil.setAgeId("2");
        SessionUtil.setMobilePassword("");
    }

    /**
     * Opens the contact page, built from OkHttpPost.mBaseUrl, in WebViewActivity.
     */
    private void GoToWebView() {
        String url = OkHttpPost.mBaseUrl + "index/helper/contactus.html";
        Intent loginintent = new Intent(this, WebViewActivity.class);
        loginintent.putExtra("url", url);
        loginintent.putExtra("name", "呼呼收音机");
        startActivity(loginintent);
    }

    /**
     * Asks for confirmation first; only status 1 sends the server unbind, and any other status
     * closes the dialog with nothing changed.
     */
    private void unbindWechat() {
        //微信按钮，判断是是否绑定，显示解绑提示
        OkAndCancelDialog tsDialog = new OkAndCancelDialog(PersonSetActivity.this, new OkAndCancelDialog.SelectDialogWhiteDialogListener() {
            @Override
            public void onClick(int status) {
                if (status == 1) {
                    UserModel userModel = new UserModel(PersonSetActivity.this);
                    userModel.unbindWechat(new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent mEvent) {
                            //解绑成功，修改文案和sp
                            SessionUtil.setWxbind(false);
                            text_wx.setText("去绑定");
                        }

                        @Override
                        public void onException(String msg) {

                        }
                    });
                }
            }
        });
        tsDialog.showTsDialog("解绑账号",
                "解绑后，您将无法使用该账号登录此账户，请确认是否解绑？\n");
    }

    /**
     * Same confirm-then-call flow as unbindWechat. On success it clears the stored mobile and
     * hasBindMobile, so the next row tap binds instead of unbinding.
     */
    private void unbindMobile() {
        //手机号按钮，显示解绑提示
        OkAndCancelDialog tsDialog = new OkAndCancelDialog(PersonSetActivity.this, new OkAndCancelDialog.SelectDialogWhiteDialogListener() {
            @Override
            public void onClick(int status) {
                if (status == 1) {
                    UserModel userModel = new UserModel(PersonSetActivity.this);
                    userModel.unbindMobile(new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent mEvent) {
                            SessionUtil.setLogin_mobile("");
                            hasBindMobile = false;
                            // This label differs from the one initPic sets for an unbound mobile;
                            // the next onResume replaces it.
                            getText_mobile_label.setText("手机号：");
                            text_mobile.setText("去绑定");
                        }

                        @Override
                        public void onException(String msg) {

                        }
                    });
                }
            }
        });
        tsDialog.showTsDialog("解绑账号",
                "解绑后，您将无法使用该手机号和密码登录，请确认是否解绑？\n");
    }

    /**
     * Checks the network and whether WeChat is installed, returning early with a message if either
     * check fails, then starts the WeChat login through WXEntryActivity.
     */
    public void grantWX() {
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(PersonSetActivity.this, BaseApp.NetWorkStateNo);
            return;
        }
        if (!WXEntryActivity.isWeixinAvilible(PersonSetActivity.this)) {
            T.showShort(PersonSetActivity.this, "您还未安装微信客户端");
            return;
        }

        WXEntryActivity.login(PersonSetActivity.this, new WXEntryActivity.WXEntryActivityListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                Log.d("onCompletion", "onException: " + mEvent);
                // Only a message of "1" carries the authorization parameters in getmObj1; any
                // other result is ignored with no feedback.
                if (mEvent.getmMsg().equals("1")) {
                    Map<String, String> params = (Map<String, String>) mEvent.getmObj1();

                    //绑定微信登录
                    UserModel userModel = new UserModel(PersonSetActivity.this);
                    userModel.bingWechat(params, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent mEvent) {
                            //绑定成功
                            HashMap<String, Object> returnInfo = (HashMap<String, Object>) mEvent.getmObj1();
                            // A missing wxbind entry counts as "0"; only "1" marks the account
                            // bound, and any other value opens UserDataListActivity without
                            // touching the WeChat row.
                            String type = returnInfo.get("wxbind") == null ? "0" : returnInfo.get("wxbind").toString();
                            if (type.equals("1")) {
                                text_wx.setText("已绑定");
                                SessionUtil.setWxbind(true);
                            } else {
                                //直接进入了编辑页面
                                Intent mRegisterIntent = new Intent(PersonSetActivity.this, UserDataListActivity.class);
                                startActivity(mRegisterIntent);

                            }


                        }

                        @Override
                        public void onException(String msg) {
                            Log.d("onException", "onException: " + msg);
                            // Any bind failure shows BindWechatFailDialog, and its listener
                            // ignores the chosen status.
                            new BindWechatFailDialog(new BindWechatFailDialog.SelectDialogWhiteDialogListener() {
                                @Override
                                public void onClick(int status) {

                                }
                            }).showTsDialog();

                            L.i(msg);
                        }
                    });

                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        initPic();
    }
}
