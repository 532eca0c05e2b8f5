/*
 * Stand-in for the Youzan shop SDK's ShareDataEvent (com.youzan.sdk.web.event, not served): called
 * when a shop page asks the app to share something.
 */
package com.youzan.sdk.web.event;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class ShareDataEvent {
    public abstract void call(IBridgeEnv bridgeEnv, GoodsShareModel data);
}
