/*
 * Binds a sign-in detail screen's title, refresh layout, recycler view and empty-state layout to
 * fields of a SignInDetailActivity. The header_back view is hooked to the activity's onClick.
 * unbind clears the fields and that listener exactly once.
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

public class SignInDetailActivity_ViewBinding implements Unbinder {
  private SignInDetailActivity target;

  private View headerBackView;

  /**
   * The decor view is the search root, so the content view must already be set or the required
   * lookups throw.
   */
  public SignInDetailActivity_ViewBinding(SignInDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignInDetailActivity_ViewBinding(final SignInDetailActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // Click-only binding: the activity has no field for header_back, so headerBackView is kept
    // just for unbind.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInDetailActivity target = this.target;
    // Nulling target after this check makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;

    // The listener captures the activity, so removing it stops the view from keeping the activity
    // reachable.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
