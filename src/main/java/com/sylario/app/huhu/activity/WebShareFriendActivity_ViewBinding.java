/*
 * Binds the share screen's container, back button, title and share row into the activity's fields.
 * Clicks on the back button and on the share row both go to the activity's single onClick. Views
 * are looked up under one root when the binding is built, and unbind may run only once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class WebShareFriendActivity_ViewBinding implements Unbinder {
  private WebShareFriendActivity target;

  /**
   * Kept for unbind, so it can detach the back button's listener without reading the activity's
   * field, which unbind sets to null first.
   */
  private View headerBackBound;

  private View layoutShareBound;

  public WebShareFriendActivity_ViewBinding(WebShareFriendActivity target) {
    // The decor view is used as the root, so this constructor must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public WebShareFriendActivity_ViewBinding(final WebShareFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.mLinearLayout, "field 'mLinearLayout'", LinearLayout.class);
    // The view is looked up once and then cast, so the field and the listener refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    headerBackBound = view;
    // Both listeners call the same onClick, so the activity must tell the back button and the
    // share row apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layout_share' and method 'onClick'");
    target.layout_share = Utils.castView(view, R.id.layout_share, "field 'layout_share'", RelativeLayout.class);
    layoutShareBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebShareFriendActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.header_back = null;
    target.header_title = null;
    target.layout_share = null;

    // Listeners are cleared only after the fields are nulled, which works because the bound views
    // are held separately here.
    headerBackBound.setOnClickListener(null);
    headerBackBound = null;
    layoutShareBound.setOnClickListener(null);
    layoutShareBound = null;
  }
}
