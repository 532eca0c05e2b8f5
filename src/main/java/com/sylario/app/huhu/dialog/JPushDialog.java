/*
 * Shows an image popup for a pushed message. showTsDialog sizes the image view from the given
 * ratio and fetches the image as a Bitmap with Glide. The dialog is shown only once that bitmap
 * arrives and is set. Every way of closing it (close button, back press, outside tap, close() or
 * dismiss()) ends in the dismiss listener, which removes "JPush" from BaseApp.cache. Unlike the
 * static dialogs elsewhere, the Dialog here belongs to the instance.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.huhu.R;
import com.sylario.app.base.Utils.L;

public class JPushDialog {
    public Dialog dialog;
    public ImageView jpush_img;
    public ImageView jpush_close;
    public Context context;

    public JPushDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(String image, String ratio) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_jpush);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        int width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        // ratio is width divided by height; with a 400px width, "1.6" gives 250px tall. A null or
        // non-numeric ratio throws here, before any request starts, and is not caught in this
        // method.
        int height = (int) (width / Float.valueOf(ratio));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        jpush_img = (ImageView) dialog.findViewById(R.id.jpush_img);
        jpush_img.setLayoutParams(layoutParams);
        jpush_img.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap is set before showing, so the dialog never appears with an empty
                // image; a failed load leaves it unshown.
                jpush_img.setImageBitmap(resource);
                try {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
        });
        jpush_close = (ImageView) dialog.findViewById(R.id.jpush_close);
        jpush_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel ends in a dismiss, so the cached push is cleared by the listener below as
                // well.
                dialog.cancel();
            }
        });
        // Every close path runs this listener, so the stored "JPush" entry is removed exactly when
        // the popup goes away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                L.i("删除激光推送");
                BaseApp.cache.remove("JPush");
            }
        });
    }

    /**
     * Cancels rather than dismisses, so any cancel handling runs in addition to the dismiss
     * listener.
     */
    public void close() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
