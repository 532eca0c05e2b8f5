/*
 * Binds the fragment's refresh layout, list and empty-state layout to views under a root that the
 * caller passes in. It has no decor-view constructor, so the caller must supply the root whose
 * tree holds these ids. It sets no listeners.
 */
package com.sylario.app.huhu.activity.diary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class VoiceDiaryActivity$MyFragment2_ViewBinding implements Unbinder {
  private VoiceDiaryActivity.MyFragment2 target;

  /**
   * Each lookup throws if its id is absent under source or has the wrong type.
   */
  public VoiceDiaryActivity$MyFragment2_ViewBinding(VoiceDiaryActivity.MyFragment2 target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VoiceDiaryActivity.MyFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind throws, and the fragment's three fields are null.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
