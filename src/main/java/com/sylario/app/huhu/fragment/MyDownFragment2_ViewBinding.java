/*
 * Binds a fragment's recycler list and a relative layout to its fields from an inflated view, then
 * clears them again on unbind. Construct it after the view exists, and call unbind once.
 */
package com.sylario.app.huhu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class MyDownFragment2_ViewBinding implements Unbinder {
  private MyDownFragment2 target;

  public MyDownFragment2_ViewBinding(MyDownFragment2 target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_default = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layout_default'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDownFragment2 target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layout_default = null;
  }
}
