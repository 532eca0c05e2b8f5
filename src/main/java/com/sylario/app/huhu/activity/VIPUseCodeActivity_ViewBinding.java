/*
 * Binds the VIP code screen's views into the activity's fields and sends clicks from the confirm
 * view and the back view to the activity's onClick; unbind undoes both. The constructor looks up
 * each id under the given root and throws if a view is missing or has the wrong type. unbind may
 * run only once, and afterwards the activity's bound fields are null.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class VIPUseCodeActivity_ViewBinding implements Unbinder {
  private VIPUseCodeActivity target;

  /**
   * Holds the confirm view only so that unbind can detach its click listener.
   */
  private View vipUseCodeOkBound;

  /**
   * header_back has no field in the activity, so this is the only reference that unbind can use to
   * clear its listener.
   */
  private View headerBackBound;

  public VIPUseCodeActivity_ViewBinding(VIPUseCodeActivity target) {
    // The lookups search the window's decor view, so the activity's content must already be set,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public VIPUseCodeActivity_ViewBinding(final VIPUseCodeActivity target, View source) {
    this.target = target;

    View view;
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.vip_introduce_tv = Utils.findRequiredViewAsType(source, R.id.vip_introduce_tv, "field 'vip_introduce_tv'", TextView.class);
    // An EditText in the layout also passes this check, because EditText extends TextView.
    target.vip_use_code_edt = Utils.findRequiredViewAsType(source, R.id.vip_use_code_edt, "field 'vip_use_code_edt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_use_code_ok, "field 'vip_use_code_ok' and method 'onClick'");
    target.vip_use_code_ok = Utils.castView(view, R.id.vip_use_code_ok, "field 'vip_use_code_ok'", TextView.class);
    vipUseCodeOkBound = view;
    // DebouncingOnClickListener ignores further clicks until it has re-enabled itself on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VIPUseCodeActivity target = this.target;
    // A second unbind throws here instead of running the listener clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title_big = null;
    target.vip_introduce_tv = null;
    target.vip_use_code_edt = null;
    target.vip_use_code_ok = null;

    // Removing the listeners stops each view from holding the activity through its anonymous
    // listener.
    vipUseCodeOkBound.setOnClickListener(null);
    vipUseCodeOkBound = null;
    headerBackBound.setOnClickListener(null);
    headerBackBound = null;
  }
}
