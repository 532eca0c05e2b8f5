package com.sylario.app.jobs;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for android-gif-drawable: a JVM has not the library's native GIF decoder, so
 * GifImageView takes no resource as a GIF and shows it as a plain image, as the library does with a
 * resource that is no GIF.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils")
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
