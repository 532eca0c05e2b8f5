/*
 * Wires a profile fragment to its layout. The constructor looks up fifteen views into the
 * fragment's fields and attaches a debouncing click listener to nine more views, each of which
 * forwards to the fragment's single onClick method. Each view that gets a listener is also kept in
 * a private field so that unbind can detach the listener later. The constructor must run on an
 * inflated view that contains every listed id. Unbind may run only once, and afterwards the
 * fragment's view fields are null.
 */
package com.sylario.app.huhu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.view.GridViewForScrollView;

public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  /**
   * Each of the nine view fields below holds a view that got a click listener, and is kept only so
   * unbind can reach it and clear that listener.
   */
  private View view2131231271;

  private View view2131230867;

  private View view2131230869;

  private View view2131230868;

  private View view2131230870;

  private View view2131231505;

  private View view2131231487;

  private View view2131231517;

  private View view2131231513;

  /**
   * target is final because the anonymous listeners capture it. A missing id or a wrong view type
   * makes the lookup fail with an exception that names the quoted field or method.
   */
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    // One local is reused for every clickable view, and it is copied into its own field before its
    // listener is set.
    View view;
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.vip_icon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vip_icon'", ImageView.class);
    target.text_birthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'text_birthday'", TextView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", SimpleDraweeView.class);
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurImageView, "field 'blurImageView'", ImageView.class);
    target.overScrollDecor = Utils.findRequiredViewAsType(source, R.id.overScrollDecor, "field 'overScrollDecor'", MyScrollView.class);
    target.text_version = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'text_version'", TextView.class);
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.img_sd = Utils.findRequiredViewAsType(source, R.id.img_sd, "field 'img_sd'", ImageView.class);
    target.my_gridView = Utils.findRequiredViewAsType(source, R.id.my_gridView, "field 'my_gridView'", GridViewForScrollView.class);
    target.img_zero_pay = Utils.findRequiredViewAsType(source, R.id.img_zero_pay, "field 'img_zero_pay'", ImageView.class);
    target.text_set_red_dot = Utils.findRequiredViewAsType(source, R.id.text_set_red_dot, "field 'text_set_red_dot'", TextView.class);
    // A lookup described as 'method' needs only a plain View, because the view is used just for
    // its click listener and is not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.layout_pic, "method 'onClick'");
    view2131231271 = view;
    // The debouncing listener drops rapid repeat clicks, and doClick hands the tapped view to
    // onClick. So onClick must tell the nine sources apart, for example by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dtext_diary, "method 'onClick'");
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dtext_listen, "method 'onClick'");
    view2131230869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dtext_down, "method 'onClick'");
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dtext_pay, "method 'onClick'");
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_morning_call, "method 'onClick'");
    view2131231505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onClick'");
    view2131231487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set, "method 'onClick'");
    view2131231517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This is the last of nine click targets. A new one needs a matching field here and matching
    // clearing lines in unbind.
    view = Utils.findRequiredView(source, R.id.rl_record_btn, "method 'onClick'");
    view2131231513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonFragment target = this.target;
    // Throws on a second call, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected even while the fragment object
    // stays alive.
    target.img_pic = null;
    target.text_name = null;
    target.vip_icon = null;
    target.text_birthday = null;
    target.img_share = null;
    target.blurImageView = null;
    target.overScrollDecor = null;
    target.text_version = null;
    target.header_back = null;
    target.header_title = null;
    target.header_title_big = null;
    target.img_sd = null;
    target.my_gridView = null;
    target.img_zero_pay = null;
    target.text_set_red_dot = null;

    // Removing each listener drops the anonymous object that still holds the captured target, and
    // then the stored view reference is released.
    view2131231271.setOnClickListener(null);
    view2131231271 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230869.setOnClickListener(null);
    view2131230869 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131231505.setOnClickListener(null);
    view2131231505 = null;
    view2131231487.setOnClickListener(null);
    view2131231487 = null;
    view2131231517.setOnClickListener(null);
    view2131231517 = null;
    view2131231513.setOnClickListener(null);
    view2131231513 = null;
  }
}
