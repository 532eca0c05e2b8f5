/*
 * Keeps user and page state in static fields, so every screen reads and writes the same values
 * without passing them around; nothing here synchronizes that access. The nested MyInfoBean holds
 * the account fields with empty-string defaults, and outUserBean resets some of them and records
 * the logout in the ACache. os_version and device_name come from Build when the object is made.
 * The uuid and screen size come from the application context held in BaseApp, so they read as null
 * or 0 until that context is set.
 */
package com.sylario.app.huhu.bean;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.Utils.DeviceUuidUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user of the app, held statically for every screen: myInfoBean holds the account and device
 * fields (sso_id 0 = not logged in), the rest is shared page state (which history list shows, what
 * plays, the themes and banners last loaded).
 */
public class UserBean implements Serializable {

    /**
     * Made when the class loads. outUserBean resets this object's fields instead of replacing it,
     * so any screen holding a reference to it sees the reset.
     */
    public static MyInfoBean myInfoBean = new MyInfoBean();

    /**
     * "history" or "download": which list the history page shows.
     */
    public static String is_history_type = "history";

    /**
     * "list_new" or "list_week": which story list is asked for.
     */
    public static String is_story_list_type = "list_new";

    /**
     * A shared flag that nothing in this class sets or reads.
     */
    public static boolean is_playing = false;

    /**
     * Null until setThemeCateActivity runs; the setter keeps the caller's list object itself, so
     * later changes to that list show here.
     */
    public static ArrayList<ThemeCateBean> themeCateActivity;

    /**
     * Null until setBannerActivity runs; like the theme list, it holds the caller's own list
     * object.
     */
    public static ArrayList<BannerBean> bannerActivity;

    public static void setThemeCateActivity(ArrayList<ThemeCateBean> themeCateActivity) {
        UserBean.themeCateActivity = themeCateActivity;
    }

    /**
     * Null until setAboutBean is called.
     */
    public static AboutBean aboutBean;

    public static void setAboutBean(AboutBean aboutBean) {
        UserBean.aboutBean = aboutBean;
    }

    public static void setBannerActivity(ArrayList<BannerBean> bannerActivity) {
        UserBean.bannerActivity = bannerActivity;
    }

    /**
     * Drops the login on this device: the account fields go back to "not logged in", and the cache
     * remembers that the user logged out.
     */
    public static void outUserBean(Context context) {
        // Only ten fields are reset: userId, userEmail, hashKey, iconName, linkid, birthDayTips,
        // the int flags, the ad addresses and the location keep their values.
        myInfoBean.setSso_id(0);
        myInfoBean.setAvator("");
        myInfoBean.setBirthDay("");
        myInfoBean.setNickName("");
        myInfoBean.setSex_id(0);
        myInfoBean.setScore("");
        myInfoBean.setMobile("");
        myInfoBean.setAddress("");
        myInfoBean.setHuhuno("");
        // Coins go back to the text "0", the field's default, not to an empty string like the
        // other text fields.
        myInfoBean.setHuhucoin("" + 0);
        // ACache keeps its values in files, so unlike the static fields these entries are still
        // there after the process restarts.
        ACache cache = ACache.get(context);
        cache.put("isLogOut", "true");
        // The cache holds huhuno as "0", while the field itself was set to an empty string.
        cache.put("huhuno", "0");
    }

