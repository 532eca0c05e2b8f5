/*
 * Fills the two player view fields of a BaseMvpFragment from its root view and clears them again.
 * The constructor looks up each view by id and casts it, failing if either is missing, and unbind
 * drops the target and nulls both fields.
 */
package com.sylario.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

import pl.droidsonroids.gif.GifImageView;

public class BaseMvpFragment_ViewBinding implements Unbinder {
  private BaseMvpFragment target;

  @UiThread
  public BaseMvpFragment_ViewBinding(BaseMvpFragment target, View source) {
    this.target = target;

    target.huhu_player = Utils.findRequiredViewAsType(source, R.id.huhu_player, "field 'huhu_player'", ImageView.class);
    target.huhu_gif_player = Utils.findRequiredViewAsType(source, R.id.huhu_gif_player, "field 'huhu_gif_player'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMvpFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.huhu_player = null;
    target.huhu_gif_player = null;
  }
}
