/*
 * Binds the refresh container, list and empty-state layout of MyDingdanActivity.MyPayFrgment2 from
 * a root view the caller passes in, and nulls them on unbind. The fragment's own onCompletion
 * checks these fields for null, so it does nothing once unbind has cleared them.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class MyDingdanActivity$MyPayFrgment2_ViewBinding implements Unbinder {
  private MyDingdanActivity.MyPayFrgment2 target;

  /**
   * There is no window-based constructor, so the fragment's inflated view has to be supplied.
   */
  public MyDingdanActivity$MyPayFrgment2_ViewBinding(MyDingdanActivity.MyPayFrgment2 target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDingdanActivity.MyPayFrgment2 target = this.target;
    // Single use: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
