/*
 * Shows a card dialog on the given context with an image loaded from the "image" URL of eggConfig
 * and a fixed prompt text. Tapping the image or the text closes the card and, when eggConfig has
 * an opentype, passes the whole map to GoActivity.startActivity; the close image only closes it.
 * The session value "egg_dialog" is written as "1" right after the card is actually shown.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.util.HashMap;

/**
 * Twisted-egg card won by listening long enough (扭蛋卡). Shown by PlayMusicService with the egg
 * config of the start-up data: its image is shown, and a tap opens its target (opentype/openvar)
 * through GoActivity. The first display marks "egg_dialog" in the session.
 */
public class EggDialog {

    /**
     * Static: each showTsDialog replaces it, so dismiss closes the latest card from any instance.
     */
    public static Dialog dialog;
    private Context context;
    private ImageView img_egg, img_close;
    private TextView text_btn;

    public EggDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(final HashMap<String, Object> eggConfig) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_egg_layout);
        dialog.setCancelable(true);
        // Back key closes it; an outside touch does not.
        dialog.setCanceledOnTouchOutside(false);
        try {
            img_egg = (ImageView) dialog.findViewById(R.id.img_egg);
            img_close = (ImageView) dialog.findViewById(R.id.img_close);
            text_btn = (TextView) dialog.findViewById(R.id.text_btn);
            // A null config or missing image skips Glide and leaves img_egg as the layout draws
            // it; DiskCacheStrategy.ALL keeps the downloaded image on disk for later cards.
            String image = (eggConfig == null || eggConfig.get("image") == null) ? "" : eggConfig.get("image").toString();
            if (!image.isEmpty()) {
                Glide.with(context)
                        .load(image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.load_default_transparent_icon)
                        .into(img_egg);
            }
            text_btn.setText("恭喜获得一张扭蛋卡，快去扭蛋吧");
            // One listener shared by image and text, so both taps lead to the same target.
            View.OnClickListener goEgg = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Without a target the tap only closes the card.
                    if (eggConfig != null && eggConfig.get("opentype") != null) {
                        GoActivity.startActivity(context, eggConfig);
                    }
                }
            };
            img_egg.setOnClickListener(goEgg);
            text_btn.setOnClickListener(goEgg);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                // Written only when show() runs here; an exception before it leaves the session
                // value unchanged.
                SessionUtil.setValueString("egg_dialog", "1");
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
