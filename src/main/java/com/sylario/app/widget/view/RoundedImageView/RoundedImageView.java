package com.sylario.app.widget.view.RoundedImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the RoundedImageView library view (com.makeramen:roundedimageview), which
 * does the rounding; its riv_* layout attributes apply.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
