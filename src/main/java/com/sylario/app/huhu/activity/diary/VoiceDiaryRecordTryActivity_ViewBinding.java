/*
 * Binds a VoiceDiaryRecordTryActivity layout. It stores six views, among them a SeekBar and the
 * play image, in the activity's fields, and sends clicks on four views to the activity's one
 * onClick method. unbind undoes both steps through the references saved here.
 */
package com.sylario.app.huhu.activity.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;

public class VoiceDiaryRecordTryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private VoiceDiaryRecordTryActivity target;

  private View imgPlayMusicView;

  private View headerBackView;

  private View imgVoiceRecordAgainView;

  private View imgVoiceSaveView;

  /**
   * The decor view is the root for the lookups, so the layout must be set before this runs, or the
   * required lookups throw.
   */
  public VoiceDiaryRecordTryActivity_ViewBinding(VoiceDiaryRecordTryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceDiaryRecordTryActivity_ViewBinding(final VoiceDiaryRecordTryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field, if the id is missing or
    // the view has the wrong type.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.img_bg_music = Utils.findRequiredViewAsType(source, R.id.img_bg_music, "field 'img_bg_music'", ImageView.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    target.text_progress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'text_progress'", TextView.class);
    target.text_duration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'text_duration'", TextView.class);
    // img_play_music is both a field and a click target, so it is found once and then cast,
    // keeping one instance for both.
    view = Utils.findRequiredView(source, R.id.img_play_music, "field 'img_play_music' and method 'onClick'");
    target.img_play_music = Utils.castView(view, R.id.img_play_music, "field 'img_play_music'", ImageView.class);
    imgPlayMusicView = view;
    // The debouncing listener drops a click that comes in the same frame as another bound click,
    // and hands the rest to onClick, which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // header_back, img_voice_record_again and img_voice_save are only wired for clicks; the kept
    // references are what let unbind reach them.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_voice_record_again, "method 'onClick'");
    imgVoiceRecordAgainView = view;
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
    // The target is nulled first, so a repeat call throws "Bindings already cleared".
    VoiceDiaryRecordTryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.img_bg_music = null;
    target.seek_bar = null;
    target.text_progress = null;
    target.text_duration = null;
    target.img_play_music = null;

    // Detaching the listeners frees the anonymous objects that capture the activity.
    imgPlayMusicView.setOnClickListener(null);
    imgPlayMusicView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    imgVoiceRecordAgainView.setOnClickListener(null);
    imgVoiceRecordAgainView = null;
    imgVoiceSaveView.setOnClickListener(null);
    imgVoiceSaveView = null;
  }
}
