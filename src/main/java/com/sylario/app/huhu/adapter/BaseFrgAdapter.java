package com.sylario.app.huhu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylario.app.widget.view.CustomeTabLayout;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, with one tab title per fragment (titles and
 * fragments pair by index). Built with icons, it also gives CustomeTabLayout the plain and the
 * selected icon of each tab.
 */
public class BaseFrgAdapter extends FragmentPagerAdapter implements CustomeTabLayout.IconTabProvider {

    private String[] titles;
    private Integer[] icons;
    private Integer[] selectedIcons;
    private List<? extends Fragment> fragments;

    public BaseFrgAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public BaseFrgAdapter(FragmentManager fm, String[] titles, Integer[] icons, Integer[] selectedIcons, List<? extends Fragment> fragments) {
        this(fm, titles, fragments);
        this.icons = icons;
        this.selectedIcons = selectedIcons;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.length || titles[position] == null) {
            return "";
        }
        return titles[position];
    }

    /**
     * 0 when the adapter was built without icons.
     */
    @Override
    public int getPageIconResId(int position) {
        if (icons == null || position >= icons.length || icons[position] == null) {
            return 0;
        }
        return icons[position];
    }

    @Override
    public int getNewPageIconResId(int position) {
        if (selectedIcons == null || position >= selectedIcons.length || selectedIcons[position] == null) {
            return 0;
        }
        return selectedIcons[position];
    }
}
