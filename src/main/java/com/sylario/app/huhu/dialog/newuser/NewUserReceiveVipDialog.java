/*
 * Shows a dialog that offers a new user a VIP gift, with a remotely loaded image sized from a
 * width-to-height ratio string. Tapping the image or the button claims the gift through
 * AppStartModel when the session sign is non-empty; if it is empty, the button opens
 * WXLoginActivity instead. A successful claim stores two messages in SessionUtil, opens
 * NewUserReceivedVipDialog, requests VIP data through VipModel and closes this dialog. The close
 * icon opens NewUserFreeCateListDialog instead. The Dialog is held in a static field, so every
 * instance works on the one most recently created by showTsDialog.
 */
package com.sylario.app.huhu.dialog.newuser;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AppStartModel;
import com.sylario.app.huhu.mvp.model.VipModel;

import java.util.Map;

/**
 * @description 新客领取VIP弹窗
 **/
public class NewUserReceiveVipDialog {
    /**
     * Static, so dismiss() on any instance closes whichever dialog was created last.
     */
    public static Dialog dialog;
    private ImageView img_free_cate;
    private ImageView img_close;
    private TextView text_btn;

    /**
     * Parsed as width divided by height, used only in initView to derive the image height.
     */
    private String show_ratio;
    private String image;

    public NewUserReceiveVipDialog(String show_ratio, String image) {
        this.show_ratio = show_ratio;
        this.image = image;
    }

    public void showTsDialog() {
        // A Dialog needs an activity context, so the last activity tracked by ActivityManager
        // hosts it.
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_receive_vip_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // If initView throws, for example because show_ratio does not parse as a number, the
        // message is logged and the dialog is never shown.
        try {
            initView();
            if (null != dialog) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        ClickActionUtils.newClickAction("100014", "100005");
        ClickActionUtils.clickAction("zjlqvip");
        int fontWidth = BaseApp.context.getResources().getDimensionPixelSize(R.dimen.x400);
        // Width is fixed and height follows the ratio: a 400px width with show_ratio "1.6" gives
        // 400 / 1.6 = 250px.
        int fontHeight = (int) (fontWidth / Float.valueOf(show_ratio));
        RelativeLayout.LayoutParams btnView = new RelativeLayout.LayoutParams(fontWidth, fontHeight);
        img_free_cate = (ImageView) dialog.findViewById(R.id.img_free_cate);
        img_free_cate.setLayoutParams(btnView);
        img_free_cate.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap arrives asynchronously, so the image view stays blank until onResourceReady
        // runs.
        Glide.with(BaseApp.context).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                img_free_cate.setImageBitmap(resource);
            }
        });
        // Unlike the button, this path has no login redirect; saveData simply does nothing when
        // the sign is empty.
        img_free_cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickActionUtils.newClickAction("100015", "100005");
                // An empty sign means no logged-in session, so the user is sent to login rather
                // than claiming.
                if (!BaseApp.getSign().equals("")) {
                    saveData();
                } else {
                    gotoStartLogin();
                }
            }
        });
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next dialog is shown before this one is dismissed.
                NewUserFreeCateListDialog newUserFreeCateListDialog = new NewUserFreeCateListDialog();
                newUserFreeCateListDialog.showTsDialog();
                ClickActionUtils.clickAction("zjlqvip_dx");
                dismiss();
            }
        });
    }

    /*调用登录页面*/
    private void gotoStartLogin() {
        Intent intent = new Intent(BaseApp.context, WXLoginActivity.class);
        ActivityManager.getAppManager().getLastActivity().startActivity(intent);
        // Closes the offer so it does not stay over the login page.
        dismiss();
    }

    /*领取*/
    private void saveData() {
        // Guards the claim request; with no sign nothing is sent.
        if (!BaseApp.getSign().isEmpty()) {
            AppStartModel model = new AppStartModel(BaseApp.context);
            model.saveNewcomergift(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent result) {
                    ClickActionUtils.newClickAction("100016", "100005");
                    Map map = (Map) result.getmObj1();
                    // Missing keys are stored as empty strings, so later reads of these session
                    // values get text rather than null.
                    SessionUtil.setValueString("newUserGetVipSuccessMsg", map.get("msg1") == null ? "" : map.get("msg1").toString());
                    SessionUtil.setValueString("newUserShareSuccessMsg", map.get("msg2") == null ? "" : map.get("msg2").toString());
                    clickOk();
                }

                // Empty handler: on failure this dialog stays open and nothing else happens.
                @Override
                public void onException(String errorMsg) {

                }
            });
        }
    }

    /*领取完成后的弹窗+更新vip信息缓存*/
    private void clickOk() {
        NewUserReceivedVipDialog newUserReceivedVipDialog = new NewUserReceivedVipDialog();
        newUserReceivedVipDialog.showTsDialog();
        VipModel model = new VipModel(BaseApp.context);
        // Both callbacks are empty, so nothing here depends on the result of this request.
        model.getVipDate(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent result) {

            }

            @Override
            public void onException(String errorMsg) {

            }
        });
        ClickActionUtils.clickAction("zjlqvip_mslq");
        dismiss();
    }

    public void dismiss() {
        // The null check covers dismiss() being called before any showTsDialog().
        if (null != dialog) {
            dialog.dismiss();
        }
    }

}
