/*
 * View callbacks that ask the view to set up its header and a view pager.
 */
package com.sylario.app.huhu.mvp.view;

public interface ActStoryView {
    void initHeader();

    void initViewPager();
}
