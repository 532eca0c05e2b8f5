package com.sylario.app.jobs;

import android.content.Intent;

import com.sylario.app.AppHost;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.GiveStoryActivity;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album page: reached from the home feed; what it offers follows the album's kind and the
 * user's rights (catalogue: 恐龙百科 sold per album with two trial episodes and group buy,
 * 唐诗三百首 unlocked by sharing, 英文儿歌 free for VIP members).
 */
@RunWith(RobolectricTestRunner.class)
public class StoryAlbumTest {

    @Test
    public void albumFromHomeFeed() {
        AlbumSteps app = AlbumSteps.launch();
        app.tapText("收藏");
        app.login("13800000005");
        app.openFromFeed("恐龙百科");
        assertTrue(app.top instanceof StoryActivity);
        assertEquals("恐龙百科", app.text(R.id.header_title_big));
        assertEquals("呼呼姐姐", app.text(R.id.text_anchor_introduce));
        // An album not bought opens on its introduction; the stories are on the next tab.
        app.tapText("节目");
        assertTrue(app.screen().contains("霸王龙"));
        assertTrue(AlbumSteps.visible(((StoryActivity) app.top).layout_bottom));
        assertEquals("¥9.90购买", app.text(R.id.text_needcoins));
        assertEquals("原价¥19.90", app.text(R.id.text_discount));

        app.tap(R.id.img_collection);
        assertEquals("收藏成功", AppHost.toast());
        assertEquals(R.mipmap.ic_collection_on, shadowOf(((android.widget.ImageView) app.view(R.id.img_collection)).getDrawable()).getCreatedFromResId());

        // Try: the first episode goes to the player.
        app.view(R.id.layout_istry_play).performClick();
        assertEquals(PlayMusicActivity.class.getName(), app.started().getComponent().getClassName());
        assertEquals("霸王龙", Data.getObjectMap("PlayMusicActivity-story").get("title"));

        app.tap(R.id.give_story_gift);
        assertTrue(app.top instanceof GiveStoryActivity);
        assertTrue(app.screen().contains("恐龙百科"));
        app.back();

        // Report: the first entry of the more menu opens the report page for this album.
        app.tap(R.id.img_transparent_more);
        ((android.widget.ListPopupWindow) ReflectionHelpers.getField(app.top, "mPopupWindow")).performItemClick(0);
        app.step();
        assertTrue(app.top instanceof WebViewActivity);
        assertTrue(app.top.getIntent().getStringExtra("url").endsWith("?model=StoryCate&model_id=102"));
    }

    @Test
    public void paidAlbumStaysLockedUntilBought() {
        AlbumSteps app = AlbumSteps.launch();
        app.tapText("收藏");
        app.login("13800000006");
        app.openFromFeed("恐龙百科");

        app.tapRow(R.id.rv_story, 2);
        app.step();
        assertTrue(app.top instanceof StoryActivity);
        assertTrue(AppHost.dialogTexts().contains("购买专辑才能收听哦"));
        app.closeDialog();

        // Group buy needs a WeChat-bound account; a phone account is asked to bind first.
        app.tap(R.id.ll_spell_order);
        assertTrue(AppHost.dialogTexts().contains("请先微信登录"));
        app.closeDialog();

        app.tap(R.id.layout_pay);
        assertTrue(app.top instanceof PayStoryActivity);
        app.back();
        app.back();

        StubServer.setPaid("13800000006", "102");
        app.openFromFeed("恐龙百科");
        assertFalse(AlbumSteps.visible(((StoryActivity) app.top).layout_bottom));
        app.tapRow(R.id.rv_story, 2);
        Intent play = app.started();
        assertEquals(PlayMusicActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("梁龙", Data.getObjectMap("PlayMusicActivity-story").get("title"));
    }

    @Test
    public void signedOutAndUnsharedAlbumsAreLocked() {
        AlbumSteps app = AlbumSteps.launch();
        app.openFromFeed("唐诗三百首");
        assertTrue(AlbumSteps.visible(((StoryActivity) app.top).ll_need_share));
        app.tap(R.id.img_collection);
        assertTrue(AppHost.dialogTexts().contains("请先登录哦~"));
        app.closeDialog();
        app.tapRow(R.id.rv_story, 1);
        app.step();
        assertTrue(AppHost.dialogTexts().contains("请先登录哦~"));
        app.tapInDialog(R.id.text_btn_ok);
        assertTrue(app.top instanceof WXLoginActivity);
        app.login("13800000007");
        app.back();

        // Signed in but not shared: still locked; sharing needs WeChat, which this phone lacks.
        app.openFromFeed("唐诗三百首");
        app.tapRow(R.id.rv_story, 1);
        app.step();
        assertTrue(AppHost.dialogTexts().contains("分享到朋友圈"));
        app.tapInDialog(R.id.text_btn_ok);
        assertNull(app.started());
        assertTrue(AlbumSteps.visible(((StoryActivity) app.top).ll_need_share));
        app.back();

        // A VIP album: not a member, so the VIP offer and the members' page.
        app.openFromFeed("英文儿歌");
        assertFalse(AlbumSteps.visible(((StoryActivity) app.top).layout_pay));
        app.tapRow(R.id.rv_story, 1);
        app.step();
        assertTrue(AppHost.dialogTexts().contains("开通VIP畅听所有节目"));
        app.closeDialog();
        app.tap(R.id.ll_vip_free);
        assertTrue(app.top instanceof VIPActivity);
    }
}
