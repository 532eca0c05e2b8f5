/*
 * Turns views into bitmaps and saves poster bitmaps to app storage. saveBitmap writes through
 * ScreenShotUtils.savePic and, only on success, records the path in PosterXQImgCache so it can be
 * shared and later cleared. drawMeasureView renders a view and lays it out first if it has no size
 * yet.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sylario.app.base.BaseFlie;

import java.io.File;

/**
 * 图片文件
 */
public class ImgFileUtils {

    private ImgFileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存分享海报（JPEG）到应用文件目录下的poster目录，并记入PosterXQImgCache
     *
     * @param context
     * @param bitmap  图片
     * @param name    文件名（不含扩展名）
     * @return 保存的路径，失败时为""
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        File dir = new File(BaseFlie.getInstance().getHuhuFilePath(), "poster");
        // The ".jpg" suffix makes savePic choose JPEG. savePic creates the poster directory if it
        // is missing, and opening the file overwrites an existing file of the same name.
        String path = new File(dir, name + ".jpg").getAbsolutePath();
        if (!ScreenShotUtils.savePic(bitmap, path)) {
            return "";
        }
        PosterXQImgCache.getInstance().addImgCache(path);
        return path;
    }

    /**
     * 把控件画成图片，还没有布局的控件先按内容测量布局
     *
     * @param view 控件
     * @return 图片，控件没有尺寸时为null
     */
    public static Bitmap drawMeasureView(View view) {
        // If either dimension is zero, the view is measured with UNSPECIFIED so it takes the size
        // its content asks for, then laid out at the origin. A view that still measures zero
        // returns null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
