package com.sylario.app.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sylario.app.AppHost;
import com.sylario.app.BaseApp;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.SexAndAgeActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.login.PwdLoginActivity;
import com.sylario.app.huhu.activity.login.PwdSetActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging in from the "My" tab's login gate, by SMS code (CheckAliveDialog), voice code and
 * password, two users created at the stand-in; a first login goes on to SexAndAgeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppHost host = new AppHost();
    /**
     * The home screen from `start`, kept so that each test can resume it and read the refreshed
     * tab.
     */
    private Activity home;

    @Before
    public void start() {
        AppHost.startServer();
        home = host.start();
        host.tap(home, "我的");
    }

    @Test
    public void twoUsersLogInByCodeVoiceCodeAndPassword() {
        // User A: SMS code; a first login asks for sex and birthday.
        Activity phone = openPhoneLogin();
        AppHost.type(phone, R.id.etext_mobile, "13800000001");
        host.click(phone, R.id.text_yzm);
        Dialog check = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the number with its middle four digits masked.
        assertTrue(AppHost.texts(check).contains("验证码将发送至 138****0001，请确认"));
        host.click(check.findViewById(R.id.text_btn_ok));
        AppHost.type(phone, R.id.etext_key, StubServer.lastCode("13800000001"));
        host.click(phone, R.id.text_mobile_login);
        Activity sex = host.top();
        assertTrue(sex instanceof SexAndAgeActivity);
        host.click(sex, R.id.img_girl);
        host.click(sex, R.id.text_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 here is the third month.
        picker.updateDate(2021, 2, 8);
        host.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        host.click(sex, R.id.text_btn_complete);
        // Completing the profile closes both the profile screen and the phone login beneath it.
        assertTrue(sex.isFinishing() && phone.isFinishing());
        // Resuming home makes the tab show the signed-in user.
        host.resume(home);
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.contains("138****0001") && texts.contains("Android:V6.5.1  ID:10001"));

        // User A sets a password in the settings, then logs out.
        host.click(home, R.id.rl_set);
        Activity settings = host.top();
        host.click(settings, R.id.rl_password);
        Activity password = host.top();
        assertTrue(password instanceof PwdSetActivity);
        AppHost.type(password, R.id.etext_key, "abc123");
        host.click(password, R.id.text_btn_ok);
        assertTrue(password.isFinishing());
        host.click(settings, R.id.text_exit);
        assertTrue(settings.isFinishing());
        // An empty sign means no one is logged in after the exit.
        assertEquals("", BaseApp.getSign());

        // User B: voice code, then skips the profile.
        phone = openPhoneLogin();
        AppHost.type(phone, R.id.etext_mobile, "13900000002");
        host.click(phone, R.id.text_yyyzm);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok));
        AppHost.type(phone, R.id.etext_key, StubServer.lastCode("13900000002"));
        host.click(phone, R.id.text_mobile_login);
        // The right header text skips the profile step.
        host.click(R.id.header_text_right);
        host.resume(home);
        assertTrue(AppHost.texts(home).contains("Android:V6.5.1  ID:10002"));
        host.click(home, R.id.rl_set);
        // Logs user B out so that user A can sign in again.
        host.click(R.id.text_exit);

        // User A again, by password: no profile step, every login screen closes.
        phone = openPhoneLogin();
        host.click(phone, R.id.text_password_login);
        Activity pwdLogin = host.top();
        assertTrue(pwdLogin instanceof PwdLoginActivity);
        AppHost.type(pwdLogin, R.id.etext_mobile, "13800000001");
        AppHost.type(pwdLogin, R.id.etext_key, "abc123");
        host.click(pwdLogin, R.id.text_pwd_login);
        assertTrue(pwdLogin.isFinishing() && phone.isFinishing());
        // A returning user is not sent to the profile screen.
        assertFalse(host.top() instanceof SexAndAgeActivity);
        host.resume(home);
        assertTrue(AppHost.texts(home).contains("Android:V6.5.1  ID:10001"));
    }

    @Test
    public void consentWrongCodeEmptyNumberAndSignInStandIns() {
        host.click(home, R.id.rl_set);
        Activity login = host.top();
        assertTrue(login instanceof WXLoginActivity);
        // Dragged right from its left edge, over its picture, the gate closes; the row opens it again.
        swipeRight(login);
        // The swipe closed the login gate, leaving home in front.
        assertEquals(home, host.top());
        host.click(home, R.id.rl_set);
        login = host.top();
        host.click(login, R.id.ll_mobile_login);
        // Without the consent box checked the phone login does not open, and the gate stays.
        assertEquals("请先勾选同意协议", AppHost.toast());
        assertEquals(login, host.top());
        host.click(login, R.id.private_select);
        host.click(login, R.id.ll_wx_login);
        assertEquals("您还未安装微信客户端", AppHost.toast());
        host.click(login, R.id.ll_huawei_login);
        assertEquals(login, host.top());
        // Neither WeChat nor Huawei signed anyone in.
        assertEquals("", BaseApp.getSign());

        host.click(login, R.id.ll_mobile_login);
        Activity phone = host.top();
        assertTrue(phone instanceof LoginActivity);
        host.click(phone, R.id.text_mobile_login);
        // With the number empty the app refuses before sending anything.
        assertEquals("请输入正确的手机号码", AppHost.toast());
        AppHost.type(phone, R.id.etext_mobile, "13800000003");
        host.click(phone, R.id.text_yzm);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok));
        String code = StubServer.lastCode("13800000003");
        AppHost.type(phone, R.id.etext_key, code.equals("000000") ? "111111" : "000000");
        host.click(phone, R.id.text_mobile_login);
        assertEquals("验证码错误，请重新输入！", AppHost.toast());
        assertEquals(phone, host.top());
        assertEquals("", BaseApp.getSign());
    }

    /** A finger drags the screen from its left edge to the right, half way down, and lifts. */
    private void swipeRight(Activity screen) {
        // The drag starts at x = 5 and runs to 5 + 10·width/16; on a 320 px screen, steps of 20 px
        // end at x = 205.
        float width = screen.getWindow().getDecorView().getWidth();
        float y = screen.getWindow().getDecorView().getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each move comes 16 ms after the last, so ten moves span 160 ms before the lift at
            // 200 ms.
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, 5 + step * width / 16, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 5 + width * 10 / 16, y, 0));
        // Lets the closing that the swipe started run before the test reads the top screen.
        host.settle();
    }

    /** From the "My" tab signed out: settings → the login gate → consent → phone login. */
    private Activity openPhoneLogin() {
        host.click(home, R.id.rl_set);
        // `phoneScreen` goes through consent to the phone login screen and returns it.
        return host.phoneScreen();
    }
}
