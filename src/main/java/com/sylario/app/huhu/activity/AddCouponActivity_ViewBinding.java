/*
 * Binds AddCouponActivity's views to its fields and routes taps on two views to its onClick,
 * following ButterKnife's generated-binding pattern. The constructor looks up every view under a
 * root view and attaches the listeners. unbind undoes both and may be called only once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class AddCouponActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it so that a second unbind call is detected and rejected.
   */
  private AddCouponActivity target;

  private View viewTextAdd;

  private View viewHeaderBack;

  public AddCouponActivity_ViewBinding(AddCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCouponActivity_ViewBinding(final AddCouponActivity target, View source) {
    this.target = target;

    View view;
    target.etext_key = Utils.findRequiredViewAsType(source, R.id.etext_key, "field 'etext_key'", EditText.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    // This view is both stored in a field and wired to onClick, so it is looked up once and then
    // cast. The cast fails at bind time if the layout declares something other than a TextView.
    view = Utils.findRequiredView(source, R.id.text_add, "field 'text_add' and method 'onClick'");
    target.text_add = Utils.castView(view, R.id.text_add, "field 'text_add'", TextView.class);
    viewTextAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back header is click-only: no activity field receives it.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etext_key = null;
    target.header_title_big = null;
    target.text_add = null;

    viewTextAdd.setOnClickListener(null);
    viewTextAdd = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
