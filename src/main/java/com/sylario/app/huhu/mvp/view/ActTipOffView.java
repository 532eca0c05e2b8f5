/*
 * View contract that supplies a Context to its presenter and is told when a submission succeeds.
 */
package com.sylario.app.huhu.mvp.view;

import android.content.Context;

public interface ActTipOffView {
    Context getContext();

    void submitSuccess();
}
