/*
 * Blur used by the stand-ins for glide-transformations and Blurry (jp.wasabeef, not served): three
 * passes of a horizontal and vertical box blur over the pixels, which come close to a Gaussian blur.
 */
package jp.wasabeef.glide.transformations.internal;

import android.graphics.Bitmap;

public final class FastBlur {

    private static final int PASSES = 3;

    private FastBlur() {
    }

    /**
     * Blurs a mutable bitmap in place and returns it. Each pass averages 2 * radius / 3 + 1 pixels
     * around each pixel, edges repeating the border pixel.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int passRadius = Math.max(1, radius / PASSES);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, passRadius, 1, width);
            boxBlur(buffer, pixels, height, width, passRadius, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each line of source along one direction into target. A line has length pixels,
     * step apart; lineStep moves from one line to the next.
     */
    private static void boxBlur(int[] source, int[] target, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = source[start + clamp(i, length) * step];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            for (int i = 0; i < length; i++) {
                target[start + i * step] = (average(a, window) << 24) | (average(r, window) << 16) | (average(g, window) << 8) | average(b, window);
                int out = source[start + clamp(i - radius, length) * step];
                int in = source[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int average(int sum, int count) {
        return (sum + count / 2) / count;
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
