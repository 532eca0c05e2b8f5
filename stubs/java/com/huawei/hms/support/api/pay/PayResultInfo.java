/*
 * Stand-in for Huawei HMS's PayResultInfo (com.huawei.hms.support.api, not served): the result of a
 * payment and the signature over it. Only a test that set HMSAgent.Pay.setPaidForTest(true) gets one;
 * that result carries no signature.
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

    private final int returnCode;
    private final String orderID;
    private final String amount;
    private final String requestId;
    private final String time;
    private final String sign;

    public PayResultInfo(int returnCode, String orderID, String amount, String requestId, String time, String sign) {
        this.returnCode = returnCode;
        this.orderID = orderID;
        this.amount = amount;
        this.requestId = requestId;
        this.time = time;
        this.sign = sign;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }
}
