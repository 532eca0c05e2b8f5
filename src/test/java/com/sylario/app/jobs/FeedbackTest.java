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

/** J25: help, the feedback page, the feedback records and their read marks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String MOBILE = "13700000025";
    private final AppHost host = new AppHost();

    @Test
    public void feedbackFromHelpPageThenReplyReadInRecords() throws Exception {
        String base = AppHost.startServer();
        host.launch();
        Activity home = host.follow();
        WebHost.signIn(host, MOBILE);
        Screens.tap(host, home, "我的");
        Screens.tap(host, home, "帮助中心");
        WebHost.Page help = WebHost.follow(host, WebViewActivity.class);
        assertTrue(help.url, help.url.startsWith(base + "index/helper/index.html?sso_id="));

        Thread.sleep(600);
        assertTrue(WebHost.tapLink(help, "我要反馈"));
        host.settle();
        WebHost.Page feedback = WebHost.follow(host, WebUserFeedBackActivity.class);
        assertTrue(feedback.url, feedback.url.startsWith(base + "index/helper/feedback.html?sso_id="));
        assertTrue(WebHost.submit(feedback, "content", "希望多一些恐龙故事").contains("感谢你的反馈"));
        assertTrue(WebHost.tapLink(feedback, "反馈记录"));
        host.settle();
        Activity records = host.follow();
        assertTrue(records instanceof FeedBackListActivity);
        assertEquals("希望多一些恐龙故事", rowText(records, R.id.feed_back_title));
        assertEquals("已读", rowText(records, R.id.feed_back_statue));
        assertTrue(rowText(records, R.id.feed_back_time).endsWith("未回复"));

        StubServer.replyFeedback(MOBILE, "好的，恐龙百科每周都会上新。");
        Screens.resume(host, records);
        assertEquals("未读", rowText(records, R.id.feed_back_statue));
        assertTrue(rowText(records, R.id.feed_back_time).endsWith("已回复"));
        ((ViewGroup) row(records)).getChildAt(0).performClick();
        host.settle();
        Activity detail = host.follow();
        assertTrue(detail instanceof FeedBackListDetailActivity);
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("好的，恐龙百科每周都会上新。") && texts.contains("呼呼客服"));
        detail.findViewById(R.id.header_back).performClick();
        Screens.resume(host, records);
        assertEquals("已读", rowText(records, R.id.feed_back_statue));
    }

    private static View row(Activity records) {
        RecyclerView list = records.findViewById(R.id.recyclerView);
        return list.getChildAt(0);
    }

    private static String rowText(Activity records, int id) {
        return ((TextView) row(records).findViewById(id)).getText().toString();
    }
}
