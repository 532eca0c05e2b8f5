package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sylario.app.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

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
        // The host's player plays every source it is given, as 10 s of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        host.launch();
        follow();
        return this;
    }

    /** Asks GoActivity for a screen with the map a list item, banner or page gives it. */
    Activity go(String... keysAndValues) {
        AppHost.route(host.top(), keysAndValues);
        host.settle();
        return follow();
    }

    /** Signs in by phone where the login gate of the square leads. */
    void signIn(String mobile) {
        go("opentype", "app_within", "openvar", "square");
        host.phoneLogin(mobile);
    }

    void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView().findViewById(id));
    }

    void click(View view) {
        assertNotNull(view);
        AppHost.waitOutRouteGuard();
        view.performClick();
        host.settle();
    }

    void clickText(View root, String text) {
        click(AppHost.find(root, text));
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
        return AppHost.startService(intent);
    }

    /** Destroys the service once the app has asked to stop it. */
    void stopService(ServiceController<? extends Service> service) {
        Intent intent = shadowOf(host.app()).getNextStoppedService();
        assertNotNull("no service stopped", intent);
        service.destroy();
    }

    static String screen(View root) {
        return String.join("|", AppHost.texts(root));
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