    /**
     * Account and device fields. The device ones (uuid, os, model, screen size) are read from the
     * device when first asked for.
     */
    public static class MyInfoBean implements Serializable {
        private int sso_id;
        /**
         * No initial value: getUuId fills it on first use and then keeps it for the life of this
         * object.
         */
        private String uuId;
        private String userId = "";
        private String userEmail = "";
        private String nickName = "";
        private String mobile = "";
        private String address = "";
        private String avator = "";
        private String birthDay = "";
        private String birthDayTips = "";
        private String huhuno = "";
        private String huhucoin = "0";
        private String hashKey = "";
        private String iconName = "";
        private String linkid = "";
        private String score = "";
        /**
         * Public as well as behind getSex_id and setSex_id, so callers can also change it
         * directly.
         */
        public int sex_id;
        private int is_4g;
        private int is_jumpad;
        private int is_push;
        private String start_ad_url = "";
        private String start_ad_urlgo = "";
        private String lat = "";
        private String lng = "";
        private String shop_md5 = "";
        /**
         * Fixed at "android"; there is no setter.
         */
        private String os = "android";
        /**
         * Taken from Build when this object is made; setOs_version and setDevice_name can
         * overwrite them afterwards.
         */
        private String os_version = Build.VERSION.RELEASE;
        private String device_name = Build.MODEL;
        /**
         * Kept as text with the default "0".
         */
        private String maxwaitsecondsforupload = "0";

        public int getSso_id() {
            return sso_id;
        }

        public void setSso_id(int sso_id) {
            this.sso_id = sso_id;
        }

        public String getUuId() {
            // Computed only once a context exists: called before BaseApp.context is set, it
            // returns null and tries again on the next call; after that the stored value is
            // returned without recomputing.
            if (uuId == null && BaseApp.context != null) {
                uuId = new DeviceUuidUtils(BaseApp.context).md5UUID();
            }
            return uuId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getBirthDayTips() {
            return birthDayTips;
        }

        public void setBirthDayTips(String birthDayTips) {
            this.birthDayTips = birthDayTips;
        }

        public String getHuhuno() {
            return huhuno;
        }

        public void setHuhuno(String huhuno) {
            this.huhuno = huhuno;
        }

        public String getHuhucoin() {
            return huhucoin;
        }

        public void setHuhucoin(String huhucoin) {
            this.huhucoin = huhucoin;
        }

        public void setHashKey(String hashKey) {
            this.hashKey = hashKey;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getLinkid() {
            return linkid;
        }

        public void setLinkid(String linkid) {
            this.linkid = linkid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getSex_id() {
            return sex_id;
        }

        public void setSex_id(int sex_id) {
            this.sex_id = sex_id;
        }

        public int getIs_4g() {
            return is_4g;
        }

        public void setIs_4g(int is_4g) {
            this.is_4g = is_4g;
        }

        public int getIs_jumpad() {
            return is_jumpad;
        }

        public void setIs_jumpad(int is_jumpad) {
            this.is_jumpad = is_jumpad;
        }

        public int getIs_push() {
            return is_push;
        }

        public void setIs_push(int is_push) {
            this.is_push = is_push;
        }

        public void setStart_ad_url(String start_ad_url) {
            this.start_ad_url = start_ad_url;
        }

        public void setStart_ad_urlgo(String start_ad_urlgo) {
            this.start_ad_urlgo = start_ad_urlgo;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setShop_md5(String shop_md5) {
            this.shop_md5 = shop_md5;
        }

        public String getOs() {
            return os;
        }

        public String getOs_version() {
            return os_version;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public int getScreen_w() {
            // Returns 0 while there is no application context. Nothing is cached, so each call
            // reads the current display metrics, looking them up twice.
            return metrics() == null ? 0 : metrics().widthPixels;
        }

        public int getScreen_h() {
            return metrics() == null ? 0 : metrics().heightPixels;
        }

        /**
         * Shared by both screen-size getters; returns null instead of failing when BaseApp.context
         * is unset.
         */
        private static DisplayMetrics metrics() {
            return BaseApp.context == null ? null : BaseApp.context.getResources().getDisplayMetrics();
        }

        public String getMaxwaitsecondsforupload() {
            return maxwaitsecondsforupload;
        }

        public void setMaxwaitsecondsforupload(String maxwaitsecondsforupload) {
            this.maxwaitsecondsforupload = maxwaitsecondsforupload;
        }
    }
}
