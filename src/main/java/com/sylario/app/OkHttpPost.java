/*
 * Sends form POST requests to the server and adds a shared set of device, version and login fields
 * to each one. A lazily created singleton builds a single OkHttpClient with 20-second timeouts and
 * hands it to OkHttpUtils, and the static send methods then build their requests through
 * OkHttpUtils. Each send method writes the full address to the shared static url and tags its
 * request "ClientPost", which ClientCancel uses to build the call it cancels. The login fields
 * come from BaseApp.getSign and getUser_2, so BaseApp must already be created.
 */
package com.sylario.app;

import android.os.Build;

import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.DeviceUuidUtils;
import com.sylario.app.base.Utils.FileSizeUtil;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ManifestUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

public class OkHttpPost {
    /**
     * Shared by every request and created only once.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Holds the last request address and is overwritten by each send; the no-argument ClientCancel
     * reads it.
     */
    public static String url = "";
    /**
     * The base address comes from the huhu.server system property and falls back to the default
     * when that property is absent.
     */
    public static String mBaseUrl = System.getProperty("huhu.server", "http://h5.app-server.example/");
    public static OkHttpPost appNetPost;

    public static OkHttpPost init() {

        if (appNetPost == null)  //判断对象是否为空
            appNetPost = new OkHttpPost();
        return appNetPost;
    }

    private OkHttpPost() {
        initOkHttpClient();
    }

