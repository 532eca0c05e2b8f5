/*
 * Lets the user drag the whole window to the right and let go to close the activity.
 * dispatchTouchEvent sees every touch before the child views do: it records the down point, takes
 * over a mostly horizontal rightward drag, moves the decor view with the finger, and on release
 * either finishes or animates the view back.
 */
package com.sylario.app.base.widget.SwipleBackActivity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * An activity the user closes by swiping it to the right: the screen follows the finger, and let
 * go past a third of its width it closes; short of that it slides back.
 */
public class SwipeLeftBackActivity extends Activity {

    /**
     * Raw screen position of the last ACTION_DOWN; each move measures its distance from here, not
     * from the previous move.
     */
    private float downX;
    private float downY;
    /**
     * Set from the move that claims the gesture until the up or cancel; while set, events never
     * reach the child views.
     */
    private boolean swiping;

    private View content() {
        return getWindow().getDecorView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // A drag is claimed only if it goes right more than 20 raw pixels and further
                // across than down: dx 25, dy 10 is claimed, while dx 25, dy 30 stays with the
                // views.
                if (!swiping && dx > 20 && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    swiping = true;
                    // The children already saw the down and earlier moves, so a copy turned into
                    // ACTION_CANCEL goes through normal dispatch to end their press or scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging back left of the start point pins the window at 0 instead of moving
                    // it off to the left.
                    content.setTranslationX(Math.max(dx, 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // On a 1080-pixel-wide window the mark is 360: let go at 400 and it closes, at
                    // 300 and it slides back.
                    if (content.getTranslationX() > content.getWidth() / 3f) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
