/*
 * Assigns GiftActivity's gift button, login and skip texts and main image from the layout, and
 * clears them again in unbind(). No listeners are attached here.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds GiftActivity's three buttons and its picture; the activity sets their click listeners itself.
 */
public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  public GiftActivity_ViewBinding(GiftActivity target) {
    // Searches the activity's decor view, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    // Throws if any of these ids is absent or its view is not of the requested class.
    target.btn_gift = Utils.findRequiredViewAsType(source, R.id.btn_gift, "field 'btn_gift'", Button.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.btn_skip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btn_skip'", TextView.class);
    target.iv_main = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'iv_main'", ImageView.class);
  }

  @Override
  public void unbind() {
    GiftActivity target = this.target;
    // Only one unbind() is allowed; the null target shows it has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_gift = null;
    target.btn_login = null;
    target.btn_skip = null;
    target.iv_main = null;
  }
}
