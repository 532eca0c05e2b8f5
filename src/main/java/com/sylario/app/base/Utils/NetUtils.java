/*
 * Sorts the current connection into three states and maps them to strings for callers.
 * getNetWorkState is the single source: it asks ConnectivityManager for the active network and
 * returns one of the three constants. Every other method is a thin switch or comparison on that
 * result, so each call queries the system afresh.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    //没有网络
    public static final int NETWORK_NONE = -1;
    //移动网络
    public static final int NETWORK_MOBILE = 0;
    //无线网络
    public static final int NETWORK_WIFI = 1;

    private NetUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取网络状态
     *
     * @return -1没有网络，0移动网络，1无线网络（以太网也按1处理）
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service is treated the same as being offline.
        if (connectivityManager == null) return NETWORK_NONE;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return NETWORK_NONE;
        }
        // Only TYPE_MOBILE maps to the mobile state. Every other connected type, such as Wi-Fi or
        // Ethernet, falls through to NETWORK_WIFI.
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        return NETWORK_WIFI;
    }

    /**
     * 获取网络状态名称，用于统计："wifi"、"mobile"、"none"
     */
    public static String getStringNetWorkState(Context context) {
        switch (getNetWorkState(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "mobile";
            // NETWORK_NONE and any unexpected value both report "none".
            default:
                return "none";
        }
    }

    /**
     * 是否连上了网络
     */
    public static boolean isConnected(Context context) {
        return getNetWorkState(context) != NETWORK_NONE;
    }

    /**
     * 连接类型："isMobile"移动网络、"isWifi"无线网络、"none"没有网络
     */
    public static String isMobileOrIsWifi(Context context) {
        switch (getNetWorkState(context)) {
            case NETWORK_MOBILE:
                return "isMobile";
            case NETWORK_WIFI:
                return "isWifi";
            default:
                return "none";
        }
    }

    /**
     * 是否没有网络
     */
    public static boolean isNoNetWork(Context context) {
        return getNetWorkState(context) == NETWORK_NONE;
    }
}
