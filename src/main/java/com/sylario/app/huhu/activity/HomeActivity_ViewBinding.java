/*
 * Binds seven views of a HomeActivity's layout (a pager, a tab strip, and the title, source, play
 * and container views of a playing-music bar) to its fields, and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * root it is given. Each lookup throws if its id is missing or has the wrong type. unbind may
 * succeed once per binding, because it drops the activity reference before nulling the fields.
 */
package com.sylario.app.huhu.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.CustomeTabLayout;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Searches the decor view, so it must run after the activity's content view has been set, or
   * every required lookup fails.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The description string only goes into the exception message that is thrown when the view is
    // absent or of another class.
    target.home_viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewPager, "field 'home_viewPager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", CustomeTabLayout.class);
    target.rl_play_music = Utils.findRequiredViewAsType(source, R.id.rl_play_music, "field 'rl_play_music'", RelativeLayout.class);
    target.img_common_title = Utils.findRequiredViewAsType(source, R.id.img_common_title, "field 'img_common_title'", ImageView.class);
    target.text_common_title = Utils.findRequiredViewAsType(source, R.id.text_common_title, "field 'text_common_title'", TextView.class);
    target.text_common_from_cate = Utils.findRequiredViewAsType(source, R.id.text_common_from_cate, "field 'text_common_from_cate'", TextView.class);
    target.img_common_play = Utils.findRequiredViewAsType(source, R.id.img_common_play, "field 'img_common_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind ends here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_viewPager = null;
    target.tab = null;
    target.rl_play_music = null;
    target.img_common_title = null;
    target.text_common_title = null;
    target.text_common_from_cate = null;
    target.img_common_play = null;
  }
}
