/*
 * Copies view references from an inflated layout into the fields of a PersonalFragment, then
 * clears them again. bind looks up each id through the Finder, which insists that the view exists,
 * and casts it to the field's declared type. unbind sets the same twenty-one fields back to null.
 * bind has to run after the layout exists and before the fragment reads any of these fields.
 * unbind undoes it so the fragment no longer holds the old views.
 */
package com.sylario.app.huhu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylario.app.base.tools.RoundedImageView;
import com.sylario.app.huhu.R;

/**
 * T is bounded by PersonalFragment, so one binder serves that fragment and any subclass. It
 * assigns the fragment's package-visible fields directly, which only works from this package.
 */
public class PersonalFragment$$ViewBinder<T extends com.sylario.app.huhu.fragment.PersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup in this method goes through the same finder and source, and each find-then-cast
   * pair fills exactly one field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A single View local is reused for every lookup; it only carries the found view into the
    // following castView call.
    View view;
    // findRequiredView throws instead of returning null when the id is not under source. The
    // quoted text names the field in that error, so a removed or renamed layout id fails here at
    // bind time rather than later.
    view = (View) finder.findRequiredView(source, R.id.personalcenter_image, "field 'personalcenter_image'");
    // castView checks that the widget at this id really is a RoundedImageView and reports the same
    // field text if not. Changing a widget type in the layout needs a matching change to the field
    // type and to this cast.
    target.personalcenter_image = (RoundedImageView) finder.castView(view, R.id.personalcenter_image, "field 'personalcenter_image'");
    view = (View) finder.findRequiredView(source, R.id.personal_name, "field 'personal_name'");
    target.personal_name = (TextView) finder.castView(view, R.id.personal_name, "field 'personal_name'");
    view = (View) finder.findRequiredView(source, R.id.sex_RelativeLayout, "field 'sex_RelativeLayout'");
    target.sex_RelativeLayout = (RelativeLayout) finder.castView(view, R.id.sex_RelativeLayout, "field 'sex_RelativeLayout'");
    view = (View) finder.findRequiredView(source, R.id.personal_gender_img, "field 'personal_gender_img'");
    target.personal_gender_img = (ImageView) finder.castView(view, R.id.personal_gender_img, "field 'personal_gender_img'");
    view = (View) finder.findRequiredView(source, R.id.personal_birth_tv, "field 'personal_birth_tv'");
    target.personal_birth_tv = (TextView) finder.castView(view, R.id.personal_birth_tv, "field 'personal_birth_tv'");
    // personal_info_more is required like every other field, so the layout must keep this id even
    // though the fragment never attaches a click listener to it.
    view = (View) finder.findRequiredView(source, R.id.personal_info_more, "field 'personal_info_more'");
    target.personal_info_more = (ImageView) finder.castView(view, R.id.personal_info_more, "field 'personal_info_more'");
    view = (View) finder.findRequiredView(source, R.id.recent_listening_LinearLayout, "field 'recent_listening_LinearLayout'");
    target.recent_listening_LinearLayout = (LinearLayout) finder.castView(view, R.id.recent_listening_LinearLayout, "field 'recent_listening_LinearLayout'");
    view = (View) finder.findRequiredView(source, R.id.have_download_LinearLayout, "field 'have_download_LinearLayout'");
    target.have_download_LinearLayout = (LinearLayout) finder.castView(view, R.id.have_download_LinearLayout, "field 'have_download_LinearLayout'");
    view = (View) finder.findRequiredView(source, R.id.my_collection_LinearLayout, "field 'my_collection_LinearLayout'");
    target.my_collection_LinearLayout = (LinearLayout) finder.castView(view, R.id.my_collection_LinearLayout, "field 'my_collection_LinearLayout'");
    view = (View) finder.findRequiredView(source, R.id.record_img, "field 'record_img'");
    target.record_img = (ImageView) finder.castView(view, R.id.record_img, "field 'record_img'");
    view = (View) finder.findRequiredView(source, R.id.jiemu_relativelayout, "field 'jiemu_relativelayout'");
    target.jiemu_relativelayout = (RelativeLayout) finder.castView(view, R.id.jiemu_relativelayout, "field 'jiemu_relativelayout'");
    view = (View) finder.findRequiredView(source, R.id.huhubi_relativelayout, "field 'huhubi_relativelayout'");
    target.huhubi_relativelayout = (RelativeLayout) finder.castView(view, R.id.huhubi_relativelayout, "field 'huhubi_relativelayout'");
    view = (View) finder.findRequiredView(source, R.id.huhubi_text, "field 'huhubi_text'");
    target.huhubi_text = (TextView) finder.castView(view, R.id.huhubi_text, "field 'huhubi_text'");
    view = (View) finder.findRequiredView(source, R.id.youhujuan_relativelayout, "field 'youhujuan_relativelayout'");
    target.youhujuan_relativelayout = (RelativeLayout) finder.castView(view, R.id.youhujuan_relativelayout, "field 'youhujuan_relativelayout'");
    view = (View) finder.findRequiredView(source, R.id.jifen_relativelayout, "field 'jifen_relativelayout'");
    target.jifen_relativelayout = (RelativeLayout) finder.castView(view, R.id.jifen_relativelayout, "field 'jifen_relativelayout'");
    view = (View) finder.findRequiredView(source, R.id.jifen_tv, "field 'jifen_tv'");
    target.jifen_tv = (TextView) finder.castView(view, R.id.jifen_tv, "field 'jifen_tv'");
    view = (View) finder.findRequiredView(source, R.id.shop_relativelayout, "field 'shop_relativelayout'");
    target.shop_relativelayout = (RelativeLayout) finder.castView(view, R.id.shop_relativelayout, "field 'shop_relativelayout'");
    view = (View) finder.findRequiredView(source, R.id.goodapp_relativelayout, "field 'goodapp_relativelayout'");
    target.goodapp_relativelayout = (RelativeLayout) finder.castView(view, R.id.goodapp_relativelayout, "field 'goodapp_relativelayout'");
    view = (View) finder.findRequiredView(source, R.id.share_RelativeLayout, "field 'share_RelativeLayout'");
    target.share_RelativeLayout = (RelativeLayout) finder.castView(view, R.id.share_RelativeLayout, "field 'share_RelativeLayout'");
    view = (View) finder.findRequiredView(source, R.id.help_relativelayout, "field 'help_relativelayout'");
    target.help_relativelayout = (RelativeLayout) finder.castView(view, R.id.help_relativelayout, "field 'help_relativelayout'");
    // shop_new_point is bound only so the fragment can hide it after the shop opens. It gets no
    // click listener.
    view = (View) finder.findRequiredView(source, R.id.shop_new_point, "field 'shop_new_point'");
    target.shop_new_point = (ImageView) finder.castView(view, R.id.shop_new_point, "field 'shop_new_point'");
  }

  /**
   * unbind needs no finder because it touches no views; it only drops the target's references.
   */
  @Override
  public void unbind(T target) {
    // After these assignments, any use of these fields before the next bind throws a
    // NullPointerException.
    target.personalcenter_image = null;
    target.personal_name = null;
    target.sex_RelativeLayout = null;
    target.personal_gender_img = null;
    target.personal_birth_tv = null;
    target.personal_info_more = null;
    target.recent_listening_LinearLayout = null;
    target.have_download_LinearLayout = null;
    target.my_collection_LinearLayout = null;
    target.record_img = null;
    target.jiemu_relativelayout = null;
    target.huhubi_relativelayout = null;
    target.huhubi_text = null;
    target.youhujuan_relativelayout = null;
    target.jifen_relativelayout = null;
    target.jifen_tv = null;
    target.shop_relativelayout = null;
    target.goodapp_relativelayout = null;
    target.share_RelativeLayout = null;
    target.help_relativelayout = null;
    target.shop_new_point = null;
  }
}
