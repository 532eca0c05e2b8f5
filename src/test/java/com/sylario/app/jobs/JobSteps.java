package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.AppHost;
import com.sylario.app.GoActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.CheckAliveDialog;
import com.sylario.stubs.server.StubServer;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's steps shared by the voice diary, recording and share tests: sign in by phone, go
 * through GoActivity with the map the app passes, tap views, follow the screens the app opens.
 */
class JobSteps {

    final AppHost host = new AppHost();

    /** Starts the server stand-in afresh, then the program from its launcher. */
    JobSteps start() {
        if (System.getProperty("log") != null) ShadowLog.stream = System.out;
        AppHost.startServer();
        StubServer.reset();
        // Each test is a new run of the app: the static state an earlier test's screens left (the
        // screen stack, a recorder they never stopped, as they are never destroyed here) is gone.
        ActivityManager.activityStack = null;
        RecordHelper.getInstance().stop();
        // The host's player plays every source it is given, as 10 s of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        host.launch();
        follow();
        return this;
    }

    /** Asks GoActivity for a screen with the map a list item, banner or page gives it. */
    Activity go(String... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        apart();
        GoActivity.startActivity(host.top(), map);
        host.settle();
        return follow();
    }

    /** Signs in by phone where the login gate of the square leads: WeChat login screen, phone, code. */
    void signIn(String mobile) {
        Activity wxLogin = go("opentype", "app_within", "openvar", "square");
        click(wxLogin, R.id.private_select);
        click(wxLogin, R.id.ll_mobile_login);
        Activity login = follow();
        ((EditText) login.findViewById(R.id.etext_mobile)).setText(mobile);
        click(login, R.id.text_yzm);
        CheckAliveDialog.dialog.findViewById(R.id.text_btn_ok).performClick();
        host.settle();
        ((EditText) login.findViewById(R.id.etext_key)).setText(StubServer.lastCode(mobile));
        click(login, R.id.text_mobile_login);
        // A new user is asked for the child's sex and age next, and skips it.
        click(follow(), R.id.header_text_right);
    }

    void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView().findViewById(id));
    }

    void click(View view) {
        assertNotNull(view);
        apart();
        view.performClick();
        host.settle();
    }

    void clickText(View root, String text) {
        click(find(root, text));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A user's taps are more than half a second apart, which GoActivity needs of the taps that
     * reach it (it reads the real clock, while the host's main looper runs on a clock of its own).
     */
    private static void apart() {
        long last = ReflectionHelpers.getStaticField(GoActivity.class, "firstTime");
        long wait = last + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Presses and holds the view (down), or lets it go (up). */
    void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Starts the service the app has just asked for, as the platform does, and hands back its
     * controller, so that the test can stop it when the app asks (AppHost starts services but
     * never stops them).
     */
    ServiceController<? extends Service> startService() {
        Intent intent = shadowOf(host.app()).getNextStartedService();
        assertNotNull("no service started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the service once the app has asked to stop it. */
    void stopService(ServiceController<? extends Service> service) {
        Intent intent = shadowOf(host.app()).getNextStoppedService();
        assertNotNull("no service stopped", intent);
        service.destroy();
    }

    /** The text of the latest toast, a plain one or the app's own (T, layout toast_layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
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

    static String screen(View root) {
        return String.join("|", AppHost.texts(root));
    }

    /** The bytes the server stand-in serves at the address. */
    static byte[] fetch(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Follows the app's startActivity calls like AppHost.follow, but lays each new screen out before
     * the main looper runs on: on a phone the first frame comes before the answer to a request sent
     * in onCreate, and screens with pager fragments fill them from that answer.
     */
    @SuppressWarnings("unchecked")
    Activity follow() {
        Intent next;
        while ((next = shadowOf(host.app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).create().start().postCreate(null).resume();
                Activity activity = controller.get();
                activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
                View decor = activity.getWindow().getDecorView();
                ReflectionHelpers.setField(Activity.class, activity, "mDecor", decor);
                ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
                ReflectionHelpers.callInstanceMethod(decor.getParent(), "doTraversal");
                controller.visible();
                host.activities.add(controller);
                host.settle();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return host.top();
    }
}
