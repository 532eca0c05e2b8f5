/*
 * Binds a sex-and-age screen's views to fields of a SexAndAgeActivity and routes clicks on four of
 * them to its onClick. The constructor looks up each required view, casts it to the field's type
 * and stores it on the activity. For the four clickable views it also attaches a debouncing
 * listener and keeps the view in a field of this class. unbind is the matching teardown: it nulls
 * the activity's fields and detaches those listeners, and it may run only once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class SexAndAgeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and a null value is how a
   * second unbind call is detected.
   */
  private SexAndAgeActivity target;

  /**
   * These four views are kept only so unbind can remove the click listeners that the constructor
   * attached.
   */
  private View headerTextRightView;
  private View imgBoyView;
  private View imgGirlView;
  private View textBirthdayView;

  /**
   * Uses the activity's decor view as the search root, so the content view must already be set, or
   * every required lookup fails.
   */
  public SexAndAgeActivity_ViewBinding(SexAndAgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SexAndAgeActivity_ViewBinding(final SexAndAgeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method it was needed for, for the error message.
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
    // castView checks that the found view really is a TextView before assigning it, failing with
    // the field description if not.
    target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    headerTextRightView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap reaches onClick once; every bound view shares the same onClick,
    // which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_boy, "field 'img_boy' and method 'onClick'");
    target.img_boy = Utils.castView(view, R.id.img_boy, "field 'img_boy'", ImageView.class);
    imgBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a field only, with no listener, so nothing about it needs to be kept for unbind.
    target.img_boy_icon = Utils.findRequiredViewAsType(source, R.id.img_boy_icon, "field 'img_boy_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_girl, "field 'img_girl' and method 'onClick'");
    target.img_girl = Utils.castView(view, R.id.img_girl, "field 'img_girl'", ImageView.class);
    imgGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_girl_icon = Utils.findRequiredViewAsType(source, R.id.img_girl_icon, "field 'img_girl_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_birthday, "field 'text_birthday' and method 'onClick'");
    target.text_birthday = Utils.castView(view, R.id.text_birthday, "field 'text_birthday'", TextView.class);
    textBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_btn_complete = Utils.findRequiredViewAsType(source, R.id.text_btn_complete, "field 'text_btn_complete'", TextView.class);
    target.header_back = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'header_back'", ImageView.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
  }

  @Override
  public void unbind() {
    SexAndAgeActivity target = this.target;
    // Reading target into a local and then nulling the field makes any later call take this throw
    // path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_text_right = null;
    target.img_boy = null;
    target.img_boy_icon = null;
    target.img_girl = null;
    target.img_girl_icon = null;
    target.text_birthday = null;
    target.text_btn_complete = null;
    target.header_back = null;
    target.header_title_big = null;

    // The anonymous listeners capture the activity, so detaching them stops these views from
    // keeping the activity reachable after unbind.
    headerTextRightView.setOnClickListener(null);
    headerTextRightView = null;
    imgBoyView.setOnClickListener(null);
    imgBoyView = null;
    imgGirlView.setOnClickListener(null);
    imgGirlView = null;
    textBirthdayView.setOnClickListener(null);
    textBirthdayView = null;
  }
}
