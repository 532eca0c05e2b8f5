/*
 * Assigns MyDownCateItemActivity's recycler view, empty-download layout, back image and title, and
 * clears them again in unbind(). No listeners are set here.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds MyDownCateItemActivity's list and header; the activity sets header_back's listener itself.
 */
public class MyDownCateItemActivity_ViewBinding implements Unbinder {
  private MyDownCateItemActivity target;

  public MyDownCateItemActivity_ViewBinding(MyDownCateItemActivity target) {
    // The decor view is the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public MyDownCateItemActivity_ViewBinding(MyDownCateItemActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or its view does not match the expected class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_no_down = Utils.findRequiredViewAsType(source, R.id.layout_no_down, "field 'layout_no_down'", RelativeLayout.class);
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDownCateItemActivity target = this.target;
    // unbind() works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layout_no_down = null;
    target.header_back = null;
    target.header_title = null;
  }
}
