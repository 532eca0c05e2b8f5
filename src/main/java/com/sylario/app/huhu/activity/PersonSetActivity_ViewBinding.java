/*
 * Assigns a PersonSetActivity's account texts and setting rows from a view tree and sends clicks
 * from ten views to one onClick(View). rl_mobile, rl_password and rl_wx are both activity fields
 * and click sources. The other seven click sources live only in the private view fields. Lookups
 * run in the order written, so the first absent or wrongly typed id stops construction with the
 * remaining views unbound. unbind() nulls the ten fields, then detaches and drops the ten
 * listeners, and works only once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds PersonSetActivity's setting rows and routes clicks from ten views to its onClick(View).
 */
public class PersonSetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); this is the state unbind() checks before it refuses a second call.
   */
  private PersonSetActivity target;

  /**
   * One private field per click source, so unbind() can reach every view it gave a listener to,
   * including the seven that the activity never stores.
   */
  private View view2131231496;

  private View view2131231507;

  private View view2131231596;

  private View view2131230941;

  private View view2131231447;

  private View view2131231407;

  private View view2131231427;

  private View view2131231510;

  private View view2131231515;

  private View view2131231835;

  public PersonSetActivity_ViewBinding(PersonSetActivity target) {
    // Uses the decor view, so the activity must have set its content before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PersonSetActivity_ViewBinding(final PersonSetActivity target, View source) {
    this.target = target;

    View view;
    target.text_mobile = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'text_mobile'", TextView.class);
    // getText_mobile_label is a field name like any other; it receives a TextView checked by
    // class.
    target.getText_mobile_label = Utils.findRequiredViewAsType(source, R.id.getText_mobile_label, "field 'getText_mobile_label'", TextView.class);
    // Fetched as a View, then cast for the activity's field, so target.rl_mobile and
    // view2131231496 refer to the same row.
    view = Utils.findRequiredView(source, R.id.rl_mobile, "field 'rl_mobile' and method 'onClick'");
    target.rl_mobile = Utils.castView(view, R.id.rl_mobile, "field 'rl_mobile'", RelativeLayout.class);
    view2131231496 = view;
    // Clicks pass through DebouncingOnClickListener, whose flag is shared by every such listener;
    // tapping rl_mobile and then rl_password before the posted reset runs delivers only the first
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and it is the only data onClick receives about which of
        // the ten views was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password, "field 'rl_password' and method 'onClick'");
    target.rl_password = Utils.castView(view, R.id.rl_password, "field 'rl_password'", RelativeLayout.class);
    view2131231507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wx, "field 'rl_wx' and method 'onClick'");
    target.rl_wx = Utils.castView(view, R.id.rl_wx, "field 'rl_wx'", RelativeLayout.class);
    view2131231596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five texts are display fields only; no listener is attached to them.
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.text_wx = Utils.findRequiredViewAsType(source, R.id.text_wx, "field 'text_wx'", TextView.class);
    target.text_set_red_dot = Utils.findRequiredViewAsType(source, R.id.text_set_red_dot, "field 'text_set_red_dot'", TextView.class);
    target.text_has_new_version = Utils.findRequiredViewAsType(source, R.id.text_has_new_version, "field 'text_has_new_version'", TextView.class);
    target.text_password = Utils.findRequiredViewAsType(source, R.id.text_password, "field 'text_password'", TextView.class);
    // The back button is bound for clicks only, with no activity field.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'onClick'");
    view2131231447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_cancle_account is the id as spelled in the layout; the lookup needs it exactly as
    // written.
    view = Utils.findRequiredView(source, R.id.rl_cancle_account, "method 'onClick'");
    view2131231407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'onClick'");
    view2131231427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_private, "method 'onClick'");
    view2131231510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "method 'onClick'");
    view2131231515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last lookup; if text_exit is missing, the nine earlier listeners are already attached
    // when the constructor throws.
    view = Utils.findRequiredView(source, R.id.text_exit, "method 'onClick'");
    view2131231835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies and clears target first, so a repeat call fails at the check instead of touching an
    // activity that was already released.
    PersonSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_mobile = null;
    target.getText_mobile_label = null;
    target.rl_mobile = null;
    target.rl_password = null;
    target.rl_wx = null;
    target.header_title_big = null;
    target.text_wx = null;
    target.text_set_red_dot = null;
    target.text_has_new_version = null;
    target.text_password = null;

    // Each listener is removed before its reference is dropped, because the private field is the
    // only way back to the seven rows that the activity does not store.
    view2131231496.setOnClickListener(null);
    view2131231496 = null;
    view2131231507.setOnClickListener(null);
    view2131231507 = null;
    view2131231596.setOnClickListener(null);
    view2131231596 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131231447.setOnClickListener(null);
    view2131231447 = null;
    view2131231407.setOnClickListener(null);
    view2131231407 = null;
    view2131231427.setOnClickListener(null);
    view2131231427 = null;
    view2131231510.setOnClickListener(null);
    view2131231510 = null;
    view2131231515.setOnClickListener(null);
    view2131231515 = null;
    view2131231835.setOnClickListener(null);
    view2131231835 = null;
  }
}
