/*
 * Binds the title and seventeen TextViews of a PlayMusicSetTimeActivity: seven time_ entries and
 * ten collection_ entries. A click on any of the seventeen goes to the activity's OnClick(View),
 * with a capital O, which each listener names directly. Every clickable view is both an activity
 * field and a private view field, so unbind() can null the field and still reach the view to
 * remove its listener. Lookups run in order, so the first missing or non-TextView id aborts
 * construction. unbind() works once and clears eighteen fields and seventeen listeners.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

/**
 * Binds PlayMusicSetTimeActivity's time buttons and routes their clicks to its OnClick(View).
 */
public class PlayMusicSetTimeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null here is what makes a repeated unbind() throw.
   */
  private PlayMusicSetTimeActivity target;

  /**
   * Seventeen private view fields follow, in the order the lookups run, and unbind() releases them
   * in that same order.
   */
  private View view2131232232;

  private View view2131232192;

  private View view2131232272;

  private View view2131232312;

  private View view2131232351;

  private View view2131232391;

  private View view2131232153;

  private View view2131230733;

  private View view2131230760;

  private View view2131230773;

  private View view2131230786;

  private View view2131230800;

  private View view2131230813;

  private View view2131230826;

  private View view2131230840;

  private View view2131230853;

  private View view2131230746;

  public PlayMusicSetTimeActivity_ViewBinding(PlayMusicSetTimeActivity target) {
    // Searches the window's decor view, so the activity's layout must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  public PlayMusicSetTimeActivity_ViewBinding(final PlayMusicSetTimeActivity target, View source) {
    this.target = target;

    View view;
    // The title is stored only, with no listener.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    // time_20 is looked up before time_10; the order affects only which missing id is reported
    // first.
    view = Utils.findRequiredView(source, R.id.time_20, "field 'time_20' and method 'OnClick'");
    target.time_20 = Utils.castView(view, R.id.time_20, "field 'time_20'", TextView.class);
    view2131232232 = view;
    // Picking time_10 and then collection_1 before the posted reset runs reaches OnClick once,
    // because the debounce flag is shared by all DebouncingOnClickListener instances.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed as p0; it is the only data OnClick receives about which of
        // the seventeen entries was tapped.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_10, "field 'time_10' and method 'OnClick'");
    target.time_10 = Utils.castView(view, R.id.time_10, "field 'time_10'", TextView.class);
    view2131232192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_30, "field 'time_30' and method 'OnClick'");
    target.time_30 = Utils.castView(view, R.id.time_30, "field 'time_30'", TextView.class);
    view2131232272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_40, "field 'time_40' and method 'OnClick'");
    target.time_40 = Utils.castView(view, R.id.time_40, "field 'time_40'", TextView.class);
    view2131232312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_50, "field 'time_50' and method 'OnClick'");
    target.time_50 = Utils.castView(view, R.id.time_50, "field 'time_50'", TextView.class);
    view2131232351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_60, "field 'time_60' and method 'OnClick'");
    target.time_60 = Utils.castView(view, R.id.time_60, "field 'time_60'", TextView.class);
    view2131232391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // time_0 is the last of the seven time_ entries and gets the same TextView check and listener.
    view = Utils.findRequiredView(source, R.id.time_0, "field 'time_0' and method 'OnClick'");
    target.time_0 = Utils.castView(view, R.id.time_0, "field 'time_0'", TextView.class);
    view2131232153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // collection_1 to collection_10 repeat the pattern: plain lookup, TextView cast into the
    // activity's field, private copy, then a debounced listener.
    view = Utils.findRequiredView(source, R.id.collection_1, "field 'collection_1' and method 'OnClick'");
    target.collection_1 = Utils.castView(view, R.id.collection_1, "field 'collection_1'", TextView.class);
    view2131230733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_2, "field 'collection_2' and method 'OnClick'");
    target.collection_2 = Utils.castView(view, R.id.collection_2, "field 'collection_2'", TextView.class);
    view2131230760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_3, "field 'collection_3' and method 'OnClick'");
    target.collection_3 = Utils.castView(view, R.id.collection_3, "field 'collection_3'", TextView.class);
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_4, "field 'collection_4' and method 'OnClick'");
    target.collection_4 = Utils.castView(view, R.id.collection_4, "field 'collection_4'", TextView.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_5, "field 'collection_5' and method 'OnClick'");
    target.collection_5 = Utils.castView(view, R.id.collection_5, "field 'collection_5'", TextView.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_6, "field 'collection_6' and method 'OnClick'");
    target.collection_6 = Utils.castView(view, R.id.collection_6, "field 'collection_6'", TextView.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_7, "field 'collection_7' and method 'OnClick'");
    target.collection_7 = Utils.castView(view, R.id.collection_7, "field 'collection_7'", TextView.class);
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_8, "field 'collection_8' and method 'OnClick'");
    target.collection_8 = Utils.castView(view, R.id.collection_8, "field 'collection_8'", TextView.class);
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_9, "field 'collection_9' and method 'OnClick'");
    target.collection_9 = Utils.castView(view, R.id.collection_9, "field 'collection_9'", TextView.class);
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The final lookup; if collection_10 is absent, sixteen listeners are already attached when
    // the constructor throws.
    view = Utils.findRequiredView(source, R.id.collection_10, "field 'collection_10' and method 'OnClick'");
    target.collection_10 = Utils.castView(view, R.id.collection_10, "field 'collection_10'", TextView.class);
    view2131230746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayMusicSetTimeActivity target = this.target;
    // target is read and then nulled before any cleanup, so only the first call gets past the
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen activity fields are nulled here, including header_title, which has no listener
    // to remove.
    target.header_title = null;
    target.time_20 = null;
    target.time_10 = null;
    target.time_30 = null;
    target.time_40 = null;
    target.time_50 = null;
    target.time_60 = null;
    target.time_0 = null;
    target.collection_1 = null;
    target.collection_2 = null;
    target.collection_3 = null;
    target.collection_4 = null;
    target.collection_5 = null;
    target.collection_6 = null;
    target.collection_7 = null;
    target.collection_8 = null;
    target.collection_9 = null;
    target.collection_10 = null;

    // The listeners are removed through the private fields, which still hold the views after the
    // activity's fields are gone.
    view2131232232.setOnClickListener(null);
    view2131232232 = null;
    view2131232192.setOnClickListener(null);
    view2131232192 = null;
    view2131232272.setOnClickListener(null);
    view2131232272 = null;
    view2131232312.setOnClickListener(null);
    view2131232312 = null;
    view2131232351.setOnClickListener(null);
    view2131232351 = null;
    view2131232391.setOnClickListener(null);
    view2131232391 = null;
    view2131232153.setOnClickListener(null);
    view2131232153 = null;
    view2131230733.setOnClickListener(null);
    view2131230733 = null;
    view2131230760.setOnClickListener(null);
    view2131230760 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
    // The last listener removed; after this the binding keeps no reference to the activity or its
    // views.
    view2131230746.setOnClickListener(null);
    view2131230746 = null;
  }
}
