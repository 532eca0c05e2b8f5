/*
 * Exists only to hold EventListener; the private constructor stops it from being instantiated.
 */
package com.sylario.app.base.Crash;

import java.io.Serializable;

/**
 * 崩溃页面的事件回调
 */
public final class CustomActivityOnCrash {

    private CustomActivityOnCrash() {
    }

    /**
     * 崩溃页面打开、从崩溃页面重启、从崩溃页面关闭应用时回调
     */
    public interface EventListener extends Serializable {
        void onLaunchErrorActivity();

        void onRestartAppFromErrorActivity();

        void onCloseAppFromErrorActivity();
    }
}
