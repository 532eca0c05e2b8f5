package com.sylario.app.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.activity.host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The anchor page: from an album's anchor link, the anchor with her albums and stories; an
 * album row opens that album.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorPageTest {

    @Test
    public void anchorFromAlbumPage() {
        AlbumSteps app = AlbumSteps.launch();
        app.openFromFeed("恐龙百科");
        app.tap(R.id.ll_anchor_layout);
        assertTrue(app.top instanceof HostActivity);
        assertEquals("呼呼姐姐", app.text(R.id.text_host_name));
        assertEquals("讲了十年睡前故事的电台主播", app.text(R.id.text_introduction));
        // Her albums (101 has three stories on the shelf, all within a week; 102 four), and on the
        // next tab her stories.
        ViewGroup pages = (ViewGroup) app.view(R.id.view_pager);
        RecyclerView albums = (RecyclerView) pages.getChildAt(0).findViewById(R.id.recyclerView);
        RecyclerView stories = (RecyclerView) pages.getChildAt(1).findViewById(R.id.recyclerView);
        List<String> screen = scrolledThrough(app, albums);
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("小熊睡前故事", "已更新3集", "恐龙百科", "已更新4集")));
        app.tapText("节目");
        assertTrue(app.screen().toString(), app.screen().containsAll(Arrays.asList("小熊找妈妈", "上传时间：2024.03.01")));
        screen.addAll(scrolledThrough(app, stories));
        assertTrue(!screen.contains("故事爷爷") && !screen.contains("唐诗三百首"));

        app.tapText("专辑");
        albums.scrollToPosition(0);
        app.step();
        app.tapText("小熊睡前故事");
        assertTrue(app.top instanceof StoryActivity);
        assertEquals("小熊睡前故事", app.text(R.id.header_title_big));
    }

    /** What the screen shows as the list is scrolled, row by row, to its end. */
    private static List<String> scrolledThrough(AlbumSteps app, RecyclerView list) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.host.settle();
            seen.addAll(app.screen());
        }
        return seen;
    }
}
