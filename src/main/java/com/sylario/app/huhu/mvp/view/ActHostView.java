/*
 * View contract through which a presenter delivers host details and category and story lists as
 * string-keyed maps, and from which it obtains an Android Context.
 */
package com.sylario.app.huhu.mvp.view;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ActHostView {
    void showHostInfo(Map<String, Object> map);

    void showCateList(List<HashMap<String, Object>> listMap);

    void showStoryList(List<HashMap<String, Object>> listMap);

    Context getContext();
}
