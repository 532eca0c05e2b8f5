/*
 * Shows a centered group-buy card with a QR code, product name and price line fetched for the
 * given type and spec id, and lets the user save it as an image. showTsDialog builds the window
 * and wires the button, then initViewData requests the picture data; the dialog is shown only from
 * that request's completion callback, so a failed request never shows it. The button records a
 * click action chosen by dialogType, asks for storage permission, and on grant captures the dialog
 * through VIPActivity.shotBitmap, dismissing it on success.
 */
package com.sylario.app.huhu.dialog.spell;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 拼团独立下单
 */
public class SpellOrderDialog {

    private Context context;
    private String mType;
    private String mSpecid;
    /**
     * Stays -1 unless the four-argument constructor is used; it only selects which click action
     * name is recorded.
     */
    private int dialogType = -1;

    private ImageView img_spell_code;
    private TextView text_spell_name;
    private TextView text_spell_number;
    private TextView text_btn;


    /**
     * Static, so dismiss and the screenshot act on the dialog of the most recently shown instance.
     */
    public static Dialog dialog;


    /**
     * 独立下单
     */
    public SpellOrderDialog(Context context, String mType, String mSpecid) {
        this.context = context;
        this.mType = mType;
        this.mSpecid = mSpecid;
    }

    /**
     * 根据dialogType区分此次下单请求的来源
     */
    public SpellOrderDialog(Context context, String mType, String mSpecid, int dialogType) {
        this.context = context;
        this.mType = mType;
        this.mSpecid = mSpecid;
        this.dialogType = dialogType;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_spell_order_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window is centered and wraps its content on both axes, with the decor padding
        // removed.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(lp);
        img_spell_code = (ImageView) dialog.findViewById(R.id.img_spell_code);
        text_spell_name = (TextView) dialog.findViewById(R.id.text_spell_name);
        text_spell_number = (TextView) dialog.findViewById(R.id.text_spell_number);
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);

        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the three-argument constructor dialogType stays -1, matches neither
                // constant and records the third name.
                if (dialogType == Contexts.VD_BUY_OR_ORDER) {
                    ClickActionUtils.clickAction("sp_bgdgpt_ffpt_bctp");

                } else if (dialogType == Contexts.VD_VIP_OR_ORDER) {
                    ClickActionUtils.clickAction("sp_bgptvip_ffkt_bctp");
                } else {
                    ClickActionUtils.clickAction("pt_ffkt_djbc");
                }

                // The click name is recorded before the permission request, so it is logged even
                // when permission is denied.
                checkMyPermission();

            }
        });

        initViewData();


    }

    /**
     * @Description 初始化数据
     */
    private void initViewData() {
        // The application context is used for the request and for Glide, not the dialog's context.
        ShareModel shareModel = new ShareModel(BaseApp.context);
        shareModel.getMpSharePicture(mType, mSpecid, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                String qrCodeImg = "";
                String product_id = "";
                String limit_people = "";
                // This dialog reads the second result object, getmObj2; a null map skips every
                // field, but the dialog is still shown with the layout's defaults.
                HashMap<String, Object> mHashMap = (HashMap<String, Object>) event.getmObj2();
                try {
                    if (mHashMap != null) {
                        //二维码
                        qrCodeImg = mHashMap.get("qrcode_image_url") == null ? "" : mHashMap.get("qrcode_image_url").toString();
                        Glide.with(BaseApp.context)
                                .load(qrCodeImg)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.load_default_icon)
                                .bitmapTransform(new GlideRoundTransform(BaseApp.context, 0))
                                .into(img_spell_code);

                        //标题
                        product_id = mHashMap.get("name") == null ? "" : mHashMap.get("name").toString();
                        text_spell_name.setText(product_id);
                        //拼团价与成团人数
                        String groupbuyprice = mHashMap.get("groupbuyprice") == null ? "" : mHashMap.get("groupbuyprice").toString();
                        limit_people = mHashMap.get("limit_people") == null ? "" : mHashMap.get("limit_people").toString();
                        // Example: groupbuyprice 9.9 and limit_people 3 give "拼团价：¥9.9/3人成团";
                        // missing values leave gaps, as in "拼团价：¥/人成团".
                        text_spell_number.setText("拼团价：¥" + groupbuyprice + "/" + limit_people + "人成团");
                    }
                    // An exception while binding the views is logged and skips show, so the dialog
                    // stays hidden.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String message) {

            }
        });
    }

    /**
     * @Description 进行截图
     */
    private void screenShot() {
        // shotBitmap reports success as a boolean; only success closes the dialog, while a failure
        // keeps it open with a prompt to take a screenshot by hand.
        boolean hasS = VIPActivity.shotBitmap(dialog);
        if (hasS) {
            T.showShort(context, "图片保存成功");
            dismiss();
        } else {
            T.showShort(context, "图片保存失败,请手动截屏");
        }
    }

    /**
     * @Description 检查存储权限
     */
    private void checkMyPermission() {
        // Asks for WRITE_EXTERNAL_STORAGE before saving; the capture runs only from onGranted, and
        // a denial does nothing.
        Acp.getInstance(BaseApp.context).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {// 哇塞 通过啦
                screenShot();
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
