/*
 * Keeps a row of title tabs in step with a ViewPager. setViewPager registers the one PageListener
 * on the pager, reads its current page and calls buildTabs, which makes one TextView per adapter
 * page. After that, onPageScrolled stores the position and fraction that onDraw uses to slide the
 * indicator and scrollToChild uses to keep the tab in view, onPageSelected recolours the tabs, and
 * the idle state puts the indicator back on the pager's current item. Tabs are only rebuilt by
 * setViewPager, so a change in the adapter's page count is not shown until it is called again.
 */
package com.sylario.app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager: one tab per page, titled by the adapter's getPageTitle. A click on
 * a tab shows its page; the line under the tabs follows the pager while it is swiped, and the tab
 * of the current page is drawn in the selected colour. The tabs share the width when they fit and
 * scroll sideways when they don't.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int TEXT_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#333333");
    private static final int INDICATOR_COLOR = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint;
    private final int indicatorHeight;
    private final int tabPadding;
    /**
     * A single listener for the strip's whole life, so the same object can be removed from the old
     * pager when setViewPager is called again.
     */
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    /**
     * currentPosition is the tab the indicator starts from and currentPositionOffset the fraction
     * (0 up to under 1) of the way to the next tab; PageListener writes both and onDraw reads
     * them.
     */
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport makes the container as wide as the strip when the tabs are narrower, so
        // their weight of 1 shares out the spare width; when they are wider they keep their own
        // widths and the strip scrolls.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // dp values turned into pixels: at density 3 the indicator is 6 px high and each tab gets
        // 36 px of padding on either side.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        // Detach from the previous pager so its scrolling no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // pager must not be null; a null pager throws here.
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs, and onDraw then draws no indicator because
        // there is no child at currentPosition.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes empty text so the tab still exists and its index stays equal to
            // its page.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Colours come from the pager's current item rather than currentPosition, because during a
        // swipe currentPosition is the left page of the two in view, not the selected one.
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        // Without a pager, tab 0 is coloured as selected.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the point offset of the way across the tab: a tab at left 800 and width 200,
            // offset 0.5, in a 1000 px strip gives 800 + 100 - 400 = 500. Math.max stops a
            // negative scroll for the first tabs.
            int x = (int) (tab.getLeft() + offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tab at currentPosition means no indicator.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Between two tabs both edges are interpolated: from a tab spanning 0..200 to one spanning
        // 200..500 at offset 0.5, the indicator spans 100..350. On the last tab there is no next
        // one and it stays on that tab.
        if (next != null && currentPositionOffset > 0f) {
            left = left + (next.getLeft() - left) * currentPositionOffset;
            right = right + (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        // Drawn along the strip's bottom edge in content coordinates, so it scrolls along with the
        // tabs.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the left one of the two pages in view and positionOffset as the
            // share scrolled toward the next; keeping both lets the indicator follow the finger.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Text colour changes as soon as a page is chosen, while the indicator keeps following
            // the scroll until it stops.
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, re-read the pager so the indicator rests exactly on the
                // current tab even if the last onPageScrolled left a small fraction.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                invalidate();
            }
        }
    }
}
