/*
 * Stand-in for the Huawei HMS agent's PayHandler (com.huawei.android.hms.agent, not served):
 * told the outcome of a payment; 0 with a result means paid.
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {

    void onResult(int retCode, PayResultInfo payInfo);
}
