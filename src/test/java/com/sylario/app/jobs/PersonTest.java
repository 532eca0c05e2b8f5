package com.sylario.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.sylario.app.AppHost;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.BindingMobileActivity;
import com.sylario.app.huhu.activity.PersonDetailActivity;
import com.sylario.app.huhu.activity.UserDataListActivity;
import com.sylario.app.huhu.activity.VIPUseCodeActivity;
import com.sylario.app.huhu.activity.login.CheckMobileActivity;
import com.sylario.app.huhu.activity.login.PwdSetActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "My" tab with the user's data and the server's grid, the profile (name, sex, avatar
 * upload), the settings (WeChat, update check, privacy, password, phone binding), logout and the
 * forced logout of a session the server no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    private final AppHost host = new AppHost();
    private Activity home;

    @Before
    public void start() {
        AppHost.startServer();
        home = host.start();
        host.tap(home, "我的");
    }

    @Test
    public void profileSettingsPhoneBindingAndLogout() throws IOException {
        // User B registers and leaves; user A signs in and sees the tab with the server's grid.
        codeLogin("13900000002");
        host.click(home, R.id.rl_set);
        host.click(R.id.text_exit);
        codeLogin("13800000001");
        assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).containsAll(java.util.Arrays.asList("138****0001", "Android:V6.5.1  ID:10002")));
        // The server's grid lies below the first screenful of the tab.
        android.view.View page = host.scrollDown(home);
        assertTrue(AppHost.texts(home).toString(), AppHost.texts(home).containsAll(java.util.Arrays.asList("兑换码", "意见反馈")));
        host.tap(home, "兑换码");
        assertTrue(host.top() instanceof VIPUseCodeActivity);
        host.top().finish();
        page.scrollTo(0, 0);

        // Profile: name, sex and a new avatar, uploaded and stored at the server.
        host.click(home, R.id.layout_pic);
        Activity detail = host.top();
        assertTrue(detail instanceof PersonDetailActivity);
        AppHost.type(detail, R.id.etext_name, "小明");
        host.click(detail, R.id.rl_sex);
        host.click(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小王子"));
        org.robolectric.Shadows.shadowOf(host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        host.click(detail, R.id.rl_header_pic);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        Intent chooser = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        File photo = new File(host.app().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle();
        host.click(detail, R.id.text_btn_ok);
        detail.finish();
        host.resume(home);
        assertTrue(AppHost.texts(home).contains("小明"));
        assertTrue(SessionUtil.getIcon(), SessionUtil.getIcon().contains("/media/upload/"));

        // Settings: WeChat is not installed, no newer version, the privacy page, a password set
        // and then changed after the mobile is checked by code.
        host.click(home, R.id.rl_set);
        Activity settings = host.top();
        host.click(settings, R.id.rl_wx);
        assertEquals("您还未安装微信客户端", AppHost.toast());
        host.click(settings, R.id.rl_check_update);
        assertEquals("已是最新版本", AppHost.toast());
        host.click(settings, R.id.rl_private);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).contains("呼呼收音机用户隐私政策"));
        ShadowDialog.getLatestDialog().dismiss();
        host.click(settings, R.id.rl_password);
        AppHost.type(host.top(), R.id.etext_key, "abc123");
        host.click(R.id.text_btn_ok);
        host.resume(settings);
        assertTrue(AppHost.texts(settings).contains("修改"));
        host.click(settings, R.id.rl_password);
        Activity check = host.top();
        assertTrue(check instanceof CheckMobileActivity);
        host.click(check, R.id.text_yzm);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok));
        AppHost.type(check, R.id.etext_key, StubServer.lastCode("13800000001"));
        host.click(check, R.id.text_check_mobile);
        assertTrue(check.isFinishing() && host.top() instanceof PwdSetActivity);
        host.top().finish();

        // Binding B's mobile offers to merge the accounts; a new mobile is bound.
        Activity binding = openBinding("13900000002");
        assertTrue(host.top() instanceof UserDataListActivity);
        assertEquals(3, ((ListView) host.top().findViewById(R.id.listView)).getAdapter().getCount());
        host.top().finish();
        binding.finish();
        binding = openBinding("13700000009");
        assertTrue(binding.isFinishing());
        assertEquals("13700000009", SessionUtil.getLogin_mobile());

        // Logout ends the session at the server and here.
        host.click(settings, R.id.text_exit);
        assertEquals("", BaseApp.getSign());
        host.resume(home);
        assertTrue(AppHost.texts(home).contains("未登录"));
    }

    @Test
    public void forcedLogoutWhenTheServerNoLongerKnowsTheSession() {
        codeLogin("13800000001");
        StubServer.reset();
        host.resume(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog).contains("登录已失效，请重新登录"));
        assertEquals("", BaseApp.getSign());
        assertTrue(AppHost.texts(home).contains("未登录"));
        assertTrue(host.click(dialog.findViewById(R.id.text_btn_ok)) instanceof WXLoginActivity);
    }

    /** Logs a user in by SMS code from the "My" tab; home comes back to the front. */
    private void codeLogin(String mobile) {
        host.click(home, R.id.rl_set);
        host.phoneLogin(mobile);
        host.resume(home);
    }

    /** GoActivity's boundphone (as a server item or push opens it): binds the mobile by SMS code. */
    private Activity openBinding(String mobile) {
        Activity binding = host.go("opentype", "app_within", "openvar", "boundphone");
        assertTrue(binding instanceof BindingMobileActivity);
        host.codeLogin(binding, mobile);
        return binding;
    }
}
