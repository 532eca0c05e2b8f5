/*
 * Binds the play activity's player view and stop image from a layout, sending stop-image clicks to
 * the activity's onClick through a debouncing listener, and clears both fields and the listener on
 * unbind.
 */
package com.sylario.app.huhu.activity.interaction;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.zhangtao.widget.media.IjkPlayerView;

public class InteractiveVideoPlayActivity_ViewBinding implements Unbinder {
  private InteractiveVideoPlayActivity target;

  private View stopClickView;

  public InteractiveVideoPlayActivity_ViewBinding(InteractiveVideoPlayActivity target) {
    // Looks up the views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InteractiveVideoPlayActivity_ViewBinding(final InteractiveVideoPlayActivity target,
      View source) {
    this.target = target;

    target.ijkPlayerView = Utils.findRequiredViewAsType(source, R.id.ijkPlayerView, "field 'ijkPlayerView'", IjkPlayerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_interactive_video_stop, "field 'img_interactive_video_stop' and method 'onClick'");
    target.img_interactive_video_stop = Utils.castView(view, R.id.img_interactive_video_stop, "field 'img_interactive_video_stop'", ImageView.class);
    stopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    InteractiveVideoPlayActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijkPlayerView = null;
    target.img_interactive_video_stop = null;

    stopClickView.setOnClickListener(null);
    stopClickView = null;
  }
}
