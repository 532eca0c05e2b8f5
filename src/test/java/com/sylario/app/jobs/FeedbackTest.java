/*
 * Follows feedback from the "我的" tab into the help centre web page and on to the feedback page,
 * where a message is submitted. From there it opens the native records list, whose first row shows
 * the message as read and not answered. The stub server then adds a reply for the same mobile;
 * resuming the list turns the row to unread and answered. Opening the row shows the reply and the
 * service name, and after coming back and resuming, the row reads as read again. `row` and
 * `rowText` read the first row of the list, the only record this user has.
 */
package com.sylario.app.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.FeedBackListActivity;
import com.sylario.app.huhu.activity.FeedBackListDetailActivity;
import com.sylario.app.huhu.activity.WebUserFeedBackActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Help, the feedback page, the feedback records and their read marks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * One number both signs in and names the user the stub reply goes to, so the two must match.
     */
    private static final String MOBILE = "13700000025";
    private final AppHost host = new AppHost();

    @Test
    public void feedbackFromHelpPageThenReplyReadInRecords() throws Exception {
        String base = AppHost.startServer();
        Activity home = host.start();
        host.signIn(MOBILE);
        host.tap(home, "我的");
        // The server's grid lies below the first screenful of the tab.
        host.scrollDown(home);
        host.press(AppHost.find(home.getWindow().getDecorView(), "帮助中心"));
        host.settle();
        WebHost.Page help = WebHost.follow(host, WebViewActivity.class);
        // The help page URL carries the user's `sso_id` query parameter.
        assertTrue(help.url, help.url.startsWith(base + "index/helper/index.html?sso_id="));

        // Waits out the route guard before the link is tapped, as clicks elsewhere in these tests
        // do.
        AppHost.waitOutRouteGuard();
        assertTrue(WebHost.tapLink(help, "我要反馈"));
        host.settle();
        WebHost.Page feedback = WebHost.follow(host, WebUserFeedBackActivity.class);
        assertTrue(feedback.url, feedback.url.startsWith(base + "index/helper/feedback.html?sso_id="));
        // `submit` fills the field `content`, sends the form and returns the answer page's text.
        assertTrue(WebHost.submit(feedback, "content", "希望多一些恐龙故事").contains("感谢你的反馈"));
        assertTrue(WebHost.tapLink(feedback, "反馈记录"));
        // `step` follows the native screen that the record link starts.
        Activity records = host.step();
        assertTrue(records instanceof FeedBackListActivity);
        assertEquals("希望多一些恐龙故事", rowText(records, R.id.feed_back_title));
        assertEquals("已读", rowText(records, R.id.feed_back_statue));
        assertTrue(rowText(records, R.id.feed_back_time).endsWith("未回复"));

        // The reply is made after the list is on screen; the list shows it only because `resume`
        // below makes it load again.
        StubServer.replyFeedback(MOBILE, "好的，恐龙百科每周都会上新。");
        host.resume(records);
        assertEquals("未读", rowText(records, R.id.feed_back_statue));
        assertTrue(rowText(records, R.id.feed_back_time).endsWith("已回复"));
        // The click goes to the row's first child, not to the row view itself.
        Activity detail = host.click(((ViewGroup) row(records)).getChildAt(0));
        assertTrue(detail instanceof FeedBackListDetailActivity);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("好的，恐龙百科每周都会上新。") && texts.contains("呼呼客服"));
        host.click(detail, R.id.header_back);
        // Resuming the list again reloads it, so opening the detail must already have marked the
        // reply read.
        host.resume(records);
        assertEquals("已读", rowText(records, R.id.feed_back_statue));
    }

    private static View row(Activity records) {
        RecyclerView list = records.findViewById(R.id.recyclerView);
        return list.getChildAt(0);
    }

    /**
     * Throws a ClassCastException if `id` is not a TextView, and a NullPointerException if the row
     * lacks it.
     */
    private static String rowText(Activity records, int id) {
        return ((TextView) row(records).findViewById(id)).getText().toString();
    }
}
