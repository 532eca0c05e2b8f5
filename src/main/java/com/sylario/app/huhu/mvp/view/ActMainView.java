/*
 * View callbacks for a logo, a timer and an image whose URL, jump target, timing and cache values
 * arrive as strings.
 */
package com.sylario.app.huhu.mvp.view;

public interface ActMainView {
    void initMainLogo();

    void initMainTime();

    void initMainImage(String image_url, String jump, String jumpId, String showtineI, String startT, String endT, String cacheTime);
}
