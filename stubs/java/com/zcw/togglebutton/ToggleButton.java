/*
 * Stand-in for zcw's ToggleButton (com.zcw.togglebutton, not served): an on/off switch drawn as a
 * platform Switch; toggle() flips it, setToggleOn()/setToggleOff() set it.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class ToggleButton extends Switch {

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToggleOn() {
        setChecked(true);
    }

    public void setToggleOff() {
        setChecked(false);
    }
}
