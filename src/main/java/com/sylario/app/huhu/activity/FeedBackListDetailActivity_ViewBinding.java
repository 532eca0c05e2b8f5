/*
 * Wires the views of a FeedBackListDetailActivity layout into the activity's public fields and
 * routes clicks from ten views to the activity's single onClick method, then undoes all of it in
 * unbind. The constructor looks each view up by id under a root view, casts it to the field's type
 * and, for clickable views, keeps the view in a private field so unbind can later remove its
 * listener. Binding needs the layout to be in place already, and unbind may run only once, because
 * a second call throws.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class FeedBackListDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null doubles as the flag that bindings
   * were already cleared.
   */
  private FeedBackListDetailActivity target;

  /**
   * Each of these view fields holds a view that got a click listener, so unbind can detach it;
   * they are set once in the constructor.
   */
  private View viewUserFeedBackImg1;

  private View viewUserFeedBackImg2;

  private View viewUserFeedBackImg3;

  private View viewUserFeedBackImg4;

  private View viewHuhuUserFeedBackImg1;

  private View viewHuhuUserFeedBackImg2;

  private View viewHuhuUserFeedBackImg3;

  private View viewHuhuUserFeedBackImg4;

  private View viewFeedBackBigImg;

  /**
   * Back button view; the activity has no field for it, so this is the only reference kept to it.
   */
  private View viewHeaderBack;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must be set
   * before this runs or the required lookups fail.
   */
  public FeedBackListDetailActivity_ViewBinding(FeedBackListDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackListDetailActivity_ViewBinding(final FeedBackListDetailActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text only names the field in
    // the error raised when the id is absent.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.feed_back_user_name, "field 'text_name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.feed_back_time, "field 'date'", TextView.class);
    target.feed_back_content = Utils.findRequiredViewAsType(source, R.id.feed_back_content, "field 'feed_back_content'", TextView.class);
    // Clickable views are found as a plain View first and cast separately, because the same object
    // must go into the target field, into the private field and receive the listener.
    view = Utils.findRequiredView(source, R.id.user_feed_back_img1, "field 'user_feed_back_img1' and method 'onClick'");
    target.user_feed_back_img1 = Utils.castView(view, R.id.user_feed_back_img1, "field 'user_feed_back_img1'", ImageView.class);
    viewUserFeedBackImg1 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same target.onClick, so the activity must tell sources apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feed_back_img2, "field 'user_feed_back_img2' and method 'onClick'");
    target.user_feed_back_img2 = Utils.castView(view, R.id.user_feed_back_img2, "field 'user_feed_back_img2'", ImageView.class);
    viewUserFeedBackImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feed_back_img3, "field 'user_feed_back_img3' and method 'onClick'");
    target.user_feed_back_img3 = Utils.castView(view, R.id.user_feed_back_img3, "field 'user_feed_back_img3'", ImageView.class);
    viewUserFeedBackImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feed_back_img4, "field 'user_feed_back_img4' and method 'onClick'");
    target.user_feed_back_img4 = Utils.castView(view, R.id.user_feed_back_img4, "field 'user_feed_back_img4'", ImageView.class);
    viewUserFeedBackImg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Containers and labels below are bound without listeners, so unbind only clears their fields.
    target.img_layout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'img_layout'", LinearLayout.class);
    target.huhu_img_pic = Utils.findRequiredViewAsType(source, R.id.huhu_img_pic, "field 'huhu_img_pic'", ImageView.class);
    target.huhu_text_name = Utils.findRequiredViewAsType(source, R.id.huhu_feed_back_user_name, "field 'huhu_text_name'", TextView.class);
    target.huhu_date = Utils.findRequiredViewAsType(source, R.id.huhu_feed_back_time, "field 'huhu_date'", TextView.class);
    target.huhu_feed_back_content = Utils.findRequiredViewAsType(source, R.id.huhu_feed_back_content, "field 'huhu_feed_back_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img1, "field 'huhu_user_feed_back_img1' and method 'onClick'");
    target.huhu_user_feed_back_img1 = Utils.castView(view, R.id.huhu_user_feed_back_img1, "field 'huhu_user_feed_back_img1'", ImageView.class);
    viewHuhuUserFeedBackImg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img2, "field 'huhu_user_feed_back_img2' and method 'onClick'");
    target.huhu_user_feed_back_img2 = Utils.castView(view, R.id.huhu_user_feed_back_img2, "field 'huhu_user_feed_back_img2'", ImageView.class);
    viewHuhuUserFeedBackImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img3, "field 'huhu_user_feed_back_img3' and method 'onClick'");
    target.huhu_user_feed_back_img3 = Utils.castView(view, R.id.huhu_user_feed_back_img3, "field 'huhu_user_feed_back_img3'", ImageView.class);
    viewHuhuUserFeedBackImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huhu_user_feed_back_img4, "field 'huhu_user_feed_back_img4' and method 'onClick'");
    target.huhu_user_feed_back_img4 = Utils.castView(view, R.id.huhu_user_feed_back_img4, "field 'huhu_user_feed_back_img4'", ImageView.class);
    viewHuhuUserFeedBackImg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.huhu_img_layout = Utils.findRequiredViewAsType(source, R.id.huhu_img_layout, "field 'huhu_img_layout'", LinearLayout.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // The large image is clickable too, and goes through the same onClick as the thumbnails.
    view = Utils.findRequiredView(source, R.id.feed_back_big_img, "field 'feed_back_big_img' and method 'onClick'");
    target.feed_back_big_img = Utils.castView(view, R.id.feed_back_big_img, "field 'feed_back_big_img'", ImageView.class);
    viewFeedBackBigImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The error text names only the method because header_back is bound for its click alone, with
    // no target field.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared first; a null here means unbind already ran.
    FeedBackListDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views of the unbound layout.
    target.header_title = null;
    target.img_pic = null;
    target.text_name = null;
    target.date = null;
    target.feed_back_content = null;
    target.user_feed_back_img1 = null;
    target.user_feed_back_img2 = null;
    target.user_feed_back_img3 = null;
    target.user_feed_back_img4 = null;
    target.img_layout = null;
    target.huhu_img_pic = null;
    target.huhu_text_name = null;
    target.huhu_date = null;
    target.huhu_feed_back_content = null;
    target.huhu_user_feed_back_img1 = null;
    target.huhu_user_feed_back_img2 = null;
    target.huhu_user_feed_back_img3 = null;
    target.huhu_user_feed_back_img4 = null;
    target.huhu_img_layout = null;
    target.layout_null = null;
    target.feed_back_big_img = null;

    // Removing each listener also drops the anonymous listener's hold on the activity; each field
    // is then nulled so this binding keeps no views.
    viewUserFeedBackImg1.setOnClickListener(null);
    viewUserFeedBackImg1 = null;
    viewUserFeedBackImg2.setOnClickListener(null);
    viewUserFeedBackImg2 = null;
    viewUserFeedBackImg3.setOnClickListener(null);
    viewUserFeedBackImg3 = null;
    viewUserFeedBackImg4.setOnClickListener(null);
    viewUserFeedBackImg4 = null;
    viewHuhuUserFeedBackImg1.setOnClickListener(null);
    viewHuhuUserFeedBackImg1 = null;
    viewHuhuUserFeedBackImg2.setOnClickListener(null);
    viewHuhuUserFeedBackImg2 = null;
    viewHuhuUserFeedBackImg3.setOnClickListener(null);
    viewHuhuUserFeedBackImg3 = null;
    viewHuhuUserFeedBackImg4.setOnClickListener(null);
    viewHuhuUserFeedBackImg4 = null;
    viewFeedBackBigImg.setOnClickListener(null);
    viewFeedBackBigImg = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
