/*
 * Builds and shows a one-image promotion dialog over the activity ActivityManager reports as last,
 * sizing the image before loading it. The constructor only keeps the ratio, the image address and
 * the listener. showTsDialog creates the static dialog, runs initView and shows the result, while
 * the bitmap arrives later from Glide and fills the already visible view. Back, an outside touch
 * and the close icon close it without calling the listener.
 */
package com.sylario.app.huhu.dialog.newuser;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

/**
 * New-user advert shown on the first start: one image at a fixed width, with the height derived
 * from show_ratio (width divided by height). A tap on the image closes the dialog and the listener
 * hears 1; the close icon only closes it.
 */
public class NewUserDialog {

    public static Dialog dialog;

    // 按钮点击回调
    public interface DialogListener {
        void onClick(int i);//1-image tapped
    }

    private String show_ratio;
    private String image;
    private DialogListener listener;
    private ImageView img_new_user;
    private ImageView img_close;

    public NewUserDialog(String show_ratio, String image, DialogListener listener) {
        this.show_ratio = show_ratio;
        this.image = image;
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_layout);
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

    /**
     * A null or non-numeric show_ratio throws here; the dialog then stays hidden.
     */
    private void initView() {
        int width = BaseApp.context.getResources().getDimensionPixelSize(R.dimen.x400);
        // Height is width divided by the ratio, truncated: a width of 400 px with show_ratio "0.8"
        // gives 500 px, and "1.5" gives 266. A ratio of "0" divides to infinity, which the int
        // cast turns into Integer.MAX_VALUE.
        int height = (int) (width / Float.valueOf(show_ratio));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        img_new_user = (ImageView) dialog.findViewById(R.id.img_new_user);
        img_new_user.setLayoutParams(layoutParams);
        // FIT_XY stretches the bitmap to exactly these bounds, so the ratio from the server
        // decides the shape, not the bitmap's own proportions.
        img_new_user.setScaleType(ImageView.ScaleType.FIT_XY);
        // The application context ties the load to the app rather than to the activity; until the
        // bitmap is ready the view stays empty.
        Glide.with(BaseApp.context).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                img_new_user.setImageBitmap(resource);
            }
        });
        img_new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(1);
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
