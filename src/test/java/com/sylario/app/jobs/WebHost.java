package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.YZMModel;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.stubs.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a web engine for the app's WebViews under Robolectric (whose WebView loads
 * nothing): it fetches the page the app loaded from the server stand-in, and acts for the page when
 * the user taps one of its links (the engine asks the app's WebViewClient) or buttons calling the
 * app's script bridge. Also signs a phone user in through the app's own login models.
 */
final class WebHost {

    /** A web screen the app opened: the activity, its WebView and the address it loaded first. */
    static final class Page {
        Activity activity;
        WebView view;
        String url;

        /** The page as the server stand-in serves it. */
        String html() {
            return fetch(url, null);
        }
    }

    private WebHost() {
    }

    /**
     * Follows the app's startActivity calls; the web screen named is opened without letting time
     * pass first, so the address its WebView loads is read before the screen's later script calls.
     */
    static Page follow(AppHost host, Class<? extends Activity> screen) {
        Page page = null;
        Intent next;
        while ((next = shadowOf(host.app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            if (!next.getComponent().getClassName().equals(screen.getName())) {
                host.open(next);
                continue;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
            host.activities.add(controller);
            page = new Page();
            page.activity = controller.get();
            View web = page.activity.findViewById(R.id.common_web_view);
            page.view = platformView(web != null ? web : page.activity.findViewById(R.id.mWebView));
            page.url = shadowOf(page.view).getLastLoadedUrl();
            host.settle();
        }
        assertNotNull("the app did not open " + screen.getSimpleName(), page);
        return page;
    }

    /** The platform WebView: the view itself, or the one inside the X5 stand-in. */
    static WebView platformView(View view) {
        return view instanceof WebView ? (WebView) view : (WebView) ((ViewGroup) view).getChildAt(0);
    }

    /** The user taps the page's link with that text: the engine asks the app's client; true when the app took it. */
    static boolean tapLink(Page page, String text) {
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page.html());
        if (!m.find()) throw new AssertionError("no link " + text + " on " + page.url);
        return shadowOf(page.view).getWebViewClient().shouldOverrideUrlLoading(page.view, unescape(m.group(1)));
    }

    /** The argument the page's button with that text passes to jsCallNative.jsCallAndroid. */
    static String bridgeCall(Page page, String text) {
        Matcher m = Pattern.compile("<button onclick=\"jsCallNative\\.jsCallAndroid\\('([^\"]*)'\\)\">" + Pattern.quote(text) + "</button>")
                .matcher(page.html().replace("&#39;", "'"));
        if (!m.find()) throw new AssertionError("no button " + text + " on " + page.url);
        return unescape(m.group(1));
    }

    /** The user fills in the page's form (its hidden fields go along) and submits it; the answer page. */
    static String submit(Page page, String... fields) {
        String html = page.html();
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">").matcher(html);
        if (!form.find()) throw new AssertionError("no form on " + page.url);
        java.util.List<String> all = new java.util.ArrayList<>(java.util.Arrays.asList(fields));
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(html);
        while (hidden.find()) {
            all.add(hidden.group(1));
            all.add(unescape(hidden.group(2)));
        }
        return fetch(unescape(form.group(1)), all.toArray(new String[0]));
    }

    /** GET, or POST of url-encoded fields (name, value, ...), as a browser does; the answer's body. */
    static String fetch(String url, String... fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (fields != null) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < fields.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            throw new IllegalStateException(url, e);
        }
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** Signs the phone user in with a voice code, through the app's own models, as the login screen does. */
    static void signIn(AppHost host, String mobile) {
        new YZMModel(host.app()).loadYuYinYZM(mobile, ignore());
        host.settle();
        new LoginModel(host.app()).LoginInMobile(mobile, StubServer.lastCode(mobile), "", ignore());
        host.settle();
    }

    private static AppPostListener ignore() {
        return new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
            }

            @Override
            public void onException(String message) {
            }
        };
    }
}
