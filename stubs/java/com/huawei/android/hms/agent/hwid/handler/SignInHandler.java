/*
 * Stand-in for the Huawei HMS agent's SignInHandler (com.huawei.android.hms.agent, not served):
 * told the outcome of a Huawei ID sign-in; 0 with an account means signed in.
 */
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {

    void onResult(int rtnCode, SignInHuaweiId signInResult);
}
