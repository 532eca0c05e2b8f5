/*
 * Fills the activity's view fields from views found by id under a root view, and sends clicks on
 * eight views to the activity's onClick, in the form the Butter Knife library uses. Each
 * findRequired call throws if the id is missing, so the layout must hold every id used here. The
 * click views are kept in private fields so unbind can remove their listeners. unbind also clears
 * every field it set and the target, and a second unbind throws IllegalStateException.
 */
package com.sylario.app.huhu.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.view.GridViewForScrollView;
import com.sylario.app.huhu.view.WordWrapView;
import com.sylario.app.widget.view.CustomeEditText;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import pl.droidsonroids.gif.GifImageView;

public class NewSearchActivity_ViewBinding implements Unbinder {
  private NewSearchActivity target;

  private View imgDeleteClick;
  private View textSearchClick;
  private View llHeaderSearchClick;
  private View vBgGrayClick;
  private View headerBackClick;
  private View textCancelClick;
  private View imgEdtDeleteClick;
  private View layoutTopClick;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window.
   */
  public NewSearchActivity_ViewBinding(NewSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewSearchActivity_ViewBinding(final NewSearchActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it to the given type. The string only names the field in the error
    // thrown when the id is missing.
    target.header_etext_search = Utils.findRequiredViewAsType(source, R.id.header_etext_search, "field 'header_etext_search'", CustomeEditText.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    target.wordWrapView = Utils.findRequiredViewAsType(source, R.id.wordWrapView, "field 'wordWrapView'", WordWrapView.class);
    target.wordWrapView2 = Utils.findRequiredViewAsType(source, R.id.wordWrapView2, "field 'wordWrapView2'", WordWrapView.class);
    target.gv_hot_gridView = Utils.findRequiredViewAsType(source, R.id.gv_hot_gridView, "field 'gv_hot_gridView'", GridViewForScrollView.class);
    // For a view that is both a field and a click target, it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'img_delete' and method 'onClick'");
    target.img_delete = Utils.castView(view, R.id.img_delete, "field 'img_delete'", ImageView.class);
    imgDeleteClick = view;
    // Butter Knife's debouncing listener drops repeated clicks that arrive within the same frame
    // before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.my_scrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollView, "field 'my_scrollView'", MyScrollView.class);
    target.rl_search_result = Utils.findRequiredViewAsType(source, R.id.rl_search_result, "field 'rl_search_result'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.text_search, "field 'text_search' and method 'onClick'");
    target.text_search = Utils.castView(view, R.id.text_search, "field 'text_search'", TextView.class);
    textSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header_big = Utils.findRequiredViewAsType(source, R.id.header_big, "field 'header_big'", RelativeLayout.class);
    // The activity's onClick has no case for this id, so clicks here reach its default branch and
    // do nothing.
    view = Utils.findRequiredView(source, R.id.ll_header_search, "field 'll_header_search' and method 'onClick'");
    target.ll_header_search = Utils.castView(view, R.id.ll_header_search, "field 'll_header_search'", LinearLayout.class);
    llHeaderSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_bg_gray, "field 'v_bg_gray' and method 'onClick'");
    // Kept as a plain View, so no cast is needed.
    target.v_bg_gray = view;
    vBgGrayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_search_history = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'll_search_history'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    target.img_search_result_toast = Utils.findRequiredViewAsType(source, R.id.img_search_result_toast, "field 'img_search_result_toast'", GifImageView.class);
    // This view and the next three are bound for clicks only and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
    textCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edt_delete, "method 'onClick'");
    imgEdtDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_top, like ll_header_search, has no case in onClick, so its clicks do nothing.
    view = Utils.findRequiredView(source, R.id.layout_top, "method 'onClick'");
    layoutTopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewSearchActivity target = this.target;
    // A missing target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a partly cleared binding can't be unbound twice.
    this.target = null;

    target.header_etext_search = null;
    target.header_title = null;
    target.header_title_big = null;
    target.layout_null = null;
    target.wordWrapView = null;
    target.wordWrapView2 = null;
    target.gv_hot_gridView = null;
    target.img_delete = null;
    target.my_scrollView = null;
    target.rl_search_result = null;
    target.text_search = null;
    target.header_big = null;
    target.ll_header_search = null;
    target.v_bg_gray = null;
    target.ll_search_history = null;
    target.viewPager = null;
    target.tab = null;
    target.img_search_result_toast = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    imgDeleteClick.setOnClickListener(null);
    imgDeleteClick = null;
    textSearchClick.setOnClickListener(null);
    textSearchClick = null;
    llHeaderSearchClick.setOnClickListener(null);
    llHeaderSearchClick = null;
    vBgGrayClick.setOnClickListener(null);
    vBgGrayClick = null;
    headerBackClick.setOnClickListener(null);
    headerBackClick = null;
    textCancelClick.setOnClickListener(null);
    textCancelClick = null;
    imgEdtDeleteClick.setOnClickListener(null);
    imgEdtDeleteClick = null;
    layoutTopClick.setOnClickListener(null);
    layoutTopClick = null;
  }
}
