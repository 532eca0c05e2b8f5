/*
 * Connects MyListenActivity's refresh layout, title and right-hand header text, recycler view,
 * back image and empty-state layout to its fields. unbind() clears them, and it may run only once.
 * No click listeners are installed.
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
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

/**
 * Binds MyListenActivity's list and header; the activity sets its own click listeners.
 */
public class MyListenActivity_ViewBinding implements Unbinder {
  private MyListenActivity target;

  public MyListenActivity_ViewBinding(MyListenActivity target) {
    // Searches the whole window via its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyListenActivity_ViewBinding(MyListenActivity target, View source) {
    this.target = target;

    // Any missing id, or a view of the wrong class, throws with the quoted field name in the
    // message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_text_right = Utils.findRequiredViewAsType(source, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyListenActivity target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.header_title = null;
    target.header_text_right = null;
    target.recyclerView = null;
    target.header_back = null;
    target.layout_null = null;
  }
}
