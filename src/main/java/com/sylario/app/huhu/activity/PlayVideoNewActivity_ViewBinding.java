/*
 * Connects PlayVideoNewActivity's fields to views found under a root view, sends clicks on nine
 * views to the activity's onClick(View), and undoes all of it in unbind(). The constructor fills
 * the activity's fields by id. Each ButterKnife lookup throws, naming the quoted field, if the
 * view is absent or has the wrong type. Each clickable view is also kept in a field of its own so
 * that unbind can detach its listener later. unbind clears target first, so a second call throws;
 * it then nulls every view field of the activity and removes the nine listeners.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.zhangtao.widget.media.IjkPlayerView;

/**
 * Binds PlayVideoNewActivity's player and casting views and routes clicks from nine views to
 * its onClick(View). v_bg_gray gets its listener from the activity.
 */
public class PlayVideoNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how the binding records that it
   * has been cleared.
   */
  private PlayVideoNewActivity target;

  /**
   * Each viewNNN field holds one click target so unbind() can detach its listener. All nine are
   * set in the constructor and cleared together.
   */
  private View view2131231010;

  private View view2131231018;

  private View view2131231022;

  private View view2131231014;

  private View view2131231026;

  private View view2131231006;

  private View view2131231030;

  private View view2131231795;

  private View view2131231874;

  /**
   * Binds against the window's decor view. The activity's content view must already be set, or the
   * required lookups below find nothing and throw.
   */
  public PlayVideoNewActivity_ViewBinding(PlayVideoNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayVideoNewActivity_ViewBinding(final PlayVideoNewActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of another type throws, and the message names the
    // field.
    target.ijkPlayerView = Utils.findRequiredViewAsType(source, R.id.ijkPlayerView, "field 'ijkPlayerView'", IjkPlayerView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.ll_dialog_layout = Utils.findRequiredViewAsType(source, R.id.ll_dialog_layout, "field 'll_dialog_layout'", LinearLayout.class);
    // A view that is both a field and a click target is found once, cast into the field, and then
    // kept for unbind().
    view = Utils.findRequiredView(source, R.id.img_play_video_collect, "field 'img_play_video_collect' and method 'onClick'");
    target.img_play_video_collect = Utils.castView(view, R.id.img_play_video_collect, "field 'img_play_video_collect'", ImageView.class);
    view2131231010 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the re-enable it posts
    // after a click has run. Its flag is shared across bound views, so a very quick tap on a
    // second button can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_last, "field 'img_play_video_last' and method 'onClick'");
    target.img_play_video_last = Utils.castView(view, R.id.img_play_video_last, "field 'img_play_video_last'", ImageView.class);
    view2131231018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_next, "field 'img_play_video_next' and method 'onClick'");
    target.img_play_video_next = Utils.castView(view, R.id.img_play_video_next, "field 'img_play_video_next'", ImageView.class);
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_intro, "field 'img_play_video_intro' and method 'onClick'");
    target.img_play_video_intro = Utils.castView(view, R.id.img_play_video_intro, "field 'img_play_video_intro'", ImageView.class);
    view2131231014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_share, "field 'img_play_video_share' and method 'onClick'");
    target.img_play_video_share = Utils.castView(view, R.id.img_play_video_share, "field 'img_play_video_share'", ImageView.class);
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_ijkPlayerView = Utils.findRequiredViewAsType(source, R.id.rl_ijkPlayerView, "field 'rl_ijkPlayerView'", RelativeLayout.class);
    target.rl_ijkPlayerView_top_blue = Utils.findRequiredViewAsType(source, R.id.rl_ijkPlayerView_top_blue, "field 'rl_ijkPlayerView_top_blue'", RelativeLayout.class);
    target.img_black_gradual_bg = Utils.findRequiredViewAsType(source, R.id.img_black_gradual_bg, "field 'img_black_gradual_bg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // v_bg_gray is bound as a plain View and gets no listener here.
    target.v_bg_gray = Utils.findRequiredView(source, R.id.v_bg_gray, "field 'v_bg_gray'");
    target.img_rotate_anim_loading = Utils.findRequiredViewAsType(source, R.id.img_rotate_anim_loading, "field 'img_rotate_anim_loading'", ImageView.class);
    // The last four click targets are not stored in activity fields; only this binding holds them,
    // for unbind().
    view = Utils.findRequiredView(source, R.id.img_play_video_back, "method 'onClick'");
    view2131231006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_play_video_to_screen, "method 'onClick'");
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_exchange_screen, "method 'onClick'");
    view2131231795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_exit_screen, "method 'onClick'");
    view2131231874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayVideoNewActivity target = this.target;
    // target doubles as the bound flag, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so any later call stops at the check above.
    this.target = null;

    target.ijkPlayerView = null;
    target.text_name = null;
    target.text_title = null;
    target.ll_dialog_layout = null;
    target.img_play_video_collect = null;
    target.img_play_video_last = null;
    target.img_play_video_next = null;
    target.img_play_video_intro = null;
    target.img_play_video_share = null;
    target.rl_ijkPlayerView = null;
    target.rl_ijkPlayerView_top_blue = null;
    target.img_black_gradual_bg = null;
    target.recyclerView = null;
    target.v_bg_gray = null;
    target.img_rotate_anim_loading = null;

    // Removing the listeners stops these views from calling onClick on the activity after
    // unbinding.
    view2131231010.setOnClickListener(null);
    view2131231010 = null;
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131231030.setOnClickListener(null);
    view2131231030 = null;
    view2131231795.setOnClickListener(null);
    view2131231795 = null;
    view2131231874.setOnClickListener(null);
    view2131231874 = null;
  }
}
