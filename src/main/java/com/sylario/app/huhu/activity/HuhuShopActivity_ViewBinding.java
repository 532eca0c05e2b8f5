/*
 * Binds the single loading ImageView of a HuhuShopActivity to iv_loading and nulls it on unbind.
 * Lookups search the decor view unless a root is passed, and a missing or mistyped view throws.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class HuhuShopActivity_ViewBinding implements Unbinder {
    private HuhuShopActivity target;

    public HuhuShopActivity_ViewBinding(HuhuShopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HuhuShopActivity_ViewBinding(HuhuShopActivity target, View source) {
        this.target = target;

        target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    }

    @Override
    public void unbind() {
        HuhuShopActivity target = this.target;
        // Throws on any unbind after the first, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_loading = null;
    }
}
