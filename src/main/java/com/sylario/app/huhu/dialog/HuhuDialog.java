/*
 * Shows a server-configured image popup gated by two map fields. popup_condition gates on login
 * state, where an empty BaseApp.getSign() means logged out. popup_times gates on frequency.
 * Frequency is tracked in a HashMap stored under "dialog" in BaseApp.cache, keyed by
 * getStringBuffer's concatenation of the popup's fields and valued by a day stamp. When a show is
 * allowed, the record is written first. The image is then fetched as a Bitmap with Glide, and only
 * when it arrives is the dialog shown and initView called to size the image, set it and wire its
 * handlers. If the load fails, nothing appears even though the show is recorded.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.huhu.R;
import com.sylario.app.base.Utils.L;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.Date;
import java.util.HashMap;

public class HuhuDialog {
    /**
     * Static and shared by every instance; each showTsDialog call creates a fresh Dialog here
     * before any gating decision.
     */
    public static Dialog dialog = null;
    private Context context;
    private RoundedImageView img_title;
    private ImageView img_close;

    public HuhuDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(final HashMap<String, Object> map) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_huhu);
        // "1" shows only to logged-in users, "2" only to logged-out users, and any other value
        // always shows. The key must be present: a missing value throws NullPointerException here,
        // outside any catch.
        if (map.get("popup_condition").toString().equals("1")) {
            if (!BaseApp.getSign().equals("")) {
                L.i("登录弹");
                show(map);
            } else {
                L.i("登录弹失败-用户未登录");
            }
        } else if (map.get("popup_condition").toString().equals("2")) {
            if (BaseApp.getSign().equals("")) {
                L.i("未登录弹");
                show(map);
            } else {
                L.i("未登录弹失败-用户已登录");
            }
        } else {
            L.i("无限制弹出");
            show(map);
        }
    }

    public void initView(final HashMap<String, Object> map, Bitmap bitmap) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.x400);
        // show_ratio is required here and is width divided by height. For example, a 400px width
        // with "0.8" gives 500px tall. A missing or non-numeric value throws, and the exception is
        // caught by the caller's try inside the Glide callback.
        int height = (int) (width / Float.valueOf(map.get("show_ratio").toString()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        img_title = (RoundedImageView) dialog.findViewById(R.id.img_title);
        img_title.setLayoutParams(layoutParams);
        img_title.setImageBitmap(bitmap);
        img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jump "1" opens the GoActivity destination before closing; any other value just
                // closes.
                if (map.get("jump").toString().equals("1")) {
                    GoActivity.startActivity(context, map);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes via the static field directly, the same effect as dismiss().
                dialog.dismiss();
            }
        });
    }

    public void show(final HashMap<String, Object> map) {
        // popup_times "1" means once per day and "2" means once ever. Any other value falls
        // through both branches, so nothing is shown or recorded.
        if (map.get("popup_times").toString().equals("1")) {
            L.i("每天弹一次");
            // The record map is shared by all popups; its absence means no popup has been recorded
            // yet.
            if (BaseApp.cache.getAsObject("dialog") != null) {
                HashMap<String, Object> dialog_map = (HashMap<String, Object>) BaseApp.cache.getAsObject("dialog");
                if (dialog_map.containsKey(getStringBuffer(map))) {
                    // The day stamp concatenates getYear (years since 1900), the zero-based
                    // getMonth and getDate with no separators. For example, year 124, month 0 and
                    // day 15 give "124015". Only equality with the stored stamp is checked, never
                    // ordering.
                    String time = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                    if (!time.equals(dialog_map.get(getStringBuffer(map)).toString())) {
                        // The new stamp is saved back to the cache before the image loads, so the
                        // popup counts as shown for today even if the load fails.
                        dialog_map.put(getStringBuffer(map), time);
                        BaseApp.cache.put("dialog", dialog_map);
                        L.i("新的一天再次出弹框");
                        try {
                            // Glide caches every variant on disk. The dialog appears only in
                            // onResourceReady, so a slow or failed download delays or suppresses
                            // it.
                            Glide.with(context).load(map.get("image").toString()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.show();
                                    }
                                    initView(map, resource);
                                }
                            });
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }
                    } else {
                        L.i("今天已弹出过弹框");
                    }
                } else {
                    String time = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                    dialog_map.put(getStringBuffer(map), time);
                    BaseApp.cache.put("dialog", dialog_map);
                    try {
                        Glide.with(context).load(map.get("image").toString()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                try {
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.show();
                                    }
                                    initView(map, resource);
                                } catch (Exception e) {
                                    L.e(e.getMessage());
                                }
                            }
                        });
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    L.i("首次弹出弹框");
                }
            } else {
                String time = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                HashMap<String, Object> dialog_map = new HashMap<String, Object>();
                dialog_map.put(getStringBuffer(map), time);
                BaseApp.cache.put("dialog", dialog_map);
                try {
                    Glide.with(context).load(map.get("image").toString()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                                initView(map, resource);
                            } catch (Exception e) {
                                L.e(e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                L.i("首次弹出弹框");
            }
        } else if (map.get("popup_times").toString().equals("2")) {
            // For once-ever popups only the key's presence matters; the stored day stamp is never
            // compared.
            if (BaseApp.cache.getAsObject("dialog") != null) {
                HashMap<String, Object> dialog_map = (HashMap<String, Object>) BaseApp.cache.getAsObject("dialog");
                // Any entry for this key, even from an earlier day, blocks the popup permanently.
                if (!dialog_map.containsKey(getStringBuffer(map))) {
                    String time = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                    dialog_map.put(getStringBuffer(map), time);
                    BaseApp.cache.put("dialog", dialog_map);
                    try {
                        Glide.with(context).load(map.get("image").toString()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                try {
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.show();
                                    }
                                    initView(map, resource);
                                } catch (Exception e) {
                                    L.e(e.getMessage());
                                }
                            }
                        });
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    L.i("只弹一次的弹框");
                } else {
                    L.i("只弹一次的弹框，不再弹出");
                }
            } else {
                String time = "" + new Date().getYear() + new Date().getMonth() + new Date().getDate();
                HashMap<String, Object> dialog_map = new HashMap<String, Object>();
                dialog_map.put(getStringBuffer(map), time);
                BaseApp.cache.put("dialog", dialog_map);
                try {
                    Glide.with(context).load(map.get("image").toString()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                                initView(map, resource);
                            } catch (Exception e) {
                                L.e(e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                L.i("只弹一次的弹框");
            }
        }
    }

    /**
     * Builds the record key by concatenating eight fields with no separator, using an empty string
     * for any missing field. For example, id "7", name "A", jump "1", opentype "2", popup_times
     * "2", popup_condition "0" and the rest missing give "7A1220". Changing any of these fields
     * yields a new key, so the popup counts as unseen again.
     */
    private String getStringBuffer(HashMap<String, Object> map) {
        StringBuffer buffer = new StringBuffer();
        String id = map.get("id") == null ? "" : map.get("id").toString();
        String name = map.get("name") == null ? "" : map.get("name").toString();
        String jump = map.get("jump") == null ? "" : map.get("jump").toString();
        String shape = map.get("opentype") == null ? "" : map.get("opentype").toString();
        String shapevar = map.get("openvar") == null ? "" : map.get("openvar").toString();
        String popup_times = map.get("popup_times") == null ? "" : map.get("popup_times").toString();
        String popup_condition = map.get("popup_condition") == null ? "" : map.get("popup_condition").toString();
        String click_condition = map.get("click_condition") == null ? "" : map.get("click_condition").toString();
        return buffer.append(id).append(name).append(jump).append(shape).append(shapevar).append(popup_times).append(popup_condition).append(click_condition).toString();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
