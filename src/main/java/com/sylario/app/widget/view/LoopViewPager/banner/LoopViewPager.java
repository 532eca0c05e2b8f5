package com.sylario.app.widget.view.LoopViewPager.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that goes round: after the last page comes the first again, both ways. The given
 * adapter's pages are repeated many times and the pager starts in the middle; with auto loop on,
 * it moves to the next page at the given interval while it is shown and not touched.
 */
public class LoopViewPager extends ViewPager {
    private static final int LOOP_ROUNDS = 1000;

    private boolean autoLoop;
    private int loopInterval;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            scheduleNext();
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(adapter.getCount() * (LOOP_ROUNDS / 2), false);
        }
    }

    /**
     * Turns moving on by itself on or off; interval in milliseconds.
     */
    public void setAutoLoop(boolean autoLoop, int interval) {
        this.autoLoop = autoLoop;
        this.loopInterval = interval;
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(nextPage);
        if (autoLoop && loopInterval > 0 && isAttachedToWindow()) {
            postDelayed(nextPage, loopInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /**
     * Shows the pages of the given adapter LOOP_ROUNDS times over.
     */
    private class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    // Pages that come after the adapter was set start in the middle too, so the
                    // pager can go back from the first.
                    if (getAdapter() == LoopAdapter.this && adapter.getCount() > 1 && getCurrentItem() < adapter.getCount()) {
                        setCurrentItem(adapter.getCount() * (LOOP_ROUNDS / 2) + getCurrentItem(), false);
                    }
                }
            });
        }

        private int realPosition(int position) {
            return position % adapter.getCount();
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return count > 1 ? count * LOOP_ROUNDS : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, realPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }
    }
}
