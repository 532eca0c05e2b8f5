/*
 * Stand-in for Blurry (jp.wasabeef.blurry, not served): blurs a bitmap with the given radius
 * (FastBlur), lays the given colour over it, and shows the result in an ImageView. The app always
 * asks async(): the work runs on a worker thread and the image is set on the Android main thread.
 */
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.internal.FastBlur;

public final class Blurry {

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {

        private final Context context;
        private int radius;
        private int color;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public Composer async() {
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(this, bitmap);
        }
    }

    public static class BitmapComposer {

        private final Composer composer;
        private final Bitmap source;

        BitmapComposer(Composer composer, Bitmap source) {
            this.composer = composer;
            this.source = source;
        }

        public void into(final ImageView target) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap blurred = FastBlur.blur(source.copy(Bitmap.Config.ARGB_8888, true), composer.radius);
                    new Canvas(blurred).drawColor(composer.color, PorterDuff.Mode.SRC_ATOP);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageDrawable(new BitmapDrawable(composer.context.getResources(), blurred));
                        }
                    });
                }
            }, "Blurry").start();
        }
    }
}
