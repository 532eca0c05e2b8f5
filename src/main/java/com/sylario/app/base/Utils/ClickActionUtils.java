/*
 * Reports clicks through StatisticsModel and keeps a running click path in the shared
 * BaseApp.CLICK_SB builder.
 */
package com.sylario.app.base.Utils;

import com.sylario.app.BaseApp;
import com.sylario.app.huhu.mvp.model.StatisticsModel;

/**
 * 点击统计
 */
public class ClickActionUtils {

    private ClickActionUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 按统计标识记录一次点击（广告/活动统计）
     *
     * @param operate 统计标识
     */
    public static void clickAction(String operate) {
        if (operate == null || operate.isEmpty()) return;
        new StatisticsModel(BaseApp.context).postAdvertisement(operate, null);
    }

    /**
     * 按编号记录一次点击，并把它接到点击路径BaseApp.CLICK_SB后面一起上报；
     * 路径由页面在流程结束（返回、取消、支付成功）时清空。
     *
     * @param actionId 点击编号
     * @param pageId   页面编号
     */
    public static void newClickAction(String actionId, String pageId) {
        // The comma goes only between entries: page "p2" with action "a1" on an empty path gives
        // "p2_a1", then page "p4" with action "a3" gives "p2_a1,p4_a3". The whole path is sent on
        // each call.
        if (BaseApp.CLICK_SB.length() > 0) {
            BaseApp.CLICK_SB.append(",");
        }
        BaseApp.CLICK_SB.append(pageId).append("_").append(actionId);
        new StatisticsModel(BaseApp.context).postAppHuHu(actionId, BaseApp.CLICK_SB.toString(), null);
    }
}
