package com.sylario.app.SDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alipay pay thread: the Alipay SDK is not available here, so a payment never
 * completes. start() answers on the main thread with type -1 ("unpaid"); the callers count only
 * type 1 as paid and -2 as cancelled.
 */
public class AlipayThread extends Thread {

    public interface AlipayThreadListener {
        void onClick(int type, String Msg);//1-paid,-1-not paid,-2-cancelled
    }

    private Context context;
    private String orderInfo;
    private AlipayThreadListener listener;

    /**
     * orderInfo is the signed order string the server returned for Alipay.
     */
    public AlipayThread(Context context, String orderInfo, AlipayThreadListener listener) {
        this.context = context;
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(-1, "支付宝支付不可用，订单未支付");
                }
            }
        });
    }
}
