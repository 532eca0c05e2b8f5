/*
 * Drives the startup screen: it logs an app-start statistic, loads the startup configuration,
 * copies its values into SessionUtil, and, when accredit is true, shows the start image and moves
 * on. The steps are chained through asynchronous callbacks. loadStart continues to
 * checkUuidIsLogin when a sign is stored, or to initHomeData otherwise. checkUuidIsLogin ends in
 * initHomeData in every branch, and its success hands control to the view through initMainTime. If
 * the configuration or the home index fails to load, HomeActivity is opened and the current screen
 * finished, so the context must be an Activity implementing ActMainView.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AppStartModel;
import com.sylario.app.huhu.mvp.model.HomeModel;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.view.ActMainView;

import java.util.HashMap;
import java.util.Map;

public class ActMainPresenter extends BasePresenter<ActMainView> {

    private Context context;
    private ActMainView view;

    public ActMainPresenter(Context context) {
        this.context = context;
        this.view = (ActMainView) context;
    }

    public void onCreate(boolean accredit) {
        view.initMainLogo();

        // Both callbacks are empty, so the statistic's outcome is ignored and never holds up
        // startup.
        new StatisticsModel(context).postAdvertisement("app_startup", "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String error) {

            }
        });

        new AppStartModel(context).loadStart(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                Map<String, Object> homeMap = (Map<String, Object>) event.getmObj1();
                // A null configuration ends the callback here, with no image, no further request
                // and no navigation.
                if (homeMap == null) return;

                if (homeMap.containsKey("youzanurl")) {
                    SessionUtil.setYouzanurl(homeMap.get("youzanurl"));
                }

                // All these keys share one try block, so one missing key throws on toString and
                // skips every later line; if shareConfig is absent, shareadData, centeradData,
                // play_next, the egg settings and wxbind are not stored.
                try {
                    SessionUtil.setEggConfig(homeMap.get("eggConfig").toString());
                    SessionUtil.setShareConfig(homeMap.get("shareConfig").toString());
                    SessionUtil.setShareadData(homeMap.get("shareadData").toString());
                    SessionUtil.setCenteradData(homeMap.get("centeradData").toString());
                    SessionUtil.setPlay_Next(homeMap.get("play_next").toString());

                    //判断是否启用任务任务模式
                    HashMap<String, Object> eggMap = SessionUtil.getEggConfig();
                    // eggMap is read back from SessionUtil after eggConfig was stored above; a
                    // non-numeric egg time throws NumberFormatException, which skips the status
                    // and wxbind steps.
                    SessionUtil.setEgg_Time1(Integer.parseInt(eggMap.get("egg_time1").toString()));
                    SessionUtil.setEgg_Time2(Integer.parseInt(eggMap.get("egg_time2").toString()));
                    // Only the exact status "1" turns the mode on; "0", any other value, or a
                    // missing status (which throws) leaves it off or unset.
                    if (eggMap.get("status").toString().equals("1")) {
                        SessionUtil.setIsEggConfig(true);
                    } else {
                        SessionUtil.setIsEggConfig(false);
                    }

                    //微信是否绑定
                    SessionUtil.setWxbind(Boolean.valueOf(homeMap.get("wxbind").toString().equals("1")));

                } catch (Exception ex) {
                    L.e(ex.getMessage());
                }

                // These optional fields fall back to "" when absent, so unlike the block above a
                // missing key here cannot throw.
                String opentype = homeMap.get("opentype") != null ? homeMap.get("opentype").toString() : "";
                String openvar = homeMap.get("openvar") != null ? homeMap.get("openvar").toString() : "";
                String ispresent = homeMap.get("ispresent") != null ? homeMap.get("ispresent").toString() : "";

                String label = homeMap.get("label") != null ? homeMap.get("label").toString() : "";
                String group_label = homeMap.get("group_label") != null ? homeMap.get("group_label").toString() : "";
                String islogin = homeMap.get("islogin") != null ? homeMap.get("islogin").toString() : "";

                // When accredit is false the configuration is still stored, but no image is shown
                // and no login check or home load follows.
                if (accredit) {
                    String start_Link = null;
                    // A start_link that is missing or empty is treated the same way, and the view
                    // receives null in place of a link.
                    if (homeMap.containsKey("start_link") && !homeMap.get("start_link").toString().equals("") && homeMap.get("start_link").toString().length() > 0) {
                        start_Link = homeMap.get("start_link").toString();
                        view.initMainImage(start_Link, opentype, openvar, ispresent, label, group_label, islogin);
                    } else {
                        view.initMainImage(null, opentype, openvar, ispresent, label, group_label, islogin);
                    }
                    // A non-empty sign sends the flow through the server login check first; an
                    // empty sign goes straight to loading home data.
                    if (!BaseApp.getSign().isEmpty()) {
                        checkUuidIsLogin();
                    } else {
                        initHomeData();
                    }
                }
            }

            @Override
            public void onException(String error) {
                // When the startup configuration cannot be loaded, the flow skips ahead to
                // HomeActivity and closes this screen.
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Asks the server about the stored login: only a uuidislogin value of "0" clears the session
     * and sets LOGOUT_DIALOG_SHOW. Any other value, a null map or an error goes straight on, and
     * home data is loaded in every case.
     */
    private void checkUuidIsLogin() {
        new LoginModel(context).checkUuidIsLogin(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                Map<String, Object> homeMap = (Map<String, Object>) event.getmObj1();
                if (homeMap != null) {
                    String uuidislogin = homeMap.get("uuidislogin") == null ? "" : homeMap.get("uuidislogin").toString();
                    if (uuidislogin.equals("0")) {
                        clearUserInfo();
                        BaseApp.LOGOUT_DIALOG_SHOW = true;
                    }
                }
                initHomeData();
            }

            @Override
            public void onException(String error) {
                initHomeData();
            }
        });
    }

    /**
     * Loads the home index for the stored age id; on success the view decides the next step
     * through initMainTime, while a failure opens HomeActivity directly.
     */
    private void initHomeData() {
        new HomeModel(context).loadHomeIndex(SessionUtil.getAgeId(), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                view.initMainTime();
            }

            @Override
            public void onException(String error) {
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Resets the user fields in SessionUtil to "", false or 0, except the age id, which goes back
     * to "2" rather than empty.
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
}
