/*
 * Binds six views from the CollectionFragment layout into that fragment's fields, and unbind()
 * clears them, following the Butter Knife Unbinder pattern. The constructor does all the lookups
 * at once against the given root view, and the stored target marks whether the bindings are still
 * live.
 */
package com.sylario.app.huhu.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class CollectionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(), which uses it to detect a repeated
   * call.
   */
  private CollectionFragment target;

  public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.collection_viewPager = Utils.findRequiredViewAsType(source, R.id.collection_viewPager, "field 'collection_viewPager'", ViewPager.class);
    // The id here is R.id.tab, not one matching the field name, so renaming the layout id must be
    // mirrored here.
    target.collection_tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'collection_tab'", PagerSlidingTabStrip.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionFragment target = this.target;
    // A second unbind() fails fast here, because the first call nulled the target on the next
    // line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collection_viewPager = null;
    target.collection_tab = null;
    target.headerViewPager = null;
    target.header_title = null;
    target.header_title_big = null;
    target.header_back = null;
  }
}
