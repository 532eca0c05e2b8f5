/*
 * Stand-in for the Android-PickerView option picker under its later package (com.bigkoo.pickerview, not
 * served): the same pop-up list as com.pickerview.OptionsPopupWindow, the library's earlier package.
 */
package com.bigkoo.pickerview;

import android.content.Context;

public class OptionsPopupWindow extends com.pickerview.OptionsPopupWindow {

    public OptionsPopupWindow(Context context) {
        super(context);
    }
}
