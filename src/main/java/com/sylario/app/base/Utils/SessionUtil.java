/*
 * Keeps the logged-in user's profile, server-sent configuration and local flags in
 * SharedPreferences through SPUtils, with every helper using BaseApp.context. Public getters and
 * setters are thin wrappers over private typed helpers, and each getter reads the key its setter
 * writes. A few keys add a caller-supplied suffix so one method serves many ids. Settings that
 * arrive as JSON are saved as raw text and parsed again on every read, so callers get a fresh map
 * or list each time and must call the setter to persist a change.
 */
package com.sylario.app.base.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户会话与本地配置
 * 每个get/set对存取同一个键（键名取自方法名），通过SPUtils保存在SharedPreferences里。
 * 登录标识sign与BaseApp.getSign()共用SPUtils里的"sign"。
 * 服务端下发的配置以JSON文本保存，取出时解析为HashMap/ArrayList，没有或无法解析时为null。
 */
public class SessionUtil {

    private SessionUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The cast holds because a String default makes SPUtils read with getString; a key once saved
     * with another type would make that read throw.
     */
    private static String getString(String key, String defValue) {
        return (String) SPUtils.getParam(BaseApp.context, key, defValue);
    }

    /**
     * null is stored as "", so string getters never see null and an empty value reads the same as
     * a cleared one.
     */
    private static void putString(String key, String value) {
        SPUtils.setParam(BaseApp.context, key, value == null ? "" : value);
    }

