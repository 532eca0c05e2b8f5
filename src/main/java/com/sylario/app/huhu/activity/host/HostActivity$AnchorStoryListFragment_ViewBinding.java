/*
 * Binds the views of AnchorStoryListFragment in the same way as the album-list binding: the
 * recycler view and the empty-state layout go into the fragment's public fields, and unbind clears
 * them. initView reads both fields, so this lookup has to happen before it runs.
 */
package com.sylario.app.huhu.activity.host;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class HostActivity$AnchorStoryListFragment_ViewBinding implements Unbinder {
  private HostActivity.AnchorStoryListFragment target;

  public HostActivity$AnchorStoryListFragment_ViewBinding(HostActivity.AnchorStoryListFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HostActivity.AnchorStoryListFragment target = this.target;
    // Calling unbind twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layout_null = null;
  }
}
