/*
 * Drives the app through its favourites as a user would, with AlbumSteps tapping views and `top`
 * holding the screen in front. Signed out, the favourites tab first leads to the login screen.
 * Once signed in, one album is collected from its own page and another from the video player. The
 * test then checks the favourites list order, each row's summary lines and the second fragment's
 * empty view. Finally it uncollects the first album from the page opened through the list and
 * checks that it has left the list. `titles` reads each row's title in on-screen order.
 */
package com.sylario.app.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.huhu.activity.PlayVideoNewActivity;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.fragment.CollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Favourites: the home screen's second tab needs a login; albums collected on the album page
 * and in the video player are listed there (newest first), open through the router, and go once
 * taken out of the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void collectListOpenAndRemove() {
        // `app.top` is the screen in front; the asserts below read it after each step.
        AlbumSteps app = AlbumSteps.launch();
        app.tapText("收藏");
        // Signed out, the tab does not switch; the login screen opens on top instead.
        assertTrue(app.top instanceof WXLoginActivity);
        app.login("13800000009");
        assertTrue(app.top instanceof HomeActivity);

        app.openFromFeed("恐龙百科");
        // The toast is the only sign of the collect that the test reads.
        app.tap(R.id.img_collection);
        assertEquals("收藏成功", AppHost.toast());
        app.back();
        // A video album plays at once; its player has the collect button.
        app.openFromFeed("动画儿歌");
        assertTrue(app.top instanceof PlayVideoNewActivity);
        app.tap(R.id.img_play_video_collect);
        assertEquals("收藏成功", AppHost.toast());
        app.back();

        app.tapText("收藏");
        // The later-collected album comes first, so the list is newest first; `frgment1` and
        // `frgment2` are static fields holding the two fragments of the tab.
        assertEquals(Arrays.asList("动画儿歌", "恐龙百科"), titles(CollectionFragment.frgment1.recyclerView));
        assertTrue(app.screen().containsAll(Arrays.asList("已更新“翼龙”", "共4集", "已更新“拔萝卜”", "共3集")));
        // The second fragment's empty layout shows, as nothing was put there.
        assertEquals(View.VISIBLE, CollectionFragment.frgment2.layout_null.getVisibility());

        app.tapIn(CollectionFragment.frgment1.recyclerView, "恐龙百科");
        assertTrue(app.top instanceof StoryActivity);
        assertEquals("恐龙百科", app.text(R.id.header_title_big));
        app.tap(R.id.img_collection);
        // The same button on the album page now removes the album and answers with the cancel
        // toast.
        assertEquals("取消收藏成功", AppHost.toast());
        app.back();

        assertTrue(app.top instanceof HomeActivity);
        // Back on the tab, the list already shows the removal without the tab being tapped again.
        assertEquals(Arrays.asList("动画儿歌"), titles(CollectionFragment.frgment1.recyclerView));
    }

    /**
     * Reads `text_title` from each attached child in child order; RecyclerView attaches only
     * laid-out rows, so rows off screen are not counted.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }
}
