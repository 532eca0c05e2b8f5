/*
 * Connects ClassHomeActivity's view fields to the views in its layout and wires the back button to
 * the activity's onClick. The constructor looks up each view by id in a source view, checks its
 * type and stores it in the activity's field. unbind later nulls those fields and removes the
 * click listener. Every lookup is required, so the layout must be set before the binding is
 * created, and unbind may run only once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.view.GridViewForScrollView;
import com.sylario.app.huhu.view.WordWrapView;

public class ClassHomeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ClassHomeActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity gets no field for the back
   * button.
   */
  private View headerBackView;

  public ClassHomeActivity_ViewBinding(ClassHomeActivity target) {
    // With no source given, lookups search the whole window through its decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ClassHomeActivity_ViewBinding(final ClassHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, with the quoted description in its
    // message, if the id is missing or the view has a different type. A layout change that drops
    // one of these ids therefore fails here, at bind time.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    target.wordWrapView = Utils.findRequiredViewAsType(source, R.id.wordWrapView, "field 'wordWrapView'", WordWrapView.class);
    target.gv_age_gridView = Utils.findRequiredViewAsType(source, R.id.gv_age_gridView, "field 'gv_age_gridView'", GridViewForScrollView.class);
    target.gv_hot_gridView = Utils.findRequiredViewAsType(source, R.id.gv_hot_gridView, "field 'gv_hot_gridView'", GridViewForScrollView.class);
    target.my_scrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'my_scrollView'", MyScrollView.class);
    target.rl_play_music = Utils.findRequiredViewAsType(source, R.id.rl_play_music, "field 'rl_play_music'", RelativeLayout.class);
    target.img_common_title = Utils.findRequiredViewAsType(source, R.id.img_common_title, "field 'img_common_title'", ImageView.class);
    target.text_common_title = Utils.findRequiredViewAsType(source, R.id.text_common_title, "field 'text_common_title'", TextView.class);
    target.text_common_from_cate = Utils.findRequiredViewAsType(source, R.id.text_common_from_cate, "field 'text_common_from_cate'", TextView.class);
    target.img_common_play = Utils.findRequiredViewAsType(source, R.id.img_common_play, "field 'img_common_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The anonymous listener holds the activity through the captured target. It passes the clicked
    // view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassHomeActivity target = this.target;
    // A second unbind fails at once instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_title_big = null;
    target.layout_null = null;
    target.wordWrapView = null;
    target.gv_age_gridView = null;
    target.gv_hot_gridView = null;
    target.my_scrollView = null;
    target.rl_play_music = null;
    target.img_common_title = null;
    target.text_common_title = null;
    target.text_common_from_cate = null;
    target.img_common_play = null;

    // Removing the listener drops the back view's reference to the activity, which the anonymous
    // listener holds.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
