package com.sylario.app.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.service.PickerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: the morning call set from the "My" tab, and PickerService's time and weekday rule. */
@RunWith(RobolectricTestRunner.class)
public class MorningCallTest {

    private final AppHost host = new AppHost();
    /** The players the app creates, as the platform's media service sees them. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.startServer();
        // The host's part: the platform can decode the app's sounds (each plays for two seconds).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void setFromMyTabThenAlarmPlaysChosenMusic() {
        host.launch();
        Activity home = host.follow();
        click(find(home, "我的"));
        tap(home, R.id.rl_morning_call);
        Activity call = follow();
        assertEquals("07:00", text(call, R.id.morning_call_set_time));

        awayFromMinuteEnd();
        Calendar now = Calendar.getInstance();
        tap(call, R.id.morning_call_set_time_layout);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tap(call, R.id.morning_call_set_week_layout);
        Activity week = follow();
        tap(row(week, today()));
        tap(week, R.id.header_back);
        tap(call, R.id.morning_call_set_music_layout);
        Activity music = follow();
        tap(row(music, 1));
        tap(music, R.id.header_back);
        back(call);
        tap(call, R.id.morning_call_btn);

        String hhmm = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        String day = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[today()];
        List<String> screen = AppHost.texts(call.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(java.util.Arrays.asList(hhmm, day, "铃声2")));

        // The daily alarm goes off: AlarmBroadcastReceiver asks for PickerService, whose minute check plays.
        ShadowAlarmManager alarms = shadowOf(host.app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        players.clear();
        fire(alarm);
        Intent started = shadowOf(host.app()).getNextStartedService();
        assertEquals(PickerService.class.getName(), started.getComponent().getClassName());
        // PickerService runs since the home screen started it; its next minute check plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertPlayed(R.raw.morning_call_music_2, 1);
    }

    @Test
    public void playsOnlyWhenSwitchedOnAtTheSetMinuteOfAChosenDay() {
        awayFromMinuteEnd();
        Calendar now = Calendar.getInstance();
        String hhmm = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        Calendar other = (Calendar) now.clone();
        other.add(Calendar.MINUTE, 1);
        String nextMinute = String.format("%02d:%02d", other.get(Calendar.HOUR_OF_DAY), other.get(Calendar.MINUTE));
        SessionUtil.setMorningCallMusicPosition(2);
        Robolectric.buildService(PickerService.class).create().startCommand(0, 1);

        setAlarm(false, hhmm, days(true, true));
        assertPlayed(R.raw.morning_call_music_3, 0);
        setAlarm(true, nextMinute, days(true, true));
        assertPlayed(R.raw.morning_call_music_3, 0);
        setAlarm(true, hhmm, days(false, true));
        assertPlayed(R.raw.morning_call_music_3, 0);
        setAlarm(true, hhmm, days(true, false));
        assertPlayed(R.raw.morning_call_music_3, 1);
        // The service checks again a minute later (same minute of the wall clock here): played once only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertPlayed(R.raw.morning_call_music_3, 1);
    }

    @Test
    public void weekRowsGiveTheRepeatText() {
        Activity call = host.open(new Intent(host.app(), com.sylario.app.huhu.activity.MorningCallActivity.class));
        assertEquals("永不", text(call, R.id.morning_call_set_week));
        tap(call, R.id.morning_call_set_week_layout);
        Activity week = follow();
        tap(row(week, 2));
        tap(row(week, 0));
        tap(week, R.id.header_back);
        back(call);
        assertEquals("周一 周三", text(call, R.id.morning_call_set_week));
        tap(call, R.id.morning_call_set_week_layout);
        week = follow();
        for (int i = 0; i < 7; i++) if (i != 0 && i != 2) tap(row(week, i));
        assertEquals("每天", SessionUtil.getMorningCallWeekStatus());
        for (int i = 0; i < 7; i++) tap(row(week, i));
        assertEquals("永不", SessionUtil.getMorningCallWeekStatus());
    }

    // ---------------------------------------------------------------- helpers

    /** Stores the settings as the morning call screens do, then lets the running PickerService check once more. */
    private void setAlarm(boolean open, String time, String weekJson) {
        SessionUtil.setMorningCallOpen(open);
        SessionUtil.setMorningCallTime(time);
        SessionUtil.setMorningCallWeekList(weekJson);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    /** The week list as the week screen stores it: today and the other days chosen or not. */
    private static String days(boolean today, boolean others) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < 7; i++) json.append(i == 0 ? "" : ",").append('"').append(i).append("\":").append(i == today() ? today : others);
        return json.append('}').toString();
    }

    private void assertPlayed(int sound, int times) {
        shadowOf(Looper.getMainLooper()).idle();
        int played = 0;
        for (ShadowMediaPlayer player : players) {
            ShadowMediaPlayer.State state = player.getState();
            if (player.getSourceResId() == sound && (state == ShadowMediaPlayer.State.STARTED
                    || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)) played++;
        }
        assertEquals(players.toString(), times, played);
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        try {
            alarm.operation.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Monday 0 to Sunday 6, as the week list keys. */
    private static int today() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** The alarm works by the wall clock's minute; keep a check from straddling two minutes. */
    private static void awayFromMinuteEnd() {
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second >= 40) {
            try {
                Thread.sleep((61 - second) * 1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The screen below comes back to the front when the one above has finished. */
    private void back(Activity activity) {
        host.settle();
        assertEquals(activity, host.follow());
        for (org.robolectric.android.controller.ActivityController<? extends Activity> controller : host.activities) {
            if (controller.get() == activity) controller.pause().resume();
        }
    }

    private Activity follow() {
        host.settle();
        return host.follow();
    }

    /** A tap, then the main looper runs what the tap posted (the click debouncing is released there). */
    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        return ((ViewGroup) list.getChildAt(position)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(Activity activity, String label) {
        return find(activity.getWindow().getDecorView(), label);
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(View view) {
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        host.settle();
    }
}
