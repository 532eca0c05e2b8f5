/*
 * Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent, not served): there are no Huawei
 * Mobile Services here. Connecting and the update check answer NO_HMS; Huawei ID sign-in answers
 * NOT_SIGNED_IN with no account; a payment answers UNPAID with no result, unless a test has called
 * HMSAgent.Pay.setPaidForTest(true), when it answers 0 with an unsigned result for the request.
 * Every answer reaches its handler on the Android main thread.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HMSAgent {

    /** Answer of connect and checkUpdate: Huawei Mobile Services are not on this device. */
    private static final int NO_HMS = -1;
    /** Answer of Hwid.signIn: no Huawei ID is signed in. */
    private static final int NOT_SIGNED_IN = -2;
    /** Answer of Pay.pay: nothing was paid. */
    private static final int UNPAID = -3;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    public static void init(Application app) {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(NO_HMS);
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(NO_HMS);
            }
        });
    }

    public static final class Hwid {

        private Hwid() {
        }

        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(NOT_SIGNED_IN, null);
                }
            });
        }
    }

    public static final class Pay {

        private static volatile boolean paidForTest;

        private Pay() {
        }

        /**
         * For tests only: true makes the following payments succeed, false (the default) unpaid again.
         */
        public static void setPaidForTest(boolean paid) {
            paidForTest = paid;
        }

        public static void pay(final PayReq request, final PayHandler handler) {
            final boolean paid = paidForTest;
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (!paid) {
                        handler.onResult(UNPAID, null);
                        return;
                    }
                    String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
                    handler.onResult(0, new PayResultInfo(0, request.requestId, request.amount, request.requestId, time, ""));
                }
            });
        }
    }
}
