/*
 * View callbacks to set up a header, search results, history and hot lists, and to close the input
 * method.
 */
package com.sylario.app.huhu.mvp.view;

public interface ActSearchView {
    void initHeader();

    void initSearchRequestView();

    void initSearchHistoryAndHotView();

    void closeInputMethod();
}
