/*
 * Builds the parameters for a report on a category from its id, a reason and free-text content,
 * placing them in a string map inside submit.
 */
package com.sylario.app.huhu.mvp.model;

import com.sylario.app.huhu.mvp.AppPostListener;

import java.util.HashMap;
import java.util.Map;

public class TipOffModel {
    private static final String TAG = TipOffModel.class.getSimpleName();

    public void submit(final String cate_id, final String reason, String content, final AppPostListener listener) {
        Map<String, String> prass = new HashMap<>();
        prass.put("cate_id", cate_id);
        prass.put("reason", reason);
        prass.put("content", content);
    }
}
