/*
 * View interface whose single callback asks the view to set up its header.
 */
package com.sylario.app.huhu.mvp.view;

public interface FrgHomeView {

    void initHeader();

}
