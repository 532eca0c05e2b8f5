/*
 * Binds the same four views and back-button handler for a MorningCallWeekListActivity: the title,
 * the refresh container, the list and the empty-state layout. The fields are filled in the
 * constructor and nulled in unbind, which may succeed once. Lookups throw on a missing id or a
 * type mismatch, so the layout must contain every one of these ids.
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

public class MorningCallWeekListActivity_ViewBinding implements Unbinder {
  private MorningCallWeekListActivity target;

  /**
   * The back view is stored here, not on the activity, so that unbind can clear its listener.
   */
  private View view2131230941;

  public MorningCallWeekListActivity_ViewBinding(MorningCallWeekListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MorningCallWeekListActivity_ViewBinding(final MorningCallWeekListActivity target,
      View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // The message names a method, not a field, because this view is bound only for its click.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    // Clicks pass through the debouncing wrapper before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MorningCallWeekListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call throws instead of repeating the work.
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;

    // Removes the anonymous listener, which holds the activity through the final target parameter.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
