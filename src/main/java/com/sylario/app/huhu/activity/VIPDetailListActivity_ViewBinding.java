/*
 * Binds a VIP detail list screen's title, refresh layout, recycler view, empty-state layout and
 * play-music layout to fields of a VIPDetailListActivity. Clicks on header_back go to the
 * activity's onClick. unbind clears the five fields and the one listener, and it may run only
 * once.
 */
package com.sylario.app.huhu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class VIPDetailListActivity_ViewBinding implements Unbinder {
  private VIPDetailListActivity target;

  private View headerBackView;

  /**
   * Looks up views under the decor view, so this constructor needs the content view to be set
   * first.
   */
  public VIPDetailListActivity_ViewBinding(VIPDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VIPDetailListActivity_ViewBinding(final VIPDetailListActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // A field-only layout binding; it has no listener, so unbind only nulls it.
    target.rl_play_music = Utils.findRequiredViewAsType(source, R.id.rl_play_music, "field 'rl_play_music'", RelativeLayout.class);
    // Click-only binding for header_back; the view is kept here because the activity holds no
    // field for it.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // Debouncing drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VIPDetailListActivity target = this.target;
    // Reading and then nulling target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
    target.rl_play_music = null;

    // The listener captures the activity, so removing it stops the view from keeping the activity
    // reachable.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
