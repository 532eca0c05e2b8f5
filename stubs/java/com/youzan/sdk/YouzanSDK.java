/*
 * Stand-in for the Youzan shop SDK's YouzanSDK (com.youzan.sdk, not served): there is no Youzan
 * account service here, so registering a user with the shop never succeeds (onFailed, on the main
 * thread): the user is not signed in to the shop. Logging out has nothing to end.
 */
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public class YouzanSDK {

    public static void asyncRegisterUser(YouzanUser user, final OnRegister callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new QueryError("有赞商城不可用，未登录"));
            }
        });
    }

    public static void userLogout(Context context) {
    }
}
