/*
 * Offers a share-to-unlock prompt. showTsDialog shows a one-button CommonDialogTypeOne, and a
 * press reported as code 1 logs a click and calls toShowShareDialog with the type, wx_to value and
 * id given to the constructor. That method asks ShareModel for the share picture. When the request
 * completes, it builds a ShareCommonDialog from the returned map plus the current user's sso_id
 * and shows it. A missing key in either map is caught and logged, so no share dialog appears; a
 * failed request does nothing.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;

import java.util.HashMap;

public class NeedShareDialog {


    private Context context;

    private String mType;

    private String mWxTo;

    private String mId;


    public static Dialog dialog;

    public NeedShareDialog(Context context, String type, String wx_to, String id) {
        this.context = context;
        this.mType = type;
        this.mWxTo = wx_to;
        this.mId = id;
    }

    public void showTsDialog() {
        // The prompt is built against the last activity from ActivityManager, not the stored
        // context, so it appears over whichever screen is on top when this runs.
        new CommonDialogTypeOne(ActivityManager.getAppManager().getLastActivity(), "提示",
                "分享成功即可解锁\n本专辑全部节目", "", "分享到朋友圈", true,
                new CommonDialogTypeOne.DialogListener() {
                    @Override
                    public void onClick(int code) {
                        if (code == 1) {

                            ClickActionUtils.clickAction("mfjs_fxtk");
                            toShowShareDialog(mType, mWxTo, mId);

                        }
                    }


                }).showTsDialog();
    }


    /**
     * Runs asynchronously: the share dialog is created inside the callback after the request
     * returns, again on the activity that is on top at that moment.
     */
    private void toShowShareDialog(String type, String wx_to, String id) {
        final ShareModel shareModel = new ShareModel(BaseApp.context);
        shareModel.getMpSharePicture(type, id, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                final HashMap<String, Object> data = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> user = BaseApp.getUser_2();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity(), wx_to);
                try {
                    String url = data.get("url").toString();
                    // The separator depends on whether url already has a query, e.g. "a/b" gets
                    // "?from_sso_id=..." while "a/b?x=1" gets "&from_sso_id=...".
                    String splash = "?";
                    if (url.contains("?")) {
                        splash = "&";
                    }
                    // A null user map or missing sso_id throws here and lands in the catch below
                    // before anything is shown.
                    String from_sso_id = user.get("sso_id").toString();
                    // Every value read from data must be non-null, since toString is called on
                    // each; one missing key skips the whole dialog.
                    shareCommonDialog.setStoryInfo(
                            type,
                            Contexts.SHARE_TYPES[0],
                            data.get("gh_username").toString(),
                            data.get("image").toString(),
                            data.get("name").toString(),
                            data.get("detail").toString(),
                            url + splash + "from_sso_id=" + from_sso_id +
                                    "&picture_id=" + data.get("picture_id").toString() +
                                    "&channel_id=" + data.get("channel_id").toString() +
                                    "&type=" + data.get("type").toString() +
                                    "&invite_type=" + data.get("invite_type").toString() +
                                    "&nickname=" + SessionUtil.getNickname());
                    shareCommonDialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            // Request failures are ignored: no message and no dialog.
            @Override
            public void onException(String msg) {

            }
        });


    }


}
