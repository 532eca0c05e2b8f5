/*
 * Displays a rule image in a cancelable dialog on the most recent activity, sizing the image box
 * from a ratio string and loading the picture through Glide. The constructor stores the ratio and
 * image source, and showTsDialog builds the dialog and runs initView before showing it. The close
 * button, back presses and outside taps end it. The dialog is kept in a static field, so dismiss
 * acts on whichever instance was shown last.
 */
package com.sylario.app.huhu.dialog.account;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

public class MergeAccountRuleDialog {

    public static Dialog dialog;
    private ImageView img_close;
    private String show_ratio;
    private String image;
    private ImageView img_merge_rule;

    public MergeAccountRuleDialog(String show_ratio, String image) {
        this.show_ratio = show_ratio;
        this.image = image;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_merge_account_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        ClickActionUtils.clickAction("merge_rule");
        int width = BaseApp.context.getResources().getDimensionPixelSize(R.dimen.x400);
        // Height is the dimen width divided by the ratio, so a 400 px width and show_ratio "2"
        // give 200 px. A non-numeric or null ratio throws here, and showTsDialog catches and logs
        // the exception, so the dialog is then never shown.
        int height = (int) (width / Float.valueOf(show_ratio));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        img_merge_rule = (ImageView) dialog.findViewById(R.id.img_merge_rule);
        img_merge_rule.setLayoutParams(layoutParams);
        img_merge_rule.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bitmap arrives asynchronously, so the box first appears at its final size but empty.
        // FIT_XY then stretches the picture to fill that box.
        Glide.with(BaseApp.context).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                img_merge_rule.setImageBitmap(resource);
            }
        });
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
