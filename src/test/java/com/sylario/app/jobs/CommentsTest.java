/*
 * Opens story 10622's comments by the app_within story_reply route after a phone login, and checks
 * the list, the refusal of an empty comment, a new comment, praise and deleting one's own.
 * openComments routes and then steps so the comments screen becomes top, and rowView and row read
 * a view or its text from row n of the reply list. Reopening the screen after each change shows
 * what the server kept, not only what the open list shows.
 */
package com.sylario.app.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.AppHost;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A story's comments, opened by the route the app's messages use (app_within story_reply):
 * the list, an empty comment refused in the app, a comment written, praise, and deleting one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Test
    public void writePraiseAndDeleteComments() {
        AlbumSteps app = AlbumSteps.launch();
        // Tapping 收藏 while signed out puts the login screen on top, which login expects.
        app.tapText("收藏");
        app.login("13800000008");
        openComments(app, "10622");
        assertTrue(app.top instanceof ReplyActivity);
        assertEquals("所有评论", app.text(R.id.header_title));
        assertEquals("霸王龙好厉害！", row(app, 0, R.id.text_content));
        assertEquals("来自：霸王龙", row(app, 0, R.id.text_from));
        // The first comment is someone else's, so its delete button is hidden.
        assertEquals(View.GONE, rowView(app, 0, R.id.text_delete).getVisibility());

        // An empty field is refused in the app with a toast before anything is sent.
        app.tap(R.id.text_reply_ok);
        assertEquals("喜欢你就评评我~", AppHost.toast());
        ((TextView) app.view(R.id.edt_reply)).setText("  我家孩子最爱三角龙  ");
        app.tap(R.id.text_reply_ok);
        assertEquals("评论成功", AppHost.toast());
        assertEquals("", app.text(R.id.edt_reply));

        // Praise goes to the comment in row 0, still the old one since the open list is not
        // reloaded; its count reaches 4, and after reopening that comment sits in row 1 behind the
        // new one.
        rowView(app, 0, R.id.img_praise).performClick();
        app.step();
        assertEquals("点赞成功", AppHost.toast());
        assertEquals("4", row(app, 0, R.id.text_praise));
        app.back();

        // Opened again: the new comment first, one's own with its delete button.
        openComments(app, "10622");
        assertEquals("我家孩子最爱三角龙", row(app, 0, R.id.text_content));
        assertEquals("4", row(app, 1, R.id.text_praise));
        rowView(app, 0, R.id.text_delete).performClick();
        app.step();
        assertEquals("删除成功", AppHost.toast());
        // One row is left on screen, and the same count after reopening shows the server deleted
        // it too.
        assertEquals(1, ((RecyclerView) app.view(R.id.rv_reply)).getAdapter().getItemCount());
        app.back();
        openComments(app, "10622");
        assertEquals(1, ((RecyclerView) app.view(R.id.rv_reply)).getAdapter().getItemCount());
    }

    static void openComments(AlbumSteps app, String storyId) {
        AppHost.route(app.top, "opentype", "app_within", "openvar", "story_reply", "story_id", storyId);
        app.step();
    }

    static View rowView(AlbumSteps app, int n, int id) {
        return app.host.row((RecyclerView) app.view(R.id.rv_reply), n).findViewById(id);
    }

    /**
     * Casts the row's view to TextView, so the id must name a text view in the row.
     */
    static String row(AlbumSteps app, int n, int id) {
        return ((TextView) rowView(app, n, id)).getText().toString();
    }
}
