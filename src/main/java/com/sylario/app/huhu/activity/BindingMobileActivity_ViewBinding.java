/*
 * Connects BindingMobileActivity's layout to its public view fields and sends taps on six views to
 * the activity's single onClick, which must tell them apart by view id. Each click target is also
 * kept in a private field here so that unbind can detach its listener. The one-argument
 * constructor searches the window's decor view, so it must run after the content view is set.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.CustomeEditText;

public class BindingMobileActivity_ViewBinding implements Unbinder {
  private BindingMobileActivity target;

  private View viewHeaderTextRight;

  private View viewTextYzm;

  private View viewTextYyyzm;

  private View viewTextMobileLogin;

  private View viewImgClear;

  private View viewTextHelp;

  public BindingMobileActivity_ViewBinding(BindingMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindingMobileActivity_ViewBinding(final BindingMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the quoted description goes
    // into the message. A layout change that drops one of these views therefore fails at bind time
    // rather than later.
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
    target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    viewHeaderTextRight = view;
    // DebouncingOnClickListener suppresses repeat taps that arrive before the current one is
    // processed, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two input fields are bound as CustomeEditText. The cast fails at bind time if the layout
    // declares a different type.
    target.etext_mobile = Utils.findRequiredViewAsType(source, R.id.etext_mobile, "field 'etext_mobile'", CustomeEditText.class);
    target.etext_key = Utils.findRequiredViewAsType(source, R.id.etext_key, "field 'etext_key'", CustomeEditText.class);
    view = Utils.findRequiredView(source, R.id.text_yzm, "field 'text_yzm' and method 'onClick'");
    target.text_yzm = Utils.castView(view, R.id.text_yzm, "field 'text_yzm'", TextView.class);
    viewTextYzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_yyyzm, "field 'text_yyyzm' and method 'onClick'");
    target.text_yyyzm = Utils.castView(view, R.id.text_yyyzm, "field 'text_yyyzm'", TextView.class);
    viewTextYyyzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_mobile_login, "field 'text_mobile_login' and method 'onClick'");
    target.text_mobile_login = Utils.castView(view, R.id.text_mobile_login, "field 'text_mobile_login'", TextView.class);
    viewTextMobileLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onClick'");
    target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // header_back is field-only here: no listener is attached, so onClick never receives it
    // through this binding.
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    // text_help is the reverse case: it is click-only, with no activity field.
    view = Utils.findRequiredView(source, R.id.text_help, "method 'onClick'");
    viewTextHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindingMobileActivity target = this.target;
    // Rejects a second call. target is cleared before anything else, so this check still holds
    // even if a later line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_text_right = null;
    target.etext_mobile = null;
    target.etext_key = null;
    target.text_yzm = null;
    target.header_title_big = null;
    target.text_yyyzm = null;
    target.text_mobile_login = null;
    target.img_clear = null;
    target.header_back = null;

    // Listeners are detached as well as the fields being nulled, because each anonymous listener
    // holds the activity and the views may outlive it.
    viewHeaderTextRight.setOnClickListener(null);
    viewHeaderTextRight = null;
    viewTextYzm.setOnClickListener(null);
    viewTextYzm = null;
    viewTextYyyzm.setOnClickListener(null);
    viewTextYyyzm = null;
    viewTextMobileLogin.setOnClickListener(null);
    viewTextMobileLogin = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewTextHelp.setOnClickListener(null);
    viewTextHelp = null;
  }
}
