/*
 * Binds a story list fragment's recycler view, header text and down image to its fields when
 * constructed, and clears them on unbind. No click handlers are attached here.
 */
package com.sylario.app.huhu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class StoryFragment2_ViewBinding implements Unbinder {
  private StoryFragment2 target;

  public StoryFragment2_ViewBinding(StoryFragment2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the given type, and the message
    // names the quoted field.
    target.rv_story = Utils.findRequiredViewAsType(source, R.id.rv_story, "field 'rv_story'", RecyclerView.class);
    target.header_text = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'header_text'", TextView.class);
    target.img_down = Utils.findRequiredViewAsType(source, R.id.img_down, "field 'img_down'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoryFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_story = null;
    target.header_text = null;
    target.img_down = null;
  }
}
