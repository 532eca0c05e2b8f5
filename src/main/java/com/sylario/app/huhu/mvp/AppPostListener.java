/*
 * Callback for requests: a TestEvent on success, a message on failure.
 */
package com.sylario.app.huhu.mvp;

import com.sylario.app.base.Bean.TestEvent;

public interface AppPostListener {

    void onCompletion(TestEvent bean);

    void onException(String msg);

}
