/*
 * Binds a VoiceDiarySendFailActivity layout: it stores the header_title text view in a field and
 * sends clicks on header_back and img_save_again to the activity's onClick. unbind reverses this
 * through the two view references kept here.
 */
package com.sylario.app.huhu.activity.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class VoiceDiarySendFailActivity_ViewBinding implements Unbinder {
  private VoiceDiarySendFailActivity target;

  private View headerBackView;

  private View imgSaveAgainView;

  public VoiceDiarySendFailActivity_ViewBinding(VoiceDiarySendFailActivity target) {
    // Searches from the window's decor view, so the layout must be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceDiarySendFailActivity_ViewBinding(final VoiceDiarySendFailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if header_title is absent or is not a TextView.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // Both listeners call the same onClick, which tells the views apart by id; the shared debounce
    // drops a second click in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_save_again, "method 'onClick'");
    imgSaveAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target first makes any repeat call throw rather than clear twice.
    VoiceDiarySendFailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;

    // Clearing the listeners lets go of the anonymous objects that hold the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    imgSaveAgainView.setOnClickListener(null);
    imgSaveAgainView = null;
  }
}
