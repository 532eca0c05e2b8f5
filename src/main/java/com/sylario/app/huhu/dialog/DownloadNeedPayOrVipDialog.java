package com.sylario.app.huhu.dialog;

import java.util.HashMap;

/**
 * Download refused for a paid album that VIPs may also download (vip_type "2"): "去购买" opens the
 * album purchase, "开通VIP" opens VIPActivity.
 */
public class DownloadNeedPayOrVipDialog extends DownloadPermissionDialog {

    /**
     * cate is the album map, or a story map (which names its album by cate_id).
     */
    public void showTsDialog(HashMap<String, Object> cate) {
        showTsDialog("购买专辑或开通VIP后才能下载哦", cate, true, true);
    }
}
