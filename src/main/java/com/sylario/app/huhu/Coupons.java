package com.sylario.app.huhu;

/**
 * One of the user's coupons, as the tab screen keeps them (MainTabActivity.couponList2).
 */
public class Coupons {
}
