/*
 * Stand-in for the Huawei push channel of XPush (com.huhu.huawei.push, not served): there is no Huawei
 * push service here, so registering gets no token and no message ever arrives.
 */
package com.huhu.huawei.push;

import android.content.Context;
import android.util.Log;

import com.xuexiang.xpush.core.IPushClient;

public class HuaweiPushClient implements IPushClient {

    @Override
    public void init(Context context) {
    }

    @Override
    public void register() {
        Log.d("HuaweiPushClient", "no Huawei push service: not registered");
    }
}
