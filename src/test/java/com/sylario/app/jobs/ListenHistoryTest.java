/*
 * Plays two stories through PlayerHost, the first for 5000 ms and the second only opened. The test
 * then opens the listening history from the "我的" tab and checks the order of the entries.
 * Reopening the first story from the history resumes it where it stopped. Clearing the history
 * through the header button and its dialog empties both the list and the `tb_listen` table.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.sylario.app.AppHost;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.MyListenActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.service.PlayMusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.sylario.app.jobs.PlayerHost.listen;
import static com.sylario.app.jobs.PlayerHost.playing;
import static com.sylario.app.jobs.PlayerHost.storyId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Listening history ("我的" → 听过), kept in tb_listen. */
@RunWith(RobolectricTestRunner.class)
public class ListenHistoryTest {

    @Test
    public void historyListsPlayedStoriesReopensOneAtItsPositionAndClears() {
        AppHost host = PlayerHost.start();
        host.go("opentype", "story", "openvar", "10622");
        // Lets the first story play on for 5000, the position checked once it is reopened from the
        // history.
        listen(host, 5000);
        host.click(R.id.header_back);
        // The header back button and then `back` leave the player and return to home.
        host.back();
        // The second story is only opened, not played on, yet still enters the history.
        host.go("opentype", "story", "openvar", "10629");
        host.click(R.id.header_back);
        host.back();

        host.tap(host.top(), "我的");
        Activity history = host.click(R.id.dtext_listen);
        assertTrue(history instanceof MyListenActivity);
        List<String> texts = AppHost.texts(history);
        // The story played last ("Twinkle…", 10629) comes before 10622 ("霸王龙"), so the newest
        // entry is first.
        assertTrue(texts.toString(), texts.indexOf("Twinkle Twinkle Little Star") < texts.indexOf("霸王龙"));

        RecyclerView list = history.findViewById(R.id.recyclerView);
        // `row` finds the list row that holds this title; its `layout_item` takes the click.
        assertTrue(host.click(host.row(list, "霸王龙").findViewById(R.id.layout_item)) instanceof PlayMusicActivity);
        assertEquals("10622", storyId());
        assertTrue(playing());
        // The message shows the actual position if the resume point falls short of the 5000 played
        // before.
        assertTrue(String.valueOf(PlayMusicService.storyPlayer.getCurrentPosition()), PlayMusicService.storyPlayer.getCurrentPosition() >= 5000);

        host.click(R.id.header_back);
        host.back();
        host.click(R.id.header_text_right);
        // Confirms the clear dialog that the header's right text opened.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok));
        assertTrue(AppHost.texts(history).toString(), !AppHost.texts(history).contains("霸王龙"));
        // `findListenToListAll` gives null, not an empty list, once the table has no rows.
        assertNull(OrmliteUtils.findListenToListAll());
    }
}
