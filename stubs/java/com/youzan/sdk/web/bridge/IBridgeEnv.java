/*
 * Stand-in for the Youzan shop SDK's IBridgeEnv (com.youzan.sdk.web.bridge, not served): the page
 * bridge an event came through.
 */
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
