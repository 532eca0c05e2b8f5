package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylario.app.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a web engine for the app's WebViews under Robolectric (whose WebView loads
 * nothing): it fetches the page the app loaded from the server stand-in, and acts for the page when
 * the user taps one of its links (the engine asks the app's WebViewClient) or buttons calling the
 * app's script bridge.
 */
final class WebHost {

    /** A web screen the app opened: the activity, its WebView and the address it loaded first. */
    static final class Page {
        Activity activity;
        WebView view;
        String url;

        /** The page as the server stand-in serves it. */
        String html() {
            return new String(AppHost.fetch(url), StandardCharsets.UTF_8);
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
            page.view = webView(page.activity.getWindow().getDecorView());
            page.url = shadowOf(page.view).getLastLoadedUrl();
            host.settle();
        }
        assertNotNull("the app did not open " + screen.getSimpleName(), page);
        return page;
    }

    /** The platform WebView in the tree (the X5 stand-in holds one). */
    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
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
        return new String(AppHost.fetch(unescape(form.group(1)), all.toArray(new String[0])), StandardCharsets.UTF_8);
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
