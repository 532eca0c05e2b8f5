package com.sylario.app.huhu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, with one tab title per fragment (titles and
 * fragments pair by index): the pages under a HeaderViewPager (album, downloads, voice diary) and,
 * through BaseFrgAdapter, the other tabbed screens.
 */
public class BaseHeaderViewPagerFrgAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<? extends Fragment> fragments;

    public BaseHeaderViewPagerFrgAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
