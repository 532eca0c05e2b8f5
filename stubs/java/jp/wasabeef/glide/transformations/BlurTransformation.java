/*
 * Stand-in for glide-transformations' BlurTransformation (jp.wasabeef.glide.transformations, not
 * served): a Glide 3 bitmap transformation that blurs the image with the given radius (FastBlur).
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.wasabeef.glide.transformations.internal.FastBlur;

public class BlurTransformation extends BitmapTransformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = toTransform.copy(config, true);
        return FastBlur.blur(bitmap, radius);
    }

    @Override
    public String getId() {
        // The library's id also names the sampling, which this stub does not have.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
