/*
 * Binds a report form's reason RadioGroup and content EditText to fields of a TipOffActivity. It
 * sends clicks on the back and submit views to the activity's onClick. unbind undoes both steps
 * once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class TipOffActivity_ViewBinding implements Unbinder {
  private TipOffActivity target;

  private View imgBackView;
  private View btnSubmitView;

  /**
   * Looks up views under the activity's decor view, so this constructor only works after the
   * content view is set.
   */
  public TipOffActivity_ViewBinding(TipOffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TipOffActivity_ViewBinding(final TipOffActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a RadioGroup.
    target.rg_reasons = Utils.findRequiredViewAsType(source, R.id.rg_reasons, "field 'rg_reasons'", RadioGroup.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // Both clickable views are method-only bindings; the activity holds no field for them, so this
    // class keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    // Both listeners call the same onClick, which gets the clicked view to tell back from submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TipOffActivity target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_reasons = null;
    target.et_content = null;

    // Removing the listeners drops their captured reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
