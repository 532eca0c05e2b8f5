package com.sylario.app.huhu.view;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a WebP picture from the net through Fresco, playing it when it is animated.
 */
public class WebpDataModel {

    public static void loadWebpImage(SimpleDraweeView draweeView, String url) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
