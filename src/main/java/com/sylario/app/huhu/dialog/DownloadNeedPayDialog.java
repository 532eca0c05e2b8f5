package com.sylario.app.huhu.dialog;

import java.util.HashMap;

/**
 * Download refused for a paid album: only buying it allows the download. "去购买" opens
 * PayStoryActivity for the album.
 */
public class DownloadNeedPayDialog extends DownloadPermissionDialog {

    /**
     * cate is the album map, or a story map (which names its album by cate_id).
     */
    public void showTsDialog(HashMap<String, Object> cate) {
        showTsDialog("购买专辑后才能下载哦", cate, true, false);
    }
}
