/*
 * Binds CommonRecordAddTextActivity's title, confirm button and text field by id and forwards
 * clicks on the confirm button and the back arrow to the activity's onClick; unbind undoes both.
 */
package com.sylario.app.huhu.activity.record;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class CommonRecordAddTextActivity_ViewBinding implements Unbinder {
  private CommonRecordAddTextActivity target;

  /**
   * Clickable views are kept only so unbind can detach their listeners.
   */
  private View headerTextRightClickTarget;
  private View headerBackClickTarget;

  /**
   * Looks up views from the window's decor view, so the layout must already be set.
   */
  public CommonRecordAddTextActivity_ViewBinding(CommonRecordAddTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonRecordAddTextActivity_ViewBinding(final CommonRecordAddTextActivity target,
      View source) {
    this.target = target;

    View view;
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    // A missing id makes findRequiredView throw with this description, naming the field and
    // method.
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'headerTextRight' and method 'onClick'");
    target.headerTextRight = Utils.castView(view, R.id.header_text_right, "field 'headerTextRight'", TextView.class);
    headerTextRightClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    // The back arrow gets a listener but no target field.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonRecordAddTextActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerTextRight = null;
    target.edtContent = null;

    // Detaching the listeners releases their hold on the activity, then the kept view references
    // are cleared.
    headerTextRightClickTarget.setOnClickListener(null);
    headerTextRightClickTarget = null;
    headerBackClickTarget.setOnClickListener(null);
    headerBackClickTarget = null;
  }
}
