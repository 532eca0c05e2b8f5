package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.NewSearchActivity;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.adapter.ClassStoryAdapter;
import com.sylario.app.huhu.fragment.SearchCateFragment;
import com.sylario.app.huhu.fragment.SearchStoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search from the home search bar; the album and story tabs; opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final AppHost host = new AppHost();
    private Activity search;

    @Before
    public void openSearch() {
        AppHost.startServer();
        Activity home = host.start();
        for (Dialog dialog : AppHost.dialogs()) dialog.dismiss();
        search = host.tap(home.findViewById(R.id.tv_search));
        assertTrue(search instanceof NewSearchActivity);
    }

    @Test
    public void twoSearchesShowTheirAlbumsAndStoriesAndOpenAnAlbum() {
        assertTrue(AppHost.texts(search).containsAll(Arrays.asList("童话故事", "国学经典", "科普百科", "小熊")));
        // An empty query searches nothing.
        search("");
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_result).getVisibility());

        search("小熊");
        List<String> albums = results();
        assertTrue(albums.toString(), albums.containsAll(Arrays.asList("专辑(1)", "节目(3)", "小熊睡前故事")));
        host.tap(search, "节目(3)");
        assertTrue(results().containsAll(Arrays.asList("小熊找妈妈", "小熊过生日")));
        // A word that finds a story and no album: the album tab's empty state covers the last albums.
        // The story list gets a new adapter, and the one it replaces leaves the event bus.
        ClassStoryAdapter replaced = SearchStoryFragment.fragment.adapter;
        search("游泳");
        assertFalse(EventBus.getDefault().isRegistered(replaced));
        View empty = SearchCateFragment.fragment.layout_null;
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getHeight() >= SearchCateFragment.fragment.refreshLayout.getHeight());

        search("恐龙");
        assertTrue(results().containsAll(Arrays.asList("专辑(1)", "恐龙百科")));
        Activity album = host.tap(search, "恐龙百科");
        assertTrue(album instanceof StoryActivity);
        assertTrue(AppHost.texts(album).contains("恐龙百科"));
    }

    /** Opens the search bar, types the word and presses the keyboard's search key. */
    private void search(String word) {
        if (search.findViewById(R.id.text_search).getVisibility() == View.VISIBLE) host.tap(search.findViewById(R.id.text_search));
        TextView box = search.findViewById(R.id.header_etext_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }

    private List<String> results() {
        return AppHost.texts(search.findViewById(R.id.rl_search_result));
    }
}
