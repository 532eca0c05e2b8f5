/*
 * Runs an HTTP GET on a new thread and passes the body, decoded as UTF-8, to a callback. On a
 * non-200 status or any exception it passes null instead. doGetAsyn starts the thread, and doGet
 * makes the blocking request with 5-second timeouts. The connection is disconnected whether the
 * request succeeds or fails.
 */
package com.sylario.app.base.util;

import com.sylario.app.base.Utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET off the main thread
 */
public class HttpUtils {

    /**
     * The limit applies separately to connecting and to each wait for data, so a slow body isn't
     * capped at 5 seconds in total.
     */
    private static final int TIMEOUT_IN_MILLIONS = 5000;

    public interface CallBack {
        /**
         * The body of the answer, or null when the request failed
         */
        void onRequestComplete(String result);
    }

    private HttpUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Sends the GET on a worker thread; the callback is called on that thread.
     */
    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        // Each call starts its own thread and the callback runs on it, so any UI work must be
        // posted back to the main thread.
        new Thread() {
            public void run() {
                String result = doGet(urlStr);
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }

    private static String doGet(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setRequestMethod("GET");
            // Any status other than 200, including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                L.i("HttpUtils", urlStr + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream is = conn.getInputStream();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                // The body is always decoded as UTF-8, whatever charset the server declares.
                return baos.toString("UTF-8");
            } finally {
                // The inner finally closes the stream even when a read fails; the outer one then
                // disconnects.
                is.close();
            }
        } catch (Exception e) {
            L.i("HttpUtils", urlStr + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
