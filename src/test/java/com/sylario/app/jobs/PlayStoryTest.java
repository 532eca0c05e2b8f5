/*
 * Drives PlayMusicActivity and PlayMusicService through PlayerHost, which starts the app with
 * every story's audio known to the platform and reads the service's static player and story. Each
 * test opens an episode by the same "story" route a server item uses, presses the player's
 * buttons, and lets app time pass with listen. The tests check which episode id is current,
 * whether it plays, and which dialog or toast appears. Together they cover trial and locked
 * episodes, notification and network broadcasts, the playlist, loop, sleep timer, the home
 * mini-player, and buying an album.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import static com.sylario.app.jobs.PlayerHost.AUDIO_MILLIS;
import static com.sylario.app.jobs.PlayerHost.listen;
import static com.sylario.app.jobs.PlayerHost.playedSource;
import static com.sylario.app.jobs.PlayerHost.playing;
import static com.sylario.app.jobs.PlayerHost.storyId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Play an audio story. Album 102 "恐龙百科" (pay per album): episodes 10622 and 10623 are
 * trial, 10624 and 10625 need the album bought; album 104 "英文儿歌": 10629 is trial.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStoryTest {

    @Test
    public void trialEpisodesPlayAndTheLockedOneAsksASignedOutUserToLogIn() {
        AppHost host = PlayerHost.start();
        Activity player = host.go("opentype", "story", "openvar", "10622");
        assertTrue(player instanceof PlayMusicActivity);
        assertTrue(AppHost.texts(player).contains("霸王龙"));
        assertTrue(playing());
        // the story's encrypted filename was decrypted to the server's audio
        assertEquals(DataSource.toDataSource(System.getProperty(StubServer.PROPERTY) + "media/audio/10622.wav"), playedSource());

        // Three seconds into the episode before pausing, so the pause stops a player that is
        // already running.
        listen(host, 3000);
        host.click(R.id.img_music_play);
        assertFalse(playing());
        host.click(R.id.img_music_play);
        assertTrue(playing());

        // From trial 10622 the next button reaches trial 10623, which plays.
        host.click(R.id.img_music_next);
        assertEquals("10623", storyId());
        assertTrue(playing());
        // The next episode, 10624, needs the album bought: the current id stays 10623, playback
        // stops, and a signed-out user gets the sign-in dialog.
        host.click(R.id.img_music_next);
        assertEquals("10623", storyId());
        assertFalse(playing());
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains("请先登录哦~"));
        ShadowDialog.getLatestDialog().dismiss();

        // the notification's buttons and the network receiver
        host.app().sendBroadcast(new Intent("last"));
        // The "last" broadcast acts as the notification's previous button and returns to 10622,
        // which plays again.
        host.settle();
        assertEquals("10622", storyId());
        assertTrue(playing());
        // A negative type makes PlayerHost set no active network, so the connectivity broadcast
        // that follows reports the device offline and the player stops.
        PlayerHost.network(-1);
        host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertFalse(playing());
    }

    @Test
    public void playlistLoopSleepTimerAndMiniPlayer() {
        AppHost host = PlayerHost.start();
        host.go("opentype", "story", "openvar", "10623");
        host.click(R.id.img_play_music_list);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_story);
        host.click(host.row(list, "霸王龙").findViewById(R.id.layout_item));
        assertEquals("10622", storyId());
        assertTrue(playing());

        // at the end of a story the next one plays; with loop on the same one plays again
        listen(host, AUDIO_MILLIS + 1000);
        // listen lets AUDIO_MILLIS + 1000 = 241000 ms pass, one second past the end of a 240000 ms
        // story, so 10622 ends and 10623 follows.
        assertEquals("10623", storyId());
        // With loop switched on here, the next 241000 ms ends 10623 and plays 10623 again rather
        // than moving on.
        host.click(R.id.img_list);
        listen(host, AUDIO_MILLIS + 1000);
        assertEquals("10623", storyId());
        assertTrue(playing());

        // sleep timer: stop after this episode
        host.click(R.id.img_set_time);
        // The first timer choice stops playback at the end of the current episode, after which the
        // timer is switched off and a toast says so.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.collection_1));
        listen(host, AUDIO_MILLIS + 1000);
        assertEquals("10623", storyId());
        assertFalse(playing());
        assertEquals("已播放完成，定时已关闭", AppHost.toast());

        // the mini-player on the home screen
        host.click(R.id.header_back);
        // Leaving the player returns to the home screen, whose mini-player names the last story
        // and can resume and reopen it.
        Activity home = host.back();
        assertTrue(home instanceof HomeActivity);
        assertEquals("继续播放：三角龙", ((TextView) home.findViewById(R.id.text_common_title)).getText().toString());
        host.click(R.id.img_common_play);
        assertTrue(playing());
        assertTrue(host.click(R.id.rl_play_music) instanceof PlayMusicActivity);
        assertEquals("10623", storyId());
    }

    @Test
    public void aSignedInUserIsAskedToBuyTheAlbumAndPlaysItOnceBought() {
        AppHost host = PlayerHost.start();
        // Signed in, the locked episode asks for the album to be bought instead of asking for a
        // login.
        host.signIn("13800000011");
        host.go("opentype", "story", "openvar", "10623");
        host.click(R.id.img_music_next);
        assertEquals("10623", storyId());
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains("购买专辑才能收听哦"));
        ShadowDialog.getLatestDialog().dismiss();

        // album 104 (VIP-free or bought): its second episode is not a trial
        host.go("opentype", "story", "openvar", "10630");
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains("开通VIP畅听所有节目"));
        ShadowDialog.getLatestDialog().dismiss();
        // Marks album 104 as paid for this mobile at the stub server; reopening 10630 then plays
        // it, and the next button moves on to 10631.
        StubServer.setPaid("13800000011", "104");
        host.go("opentype", "story", "openvar", "10630");
        assertEquals("10630", storyId());
        assertTrue(playing());
        host.click(R.id.img_music_next);
        assertEquals("10631", storyId());
        assertTrue(playing());
    }
}
