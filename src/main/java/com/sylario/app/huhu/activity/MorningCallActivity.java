/*
 * Alarm settings screen. Its state lives in SessionUtil: on/off, "HH:mm" time, repeat text and
 * ringtone index. The screen reads that state in onResume and rewrites it when the switch or the
 * time dialog is used. After each such change, initAlarm() replaces the system AlarmManager entry
 * with a daily repeating broadcast, or just cancels it when the alarm is off.
 */
package com.sylario.app.huhu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.service.AlarmBroadcastReceiver;

import java.util.Calendar;

/**
 * 闹钟设置：开关、时间、重复、铃声。PickerService按这些设置每分钟检查一次是否播放。
 * 闹钟开启时每天在设置的时间发出广播com.sylario.app.sendAlarmEveryday，由AlarmBroadcastReceiver启动PickerService。
 */
public class MorningCallActivity extends BaseActivity {

    public TextView header_title;
    public TextView morning_call_set_time;
    public TextView morning_call_set_am;
    public ImageView morning_call_btn;
    public TextView morning_call_set_music;
    public TextView morning_call_set_week;

    /**
     * 未设置时间时的默认闹钟时间
     */
    private String defaultTime = "07:00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morning_call);
        initView();
    }

    private void initView() {
        header_title.setText("闹钟");
        // Empty and missing times are treated alike, and both are replaced by "07:00".
        if (SessionUtil.getMorningCallTime() == null || SessionUtil.getMorningCallTime().isEmpty()) {
            SessionUtil.setMorningCallTime(defaultTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从重复、铃声页面返回时刷新
        initData();
    }

    private void initData() {
        initBtn();
        initTime(SessionUtil.getMorningCallTime());
        String weekStatus = SessionUtil.getMorningCallWeekStatus();
        // An empty repeat setting is shown as "永不" (never).
        morning_call_set_week.setText(weekStatus.isEmpty() ? "永不" : weekStatus);
        // The saved ringtone index is turned into the same label that the ringtone list shows.
        morning_call_set_music.setText(MorningCallMusicListActivity.getMusicName(SessionUtil.getMorningCallMusicPosition()));
    }

    private void initBtn() {
        if (SessionUtil.isMorningCallOpen()) {
            morning_call_btn.setImageResource(R.mipmap.morning_call_btn_on);
        } else {
            morning_call_btn.setImageResource(R.mipmap.morning_call_btn_off);
        }
    }

    /**
     * 显示时间，time为24小时制 HH:mm
     */
    private void initTime(String time) {
        morning_call_set_time.setText(time);
        try {
            // Only the first two characters are read as the hour. For "07:00" that gives 7, shown
            // as AM; "13:30" gives 13, shown as PM. A string that cannot be parsed blanks the
            // AM/PM label.
            int hour = Integer.parseInt(time.substring(0, 2));
            morning_call_set_am.setText(hour < 12 ? "上午" : "下午");
        } catch (Exception e) {
            morning_call_set_am.setText("");
        }
    }

    private void showTimeDialog() {
        String time = SessionUtil.getMorningCallTime();
        // Falls back to 07:00 in the dialog if the saved time cannot be parsed. The dialog then
        // shows a 24-hour picker.
        int hour = 7;
        int minute = 0;
        try {
            hour = Integer.parseInt(time.substring(0, 2));
            minute = Integer.parseInt(time.substring(3, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Stored as "HH:mm", the same format PickerService compares with the clock.
                String time = String.format("%02d:%02d", hourOfDay, minute);
                SessionUtil.setMorningCallTime(time);
                initTime(time);
                initAlarm();
            }
        }, hour, minute, true).show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.morning_call_btn:
                // Flips the saved switch first, so initBtn and initAlarm both read the new value.
                SessionUtil.setMorningCallOpen(!SessionUtil.isMorningCallOpen());
                initBtn();
                initAlarm();
                break;
            case R.id.morning_call_set_time_layout:
                showTimeDialog();
                break;
            case R.id.morning_call_set_music_layout:
                startActivity(new Intent(this, MorningCallMusicListActivity.class));
                break;
            case R.id.morning_call_set_week_layout:
                startActivity(new Intent(this, MorningCallWeekListActivity.class));
                break;
        }
    }

    /**
     * 开启时设置每天重复的闹钟（下一个到达的设置时间），关闭时取消
     */
    private void initAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
        intent.setAction("com.sylario.app.sendAlarmEveryday");
        // The request code, receiver class and action are the same on every call. Each call
        // therefore yields a PendingIntent matching the one registered before, which lets cancel()
        // remove it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Always clears the previous alarm first, so a time change or a switch-off never leaves an
        // old schedule running.
        alarmManager.cancel(pendingIntent);
        if (!SessionUtil.isMorningCallOpen()) {
            return;
        }
        String time = SessionUtil.getMorningCallTime();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        } catch (Exception e) {
            // If the saved time cannot be parsed, the old alarm stays cancelled and no new one is
            // set.
            return;
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Moves a time that is now or already past to tomorrow. For example, at 08:30 a 07:00
        // alarm becomes 07:00 the next day, while at 06:00 it stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Repeats every 24 hours from that first time and wakes the device. Which weekdays
        // actually ring is decided later, by the service that the broadcast starts.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
