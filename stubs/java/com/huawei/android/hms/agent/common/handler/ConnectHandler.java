/*
 * Stand-in for the Huawei HMS agent's ConnectHandler (com.huawei.android.hms.agent, not served):
 * told the outcome of connecting to HMS; 0 means connected.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
