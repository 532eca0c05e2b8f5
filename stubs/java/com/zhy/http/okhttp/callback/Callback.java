/*
 * Stand-in for okhttputils' Callback (com.zhy.http.okhttp, not served): turns an okhttp3 response into
 * the caller's value; RequestCall calls onError or onResponse on the Android main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Reads the answer of a successful response. Runs on the okhttp3 worker thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * The callbacks take the request's id; callers written for the forms without it override those
     * instead, which these hand on to.
     */
    public void onError(Call call, Exception e, int id) {
        onError(call, e);
    }

    public void onResponse(T response, int id) {
        onResponse(response);
    }

    public void onError(Call call, Exception e) {
    }

    public void onResponse(T response) {
    }
}
