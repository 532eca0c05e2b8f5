/*
 * Runs the app's request code, OkHttpPost.ClientPost, against a local JDK HttpServer. The server
 * records each request's path and url-encoded form fields in a queue and answers every request
 * with the same JSON success body. Setup points OkHttpPost.mBaseUrl at that server and re-runs
 * init; teardown stops the server and puts the saved address back. Each test sends through the
 * post helper and checks the fields of the recorded form.
 */
package com.sylario.app;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.net.HttpURLConnection;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fields OkHttpPost.ClientPost sends with every request, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpPostTest {

    private HttpServer server;
    private String appBaseUrl;
    /**
     * Filled on the server's handler thread and drained by the test thread, so a blocking queue
     * carries each form across threads.
     */
    private final BlockingQueue<Map<String, String>> forms = new LinkedBlockingQueue<>();

    @Before
    public void listen() throws Exception {
        // The app reads its address once; with the stand-in's set, the tests after this one find it again.
        AppHost.startServer();
        // Port 0 has the system pick a free port, which is read back from getAddress when mBaseUrl
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            Map<String, String> form = new HashMap<>();
            form.put("path", exchange.getRequestURI().getPath());
            // An empty body gives one empty pair, which is skipped, as is any pair with no '=' or
            // an empty name (eq > 0). For example, "cate_id=101&os=android" adds two entries
            // beside "path".
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            forms.add(form);
            // The answer's length is known before sending, so the response goes out with a fixed
            // Content-Length.
            byte[] answer = "{\"status\":true,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        appBaseUrl = OkHttpPost.mBaseUrl;
        OkHttpPost.mBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        OkHttpPost.init();
    }

    @After
    public void close() {
        server.stop(0);
        // The app's address for the tests that follow in this JVM.
        OkHttpPost.mBaseUrl = appBaseUrl;
    }

    /**
     * Sends through the app's own client with callbacks that do nothing, then waits up to ten
     * seconds for the server to record the request. Idling the main looper afterwards runs any
     * work the response queued there before the test goes on.
     */
    private Map<String, String> post(String path, Map<String, String> params) throws InterruptedException {
        OkHttpPost.ClientPost(params, path, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
        // poll returns null on timeout, which the assertNotNull below turns into a failure.
        Map<String, String> form = forms.poll(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no request reached the server", form);
        return form;
    }

    @Test
    public void signedOutRequestCarriesDeviceFieldsAndCallerParams() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cate_id", "101");
        Map<String, String> form = post("huhuapi/stories/cateDetail.html", params);

        assertEquals("/huhuapi/stories/cateDetail.html", form.get("path"));
        assertEquals("101", form.get("cate_id"));
        assertEquals("android", form.get("os"));
        assertEquals("1", form.get("isnewui"));
        assertEquals("huawei", form.get("channel"));
        // Signed out, sign and sso_id are still sent, as empty strings rather than left out.
        assertEquals("", form.get("sign"));
        assertEquals("", form.get("sso_id"));
        // The device id is 32 lowercase hex characters.
        assertTrue(form.get("uuid").matches("[0-9a-f]{32}"));
        // Ten digits is the length of a Unix time counted in seconds.
        assertEquals(10, form.get("timestamp").length());
        // the device id stays the same from one request to the next
        assertEquals(form.get("uuid"), post("huhuapi/stories/cateDetail.html", params).get("uuid"));
    }

    @Test
    public void signedInRequestCarriesTheSessionUser() throws Exception {
        // The stored sign is the URL-encoded AES-CBC ciphertext of a JSON session whose sso_id is
        // 7001. The request must carry that value unchanged, along with the sso_id it holds.
        String sign = URLEncoder.encode(AesCBC.getInstance().encrypt("{\"sso_id\":\"7001\",\"mid\":\"7001\"}", "UTF-8"), "UTF-8");
        SPUtils.setParam(BaseApp.context, "sign", sign);

        // params is null here, so the request carries only the fields ClientPost adds itself.
        Map<String, String> form = post("huhuapi/center/index.html", null);

        assertEquals(sign, form.get("sign"));
        assertEquals("7001", form.get("sso_id"));
    }
}
