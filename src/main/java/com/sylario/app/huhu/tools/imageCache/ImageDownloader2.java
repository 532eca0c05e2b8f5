package com.sylario.app.huhu.tools.imageCache;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads a picture from its address into an ImageView (Universal Image Loader does the fetching and
 * caching).
 */
public class ImageDownloader2 {

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public ImageDownloader2(Context context) {
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void download(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView);
    }
}
