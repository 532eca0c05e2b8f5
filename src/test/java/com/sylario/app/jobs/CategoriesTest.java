/*
 * Walks from the home tile "分类" to the categories page and from there into three kinds of entry: a
 * category word opens ClassActivity, an age cell opens that age's albums, and a hot tile with a
 * picture opens ClassActivityImage. Each opened screen is finished before the next tap, so every
 * tap starts again from the categories page. The asserts check which albums each screen does and
 * does not list.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ClassActivity;
import com.sylario.app.huhu.activity.ClassActivityImage;
import com.sylario.app.huhu.activity.ClassHomeActivity;
import com.sylario.app.huhu.activity.StoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The categories page from the home tiles; a category's albums; opening an album. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private final AppHost host = new AppHost();

    @Test
    public void categoriesShowEachCategorysAlbumsAndOpenAnAlbum() {
        AppHost.startServer();
        Activity home = host.start();
        // Every dialog open after start is dismissed first, so the tap reaches the home screen's
        // tile and not a dialog over it.
        for (Dialog dialog : AppHost.dialogs()) dialog.dismiss();
        Activity categories = host.tap(home, "分类");
        assertTrue(AppHost.screen(categories), categories instanceof ClassHomeActivity);
        assertTrue(AppHost.texts(categories).toString(), AppHost.texts(categories).containsAll(Arrays.asList("童话故事", "国学经典", "科普百科", "英语启蒙", "儿歌动画")));

        // A category word: a plain list of its albums.
        Activity classics = host.tap(categories, "国学经典");
        assertTrue(AppHost.screen(classics), classics instanceof ClassActivity);
        assertTrue(AppHost.texts(classics).containsAll(Arrays.asList("成语故事", "唐诗三百首")));
        assertFalse(AppHost.texts(classics).contains("小熊睡前故事"));
        // Finishing the category screen brings the categories page back on top for the next tap.
        classics.finish();

        // An age: the albums for that age.
        ViewGroup ages = categories.findViewById(R.id.gv_age_gridView);
        // The third cell (index 2) of the age grid; its list must hold 恐龙百科 and 成语故事 but not
        // 小熊睡前故事.
        Activity sixPlus = host.tap(ages.getChildAt(2));
        assertTrue(AppHost.texts(sixPlus).toString(), AppHost.texts(sixPlus).containsAll(Arrays.asList("恐龙百科", "成语故事")));
        assertFalse(AppHost.texts(sixPlus).contains("小熊睡前故事"));
        sixPlus.finish();

        // A hot category with a picture: the picture page, then an album from it.
        Activity science = host.tap(AppHost.find(categories.findViewById(R.id.gv_hot_gridView), "科普百科"));
        assertTrue(AppHost.screen(science), science instanceof ClassActivityImage);
        List<String> seen = AppHost.texts(science);
        View list;
        // Collects the texts of at most five scrolled pages, stopping early once scrollDown
        // returns null, so albums below the first screenful are counted too.
        for (int page = 0; page < 5 && (list = host.scrollDown(science)) != null; page++) seen.addAll(AppHost.texts(list));
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("科普百科", "恐龙百科", "安全小卫士", "家庭科学实验")));
        Activity album = host.tap(science, "安全小卫士");
        assertTrue(AppHost.screen(album), album instanceof StoryActivity);
    }
}
