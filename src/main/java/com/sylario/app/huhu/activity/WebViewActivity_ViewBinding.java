/*
 * Fills the web screen's loading image and back button fields from the layout. It attaches no
 * listeners.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // The field named header_back is filled from the header_transparent_back id, so the layout
    // must contain that id.
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_transparent_back, "field 'header_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Makes a repeated unbind throw.
    this.target = null;

    target.iv_loading = null;
    target.header_back = null;
  }
}
