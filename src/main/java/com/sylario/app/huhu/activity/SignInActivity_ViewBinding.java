/*
 * Binds a sign-in screen's views to fields of a SignInActivity and sends clicks on eight views to
 * its single onClick method. The constructor does a required lookup for every id. Views that back
 * a field are cast to the field's type and assigned. Views that take a click get a debouncing
 * listener and are remembered in a field of this class. Some views, such as header_back, are
 * clickable without backing any activity field. unbind reverses all of this once: it clears the
 * activity's nineteen view fields and then removes the eight listeners, and a second call throws.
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

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it; the null is the marker for "already unbound".
   */
  private SignInActivity target;

  /**
   * The eight clickable views, held only so unbind can call setOnClickListener(null) on each.
   */
  private View signInBtnView;
  private View signInNewUserToShareView;
  private View signInToModifyView;
  private View signInToBindView;
  private View headerBackView;
  private View signInPointsDetailBtnView;
  private View signInGifView;
  private View signInNewUserToPayView;

  /**
   * Searches from the activity's decor view, so it only works once the activity's content view is
   * in place; otherwise the first required lookup throws.
   */
  public SignInActivity_ViewBinding(SignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // A field-only binding: findRequiredViewAsType finds the view and checks its type in one step,
    // throwing with the quoted description if the id is missing or the type differs.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.sign_in_points = Utils.findRequiredViewAsType(source, R.id.sign_in_points, "field 'sign_in_points'", TextView.class);
    // When a view is both a field and a click target, it is found once with findRequiredView and
    // then cast, so the same instance is assigned to the activity and given a listener.
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'sign_in_btn' and method 'onClick'");
    target.sign_in_btn = Utils.castView(view, R.id.sign_in_btn, "field 'sign_in_btn'", ImageView.class);
    signInBtnView = view;
    // Each listener forwards to the one target.onClick, passing the clicked view, so that method
    // must tell the eight sources apart itself; the debouncing base class discards a click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A plain layout container with no listener, so unbind only has to null the activity field.
    target.sign_in_new_user_layout = Utils.findRequiredViewAsType(source, R.id.sign_in_new_user_layout, "field 'sign_in_new_user_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share' and method 'onClick'");
    target.sign_in_new_user_to_share = Utils.castView(view, R.id.sign_in_new_user_to_share, "field 'sign_in_new_user_to_share'", ImageView.class);
    signInNewUserToShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_sign_in_new_user_to_share = Utils.findRequiredViewAsType(source, R.id.text_sign_in_new_user_to_share, "field 'text_sign_in_new_user_to_share'", TextView.class);
    target.fl_new_user_to_pay_layout = Utils.findRequiredViewAsType(source, R.id.fl_new_user_to_pay_layout, "field 'fl_new_user_to_pay_layout'", FrameLayout.class);
    target.fl_new_user_to_share_layout = Utils.findRequiredViewAsType(source, R.id.fl_new_user_to_share_layout, "field 'fl_new_user_to_share_layout'", FrameLayout.class);
    // The description mentions both the field and the method, so a missing id reports both
    // requirements in the exception text.
    view = Utils.findRequiredView(source, R.id.sign_in_to_modify, "field 'sign_in_to_modify' and method 'onClick'");
    target.sign_in_to_modify = Utils.castView(view, R.id.sign_in_to_modify, "field 'sign_in_to_modify'", ImageView.class);
    signInToModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sign_in_to_modify_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_modify_libel, "field 'sign_in_to_modify_libel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_to_bind, "field 'sign_in_to_bind' and method 'onClick'");
    target.sign_in_to_bind = Utils.castView(view, R.id.sign_in_to_bind, "field 'sign_in_to_bind'", ImageView.class);
    signInToBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sign_in_to_bind_libel = Utils.findRequiredViewAsType(source, R.id.sign_in_to_bind_libel, "field 'sign_in_to_bind_libel'", TextView.class);
    // Seven day indicators, one ImageView per day from one to seven; each is field-only and has no
    // click handling here.
    target.sign_in_one_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_one_day_on, "field 'sign_in_one_day_on'", ImageView.class);
    target.sign_in_two_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_two_day_on, "field 'sign_in_two_day_on'", ImageView.class);
    target.sign_in_three_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_three_day_on, "field 'sign_in_three_day_on'", ImageView.class);
    target.sign_in_four_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_four_day_on, "field 'sign_in_four_day_on'", ImageView.class);
    target.sign_in_five_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_five_day_on, "field 'sign_in_five_day_on'", ImageView.class);
    target.sign_in_six_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_six_day_on, "field 'sign_in_six_day_on'", ImageView.class);
    target.sign_in_seven_day_on = Utils.findRequiredViewAsType(source, R.id.sign_in_seven_day_on, "field 'sign_in_seven_day_on'", ImageView.class);
    // Only a method binding: the activity has no field for this view, so headerBackView is the
    // only reference this class keeps, and it is needed to detach the listener later.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as header_back: the view is required and clickable, but it is not exposed on
    // the activity.
    view = Utils.findRequiredView(source, R.id.sign_in_points_detail_btn, "method 'onClick'");
    signInPointsDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_gif, "method 'onClick'");
    signInGifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last of the eight listeners; if an id is added to or removed from this list, the
    // matching field and the unbind block below must change with it.
    view = Utils.findRequiredView(source, R.id.sign_in_new_user_to_pay, "method 'onClick'");
    signInNewUserToPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view references lets the view tree be collected even though the
    // activity itself may outlive it.
    target.header_title = null;
    target.sign_in_points = null;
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

    // Each anonymous listener captures the activity, so removing it breaks the path from the views
    // back to the activity; the holder field is then cleared as well.
    signInBtnView.setOnClickListener(null);
    signInBtnView = null;
    signInNewUserToShareView.setOnClickListener(null);
    signInNewUserToShareView = null;
    signInToModifyView.setOnClickListener(null);
    signInToModifyView = null;
    signInToBindView.setOnClickListener(null);
    signInToBindView = null;
    // header_back and the three views after it have no activity field, so this block is the only
    // cleanup they get.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    signInPointsDetailBtnView.setOnClickListener(null);
    signInPointsDetailBtnView = null;
    signInGifView.setOnClickListener(null);
    signInGifView = null;
    signInNewUserToPayView.setOnClickListener(null);
    signInNewUserToPayView = null;
  }
}
