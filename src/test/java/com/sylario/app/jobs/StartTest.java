package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sylario.app.AppHost;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.huhu.activity.MainActivity;
import com.sylario.app.huhu.dialog.HuhuDialog;
import com.sylario.app.huhu.dialog.VersionDialog;
import com.sylario.app.huhu.dialog.newuser.NewUserDialog;
import com.sylario.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher, the home screen with its feed, the session check and the launch popups. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost host = new AppHost();

    @Before
    public void server() {
        AppHost.startServer();
    }

    /** Launcher, its countdown, then the home screen; scrolling the feed shows the catalogue's albums. */
    @Test
    public void launcherReachesHomeFeedWithAlbums() {
        assertTrue(host.launch() instanceof MainActivity);
        host.follow();
        host.settle();
        Activity home = host.follow();
        assertTrue(home instanceof HomeActivity);
        List<String> seen = new ArrayList<>(AppHost.texts(home));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("分类", "今日更新", "睡前故事", "主页", "我的")));
        assertFalse("pull-to-refresh header shows while idle", seen.contains("下拉刷新"));
        View list;
        for (int page = 0; page < 10 && (list = host.scrollDown(home)) != null; page++) seen.addAll(AppHost.texts(list));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(
                "小熊睡前故事", "唐诗三百首", "精品推荐", "恐龙百科", "英文儿歌", "动画儿歌", "趣味数学课")));
    }

    /**
     * The new-user advert comes on the first start only; the launch popup (the big gift, which the
     * catalogue offers to signed-in users) from the second start on.
     */
    @Test
    public void firstStartShowsNewUserAdvertLaterStartsTheLaunchPopup() {
        host.start();
        assertEquals(Arrays.asList("new user"), dialogKinds());
        for (Dialog dialog : AppHost.dialogs()) dialog.dismiss();
        host.signIn("13800000002");

        host.start();
        assertEquals(Arrays.asList("big gift"), dialogKinds());
    }

    /** A stored session the server still knows stays; once the server has forgotten it, the start clears it. */
    @Test
    public void storedSessionUnknownToServerIsCleared() {
        host.start();
        host.signIn("13800000001");
        String sign = SessionUtil.getSign();
        assertFalse(sign.isEmpty());
        host.start();
        assertEquals(sign, BaseApp.getSign());

        StubServer.reset();
        host.start();
        assertEquals("", BaseApp.getSign());
        assertEquals("", SessionUtil.getNickname());
    }

    private List<String> dialogKinds() {
        List<String> kinds = new ArrayList<>();
        for (Dialog dialog : AppHost.dialogs()) {
            kinds.add(dialog == NewUserDialog.dialog ? "new user" : dialog == HuhuDialog.dialog ? "big gift"
                    : dialog == VersionDialog.dialog ? "upgrade" : dialog.toString());
        }
        return kinds;
    }
}
