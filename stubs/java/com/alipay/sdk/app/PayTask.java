/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served): there is no Alipay here,
 * so every payment answers unpaid: resultStatus "4000" (payment failed), with no result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo the signed order from the server
     * @param isShowPayLoading whether Alipay shows its loading view
     * @return resultStatus, result and memo, as Alipay answers
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用");
        return result;
    }
}
