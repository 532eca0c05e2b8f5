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

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
