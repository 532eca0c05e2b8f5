/*
 * Binds the three list views of MyPayFrgment3 from a root view by resource id and releases them
 * again in unbind. The constructor must run before the fragment's initView touches these fields,
 * and unbind can succeed only once.
 */
package com.sylario.app.huhu.activity.gift;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class MyGiftCardActivity$MyPayFrgment3_ViewBinding implements Unbinder {
  private MyGiftCardActivity.MyPayFrgment3 target;

  public MyGiftCardActivity$MyPayFrgment3_ViewBinding(MyGiftCardActivity.MyPayFrgment3 target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyGiftCardActivity.MyPayFrgment3 target = this.target;
    // A second unbind finds target already null and throws, so the fragment's view fields are
    // cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.layout_null = null;
  }
}
