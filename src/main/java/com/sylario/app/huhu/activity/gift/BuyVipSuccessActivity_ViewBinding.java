/*
 * Connects the gift purchase screen's fields to its layout views and routes clicks on four views
 * to BuyVipSuccessActivity.onClick, then undoes all of it on unbind. The constructor looks up each
 * required view in the given root and fails with the quoted description if a view is missing or of
 * the wrong type. It keeps the clickable views so unbind can remove their listeners.
 */
package com.sylario.app.huhu.activity.gift;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class BuyVipSuccessActivity_ViewBinding implements Unbinder {
  private BuyVipSuccessActivity target;

  private View viewTextLabelMyCard;

  private View viewHeaderBack;

  private View viewTextRefreshBtn;

  private View viewSendGift;

  /**
   * Uses the window's decor view as the root, so it must run after the activity has set its
   * content view.
   */
  public BuyVipSuccessActivity_ViewBinding(BuyVipSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyVipSuccessActivity_ViewBinding(final BuyVipSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.text_card_number = Utils.findRequiredViewAsType(source, R.id.text_card_number, "field 'text_card_number'", TextView.class);
    target.text_card_title = Utils.findRequiredViewAsType(source, R.id.text_card_title, "field 'text_card_title'", TextView.class);
    target.text_card_content = Utils.findRequiredViewAsType(source, R.id.text_card_content, "field 'text_card_content'", TextView.class);
    target.text_card_from = Utils.findRequiredViewAsType(source, R.id.text_card_from, "field 'text_card_from'", TextView.class);
    target.text_card_listen = Utils.findRequiredViewAsType(source, R.id.text_card_listen, "field 'text_card_listen'", TextView.class);
    // text_label_my_card is both a field and a click target, so the view is found once, cast for
    // the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.text_label_my_card, "field 'text_label_my_card' and method 'onClick'");
    target.text_label_my_card = Utils.castView(view, R.id.text_label_my_card, "field 'text_label_my_card'", TextView.class);
    viewTextLabelMyCard = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding the click to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_send_gift_date = Utils.findRequiredViewAsType(source, R.id.text_send_gift_date, "field 'text_send_gift_date'", TextView.class);
    target.text_my_card_total_num = Utils.findRequiredViewAsType(source, R.id.text_my_card_total_num, "field 'text_my_card_total_num'", TextView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // header_back, text_refresh_btn and ll_send_gift have no field; only the listener and a
    // reference for unbind are kept.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_refresh_btn, "method 'onClick'");
    viewTextRefreshBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_gift, "method 'onClick'");
    viewSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BuyVipSuccessActivity target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.text_card_number = null;
    target.text_card_title = null;
    target.text_card_content = null;
    target.text_card_from = null;
    target.text_card_listen = null;
    target.text_label_my_card = null;
    target.text_send_gift_date = null;
    target.text_my_card_total_num = null;
    target.layout_null = null;

    // Listeners are removed from the stored views so clicks no longer reach the activity's
    // onClick.
    viewTextLabelMyCard.setOnClickListener(null);
    viewTextLabelMyCard = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewTextRefreshBtn.setOnClickListener(null);
    viewTextRefreshBtn = null;
    viewSendGift.setOnClickListener(null);
    viewSendGift = null;
  }
}
