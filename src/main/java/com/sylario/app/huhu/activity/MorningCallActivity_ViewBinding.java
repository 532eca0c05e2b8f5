/*
 * Binds the header and alarm-setting views of a MorningCallActivity to its fields and installs
 * click handlers on five views. Each handler forwards to the activity's single onClick. The five
 * clickable views are kept in fields of their own so that unbind can detach the listeners after
 * nulling the activity's fields. unbind succeeds once; any later call throws.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class MorningCallActivity_ViewBinding implements Unbinder {
  private MorningCallActivity target;

  /**
   * Holds the view that carries a click listener, so unbind can remove it. Each of the five such
   * fields is set once in the constructor.
   */
  private View view2131231350;

  private View view2131230941;

  private View view2131231356;

  private View view2131231354;

  private View view2131231358;

  public MorningCallActivity_ViewBinding(MorningCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MorningCallActivity_ViewBinding(final MorningCallActivity target, View source) {
    this.target = target;

    // Reused as a scratch slot for each click source before it is stored in its own field.
    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.morning_call_set_time = Utils.findRequiredViewAsType(source, R.id.morning_call_set_time, "field 'morning_call_set_time'", TextView.class);
    target.morning_call_set_am = Utils.findRequiredViewAsType(source, R.id.morning_call_set_am, "field 'morning_call_set_am'", TextView.class);
    // This id is both a field and a click source, so the view is found once untyped and then cast.
    // castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.morning_call_btn, "field 'morning_call_btn' and method 'onClick'");
    target.morning_call_btn = Utils.castView(view, R.id.morning_call_btn, "field 'morning_call_btn'", ImageView.class);
    view2131231350 = view;
    // All five listeners call the same target.onClick, which has to tell the views apart from the
    // View passed in. The debouncing base class drops repeat clicks that arrive before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.morning_call_set_music = Utils.findRequiredViewAsType(source, R.id.morning_call_set_music, "field 'morning_call_set_music'", TextView.class);
    target.morning_call_set_week = Utils.findRequiredViewAsType(source, R.id.morning_call_set_week, "field 'morning_call_set_week'", TextView.class);
    // header_back and the three layouts below are click sources only, and they are not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.morning_call_set_time_layout, "method 'onClick'");
    view2131231356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.morning_call_set_music_layout, "method 'onClick'");
    view2131231354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.morning_call_set_week_layout, "method 'onClick'");
    view2131231358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MorningCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.morning_call_set_time = null;
    target.morning_call_set_am = null;
    target.morning_call_btn = null;
    target.morning_call_set_music = null;
    target.morning_call_set_week = null;

    // Each anonymous listener captures the final target, so removing them stops these views from
    // reaching the activity through the listeners.
    view2131231350.setOnClickListener(null);
    view2131231350 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131231356.setOnClickListener(null);
    view2131231356 = null;
    view2131231354.setOnClickListener(null);
    view2131231354 = null;
    view2131231358.setOnClickListener(null);
    view2131231358 = null;
  }
}
