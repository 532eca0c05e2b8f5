/*
 * Connects BBSFragment's nine view fields to views in its layout and clears them again. bind
 * resolves each resource id in the source, casts the view to the field's declared type and assigns
 * it straight into the target; unbind nulls the same nine fields. A field added to or removed from
 * the fragment's bindings needs a matching lookup in bind and a matching null in unbind.
 */
package com.sylario.app.huhu.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sylario.app.huhu.R;

public class BBSFragment$$ViewBinder<T extends com.sylario.app.huhu.fragment.BBSFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, naming the field through the description string,
   * so a layout lacking any of these nine ids fails here instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_bbs_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.main_bbs_refresh, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.gridview_bbs_modules_linear, "field 'gridview_bbs_modules_linear'");
    target.gridview_bbs_modules_linear = finder.castView(view, R.id.gridview_bbs_modules_linear, "field 'gridview_bbs_modules_linear'");
    view = finder.findRequiredView(source, R.id.gridview_bbs_modules, "field 'gridview_bbs_modules'");
    target.gridview_bbs_modules = finder.castView(view, R.id.gridview_bbs_modules, "field 'gridview_bbs_modules'");
    view = finder.findRequiredView(source, R.id.bbs_linear1, "field 'bbs_linear1'");
    target.bbs_linear1 = finder.castView(view, R.id.bbs_linear1, "field 'bbs_linear1'");
    view = finder.findRequiredView(source, R.id.gridview_bbs_modules2_linear, "field 'gridview_bbs_modules2_linear'");
    target.gridview_bbs_modules2_linear = finder.castView(view, R.id.gridview_bbs_modules2_linear, "field 'gridview_bbs_modules2_linear'");
    view = finder.findRequiredView(source, R.id.gridview_bbs_modules2, "field 'gridview_bbs_modules2'");
    target.gridview_bbs_modules2 = finder.castView(view, R.id.gridview_bbs_modules2, "field 'gridview_bbs_modules2'");
    view = finder.findRequiredView(source, R.id.bbs_linear2, "field 'bbs_linear2'");
    target.bbs_linear2 = finder.castView(view, R.id.bbs_linear2, "field 'bbs_linear2'");
    view = finder.findRequiredView(source, R.id.content_listview_linear, "field 'content_listview_linear'");
    target.content_listview_linear = finder.castView(view, R.id.content_listview_linear, "field 'content_listview_linear'");
    view = finder.findRequiredView(source, R.id.content_listview, "field 'content_listview'");
    target.content_listview = finder.castView(view, R.id.content_listview, "field 'content_listview'");
  }

  /**
   * Clearing each field lets the fragment drop its view references once unbound; the fragment must
   * not touch these views afterwards.
   */
  @Override public void unbind(T target) {
    target.mPullToRefreshView = null;
    target.gridview_bbs_modules_linear = null;
    target.gridview_bbs_modules = null;
    target.bbs_linear1 = null;
    target.gridview_bbs_modules2_linear = null;
    target.gridview_bbs_modules2 = null;
    target.bbs_linear2 = null;
    target.content_listview_linear = null;
    target.content_listview = null;
  }
}
