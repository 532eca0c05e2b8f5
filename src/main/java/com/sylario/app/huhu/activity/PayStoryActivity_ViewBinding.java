/*
 * Fills a PayStoryActivity's price, title, payment and VIP views from a view tree and wires five
 * click sources to the same onClick(View). The constructor runs every lookup in the order written.
 * A layout that lacks a listed id, or holds a view of another class, fails at that point and
 * leaves the activity partly bound. The private view fields keep the click sources, including
 * three layout rows that get no activity field, so unbind() can detach their listeners later.
 * unbind() clears all sixteen activity fields and then the five listeners.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds PayStoryActivity's price views and routes clicks from five views to its onClick(View).
 * rl_to_be_vip is only bound; the activity sets its listener itself.
 */
public class PayStoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), which uses it to refuse a second call.
   */
  private PayStoryActivity target;

  private View view2131230941;

  private View view2131232033;

  private View view2131231093;

  private View view2131231225;

  private View view2131231112;

  public PayStoryActivity_ViewBinding(PayStoryActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public PayStoryActivity_ViewBinding(final PayStoryActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both stored and clicked is fetched as a plain View first and then cast, so
    // the same object ends up in both target.header_back and view2131230941.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    view2131230941 = view;
    // DebouncingOnClickListener drops further clicks, on this or any other view using it, until a
    // reset posted to the main thread runs; a fast double tap on the back button reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // The pay button follows the same pattern: cast for the activity's field, kept in
    // view2131232033 for cleanup, and routed to the shared onClick.
    view = Utils.findRequiredView(source, R.id.text_pay_btn, "field 'text_pay_btn' and method 'onClick'");
    target.text_pay_btn = Utils.castView(view, R.id.text_pay_btn, "field 'text_pay_btn'", TextView.class);
    view2131232033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each typed lookup from here also checks the class, so an id that holds some other widget
    // throws instead of being assigned.
    target.text_needcoins = Utils.findRequiredViewAsType(source, R.id.text_needcoins, "field 'text_needcoins'", TextView.class);
    target.text_story_num = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'text_story_num'", TextView.class);
    target.text_huhubi_number = Utils.findRequiredViewAsType(source, R.id.text_huhubi_number, "field 'text_huhubi_number'", TextView.class);
    target.text_pay_money = Utils.findRequiredViewAsType(source, R.id.text_pay_money, "field 'text_pay_money'", TextView.class);
    target.text_vip = Utils.findRequiredViewAsType(source, R.id.text_vip, "field 'text_vip'", TextView.class);
    target.text_vip_discount = Utils.findRequiredViewAsType(source, R.id.text_vip_discount, "field 'text_vip_discount'", TextView.class);
    target.text_coupon = Utils.findRequiredViewAsType(source, R.id.text_coupon, "field 'text_coupon'", TextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
    target.img_alipay_sel = Utils.findRequiredViewAsType(source, R.id.img_alipay_sel, "field 'img_alipay_sel'", ImageView.class);
    target.img_wxpay_sel = Utils.findRequiredViewAsType(source, R.id.img_wxpay_sel, "field 'img_wxpay_sel'", ImageView.class);
    target.rl_vip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rl_vip'", RelativeLayout.class);
    target.rl_to_be_vip = Utils.findRequiredViewAsType(source, R.id.rl_to_be_vip, "field 'rl_to_be_vip'", RelativeLayout.class);
    // layout_alipay, layout_wxpay and layout_coupon get a listener but no activity field; the
    // private field is the only reference this binding keeps to each of them.
    view = Utils.findRequiredView(source, R.id.layout_alipay, "method 'onClick'");
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wxpay, "method 'onClick'");
    view2131231225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onClick'");
    view2131231112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target and clears it before any other step, so a repeated call fails at the check
    // instead of nulling fields on an activity that was already released.
    PayStoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_back = null;
    target.header_title = null;
    target.text_pay_btn = null;
    target.text_needcoins = null;
    target.text_story_num = null;
    target.text_huhubi_number = null;
    target.text_pay_money = null;
    target.text_vip = null;
    target.text_vip_discount = null;
    target.text_coupon = null;
    target.text_title = null;
    target.img_title = null;
    target.img_alipay_sel = null;
    target.img_wxpay_sel = null;
    target.rl_vip = null;
    target.rl_to_be_vip = null;

    // Each listener captures the activity, so it is removed before the reference is dropped;
    // nulling first would lose the only handle to the three layout rows.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131232033.setOnClickListener(null);
    view2131232033 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231225.setOnClickListener(null);
    view2131231225 = null;
    view2131231112.setOnClickListener(null);
    view2131231112 = null;
  }
}
