/*
 * Stand-in for the Youzan shop SDK's OnRegister (com.youzan.sdk.http.engine, not served): how
 * registering a user with the shop ended.
 */
package com.youzan.sdk.http.engine;

public interface OnRegister {
    void onFailed(QueryError error);

    void onSuccess();
}
