/*
 * Wires ThemeUiActivity's three view fields to the views in its inflated layout. bind looks up
 * each view by id through the ButterKnife finder, which reports a missing view using the field
 * name, and casts it to the field's type. unbind sets the same fields back to null.
 */
package com.sylario.app.huhu.activity.Music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylario.app.huhu.R;

@SuppressWarnings("unchecked")
public class ThemeUiActivity$$ViewBinder<T extends ThemeUiActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: a required lookup by id, then a cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_theme_rv1, "field 'home_theme_rv1'");
    target.home_theme_rv1 = (RecyclerView) finder.castView(view, R.id.home_theme_rv1, "field 'home_theme_rv1'");
    view = (View) finder.findRequiredView(source, R.id.header_title_text, "field 'header_title_text'");
    target.header_title_text = (TextView) finder.castView(view, R.id.header_title_text, "field 'header_title_text'");
    view = (View) finder.findRequiredView(source, R.id.header_title_leftBtutton1, "field 'header_title_leftBtutton1'");
    target.header_title_leftBtutton1 = (Button) finder.castView(view, R.id.header_title_leftBtutton1, "field 'header_title_leftBtutton1'");
  }

  /**
   * Clears every field that bind assigned, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.home_theme_rv1 = null;
    target.header_title_text = null;
    target.header_title_leftBtutton1 = null;
  }
}
