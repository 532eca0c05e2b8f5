/*
 * Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp, not served): makes the okhttp3 request
 * (a url-encoded form, or a multipart form when files were added), enqueues it on the client given to
 * OkHttpUtils.initClient and delivers the outcome to the Callback on the Android main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {

    /** No caller gives its requests an id, so every callback gets this one. */
    private static final int REQUEST_ID = 0;

    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final List<PostFormBuilder.FileInput> files;
    private Call call;
    private boolean canceled;

    public RequestCall(String url, Object tag, Map<String, String> params, List<PostFormBuilder.FileInput> files) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.files = files;
    }

    /**
     * Sends the request. A url okhttp3 cannot parse throws IllegalArgumentException here.
     */
    public <T> void execute(final Callback<T> callback) {
        // Unlike okhttputils, whose execute calls the callback's onBefore on the main thread first
        // and onAfter once the outcome has been delivered, this stub calls neither; the callback
        // hears only onError or onResponse.
        Request.Builder builder = new Request.Builder().url(url).post(buildBody());
        if (tag != null) {
            builder.tag(tag);
        }
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        synchronized (this) {
            call = utils.getOkHttpClient().newCall(builder.build());
            if (canceled) {
                call.cancel();
            }
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(utils, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(utils, callback, call, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, call, new IOException("HTTP " + response.code() + " from " + call.request().url()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, REQUEST_ID);
                    utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, REQUEST_ID);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Cancels this call if it was sent; a call not sent yet will be cancelled as soon as it is.
     */
    public synchronized void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    private RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (PostFormBuilder.FileInput input : files) {
            String contentType = URLConnection.guessContentTypeFromName(input.filename);
            MediaType mediaType = MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
            multipart.addFormDataPart(input.key, input.filename, RequestBody.create(mediaType, input.file));
        }
        return multipart.build();
    }

    private static void deliverError(OkHttpUtils utils, final Callback<?> callback, final Call call, final Exception e) {
        utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, REQUEST_ID);
            }
        });
    }
}
