/*
 * Looks up a NewestActivity's header back button, header title and list in a view tree and stores
 * them in the activity's fields. Clicks on header_back are passed on to the activity's
 * onClick(View). The constructor does every lookup at once and fails on the first missing or
 * mistyped view. unbind() undoes each step and can run only once.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds NewestActivity's header and list; header_back's click goes to onClick(View).
 */
public class NewestActivity_ViewBinding implements Unbinder {
  private NewestActivity target;

  /**
   * Holds header_back a second time so unbind() can still remove its listener after the activity's
   * field has been cleared.
   */
  private View view2131230941;

  public NewestActivity_ViewBinding(NewestActivity target) {
    // The window's decor view is the tree searched, so the activity's content must already be set
    // when this runs, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public NewestActivity_ViewBinding(final NewestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewestActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.recyclerView = null;

    // The listener captures the activity, so removing it stops the back button from keeping the
    // activity reachable.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
