/*
 * Stand-in for the Weibo SDK's WbShareCallback (com.sina.weibo.sdk.share, not served): how a share to
 * Weibo ended. No Weibo share is started here, so nothing calls it.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
