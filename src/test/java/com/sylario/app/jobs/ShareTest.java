/*
 * Checks that each share entry answers with the not-installed toast when WeChat is absent. The
 * first test opens a locked album and shares it to Moments through the common share dialog, then
 * checks that the dialog closes and that the stub server stored two statistics posts. It then
 * sends the unlock broadcast by hand and reopens the album to see that the unlock lasts. The
 * second test presses share buttons on a story, an anchor, a video album, the diary square, the
 * share route and a web page's invitation. posted reads the server's private statistics list
 * through reflection.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.ShareFissionDialog;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through WeChat, which is not installed here, and share to unlock. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Every share attempt in these tests expects exactly this toast.
     */
    private static final String NO_WECHAT = "您还未安装微信客户端";

    private final JobSteps steps = new JobSteps().start();

    @Test
    public void shareLockedAlbumWithoutWeChat() throws Exception {
        steps.signIn("13800000004");
        Activity album = steps.go("opentype", "theme", "openvar", "105");
        View needShare = album.findViewById(R.id.ll_need_share);
        // Album 105 starts locked, with its share-to-unlock bar shown.
        assertEquals(View.VISIBLE, needShare.getVisibility());

        steps.click(album, R.id.img_share);
        assertTrue(ShareCommonDialog.dialog.isShowing());
        steps.click(ShareCommonDialog.dialog.findViewById(R.id.share_wxcircle));
        assertEquals(NO_WECHAT, AppHost.toast());
        // The share dialog closes even though the share fails.
        assertFalse(ShareCommonDialog.dialog.isShowing());
        // Both statistics posts are stored before any sharing is possible, so they are not tied to
        // the share succeeding.
        assertTrue(posted("huhucount/index/advert", "operate", "share_friendCircle_2"));
        assertTrue(posted("huhushare/share/sharerecord", "cate_id", "105"));

        // Asked to share to unlock: still no WeChat, so the album stays locked.
        steps.click(needShare);
        // The OK of the confirm dialog starts the share to unlock, which fails like the share
        // above.
        steps.click(CommonDialogTypeOne.dialog.findViewById(R.id.text_btn_ok));
        assertEquals(NO_WECHAT, AppHost.toast());
        assertEquals(View.VISIBLE, needShare.getVisibility());

        // Where WeChat is installed, the Moments share is followed by the unlock broadcast; the
        // album page then saves the share, and the album opens.
        album.sendBroadcast(new Intent("com.sylario.app.widget.view.share.unlock.success").putExtra("share_success", "1"));
        steps.host.settle();
        assertEquals(View.GONE, needShare.getVisibility());
        album.finish();
        steps.host.settle();
        // A fresh album activity also hides the bar, so the unlock outlasts the first activity.
        assertEquals(View.GONE, steps.go("opentype", "theme", "openvar", "105").findViewById(R.id.ll_need_share).getVisibility());
    }

    @Test
    public void otherPlacesAnswerWithoutWeChat() {
        steps.signIn("13800000005");
        shareFrom(steps.go("opentype", "story", "openvar", "10618"), R.id.img_share);
        shareFrom(steps.go("opentype", "anchor", "openvar", "1"), R.id.img_share);
        // The video album uses its own share button id.
        shareFrom(steps.go("opentype", "theme", "openvar", "107", "isvideo", "1"), R.id.img_play_video_share);

        steps.go("opentype", "app_within", "openvar", "square");
        // The share button is taken from the square list's row that shows "豆豆".
        steps.click(steps.host.row(VoiceDiaryActivity.fragment2.recyclerView, "豆豆").findViewById(R.id.share_wx_friend));
        assertEquals(NO_WECHAT, AppHost.toast());

        // The share route itself answers with the toast, without a dialog to press.
        steps.go("opentype", "share", "openvar", "1");
        assertEquals(NO_WECHAT, AppHost.toast());

        // A web page's invitation: the fission share dialog.
        String server = System.getProperty(StubServer.PROPERTY);
        Activity page = steps.go("opentype", "link", "openvar", server + "index/invite/index.html");
        WebView web = WebHost.webView(page.getWindow().getDecorView());
        // The same "#hh:" JSON suffix as a page link, naming the fission share with a card image
        // on the server.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl()
                + "#hh:{\"opentype\":\"invite_share_fission\",\"image\":\"" + server + "media/image/share-card.png\"}");
        steps.host.settle();
        steps.click(ShareFissionDialog.dialog.findViewById(R.id.share_wechat));
        assertEquals(NO_WECHAT, AppHost.toast());
    }

    private void shareFrom(Activity screen, int shareButton) {
        // Cleared first, so the check below sees the dialog of this click and not that of the
        // previous screen.
        ShareCommonDialog.dialog = null;
        steps.click(screen, shareButton);
        assertTrue(ShareCommonDialog.dialog.isShowing());
        steps.click(ShareCommonDialog.dialog.findViewById(R.id.share_wechat));
        assertEquals(NO_WECHAT, AppHost.toast());
    }

    /** Whether the server stand-in has stored a statistics post to the path with the field. */
    @SuppressWarnings("unchecked")
    private static boolean posted(String path, String field, String value) throws Exception {
        // The field is static, hence get(null); each record holds its "path" and the posted
        // fields, and the first match returns true.
        Field statistics = StubServer.class.getDeclaredField("statistics");
        statistics.setAccessible(true);
        for (JSONObject record : (List<JSONObject>) statistics.get(null)) {
            // A record without the field gives null, and value.equals(null) is false, so it does
            // not match.
            if (path.equals(record.getString("path")) && value.equals(record.getString(field))) return true;
        }
        return false;
    }
}
