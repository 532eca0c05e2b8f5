/*
 * Connects MyGiftCardActivity to its layout. The one-argument constructor looks views up under the
 * window's decor view and sets header_title, viewPager and tab. It also routes clicks on
 * header_back to the activity's onClick through a debouncing listener. unbind reverses this once:
 * it nulls the fields, detaches the click listener and drops the stored back view.
 */
package com.sylario.app.huhu.activity.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class MyGiftCardActivity_ViewBinding implements Unbinder {
  private MyGiftCardActivity target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View headerBackView;

  public MyGiftCardActivity_ViewBinding(MyGiftCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyGiftCardActivity_ViewBinding(final MyGiftCardActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so repeated
    // taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyGiftCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.viewPager = null;
    target.tab = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
