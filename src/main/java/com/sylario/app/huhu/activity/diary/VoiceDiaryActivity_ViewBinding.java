/*
 * Binds the voice diary screen's header, player, share, delete and tab views into the activity,
 * and attaches debounced click listeners to seven views that all call the activity's single
 * onClick. The constructor does every lookup under one root and throws on the first missing or
 * mistyped view. Four of the clickable views also fill activity fields. The other three are
 * referenced only by this binding's Bound fields. unbind nulls all bound fields, then detaches the
 * seven listeners, and may run only once.
 */
package com.sylario.app.huhu.activity.diary;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

public class VoiceDiaryActivity_ViewBinding implements Unbinder {
  private VoiceDiaryActivity target;

  /**
   * Each of these seven fields holds one clickable view, so that unbind can remove its listener
   * even when the activity has no field for it.
   */
  private View imgPicBound;

  private View myVoiceDiaryNullBound;

  private View headerTextRightBound;

  private View headerBackBound;

  private View imgVoiceDiaryRankBound;

  private View textIntroductionBound;

  private View imgVoiceRecordBound;

  public VoiceDiaryActivity_ViewBinding(VoiceDiaryActivity target) {
    // The decor view is the root, so every id below must exist in the window's content by the time
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceDiaryActivity_ViewBinding(final VoiceDiaryActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields are filled by typed lookups: a view that is found but has another class throws
    // rather than being assigned.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_medal = Utils.findRequiredViewAsType(source, R.id.text_medal, "field 'text_medal'", TextView.class);
    target.img_medal = Utils.findRequiredViewAsType(source, R.id.img_medal, "field 'img_medal'", ImageView.class);
    target.text_release = Utils.findRequiredViewAsType(source, R.id.text_release, "field 'text_release'", TextView.class);
    target.thumbs_up_number = Utils.findRequiredViewAsType(source, R.id.thumbs_up_number, "field 'thumbs_up_number'", TextView.class);
    target.text_tongue_twister = Utils.findRequiredViewAsType(source, R.id.text_tongue_twister, "field 'text_tongue_twister'", TextView.class);
    target.text_progress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'text_progress'", TextView.class);
    target.text_duration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'text_duration'", TextView.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    // This lookup fills both the field and the listener's view, so img_pic and imgPicBound refer
    // to the same view.
    view = Utils.findRequiredView(source, R.id.img_pic, "field 'img_pic' and method 'onClick'");
    target.img_pic = Utils.castView(view, R.id.img_pic, "field 'img_pic'", ImageView.class);
    imgPicBound = view;
    // All seven listeners call the same method, so onClick must branch on v.getId(), and any new
    // clickable view needs its own case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_play_bg = Utils.findRequiredViewAsType(source, R.id.img_play_bg, "field 'img_play_bg'", ImageView.class);
    target.img_flower = Utils.findRequiredViewAsType(source, R.id.img_flower, "field 'img_flower'", ImageView.class);
    target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
    // friend and circle are filled from the share_wx_friend and share_wx_circle ids, and no
    // listener is attached to them here.
    target.friend = Utils.findRequiredViewAsType(source, R.id.share_wx_friend, "field 'friend'", ImageView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.share_wx_circle, "field 'circle'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    // my_voice_diary_null is both a field and a click source, like img_pic.
    view = Utils.findRequiredView(source, R.id.my_voice_diary_null, "field 'my_voice_diary_null' and method 'onClick'");
    target.my_voice_diary_null = Utils.castView(view, R.id.my_voice_diary_null, "field 'my_voice_diary_null'", ImageView.class);
    myVoiceDiaryNullBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // item_voice_diary must be a FrameLayout in the layout.
    target.item_voice_diary = Utils.findRequiredViewAsType(source, R.id.item_voice_diary, "field 'item_voice_diary'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.header_text_right, "field 'header_text_right' and method 'onClick'");
    // header_text_right is a TextView field whose clicks also reach onClick.
    target.header_text_right = Utils.castView(view, R.id.header_text_right, "field 'header_text_right'", TextView.class);
    headerTextRightBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab strip, pager and header pager are only looked up here, with no adapter or listener
    // attached.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
    // header_back has no activity field; only headerBackBound keeps it.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    headerBackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rank image, introduction text and record image have no fields either, and are bound only
    // for their clicks.
    view = Utils.findRequiredView(source, R.id.img_voice_diary_rank, "method 'onClick'");
    imgVoiceDiaryRankBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_introduction, "method 'onClick'");
    textIntroductionBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup, so any missing id above throws before this listener is attached.
    view = Utils.findRequiredView(source, R.id.img_voice_record, "method 'onClick'");
    imgVoiceRecordBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceDiaryActivity target = this.target;
    // A second unbind throws here, and the fields below stay as the first call left them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field that the constructor filled is nulled here, so activity code that runs after
    // unbind must not read them.
    target.header_title = null;
    target.text_name = null;
    target.text_time = null;
    target.text_medal = null;
    target.img_medal = null;
    target.text_release = null;
    target.thumbs_up_number = null;
    target.text_tongue_twister = null;
    target.text_progress = null;
    target.text_duration = null;
    target.seek_bar = null;
    target.img_pic = null;
    target.img_play_bg = null;
    target.img_flower = null;
    target.img_play = null;
    target.friend = null;
    target.circle = null;
    target.img_delete = null;
    target.my_voice_diary_null = null;
    target.item_voice_diary = null;
    target.header_text_right = null;
    target.tabs = null;
    target.viewPager = null;
    target.headerViewPager = null;

    // Each of the seven Bound views has its listener cleared and is then released, matching the
    // seven listeners set in the constructor.
    imgPicBound.setOnClickListener(null);
    imgPicBound = null;
    myVoiceDiaryNullBound.setOnClickListener(null);
    myVoiceDiaryNullBound = null;
    headerTextRightBound.setOnClickListener(null);
    headerTextRightBound = null;
    headerBackBound.setOnClickListener(null);
    headerBackBound = null;
    imgVoiceDiaryRankBound.setOnClickListener(null);
    imgVoiceDiaryRankBound = null;
    textIntroductionBound.setOnClickListener(null);
    textIntroductionBound = null;
    imgVoiceRecordBound.setOnClickListener(null);
    imgVoiceRecordBound = null;
  }
}
