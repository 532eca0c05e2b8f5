package com.sylario.app.base.Glide;

import android.content.Context;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Glide transformation that cuts the middle square of the image out as a circle (for avatars);
 * the cropping is CropCircleTransformation's.
 */
public class GlideCircleTransform extends CropCircleTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
