/*
 * Binds five views of a MainActivity (four images and the time text) to its fields, and nulls them
 * on unbind. The lookups fail fast, so a layout without any one of these ids or types throws
 * during construction instead of leaving a field null.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Falls back to the window's decor view, which holds whatever content view the activity has
     * already set.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Lookup order doesn't matter, but the first missing id aborts the constructor, so later
        // fields stay unset.
        target.img_main = Utils.findRequiredViewAsType(source, R.id.img_main, "field 'img_main'", ImageView.class);
        target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
        target.img_main_logo = Utils.findRequiredViewAsType(source, R.id.img_main_logo, "field 'img_main_logo'", ImageView.class);
        target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
        target.img_360_logo = Utils.findRequiredViewAsType(source, R.id.img_360_logo, "field 'img_360_logo'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Clearing target first makes the binding single-use, so a repeated unbind throws instead
        // of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_main = null;
        target.text_time = null;
        target.img_main_logo = null;
        target.img_logo = null;
        target.img_360_logo = null;
    }
}
