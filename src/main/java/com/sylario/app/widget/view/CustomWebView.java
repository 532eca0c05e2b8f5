/*
 * A WebView that applies one fixed set of settings from each constructor through init. It measures
 * itself to the full height of its content rather than to the space its parent offers, and lets
 * WebView process touches while reporting them as unconsumed.
 */
package com.sylario.app.widget.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sylario.app.base.Utils.L;

/**
 * webview
 */

public class CustomWebView extends WebView {

    public Context mContext;

    public CustomWebView(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init();
    }


    /**
     * 高度不受父布局限制，按内容完整展开
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, a size that fits in the 30 size bits of a
        // MeasureSpec, lets the page take its whole content height, whatever height the parent
        // passed in.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void init(){
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // This replaces the whole user-agent string rather than appending to the default one.
        getSettings().setUserAgentString("android_huhu");
        // A text zoom of 100 keeps page text at 100% instead of following the system font scale.
        getSettings().setTextZoom(100);

        getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, pages laid out wider than the view are first shown
        // zoomed out to fit its width.
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        getSettings().setDisplayZoomControls(false);

        getSettings().setDatabaseEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         boolean result = super.onTouchEvent(event);
        L.d("touchevent","touchevent"+result);
        // WebView still processes the event above, but its result is only logged and the event is
        // reported as unconsumed.
        return false;
    }
}
