/*
 * Connects a StoryActivity to the views in its window. Each required view id is looked up, checked
 * against its expected class and stored in a field of the activity. Thirteen of the views also get
 * a click listener that forwards to the activity's single onClick(View). The constructor does
 * every lookup in one pass, so the layout must already be inflated when it runs. The clickable
 * views are also kept here so that unbind can remove their listeners. unbind then nulls every
 * activity field it set and marks the binding as cleared, so it can run only once.
 */
package com.sylario.app.huhu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.viewpager.MyViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import pl.droidsonroids.gif.GifImageView;

public class StoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null value means the bindings were
   * already cleared, and a further unbind call throws.
   */
  private StoryActivity target;

  /**
   * Each view* field holds one of the thirteen views that received a click listener, so that
   * unbind can detach the listener later.
   */
  private View viewHeaderBack;

  private View viewImgCollection;

  private View viewImgShare;

  private View viewLayoutPay;

  private View viewGiveStoryGift;

  private View viewLlNeedShare;

  private View viewLlSpellOrder;

  private View viewImgTransparentMore;

  private View viewImgMore;

  private View viewLlAnchorLayout;

  private View viewGifCollectionToast;

  /**
   * This field and viewImgTransparentShare are bound for clicks only: no activity field refers to
   * these two views, so these fields are their only references in this binding.
   */
  private View viewHeaderTransparentBack;

  private View viewImgTransparentShare;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * content; setContentView must already have run, or the first required lookup fails.
   */
  public StoryActivity_ViewBinding(StoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds the views one after another with no branching. The first missing id or wrong view class
   * makes the ButterKnife lookup throw, which stops the constructor. Fields set before that point
   * stay set, and later fields stay unset.
   */
  public StoryActivity_ViewBinding(final StoryActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the untyped lookup result so the same object can be
    // cast into the activity field, kept for unbind, and given a listener.
    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // The description names both the field and the method, so a lookup failure message says which
    // bindings needed this view.
    view = Utils.findRequiredView(source, R.id.header_back, "field 'header_back' and method 'onClick'");
    target.header_back = Utils.castView(view, R.id.header_back, "field 'header_back'", ImageView.class);
    viewHeaderBack = view;
    // The listener captures the final target parameter rather than this.target, so clicks still
    // reach the activity after unbind nulls that field; this is why unbind must also remove the
    // listeners. Every listener calls the same onClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_title_big = Utils.findRequiredViewAsType(source, R.id.header_title_big, "field 'header_title_big'", TextView.class);
    target.text_story_num = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'text_story_num'", TextView.class);
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_collection, "field 'img_collection' and method 'onClick'");
    target.img_collection = Utils.castView(view, R.id.img_collection, "field 'img_collection'", ImageView.class);
    viewImgCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'img_share' and method 'onClick'");
    target.img_share = Utils.castView(view, R.id.img_share, "field 'img_share'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headerViewPager = Utils.findRequiredViewAsType(source, R.id.headerViewPager, "field 'headerViewPager'", HeaderViewPager.class);
    // head_blank is stored as a plain View, so no class check is made for it.
    target.head_blank = Utils.findRequiredView(source, R.id.head_blank, "field 'head_blank'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", PagerSlidingTabStrip.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
    target.layout_istry_play = Utils.findRequiredViewAsType(source, R.id.layout_istry_play, "field 'layout_istry_play'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_pay, "field 'layout_pay' and method 'onClick'");
    target.layout_pay = Utils.castView(view, R.id.layout_pay, "field 'layout_pay'", LinearLayout.class);
    viewLayoutPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_pay = Utils.findRequiredViewAsType(source, R.id.text_pay, "field 'text_pay'", TextView.class);
    target.layout_discount_pay = Utils.findRequiredViewAsType(source, R.id.layout_discount_pay, "field 'layout_discount_pay'", RelativeLayout.class);
    target.text_discount = Utils.findRequiredViewAsType(source, R.id.text_discount, "field 'text_discount'", TextView.class);
    target.text_needcoins = Utils.findRequiredViewAsType(source, R.id.text_needcoins, "field 'text_needcoins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.give_story_gift, "field 'give_story_gift' and method 'onClick'");
    // castView fails with an exception if the layout puts a class other than GifImageView at this
    // id, even though the lookup itself succeeded.
    target.give_story_gift = Utils.castView(view, R.id.give_story_gift, "field 'give_story_gift'", GifImageView.class);
    viewGiveStoryGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_vip_free = Utils.findRequiredViewAsType(source, R.id.ll_vip_free, "field 'll_vip_free'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_need_share, "field 'll_need_share' and method 'onClick'");
    target.ll_need_share = Utils.castView(view, R.id.ll_need_share, "field 'll_need_share'", LinearLayout.class);
    viewLlNeedShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_spell_order, "field 'll_spell_order' and method 'onClick'");
    target.ll_spell_order = Utils.castView(view, R.id.ll_spell_order, "field 'll_spell_order'", LinearLayout.class);
    viewLlSpellOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_spell_1 = Utils.findRequiredViewAsType(source, R.id.text_spell_1, "field 'text_spell_1'", TextView.class);
    target.text_spell_2 = Utils.findRequiredViewAsType(source, R.id.text_spell_2, "field 'text_spell_2'", TextView.class);
    target.text_introduction = Utils.findRequiredViewAsType(source, R.id.text_introduction, "field 'text_introduction'", TextView.class);
    target.rl_play_music = Utils.findRequiredViewAsType(source, R.id.rl_play_music, "field 'rl_play_music'", RelativeLayout.class);
    target.img_common_title = Utils.findRequiredViewAsType(source, R.id.img_common_title, "field 'img_common_title'", ImageView.class);
    target.text_common_title = Utils.findRequiredViewAsType(source, R.id.text_common_title, "field 'text_common_title'", TextView.class);
    target.text_common_from_cate = Utils.findRequiredViewAsType(source, R.id.text_common_from_cate, "field 'text_common_from_cate'", TextView.class);
    target.img_common_play = Utils.findRequiredViewAsType(source, R.id.img_common_play, "field 'img_common_play'", ImageView.class);
    // From here the description strings use camelCase Java field names, while the ids stay
    // snake_case, so error messages name the Java field.
    view = Utils.findRequiredView(source, R.id.img_transparent_more, "field 'imgTransparentMore' and method 'onClick'");
    target.imgTransparentMore = Utils.castView(view, R.id.img_transparent_more, "field 'imgTransparentMore'", ImageView.class);
    viewImgTransparentMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onClick'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    viewImgMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgAnchorHeader = Utils.findRequiredViewAsType(source, R.id.img_anchor_header, "field 'imgAnchorHeader'", ImageView.class);
    target.textAnchorIntroduce = Utils.findRequiredViewAsType(source, R.id.text_anchor_introduce, "field 'textAnchorIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_anchor_layout, "field 'llAnchorLayout' and method 'onClick'");
    target.llAnchorLayout = Utils.castView(view, R.id.ll_anchor_layout, "field 'llAnchorLayout'", LinearLayout.class);
    viewLlAnchorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_share_1 = Utils.findRequiredViewAsType(source, R.id.ll_share_1, "field 'll_share_1'", LinearLayout.class);
    target.ll_share_2 = Utils.findRequiredViewAsType(source, R.id.ll_share_2, "field 'll_share_2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gif_collection_toast, "field 'gif_collection_toast' and method 'onClick'");
    target.gif_collection_toast = Utils.castView(view, R.id.gif_collection_toast, "field 'gif_collection_toast'", GifImageView.class);
    viewGifCollectionToast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_cate_ad = Utils.findRequiredViewAsType(source, R.id.img_cate_ad, "field 'img_cate_ad'", GifImageView.class);
    // Only a listener is attached here; the description mentions just the method because no
    // activity field receives this view.
    view = Utils.findRequiredView(source, R.id.header_transparent_back, "method 'onClick'");
    viewHeaderTransparentBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_transparent_share, "method 'onClick'");
    viewImgTransparentShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    StoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all forty view fields set in the constructor; any code in the activity that reads them
    // after unbind gets null.
    target.header = null;
    target.header_back = null;
    target.header_title = null;
    target.header_title_big = null;
    target.text_story_num = null;
    target.img_title = null;
    target.img_collection = null;
    target.img_share = null;
    target.headerViewPager = null;
    target.head_blank = null;
    target.viewPager = null;
    target.tab = null;
    target.layout_bottom = null;
    target.layout_istry_play = null;
    target.layout_pay = null;
    target.text_pay = null;
    target.layout_discount_pay = null;
    target.text_discount = null;
    target.text_needcoins = null;
    target.give_story_gift = null;
    target.ll_vip_free = null;
    target.ll_need_share = null;
    target.ll_spell_order = null;
    target.text_spell_1 = null;
    target.text_spell_2 = null;
    target.text_introduction = null;
    target.rl_play_music = null;
    target.img_common_title = null;
    target.text_common_title = null;
    target.text_common_from_cate = null;
    target.img_common_play = null;
    target.imgTransparentMore = null;
    target.imgMore = null;
    target.imgAnchorHeader = null;
    target.textAnchorIntroduce = null;
    target.llAnchorLayout = null;
    target.ll_share_1 = null;
    target.ll_share_2 = null;
    target.gif_collection_toast = null;
    target.img_cate_ad = null;

    // Removing each listener drops the anonymous listener, which holds the activity, from its
    // view. This relies on every view* field being non-null, which holds once the constructor has
    // completed.
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewImgCollection.setOnClickListener(null);
    viewImgCollection = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
    viewLayoutPay.setOnClickListener(null);
    viewLayoutPay = null;
    viewGiveStoryGift.setOnClickListener(null);
    viewGiveStoryGift = null;
    viewLlNeedShare.setOnClickListener(null);
    viewLlNeedShare = null;
    viewLlSpellOrder.setOnClickListener(null);
    viewLlSpellOrder = null;
    viewImgTransparentMore.setOnClickListener(null);
    viewImgTransparentMore = null;
    viewImgMore.setOnClickListener(null);
    viewImgMore = null;
    viewLlAnchorLayout.setOnClickListener(null);
    viewLlAnchorLayout = null;
    viewGifCollectionToast.setOnClickListener(null);
    viewGifCollectionToast = null;
    viewHeaderTransparentBack.setOnClickListener(null);
    viewHeaderTransparentBack = null;
    viewImgTransparentShare.setOnClickListener(null);
    viewImgTransparentShare = null;
  }
}
