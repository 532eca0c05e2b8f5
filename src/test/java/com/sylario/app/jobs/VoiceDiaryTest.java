/*
 * Robolectric tests of the voice diary: recording and posting one, its place and medal on the
 * square, the one-a-day rule, deleting, praising and reporting others' diaries, and a failed
 * upload. Each test signs in through a JobSteps, opens screens via the router map and follows the
 * activities each click starts. Dialogs are reached through static fields of their classes
 * (VoiceDiaryClassifyDialog.dialog, CommonDialogTypeOne.dialog, VoiceDiaryReportDialog.dialog),
 * read only after the click that shows them. The audio and storage permissions are granted before
 * the record button is first clicked.
 */
package com.sylario.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiaryMedalActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiaryRecordActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiarySendFailActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiarySendSuccessActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryClassifyDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryReportDialog;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice diary square, recording and posting a diary, medals. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDiaryTest {

    /**
     * A new test object per test method gives each test a started JobSteps of its own.
     */
    private final JobSteps steps = new JobSteps().start();

    @Test
    public void recordPostAndFindDiaryOnSquare() throws Exception {
        steps.signIn("13800000001");
        Activity square = steps.go("opentype", "app_within", "openvar", "square");
        assertTrue(JobSteps.screen(square.findViewById(R.id.viewPager)).contains("豆豆"));
        steps.click(square, R.id.img_voice_record);
        Activity record = steps.follow();
        assertTrue(record instanceof VoiceDiaryRecordActivity);
        shadowOf(steps.host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The record button starts and then stops recording, and the clock is advanced between the
        // two clicks so that the clip has length.
        steps.click(record, R.id.img_voice_record);
        steps.host.settle(3000);
        steps.click(record, R.id.img_voice_record);
        assertEquals("录音完成", ((TextView) record.findViewById(R.id.text_voice_record)).getText().toString());

        steps.click(record, R.id.text_voice_save_50);
        Dialog classify = VoiceDiaryClassifyDialog.dialog;
        // Confirming before a category is chosen is refused with a toast, and the dialog stays
        // open for the second try.
        steps.click(classify.findViewById(R.id.img_ok));
        assertEquals("请先选择一个分类再保存噢", AppHost.toast());
        steps.clickText(classify.getWindow().getDecorView(), "讲故事");
        steps.click(classify.findViewById(R.id.img_ok));
        Activity success = steps.follow();
        assertTrue(success instanceof VoiceDiarySendSuccessActivity);
        byte[] uploaded = AppHost.fetch(SessionUtil.getVoiceDiaryUrl());
        // The stored upload must begin with the RIFF tag of a WAV file and be longer than its
        // 44-byte header plus 32000 bytes, so a header-only or near-empty recording fails.
        assertEquals("RIFF", new String(Arrays.copyOf(uploaded, 4), "US-ASCII"));
        assertTrue(uploaded.length > 44 + 32000);

        // The own diary heads the square, posted today with its medal.
        steps.click(success, R.id.img_goto_pass);
        square = steps.follow();
        String mine = JobSteps.screen(square.findViewById(R.id.item_voice_diary));
        // The row text is the assert message, so a failure shows what the row held.
        assertTrue(mine, mine.contains(com.sylario.app.base.Utils.StringUtils.getCurrentDate()) && mine.contains("故事大王") && mine.contains("已发布"));
        steps.click(square, R.id.text_introduction);
        steps.click(steps.follow(), R.id.voice_diary_medal);
        Activity medals = steps.follow();
        assertTrue(medals instanceof VoiceDiaryMedalActivity);
        assertEquals("已获得1枚", ((TextView) medals.findViewById(R.id.text_medal_get)).getText().toString());

        // One diary a day.
        Activity again = steps.go("opentype", "app_within", "openvar", "squareAudio");
        steps.click(again, R.id.img_voice_record);
        assertEquals("今天已经录过日记了，明天再来吧", AppHost.toast());
        // The extra screens are closed and time is let pass, so the square is the screen acted on
        // next.
        again.finish();
        medals.finish();
        steps.host.settle();

        // Deleting it brings back the call to record one.
        steps.click(square, R.id.img_delete);
        // The delete is confirmed in the common dialog, after which the square shows the empty
        // slot in place of the diary.
        steps.click(CommonDialogTypeOne.dialog.findViewById(R.id.text_btn_ok));
        assertEquals(View.VISIBLE, square.findViewById(R.id.my_voice_diary_null).getVisibility());
        assertEquals(View.GONE, square.findViewById(R.id.item_voice_diary).getVisibility());
    }

    @Test
    public void praiseAndReportOthersDiaries() {
        steps.signIn("13800000006");
        steps.go("opentype", "app_within", "openvar", "square");
        View doudou = item("豆豆");
        assertTrue(JobSteps.screen(doudou).contains("30"));
        steps.click(doudou.findViewById(R.id.img_flower));
        assertEquals("点赞成功", AppHost.toast());
        // The row is looked up again after each click to read the list as it now stands; a second
        // praise leaves the count at 31.
        doudou = item("豆豆");
        assertTrue(JobSteps.screen(doudou).contains("31"));
        steps.click(doudou.findViewById(R.id.img_flower));
        assertTrue(JobSteps.screen(item("豆豆")).contains("31"));

        steps.click(item("朵朵").findViewById(R.id.report));
        Dialog report = VoiceDiaryReportDialog.dialog;
        // An empty report is refused, and once one report has gone through, reporting the same
        // diary again is refused too.
        steps.click(report.findViewById(R.id.text_ok));
        assertEquals("举报内容不能为空！", AppHost.toast());
        ((EditText) report.findViewById(R.id.edit_content)).setText("声音太吵");
        steps.click(report.findViewById(R.id.text_ok));
        assertEquals("举报成功", AppHost.toast());
        steps.click(item("朵朵").findViewById(R.id.report));
        assertEquals("您已举报过该日记，不可以重复举报哦", AppHost.toast());
    }

    @Test
    public void failedPostOffersRetryThenRecordingAgain() {
        steps.signIn("13800000007");
        Activity record = steps.go("opentype", "app_within", "openvar", "squareAudio");
        shadowOf(steps.host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        steps.click(record, R.id.img_voice_record);
        steps.host.settle(2000);
        steps.click(record, R.id.img_voice_record);
        steps.click(record, R.id.text_voice_save_50);
        Dialog classify = VoiceDiaryClassifyDialog.dialog;
        steps.clickText(classify.getWindow().getDecorView(), "唱儿歌");
        // The server has forgotten the session meanwhile: the upload is refused.
        StubServer.reset();
        steps.click(classify.findViewById(R.id.img_ok));
        Activity failed = steps.follow();
        assertTrue(failed instanceof VoiceDiarySendFailActivity);
        // The first two retries keep the fail screen and start no new screen; the third shows the
        // dialog asking for a new recording.
        steps.click(failed, R.id.img_save_again);
        steps.click(failed, R.id.img_save_again);
        assertTrue(steps.follow() == failed);
        steps.click(failed, R.id.img_save_again);
        assertEquals("保存失败，请重新录制", JobSteps.screen(CommonDialogTypeOne.dialog.findViewById(R.id.text_content)));
        // Confirming closes the fail screen and resets the record screen to its starting prompt.
        steps.click(CommonDialogTypeOne.dialog.findViewById(R.id.text_btn_ok));
        assertTrue(failed.isFinishing());
        assertEquals("点击录音", ((TextView) record.findViewById(R.id.text_voice_record_50)).getText().toString());
    }

    /** The row of the newest diaries list that shows the name. */
    private View item(String name) {
        // The newest diaries list is read from a static fragment field of VoiceDiaryActivity, and
        // its row is chosen by the name it shows.
        return steps.host.row(VoiceDiaryActivity.fragment2.recyclerView, name);
    }
}
