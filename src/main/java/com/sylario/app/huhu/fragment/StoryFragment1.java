/*
 * Shows a story's content in a WebView, plus an optional video player, using the "cate" map of a
 * presenter kept in a static field. getInstance must set that presenter before onCreateView, which
 * binds the views, sets up the WebView and loads either the content URL or the inline HTML.
 * Tapping the web area, or receiving the "story introduce" broadcast, scrolls back to the top
 * while the video section is visible. Starting the video posts a music-pause event; pausing the
 * fragment resets all players; onDestroy unbinds the views and unregisters the receiver.
 */
package com.sylario.app.huhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jzvd.myjzvd.JzvdStd;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActStoryPresenter;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.widget.view.CustomWebView;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import org.greenrobot.eventbus.EventBus;

public class StoryFragment1 extends HeaderViewPagerFragment {

    private Unbinder unbinder;
    BroadcastReceiveForJava receiver;
    /**
     * Static fields, overwritten by every getInstance call and shared by all instances.
     */
    public static StoryFragment1 storyFragment1;
    private WebSettings mWebSettings;

    public MyScrollView scrollView;

    public CustomWebView mWebView;

    public LinearLayout ll_my_webview;

    public LinearLayout ll_jz_video;

    public JzvdStd jz_video;

    public ImageView jianJie;

    public static ActStoryPresenter actStoryPresenter;

    public static StoryFragment1 getInstance(ActStoryPresenter presenter) {
        storyFragment1 = new StoryFragment1();
        actStoryPresenter = presenter;
        return storyFragment1;
    }

    private static final String TAG = "StoryFragment1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1_story, container, false);
        // Binding must come before any use of the view fields below.
        unbinder = ButterKnife.bind(this, view);

        // Registered on the fragment's context on each onCreateView and unregistered only in
        // onDestroy.
        initBroadCast();

        ll_my_webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShowVideo();
            }
        });

        mWebSettings = mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true); //缩放至屏幕大小
        mWebSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.supportMultipleWindows();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setDomStorageEnabled(true);
        // Replaces the whole user agent with this fixed string rather than adding to the default.
        mWebSettings.setUserAgentString("android_huhu");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                try {
                    // Only a failed main-page load hides the WebView; failed images or scripts
                    // leave it visible.
                    if (request != null && request.isForMainFrame()) {
                        mWebView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                super.onReceivedError(view, request, error);
            }
        });

        WebChromeClient mWeChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(mWeChromeClient);

        // Both stay null when no presenter or map is set, and become "" when a key is missing.
        String content_url = null;
        String content_html = null;
        try {
            if (actStoryPresenter != null && actStoryPresenter.cate != null) {
                content_url = actStoryPresenter.cate.get("content_url") == null ? "" : actStoryPresenter.cate.get("content_url").toString();
                content_html = actStoryPresenter.cate.get("content_html") == null ? "" : actStoryPresenter.cate.get("content_html").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A URL wins over HTML; for example a url of "" with non-empty html loads the HTML, and
        // when both are empty nothing is loaded.
        if (content_url != null && !content_url.isEmpty()) {


            Log.d(TAG, "onCreateView: " + content_url);
            mWebView.loadUrl(content_url);
        } else {
            if (content_html != null && !content_html.isEmpty()) {
                // With a null base URL, relative links inside the HTML have no real origin to
                // resolve against.
                mWebView.loadDataWithBaseURL(null, content_html, "text/html", "UTF-8", null);
            }
        }


        initVideoData();

        return view;
    }

    private void initVideoData() {

        // Without a presenter the video section keeps the visibility it has in the layout.
        if (actStoryPresenter != null && actStoryPresenter.cate != null) {
            try {
                String video_url = actStoryPresenter.cate.get("video_url") == null ? "" : actStoryPresenter.cate.get("video_url").toString();
                String video_image = actStoryPresenter.cate.get("video_image") == null ? "" : actStoryPresenter.cate.get("video_image").toString();

                if (!video_url.isEmpty()) {
                    ll_jz_video.setVisibility(View.VISIBLE);
                    jz_video.setUp(video_url, "");
                    jz_video.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Loaded even when video_image is "", in which case Glide has no image to
                    // show.
                    Glide.with(this).load(video_image).into(jz_video.thumbImageView);
                    // Click handlers are installed only when a video was set up.
                    initVideoClick();
                } else {
                    ll_jz_video.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initVideoClick() {
        jz_video.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player handles the start tap first, then playback of other audio is stopped.
                jz_video.onClick(jz_video.startButton);
                initVideoPlayStatusIcon();
            }
        });

        jz_video.textureViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the pause runs before the player handles the tap.
                initVideoPlayStatusIcon();
                jz_video.onClick(jz_video.textureViewContainer);
            }
        });
    }

    private void initVideoPlayStatusIcon() {
        // Clears the restart flag before posting the pause event, so subscribers that read the
        // flag see it already false.
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
    }

    @Override
    public View getScrollableView() {
        // Hands the header pager the scroll view that holds the content.
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If unbind throws, for example because the bindings were already cleared, the
            // receiver is not unregistered.
            unbinder.unbind();
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initShowVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every video player when the fragment leaves the foreground, not only this
        // fragment's.
        JzvdStd.resetAllVideos();
    }

    private void initBroadCast() {
        //动态注册广播
        receiver = new BroadcastReceiveForJava();
        //添加IntentFilter用以过滤特定Action
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.story.introduce");
        filter.setPriority(999);
        //注册广播接收者
        getContext().registerReceiver(receiver, filter);
    }

    private void initShowVideo() {
        if (scrollView != null) {
            // The null checks matter because a broadcast can arrive after the views were unbound.
            if (ll_jz_video != null && ll_jz_video.getVisibility() == View.VISIBLE) {
                // Jumps to the top at once; the smooth scroll to the same point also stops any
                // fling still running.
                scrollView.scrollTo(0, 0);
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }


}
