package com.sylario.app.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo or picks one from the gallery, and crops it, for the avatar.
 */
public class PhotoUtils {

    private PhotoUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static Uri fileUri(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
    }

    /**
     * Lets the user choose the camera (the photo is written to tempPath, answer cameraCode) or
     * the gallery (the picked picture's Uri comes back in the result data, answer albumCode).
     */
    public static void getPhoto(final Activity activity, final int cameraCode, final int albumCode, final String tempPath) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            File file = new File(tempPath);
                            if (file.getParentFile() != null) {
                                file.getParentFile().mkdirs();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(activity, file));
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.startActivityForResult(intent, cameraCode);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, albumCode);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Crops the picture at uri to the aspect aspectX:aspectY; the cropped picture is written to
     * tempPath and the answer comes with requestCode.
     */
    public static void photoZoom(Activity activity, Uri uri, String tempPath, int requestCode, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if ("file".equals(uri.getScheme())) {
            uri = fileUri(activity, new File(uri.getPath()));
        }
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300 * aspectY / aspectX);
        intent.putExtra("return-data", false);
        Uri outUri = fileUri(activity, new File(tempPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the picture at path, scaled down so that it is not much larger than width x height.
     */
    public static Bitmap convertToBitmap(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int scale = 1;
        if (width > 0 && height > 0) {
            while (opts.outWidth / (scale * 2) >= width && opts.outHeight / (scale * 2) >= height) {
                scale *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, opts);
    }
}
