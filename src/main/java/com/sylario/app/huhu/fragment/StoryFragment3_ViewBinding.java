/*
 * Binds a reply list fragment's scroll view, recycler view and a relative layout to its fields,
 * and clears them on unbind, which may run only once.
 */
package com.sylario.app.huhu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.scrollview.MyScrollView;

public class StoryFragment3_ViewBinding implements Unbinder {
  private StoryFragment3 target;

  public StoryFragment3_ViewBinding(StoryFragment3 target, View source) {
    this.target = target;

    // Uses the same scrollView id and MyScrollView type as StoryFragment1's scrollView field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    target.rv_reply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rv_reply'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StoryFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind throw at the check above.
    this.target = null;

    target.scrollView = null;
    target.rv_reply = null;
    target.layout_null = null;
  }
}
