/*
 * Binds a story fragment's scroll view, image, custom web view, video player and the two linear
 * layouts that wrap the player and web view to its fields. Unbind nulls them all.
 */
package com.sylario.app.huhu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jzvd.myjzvd.JzvdStd;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.widget.view.CustomWebView;

public class StoryFragment1_ViewBinding implements Unbinder {
  private StoryFragment1 target;

  public StoryFragment1_ViewBinding(StoryFragment1 target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    // The field jianJie is filled from the id iv_jianjie, so the field name and the layout id must
    // be changed separately.
    target.jianJie = Utils.findRequiredViewAsType(source, R.id.iv_jianjie, "field 'jianJie'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", CustomWebView.class);
    target.jz_video = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jz_video'", JzvdStd.class);
    target.ll_jz_video = Utils.findRequiredViewAsType(source, R.id.ll_jz_video, "field 'll_jz_video'", LinearLayout.class);
    target.ll_my_webview = Utils.findRequiredViewAsType(source, R.id.ll_my_webview, "field 'll_my_webview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoryFragment1 target = this.target;
    // Guards against a second unbind, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.jianJie = null;
    // Only the field is cleared here; the web view and the video player themselves are not stopped
    // or released.
    target.mWebView = null;
    target.jz_video = null;
    target.ll_jz_video = null;
    target.ll_my_webview = null;
  }
}
