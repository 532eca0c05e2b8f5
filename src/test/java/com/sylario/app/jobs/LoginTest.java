package com.sylario.app.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J14: logging in from the "My" tab's login gate, by SMS code (CheckAliveDialog), voice code and
 * password, two users created at the stand-in; a first login goes on to SexAndAgeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppHost host = new AppHost();
    private Activity home;

    @Before
    public void start() {
        AppHost.startServer();
        StubServer.reset();
        host.launch();
        home = host.follow();
        clickText(host, home.getWindow().getDecorView(), "我的");
    }

    @Test
    public void twoUsersLogInByCodeVoiceCodeAndPassword() {
        // User A: SMS code; a first login asks for sex and birthday.
        Activity phone = openPhoneLogin(host, home);
        type(phone, R.id.etext_mobile, "13800000001");
        tap(host, phone, R.id.text_yzm);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(check.getWindow().getDecorView()).contains("验证码将发送至 138****0001，请确认"));
        check.findViewById(R.id.text_btn_ok).performClick();
        host.settle();
        type(phone, R.id.etext_key, StubServer.lastCode("13800000001"));
        tap(host, phone, R.id.text_mobile_login);
        Activity sex = host.top();
        assertTrue(sex instanceof SexAndAgeActivity);
        tap(host, sex, R.id.img_girl);
        tap(host, sex, R.id.text_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2021, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        tap(host, sex, R.id.text_btn_complete);
        assertTrue(sex.isFinishing() && phone.isFinishing());
        resume(host, home);
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("138****0001") && texts.contains("Android:V6.5.1  ID:10001"));

        // User A sets a password in the settings, then logs out.
        tap(host, home, R.id.rl_set);
        Activity settings = host.top();
        tap(host, settings, R.id.rl_password);
        Activity password = host.top();
        assertTrue(password instanceof PwdSetActivity);
        type(password, R.id.etext_key, "abc123");
        tap(host, password, R.id.text_btn_ok);
        assertTrue(password.isFinishing());
        tap(host, settings, R.id.text_exit);
        assertTrue(settings.isFinishing());
        assertEquals("", BaseApp.getSign());

        // User B: voice code, then skips the profile.
        phone = openPhoneLogin(host, home);
        type(phone, R.id.etext_mobile, "13900000002");
        tap(host, phone, R.id.text_yyyzm);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok).performClick();
        host.settle();
        type(phone, R.id.etext_key, StubServer.lastCode("13900000002"));
        tap(host, phone, R.id.text_mobile_login);
        tap(host, host.top(), R.id.header_text_right);
        resume(host, home);
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("Android:V6.5.1  ID:10002"));
        tap(host, home, R.id.rl_set);
        tap(host, host.top(), R.id.text_exit);

        // User A again, by password: no profile step, every login screen closes.
        phone = openPhoneLogin(host, home);
        tap(host, phone, R.id.text_password_login);
        Activity pwdLogin = host.top();
        assertTrue(pwdLogin instanceof PwdLoginActivity);
        type(pwdLogin, R.id.etext_mobile, "13800000001");
        type(pwdLogin, R.id.etext_key, "abc123");
        tap(host, pwdLogin, R.id.text_pwd_login);
        assertTrue(pwdLogin.isFinishing() && phone.isFinishing());
        assertFalse(host.top() instanceof SexAndAgeActivity);
        resume(host, home);
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("Android:V6.5.1  ID:10001"));
    }

    @Test
    public void consentWrongCodeEmptyNumberAndSignInStandIns() {
        tap(host, home, R.id.rl_set);
        Activity login = host.top();
        assertTrue(login instanceof WXLoginActivity);
        tap(host, login, R.id.ll_mobile_login);
        assertEquals("请先勾选同意协议", toast());
        assertEquals(login, host.top());
        tap(host, login, R.id.private_select);
        tap(host, login, R.id.ll_wx_login);
        assertEquals("您还未安装微信客户端", toast());
        tap(host, login, R.id.ll_huawei_login);
        assertEquals(login, host.top());
        assertEquals("", BaseApp.getSign());

        tap(host, login, R.id.ll_mobile_login);
        Activity phone = host.top();
        assertTrue(phone instanceof LoginActivity);
        tap(host, phone, R.id.text_mobile_login);
        assertEquals("请输入正确的手机号码", toast());
        type(phone, R.id.etext_mobile, "13800000003");
        tap(host, phone, R.id.text_yzm);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok).performClick();
        host.settle();
        String code = StubServer.lastCode("13800000003");
        type(phone, R.id.etext_key, code.equals("000000") ? "111111" : "000000");
        tap(host, phone, R.id.text_mobile_login);
        assertEquals("验证码错误，请重新输入！", toast());
        assertEquals(phone, host.top());
        assertEquals("", BaseApp.getSign());
    }

    // ---------------------------------------------------------------- steps shared by the job tests

    /** From the "My" tab signed out: settings → the login gate → consent → phone login. */
    static Activity openPhoneLogin(AppHost host, Activity home) {
        tap(host, home, R.id.rl_set);
        return consentAndPhone(host, host.top());
    }

    static Activity consentAndPhone(AppHost host, Activity loginGate) {
        tap(host, loginGate, R.id.private_select);
        tap(host, loginGate, R.id.ll_mobile_login);
        return host.top();
    }

    /** Logs a user in by SMS code from the "My" tab; home comes back to the front. */
    static void codeLogin(AppHost host, Activity home, String mobile) {
        enterByCode(host, openPhoneLogin(host, home), mobile);
        resume(host, home);
    }

    /** On the phone login: asks the code, types it as the console shows it and skips the profile step. */
    static void enterByCode(AppHost host, Activity phone, String mobile) {
        type(phone, R.id.etext_mobile, mobile);
        tap(host, phone, R.id.text_yzm);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok).performClick();
        host.settle();
        type(phone, R.id.etext_key, StubServer.lastCode(mobile));
        tap(host, phone, R.id.text_mobile_login);
        if (host.top() instanceof SexAndAgeActivity) tap(host, host.top(), R.id.header_text_right);
    }

    /** A user's next tap comes later: GoActivity takes no second tap within half a second of wall-clock time. */
    static void later() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(AppHost host, Activity activity, int id) {
        activity.findViewById(id).performClick();
        host.settle();
        host.follow();
    }

    /** The activity comes back to the front (the platform pauses and resumes it). */
    static void resume(AppHost host, Activity activity) {
        for (ActivityController<? extends Activity> controller : host.activities) {
            if (controller.get() == activity) controller.pause().resume();
        }
        host.settle();
    }

    /** Taps the text as a user would: its clickable view, or its item in a list or grid. */
    static void clickText(AppHost host, View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (!view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        host.settle();
        host.follow();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the last toast, plain or in the app's own toast layout. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
