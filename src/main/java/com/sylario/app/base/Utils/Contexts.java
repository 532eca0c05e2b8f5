/*
 * Holds app-wide constants: data field names and the code values those fields take, type tokens
 * sent for login, sharing and payment, dialog type codes, fixed message texts, and raw sound
 * resources. Everything is a static final field, read directly by other classes.
 */
package com.sylario.app.base.Utils;

import com.sylario.app.huhu.R;

/**
 * 全局常量
 */
public class Contexts {

    /**
     * Because the constructor throws, the class can never be instantiated, even through
     * reflection; only its static fields are used.
     */
    private Contexts() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    //微信开放平台AppID
    public static final String WX_API = "YOUR_WX_APP_ID";

    //节目/专辑数据中的字段名：是否已购买（"1"已购买）
    public static final String IS_BUY = "is_buy";
    //节目/专辑数据中的字段名：收费类型（"0"免费或分享，"1"单独购买，"2"/"3"会员免费）
    public static final String VIP_TYPE = "vip_type";
    //专辑数据中的字段名：会员价
    public static final String VIP_PRICE = "vip_price";

    //登录方式：手机号、微信、华为帐号
    public static final String[] LOGIN_TYPES = {"mobile", "wechat", "huawei"};

    //分享方式：网页链接、小程序、图片
    public static final String[] SHARE_TYPES = {"h5", "mp", "img"};
    //分享类型：新用户邀请
    public static final String SHARE_TYPE_NEW_USER = "21";

    //支付方式：华为支付
    public static final String PAY_METHOD_HUAWEI = "huawei";

    //webp图片地址标识
    public static final String WEBP = ".webp";

    //视频解锁弹框类型
    public static final int VD_TO_SHARE = 1;        //去分享
    public static final int VD_TO_BUY = 2;          //去购买
    public static final int VD_TO_VIP = 3;          //去会员
    public static final int VD_BUY_OR_VIP = 4;      //直接购买或购买VIP
    public static final int VD_BUY_OR_ORDER = 5;    //直接购买或拼单购买
    /**
     * The dialog codes run from 1 to 6 with no value shared, so one int selects exactly one dialog
     * type.
     */
    public static final int VD_VIP_OR_ORDER = 6;    //VIP免费或拼单购买

    //提示文案
    public static final String ERROR_001 = "暂无数据";
    public static final String ERROR_002 = "数据解析异常";
    public static final String ADD_PRAISE = "点赞成功";
    public static final String STORY_NOT_UPPER_SHELF = "该节目已下架";

    //录制声音日记时未选背景音乐显示的名称
    public static final String RECORD_BG_MUSIC_DEFAULT = "无背景音乐";

    //早安闹钟铃声，顺序与铃声列表一致
    public static final int[] music_res = {
            R.raw.morning_call_music_1,
            R.raw.morning_call_music_2,
            R.raw.morning_call_music_3
    };
}
