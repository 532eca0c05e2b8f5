/*
 * Callback that reports a clicked list position together with its Lelink service entry.
 */
package com.sylario.app.huhu.activity.video;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface OnItemClickListener {
    void onClick(int position, LelinkServiceInfo info);
}
