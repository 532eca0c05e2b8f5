/*
 * Binds the red-packet screen's views to fields of the given activity and routes clicks on five of
 * them to the activity's single onClick method, then undoes both in unbind. The constructor looks
 * up each id under one root view, requires it to exist, casts it to the field's type and stores
 * it; clickable views are also kept in this object's own fields so unbind can detach their
 * listeners later. Construct once after the activity's layout is in place, and call unbind at most
 * once.
 */
package com.sylario.app.huhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import pl.droidsonroids.gif.GifImageView;

public class RedPacketActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private RedPacketActivity target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners; for
   * header_back this is the only reference, since the activity has no field for it.
   */
  private View view2131231364;

  private View view2131231366;

  private View view2131231360;

  private View view2131231367;

  private View view2131230904;

  @UiThread
  public RedPacketActivity_ViewBinding(RedPacketActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole window; the
    // activity's content view must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketActivity_ViewBinding(final RedPacketActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step; the quoted text only describes the binding in the error
    // raised when the view is absent or of the wrong type.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // A view that is both a field and a click source is fetched once as a plain View, then cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.red_packet_rule, "field 'red_packet_rule' and method 'onClick'");
    target.red_packet_rule = Utils.castView(view, R.id.red_packet_rule, "field 'red_packet_rule'", TextView.class);
    view2131231364 = view;
    // The debouncing listener drops rapid repeat clicks, and every click source calls the same
    // onClick, so the activity must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.red_packet_label = Utils.findRequiredViewAsType(source, R.id.red_packet_label, "field 'red_packet_label'", TextView.class);
    target.rv_red_packet = Utils.findRequiredViewAsType(source, R.id.rv_red_packet, "field 'rv_red_packet'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.red_packet_send, "field 'red_packet_send' and method 'onClick'");
    target.red_packet_send = Utils.castView(view, R.id.red_packet_send, "field 'red_packet_send'", RoundedImageView.class);
    view2131231366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_packet_record, "field 'red_packet_record' and method 'onClick'");
    target.red_packet_record = Utils.castView(view, R.id.red_packet_record, "field 'red_packet_record'", TextView.class);
    view2131231360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.red_packet_record_play = Utils.findRequiredViewAsType(source, R.id.red_packet_record_play, "field 'red_packet_record_play'", TextView.class);
    target.red_packet_record_play_layout = Utils.findRequiredViewAsType(source, R.id.red_packet_record_play_layout, "field 'red_packet_record_play_layout'", FrameLayout.class);
    target.red_packet_gif_player = Utils.findRequiredViewAsType(source, R.id.red_packet_gif_player, "field 'red_packet_gif_player'", GifImageView.class);
    target.red_packet_gif_img = Utils.findRequiredViewAsType(source, R.id.red_packet_gif_img, "field 'red_packet_gif_img'", ImageView.class);
    target.red_packet_record_again = Utils.findRequiredViewAsType(source, R.id.red_packet_record_again, "field 'red_packet_record_again'", TextView.class);
    target.red_packet_money = Utils.findRequiredViewAsType(source, R.id.red_packet_money, "field 'red_packet_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.red_packet_take_cash, "field 'red_packet_take_cash' and method 'onClick'");
    target.red_packet_take_cash = Utils.castView(view, R.id.red_packet_take_cash, "field 'red_packet_take_cash'", TextView.class);
    view2131231367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // header_back is bound only for its click, so nothing is assigned to the activity here.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.header_title = null;
    target.red_packet_rule = null;
    target.red_packet_label = null;
    target.rv_red_packet = null;
    target.red_packet_send = null;
    target.red_packet_record = null;
    target.red_packet_record_play = null;
    target.red_packet_record_play_layout = null;
    target.red_packet_gif_player = null;
    target.red_packet_gif_img = null;
    target.red_packet_record_again = null;
    target.red_packet_money = null;
    target.red_packet_take_cash = null;

    // Each listener captures target, so detaching them removes the views' path back to the
    // activity.
    view2131231364.setOnClickListener(null);
    view2131231364 = null;
    view2131231366.setOnClickListener(null);
    view2131231366 = null;
    view2131231360.setOnClickListener(null);
    view2131231360 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
  }
}
