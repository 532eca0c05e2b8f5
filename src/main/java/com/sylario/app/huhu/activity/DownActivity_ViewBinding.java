/*
 * Connects DownActivity's views to its fields and its click handler. The constructor finds each
 * required view under source and casts it to the field's type. For the five clickable views, it
 * stores the view in a field and sets a listener that passes the clicked view to target.onClick.
 * DebouncingOnClickListener drops further clicks until it re-enables itself on the main thread.
 * unbind clears the fields and removes the listeners, and it can run only once.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds DownActivity's view fields and routes clicks from five views to its onClick(View).
 */
public class DownActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private DownActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners; for the three that
   * have no field on the target, these are the only references.
   */
  private View view2131230921;

  private View view2131231248;

  private View view2131230941;

  private View view2131231715;

  private View view2131231755;

  public DownActivity_ViewBinding(DownActivity target) {
    // This form looks up every id in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public DownActivity_ViewBinding(final DownActivity target, View source) {
    this.target = target;

    View view;
    // When the id is missing from the layout, the lookup fails with an exception that names the
    // field.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // One lookup serves both the field and the click listener, and the message names both for the
    // error case.
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
    target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    view2131230921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_story_ls = Utils.findRequiredViewAsType(source, R.id.rv_story_ls, "field 'rv_story_ls'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_select, "field 'layout_select' and method 'onClick'");
    target.layout_select = Utils.castView(view, R.id.layout_select, "field 'layout_select'", LinearLayout.class);
    view2131231248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_select = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'text_select'", TextView.class);
    target.text_story_num = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'text_story_num'", TextView.class);
    // This view is needed only for its click, so nothing is stored on the target.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_check, "method 'onClick'");
    view2131231715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_down, "method 'onClick'");
    view2131231755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    target.header_title = null;
    target.header_text_right = null;
    target.rv_story_ls = null;
    target.layout_select = null;
    target.text_select = null;
    target.text_story_num = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reach the activity.
    view2131230921.setOnClickListener(null);
    view2131230921 = null;
    view2131231248.setOnClickListener(null);
    view2131231248 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131231715.setOnClickListener(null);
    view2131231715 = null;
    view2131231755.setOnClickListener(null);
    view2131231755 = null;
  }
}
