/*
 * Shows a dialog from dialog_tuisong that displays an image loaded by Glide from the given
 * address. The dialog appears only once the bitmap is ready, and its close image cancels it.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.huhu.R;

public class TuiSongDialog {

    public Dialog dialog;
    private Context con;
    public ImageView tuisong_img;
    public ImageView tuisong_img_close;

    public TuiSongDialog(Context context) {

        con = context;

    }

    public void showTsDialog(String image) {

        dialog = new Dialog(con, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_tuisong);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        tuisong_img = (ImageView) dialog.findViewById(R.id.tuisong_img);
        // Loading is asynchronous, so showTsDialog returns before the dialog appears; the target
        // overrides only onResourceReady, so a failed load never shows the dialog.
        Glide.with(con)
                .load(image)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        tuisong_img.setImageBitmap(resource);
                        dialog.show();
                    }
                });

        // The close listener is attached right away, before the image arrives, so it is ready once
        // the dialog is shown.
        tuisong_img_close = (ImageView) dialog.findViewById(R.id.tuisong_img_close);
        tuisong_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }
}
