/*
 * Binds a user-data list screen's header title, merge-select image and title text to fields of a
 * UserDataListActivity. It wires five clickable views to the activity's onClick. Only
 * img_merge_select is both a field and a click target. The other four clickable views are kept
 * solely in this class so unbind can detach their listeners. unbind nulls the three fields and
 * removes all five listeners, once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class UserDataListActivity_ViewBinding implements Unbinder {
  private UserDataListActivity target;

  /**
   * The five views that received listeners; unbind needs each one to call
   * setOnClickListener(null).
   */
  private View imgMergeSelectView;
  private View headerBackView;
  private View textMergeCancelView;
  private View imgMergeAccountBtnView;
  private View textMergeRuleView;

  /**
   * The decor view is the lookup root, so the content view must already be set.
   */
  public UserDataListActivity_ViewBinding(UserDataListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserDataListActivity_ViewBinding(final UserDataListActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // Found once and then cast, so the instance stored on the activity is the same one that gets
    // the listener.
    view = Utils.findRequiredView(source, R.id.img_merge_select, "field 'img_merge_select' and method 'onClick'");
    target.img_merge_select = Utils.castView(view, R.id.img_merge_select, "field 'img_merge_select'", ImageView.class);
    imgMergeSelectView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled; all five listeners share target.onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    // From here on the views are click-only; the activity gets no field for header_back,
    // text_merge_cancel, img_merge_account_btn or text_merge_rule.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_merge_cancel, "method 'onClick'");
    textMergeCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_merge_account_btn, "method 'onClick'");
    imgMergeAccountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_merge_rule, "method 'onClick'");
    textMergeRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserDataListActivity target = this.target;
    // The first call nulls target, so any repeat throws here rather than touching already cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.img_merge_select = null;
    target.text_title = null;

    // Detaching each listener releases the activity that the anonymous listener captured; the
    // holder field is then nulled too.
    imgMergeSelectView.setOnClickListener(null);
    imgMergeSelectView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    textMergeCancelView.setOnClickListener(null);
    textMergeCancelView = null;
    imgMergeAccountBtnView.setOnClickListener(null);
    imgMergeAccountBtnView = null;
    textMergeRuleView.setOnClickListener(null);
    textMergeRuleView = null;
  }
}
