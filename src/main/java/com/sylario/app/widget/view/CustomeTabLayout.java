/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager must come first: it
 * registers a page listener and calls notifyDataSetChanged, and every later method reads
 * viewPager. notifyDataSetChanged rebuilds one tab per adapter page. Tabs get a Lottie view, a
 * static icon and a title when the adapter implements IconTabProvider, and only a title otherwise.
 * Page scrolls store currentPosition and currentPositionOffset and redraw, so onDraw can slide an
 * indicator line between tabs. Page selection recolours titles, and a tab click switches pages and
 * sends a broadcast with its position. Child views inside each tab are found again through the
 * fixed ids in ID7777, ID8888 and ID9999.
 */
package com.sylario.app.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sylario.app.widget.R;

/**
 * 导航
 */


public class CustomeTabLayout extends HorizontalScrollView {
    /**
     * Implemented by the ViewPager adapter; whether the adapter implements it decides which kind
     * of tab notifyDataSetChanged builds.
     */
    public interface IconTabProvider {
        /**
         * 基本导航
         *
         * @param position
         *
         * @return
         */
        public int getPageIconResId(int position);

        /**
         * 选中导航
         *
         * @param position
         *
         * @return
         */
        public int getNewPageIconResId(int position);
    }

    /**
     * Context used to send the broadcast when a tab is clicked.
     */
    private Context mConteext;

    /**
     * When true, every tab gets MATCH_PARENT width with weight 1, so the tabs share the bar's
     * width evenly; when false, each tab wraps its content.
     */
    private boolean shouldExpand = true;
    private int tabCount;
    private ViewPager viewPager;
    //这个tabs就是tab导航的所在的linearLayout
    private LinearLayout tabsContainer;
    private Paint indicatorPaint;
    private View tab;
    /**
     * Page at the left of the current scroll pair; it places the indicator and picks the initial
     * title colours during a rebuild.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page.
     */
    private float currentPositionOffset;
    /**
     * Last page reported as selected; updateTabStyles colours its title as selected.
     */
    private int selectPosition;

    // 导航图标宽度
    private int ct_imageWidth = 0;
    // 导航图标高度
    private int ct_imageHeight = 0;

    // 普通文字大小
    private int ct_textSize = 12;
    // 普通文字颜色
    private int ct_normal_textColor = Color.parseColor("#888888");
    // 选中文字颜色
    private int ct_select_textColor = Color.parseColor("#515151");
    // 游标颜色
    private int ct_indicatorColor = Color.parseColor("#00000000");
    // 游标宽度
    private int ct_indicatorHeight = 10;
    // 游标垂直间隔
    private int ct_indicatorPaddingTop = 0;
    //游标水平间隔
    private int ct_indicatorPaddingLeftRight = 0;
    // Tab水平内边距
    private int ct_tabPaddingLeftRight = 0;

    /**
     * One listener instance, registered on the pager by setViewPager.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Both parameter objects are shared by every tab added through addTab.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    /**
     * Both shorter constructors chain to the three-argument one, which already stores the context.
     */
    public CustomeTabLayout(Context context) {
        this(context, null);
        mConteext = context;
    }


