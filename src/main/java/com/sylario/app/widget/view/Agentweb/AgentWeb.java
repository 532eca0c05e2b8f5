/*
 * Builds one WebView inside a caller-given parent, with JavaScript and DOM storage on, and drives
 * a CoolIndicatorLayout from page start and finish. The builder collects parent, layout params and
 * indicator, createAgentWeb builds the view, and go loads the url; createAgentWeb must come after
 * both setters and before go. The three inner helpers share the one WebView: JsInterfaceHolder
 * adds script bridges, AgentWebSettings exposes its settings, and WebLifeCycle forwards pause,
 * resume and destroy.
 */
package com.sylario.app.widget.view.Agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sylario.app.widget.view.CoolIndicator.CoolIndicatorLayout;

/**
 * A WebView put into a parent layout, with JavaScript on and a load indicator above it:
 * <pre>
 * AgentWeb.with(activity).setAgentWebParent(parent, params).setCustomIndicator(indicator)
 *         .createAgentWeb().ready().go(url);
 * </pre>
 * Links open in the same WebView; back goes back in its history first (handleKeyEvent); the
 * screen passes its pause, resume and destroy on through getWebLifeCycle().
 */
public class AgentWeb {
    private final WebView webView;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final AgentWebSettings agentWebSettings;
    private final WebLifeCycle webLifeCycle;

    /**
     * Needs parent, layout params and indicator already set on the builder. The indicator is added
     * before the WebView, so it comes first among the parent's children.
     */
    private AgentWeb(AgentBuilder builder) {
        webView = new WebView(builder.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final CoolIndicatorLayout indicator = builder.indicator;
        // Every navigation, including links followed inside the page, restarts the bar at
        // onPageStarted and completes it at onPageFinished.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                indicator.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                indicator.complete();
            }
        });
        builder.parent.addView(indicator);
        builder.parent.addView(webView, builder.layoutParams);
        jsInterfaceHolder = new JsInterfaceHolder();
        agentWebSettings = new AgentWebSettings();
        webLifeCycle = new WebLifeCycle();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public AgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Back goes one page back while the WebView has one; answers whether the key was used.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Returns false otherwise, including on the first page, so the activity handles back
        // itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private CoolIndicatorLayout indicator;
        private AgentWeb agentWeb;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, LinearLayout.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder setCustomIndicator(CoolIndicatorLayout indicator) {
            this.indicator = indicator;
            return this;
        }

        public AgentBuilder createAgentWeb() {
            agentWeb = new AgentWeb(this);
            return this;
        }

        /**
         * Only keeps the call chain going; it changes nothing.
         */
        public AgentBuilder ready() {
            return this;
        }

        /**
         * A null url loads nothing, but the AgentWeb made by createAgentWeb is still returned.
         */
        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    /**
     * Inner, not static, so it reaches the enclosing webView; the same holds for the two helper
     * classes below.
     */
    public class JsInterfaceHolder {
        /**
         * Makes the object's @JavascriptInterface methods callable from the page as window.name.
         */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class AgentWebSettings {
        public WebSettings getWebSettings() {
            return webView.getSettings();
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        /**
         * Stops loading and takes the WebView out of its parent before destroying it, since a
         * WebView should be detached before destroy; the AgentWeb is unusable afterwards.
         */
        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
