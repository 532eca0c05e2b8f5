package com.sylario.app.jobs;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.AppHost;

import org.robolectric.shadows.ShadowDialog;

/** The user's steps shared by the video album and interactive course tests. */
class VideoHost extends AppHost {

    VideoHost() {
        AppHost.startServer();
    }

    /** Taps the view showing the text: in the dialog on top, else on the screen (scrolling its lists). */
    void tap(String text) {
        View view = dialog() == null ? null : find(dialog().getWindow().getDecorView(), text);
        View screen = top().getWindow().getDecorView();
        if (view == null) view = reveal(screen, screen, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + screen(top()) + dialogTexts());
        tap(view);
    }

    /** Finds the text under root, scrolling each list below it (outer lists first) until it shows. */
    private View reveal(View screen, View root, String text) {
        View view = find(screen, text);
        if (view != null || !(root instanceof ViewGroup)) return view;
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                settle(500);
                view = find(screen, text);
                for (int c = 0; view == null && c < list.getChildCount(); c++) view = reveal(screen, list.getChildAt(c), text);
            }
            return view;
        }
        for (int c = 0; view == null && c < ((ViewGroup) root).getChildCount(); c++) view = reveal(screen, ((ViewGroup) root).getChildAt(c), text);
        return view;
    }

    /** Whether a dialog showing the text was shown, even if it has closed since (some close on a timer). */
    static boolean wasShown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (find(dialog.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }
}
