/*
 * Shows a promotional image popup at most once per session store, built from a server-supplied
 * map. showTsDialog builds the Dialog and passes the map to show. show checks and sets the
 * "fission_dialog" session flag, shows the dialog, and then calls initView. initView sizes and
 * loads the image, wires the image and close taps, and optionally starts background audio from
 * "mp3_url". The audio player is released either by the cancel listener (back press or outside
 * tap) or by dismiss (button taps). The Dialog lives in a static field, so each showTsDialog call
 * replaces the one other code can reach.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.base.Utils.L;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.io.IOException;
import java.util.HashMap;

public class FissionDialog {
    /**
     * Static and shared by every instance; each showTsDialog call overwrites it.
     */
    public static Dialog dialog = null;
    private Context context;
    private RoundedImageView img_title;
    private ImageView img_close;
    /**
     * Set only when the map carries a non-empty "mp3_url". The cancel listener releases it and
     * nulls it; dismiss releases it but keeps the reference.
     */
    private MediaPlayer mediaPlayer;

    public FissionDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(final HashMap<String, Object> map) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Cancelling covers the back press and outside taps, which bypass dismiss(), so the player
        // must also be released here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        dialog.setContentView(R.layout.dialog_fission);
        show(map);
    }

    private void initView(final HashMap<String, Object> map) {
        // Audio is optional: a missing key or an empty string skips player creation entirely.
        if (map.get("mp3_url") != null && !map.get("mp3_url").toString().isEmpty()) {
            initPlayMusic(map.get("mp3_url").toString());
        }
        int width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        // show_ratio is width divided by height, with a default of 0.9 when missing. For example,
        // a 400px width gives (int)(400/0.9) = 444px tall, and a ratio of "2" gives 200px. A
        // non-numeric ratio throws NumberFormatException, which is caught and logged in show.
        int height = (int) (width / Float.valueOf(map.get("show_ratio") == null ? "0.9" : map.get("show_ratio").toString()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        img_title = (RoundedImageView) dialog.findViewById(R.id.img_title);
        img_title.setLayoutParams(layoutParams);
        img_title.setScaleType(ImageView.ScaleType.FIT_XY);
        // A missing "image" loads an empty string, so the placeholder drawable stays visible.
        Glide.with(context).load(map.get("image") == null ? "" : map.get("image").toString())
                .placeholder(R.drawable.load_default_icon)
                .crossFade().into(img_title);
        // Tapping the image opens whatever destination GoActivity derives from the same map, then
        // closes the popup.
        img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivity.startActivity(context, map);
                dismiss();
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

    private void initPlayMusic(String url) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback begins only in the prepared callback, so
            // start is never called on an unprepared player.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void show(HashMap<String, Object> map) {
        // Any non-empty stored value means the popup was already shown. The flag is written before
        // showing, so a failure in show or initView still counts as shown.
        if (!SessionUtil.getValueString("fission_dialog").isEmpty()) {
            L.i("只弹一次的弹框，不再弹出");
        } else {
            SessionUtil.setValueString("fission_dialog", "show");
            try {
                // The dialog is shown before its views are wired. Any exception from either step
                // is logged by message only and does not propagate.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                initView(map);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            L.i("只弹一次的弹框");
        }
    }

    /**
     * Releases the player before closing because dismissing does not trigger the cancel listener.
     */
    public void dismiss() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
