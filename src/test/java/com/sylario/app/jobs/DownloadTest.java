/*
 * Three tests of downloading stories of album 104 for offline listening. Each builds the host with
 * PlayerHost.start and sets the network type, storage permission, sign-in and the server's paid
 * record as it needs. Progress is read from the app's download table through OrmliteUtils: downTag
 * gives a story's tag, or "" when it has no record, and the tests wait for "4" as done and see "2"
 * while the story waits on mobile data. shown finds a visible button among views sharing an id,
 * and stored gets a story's record for its file name.
 */
package com.sylario.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.AppHost;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Ormlite.Down;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.DownActivity;
import com.sylario.app.huhu.activity.MyDownActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.sylario.app.jobs.PlayerHost.playedSource;
import static com.sylario.app.jobs.PlayerHost.playing;
import static com.sylario.app.jobs.PlayerHost.storyId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download stories for offline listening (album 104 "英文儿歌": VIP-free or bought, downloadable). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * One mobile number serves all three tests; each test sets its own paid record after signing
     * in.
     */
    private static final String MOBILE = "13800000021";

    @Test
    public void downloadFromThePlayerIsEncryptedAndPlaysOffline() throws Exception {
        AppHost host = PlayerHost.start();
        // Wi-Fi, write permission, sign-in and the paid record are the conditions the third test
        // shows the download button checking one by one.
        PlayerHost.network(ConnectivityManager.TYPE_WIFI);
        shadowOf(host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.signIn(MOBILE);
        StubServer.setPaid(MOBILE, "104");

        Activity player = host.go("opentype", "story", "openvar", "10629");
        View down = player.findViewById(R.id.img_down);
        assertEquals(View.VISIBLE, down.getVisibility());
        host.click(down);
        // waitFor polls until the condition holds; assertTrue fails if the tag never reaches "4".
        assertTrue(host.waitFor(() -> "4".equals(downTag("10629"))));
        byte[] served = AppHost.fetch(System.getProperty(StubServer.PROPERTY) + "media/audio/10629.wav");
        byte[] stored = Files.readAllBytes(new File(stored("10629").getFilename()).toPath());
        // The file the app stored differs from the bytes the server sent for 10629.
        assertFalse(Arrays.equals(served, stored));

        // offline, from 我的 → 下载 → 节目
        host.click(R.id.header_back);
        host.back();
        host.tap(host.top(), "我的");
        Activity downloads = host.click(R.id.dtext_down);
        assertTrue(downloads instanceof MyDownActivity);
        host.tap(host.top(), "节目");
        // The network is taken away before playback, so the story has to come from the stored
        // copy.
        PlayerHost.network(-1);
        File plain = new File(BaseFlie.getInstance().getTempCacheFilePath(), "Twinkle Twinkle Little Star.mp3");
        // The plain copy sits in the temp cache under the story's title; registering it as media
        // gives the player a length for that path.
        AppHost.media(PlayerHost.AUDIO_MILLIS, plain.getAbsolutePath());
        RecyclerView list = ((MyDownActivity) downloads).fragments.get(1).getView().findViewById(R.id.recyclerView);
        assertTrue(host.click(host.row(list, "Twinkle Twinkle Little Star").findViewById(R.id.layout_item)) instanceof PlayMusicActivity);
        assertEquals("10629", storyId());
        assertTrue(playing());
        assertEquals(DataSource.toDataSource(plain.getAbsolutePath()), playedSource());
        // The player plays the plain copy, and its bytes equal the served ones, so the stored file
        // is turned back into the original before playing.
        assertArrayEquals(served, Files.readAllBytes(plain.toPath()));
    }

    @Test
    public void anAlbumIsQueuedAndDownloadedOneByOneThenDeleted() {
        AppHost host = PlayerHost.start();
        PlayerHost.network(ConnectivityManager.TYPE_WIFI);
        shadowOf(host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.signIn(MOBILE);
        StubServer.setPaid(MOBILE, "104");

        Activity album = host.go("opentype", "theme", "openvar", "104");
        // The album's download button under its story list (each story row holds a hidden one of its own).
        Activity select = host.click(shown(album.getWindow().getDecorView(), R.id.img_down));
        assertTrue(String.valueOf(select), select instanceof DownActivity);
        host.click(R.id.text_check);
        // Ticks the check option, then starts the download of the album's stories.
        host.click(R.id.text_down);
        // All three stories, 10629 to 10631, are downloaded in turn before this passes.
        assertTrue(host.waitFor(() -> "4".equals(downTag("10629")) && "4".equals(downTag("10630")) && "4".equals(downTag("10631"))));

        // My downloads open on the downloading tab; the album and its stories are on the others.
        MyDownActivity downloads = (MyDownActivity) host.click(R.id.header_text_right);
        host.tap(host.top(), "专辑");
        assertTrue(AppHost.texts(downloads).contains("已下载3集，共0M"));
        File bingo = new File(stored("10631").getFilename());
        host.tap(host.top(), "节目");
        RecyclerView list = downloads.fragments.get(1).getView().findViewById(R.id.recyclerView);
        // Deleting Bingo (10631) removes its record and its file, and the album's count falls from
        // 3 to 2.
        host.click(host.row(list, "Bingo").findViewById(R.id.img_delete));
        assertEquals("", downTag("10631"));
        assertFalse(bingo.exists());
        host.tap(host.top(), "专辑");
        assertTrue(AppHost.texts(downloads).contains("已下载2集，共0M"));

        File twinkle = new File(stored("10629").getFilename());
        host.click(R.id.header_text_right);
        // Confirming the clear-all dialog empties the table, so findDownAll then returns null, and
        // removes the remaining files.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok));
        assertEquals(null, OrmliteUtils.findDownAll());
        assertFalse(twinkle.exists());
        host.tap(host.top(), "节目");
        assertFalse(AppHost.texts(downloads).contains("Old MacDonald"));
    }

    @Test
    public void downloadAsksForLoginAndPurchaseAndWaitsOnMobileData() {
        AppHost host = PlayerHost.start();
        host.go("opentype", "story", "openvar", "10629");
        host.click(R.id.img_down);
        // Signed out, the download tap only shows the login prompt.
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains("请先登录哦~"));
        host.signIn(MOBILE);
        Activity player = host.go("opentype", "story", "openvar", "10629");
        host.click(R.id.img_down);
        // The first tap after signing in asks for write storage permission instead of downloading.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.click(R.id.img_down);
        // Without the purchase the tap shows the VIP offer and makes no record.
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains("开通VIP即可下载全部节目"));
        assertEquals("", downTag("10629"));

        StubServer.setPaid(MOBILE, "104");
        host.go("opentype", "story", "openvar", "10629");
        // on mobile data the download waits in the queue
        PlayerHost.network(ConnectivityManager.TYPE_MOBILE);
        host.click(R.id.img_down);
        // On mobile data the story never finishes; its record waits with tag "2" until Wi-Fi
        // returns.
        assertFalse(host.waitFor(() -> "4".equals(downTag("10629"))));
        assertEquals("2", downTag("10629"));
        PlayerHost.network(ConnectivityManager.TYPE_WIFI);
        host.click(R.id.img_down);
        assertTrue(host.waitFor(() -> "4".equals(downTag("10629"))));
        // a finished download is not fetched again
        File file = new File(stored("10629").getFilename());
        file.setLastModified(0);
        host.click(R.id.img_down);
        // The modification time left at 0 shows the finished file was not written again by the
        // second tap.
        assertEquals(0, file.lastModified());
        assertEquals("4", downTag("10629"));
    }

    /** The first view with the id that shows (it and the views around it visible). */
    private static View shown(View view, int id) {
        // A view that is not visible ends the search of its whole branch, so matches under hidden
        // parents are never returned; children are searched depth-first in order.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Down stored(String id) {
        // Iterates findDownAll's result directly, so it expects at least one record; downTag
        // checks for null before calling it.
        for (Down down : OrmliteUtils.findDownAll()) if (down.getId().equals(id)) return down;
        return null;
    }

    private static String downTag(String id) {
        // Gives "" both when the table is empty and when the story has no record, so deleted and
        // never-started downloads read the same.
        Down down = OrmliteUtils.findDownAll() == null ? null : stored(id);
        return down == null ? "" : down.getDownTag();
    }
}
