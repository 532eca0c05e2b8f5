/*
 * Connects InteractiveVideoQAActivity to its layout. Eighteen views are stored in the activity's
 * fields, and eleven views forward their clicks to its single onClick(View); six views do both.
 * All lookups and listener wiring happen in the constructor, in one pass over the decor view or
 * the given root. unbind() must run at most once: it nulls the eighteen fields, then detaches all
 * eleven listeners and drops this object's own references to those views.
 */
package com.sylario.app.huhu.activity.interaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds InteractiveVideoQAActivity's question, recording and answer views and routes clicks
 * from eleven views to its onClick(View).
 */
public class InteractiveVideoQAActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is cleared by unbind(), and a null here makes a second unbind()
   * throw.
   */
  private InteractiveVideoQAActivity target;

  /**
   * This and the ten fields below it each hold one clickable view, kept only so that unbind() can
   * detach its listener later.
   */
  private View view2131230926;

  private View view2131230942;

  private View view2131230946;

  private View view2131230962;

  private View view2131230966;

  private View view2131231002;

  private View view2131231074;

  private View view2131231636;

  private View view2131230930;

  private View view2131230938;

  private View view2131230934;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public InteractiveVideoQAActivity_ViewBinding(InteractiveVideoQAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InteractiveVideoQAActivity_ViewBinding(final InteractiveVideoQAActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException when the view is absent or has another type.
    // The first failure aborts the constructor, and fields assigned before it stay set.
    target.text_nd_number = Utils.findRequiredViewAsType(source, R.id.text_nd_number, "field 'text_nd_number'", TextView.class);
    // Here layout_interactive_video must be a RelativeLayout, while the list screen binds the same
    // name as a LinearLayout. Each activity's field type has to match its own layout.
    target.layout_interactive_video = Utils.findRequiredViewAsType(source, R.id.layout_interactive_video, "field 'layout_interactive_video'", RelativeLayout.class);
    // For a view that is both a field and a click source, one findRequiredView result serves both.
    // castView then checks the type and throws IllegalStateException naming the field if the type
    // differs.
    view = Utils.findRequiredView(source, R.id.img_btn_record, "field 'img_btn_record' and method 'onClick'");
    // The layout must use a GifImageView here; a plain ImageView would fail the cast.
    target.img_btn_record = Utils.castView(view, R.id.img_btn_record, "field 'img_btn_record'", GifImageView.class);
    view2131230926 = view;
    // The anonymous listener captures the final target parameter, so the view keeps the activity
    // reachable until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_recording_play, "field 'img_btn_recording_play' and method 'onClick'");
    target.img_btn_recording_play = Utils.castView(view, R.id.img_btn_recording_play, "field 'img_btn_recording_play'", ImageView.class);
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_recording_restart, "field 'img_btn_recording_restart' and method 'onClick'");
    target.img_btn_recording_restart = Utils.castView(view, R.id.img_btn_recording_restart, "field 'img_btn_recording_restart'", ImageView.class);
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_interactive_video_last, "field 'img_interactive_video_last' and method 'onClick'");
    target.img_interactive_video_last = Utils.castView(view, R.id.img_interactive_video_last, "field 'img_interactive_video_last'", ImageView.class);
    view2131230962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_interactive_video_next, "field 'img_interactive_video_next' and method 'onClick'");
    target.img_interactive_video_next = Utils.castView(view, R.id.img_interactive_video_next, "field 'img_interactive_video_next'", ImageView.class);
    view2131230966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is a field-only view with no listener, so no view reference is stored for unbind().
    target.img_interactive_video_bg = Utils.findRequiredViewAsType(source, R.id.img_interactive_video_bg, "field 'img_interactive_video_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_play_qa, "field 'img_play_qa' and method 'onClick'");
    // img_play_qa, like img_btn_record, is typed as GifImageView.
    target.img_play_qa = Utils.castView(view, R.id.img_play_qa, "field 'img_play_qa'", GifImageView.class);
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_interactive_video_play_gif = Utils.findRequiredViewAsType(source, R.id.img_interactive_video_play_gif, "field 'img_interactive_video_play_gif'", GifImageView.class);
    target.text_second = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'text_second'", TextView.class);
    target.text_btn_recording_restart = Utils.findRequiredViewAsType(source, R.id.text_btn_recording_restart, "field 'text_btn_recording_restart'", TextView.class);
    target.text_play = Utils.findRequiredViewAsType(source, R.id.text_play, "field 'text_play'", TextView.class);
    target.rl_interactive_video_recording = Utils.findRequiredViewAsType(source, R.id.rl_interactive_video_recording, "field 'rl_interactive_video_recording'", RelativeLayout.class);
    target.rl_interactive_video_recording_finished = Utils.findRequiredViewAsType(source, R.id.rl_interactive_video_recording_finished, "field 'rl_interactive_video_recording_finished'", RelativeLayout.class);
    target.rl_interactive_video_answer = Utils.findRequiredViewAsType(source, R.id.rl_interactive_video_answer, "field 'rl_interactive_video_answer'", RelativeLayout.class);
    target.text_q_content = Utils.findRequiredViewAsType(source, R.id.text_q_content, "field 'text_q_content'", TextView.class);
    target.img_head_icon = Utils.findRequiredViewAsType(source, R.id.img_head_icon, "field 'img_head_icon'", ImageView.class);
    // The remaining five click sources have no field in the activity. onClick can identify them
    // only through the View it receives.
    view = Utils.findRequiredView(source, R.id.img_video_back, "method 'onClick'");
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_answer_record, "method 'onClick'");
    view2131231636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_recording, "method 'onClick'");
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_recording_finished, "method 'onClick'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_recording_again, "method 'onClick'");
    view2131230934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InteractiveVideoQAActivity target = this.target;
    // Reading target into a local before clearing it lets the rest of the method work on it. Any
    // later call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first, so the activity no longer refers to the views.
    target.text_nd_number = null;
    target.layout_interactive_video = null;
    target.img_btn_record = null;
    target.img_btn_recording_play = null;
    target.img_btn_recording_restart = null;
    target.img_interactive_video_last = null;
    target.img_interactive_video_next = null;
    target.img_interactive_video_bg = null;
    target.img_play_qa = null;
    target.img_interactive_video_play_gif = null;
    target.text_second = null;
    target.text_btn_recording_restart = null;
    target.text_play = null;
    target.rl_interactive_video_recording = null;
    target.rl_interactive_video_recording_finished = null;
    target.rl_interactive_video_answer = null;
    target.text_q_content = null;
    target.img_head_icon = null;

    // Each stored view loses its listener and is then dropped, breaking the link from each view
    // back to the activity.
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231636.setOnClickListener(null);
    view2131231636 = null;
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
  }
}