    public void initOkHttpClient() {
        // The null check means the client is built and handed to OkHttpUtils only once, even if
        // this method is called again.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .build();
            OkHttpUtils.initClient(okHttpClient);
        }
    }

    public static void ClientPost(Map<String, String> params, String baseurl, StringCallback callback) {
        // The relative path is joined as is: a base ending in "/" joined with "api/list" gives
        // base + "api/list", so paths should not start with "/".
        url = mBaseUrl + baseurl;

        L.i("url===============" + url);
        // Sent as a JSON array string of width and height, e.g. "[1080,1920]".
        JSONArray screen_size = new JSONArray();
        screen_size.put(ScreenUtils.getScreenWidth(BaseApp.context));
        screen_size.put(ScreenUtils.getScreenHeight(BaseApp.context));

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("isnewui", "1");
        paramsMap.put("uuid", new DeviceUuidUtils(BaseApp.context).md5UUID());
        paramsMap.put("os", "android");
        paramsMap.put("dev_os_version", Build.VERSION.RELEASE);
        paramsMap.put("device_name", Build.MODEL);
        paramsMap.put("screen_size", screen_size.toString());
        paramsMap.put("os_version", AppUtils.getVersionName(BaseApp.context));
        paramsMap.put("own_version", AppUtils.getVersionCode(BaseApp.context));
        paramsMap.put("channel", ManifestUtils.getMetaData(BaseApp.context, "UMENG_CHANNEL"));
        paramsMap.put("ios_version", "");
        paramsMap.put("country_code", "");
        paramsMap.put("sign", BaseApp.getSign());
        // Cuts the 13-digit millisecond time to its first 10 digits, giving whole seconds:
        // "1234567890123" becomes "1234567890".
        paramsMap.put("timestamp", (System.currentTimeMillis() + "").substring(0, 10));
        // A non-empty sign means the user is logged in; if the decrypted map has no sso_id, the
        // toString call throws.
        if (!BaseApp.getSign().isEmpty()) {
            paramsMap.put("sso_id", BaseApp.getUser_2().get("sso_id").toString());
            paramsMap.put("my_anchor_id", SessionUtil.getAnchor_Id());
        } else {
            paramsMap.put("sso_id", "");
        }
        // Caller parameters are copied last, so they replace any common field with the same key.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsMap.put(entry.getKey(), entry.getValue());
            }
        }

        // The "ClientPost" tag is shared by every send method here; OkHttpUtils delivers the
        // response to the callback.
        OkHttpUtils
                .post()
                .url(url)
                .tag("ClientPost")
                .params(paramsMap)
                .build()
                .execute(callback);
    }

    /**
     * Sends the same common fields plus the file as an "image" part named avator.jpg. Unlike
     * ClientPost, it takes no caller parameters and sends no empty sso_id when the user is logged
     * out.
     */
    public static void ClientPostFile(String baseurl, File file, StringCallback callback) {
        url = mBaseUrl + baseurl;
        L.i("url===============" + url);

        JSONArray screen_size = new JSONArray();
        screen_size.put(ScreenUtils.getScreenWidth(BaseApp.context));
        screen_size.put(ScreenUtils.getScreenHeight(BaseApp.context));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("isnewui", "1");
        paramsMap.put("uuid", new DeviceUuidUtils(BaseApp.context).md5UUID());
        paramsMap.put("os", "android");
        paramsMap.put("dev_os_version", Build.VERSION.RELEASE);
        paramsMap.put("device_name", Build.MODEL);
        paramsMap.put("screen_size", screen_size.toString());
        paramsMap.put("os_version", AppUtils.getVersionName(BaseApp.context));
        paramsMap.put("own_version", AppUtils.getVersionCode(BaseApp.context));
        paramsMap.put("channel", ManifestUtils.getMetaData(BaseApp.context, "UMENG_CHANNEL"));
        paramsMap.put("ios_version", "");
        paramsMap.put("country_code", "");
        paramsMap.put("sign", BaseApp.getSign());
        paramsMap.put("timestamp", (System.currentTimeMillis() + "").substring(0, 10));
        if (!BaseApp.getSign().isEmpty()) {
            paramsMap.put("sso_id", BaseApp.getUser_2().get("sso_id").toString());
            paramsMap.put("my_anchor_id", SessionUtil.getAnchor_Id());
        }
        OkHttpUtils
                .post()
                .addFile("image", "avator.jpg", file)
                .url(url)
                .tag("ClientPost")
                .params(paramsMap)
                .build()
                .execute(callback);
    }

    /**
     * Uploads a recorded audio file under the given file name, in a part whose field name is
     * "application/octet-stream", together with the audio id, file address and length taken from
     * the session.
     */
    public static void ClientPostMediaFile(String baseurl, File file, String name, StringCallback callback) {
        url = mBaseUrl + baseurl;
        L.i("url===============" + url);

        JSONArray screen_size = new JSONArray();
        screen_size.put(ScreenUtils.getScreenWidth(BaseApp.context));
        screen_size.put(ScreenUtils.getScreenHeight(BaseApp.context));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("audio_id", SessionUtil.getValueString("audio_id"));
        paramsMap.put("mp3", SessionUtil.getValueString("audio_file_url"));
        paramsMap.put("second", SessionUtil.getValueString("audio_file_second"));
        paramsMap.put("isnewui", "1");
        paramsMap.put("uuid", new DeviceUuidUtils(BaseApp.context).md5UUID());
        paramsMap.put("os", "android");
        paramsMap.put("dev_os_version", Build.VERSION.RELEASE);
        paramsMap.put("device_name", Build.MODEL);
        paramsMap.put("screen_size", screen_size.toString());
        paramsMap.put("os_version", AppUtils.getVersionName(BaseApp.context));
        paramsMap.put("own_version", AppUtils.getVersionCode(BaseApp.context));
        paramsMap.put("channel", ManifestUtils.getMetaData(BaseApp.context, "UMENG_CHANNEL"));
        paramsMap.put("ios_version", "");
        paramsMap.put("country_code", "");
        // The size comes from the local recording path kept in the session, not from the file
        // argument.
        paramsMap.put("size", FileSizeUtil.getAutoFileOrFilesSize(SessionUtil.getVoiceRecordLocalUrl()));
        paramsMap.put("sign", BaseApp.getSign());
        paramsMap.put("timestamp", (System.currentTimeMillis() + "").substring(0, 10));
        if (!BaseApp.getSign().isEmpty()) {
            paramsMap.put("sso_id", BaseApp.getUser_2().get("sso_id").toString());
            paramsMap.put("my_anchor_id", SessionUtil.getAnchor_Id());
        }
        OkHttpUtils
                .post()
                .addFile("application/octet-stream", name, file)
                .url(url)
                .tag("ClientPost")
                .params(paramsMap)
                .build()
                .execute(callback);
    }

    /**
     * Builds a call for the last used url with the shared tag and cancels it; an
     * IllegalArgumentException raised while building is logged instead of thrown.
     */
    public static void ClientCancel() {
        try {
            RequestCall call = OkHttpUtils.post()
                    .url(url)
                    .tag("ClientPost")
                    .build();
            if (call != null) {
                call.cancel();
            }
        } catch (IllegalArgumentException ie) {
            L.e(ie.getMessage());
        }

    }

    /**
     * Uses the argument as the request address despite its name; nothing is caught here, so build
     * errors reach the caller.
     */
    public static void ClientCancel(String tag) {
        RequestCall call = OkHttpUtils.post()
                .url(tag)
                .tag("ClientPost")
                .build();
        if (call != null) {
            call.cancel();
        }
    }

}
