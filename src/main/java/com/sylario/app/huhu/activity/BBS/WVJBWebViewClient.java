/*
 * Connects a WebView page and the app through JSON messages. The constructor turns on JavaScript,
 * registers NativeInterface as the page object _WVJBNative and installs itself as the
 * WebViewClient. Each load reopens a startup queue in onPageStarted; onPageFinished injects
 * BRIDGE_JS and then flushes that queue with evaluateJavascript. Page messages arrive on a WebView
 * thread and are passed to the main thread for processMessage. That method either completes a
 * stored callback by responseId or hands the data to the handler, with a reply callback that sends
 * a responseId message back to the page.
 */
package com.sylario.app.huhu.activity.BBS;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge between the page's JavaScript and the app. Once a page has loaded, the page has
 * window.WebViewJavascriptBridge with send(data, responseCallback): the data goes to the handler
 * given here, which may answer through its callback; the app's send(data, callback) reaches the
 * page's handler set with WebViewJavascriptBridge.init(handler) and the page's answer comes back to
 * the callback. Data is passed as JSON (objects arrive as JSONObject, other values as they are).
 * Messages the app sends before the page is ready wait until it is.
 */
public class WVJBWebViewClient extends WebViewClient {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private static final String TAG = "WVJBWebViewClient";
    private static final String INTERFACE = "_WVJBNative";

    /**
     * The script returns early if the bridge already exists, so injecting it again into the same
     * page does nothing. Until the page calls init, app messages other than responses wait in its
     * queue. Page callback ids run js_1, js_2, …, so they never collide with the app's objc_cb_
     * ids.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handler=null,queue=[],callbacks={},uid=0;"
            + "function post(m){" + INTERFACE + ".receive(JSON.stringify(m));}"
            + "function send(data,cb){var m={data:data};if(cb){var id='js_'+(++uid);callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function init(h){handler=h;var q=queue;queue=null;for(var i=0;i<q.length;i++){dispatch(q[i]);}}"
            + "function dispatch(m){if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(m.responseData);}return;}"
            + "var respond=function(r){if(m.callbackId){post({responseId:m.callbackId,responseData:r});}};"
            + "if(handler){handler(m.data,respond);}}"
            + "function fromApp(json){var m=JSON.parse(json);if(queue&&!m.responseId){queue.push(m);}else{dispatch(m);}}"
            + "window.WebViewJavascriptBridge={send:send,init:init,_handleMessageFromApp:fromApp};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    protected final WebView webView;
    private final WVJBHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * App callbacks waiting for the page's answer, keyed by callbackId; each one is removed when
     * its answer arrives, so it fires at most once.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<String, WVJBResponseCallback>();
    /**
     * Non-null means the page is not ready yet and messages collect here. It starts as a list, so
     * sends made before the first load also wait. It becomes null after onPageFinished and a new
     * list after the next onPageStarted.
     */
    private List<JSONObject> startupMessages = new ArrayList<JSONObject>();
    private long uniqueId = 0;
    private boolean logging = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler handler) {
        this.webView = webView;
        this.handler = handler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeInterface(), INTERFACE);
        webView.setWebViewClient(this);
    }

    public void enableLogging() {
        logging = true;
    }

    public void send(Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
            if (responseCallback != null) {
                // For example, the third send that has a callback gets objc_cb_3, and the page
                // echoes that value back as responseId.
                String callbackId = "objc_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        if (logging) Log.d(TAG, "SEND: " + message);
        // quote turns the JSON text into a JavaScript string literal, which fromApp then reads
        // with JSON.parse.
        String json = JSONObject.quote(message.toString());
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromApp(" + json + ");", null);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load reopens the queue, so messages sent during loading wait for the bridge
        // script. A list that already exists is kept, which keeps messages queued before the first
        // load.
        if (startupMessages == null) {
            startupMessages = new ArrayList<JSONObject>();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is injected before the flush so that _handleMessageFromApp exists when the
        // queued messages arrive.
        view.evaluateJavascript(BRIDGE_JS, null);
        if (startupMessages != null) {
            List<JSONObject> messages = startupMessages;
            // The field is cleared before the loop, so sends made from now on dispatch straight
            // away.
            startupMessages = null;
            for (JSONObject message : messages) {
                dispatchMessage(message);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    private void processMessage(String json) {
        if (logging) Log.d(TAG, "RECEIVE: " + json);
        try {
            final JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                // remove makes each answer one-shot; a responseId with no stored callback is
                // ignored.
                WVJBResponseCallback callback = responseCallbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                return;
            }
            WVJBResponseCallback respond = null;
            if (message.has("callbackId")) {
                final String callbackId = message.getString("callbackId");
                respond = new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        JSONObject answer = new JSONObject();
                        try {
                            answer.put("responseId", callbackId);
                            answer.put("responseData", data);
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                            return;
                        }
                        // Replies go through queueMessage, so a reply made while a new page is
                        // loading waits for that page.
                        queueMessage(answer);
                    }
                };
            }
            Object data = message.opt("data");
            if (data instanceof String) {
                // a page may pass its object as JSON text
                String text = ((String) data).trim();
                // Only text that starts with '{' after trimming is parsed, so plain strings and
                // array text stay String. If that text is not valid JSON, the whole message is
                // dropped in the catch.
                if (text.startsWith("{")) {
                    data = new JSONTokener(text).nextValue();
                }
            }
            if (handler != null) {
                // respond is null when the page sent no callbackId, so the handler must allow a
                // null callback.
                handler.request(data, respond);
            }
        } catch (JSONException e) {
            // A message that is not valid JSON is logged and never reaches the handler.
            Log.e(TAG, "bad message " + json + ": " + e);
        }
    }

    private class NativeInterface {
        @JavascriptInterface
        public void receive(final String json) {
            // receive runs off the main thread; posting to the main looper keeps the callbacks,
            // the handler and the WebView calls they make on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    processMessage(json);
                }
            });
        }
    }
}
