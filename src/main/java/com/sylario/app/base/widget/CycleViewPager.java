/*
 * Builds its own view in code: a ViewPager filling a frame and a row of dots at the bottom end.
 * setData fills the pager with the given ImageViews, one dot per real picture, and shows the first
 * real one. The page listener keeps currentPosition off the copies and, once scrolling stops,
 * jumps the pager there without animation. With the wheel on, a runnable posted on the handler
 * advances one page per period. setData, setWheel and setIndicatorCenter need the view created
 * first.
 */
package com.sylario.app.base.widget;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylario.app.huhu.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures, placed in a layout as a fragment: a pager with a row of dots. In cycle mode
 * the caller passes the last picture first and the first picture last; scrolling onto one of these
 * copies jumps to the picture it copies, so the banner goes round. With the wheel on, it turns to
 * the next picture every setTime ms.
 */
public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        /**
         * @param info     the banner's data (in cycle mode the copy at the front is not counted)
         * @param position the page tapped, counting the copies
         */
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private static final int WHEEL = 100;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Pages in pager order, copies included; the adapter serves these same objects.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageView[] indicators = new ImageView[0];
    private ImageCycleViewListener listener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private int time = 5000;
    /**
     * Index into imageViews of the page shown; in cycle mode with three or more pages the page
     * listener moves it off index 0 and the last index.
     */
    private int currentPosition = 0;
    private boolean isScrolling = false;
    /**
     * When the last scroll came to rest, set after user and automatic turns alike.
     */
    private long releaseTime = 0;
    private CycleViewPagerHandler handler;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && isWheel) {
                // An automatic turn also sets releaseTime when it settles d ms after its tick; the
                // next tick comes time ms later, so it passes only if d is under 500, e.g. with
                // 5000 ms, settling after 300 ms leaves 4700 > 4500.
                long now = System.currentTimeMillis();
                // a page the user just let go stays a full period
                if (now - releaseTime > time - 500 && !isScrolling && imageViews.size() > 1) {
                    // Example with pictures A B C given as C A B C A: from currentPosition 3 it
                    // animates to 4, the listener maps that to 1, and at rest the pager jumps to
                    // 1.
                    viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
                }
                handler.removeCallbacks(this);
                // Reposts itself each period even when it skipped the turn, until the activity
                // finishes, the wheel is off or the view is destroyed.
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler exists only from here on, so setWheel must not run before the view is
        // created.
        handler = new CycleViewPagerHandler(getActivity());
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example with 3 pictures as C A B C A: max is 4, selecting 0 gives
                // currentPosition 3 and dot 2, selecting 4 gives 1 and dot 0.
                int max = imageViews.size() - 1;
                currentPosition = position;
                if (isCycle && max > 1) {
                    if (position == 0) {
                        currentPosition = max - 1;
                    } else if (position == max) {
                        currentPosition = 1;
                    }
                }
                setIndicator(isCycle && max > 1 ? currentPosition - 1 : currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                    return;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    releaseTime = System.currentTimeMillis();
                    // On a copy, the pager now jumps without animation to the real picture, which
                    // looks the same to the user.
                    if (viewPager.getCurrentItem() != currentPosition) {
                        viewPager.setCurrentItem(currentPosition, false);
                    }
                }
                // Settling and idle both end the drag, so the runnable may turn pages again.
                isScrolling = false;
            }
        });
        return root;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel, e.g. 7 dp at density 1.5 gives 11.
        return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Removing first keeps a single tick in flight when called repeatedly.
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setIndicatorCenter() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * Shows the pictures from the first one on.
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.listener = listener;
        // Kept as given, not copied; clicks read it at tap time.
        this.infos = list;
        imageViews.clear();
        if (views.size() == 0) {
            indicatorLayout.removeAllViews();
            indicators = new ImageView[0];
            currentPosition = 0;
            viewPager.setAdapter(new ViewPagerAdapter());
            return;
        }
        imageViews.addAll(views);
        // Copies at both ends are not counted in cycle mode, so 5 pages give 3 dots; with two
        // pages or fewer cycle mode is ignored throughout.
        int count = isCycle && views.size() > 2 ? views.size() - 2 : views.size();
        indicatorLayout.removeAllViews();
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot, lp);
            indicators[i] = dot;
        }
        indicatorLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new ViewPagerAdapter());
        int showPosition = isCycle && views.size() > 2 ? 1 : 0;
        currentPosition = showPosition;
        viewPager.setCurrentItem(showPosition, false);
        setIndicator(isCycle && views.size() > 2 ? showPosition - 1 : showPosition);
    }

    /**
     * Rebuilds every dot's drawable; a selected index outside the range lights none.
     */
    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicators[i].setImageDrawable(dot);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the wheel so the runnable does not touch the destroyed pager.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView v = imageViews.get(position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses currentPosition rather than this page's position, since the tapped page
                    // is the one shown; taps whose index falls outside infos are ignored.
                    int index = isCycle && imageViews.size() > 2 ? currentPosition - 1 : currentPosition;
                    if (index >= 0 && index < infos.size()) {
                        listener.onImageClick(infos.get(index), currentPosition, v);
                    }
                }
            });
            // The same ImageView objects come back each time the pager recreates a page, so one
            // still attached elsewhere is detached before addView, which would otherwise throw.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }
    }
}