    public CustomeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mConteext = context;
    }

    public CustomeTabLayout(Context mConteext, AttributeSet attrs, int defStyle) {
        super(mConteext, attrs, defStyle);
        this.mConteext = mConteext;
        // Stretches the single container child to at least the scroll view's width, so expanded
        // tabs can fill the bar.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; this is needed for the indicator line to be drawn.
        setWillNotDraw(false);
        //tabsContainer就是一个tab的放置容器，整个scrollview只有一个child就是它
        tabsContainer = new LinearLayout(mConteext);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        defaultTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        // Each attribute falls back to the field's current value when it is not set in the layout.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomeTabLayout);
        shouldExpand = a.getBoolean(R.styleable.CustomeTabLayout_ct_shouldExpand, true);
        ct_imageWidth = a.getDimensionPixelSize(R.styleable.CustomeTabLayout_ct_imageWidth, ct_imageWidth);
        ct_imageHeight = a.getDimensionPixelSize(R.styleable.CustomeTabLayout_ct_imageHeight, ct_imageHeight);
        // The text size is not read from the attributes: 12 sp is always converted to pixels, so a
        // scaled density of 2.0 gives 24 px.
        ct_textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ct_textSize, dm);
        ct_normal_textColor = a.getColor(R.styleable.CustomeTabLayout_ct_normal_textColor, ct_normal_textColor);
        ct_select_textColor = a.getColor(R.styleable.CustomeTabLayout_ct_select_textColor, ct_select_textColor);
        ct_indicatorColor = a.getColor(R.styleable.CustomeTabLayout_ct_indicatorColor, ct_indicatorColor);
        ct_indicatorHeight = a.getDimensionPixelSize(R.styleable.CustomeTabLayout_ct_indicatorHeight, ct_indicatorHeight);
        ct_indicatorPaddingTop = a.getDimensionPixelSize(R.styleable.CustomeTabLayout_ct_indicatorPaddingTop, ct_indicatorPaddingTop);
        ct_indicatorPaddingLeftRight = a.getDimensionPixelSize(R.styleable.CustomeTabLayout_ct_indicatorPaddingLeftRight, ct_indicatorPaddingLeftRight);
        ct_tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.CustomeTabLayout_ct_tabPaddingLeftRight, ct_tabPaddingLeftRight);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        // The stroke is centred on the drawn line, so half the indicator height lies below the
        // tab's bottom edge.
        indicatorPaint.setStrokeWidth(ct_indicatorHeight);
        indicatorPaint.setColor(ct_indicatorColor);
        a.recycle();
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;

        // An adapter is required because notifyDataSetChanged reads its page count and titles.
        if (vp.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        //viewPager滚动监听
        vp.addOnPageChangeListener(pageListener);
        // Builds the tabs immediately; later adapter changes need another explicit call.
        notifyDataSetChanged();
    }


    /**
     * 刷新
     */
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so views from a previous rebuild are dropped together
        // with their click listeners.
        tabsContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            // The adapter is the same on each pass, so every tab is built by the same branch.
            if (viewPager.getAdapter() instanceof IconTabProvider) {
                //根据addRule的指向找到ImageView和TextView的关系
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ct_imageWidth, ct_imageHeight);
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                ImageView icon = new ImageView(getContext());
                LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
                // The first tab starts with its animation shown and the others with static icons;
                // this depends on the index, not on currentPosition.
                if (i == 0) {
                    icon.setVisibility(GONE);
                    lottieAnimationView.setVisibility(VISIBLE);
                } else {
                    icon.setVisibility(VISIBLE);
                    lottieAnimationView.setVisibility(GONE);
                    icon.setImageResource(((IconTabProvider) viewPager.getAdapter()).getPageIconResId(i));
                }
                // Every tab reuses the same three ids; lookups stay unambiguous because they
                // search one tab's subtree through tabsContainer.getChildAt(i).
                icon.setId(ID8888);
                lottieAnimationView.setId(ID7777);
                RelativeLayout rl = new RelativeLayout(getContext());
                rl.setLayoutParams(new ViewGroup.LayoutParams(ct_imageWidth, ct_imageHeight));

                //Image只有width, height相关参数，没有padding参数
                rl.addView(lottieAnimationView, imageParams);
                // The icon is added after the Lottie view and so sits above it, but only one of
                // the two is visible at a time.
                rl.addView(icon, imageParams);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textParams.addRule(RelativeLayout.BELOW, icon.getId());
                TextView tView = new TextView(getContext());

                tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ct_textSize);
                // The initial colour follows currentPosition at rebuild time; after that,
                // selection changes go through updateTabStyles.
                if (i != currentPosition) {
                    tView.setTextColor(ct_normal_textColor);
                }
                if (i == currentPosition) {
                    tView.setTextColor(ct_select_textColor);
                }
                tView.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tView.setId(ID9999);
                //Text只有padding相关参数，没有width, height参数
                RelativeLayout.LayoutParams textParamsFinal = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParamsFinal.addRule(RelativeLayout.CENTER_IN_PARENT);
                //LinearLayout作为一个tab的容器，有width, height, padding参数
                LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);
                ll.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.addView(rl);
                // A page with an empty title gets no title view, so that tab shows only its icon.
                if (!viewPager.getAdapter().getPageTitle(i).toString().equals("")) {
                    ll.addView(tView, textParams);
                }
                // A fully transparent background, so the bar's own background shows through each
                // tab.
                ll.setBackgroundColor(Color.parseColor("#00ffffff"));

                addTab(i, ll);

                // Every icon tab gets its animation set and started here, including tabs where the
                // Lottie view is hidden.
                setLottieAnim(lottieAnimationView, icon, i);
            } else {
                // Text-only tabs give their title the same title id as icon tabs.
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These rules are not used by the LinearLayout that receives the title.
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                TextView tView = new TextView(getContext());
                tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ct_textSize);
                if (i != currentPosition) {
                    tView.setTextColor(ct_normal_textColor);
                }
                if (i == currentPosition) {
                    tView.setTextColor(ct_select_textColor);
                }
                tView.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tView.setId(ID9999);

                //Text只有padding相关参数，没有width, height参数
                RelativeLayout.LayoutParams textParamsFinal = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParamsFinal.addRule(RelativeLayout.CENTER_IN_PARENT);
                //LinearLayout作为一个tab的容器，有width, height, padding参数
                LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);
                ll.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.addView(tView, textParams);

                addTab(i, ll);
            }
        }
    }

    /**
     * Wires the click, sets padding and inserts the view; a click selects that page and broadcasts
     * com.sylario.app.widget.view.broadcast with the page index under the "position" extra.
     */
    private void addTab(final int position, View tabView) {
        //设置TabView默认点击之后切换Tab页面
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
                Intent intent = new Intent();
                intent.setAction("com.sylario.app.widget.view.broadcast");
                intent.putExtra("position", position);
                mConteext.sendBroadcast(intent);
            }
        });

        // The container's bottom padding is ct_indicatorPaddingTop, or half the indicator height
        // when that is 0: with height 10 and no top padding, 5 px are reserved, matching the half
        // of the 10 px stroke that falls below a tab's bottom edge.
        tabView.setPadding(ct_tabPaddingLeftRight, 0, ct_tabPaddingLeftRight, 0);
        //设置tabsContainer的padding，是为了使游标总是突显在说有Tab页面最下方
        tabsContainer.setPadding(0, 0, 0,
                ct_indicatorPaddingTop == 0 ? ct_indicatorHeight / 2 : ct_indicatorPaddingTop);
        // Inserting at the page index keeps child order equal to page order, which onDraw and
        // every getChildAt(i) lookup rely on.
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Invalidating after each scroll step makes onDraw move the indicator continuously
            // with the swipe.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the title colours follow the selection here; swapping icons and animations is
            // left to setSelectedAnim.
            selectPosition = position;
            updateTabStyles();
        }

    }

    /**
     * 选中动画
     *
     * @param position
     */
    public void setSelectedAnim(int position) {
        // Meant for icon tabs: it casts the adapter to IconTabProvider and expects both ids in
        // every tab. It replays the chosen tab's animation and shows static icons on the others.
        for (int i = 0; i < tabCount; i++) {
            ImageView icon = (ImageView) tabsContainer.getChildAt(i).findViewById(ID8888);
            LottieAnimationView lottieAnimationView = (LottieAnimationView) tabsContainer.getChildAt(i).findViewById(ID7777);
            if (position == i) {
                setLottieAnim(lottieAnimationView, icon, position);
                icon.setVisibility(GONE);
                lottieAnimationView.setVisibility(VISIBLE);
            } else {
                icon.setImageResource(((IconTabProvider) viewPager.getAdapter()).getPageIconResId(i));
                icon.setVisibility(VISIBLE);
                lottieAnimationView.setVisibility(GONE);
            }
        }
    }

    /**
     * 返回顶展示 >
     *
     * @param b
     */
    public void setBackTop(boolean b) {
        // Shows the fixed "主页" text on the first tab, or restores its adapter title; it needs the
        // first tab to have a title view.
        TextView tView = (TextView) tabsContainer.getChildAt(0).findViewById(ID9999);
        if (b) {
            tView.setText("主页");
        } else {
            tView.setText(viewPager.getAdapter().getPageTitle(0).toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before tabs exist or when currentPosition has no matching tab.
        if (tabsContainer.getChildAt(currentPosition) == null) {
            return;
        }

        float lineLeft = tabsContainer.getChildAt(currentPosition).getLeft() + ct_indicatorPaddingLeftRight;
        float lineRight = tabsContainer.getChildAt(currentPosition).getRight() - ct_indicatorPaddingLeftRight;
        // The line sits ct_indicatorPaddingTop below the tab's bottom edge.
        float lineBottom = tabsContainer.getChildAt(currentPosition).getBottom() + ct_indicatorPaddingTop;

        // Blends toward the next tab while the swipe is under way: with the current tab at 0–100,
        // the next at 100–200, no padding and an offset of 0.25, the line runs from 25 to 125.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft() + ct_indicatorPaddingLeftRight;
            final float nextTabRight = nextTab.getRight() - ct_indicatorPaddingLeftRight;

            lineLeft = currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight;
        }

        // Both ends share lineBottom, so the indicator is a horizontal line.
        canvas.drawLine(lineLeft, lineBottom, lineRight, lineBottom, indicatorPaint);
    }


    private void updateTabStyles() {

        // Titles are reset from the adapter on each pass, which also replaces text set by
        // setBackTop.
        for (int i = 0; i < tabCount; i++) {

            TextView tView = (TextView) tabsContainer.getChildAt(i).findViewById(ID9999);
            //如果找不到，就返回啊
            if (tView == null) {
                // Stops at the first tab with no title view, such as an icon tab with an empty
                // title, so tabs after it keep their previous colours.
                return;
            }
            tView.setText(viewPager.getAdapter().getPageTitle(i).toString());

            if (i == selectPosition) {
                // Both branches apply the same size; only the colour marks the selected tab.
                tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ct_textSize);
                tView.setTextColor(ct_select_textColor);
            } else {
                tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ct_textSize);
                tView.setTextColor(ct_normal_textColor);
            }
        }
    }

    /**
     * Fixed ids given to each tab's Lottie view, icon and title so they can be found again inside
     * that tab.
     */
    int ID7777 = 7777;
    int ID8888 = 8888;
    int ID9999 = 9999;

    /**
     * 根据位置为lottie设置动画并播放
     *
     * @param lottieAnimationView
     * @param position
     */
    private void setLottieAnim(LottieAnimationView lottieAnimationView, ImageView imageView, int position) {
        if (lottieAnimationView == null) {
            return;
        }
        //设置json中图片的路径
        lottieAnimationView.setImageAssetsFolder("images");
        // Positions above 3 get no animation file from this switch.
        switch (position) {
            case 0:
                lottieAnimationView.setAnimation("main_tab_recommend.json");
                break;
            case 1:
                lottieAnimationView.setAnimation("main_tab_coll.json");
                break;
            case 2:
                lottieAnimationView.setAnimation("main_tab_vip.json");
                break;
            case 3:
                lottieAnimationView.setAnimation("main_tab_user.json");
                break;
        }
        // Plays the animation once without looping.
        lottieAnimationView.loop(false);
        lottieAnimationView.playAnimation();
    }
}
