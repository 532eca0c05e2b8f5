package com.sylario.app.jobs;

import android.app.AlertDialog;
import android.content.ClipboardManager;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.activity.CreditActivity;
import com.sylario.app.huhu.activity.HuhuShopActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop, the credit shop, a mini program and another app, opened from a campaign page. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    private final AppHost host = new AppHost();

    @Test
    public void campaignPageOpensShopsAndAnswersMissingApps() throws Exception {
        String base = AppHost.startServer();
        host.start();
        // The campaign page, with the map the splash picture passes to GoActivity.
        AppHost.route(host.app(), "opentype", "link", "openvar", base + "index/activity/summer.html", "islogin", "0");
        WebHost.Page page = WebHost.follow(host, WebViewActivity.class);

        tap(page, "逛呼呼商城");
        assertTrue(host.follow() instanceof WXLoginActivity);
        host.signIn("13700000027");
        tap(page, "逛呼呼商城");
        WebHost.Page shop = WebHost.follow(host, HuhuShopActivity.class);
        assertEquals(base + "index/shop/index.html", shop.url);
        assertTrue(shop.html().contains("精选童书与玩具"));

        tap(page, "积分兑换");
        WebHost.Page credit = WebHost.follow(host, CreditActivity.class);
        assertTrue(credit.url, credit.url.startsWith(base + "ScoreApp/toduiba/from_os/android/from_source/app/uuid/"));
        assertTrue(credit.html().contains("积分可兑换礼品"));
        // The credit page copies a coupon code through its script object duiba_app.
        Object duiba = shadowOf(credit.view).getJavascriptInterface("duiba_app");
        Method copyCode = duiba.getClass().getMethod("copyCode", String.class);
        copyCode.setAccessible(true);
        copyCode.invoke(duiba, "HUHU5");
        host.settle();
        assertEquals("HUHU5", host.app().getSystemService(ClipboardManager.class).getText().toString());
        assertEquals("已复制，券码为：HUHU5", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        tap(page, "小程序商城");
        assertEquals("您还未安装微信客户端", AppHost.toast());
        tap(page, "淘宝旗舰店");
        assertEquals("您还没有安装淘宝客户端", AppHost.toast());
    }

    /** A tap on the page's link; the app ignores a second jump within 500 ms, as a user's taps are further apart. */
    private void tap(WebHost.Page page, String link) {
        AppHost.waitOutRouteGuard();
        assertTrue(WebHost.tapLink(page, link));
        host.settle();
    }
}
