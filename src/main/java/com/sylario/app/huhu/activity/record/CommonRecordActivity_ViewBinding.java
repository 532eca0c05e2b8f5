/*
 * Connects CommonRecordActivity's fields to the views of its layout and routes clicks on nine of
 * those views to the activity's single onClick. The constructor looks up each view by id in the
 * source view, casts it to the field's type and stores it in the target. For clickable views it
 * also keeps the view in a private field, so unbind can detach the listener later. unbind may run
 * at most once, after which the target's bound fields are null.
 */
package com.sylario.app.huhu.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

import pl.droidsonroids.gif.GifImageView;

public class CommonRecordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private CommonRecordActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove them. header_back has no
   * field on the target and is reachable only through headerBackClickTarget.
   */
  private View headerTextRightClickTarget;
  private View textAddContentClickTarget;
  private View textRecordStatusClickTarget;
  private View imgRecordBtnClickTarget;
  private View imgRecordAgainBtnClickTarget;
  private View imgRecordFinishBtnClickTarget;
  private View gifRecordBtnClickTarget;
  private View ivWindowClickTarget;
  private View headerBackClickTarget;

  /**
   * This form searches the whole window from the decor view, so setContentView must already have
   * run or the required lookups fail.
   */
  public CommonRecordActivity_ViewBinding(CommonRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonRecordActivity_ViewBinding(final CommonRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method from this
    // description, when the id is absent from source, so every id here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
    target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    headerTextRightClickTarget = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the shared onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_add_content, "field 'textAddContent' and method 'onClick'");
    target.textAddContent = Utils.castView(view, R.id.text_add_content, "field 'textAddContent'", TextView.class);
    textAddContentClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are fetched and cast in one step and get no listener.
    target.imgRecordTextArrow = Utils.findRequiredViewAsType(source, R.id.img_record_text_arrow, "field 'imgRecordTextArrow'", ImageView.class);
    target.textRecordContent = Utils.findRequiredViewAsType(source, R.id.text_record_content, "field 'textRecordContent'", TextView.class);
    target.sv_text = Utils.findRequiredViewAsType(source, R.id.sv_text, "field 'sv_text'", ScrollView.class);
    target.textRecordTime = Utils.findRequiredViewAsType(source, R.id.text_record_time, "field 'textRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_record_status, "field 'textRecordStatus' and method 'onClick'");
    target.textRecordStatus = Utils.castView(view, R.id.text_record_status, "field 'textRecordStatus'", TextView.class);
    textRecordStatusClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_record_btn, "field 'imgRecordBtn' and method 'onClick'");
    target.imgRecordBtn = Utils.castView(view, R.id.img_record_btn, "field 'imgRecordBtn'", ImageView.class);
    imgRecordBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textRecord = Utils.findRequiredViewAsType(source, R.id.text_record, "field 'textRecord'", TextView.class);
    target.textRecordAgain = Utils.findRequiredViewAsType(source, R.id.text_record_again, "field 'textRecordAgain'", TextView.class);
    target.textRecordFinish = Utils.findRequiredViewAsType(source, R.id.text_record_finish, "field 'textRecordFinish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_record_again_btn, "field 'imgRecordAgainBtn' and method 'onClick'");
    target.imgRecordAgainBtn = Utils.castView(view, R.id.img_record_again_btn, "field 'imgRecordAgainBtn'", ImageView.class);
    imgRecordAgainBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_record_finish_btn, "field 'imgRecordFinishBtn' and method 'onClick'");
    target.imgRecordFinishBtn = Utils.castView(view, R.id.img_record_finish_btn, "field 'imgRecordFinishBtn'", ImageView.class);
    imgRecordFinishBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gif_record_btn, "field 'gifRecordBtn' and method 'onClick'");
    target.gifRecordBtn = Utils.castView(view, R.id.gif_record_btn, "field 'gifRecordBtn'", GifImageView.class);
    gifRecordBtnClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_window, "field 'iv_window' and method 'onClick'");
    target.iv_window = Utils.castView(view, R.id.iv_window, "field 'iv_window'", ImageView.class);
    ivWindowClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_accompany = Utils.findRequiredViewAsType(source, R.id.rl_accompany, "field 'rl_accompany'", RelativeLayout.class);
    // The back arrow is click-only: the lookup is still required, but no target field is assigned.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonRecordActivity target = this.target;
    // A second unbind throws instead of dereferencing references already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields lets the views be released even while the activity object is
    // still referenced.
    target.header_text_right = null;
    target.textAddContent = null;
    target.imgRecordTextArrow = null;
    target.textRecordContent = null;
    target.sv_text = null;
    target.textRecordTime = null;
    target.textRecordStatus = null;
    target.imgRecordBtn = null;
    target.textRecord = null;
    target.textRecordAgain = null;
    target.textRecordFinish = null;
    target.imgRecordAgainBtn = null;
    target.imgRecordFinishBtn = null;
    target.gifRecordBtn = null;
    target.recyclerView = null;
    target.iv_window = null;
    target.rl_accompany = null;

    // Removing each listener drops the anonymous listener's reference to target, and then the
    // stored view reference is cleared as well.
    headerTextRightClickTarget.setOnClickListener(null);
    headerTextRightClickTarget = null;
    textAddContentClickTarget.setOnClickListener(null);
    textAddContentClickTarget = null;
    textRecordStatusClickTarget.setOnClickListener(null);
    textRecordStatusClickTarget = null;
    imgRecordBtnClickTarget.setOnClickListener(null);
    imgRecordBtnClickTarget = null;
    imgRecordAgainBtnClickTarget.setOnClickListener(null);
    imgRecordAgainBtnClickTarget = null;
    imgRecordFinishBtnClickTarget.setOnClickListener(null);
    imgRecordFinishBtnClickTarget = null;
    gifRecordBtnClickTarget.setOnClickListener(null);
    gifRecordBtnClickTarget = null;
    ivWindowClickTarget.setOnClickListener(null);
    ivWindowClickTarget = null;
    headerBackClickTarget.setOnClickListener(null);
    headerBackClickTarget = null;
  }
}
