/*
 * Hosts an invitation web page in AgentWeb inside mLinearLayout, with a thin progress indicator,
 * and loads the URL passed as the "url" extra. A JavaScript bridge object is registered under the
 * name "android", and a fixed user agent is set. The share button records an analytics event and,
 * for a signed-in user, opens a ShareDialog whose invite link carries the user's sso_id. Key
 * events and the pause, resume and destroy lifecycle are forwarded to AgentWeb so the page follows
 * the activity.
 */
package com.sylario.app.huhu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.widget.view.Agentweb.AgentWeb;
import com.sylario.app.widget.view.CoolIndicator.CoolIndicatorLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WebShareFriendActivity extends BaseActivity {

    public ImageView header_back;
    public TextView header_title;
    public LinearLayout mLinearLayout;
    public RelativeLayout layout_share;

    public AgentWeb mAgentWeb;
    public String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_share_friend);

        header_title.setText("邀请有礼");
        CoolIndicatorLayout indicatorLayout = new CoolIndicatorLayout(this);
        // The indicator spans the full width and its height comes from the x3 dimension resource.
        indicatorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x3)));
        // This chain attaches the web view to mLinearLayout and starts loading; it must run before
        // the lines below, which use mAgentWeb.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 。
                .setCustomIndicator(indicatorLayout)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));

        // Page scripts reach WebActivityInterface as window.android, so they can call openShare.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android",new WebActivityInterface( this));
        // This replaces the whole user-agent string rather than appending to it, so the page sees
        // exactly this value.
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("android_huhu");

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back: //返回
                finish();
                break;
            case R.id.layout_share:
                // The event is logged on every tap, whether or not the user is signed in.
                MobclickAgent.onEvent(this, "invite_go", "立即邀请");
                // A non-empty sign means signed in; with an empty sign the tap does nothing beyond
                // the analytics event.
                if (!BaseApp.getSign().equals("")) {
                    HashMap userMap = BaseApp.getUser_2();
                    // A new dialog is built on each tap.
                    shareDialog = new ShareDialog(this);
                    // The image URL base comes from the system property huhu.server, with a
                    // default, and the invite link ends with the current user's sso_id, which must
                    // be present in the user map.
                    shareDialog.setStoryInfo("0", "link", "", "", "呼呼收音机的节目孩子百听不厌，有欢笑有成长有知识。",
                            "呼呼收音机的节目教给孩子面对未来的勇气与知识，有趣有营养，孩子爱听，妈妈放心。", System.getProperty("huhu.server", "http://images.example/") + "open/Public/Uploads/201501/theme_t1_logo.jpg", "http://h5.example/index/invite/index/5.html?sso_id="
                                    + userMap.get("sso_id").toString());
                    shareDialog.showTsDialog();
                }

                break;
        }
    }

    /*--------------监听返回键盘start--------------*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; only keys it does not consume reach the default activity
        // handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Web content is paused before the activity itself, and resumed the same way in onResume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web component is torn down after the activity's own teardown.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }
    /*--------------监听返回键盘end-----------------*/

    public class WebActivityInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebActivityInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openShare(String toParam) {
            // Expects "title@content@image@url", e.g. "A@B@C@D" gives title A and url D; fewer
            // than four parts throws ArrayIndexOutOfBoundsException, and an extra '@' inside a
            // field shifts every later value.
            String[] cmd = toParam.split("@");
            String title = cmd[0];
            String content = cmd[1];
            String image = cmd[2];
            String url_open = cmd[3];
        }
    }

}
