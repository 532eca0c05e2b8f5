/*
 * Fills the feedback screen's header, title, web view and progress indicator fields from the
 * layout. It attaches no listeners, so unbind only nulls fields.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.CoolIndicator.CoolIndicator;
import com.tencent.smtt.sdk.WebView;

public class WebUserFeedBackActivity_ViewBinding implements Unbinder {
  private WebUserFeedBackActivity target;

  public WebUserFeedBackActivity_ViewBinding(WebUserFeedBackActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public WebUserFeedBackActivity_ViewBinding(WebUserFeedBackActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // The layout view must be the com.tencent.smtt.sdk WebView, not android.webkit.WebView, or the
    // type check throws.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
    target.coolIndicator = Utils.findRequiredViewAsType(source, R.id.coolIndicator, "field 'coolIndicator'", CoolIndicator.class);
  }

  @Override
  public void unbind() {
    WebUserFeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.header = null;
    target.header_back = null;
    target.header_title = null;
    target.mWebView = null;
    target.coolIndicator = null;
  }
}
