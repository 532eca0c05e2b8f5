package com.sylario.app.widget.view.HeaderViewPager;

import android.support.v4.app.Fragment;

/**
 * Page of a HeaderViewPager screen: it names the view that scrolls in it (getScrollableView), so
 * that the header comes back only once that view is scrolled to its top.
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderViewPager.ScrollableContainer {
}
