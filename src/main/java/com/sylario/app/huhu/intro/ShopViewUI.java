package com.sylario.app.huhu.intro;

import com.sylario.app.huhu.youzan.H5ShopMall;

/**
 * The SHOP tab of the oldest version's tab screen: the shop page (H5ShopMall).
 */
public class ShopViewUI extends H5ShopMall {
}
