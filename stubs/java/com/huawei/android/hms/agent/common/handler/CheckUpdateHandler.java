/*
 * Stand-in for the Huawei HMS agent's CheckUpdateHandler (com.huawei.android.hms.agent, not served):
 * told the outcome of the app-update check; 0 means checked.
 */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {

    void onResult(int rst);
}
