/*
 * Binds the voice diary screen's title, flower count and empty-state layout into the activity, and
 * sends clicks from the back view and the medal view to its onClick. Neither clickable view has a
 * field in the activity, so this binding keeps them itself in order to remove their listeners on
 * unbind. unbind may run only once.
 */
package com.sylario.app.huhu.activity.diary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class MyVoiceDiaryActivity_ViewBinding implements Unbinder {
  private MyVoiceDiaryActivity target;

  /**
   * Both Bound fields exist only so that unbind can find the two views again.
   */
  private View headerBackBound;

  private View voiceDiaryMedalBound;

  public MyVoiceDiaryActivity_ViewBinding(MyVoiceDiaryActivity target) {
    // Uses the decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MyVoiceDiaryActivity_ViewBinding(final MyVoiceDiaryActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.text_flower_number = Utils.findRequiredViewAsType(source, R.id.text_flower_number, "field 'text_flower_number'", TextView.class);
    target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    // The lookup only needs to succeed, because the view is used solely for its click listener.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_diary_medal, "method 'onClick'");
    voiceDiaryMedalBound = view;
    // This listener and the back listener share one onClick, so the activity must branch on the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyVoiceDiaryActivity target = this.target;
    // Throws on a second call, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.text_flower_number = null;
    target.layout_null = null;

    // Without this step the two views would keep the activity alive through their listeners.
    headerBackBound.setOnClickListener(null);
    headerBackBound = null;
    voiceDiaryMedalBound.setOnClickListener(null);
    voiceDiaryMedalBound = null;
  }
}
