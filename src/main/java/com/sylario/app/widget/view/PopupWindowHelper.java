package com.sylario.app.widget.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow around a content view: shown below an anchor, closed by a touch outside, back
 * or dismiss(). dismiss() may be called again from the dismiss listener; it then does nothing.
 */
public class PopupWindowHelper {
    private final PopupWindow popupWindow;

    public PopupWindowHelper(View contentView, int width, int height, int animationStyle, boolean focusable) {
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
