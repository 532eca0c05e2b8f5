/*
 * Looks up GiveStoryActivity's title, story image, name and confirm image. It routes clicks from
 * both the confirm image and header_back into the activity's onClick(View), which tells them apart
 * by view id. The two stored views let unbind() detach both listeners.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

/**
 * Binds GiveStoryActivity's views and routes clicks from give_story_ok and header_back to
 * its onClick(View).
 */
public class GiveStoryActivity_ViewBinding implements Unbinder {
  private GiveStoryActivity target;

  /**
   * give_story_ok's view, kept for unbind().
   */
  private View view2131230913;

  /**
   * header_back's view, kept for unbind().
   */
  private View view2131230941;

  public GiveStoryActivity_ViewBinding(GiveStoryActivity target) {
    // The whole window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GiveStoryActivity_ViewBinding(final GiveStoryActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.give_story_img = Utils.findRequiredViewAsType(source, R.id.give_story_img, "field 'give_story_img'", RoundedImageView.class);
    target.give_story_name = Utils.findRequiredViewAsType(source, R.id.give_story_name, "field 'give_story_name'", TextView.class);
    // give_story_ok is both a field and a click source. It is found once as a plain View, then
    // cast, so the same view gets the field value and the listener.
    view = Utils.findRequiredView(source, R.id.give_story_ok, "field 'give_story_ok' and method 'onClick'");
    // Throws if the view under give_story_ok is not a RoundedImageView.
    target.give_story_ok = Utils.castView(view, R.id.give_story_ok, "field 'give_story_ok'", RoundedImageView.class);
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // header_back is only a click source here, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiveStoryActivity target = this.target;
    // Calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.give_story_img = null;
    target.give_story_name = null;
    target.give_story_ok = null;

    // Both listeners are cleared so neither keeps the activity reachable.
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
