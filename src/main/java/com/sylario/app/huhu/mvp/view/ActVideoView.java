/*
 * Callbacks a video Activity implements so the presenter can fill content, list and playback.
 */
package com.sylario.app.huhu.mvp.view;

import java.util.HashMap;

public interface ActVideoView {
    void initContentView(String type, HashMap<String, Object> data);
    void initRecyclerView(HashMap<String, Object> cate);
    void playVideo(HashMap<String, Object> data);
}
