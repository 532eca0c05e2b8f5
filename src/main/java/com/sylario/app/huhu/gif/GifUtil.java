package com.sylario.app.huhu.gif;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Shows an animated GIF from the net: Glide downloads (and caches) the file, and
 * android-gif-drawable plays it. A file that is no GIF is shown as a still picture.
 */
public class GifUtil {

    public static void loadImage(final GifImageView imageView, final String url) {
        Glide.with(imageView.getContext()).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                try {
                    imageView.setImageDrawable(new GifDrawable(resource));
                } catch (Exception e) {
                    imageView.setImageDrawable(Drawable.createFromPath(resource.getAbsolutePath()));
                }
            }
        });
    }
}
