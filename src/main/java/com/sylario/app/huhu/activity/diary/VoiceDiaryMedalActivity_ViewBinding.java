/*
 * Binds the medal screen's title, medal grid, counts, avatar and name into the activity, and sends
 * clicks on the back view to its onClick. The back view has no activity field, so this binding
 * keeps it itself. unbind may run only once.
 */
package com.sylario.app.huhu.activity.diary;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class VoiceDiaryMedalActivity_ViewBinding implements Unbinder {
  private VoiceDiaryMedalActivity target;

  /**
   * The only reference to the back view, used by unbind to detach its listener.
   */
  private View headerBackBound;

  public VoiceDiaryMedalActivity_ViewBinding(VoiceDiaryMedalActivity target) {
    // Looks up views under the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceDiaryMedalActivity_ViewBinding(final VoiceDiaryMedalActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // The medal grid must be a GridView in the layout, or the typed lookup throws.
    target.rv_gridView = Utils.findRequiredViewAsType(source, R.id.rv_gridView, "field 'rv_gridView'", GridView.class);
    target.text_medal_number = Utils.findRequiredViewAsType(source, R.id.text_medal_number, "field 'text_medal_number'", TextView.class);
    target.text_medal_get = Utils.findRequiredViewAsType(source, R.id.text_medal_get, "field 'text_medal_get'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    // The view is looked up only to attach the click listener and is not assigned to the activity.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackBound = view;
    // The debounced listener turns a rapid double tap into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceDiaryMedalActivity target = this.target;
    // Throws if bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.rv_gridView = null;
    target.text_medal_number = null;
    target.text_medal_get = null;
    target.img_head = null;
    target.text_name = null;

    // Detaching the listener stops the back view from keeping the activity reachable after unbind.
    headerBackBound.setOnClickListener(null);
    headerBackBound = null;
  }
}
