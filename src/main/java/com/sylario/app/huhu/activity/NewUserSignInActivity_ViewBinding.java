/*
 * Connects NewUserSignInActivity to its layout: it finds each required view by id, assigns it to
 * the activity's public fields, and routes clicks from six views to the activity's onClick. Click
 * listeners are debounced so rapid repeated taps are dropped. unbind() reverses all of this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class NewUserSignInActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect a second call.
   */
  private NewUserSignInActivity target;

  /**
   * Kept only so unbind() can detach their listeners; header_back and sign_in_new_user_to_pay have
   * no activity field, so these references are the only handles to them.
   */
  private View signInBtnView;
  private View signInNewUserToShareView;
  private View signInToModifyView;
  private View signInToBindView;
  private View headerBackView;
  private View signInNewUserToPayView;

  /**
   * Looks views up under the window's decor view, so the activity must have called setContentView
   * first or the required lookups fail.
   */
  public NewUserSignInActivity_ViewBinding(NewUserSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewUserSignInActivity_ViewBinding(final NewUserSignInActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing or the view
    // type does not match, rather than leaving a null field.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'sign_in_btn' and method 'onClick'");
    target.sign_in_btn = Utils.castView(view, R.id.sign_in_btn, "field 'sign_in_btn'", ImageView.class);
    signInBtnView = view;
    // Every listener forwards the clicked view, and onClick switches on its id, so one method
    // serves all six views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sign_in_new_user_layout = Utils.findRequiredViewAsType(source, R.id.sign_in_new_user_layout, "field 'sign_in_new_user_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share' and method 'onClick'");
    target.sign_in_new_user_to_share = Utils.castView(view, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share'", ImageView.class);
    signInNewUserToShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.text_sign_in_new_user_to_share = Utils.findRequiredViewAsType(source, R.id.text_sign_in_new_user_to_share, "field 'text_sign_in_new_user_to_share'", TextView.class);
    target.fl_new_user_to_pay_layout = Utils.findRequiredViewAsType(source, R.id.fl_new_user_to_pay_layout, "field 'fl_new_user_to_pay_layout'", FrameLayout.class);
    target.fl_new_user_to_share_layout = Utils.findRequiredViewAsType(source, R.id.fl_new_user_to_share_layout, "field 'fl_new_user_to_share_layout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_in_to_modify, "field 'sign_in_to_modify' and method 'onClick'");
    target.sign_in_to_modify = Utils.castView(view, R.id.sign_in_to_modify, "field 'sign_in_to_modify'", ImageView.class);
    signInToModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sign_in_to_modify_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_modify_libel, "field 'sign_in_to_modify_libel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_to_bind, "field 'sign_in_to_bind' and method 'onClick'");
    target.sign_in_to_bind = Utils.castView(view, R.id.sign_in_to_bind, "field 'sign_in_to_bind'", ImageView.class);
    signInToBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sign_in_to_bind_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_bind_libel, "field 'sign_in_to_bind_libel'", TextView.class);
    target.sign_in_one_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_one_day_on, "field 'sign_in_one_day_on'", ImageView.class);
    target.sign_in_two_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_two_day_on, "field 'sign_in_two_day_on'", ImageView.class);
    target.sign_in_three_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_three_day_on, "field 'sign_in_three_day_on'", ImageView.class);
    target.sign_in_four_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_four_day_on, "field 'sign_in_four_day_on'", ImageView.class);
    target.sign_in_five_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_five_day_on, "field 'sign_in_five_day_on'", ImageView.class);
    target.sign_in_six_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_six_day_on, "field 'sign_in_six_day_on'", ImageView.class);
    target.sign_in_seven_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_seven_day_on, "field 'sign_in_seven_day_on'", ImageView.class);
    // Bound for its click only; the activity keeps no field for the back button.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Click-only as well; the pay entry's container is reached through fl_new_user_to_pay_layout,
    // which is bound separately.
    view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_pay, "method 'onClick'");
    signInNewUserToPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewUserSignInActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.sign_in_btn = null;
    target.sign_in_new_user_layout = null;
    target.sign_in_new_user_to_share = null;
    target.text_sign_in_new_user_to_share = null;
    target.fl_new_user_to_pay_layout = null;
    target.fl_new_user_to_share_layout = null;
    target.sign_in_to_modify = null;
    target.sign_in_to_modify_libel = null;
    target.sign_in_to_bind = null;
    target.sign_in_to_bind_libel = null;
    target.sign_in_one_day_on = null;
    target.sign_in_two_day_on = null;
    target.sign_in_three_day_on = null;
    target.sign_in_four_day_on = null;
    target.sign_in_five_day_on = null;
    target.sign_in_six_day_on = null;
    target.sign_in_seven_day_on = null;

    signInBtnView.setOnClickListener(null);
    signInBtnView = null;
    signInNewUserToShareView.setOnClickListener(null);
    signInNewUserToShareView = null;
    signInToModifyView.setOnClickListener(null);
    signInToModifyView = null;
    signInToBindView.setOnClickListener(null);
    signInToBindView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    signInNewUserToPayView.setOnClickListener(null);
    signInNewUserToPayView = null;
  }
}
