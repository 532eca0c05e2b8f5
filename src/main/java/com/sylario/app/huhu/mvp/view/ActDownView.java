/*
 * Declares the callbacks a presenter calls to set up a header, checkboxes, a story list and a
 * selection title.
 */
package com.sylario.app.huhu.mvp.view;

public interface ActDownView {

    void initHeader();

    void initCheckBox();

    void initStoryList(Integer typeId);

    void initSelectTitle(String typeId, String storyIds, String cateIds);
}
