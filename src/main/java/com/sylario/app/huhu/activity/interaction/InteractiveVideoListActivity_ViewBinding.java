/*
 * Looks up five of InteractiveVideoListActivity's views and stores them in its fields. It also
 * attaches listeners to two more views so that their clicks reach the activity's onClick(View).
 * The constructor does all the lookups and the listener setup. unbind() undoes this once, clearing
 * the activity's fields and then detaching both listeners.
 */
package com.sylario.app.huhu.activity.interaction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds InteractiveVideoListActivity's counters and list; clicks from img_video_back and
 * img_nd_bg go to its onClick(View).
 */
public class InteractiveVideoListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is how a second unbind()
   * call is detected.
   */
  private InteractiveVideoListActivity target;

  /**
   * Kept only so that unbind() can remove the listener from the img_video_back view. Views bound
   * as plain fields carry no listener, so they need no such reference.
   */
  private View view2131231074;

  private View view2131230994;

  /**
   * Uses the window's decor view as the lookup root, so this form only works after the activity
   * has set its content view.
   */
  public InteractiveVideoListActivity_ViewBinding(InteractiveVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InteractiveVideoListActivity_ViewBinding(final InteractiveVideoListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the layout lacks the view or the view
    // is not of the given type. A layout change therefore fails here, at bind time.
    target.text_learn_number = Utils.findRequiredViewAsType(source, R.id.text_learn_number, "field 'text_learn_number'", TextView.class);
    target.text_nd_number = Utils.findRequiredViewAsType(source, R.id.text_nd_number, "field 'text_nd_number'", TextView.class);
    target.layout_interactive_video = Utils.findRequiredViewAsType(source, R.id.layout_interactive_video, "field 'layout_interactive_video'", LinearLayout.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_video_back, "method 'onClick'");
    view2131231074 = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Both views call the same onClick with
    // the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_nd_bg, "method 'onClick'");
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InteractiveVideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_learn_number = null;
    target.text_nd_number = null;
    target.layout_interactive_video = null;
    target.text_name = null;
    target.recyclerView = null;

    // Each anonymous listener holds the final target, so leaving a listener attached would keep
    // the activity reachable from its view.
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
  }
}
