package com.sylario.app.huhu.scrollview;

/**
 * Offsets come as new and previous pairs, so the scroll step is y - oldy; a positive value means
 * it scrolled further from the top.
 */
public interface ScrollViewListener {
/**
     * 该public接口提供一个滑动监听事件，可以应用到自定义的ScrollView中
     *
     * @param scrollView
     *            ScrollView对象，即MyScrollView
     * @param x
     *            变化后距离左边的距离
     * @param y
     *            变化后距离顶部的距离
     * @param oldx
     *            变化前距离左边的距离
     * @param oldy
     *            变化前距离顶部的距离
     */
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);

}
