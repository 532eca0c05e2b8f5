/*
 * Pager adapter over a list of views that the caller builds: each view is added to the container
 * when its page is needed and removed when the page leaves, and the view itself is the page key.
 */
package com.sylario.app.huhu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages made of ready views, one view a page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Null counts as no pages. A view can have only one parent, so the same view must not sit in
     * the list twice within the pager's kept range.
     */
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same view object is added again each time its page returns; this works because
        // destroyItem first removed it from the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
