/*
 * Binds a PersonDetailActivity's name editor, title, sex and birthday texts, rows and avatar image
 * from a view tree, then points five views at its onClick(View). Only rl_sex is both an activity
 * field and a click source. header_back, rl_header_pic, rl_birthday and text_btn_ok are kept only
 * in private fields so their listeners can be removed. unbind() undoes this once: first seven
 * fields, then five listeners.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.CustomeEditText;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

/**
 * Binds PersonDetailActivity's profile views and routes clicks from five views to its
 * onClick(View).
 */
public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null value here is what makes a repeated unbind() throw.
   */
  private PersonDetailActivity target;

  private View view2131231556;

  private View view2131230941;

  private View view2131231467;

  private View view2131231387;

  private View view2131231676;

  public PersonDetailActivity_ViewBinding(PersonDetailActivity target) {
    // The search starts at the window's decor view, so it needs the layout to be in place before
    // construction.
    this(target, target.getWindow().getDecorView());
  }

  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // The layout must hold a CustomeEditText, or a subclass of it, under etext_name; any other
    // class makes the typed lookup throw.
    target.etext_name = Utils.findRequiredViewAsType(source, R.id.etext_name, "field 'etext_name'", CustomeEditText.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.text_sex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'text_sex'", TextView.class);
    target.text_birthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'text_birthday'", TextView.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    // rl_sex is fetched once, cast for the activity's field and kept in view2131231556, so the
    // same view is both displayed data and a click source.
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rl_sex' and method 'onClick'");
    target.rl_sex = Utils.castView(view, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    view2131231556 = view;
    // Debounced: a second tap on this or any other debounced view is ignored until the posted
    // reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // img_pic is checked against RoundedImageView, so a plain ImageView under that id fails the
    // lookup.
    target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", RoundedImageView.class);
    // The back button is a click source only here; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_header_pic, "method 'onClick'");
    view2131231467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onClick'");
    view2131231387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_btn_ok, "method 'onClick'");
    view2131231676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    // Clears target before anything else, so a second call throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etext_name = null;
    target.header_title_big = null;
    target.text_sex = null;
    target.text_birthday = null;
    target.rl_name = null;
    target.rl_sex = null;
    target.img_pic = null;

    // Listeners are taken off while the private fields still hold the views; four of these views
    // can be reached only through these fields.
    view2131231556.setOnClickListener(null);
    view2131231556 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131231467.setOnClickListener(null);
    view2131231467 = null;
    view2131231387.setOnClickListener(null);
    view2131231387 = null;
    view2131231676.setOnClickListener(null);
    view2131231676 = null;
  }
}
