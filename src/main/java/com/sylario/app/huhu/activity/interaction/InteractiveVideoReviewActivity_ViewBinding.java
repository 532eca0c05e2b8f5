/*
 * Connects InteractiveVideoReviewActivity to its layout. The constructor looks up each view by id
 * and stores nine of them in the activity's fields. It wires seven clickable views to the
 * activity's single onClick(View), which must branch on the view id. The clickable views are also
 * kept in this object's own fields so that unbind() can detach their listeners. Binding happens
 * once at construction; unbind() reverses it and may run only once.
 */
package com.sylario.app.huhu.activity.interaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

import pl.droidsonroids.gif.GifImageView;

public class InteractiveVideoReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is also how a repeated unbind() is detected.
   */
  private InteractiveVideoReviewActivity target;

  /**
   * Kept only so unbind() can remove their click listeners; the last two have no matching field on
   * the activity.
   */
  private View textBtnOkView;
  private View imgInteractiveVideoLastView;
  private View imgInteractiveVideoNextView;
  private View imgInteractiveVideoShareView;
  private View imgInteractiveVideoReviewPlayView;
  private View imgVideoBackView;
  private View imgNdBgView;

  public InteractiveVideoReviewActivity_ViewBinding(InteractiveVideoReviewActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  public InteractiveVideoReviewActivity_ViewBinding(final InteractiveVideoReviewActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException carrying the quoted description if the id is missing or the
    // view is not a TextView, so a layout change shows up at bind time rather than as a later
    // null.
    target.text_review_content = Utils.findRequiredViewAsType(source, R.id.text_review_content, "field 'text_review_content'", TextView.class);
    target.text_review_title = Utils.findRequiredViewAsType(source, R.id.text_review_title, "field 'text_review_title'", TextView.class);
    // Looked up untyped first so the same view can be both cast into the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.text_btn_ok, "field 'text_btn_ok' and method 'onClick'");
    target.text_btn_ok = Utils.castView(view, R.id.text_btn_ok, "field 'text_btn_ok'", TextView.class);
    textBtnOkView = view;
    // ButterKnife's debouncing listener drops a further click on any debounced view until the main
    // thread runs its next posted task, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_nd_number = Utils.findRequiredViewAsType(source, R.id.text_nd_number, "field 'text_nd_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_interactive_video_last, "field 'img_interactive_video_last' and method 'onClick'");
    target.img_interactive_video_last = Utils.castView(view, R.id.img_interactive_video_last, "field 'img_interactive_video_last'", ImageView.class);
    imgInteractiveVideoLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_interactive_video_next, "field 'img_interactive_video_next' and method 'onClick'");
    target.img_interactive_video_next = Utils.castView(view, R.id.img_interactive_video_next, "field 'img_interactive_video_next'", ImageView.class);
    imgInteractiveVideoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_interactive_video_share, "field 'img_interactive_video_share' and method 'onClick'");
    target.img_interactive_video_share = Utils.castView(view, R.id.img_interactive_video_share, "field 'img_interactive_video_share'", ImageView.class);
    imgInteractiveVideoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layout_interactive_video = Utils.findRequiredViewAsType(source, R.id.layout_interactive_video, "field 'layout_interactive_video'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_interactive_video_review_play, "field 'img_interactive_video_review_play' and method 'onClick'");
    target.img_interactive_video_review_play = Utils.castView(view, R.id.img_interactive_video_review_play, "field 'img_interactive_video_review_play'", GifImageView.class);
    imgInteractiveVideoReviewPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for clicks only: the activity gets no field for this view, yet unbind() still clears
    // its listener.
    view = Utils.findRequiredView(source, R.id.img_video_back, "method 'onClick'");
    imgVideoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_nd_bg, "method 'onClick'");
    imgNdBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InteractiveVideoReviewActivity target = this.target;
    // Nulling target first makes a second call fail here instead of dereferencing views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_review_content = null;
    target.text_review_title = null;
    target.text_btn_ok = null;
    target.text_nd_number = null;
    target.img_interactive_video_last = null;
    target.img_interactive_video_next = null;
    target.img_interactive_video_share = null;
    target.layout_interactive_video = null;
    target.img_interactive_video_review_play = null;

    // Removing the listeners drops the views' references to anonymous listeners that hold the
    // activity.
    textBtnOkView.setOnClickListener(null);
    textBtnOkView = null;
    imgInteractiveVideoLastView.setOnClickListener(null);
    imgInteractiveVideoLastView = null;
    imgInteractiveVideoNextView.setOnClickListener(null);
    imgInteractiveVideoNextView = null;
    imgInteractiveVideoShareView.setOnClickListener(null);
    imgInteractiveVideoShareView = null;
    imgInteractiveVideoReviewPlayView.setOnClickListener(null);
    imgInteractiveVideoReviewPlayView = null;
    imgVideoBackView.setOnClickListener(null);
    imgVideoBackView = null;
    imgNdBgView.setOnClickListener(null);
    imgNdBgView = null;
  }
}
