package com.sylario.app.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.MorningCallActivity;
import com.sylario.app.huhu.service.PickerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The morning call set from the "My" tab, and PickerService's time and weekday rule. */
@RunWith(RobolectricTestRunner.class)
public class MorningCallTest {

    private final AppHost host = new AppHost();
    /** The players the app creates, as the platform's media service sees them. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.startServer();
        // The host's part: the platform decodes the app's sounds (two seconds each).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void setFromMyTabThenAlarmPlaysChosenMusic() {
        Activity home = host.start();
        host.tap(home, "我的");
        Activity call = host.tap(home, "早安闹钟");
        assertEquals("07:00", ((TextView) call.findViewById(R.id.morning_call_set_time)).getText().toString());

        awayFromMinuteEnd();
        Calendar now = Calendar.getInstance();
        tap(call, R.id.morning_call_set_time_layout);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(call, R.id.morning_call_set_week_layout);
        tap(row(host.follow(), today()));
        tap(host.follow(), R.id.header_back);
        host.resume(call);
        tap(call, R.id.morning_call_set_music_layout);
        tap(row(host.follow(), 1));
        tap(host.follow(), R.id.header_back);
        host.resume(call);
        tap(call, R.id.morning_call_btn);

        String day = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[today()];
        List<String> screen = AppHost.texts(call);
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList(hhmm(now, 0), day, "铃声2")));

        // The daily alarm goes off; AlarmBroadcastReceiver asks for PickerService, which runs since
        // the home screen started it: its next minute check plays the chosen sound.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(host.app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        players.clear();
        try {
            alarm.operation.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PickerService.class.getName(), shadowOf(host.app()).getNextStartedService().getComponent().getClassName());
        assertPlayed(R.raw.morning_call_music_2, 1, 60);
    }

    @Test
    public void playsOnlyWhenSwitchedOnAtTheSetMinuteOfAChosenDay() {
        awayFromMinuteEnd();
        Calendar now = Calendar.getInstance();
        SessionUtil.setMorningCallMusicPosition(2);
        ServiceController<PickerService> service = Robolectric.buildService(PickerService.class).create().startCommand(0, 1);
        int sound = R.raw.morning_call_music_3;
        // Each setting as the screens store it; the running service checks once a minute.
        set(false, hhmm(now, 0), days(true, true));
        assertPlayed(sound, 0, 60);
        set(true, hhmm(now, 1), days(true, true));
        assertPlayed(sound, 0, 60);
        set(true, hhmm(now, 0), days(false, true));
        assertPlayed(sound, 0, 60);
        set(true, hhmm(now, 0), days(true, false));
        // The daily alarm starts the running service at the set minute, while the uptime clock
        // of a sleeping device stood still.
        service.startCommand(0, 2);
        assertPlayed(sound, 1, 0);
        // A minute later on the looper, still the same minute of the wall clock: not played again.
        assertPlayed(sound, 1, 60);
    }

    @Test
    public void chosenWeekdaysGiveTheRepeatText() {
        Activity call = host.open(new Intent(host.app(), MorningCallActivity.class));
        assertEquals("永不", ((TextView) call.findViewById(R.id.morning_call_set_week)).getText().toString());
        tap(call, R.id.morning_call_set_week_layout);
        Activity week = host.follow();
        tap(row(week, 2));
        tap(row(week, 0));
        assertEquals("周一 周三", SessionUtil.getMorningCallWeekStatus());
        for (int i : new int[]{1, 3, 4, 5, 6}) tap(row(week, i));
        assertEquals("每天", SessionUtil.getMorningCallWeekStatus());
        for (int i = 0; i < 7; i++) tap(row(week, i));
        assertEquals("永不", SessionUtil.getMorningCallWeekStatus());
    }

    private static void set(boolean open, String time, String weekJson) {
        SessionUtil.setMorningCallOpen(open);
        SessionUtil.setMorningCallTime(time);
        SessionUtil.setMorningCallWeekList(weekJson);
    }

    /** The week list as the week screen stores it ("0" Monday to "6" Sunday): today and the other days on or off. */
    private static String days(boolean today, boolean others) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < 7; i++) json.append(i == 0 ? "" : ",").append('"').append(i).append("\":").append(i == today() ? today : others);
        return json.append('}').toString();
    }

    private static int today() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static String hhmm(Calendar now, int minutesLater) {
        Calendar time = (Calendar) now.clone();
        time.add(Calendar.MINUTE, minutesLater);
        return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    /** Lets the looper run the given seconds, then counts the players of the sound that were started. */
    private void assertPlayed(int sound, int times, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        int played = 0;
        for (ShadowMediaPlayer player : players) {
            ShadowMediaPlayer.State state = player.getState();
            if (player.getSourceResId() == sound && (state == ShadowMediaPlayer.State.STARTED
                    || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)) played++;
        }
        assertEquals(times, played);
    }

    /** PickerService goes by the wall clock's minute: keep the test within one minute. */
    private static void awayFromMinuteEnd() {
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second < 40) return;
        try {
            Thread.sleep((61 - second) * 1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A tap, then the looper runs what it posted (ButterKnife lets the next click through there). */
    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity list, int position) {
        return ((ViewGroup) ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(position)).getChildAt(0);
    }
}