    /**
     * The primitive default is boxed to Boolean so SPUtils picks getBoolean, and the result is
     * unboxed on return.
     */
    private static boolean getBoolean(String key, boolean defValue) {
        return (Boolean) SPUtils.getParam(BaseApp.context, key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        SPUtils.setParam(BaseApp.context, key, value);
    }

    /**
     * Same pattern as getBoolean: the boxed int default selects getInt.
     */
    private static int getInt(String key, int defValue) {
        return (Integer) SPUtils.getParam(BaseApp.context, key, defValue);
    }

    private static void putInt(String key, int value) {
        SPUtils.setParam(BaseApp.context, key, value);
    }

    /**
     * The long default boxes to Long and selects getLong, so a key written through putInt would
     * not read back here.
     */
    private static long getLong(String key, long defValue) {
        return (Long) SPUtils.getParam(BaseApp.context, key, defValue);
    }

    private static void putLong(String key, long value) {
        SPUtils.setParam(BaseApp.context, key, value);
    }

    /**
     * 保存的JSON对象文本解析为HashMap，空或无法解析时为null
     */
    private static HashMap<String, Object> getMap(String key) {
        // Only the exact text "[]" is filtered out before parsing. Every other text, including the
        // empty default, is handed to StringUtils.getMapForJson.
        String json = getString(key, "");
        if (json.equals("[]")) return null;
        return StringUtils.getMapForJson(json);
    }

    /**
     * 保存的JSON数组文本解析为ArrayList，空或无法解析时为null
     */
    private static ArrayList<HashMap<String, Object>> getList(String key) {
        String json = getString(key, "");
        // An empty value means nothing was saved, and null is returned without parsing.
        if (json.isEmpty()) return null;
        try {
            // The anonymous TypeReference subclass keeps the generic type, so fastjson builds an
            // ArrayList of HashMaps rather than generic JSON objects.
            return JSON.parseObject(json, new TypeReference<ArrayList<HashMap<String, Object>>>() {
            });
        } catch (Exception e) {
            // Malformed JSON is logged and reported as null, the same as an empty value.
            L.e(e.getMessage());
            return null;
        }
    }

    /*********************************** 通用键值 ***********************************/

    public static void setValueString(String key, String value) {
        // The prefix keeps these caller-chosen keys apart from the fixed keys below and separates
        // them by type. Key "a" lands under "ValueString_a", while setValueInteger("a", 1) uses
        // "ValueInteger_a".
        putString("ValueString_" + key, value);
    }

    public static String getValueString(String key) {
        return getString("ValueString_" + key, "");
    }

    public static void setValueInteger(String key, long value) {
        // The long is cast to int before saving, so only int-range values round-trip: 3000000000
        // is stored and read back as -1294967296.
        putInt("ValueInteger_" + key, (int) value);
    }

    public static int getValueInteger(String key) {
        // A key that was never written reads as 0.
        return getInt("ValueInteger_" + key, 0);
    }

    public static void setValueLong(String key, long value) {
        putLong("ValueLong_" + key, value);
    }

    public static long getValueLong(String key) {
        return getLong("ValueLong_" + key, 0);
    }

    /*********************************** 登录与用户信息 ***********************************/

    /**
     * 登录标识，与BaseApp.getSign()读取的是同一个值
     */
    public static void setSign(String sign) {
        // Saving "" or null clears the login, because isLogin only checks for a non-empty value.
        putString("sign", sign);
    }

    public static String getSign() {
        return getString("sign", "");
    }

    /**
     * Login is judged only by a non-empty sign; no other stored field is consulted.
     */
    public static boolean isLogin() {
        return !getSign().isEmpty();
    }

    public static void setLoginType(String loginType) {
        putString("LoginType", loginType);
    }

    public static String getLoginType() {
        return getString("LoginType", "");
    }

    public static void setNickname(String nickname) {
        putString("Nickname", nickname);
    }

    public static String getNickname() {
        return getString("Nickname", "");
    }

    public static void setIcon(String icon) {
        putString("Icon", icon);
    }

    public static String getIcon() {
        return getString("Icon", "");
    }

    public static void setSex_id(String sex_id) {
        putString("Sex_id", sex_id);
    }

    public static String getSex_id() {
        return getString("Sex_id", "");
    }

    public static void setBirthday(String birthday) {
        putString("Birthday", birthday);
    }

    public static String getBirthday() {
        return getString("Birthday", "");
    }

    /**
     * 年龄段："1"婴幼儿，"2"儿童，"3"少年；没有设置时为"2"
     */
    public static void setAgeId(String ageId) {
        putString("AgeId", ageId);
    }

    public static String getAgeId() {
        // Saving null stores "", which then reads back as "" rather than the "2" default.
        return getString("AgeId", "2");
    }

    public static void setLogin_mobile(String login_mobile) {
        putString("Login_mobile", login_mobile);
    }

    public static String getLogin_mobile() {
        return getString("Login_mobile", "");
    }

    public static void setMobilePassword(String password) {
        putString("MobilePassword", password);
    }

    public static String getMobilePassword() {
        return getString("MobilePassword", "");
    }

    public static void setOpenid(String openid) {
        putString("Openid", openid);
    }

    public static String getOpenid() {
        return getString("Openid", "");
    }

    public static void setWxbind(boolean wxbind) {
        putBoolean("Wxbind", wxbind);
    }

    public static boolean isWxbind() {
        return getBoolean("Wxbind", false);
    }

    public static void setAnchor_Id(String anchor_id) {
        putString("Anchor_Id", anchor_id);
    }

    public static String getAnchor_Id() {
        return getString("Anchor_Id", "");
    }

    public static void setAnchor_url(String anchor_url) {
        putString("Anchor_url", anchor_url);
    }

    public static String getAnchor_url() {
        return getString("Anchor_url", "");
    }

    public static void setCoin(String coin) {
        putString("Coin", coin);
    }

    public static void setCoupon_count(String coupon_count) {
        putString("Coupon_count", coupon_count);
    }

    public static void setTextGiftCardNum(String giftCardNum) {
        putString("TextGiftCardNum", giftCardNum);
    }

    public static void setUnread_num(String unread_num) {
        putString("Unread_num", unread_num);
    }

    public static void setInvite_url(String invite_url) {
        putString("Invite_url", invite_url);
    }

    public static void setIsFissionNew(String isFissionNew) {
        putString("IsFissionNew", isFissionNew);
    }

    public static void setis_get_egg(boolean is_get_egg) {
        putBoolean("is_get_egg", is_get_egg);
    }

    /**
     * SharedPreferences keys are case-sensitive, so "is_get_egg" must be spelled exactly as here
     * wherever it is read.
     */
    public static boolean getis_get_egg() {
        return getBoolean("is_get_egg", false);
    }

    public static void setNewcomergift(boolean newcomergift) {
        putBoolean("Newcomergift", newcomergift);
    }

    public static void setReceivedVip(boolean receivedVip) {
        putBoolean("ReceivedVip", receivedVip);
    }

    /**
     * 用户账号信息（JSON）
     */
    public static void setUserAccountMap(String json) {
        putString("UserAccountMap", json);
    }

    public static HashMap<String, Object> getUserAccountMap() {
        // Parsed afresh on each call from the text saved by setUserAccountMap.
        return getMap("UserAccountMap");
    }

    /*********************************** 会员 ***********************************/

    /**
     * 服务端下发的myvip，大于0为会员
     */
    public static void setMyVip(int myvip) {
        putInt("MyVip", myvip);
    }

    /**
     * 已登录且myvip大于0才是会员，退出登录后不再按会员处理
     */
    public static boolean isVIP() {
        // Both conditions are needed: with MyVip 3 saved but an empty sign the result is false,
        // and a logged-in user with MyVip 0 is not a member.
        return isLogin() && getInt("MyVip", 0) > 0;
    }

    public static void setVIPEndDate(String vipEndDate) {
        putString("VIPEndDate", vipEndDate);
    }

    public static String getVIPEndDate() {
        return getString("VIPEndDate", "");
    }

    /**
     * 会员列表广告（JSON）
     */
    public static void setVIPListAd(String json) {
        putString("VIPListAd", json);
    }

    public static HashMap<String, Object> getVIPListAd() {
        return getMap("VIPListAd");
    }

    public static void setVIPRuleUrl(String vipRuleUrl) {
        putString("VIPRuleUrl", vipRuleUrl);
    }

    public static String getVIPRuleUrl() {
        return getString("VIPRuleUrl", "");
    }

    public static void setExchangeNote(String exchangeNote) {
        putString("ExchangeNote", exchangeNote);
    }

    public static String getExchangeNote() {
        return getString("ExchangeNote", "");
    }

    public static void setVipUrl(Object vipUrl) {
        // Accepts any object and stores its toString; null becomes "" rather than the text "null".
        putString("VipUrl", vipUrl == null ? "" : vipUrl.toString());
    }

    public static void setVipShareMapUrl(String url) {
        putString("VipShareMapUrl", url);
    }

    public static void setIsVipInviteOn(boolean isVipInviteOn) {
        putBoolean("IsVipInviteOn", isVipInviteOn);
    }

    public static void setRate(boolean rate) {
        putBoolean("Rate", rate);
    }

    public static boolean getRate() {
        return getBoolean("Rate", false);
    }

    /*********************************** 启动配置 ***********************************/

    public static void setFirstStart(boolean firstStart) {
        putBoolean("FirstStart", firstStart);
    }

    public static boolean isFirstStart() {
        // Defaults to true, so a fresh install reports a first start until setFirstStart(false) is
        // saved.
        return getBoolean("FirstStart", true);
    }

    public static void setIsFirstPlayer(boolean isFirstPlayer) {
        putBoolean("IsFirstPlayer", isFirstPlayer);
    }

    public static void setIsFirstLaunchWithGift(boolean isFirstLaunchWithGift) {
        putBoolean("IsFirstLaunchWithGift", isFirstLaunchWithGift);
    }

    public static boolean getIsFirstLaunchWithGift() {
        // Defaults to false, unlike isFirstStart, so the gift flag is off on a fresh install.
        return getBoolean("IsFirstLaunchWithGift", false);
    }

    public static void setIsNeedRFC(boolean isNeedRFC) {
        putBoolean("IsNeedRFC", isNeedRFC);
    }

    public static void setYouzanurl(Object youzanurl) {
        // Same conversion as setVipUrl: toString for any object, "" for null.
        putString("Youzanurl", youzanurl == null ? "" : youzanurl.toString());
    }

    public static void setHhxbName(String hhxbName) {
        putString("HhxbName", hhxbName);
    }

    public static void setCheckPushOn(String checkPushOn) {
        putString("CheckPushOn", checkPushOn);
    }

    public static String getCheckPushOn() {
        // Defaults to "0" rather than "" when nothing has been saved.
        return getString("CheckPushOn", "0");
    }

    public static void setPlay_Next(String play_next) {
        putString("Play_Next", play_next);
    }

    public static void setIsShowSpellOrder(boolean isShowSpellOrder) {
        putBoolean("IsShowSpellOrder", isShowSpellOrder);
    }

    public static boolean getIsShowSpellOrder() {
        return getBoolean("IsShowSpellOrder", false);
    }

    public static void setNewcomergiftConfigStatus(String status) {
        putString("NewcomergiftConfigStatus", status);
    }

    public static String getNewcomergiftConfigStatus() {
        return getString("NewcomergiftConfigStatus", "");
    }

    /**
     * 新用户免费专辑列表（JSON）
     */
    public static void setNewUserCateList(String json) {
        putString("NewUserCateList", json);
    }

    /**
     * 分享配置（JSON）
     */
    public static void setShareConfig(String json) {
        putString("ShareConfig", json);
    }

    public static HashMap<String, Object> getShareConfig() {
        return getMap("ShareConfig");
    }

    /**
     * 分享弹框的文案（JSON，name为标题，detail为内容）
     */
    public static void setShareadData(String json) {
        putString("ShareadData", json);
    }

    public static String getShareCommonDialogStartName() {
        // Reparses the saved JSON on each call. A missing map, or a missing or null "name" entry,
        // gives ""; any other value is returned through toString.
        HashMap<String, Object> shareadData = getMap("ShareadData");
        if (shareadData == null || shareadData.get("name") == null) return "";
        return shareadData.get("name").toString();
    }

    public static String getShareCommonDialogStartDetail() {
        // Same lookup as the title, on the "detail" entry.
        HashMap<String, Object> shareadData = getMap("ShareadData");
        if (shareadData == null || shareadData.get("detail") == null) return "";
        return shareadData.get("detail").toString();
    }

    /**
     * 个人中心广告（JSON）
     */
    public static void setCenteradData(String json) {
        putString("CenteradData", json);
    }

    public static HashMap<String, Object> getCenteradData() {
        return getMap("CenteradData");
    }

    /**
     * 首页扭蛋入口（JSON）
     */
    public static void setTwistedEggConfig(String json) {
        putString("TwistedEggConfig", json);
    }

    public static HashMap<String, Object> getTwistedEggConfig() {
        return getMap("TwistedEggConfig");
    }

    /**
     * 互动视频扭蛋入口：首页下发的扭蛋入口（JSON）
     */
    public static HashMap<String, Object> getInteractiveVideoEggConfig() {
        // Reads the same "TwistedEggConfig" key as getTwistedEggConfig, so both return equal maps
        // and nothing writes a separate value for this one.
        return getTwistedEggConfig();
    }

    /**
     * 首页续费推广（JSON）
     */
    public static void setHomeUserRenew(String json) {
        putString("HomeUserRenew", json);
    }

    public static HashMap<String, Object> getHomeUserRenew() {
        return getMap("HomeUserRenew");
    }

    public static void setHintKeyWord(String keyword) {
        putString("HintKeyWord", keyword);
    }

    public static String getHintKeyWord() {
        return getString("HintKeyWord", "");
    }

    /*********************************** 扭蛋与收听任务 ***********************************/

    /**
     * 扭蛋配置（JSON）
     */
    public static void setEggConfig(String json) {
        // Stored as raw text; getEggConfig parses it on each read.
        putString("EggConfig", json);
    }

    public static HashMap<String, Object> getEggConfig() {
        return getMap("EggConfig");
    }

    public static void setEgg_Time1(int time) {
        // Stored as an int, under a key separate from Egg_Time2.
        putInt("Egg_Time1", time);
    }

    public static void setEgg_Time2(int time) {
        putInt("Egg_Time2", time);
    }

    public static void setIsEggConfig(boolean isEggConfig) {
        putBoolean("IsEggConfig", isEggConfig);
    }

    /**
     * 每日收听任务需要的秒数
     */
    public static void setPlayMinutesToSeconds(int seconds) {
        putInt("PlayMinutesToSeconds", seconds);
    }

    /**
     * Reads 0 until a target has been saved.
     */
    public static int getPlayMinutesToSeconds() {
        return getInt("PlayMinutesToSeconds", 0);
    }

    /**
     * 今天已收听的秒数
     */
    public static void setPlayTimeSeconds(int seconds) {
        // Overwrites the previous value instead of adding to it, so the caller passes the running
        // total.
        putInt("PlayTimeSeconds", seconds);
    }

    public static int getPlayTimeSeconds() {
        // Nothing in this class resets the count when the day changes.
        return getInt("PlayTimeSeconds", 0);
    }

    public static void setIsFinishPlayTask(boolean isFinishPlayTask) {
        putBoolean("IsFinishPlayTask", isFinishPlayTask);
    }

    public static boolean getIsFinishPlayTask() {
        return getBoolean("IsFinishPlayTask", false);
    }

    /**
     * 记录今天的日期
     */
    public static void setToday() {
        // Stores whatever StringUtils.getCurrentDate returns now. getIsToday compares against the
        // same function, so both sides use the same format.
        putString("Today", StringUtils.getCurrentDate());
    }

    /**
     * 记录的日期是否是今天
     */
    public static boolean getIsToday() {
        // Plain string equality, so a date saved on any earlier day reads as false.
        return StringUtils.getCurrentDate().equals(getString("Today", ""));
    }

    /**
     * 开始播放的时间（毫秒）
     */
    public static void setStartTimeLong(long time) {
        putLong("StartTimeLong", time);
    }

    public static long getStartTimeLong() {
        // A key that was never written reads as 0.
        return getLong("StartTimeLong", 0);
    }

    /*********************************** 播放与分享 ***********************************/

    /**
     * 专辑的片头已播放过
     */
    public static void setIsBoardcastPlayed(String cateId) {
        // The album id is part of the key, so each album keeps its own flag; only true is ever
        // written here.
        putBoolean("IsBoardcastPlayed_" + cateId, true);
    }

    public static boolean getIsBoardcastPlayed(String cateId) {
        return getBoolean("IsBoardcastPlayed_" + cateId, false);
    }

    /**
     * 今天已点击过，今天不再显示"新"标识
     */
    public static void setIsTodayShowNew(String id) {
        // Stores the click date for each id. The reader compares this value with today's date and
        // does not only check whether the key exists.
        putString("IsTodayShowNew_" + id, StringUtils.getCurrentDate());
    }

    public static boolean getIsTodayShowNew(String id) {
        // Returns true, meaning show the mark, whenever the date saved for this id differs from
        // today's, so a mark clicked yesterday appears again today.
        return !StringUtils.getCurrentDate().equals(getString("IsTodayShowNew_" + id, ""));
    }

    public static void setGif_collection_toast(boolean show) {
        putBoolean("Gif_collection_toast", show);
    }

    public static boolean getGif_collection_toast() {
        // Defaults to true: the toast counts as on until false is saved.
        return getBoolean("Gif_collection_toast", true);
    }

    public static void setShareCateId(String cateId) {
        putString("ShareCateId", cateId);
    }

    public static String getShareCateId() {
        return getString("ShareCateId", "");
    }

    public static void setShareStoryId(String storyId) {
        putString("ShareStoryId", storyId);
    }

    public static String getShareStoryId() {
        return getString("ShareStoryId", "");
    }

    public static void setWXMiniUserName(String userName) {
        putString("WXMiniUserName", userName);
    }

    public static String getWXMiniUserName() {
        return getString("WXMiniUserName", "");
    }

    /*********************************** 搜索 ***********************************/

    /**
     * 搜索结果的专辑列表（JSON）
     */
    public static void setClassCateList(String json) {
        putString("ClassCateList", json);
    }

    public static ArrayList<HashMap<String, Object>> getClassCateList() {
        // Parsed on each call; null when nothing is saved or the text is not valid JSON for the
        // list type.
        return getList("ClassCateList");
    }

    /**
     * 搜索结果的节目列表（JSON）
     */
    public static void setClassStoryList(String json) {
        putString("ClassStoryList", json);
    }

    public static ArrayList<HashMap<String, Object>> getClassStoryList() {
        // Same parsing as getClassCateList, on its own key.
        return getList("ClassStoryList");
    }

    /*********************************** 录音与声音日记 ***********************************/

    public static void setVoiceRecordLocalUrl(String url) {
        putString("VoiceRecordLocalUrl", url);
    }

    public static String getVoiceRecordLocalUrl() {
        return getString("VoiceRecordLocalUrl", "");
    }

    public static void setVoiceDiaryLocalUrl(String url) {
        putString("VoiceDiaryLocalUrl", url);
    }

    public static String getVoiceDiaryLocalUrl() {
        return getString("VoiceDiaryLocalUrl", "");
    }

    public static void setVoiceDiaryRecordDuration(String duration) {
        putString("VoiceDiaryRecordDuration", duration);
    }

    public static String getVoiceDiaryRecordDuration() {
        return getString("VoiceDiaryRecordDuration", "");
    }

    public static void setVoiceDiaryUrl(String url) {
        putString("VoiceDiaryUrl", url);
    }

    public static String getVoiceDiaryUrl() {
        return getString("VoiceDiaryUrl", "");
    }

    public static void setVoiceDiaryRecordBackgroundId(String id) {
        putString("VoiceDiaryRecordBackgroundId", id);
    }

    public static String getVoiceDiaryRecordBackgroundId() {
        return getString("VoiceDiaryRecordBackgroundId", "");
    }

    public static void setVoiceDiaryRecordMedalId(String id) {
        putString("VoiceDiaryRecordMedalId", id);
    }

    public static String getVoiceDiaryRecordMedalId() {
        return getString("VoiceDiaryRecordMedalId", "");
    }

    public static void setVoiceDiaryShareType(String type) {
        putString("VoiceDiaryShareType", type);
    }

    public static String getVoiceDiaryShareType() {
        return getString("VoiceDiaryShareType", "");
    }

    /*********************************** 早安闹钟 ***********************************/

    public static void setMorningCallOpen(boolean open) {
        putBoolean("MorningCallOpen", open);
    }

    public static boolean isMorningCallOpen() {
        return getBoolean("MorningCallOpen", false);
    }

    /**
     * 闹钟时间，格式HH:mm
     */
    public static void setMorningCallTime(String time) {
        // No format check is made; the text is stored as given and reads "" until set.
        putString("MorningCallTime", time);
    }

    public static String getMorningCallTime() {
        return getString("MorningCallTime", "");
    }

    public static void setMorningCallMusicPosition(int position) {
        putInt("MorningCallMusicPosition", position);
    }

    /**
     * Reads 0 until a position has been saved.
     */
    public static int getMorningCallMusicPosition() {
        return getInt("MorningCallMusicPosition", 0);
    }

    /**
     * 重复的星期（JSON，键"0"周一到"6"周日，值是否开启）
     */
    public static void setMorningCallWeekList(String json) {
        // The caller serialises the map to JSON, and getMorningCallWeekList parses it back.
        putString("MorningCallWeekList", json);
    }

    /**
     * 没有设置过时七天都未开启
     */
    public static HashMap<String, Boolean> getMorningCallWeekList() {
        String json = getString("MorningCallWeekList", "");
        if (!json.isEmpty()) {
            try {
                // A parsed map holds only the keys present in the saved JSON, which need not be
                // all seven.
                return JSON.parseObject(json, new TypeReference<HashMap<String, Boolean>>() {
                });
            } catch (Exception e) {
                // A parse failure is logged and falls through to the all-off default rather than
                // returning null.
                L.e(e.getMessage());
            }
        }
        // Built fresh on each call with seven entries, "0" to "6", all false; editing it saves
        // nothing until setMorningCallWeekList is called.
        HashMap<String, Boolean> weekList = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            weekList.put(i + "", false);
        }
        return weekList;
    }

    /**
     * 重复的星期显示文字
     */
    public static void setMorningCallWeekStatus(String status) {
        putString("MorningCallWeekStatus", status);
    }

    public static String getMorningCallWeekStatus() {
        return getString("MorningCallWeekStatus", "");
    }
}
