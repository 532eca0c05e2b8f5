package com.sylario.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.sylario.app.AppHost;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.activity.interaction.InteractiveVideoCourseActivity;
import com.sylario.app.huhu.activity.interaction.InteractiveVideoPlayActivity;
import com.sylario.app.huhu.activity.interaction.InteractiveVideoQAActivity;
import com.sylario.app.huhu.activity.interaction.InteractiveVideoReviewActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.stubs.server.StubServer;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An interactive video course: watch and answer, answer by voice, review; the purchase rule. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveCourseTest {

    /**
     * JUnit makes a new test instance for each method, so each test has its own VideoHost.
     */
    private final VideoHost app = new VideoHost();

    @Test
    public void learnsALessonStepByStep() throws Exception {
        // The video and sounds the lesson plays are registered with AppHost before the app starts.
        AppHost.media(5000, "media/video/10644.mp4");
        AppHost.media(1000, "media/audio/q-counting.wav", "media/audio/right.wav", "media/audio/wrong.wav",
                "media/audio/kq-fingers.wav", "media/audio/kr-counting.wav");
        Activity home = app.start();
        // Recording and storage permissions are granted before the lesson, so the Q&A step meets
        // no permission request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.signIn("13800000020");
        app.tap("趣味数学课");
        Activity list = app.top();
        // "0/3" is the course's progress before any lesson is done.
        assertTrue(AppHost.texts(list).contains("0/3"));
        app.tap("认识数字1到5");
        Activity course = app.top();
        // The capsule entry opens the capsule page that the home handed on.
        AppHost.waitOutRouteGuard();
        Activity capsule = app.click(course.findViewById(R.id.img_nd_bg));
        assertTrue(capsule.getIntent().getStringExtra("url").endsWith("index/egg/index.html"));
        // The capsule page is closed directly, and `back` returns to the course screen.
        capsule.finish();
        app.back();
        app.click(course.findViewById(R.id.rl_interactive_video_q_a));
        // The Q&A entry stays locked until the video step is done, and says so in a dialog.
        assertTrue(AppHost.dialogTexts().contains("请先完成上一个环节哦"));
        AppHost.dialog().dismiss();

        app.click(course.findViewById(R.id.rl_interactive_video_course));
        assertEquals(InteractiveVideoPlayActivity.class, app.top().getClass());
        assertTrue(AppHost.dialogTexts().contains("图里有几个苹果？"));
        // A wrong answer leaves the same question dialog up; "3" then answers it.
        app.tap("4");
        assertTrue(AppHost.dialogTexts().contains("图里有几个苹果？"));
        app.tap("3");
        // Steps the app at most three times until the Q&A screen is in front; the bound keeps a
        // hang from running on.
        for (int i = 0; i < 3 && !(app.top() instanceof InteractiveVideoQAActivity); i++) {
            app.step();
        }
        // `wasShown` checks that the completion message appeared, even though its dialog may have
        // closed by now.
        assertTrue(VideoHost.wasShown("互动学习完成！"));
        Activity qa = app.top();
        assertEquals(InteractiveVideoQAActivity.class, qa.getClass());

        // The latch opens on the first read from the fake microphone, which shows that recording
        // has really started.
        final CountDownLatch speaking = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Fills the buffer with a pattern that is not silence: `i * 31` wraps as a byte,
                // so with `i` = 9, 279 becomes 23.
                for (int i = 0; i < sizeInBytes; i++) audioData[offsetInBytes + i] = (byte) (i * 31);
                speaking.countDown();
                return sizeInBytes;
            }
        });
        qa.findViewById(R.id.img_btn_record).performClick();
        // Gives the recorder thread up to 20 s to make its first read.
        assertTrue(speaking.await(20, TimeUnit.SECONDS));
        app.settle(5000);
        app.click(qa.findViewById(R.id.img_btn_recording));
        // Answering again from the finished view records anew.
        app.click(qa.findViewById(R.id.img_btn_recording_again));
        // The again button must put the recorder back into RECORDING, not just change the view.
        assertEquals(RecordHelper.RecordState.RECORDING, RecordHelper.getInstance().getState());
        app.settle(5000);
        app.click(qa.findViewById(R.id.img_btn_recording));
        app.click(qa.findViewById(R.id.img_btn_recording_finished));
        assertTrue(AppHost.dialogTexts().contains("问答环节完成~"));
        // The session's `audio_file_url` points to the uploaded answer, which is fetched back
        // here.
        byte[] answer = AppHost.fetch(SessionUtil.getValueString("audio_file_url"));
        // A WAV file starts with "RIFF", and its canonical header is 44 bytes long, so a longer
        // file holds recorded samples.
        assertEquals("RIFF", new String(answer, 0, 4, "US-ASCII"));
        assertTrue(answer.length > 44);

        app.tap("进入知识回顾");
        Activity review = app.top();
        assertEquals(InteractiveVideoReviewActivity.class, review.getClass());
        assertTrue(AppHost.texts(review).contains("知识回顾：数字1到5"));
        app.click(review.findViewById(R.id.text_btn_ok));
        assertTrue(AppHost.dialogTexts().contains("回答"));
        assertTrue(AppHost.texts(review).contains("x3"));
        // Closes the answer dialog so the next-lesson button can be reached.
        app.tap("取消");

        app.click(review.findViewById(R.id.img_interactive_video_next));
        app.tap("进入下一课");
        assertTrue(AppHost.dialogTexts().contains("想要继续学习，请先购买完整课程哦"));
        // The purchase prompt stands in for the next lesson; no player screen opens.
        assertFalse(app.top() instanceof InteractiveVideoPlayActivity);
    }

    /** Signed out the course asks for login; past the trial lesson it asks for the purchase, until paid. */
    @Test
    public void lessonsBeyondTheTrialNeedThePurchase() {
        Activity home = app.start();
        // Registered after `start` because the resource URI needs the app's package name.
        AppHost.media(1000, "android.resource://" + home.getPackageName() + "/" + R.raw.buy_interactive_video);
        app.tap("趣味数学课");
        Activity login = app.top();
        assertEquals(WXLoginActivity.class, login.getClass());
        // Closing the login screen returns to home, still signed out.
        login.finish();

        app.signIn("13800000021");
        app.tap("趣味数学课");
        app.tap("比大小");
        // The lesson past the trial opens only the purchase prompt.
        assertTrue(AppHost.dialogTexts().contains("想要继续学习，请先购买完整课程哦"));
        app.tap("¥19.90元抢购");
        Activity pay = app.top();
        assertEquals(PayStoryActivity.class, pay.getClass());

        StubServer.setPaid("13800000021", "109");
        pay.finish();
        app.back();
        app.tap("比大小");
        assertTrue(AppHost.dialogTexts().contains("请先完成上一节课哦"));
    }

    /** Resting when the video ends closes the offer to go on: the questions do not open by themselves after all. */
    @Test
    public void restingAfterTheVideoKeepsOffTheQuestions() throws Exception {
        AppHost.media(5000, "media/video/10644.mp4");
        AppHost.media(1000, "media/audio/q-counting.wav", "media/audio/right.wav", "media/audio/wrong.wav");
        Activity home = app.start();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.signIn("13800000022");
        app.tap("趣味数学课");
        app.tap("认识数字1到5");
        app.click(app.top().findViewById(R.id.rl_interactive_video_course));
        // The dialog's "3" is pressed directly, as in the first test, to answer the question
        // right.
        app.press(AppHost.find(AppHost.dialog().getWindow().getDecorView(), "3"));
        // The video plays on to its end; the offer counts down from 3 once it shows.
        for (int i = 0; i < 200 && !AppHost.dialogTexts().contains("暂时休息会"); i++) {
            // Each round moves the main looper on 100 ms and sleeps 25 ms of real time for
            // background threads; 200 rounds allow 20 s of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(AppHost.dialogTexts().contains("互动学习完成！"));
        app.tap("暂时休息会");
        // Resting leaves the course screen in front; no Q&A screen has opened.
        assertEquals(InteractiveVideoCourseActivity.class, app.top().getClass());
    }
}
