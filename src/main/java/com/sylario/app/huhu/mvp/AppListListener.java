/*
 * Callback for list requests: rows of maps on success, a message on failure.
 */
package com.sylario.app.huhu.mvp;

import java.util.ArrayList;
import java.util.HashMap;

public interface AppListListener {

    void onCompletion(ArrayList<HashMap<String, Object>> dic);

    void onException(String msg);

}
