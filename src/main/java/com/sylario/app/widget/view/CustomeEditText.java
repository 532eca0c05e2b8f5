package com.sylario.app.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field (phone number, code, password, search, name); a plain edit text.
 */
public class CustomeEditText extends AppCompatEditText {

    public CustomeEditText(Context context) {
        super(context);
    }

    public CustomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
