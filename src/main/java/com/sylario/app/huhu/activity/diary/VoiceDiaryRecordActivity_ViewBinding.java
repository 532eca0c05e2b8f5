/*
 * Looks up views by resource id under a root view, stores fifteen of them in fields of a
 * VoiceDiaryRecordActivity, and routes clicks on eight views to that activity's single onClick
 * method. The constructor does all the lookups and attaches the listeners. It also keeps its own
 * reference to each clickable view, so that unbind can later detach every listener and null both
 * the activity's fields and its own. Create it once the activity's layout is in place, and call
 * unbind no more than once.
 */
package com.sylario.app.huhu.activity.diary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class VoiceDiaryRecordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so it doubles as the flag that rejects a second unbind call.
   */
  private VoiceDiaryRecordActivity target;

  /**
   * Views that carry click listeners are held here, separately from the activity's fields, because
   * three of them (header_back, img_voice_try, img_voice_save) have no field on the activity, and
   * unbind still needs to reach them.
   */
  private View imgVoiceRecordView;

  private View textRecyclerView50View;

  private View textVoiceTry50View;

  private View textVoiceRecord50View;

  private View textVoiceSave50View;

  private View headerBackView;

  private View imgVoiceTryView;

  private View imgVoiceSaveView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set;
   * otherwise the first required lookup throws IllegalStateException.
   */
  public VoiceDiaryRecordActivity_ViewBinding(VoiceDiaryRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The fields are assigned directly, so the activity must expose them with at least package
   * access, and source must contain every id used below.
   */
  public VoiceDiaryRecordActivity_ViewBinding(final VoiceDiaryRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class; the quoted text is only used in that exception message.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.text_music_name = Utils.findRequiredViewAsType(source, R.id.text_music_name, "field 'text_music_name'", TextView.class);
    target.text_add_music = Utils.findRequiredViewAsType(source, R.id.text_add_music, "field 'text_add_music'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.voice_diary_record_anim_1 = Utils.findRequiredViewAsType(source, R.id.voice_diary_record_anim_1, "field 'voice_diary_record_anim_1'", ImageView.class);
    target.voice_diary_record_anim_2 = Utils.findRequiredViewAsType(source, R.id.voice_diary_record_anim_2, "field 'voice_diary_record_anim_2'", ImageView.class);
    target.rl_voice_try = Utils.findRequiredViewAsType(source, R.id.rl_voice_try, "field 'rl_voice_try'", RelativeLayout.class);
    target.rl_voice_save = Utils.findRequiredViewAsType(source, R.id.rl_voice_save, "field 'rl_voice_save'", RelativeLayout.class);
    target.text_voice_record = Utils.findRequiredViewAsType(source, R.id.text_voice_record, "field 'text_voice_record'", TextView.class);
    target.text_voice_record_time = Utils.findRequiredViewAsType(source, R.id.text_voice_record_time, "field 'text_voice_record_time'", TextView.class);
    // A view that is both a field and a click target is found once without a type and then cast,
    // so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.img_voice_record, "field 'img_voice_record' and method 'onClick'");
    target.img_voice_record = Utils.castView(view, R.id.img_voice_record, "field 'img_voice_record'", ImageView.class);
    imgVoiceRecordView = view;
    // ButterKnife's DebouncingOnClickListener calls doClick only while a flag shared by all such
    // listeners is set, and it resets that flag by posting to the main thread. Two taps in the
    // same frame, even on different bound views, therefore produce a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this class forwards to the same onClick with the view that was tapped,
        // so onClick has to branch on the view's id to tell the eight buttons apart.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_recyclerView_50, "field 'text_recyclerView_50' and method 'onClick'");
    target.text_recyclerView_50 = Utils.castView(view, R.id.text_recyclerView_50, "field 'text_recyclerView_50'", TextView.class);
    textRecyclerView50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_voice_try_50, "field 'text_voice_try_50' and method 'onClick'");
    target.text_voice_try_50 = Utils.castView(view, R.id.text_voice_try_50, "field 'text_voice_try_50'", TextView.class);
    textVoiceTry50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_voice_record_50, "field 'text_voice_record_50' and method 'onClick'");
    target.text_voice_record_50 = Utils.castView(view, R.id.text_voice_record_50, "field 'text_voice_record_50'", TextView.class);
    textVoiceRecord50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_voice_save_50, "field 'text_voice_save_50' and method 'onClick'");
    target.text_voice_save_50 = Utils.castView(view, R.id.text_voice_save_50, "field 'text_voice_save_50'", TextView.class);
    textVoiceSave50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only a listener is wired here and no field is assigned, which is why the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_voice_try, "method 'onClick'");
    imgVoiceTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_voice_save, "method 'onClick'");
    imgVoiceSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field before anything else makes a repeated
    // call fail fast with "Bindings already cleared" instead of clearing twice.
    VoiceDiaryRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to views from this layout.
    target.header_title = null;
    target.text_music_name = null;
    target.text_add_music = null;
    target.recyclerView = null;
    target.voice_diary_record_anim_1 = null;
    target.voice_diary_record_anim_2 = null;
    target.rl_voice_try = null;
    target.rl_voice_save = null;
    target.text_voice_record = null;
    target.text_voice_record_time = null;
    target.img_voice_record = null;
    target.text_recyclerView_50 = null;
    target.text_voice_try_50 = null;
    target.text_voice_record_50 = null;
    target.text_voice_save_50 = null;

    // Removing each listener releases the anonymous listener objects, which capture the activity,
    // so the views no longer keep the activity reachable.
    imgVoiceRecordView.setOnClickListener(null);
    imgVoiceRecordView = null;
    textRecyclerView50View.setOnClickListener(null);
    textRecyclerView50View = null;
    textVoiceTry50View.setOnClickListener(null);
    textVoiceTry50View = null;
    textVoiceRecord50View.setOnClickListener(null);
    textVoiceRecord50View = null;
    textVoiceSave50View.setOnClickListener(null);
    textVoiceSave50View = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    imgVoiceTryView.setOnClickListener(null);
    imgVoiceTryView = null;
    imgVoiceSaveView.setOnClickListener(null);
    imgVoiceSaveView = null;
  }
}
