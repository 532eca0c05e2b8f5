/*
 * Stand-in for the Youzan shop SDK's QueryError (com.youzan.sdk.http.engine, not served): why a shop
 * request failed.
 */
package com.youzan.sdk.http.engine;

public class QueryError {

    private final String msg;

    public QueryError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
