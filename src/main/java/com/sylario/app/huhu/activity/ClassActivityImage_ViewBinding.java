/*
 * Looks up each view of ClassActivityImage by id, stores it in the activity's public fields, and
 * routes both back views to the activity's onClick through debouncing listeners that ignore rapid
 * repeated taps. unbind reverses this by nulling the fields and removing the listeners. The
 * required-view lookups throw when an id is missing or has the wrong type, and the description
 * strings name the field or method in that error.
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
import com.sylario.app.huhu.view.WeRecycleView;

public class ClassActivityImage_ViewBinding implements Unbinder {
  /**
   * This becomes null in unbind, which marks the bindings as cleared.
   */
  private ClassActivityImage target;

  /**
   * The back views are kept so that unbind can detach their listeners.
   */
  private View headerBackView;

  private View headerBackClassView;

  @UiThread
  public ClassActivityImage_ViewBinding(ClassActivityImage target) {
    // The window's decor view is the search root, so this must run after setContentView has placed
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassActivityImage_ViewBinding(final ClassActivityImage target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", WeRecycleView.class);
    target.header_transparent = Utils.findRequiredViewAsType(source, R.id.header_transparent, "field 'header_transparent'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.rl_play_music = Utils.findRequiredViewAsType(source, R.id.rl_play_music, "field 'rl_play_music'", RelativeLayout.class);
    target.img_common_title = Utils.findRequiredViewAsType(source, R.id.img_common_title, "field 'img_common_title'", ImageView.class);
    target.text_common_title = Utils.findRequiredViewAsType(source, R.id.text_common_title, "field 'text_common_title'", TextView.class);
    target.text_common_from_cate = Utils.findRequiredViewAsType(source, R.id.text_common_from_cate, "field 'text_common_from_cate'", TextView.class);
    target.img_common_play = Utils.findRequiredViewAsType(source, R.id.img_common_play, "field 'img_common_play'", ImageView.class);
    target.layout_class_header_title_text = Utils.findRequiredViewAsType(source, R.id.layout_class_header_title_text, "field 'layout_class_header_title_text'", RelativeLayout.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.text_introduction = Utils.findRequiredViewAsType(source, R.id.text_introduction, "field 'text_introduction'", TextView.class);
    // One onClick method serves both back ids and tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back_class, "method 'onClick'");
    headerBackClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassActivityImage target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.header_transparent = null;
    target.header = null;
    target.header_title = null;
    target.rl_play_music = null;
    target.img_common_title = null;
    target.text_common_title = null;
    target.text_common_from_cate = null;
    target.img_common_play = null;
    target.layout_class_header_title_text = null;
    target.header_title_big = null;
    target.text_introduction = null;

    // Removing the listeners drops their captured reference to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    headerBackClassView.setOnClickListener(null);
    headerBackClassView = null;
  }
}
