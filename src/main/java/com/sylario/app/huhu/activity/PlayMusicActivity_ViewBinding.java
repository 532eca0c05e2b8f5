/*
 * Binds the views of a PlayMusicActivity's player screen from one view tree: header, playback
 * controls, story title, timing texts, seek bar, share rows and an ad slot. Fifteen views send
 * clicks to the single onClick(View). Thirteen of them are also activity fields, while
 * to_cate_layout and img_play_music_list are kept only in private fields. Construction stops at
 * the first missing id or wrong class, leaving later fields unassigned. unbind() nulls twenty-nine
 * fields, then removes the fifteen listeners, and throws on a repeat call.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

/**
 * Binds PlayMusicActivity's player views and routes clicks from fifteen views to its
 * onClick(View). seek_bar and rl_ad get their listeners from the activity.
 */
public class PlayMusicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); the click listeners reach it through the final constructor
   * parameter, not through this field.
   */
  private PlayMusicActivity target;

  /**
   * Fifteen private view fields follow, one per click source, so unbind() can detach listeners
   * after the activity's own fields are nulled.
   */
  private View view2131230941;

  private View view2131230931;

  private View view2131230970;

  private View view2131231038;

  private View view2131231034;

  private View view2131230958;

  private View view2131230986;

  private View view2131230978;

  private View view2131230982;

  private View view2131230990;

  private View view2131230954;

  private View view2131230974;

  private View view2131231042;

  private View view2131232431;

  private View view2131230998;

  public PlayMusicActivity_ViewBinding(PlayMusicActivity target) {
    // The lookups search the window's decor view, which holds the activity's layout only after its
    // content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PlayMusicActivity_ViewBinding(final PlayMusicActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a View and then cast, so the same ImageView sits in target.header_back and in
    // view2131230941.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    view2131230941 = view;
    // Debounced through a flag shared by every DebouncingOnClickListener: tapping img_music_play
    // and then img_music_next before the posted reset runs delivers only the play tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click source in this binding calls this same method, passing the tapped view as
        // the only thing that tells the sources apart.
        target.onClick(p0);
      }
    });
    // header_host_name is a TextView that is also clickable, handled like the image buttons.
    view = Utils.findRequiredView(source, R.id.header_host_name, "field 'header_host_name' and method 'onClick'");
    target.header_host_name = Utils.castView(view, R.id.header_host_name, "field 'header_host_name'", TextView.class);
    view2131230931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_list, "field 'img_list' and method 'onClick'");
    target.img_list = Utils.castView(view, R.id.img_list, "field 'img_list'", ImageView.class);
    view2131230970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_set_time, "field 'img_set_time' and method 'onClick'");
    target.img_set_time = Utils.castView(view, R.id.img_set_time, "field 'img_set_time'", ImageView.class);
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // text_set_time is display-only here; only img_set_time above gets a listener.
    target.text_set_time = Utils.findRequiredViewAsType(source, R.id.text_set_time, "field 'text_set_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_reply, "field 'img_reply' and method 'onClick'");
    target.img_reply = Utils.castView(view, R.id.img_reply, "field 'img_reply'", ImageView.class);
    view2131231034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // text_reply_number gets no listener; only img_reply does.
    target.text_reply_number = Utils.findRequiredViewAsType(source, R.id.text_reply_number, "field 'text_reply_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_down, "field 'img_down' and method 'onClick'");
    target.img_down = Utils.castView(view, R.id.img_down, "field 'img_down'", ImageView.class);
    view2131230958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The play, previous, next and text buttons each follow the same cast-store-listen steps, in
    // that order.
    view = Utils.findRequiredView(source, R.id.img_music_play, "field 'img_music_play' and method 'onClick'");
    target.img_music_play = Utils.castView(view, R.id.img_music_play, "field 'img_music_play'", ImageView.class);
    view2131230986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_music_last, "field 'img_music_last' and method 'onClick'");
    target.img_music_last = Utils.castView(view, R.id.img_music_last, "field 'img_music_last'", ImageView.class);
    view2131230978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_music_next, "field 'img_music_next' and method 'onClick'");
    target.img_music_next = Utils.castView(view, R.id.img_music_next, "field 'img_music_next'", ImageView.class);
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_music_text, "field 'img_music_text' and method 'onClick'");
    target.img_music_text = Utils.castView(view, R.id.img_music_text, "field 'img_music_text'", ImageView.class);
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cate_img = Utils.findRequiredViewAsType(source, R.id.cate_img, "field 'cate_img'", ImageView.class);
    target.cate_name = Utils.findRequiredViewAsType(source, R.id.cate_name, "field 'cate_name'", TextView.class);
    // img_title must be a RoundedImageView and rl_title a CardView; an ImageView or layout of
    // another class under these ids throws.
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", RoundedImageView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", CardView.class);
    // Typed as SeekBar; this binding only assigns it.
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    target.text_story_num = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'text_story_num'", TextView.class);
    target.text_story_duration1 = Utils.findRequiredViewAsType(source, R.id.text_story_duration1, "field 'text_story_duration1'", TextView.class);
    target.text_story_duration2 = Utils.findRequiredViewAsType(source, R.id.text_story_duration2, "field 'text_story_duration2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_collection, "field 'img_collection' and method 'onClick'");
    target.img_collection = Utils.castView(view, R.id.img_collection, "field 'img_collection'", ImageView.class);
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'img_more' and method 'onClick'");
    target.img_more = Utils.castView(view, R.id.img_more, "field 'img_more'", ImageView.class);
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // rl_ad and img_ad are assigned with no click wiring here.
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
    target.img_ad = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'img_ad'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_share, "field 'img_share' and method 'onClick'");
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_share_1 = Utils.findRequiredViewAsType(source, R.id.ll_share_1, "field 'll_share_1'", LinearLayout.class);
    target.ll_share_2 = Utils.findRequiredViewAsType(source, R.id.ll_share_2, "field 'll_share_2'", LinearLayout.class);
    // view_down uses the untyped lookup, so any View is accepted and no class check runs.
    target.view_down = Utils.findRequiredView(source, R.id.view_down, "field 'view_down'");
    // to_cate_layout is a click source with no activity field; view2131232431 is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.to_cate_layout, "method 'onClick'");
    view2131232431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last lookup: a missing img_play_music_list throws after all twenty-nine fields are set
    // and fourteen listeners are attached.
    view = Utils.findRequiredView(source, R.id.img_play_music_list, "method 'onClick'");
    view2131230998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target and then clears it, so a second unbind() hits the null check and throws.
    PlayMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first; the listeners stay reachable through the private view fields
    // for the next step.
    target.header_back = null;
    target.header_host_name = null;
    target.img_list = null;
    target.img_set_time = null;
    target.text_set_time = null;
    target.img_reply = null;
    target.text_reply_number = null;
    target.img_down = null;
    target.img_music_play = null;
    target.img_music_last = null;
    target.img_music_next = null;
    target.img_music_text = null;
    target.cate_img = null;
    target.cate_name = null;
    target.img_title = null;
    target.rl_title = null;
    target.seek_bar = null;
    target.text_story_num = null;
    target.text_story_duration1 = null;
    target.text_story_duration2 = null;
    target.img_collection = null;
    target.img_more = null;
    target.header_title = null;
    target.rl_ad = null;
    target.img_ad = null;
    target.img_share = null;
    target.ll_share_1 = null;
    target.ll_share_2 = null;
    target.view_down = null;

    // Each listener captures the activity, so each is removed before its view reference is
    // dropped, including the two views with no activity field.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230931.setOnClickListener(null);
    view2131230931 = null;
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131231034.setOnClickListener(null);
    view2131231034 = null;
    view2131230958.setOnClickListener(null);
    view2131230958 = null;
    view2131230986.setOnClickListener(null);
    view2131230986 = null;
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131232431.setOnClickListener(null);
    view2131232431 = null;
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
  }
}
