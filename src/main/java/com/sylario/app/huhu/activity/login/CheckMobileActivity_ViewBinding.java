/*
 * Connects CheckMobileActivity to its layout: six views go into the activity's fields and four are
 * wired to its onClick(View). The back header is among the four but gets no activity field; it is
 * kept here only so its listener can be removed. unbind() clears the fields and listeners once,
 * and a second call throws.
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

public class CheckMobileActivity_ViewBinding implements Unbinder {
  private CheckMobileActivity target;

  private View textYzmView;
  private View textCheckMobileView;
  private View imgClearView;
  private View headerBackView;

  public CheckMobileActivity_ViewBinding(CheckMobileActivity target) {
    // Binds against the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public CheckMobileActivity_ViewBinding(final CheckMobileActivity target, View source) {
    this.target = target;

    View view;
    // Fails immediately with IllegalStateException if the id is absent or the view is not a
    // CustomeEditText.
    target.etext_mobile = Utils.findRequiredViewAsType(source, R.id.etext_mobile, "field 'etext_mobile'", CustomeEditText.class);
    target.etext_key = Utils.findRequiredViewAsType(source, R.id.etext_key, "field 'etext_key'", CustomeEditText.class);
    view = Utils.findRequiredView(source, R.id.text_yzm, "field 'text_yzm' and method 'onClick'");
    target.text_yzm = Utils.castView(view, R.id.text_yzm, "field 'text_yzm'", TextView.class);
    textYzmView = view;
    // Every listener forwards to the same onClick, so the activity must switch on v.getId().
    // Debouncing suppresses a second click until the main thread's next posted task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_check_mobile, "field 'text_check_mobile' and method 'onClick'");
    target.text_check_mobile = Utils.castView(view, R.id.text_check_mobile, "field 'text_check_mobile'", TextView.class);
    textCheckMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onClick'");
    target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
    imgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // There is no activity field for the back header; the reference is held here only so unbind()
    // can detach it.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CheckMobileActivity target = this.target;
    // target doubles as the bound flag: null means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etext_mobile = null;
    target.etext_key = null;
    target.text_yzm = null;
    target.header_title_big = null;
    target.text_check_mobile = null;
    target.img_clear = null;

    // Clearing the listeners releases the hold the views have on the activity through them.
    textYzmView.setOnClickListener(null);
    textYzmView = null;
    textCheckMobileView.setOnClickListener(null);
    textCheckMobileView = null;
    imgClearView.setOnClickListener(null);
    imgClearView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
