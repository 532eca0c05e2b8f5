/*
 * Captures a dialog's window as a bitmap and writes bitmaps to files. takeScreenShot draws the
 * dialog's decor view into a bitmap of the same size. savePic creates missing parent directories,
 * picks PNG or JPEG from the file name, and reports success or failure as a boolean.
 */
package com.sylario.app.base.Utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图
 */
public class ScreenShotUtils {

    private ScreenShotUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 截取弹框的内容
     *
     * @return 图片，弹框没有显示或没有尺寸时为null
     */
    public static Bitmap takeScreenShot(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) return null;
        View view = dialog.getWindow().getDecorView();
        // Before the dialog is shown and laid out its decor view has no size, so null is returned
        // instead of creating a zero-sized bitmap.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片，扩展名为.png时保存为PNG，否则为JPEG
     *
     * @return 是否保存成功
     */
    public static boolean savePic(Bitmap bitmap, String strFileName) {
        if (bitmap == null || strFileName == null) return false;
        File file = new File(strFileName);
        File parent = file.getParentFile();
        // If mkdirs cannot create the directory, opening the stream below throws and the method
        // returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The check ignores case, so "a.PNG" is saved as PNG, while "a.jpg", "a.webp" or a name
        // without an extension all become JPEG.
        Bitmap.CompressFormat format = strFileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting; PNG is lossless and does not use it.
                bitmap.compress(format, 100, out);
                out.flush();
            } finally {
                // Closing in finally releases the file handle even when compress or flush throws.
                out.close();
            }
            return true;
        } catch (Exception e) {
            L.e(e.getMessage());
            return false;
        }
    }
}
