/*
 * Robolectric tests that play video albums through a VideoHost, checking the player's title and
 * playing state after each control is clicked. Each test starts the app, supplies the album's
 * video files with AppHost.media, and opens the album either by tapping its home tile or through
 * the router map built in openAlbum. Rights are changed on StubServer in the middle of a test with
 * setPaid or setVip. The next click on the next-episode button then shows whether the episode
 * plays or a locked dialog still answers.
 */
package com.sylario.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.activity.PlayVideoNewActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch a video album from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own host, whose
     * constructor starts the stub server.
     */
    private final VideoHost app = new VideoHost();

    @Test
    public void watchesEpisodesOfAFreeAlbum() {
        app.start();
        AppHost.media(60000, "media/video/10638.mp4", "media/video/10639.mp4", "media/video/10640.mp4");
        app.tap("动画儿歌");
        PlayVideoNewActivity video = (PlayVideoNewActivity) app.top();
        assertEquals("两只老虎", video.text_title.getText().toString());
        assertTrue(video.ijkPlayerView.isPlaying());

        // Clicking the player view toggles playback: the first click pauses and the second
        // resumes.
        app.click(video.ijkPlayerView);
        assertFalse(video.ijkPlayerView.isPlaying());
        app.click(video.ijkPlayerView);
        assertTrue(video.ijkPlayerView.isPlaying());

        app.click(video.img_play_video_next);
        assertEquals("小星星", video.text_title.getText().toString());
        assertTrue(video.ijkPlayerView.isPlaying());

        app.click(video.img_play_video_intro);
        assertTrue(AppHost.dialogTexts().contains("看动画学儿歌"));
        // Dismissed so that later text taps, which search an open dialog before the screen, do not
        // look in it.
        AppHost.dialog().dismiss();

        // The permissions are granted before the to-screen click; the dialog layout then shows,
        // with an empty device list.
        shadowOf(video.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click(video, R.id.img_play_video_to_screen);
        assertEquals(View.VISIBLE, video.ll_dialog_layout.getVisibility());
        assertEquals(0, ((ListView) video.findViewById(R.id.listView)).getAdapter().getCount());

        // Collecting while signed out leads to the WeChat login screen instead.
        app.click(video.img_play_video_collect);
        assertEquals(WXLoginActivity.class, app.top().getClass());
    }

    /** A VIP-or-buy album: after the trial episode, login first, then only a purchase opens it. */
    @Test
    public void lockedEpisodesNeedLoginThenPurchase() {
        app.start();
        AppHost.media(60000, "media/video/10641.mp4", "media/video/10642.mp4");
        PlayVideoNewActivity video = openAlbum("108");
        assertEquals("会跳舞的盐", video.text_title.getText().toString());

        app.click(video.img_play_video_next);
        assertTrue(AppHost.dialogTexts().contains("登录后才能收看哦~"));
        // A locked episode leaves the player where it was, so the title still names the trial
        // episode.
        assertEquals("会跳舞的盐", video.text_title.getText().toString());
        AppHost.dialog().dismiss();

        app.signIn("13800000010");
        app.click(video.img_play_video_next);
        assertTrue(AppHost.dialogTexts().contains("购买专辑或开通VIP即可观看"));
        assertEquals("会跳舞的盐", video.text_title.getText().toString());
        // The price button is in the dialog, which tap(String) searches first.
        app.tap("¥0购买");
        Activity pay = app.top();
        assertEquals(PayStoryActivity.class, pay.getClass());

        // Only the stub server's record changes here; the pay screen is closed unused, and the
        // next click moves on to the third episode.
        StubServer.setPaid("13800000010", "108");
        pay.finish();
        app.back();
        app.click(video.img_play_video_next);
        assertEquals("彩虹水", video.text_title.getText().toString());
        assertTrue(video.ijkPlayerView.isPlaying());
    }

    /** A share-or-VIP album: without WeChat a share cannot unlock it; VIP does. Collecting needs login. */
    @Test
    public void shareAlbumOpensForVipAndCollects() {
        app.start();
        AppHost.media(60000, "media/video/10647.mp4", "media/video/10648.mp4");
        app.signIn("13800000011");
        PlayVideoNewActivity video = openAlbum("110");
        assertEquals("折纸飞机", video.text_title.getText().toString());

        app.click(video.img_play_video_next);
        assertTrue(AppHost.dialogTexts().contains("分享成功即可解锁本专辑全部视频"));
        app.tap("去分享");
        assertEquals("您还未安装微信客户端", AppHost.toast());
        app.click(video.img_play_video_next);
        assertTrue(AppHost.dialogTexts().contains("分享成功即可解锁本专辑全部视频"));
        assertEquals("折纸飞机", video.text_title.getText().toString());
        AppHost.dialog().dismiss();

        // The account is made VIP on the stub server and signed in again before the next click,
        // which then opens the second episode.
        StubServer.setVip("13800000011", "2099-12-31");
        app.signIn("13800000011");
        app.click(video.img_play_video_next);
        assertEquals("折纸小船", video.text_title.getText().toString());

        app.click(video.img_play_video_collect);
        assertEquals(R.mipmap.play_video_collected, shadowOf(video.img_play_video_collect.getDrawable()).getCreatedFromResId());
    }

    /** Opens a video album through the router, with the map a banner or push hands it. */
    private PlayVideoNewActivity openAlbum(String id) {
        return (PlayVideoNewActivity) app.go("opentype", "theme", "openvar", id, "isvideo", "1");
    }
}
