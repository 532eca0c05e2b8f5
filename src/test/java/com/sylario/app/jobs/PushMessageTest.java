/*
 * Sends the app the broadcasts the push service would deliver and checks which page each opens.
 * push() builds a broadcast with a JSON extra naming opentype and openvar, plus optional jump,
 * version, image and show_ratio keys, then runs the main looper. Notifications on channel_01 are
 * the pushes, and tap() sends a notification's content intent as a user's tap would. The tests
 * cover a received notification, version gates, the jump flag, an opened notification, an in-app
 * message dialog that leads to a web page, and an xpush deep link. host.step() then yields the
 * activity that each tap or open started.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sylario.app.AppHost;
import com.sylario.app.PushDeeplinkActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhu.activity.MyListenActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message reaches the app as the push service's broadcast and opens a page. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Action names of the push service's broadcasts: a notification shown, a notification tapped,
     * and a custom message that shows no notification.
     */
    private static final String RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    private final AppHost host = new AppHost();
    private String base;

    @Before
    public void setUp() {
        // startServer returns the stub server's base URL, which the message tests use for the page
        // and picture links.
        base = AppHost.startServer();
        host.start();
    }

    @Test
    public void notificationTapOpensTheStory() {
        push(RECEIVED, "{\"opentype\":\"story\",\"openvar\":\"10618\",\"jump\":\"1\"}");
        Notification notification = onlyNotification();
        assertEquals("新故事", shadowOf(notification).getContentTitle());
        tap(notification);
        Activity top = host.step();
        assertTrue(top instanceof PlayMusicActivity);
        assertTrue(AppHost.texts(top).contains("小熊找妈妈"));
    }

    @Test
    public void versionGateJumpFlagAndOpenedNotification() {
        // The first two version gates exclude the running app version, so neither push leaves a
        // notification.
        push(RECEIVED, "{\"opentype\":\"story\",\"openvar\":\"10618\",\"jump\":\"1\",\"version\":\"<=650\"}");
        push(RECEIVED, "{\"opentype\":\"story\",\"openvar\":\"10618\",\"jump\":\"1\",\"version\":\"==652\"}");
        assertTrue(notifications().isEmpty());
        push(RECEIVED, "{\"opentype\":\"story\",\"openvar\":\"10618\",\"jump\":\"0\",\"version\":\">=651\"}");
        // The third gate admits the version, but with jump "0" the notification carries no content
        // intent, so tapping it would open nothing.
        assertNull(onlyNotification().contentIntent);

        push(OPENED, "{\"opentype\":\"story\",\"openvar\":\"10618\",\"jump\":\"0\"}");
        // An opened notification with jump "0" brings only the home screen forward; with jump "1"
        // a theme push opens its story list.
        assertTrue(host.step() instanceof com.sylario.app.huhu.activity.HomeActivity);
        push(OPENED, "{\"opentype\":\"theme\",\"openvar\":\"101\",\"isvideo\":\"0\",\"jump\":\"1\"}");
        Activity top = host.step();
        assertTrue(top instanceof StoryActivity);
        assertTrue(AppHost.texts(top).contains("小熊睡前故事"));
    }

    @Test
    public void messageShowsDialogAndXPushLinkOpensInAppPage() {
        String page = base + "index/activity/summer.html";
        push(MESSAGE, "{\"opentype\":\"link\",\"openvar\":\"" + page + "\",\"image\":\"" + base + "media/image/push.png\",\"show_ratio\":\"0.8\"}");
        // The dialog shows once its picture has come (Glide fetches it on a thread of its own).
        assertTrue(host.waitFor(() -> BaseActivity.jPushDialog.dialog.isShowing()));
        BaseActivity.jPushDialog.jpush_img.performClick();
        host.settle();
        String loaded = WebHost.follow(host, WebViewActivity.class).url;
        // The loaded URL is the pushed page followed by a query string that the app appends.
        assertTrue(loaded, loaded.startsWith(page + "?"));

        // Waits out AppHost's route guard before the second open, as push() does before every
        // broadcast.
        AppHost.waitOutRouteGuard();
        // The deep link carries the notification's title, content and extraMsg as query
        // parameters; extraMsg routes to app_within my_listen, and keyValue is an empty JSON
        // object.
        Uri link = Uri.parse("xpush://com.sylario.app.huhu/notification").buildUpon()
                .appendQueryParameter("title", "收听记录").appendQueryParameter("content", "看看听过的故事")
                .appendQueryParameter("extraMsg", "{\"opentype\":\"app_within\",\"openvar\":\"my_listen\"}")
                .appendQueryParameter("keyValue", "{}").build();
        host.open(new Intent(Intent.ACTION_VIEW, link).setClass(host.app(), PushDeeplinkActivity.class));
        assertTrue(host.step() instanceof MyListenActivity);
    }

    /** A message that gives its picture but no ratio still shows its dialog, at the default ratio. */
    @Test
    public void messageWithoutRatioStillShowsDialog() {
        push(MESSAGE, "{\"opentype\":\"story\",\"openvar\":\"10618\",\"image\":\"" + base + "media/image/push.png\"}");
        // The null check matters because the dialog object does not exist until the message has
        // been handled; the ratio falls back to its default.
        assertTrue(host.waitFor(() -> BaseActivity.jPushDialog.dialog != null && BaseActivity.jPushDialog.dialog.isShowing()));
    }

    // ---------------------------------------------------------------- helpers

    /** The push service's broadcast to the app, as JPush delivers it. */
    private void push(String action, String extra) {
        AppHost.waitOutRouteGuard();
        // The category and package both name the app, as the push service addresses its
        // broadcasts.
        Intent intent = new Intent(action).addCategory(host.app().getPackageName()).setPackage(host.app().getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新故事");
        intent.putExtra("cn.jpush.android.ALERT", "小熊找妈妈上新了");
        host.app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's own notifications (channel_01); the player service keeps one of its own. */
    private List<Notification> notifications() {
        List<Notification> pushes = new ArrayList<>();
        // The player service keeps a notification of its own, so only channel_01 counts as a push.
        for (Notification n : shadowOf(host.app().getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ("channel_01".equals(n.getChannelId())) pushes.add(n);
        }
        return pushes;
    }

    private Notification onlyNotification() {
        List<Notification> all = notifications();
        // Exactly one push notification is expected, so a second or a missing one fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The user taps the notification: the system sends its content intent. */
    private void tap(Notification notification) {
        try {
            // send() throws a checked exception if the intent was cancelled; it is rethrown
            // unchecked so the test fails.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Runs the looper so that the activity the intent started is created before host.step()
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
