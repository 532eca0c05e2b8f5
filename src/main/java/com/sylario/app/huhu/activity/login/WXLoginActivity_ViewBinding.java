/*
 * Binds WXLoginActivity's header_back arrow, background image, service text, btn_skip and
 * private_select to the activity's fields. It wires five click sources: header_back and the three
 * login rows (ll_wx_login, ll_mobile_login, ll_huawei_login) call onClick(View), and
 * private_select calls privite_select_click(View). unbind() works once, nulling the five fields
 * and then detaching all five listeners.
 */
package com.sylario.app.huhu.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds WXLoginActivity's views and routes clicks from the back arrow and the three login rows
 * to its onClick(View); a click on private_select goes to privite_select_click(View).
 */
public class WXLoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. A null value marks the bindings as already cleared.
   */
  private WXLoginActivity target;

  /**
   * This field and the four below it hold the clickable views, only so that unbind() can remove
   * their listeners.
   */
  private View view2131230941;

  private View view2131231359;

  private View view2131231256;

  private View view2131231179;

  private View view2131231202;

  /**
   * Looks views up from the window's decor view, which is valid only after the content view is
   * set.
   */
  public WXLoginActivity_ViewBinding(WXLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
    this.target = target;

    View view;
    // header_back is both stored on the activity and given a click listener, and castView requires
    // it to be an ImageView.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_wx_login_bg = Utils.findRequiredViewAsType(source, R.id.img_wx_login_bg, "field 'img_wx_login_bg'", ImageView.class);
    target.text_service_info = Utils.findRequiredViewAsType(source, R.id.text_service_info, "field 'text_service_info'", TextView.class);
    // btn_skip is bound as a field only and gets no listener from this binding.
    target.btn_skip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btn_skip'", TextView.class);
    // Unlike the other clickable views, private_select forwards to privite_select_click, so
    // changes to onClick do not affect it.
    view = Utils.findRequiredView(source, R.id.private_select, "field 'private_select' and method 'privite_select_click'");
    target.private_select = Utils.castView(view, R.id.private_select, "field 'private_select'", ImageView.class);
    view2131231359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privite_select_click(p0);
      }
    });
    // The three login rows are click-only. onClick receives the row's View and must tell them
    // apart from it.
    view = Utils.findRequiredView(source, R.id.ll_wx_login, "method 'onClick'");
    view2131231256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mobile_login, "method 'onClick'");
    view2131231179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_huawei_login, "method 'onClick'");
    view2131231202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WXLoginActivity target = this.target;
    // The second and later unbind() calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.img_wx_login_bg = null;
    target.text_service_info = null;
    target.btn_skip = null;
    target.private_select = null;

    // Detaching each listener breaks the view-to-activity reference held by the anonymous
    // listener.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131231359.setOnClickListener(null);
    view2131231359 = null;
    view2131231256.setOnClickListener(null);
    view2131231256 = null;
    view2131231179.setOnClickListener(null);
    view2131231179 = null;
    view2131231202.setOnClickListener(null);
    view2131231202 = null;
  }
}
