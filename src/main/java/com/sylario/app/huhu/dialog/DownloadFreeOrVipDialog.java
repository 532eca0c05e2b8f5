package com.sylario.app.huhu.dialog;

/**
 * Download refused for a free or VIP album (vip_type "0" or "3") to a user who is not VIP: only VIPs
 * may download it. "开通VIP" opens VIPActivity.
 */
public class DownloadFreeOrVipDialog extends DownloadPermissionDialog {

    public void showTsDialog() {
        showTsDialog("开通VIP即可下载全部节目", null, false, true);
    }
}
