/*
 * Binds the views of VIPFragment by id from a source view and releases them again. The constructor
 * assigns 17 fields through Butterknife's findRequiredViewAsType, which fails when an id is
 * missing or points to another view type. layout_null, the adapters and the other non-view fields
 * are not bound here, which is why VIPFragment looks layout_null up itself. unbind clears its own
 * target reference before anything else, so it works only once. It then sets every bound field to
 * null so the fragment no longer holds those views.
 */
package com.sylario.app.huhu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class VIPFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, and that null marks the binding as
   * already released.
   */
  private VIPFragment target;

  @UiThread
  public VIPFragment_ViewBinding(VIPFragment target, View source) {
    this.target = target;

    // The description string only feeds the error message raised when the view is missing or of
    // the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rv_home = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rv_home'", RecyclerView.class);
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", RoundedImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.end_date = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'end_date'", TextView.class);
    target.vip_login_text_btn = Utils.findRequiredViewAsType(source, R.id.vip_login_text_btn, "field 'vip_login_text_btn'", TextView.class);
    target.header_text_right = Utils.findRequiredViewAsType(source, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.my_scrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'my_scrollView'", MyScrollView.class);
    target.text_1_yuan = Utils.findRequiredViewAsType(source, R.id.text_1_yuan, "field 'text_1_yuan'", TextView.class);
    target.text_2000 = Utils.findRequiredViewAsType(source, R.id.text_2000, "field 'text_2000'", TextView.class);
    target.img_is_vip = Utils.findRequiredViewAsType(source, R.id.img_is_vip, "field 'img_is_vip'", ImageView.class);
    target.vip_user_info_layout = Utils.findRequiredViewAsType(source, R.id.vip_user_info_layout, "field 'vip_user_info_layout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same 17 fields the constructor set. Of these, VIPFragment re-finds only
    // vip_login_text_btn from rootView when it is null.
    target.refreshLayout = null;
    target.rv_home = null;
    target.img_pic = null;
    target.text_name = null;
    target.end_date = null;
    target.vip_login_text_btn = null;
    target.header_text_right = null;
    target.header_title_big = null;
    target.header_title = null;
    target.header_back = null;
    target.my_scrollView = null;
    target.text_1_yuan = null;
    target.text_2000 = null;
    target.img_is_vip = null;
    target.vip_user_info_layout = null;
    target.recyclerView = null;
    target.text_title = null;
  }
}
