/*
 * Connects NewStoryActivity's view fields to the views found in a source view and routes taps on
 * eight of them to the activity's single onClick. The constructor looks up each id, assigns the
 * matching target field, and keeps its own reference to every clickable view. unbind reverses this
 * once: it nulls every target field, removes each stored listener and drops its references; a
 * second call throws.
 */
package com.sylario.app.huhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.view.WeRecycleView;

import pl.droidsonroids.gif.GifImageView;

public class NewStoryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Setting it to null there is what marks the bindings as
   * cleared.
   */
  private NewStoryActivity target;

  /**
   * These eight fields each hold one clickable view, kept only so unbind can remove its listener.
   */
  private View view2131230896;

  private View view2131231042;

  private View view2131231131;

  private View view2131230886;

  private View view2131231156;

  private View view2131231163;

  private View view2131230911;

  private View view2131231055;

  /**
   * Uses the activity's decor view as the source, so every lookup needs the activity's content
   * view to be in place already.
   */
  @UiThread
  public NewStoryActivity_ViewBinding(NewStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewStoryActivity_ViewBinding(final NewStoryActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view.
    View view;
    // Looks up the view by id and casts it to the given class. A missing view or a wrong type
    // fails with the quoted description in the error.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    // Keeps the view so unbind can detach the listener set on the next line.
    view2131230896 = view;
    // The listener forwards the tapped view to target.onClick, so the activity tells the sources
    // apart by view id. The debouncing base class drops a repeat tap that arrives before the first
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_share, "field 'img_share' and method 'onClick'");
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    view2131231042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_new_story_img_bottom = Utils.findRequiredViewAsType(source, R.id.rl_new_story_img_bottom, "field 'rl_new_story_img_bottom'", RelativeLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.layout_istry_play = Utils.findRequiredViewAsType(source, R.id.layout_istry_play, "field 'layout_istry_play'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_pay, "field 'layout_pay' and method 'onClick'");
    target.layout_pay = Utils.castView(view, R.id.layout_pay, "field 'layout_pay'", LinearLayout.class);
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_pay = Utils.findRequiredViewAsType(source, R.id.text_pay, "field 'text_pay'", TextView.class);
    target.layout_discount_pay = Utils.findRequiredViewAsType(source, R.id.layout_discount_pay, "field 'layout_discount_pay'", RelativeLayout.class);
    target.text_discount = Utils.findRequiredViewAsType(source, R.id.text_discount, "field 'text_discount'", TextView.class);
    target.text_needcoins = Utils.findRequiredViewAsType(source, R.id.text_needcoins, "field 'text_needcoins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.give_story_gift, "field 'give_story_gift' and method 'onClick'");
    // Bound as a GifImageView, so the layout view must be that type or the cast fails.
    target.give_story_gift = Utils.castView(view, R.id.give_story_gift, "field 'give_story_gift'", GifImageView.class);
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_vip_free = Utils.findRequiredViewAsType(source, R.id.ll_vip_free, "field 'll_vip_free'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_need_share, "field 'll_need_share' and method 'onClick'");
    target.ll_need_share = Utils.castView(view, R.id.ll_need_share, "field 'll_need_share'", LinearLayout.class);
    view2131231156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_spell_order, "field 'll_spell_order' and method 'onClick'");
    target.ll_spell_order = Utils.castView(view, R.id.ll_spell_order, "field 'll_spell_order'", LinearLayout.class);
    view2131231163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_spell_1 = Utils.findRequiredViewAsType(source, R.id.text_spell_1, "field 'text_spell_1'", TextView.class);
    target.text_spell_2 = Utils.findRequiredViewAsType(source, R.id.text_spell_2, "field 'text_spell_2'", TextView.class);
    target.rl_play_music = Utils.findRequiredViewAsType(source, R.id.rl_play_music, "field 'rl_play_music'", RelativeLayout.class);
    target.img_common_title = Utils.findRequiredViewAsType(source, R.id.img_common_title, "field 'img_common_title'", ImageView.class);
    target.text_common_title = Utils.findRequiredViewAsType(source, R.id.text_common_title, "field 'text_common_title'", TextView.class);
    target.text_common_from_cate = Utils.findRequiredViewAsType(source, R.id.text_common_from_cate, "field 'text_common_from_cate'", TextView.class);
    target.img_common_play = Utils.findRequiredViewAsType(source, R.id.img_common_play, "field 'img_common_play'", ImageView.class);
    // The field name differs from the id it is bound to: mRecycleView comes from R.id.recycle.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", WeRecycleView.class);
    // This view and the next are bound only for clicks, with no target field, so unbind just
    // removes their listeners.
    view = Utils.findRequiredView(source, R.id.header_transparent_back, "method 'onClick'");
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_transparent_share, "method 'onClick'");
    view2131231055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once; the activity's view fields are null afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewStoryActivity target = this.target;
    // The null target means an earlier unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target reference first, so a second unbind is stopped by the check above.
    this.target = null;

    target.header = null;
    target.header_back = null;
    target.header_title = null;
    target.img_share = null;
    target.rl_new_story_img_bottom = null;
    target.layout_bottom = null;
    target.layout_istry_play = null;
    target.layout_pay = null;
    target.text_pay = null;
    target.layout_discount_pay = null;
    target.text_discount = null;
    target.text_needcoins = null;
    target.give_story_gift = null;
    target.ll_vip_free = null;
    target.ll_need_share = null;
    target.ll_spell_order = null;
    target.text_spell_1 = null;
    target.text_spell_2 = null;
    target.rl_play_music = null;
    target.img_common_title = null;
    target.text_common_title = null;
    target.text_common_from_cate = null;
    target.img_common_play = null;
    target.mRecycleView = null;

    // Removing each listener drops the closure that captures the activity, and nulling the field
    // releases the view itself.
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131231156.setOnClickListener(null);
    view2131231156 = null;
    view2131231163.setOnClickListener(null);
    view2131231163 = null;
    view2131230911.setOnClickListener(null);
    view2131230911 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
  }
}
