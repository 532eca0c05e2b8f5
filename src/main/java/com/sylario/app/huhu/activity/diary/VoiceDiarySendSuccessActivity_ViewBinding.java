/*
 * Binds a VoiceDiarySendSuccessActivity layout. It stores only header_title in a field and wires
 * four click-only views (header_back, img_share_to_wx, img_share_to_circle, img_goto_pass) to the
 * activity's single onClick. Because those four views have no activity fields, the references kept
 * here are the only route unbind has to detach them. Create the binding after the layout is set,
 * and unbind once.
 */
package com.sylario.app.huhu.activity.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class VoiceDiarySendSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which triggers the "Bindings already cleared" exception on any later
   * call.
   */
  private VoiceDiarySendSuccessActivity target;

  private View headerBackView;

  private View imgShareToWxView;

  private View imgShareToCircleView;

  private View imgGotoPassView;

  public VoiceDiarySendSuccessActivity_ViewBinding(VoiceDiarySendSuccessActivity target) {
    // Lookups start at the window's decor view, so every id below must already be in the inflated
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceDiarySendSuccessActivity_ViewBinding(
      final VoiceDiarySendSuccessActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a TextView makes this throw IllegalStateException, with
    // header_title named in the message.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    // These debouncing listeners share one enabled flag, so after a click the others stay blocked
    // until the posted re-enable runs; accepted clicks all go to onClick, which must switch on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The string passed here appears only in the exception thrown when img_share_to_wx is missing.
    view = Utils.findRequiredView(source, R.id.img_share_to_wx, "method 'onClick'");
    imgShareToWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share_to_circle, "method 'onClick'");
    imgShareToCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goto_pass, "method 'onClick'");
    imgGotoPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled before any clearing, so the method fails fast if it is called again.
    VoiceDiarySendSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;

    // Each listener holds the activity through its capture, so setting the listeners to null stops
    // these views from keeping it alive.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    imgShareToWxView.setOnClickListener(null);
    imgShareToWxView = null;
    imgShareToCircleView.setOnClickListener(null);
    imgShareToCircleView = null;
    imgGotoPassView.setOnClickListener(null);
    imgGotoPassView = null;
  }
}
