/*
 * Shows a two-button dialog that starts a share of the item given by type and id, one button
 * passing "wx" as the share target and the other "wxcircle". Each tap records a click action,
 * starts an asynchronous picture request and dismisses this dialog at once. The request's
 * completion callback builds the share link from the returned fields and the current user, then
 * opens ShareCommonDialog on the last activity from ActivityManager, which does not depend on this
 * dialog still being open.
 */
package com.sylario.app.huhu.dialog.spell;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;

import java.util.HashMap;

/**
 * @Description: 拼团分享
 */
public class SpellShareDialog {
    /**
     * Static, so dismiss acts on the dialog of the most recently shown instance.
     */
    public static Dialog dialog;
    private Context context;
    private String mType;
    private String mId;
    //控件
    private ImageView img_ok;
    private ImageView img_cancel;

    public SpellShareDialog(Context context, String mType, String mId) {
        this.context = context;
        this.mType = mType;
        this.mId = mId;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.spell_share_dialog_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A failure in initView is logged and the dialog is not shown.
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    public void initView() {
        img_ok = (ImageView) dialog.findViewById(R.id.img_ok);
        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // img_ok passes "wx" as the share target; img_cancel below passes "wxcircle".
                toShowShareDialog(mType, "wx", mId);
                ClickActionUtils.clickAction("pt_mfkt_wxhy");
                // Dismissing right after starting the request does not stop it; the callback uses
                // only the captured type, target and id, never this dialog.
                dismiss();
            }
        });

        img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShareDialog(mType, "wxcircle", mId);
                ClickActionUtils.clickAction("pt_mfkt_pyq");
                dismiss();
            }
        });

    }


    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * @Description 显示分享对话框
     */
    private void toShowShareDialog(final String mType, final String WX_TYPE, String documentID) {
        ShareModel shareModel = new ShareModel(BaseApp.context);
        shareModel.getMpSharePicture(mType, documentID, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // This dialog reads the first result object, getmObj1, whereas SpellOrderDialog
                // reads getmObj2.
                HashMap<String, Object> mHashMap = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> user = BaseApp.getUser_2();
                ShareCommonDialog mShareCommonDialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity(), WX_TYPE);
                // Any missing key, a null map or a null user throws on toString; the catch logs it
                // and no share dialog is shown.
                try {
                    //分享的类型
                    String mphybirdParamType = Contexts.SHARE_TYPES[0];
                    String mWC_ID = mHashMap.get("gh_username").toString();

                    String mTitle = mHashMap.get("name").toString();
                    String mImgURL = mHashMap.get("image").toString();
                    String mDescription = mHashMap.get("detail").toString();
                    String mURL = mHashMap.get("url").toString();
                    // Example: a url "a/b?c=1" gets "&from_sso_id=..." appended, while "a/b" gets
                    // "?from_sso_id=..."; every later parameter joins with "&".
                    String appiendParams = mURL.contains("?") ? "&" : "?";
                    mURL = mURL + appiendParams + "from_sso_id=" + user.get("sso_id").toString() + "&picture_id=" + mHashMap.get("picture_id").toString()
                            + "&channel_id=" + mHashMap.get("channel_id").toString() + "&type=" + mHashMap.get("type").toString() + "&invite_type=" + mHashMap.get("invite_type").toString()
                            + "&nickname=" + SessionUtil.getNickname();


                    mShareCommonDialog.setStoryInfo(mType, mphybirdParamType, mWC_ID, mImgURL, mTitle, mDescription, mURL);
                    mShareCommonDialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String message) {

            }
        });
    }
}
