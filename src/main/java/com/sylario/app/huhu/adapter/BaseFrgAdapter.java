package com.sylario.app.huhu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sylario.app.widget.view.CustomeTabLayout;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments with a title each. Built with icons (the home
 * screen's tabs), it also gives CustomeTabLayout the plain and the selected icon of each tab.
 */
public class BaseFrgAdapter extends BaseHeaderViewPagerFrgAdapter implements CustomeTabLayout.IconTabProvider {

    private Integer[] icons;
    private Integer[] selectedIcons;

    public BaseFrgAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm, titles, fragments);
    }

    public BaseFrgAdapter(FragmentManager fm, String[] titles, Integer[] icons, Integer[] selectedIcons, List<? extends Fragment> fragments) {
        super(fm, titles, fragments);
        this.icons = icons;
        this.selectedIcons = selectedIcons;
    }

    @Override
    public int getPageIconResId(int position) {
        return icons[position];
    }

    @Override
    public int getNewPageIconResId(int position) {
        return selectedIcons[position];
    }
}
