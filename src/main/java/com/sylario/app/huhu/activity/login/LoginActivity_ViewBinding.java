/*
 * Binds LoginActivity's two CustomeEditText inputs, its title and several text and image controls
 * to the activity's fields. It routes clicks from seven views into the activity's single
 * onClick(View). Five of the clickable views are also fields; header_back and text_help only
 * forward clicks. unbind() may be called once: it clears the eight fields, then removes the seven
 * listeners.
 */
package com.sylario.app.huhu.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.CustomeEditText;

/**
 * Binds LoginActivity's phone and code inputs and routes clicks from seven views to its
 * onClick(View).
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and a repeat call detects that and throws.
   */
  private LoginActivity target;

  /**
   * This field and the six below it keep the clickable views so that unbind() can take their
   * listeners off.
   */
  private View view2131231954;

  private View view2131231994;

  private View view2131232113;

  private View view2131232073;

  private View view2131230950;

  private View view2131230941;

  private View view2131231914;

  /**
   * Resolves views from the window's decor view, which holds the layout only after the activity
   * has set its content view.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The layout must declare etext_mobile and etext_key as CustomeEditText. Otherwise the lookup
    // throws IllegalStateException during binding.
    target.etext_mobile = Utils.findRequiredViewAsType(source, R.id.etext_mobile, "field 'etext_mobile'", CustomeEditText.class);
    // A single lookup supplies both the field and the click target, and castView checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.text_mobile_login, "field 'text_mobile_login' and method 'onClick'");
    target.text_mobile_login = Utils.castView(view, R.id.text_mobile_login, "field 'text_mobile_login'", TextView.class);
    view2131231954 = view;
    // All seven listeners call onClick with the tapped view, so the activity distinguishes
    // text_mobile_login, text_password_login, text_yzm and the others by that argument.
    // DebouncingOnClickListener drops rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etext_key = Utils.findRequiredViewAsType(source, R.id.etext_key, "field 'etext_key'", CustomeEditText.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_password_login, "field 'text_password_login' and method 'onClick'");
    target.text_password_login = Utils.castView(view, R.id.text_password_login, "field 'text_password_login'", TextView.class);
    view2131231994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_yzm, "field 'text_yzm' and method 'onClick'");
    target.text_yzm = Utils.castView(view, R.id.text_yzm, "field 'text_yzm'", TextView.class);
    view2131232113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_yyyzm, "field 'text_yyyzm' and method 'onClick'");
    target.text_yyyzm = Utils.castView(view, R.id.text_yyyzm, "field 'text_yyyzm'", TextView.class);
    view2131232073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onClick'");
    target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
    view2131230950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // header_back and text_help get a listener but no activity field, so this object's stored
    // references are the only place they are kept.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_help, "method 'onClick'");
    view2131231914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etext_mobile = null;
    target.text_mobile_login = null;
    target.etext_key = null;
    target.header_title_big = null;
    target.text_password_login = null;
    target.text_yzm = null;
    target.text_yyyzm = null;
    target.img_clear = null;

    // Removing the listeners releases the captured activity, because each anonymous listener holds
    // target.
    view2131231954.setOnClickListener(null);
    view2131231954 = null;
    view2131231994.setOnClickListener(null);
    view2131231994 = null;
    view2131232113.setOnClickListener(null);
    view2131232113 = null;
    view2131232073.setOnClickListener(null);
    view2131232073 = null;
    view2131230950.setOnClickListener(null);
    view2131230950 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131231914.setOnClickListener(null);
    view2131231914 = null;
  }
}
