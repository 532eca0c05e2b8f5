/*
 * Connects PlayMusicTextActivity's view fields and click handler to the view tree, and detaches
 * them again. The constructor looks up each required view by id and fails if one is missing or of
 * the wrong type. Both `header_back` and `img_share` forward clicks to `target.onClick` through
 * debouncing listeners. The views holding listeners are kept in fields so unbind can clear their
 * listeners. unbind may run only once.
 */
package com.sylario.app.huhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class PlayMusicTextActivity_ViewBinding implements Unbinder {
  private PlayMusicTextActivity target;

  private View viewHeaderBack;

  private View viewImgShare;

  @UiThread
  public PlayMusicTextActivity_ViewBinding(PlayMusicTextActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayMusicTextActivity_ViewBinding(final PlayMusicTextActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.rl_play_music = Utils.findRequiredViewAsType(source, R.id.rl_play_music, "field 'rl_play_music'", RelativeLayout.class);
    target.img_common_title = Utils.findRequiredViewAsType(source, R.id.img_common_title, "field 'img_common_title'", ImageView.class);
    target.text_common_title = Utils.findRequiredViewAsType(source, R.id.text_common_title, "field 'text_common_title'", TextView.class);
    target.text_common_from_cate = Utils.findRequiredViewAsType(source, R.id.text_common_from_cate, "field 'text_common_from_cate'", TextView.class);
    target.img_common_play = Utils.findRequiredViewAsType(source, R.id.img_common_play, "field 'img_common_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    // Kept so unbind can remove this listener later.
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onClick'");
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayMusicTextActivity target = this.target;
    // A second unbind call fails here, because the first call cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.rl_play_music = null;
    target.img_common_title = null;
    target.text_common_title = null;
    target.text_common_from_cate = null;
    target.img_common_play = null;

    // Clears the listeners so the detached views no longer call back into the activity.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
