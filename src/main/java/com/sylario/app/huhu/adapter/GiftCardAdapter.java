/*
 * Binds gift-card records, held as string-keyed maps, into item_gift_card rows, and the tag given
 * at construction picks how every row looks. "已送出" shows the recipient nickname and the used
 * badge, "已过期" shows the expired badge and the date, and any other tag shows the share button and
 * makes the row clickable. A click logs a click action, then asks ShareModel for share data for
 * that card's id. The listener builds a share link from the response plus a source user id and the
 * session nickname, then opens a ShareCommonDialog on the last activity.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 礼品卡adapter
 */

public class GiftCardAdapter extends BaseAdapter<java.util.HashMap<String, Object>, BaseViewHolder> {
    /**
     * Selects the display mode for all rows of this adapter; convert compares it with equals, so
     * it must not be null.
     */
    public String tag;

    public GiftCardAdapter(ArrayList<HashMap<String, Object>> data, String tag) {
        super(R.layout.item_gift_card, data);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int i) {
        // All three branches set the same six views, so what a row shows never depends on the
        // layout's default visibility.
        if(tag.equals("已送出")){
            helper.setVisible(R.id.text_user_info,true);
            helper.setVisible(R.id.text_user_label,true);
            helper.setVisible(R.id.img_gift_card_used,true);
            helper.setVisible(R.id.img_gift_card_out_date,false);
            helper.setVisible(R.id.text_gift_card_frame_btn,false);
            helper.setVisible(R.id.text_card_date,false);
        }else if(tag.equals("已过期")){
            helper.setVisible(R.id.text_user_info,false);
            helper.setVisible(R.id.text_user_label,false);
            helper.setVisible(R.id.img_gift_card_used,false);
            helper.setVisible(R.id.img_gift_card_out_date,true);
            helper.setVisible(R.id.text_gift_card_frame_btn,false);
            helper.setVisible(R.id.text_card_date,true);
        }else{
            helper.setVisible(R.id.text_user_info,false);
            helper.setVisible(R.id.text_user_label,false);
            helper.setVisible(R.id.img_gift_card_used,false);
            helper.setVisible(R.id.img_gift_card_out_date,false);
            helper.setVisible(R.id.text_gift_card_frame_btn,true);
            helper.setVisible(R.id.text_card_date,true);
            // Only rows in the default mode get a click listener here; sent and expired rows stay
            // passive.
            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击分享
                    ClickActionUtils.clickAction("wd_lipinka_zs");
                    // type and from_sso_id are passed empty, so the listener always falls back to
                    // the current user's sso_id; a card with no id is shared as channel "0".
                    toShowShareDialog("19", Contexts.SHARE_TYPES[0], item.get("id") == null ? "0" : item.get("id").toString(), "", "");
                }
            });
        }
        // A card with no name is titled "VIP会员卡".
        helper.setText(R.id.text_card_title,item.get("name")==null?"VIP会员卡":item.get("name").toString());

        // expired_time is never null after this line, because a missing value becomes "".
        String expired_time = item.get("expired_time")==null?"":item.get("expired_time").toString();
        // A value longer than ten characters keeps only its first ten, so a 19-character timestamp
        // shows just its leading ten; shorter values, including "", are shown whole.
        if(expired_time!=null &&expired_time.length()>10) {
            helper.setText(R.id.text_card_date, "有效期至：" + expired_time.substring(0, 10));
        }else{
            helper.setText(R.id.text_card_date, "有效期至：" + expired_time);
        }
        helper.setText(R.id.text_card_content,item.get("detail")==null?"":item.get("detail").toString());
        helper.setText(R.id.text_card_from,item.get("from")==null?"":item.get("from").toString());
        helper.setImageUrl(R.id.img_item_bg,item.get("image")==null?"":item.get("image").toString(),0,0);
        helper.setText(R.id.text_user_info,item.get("nickname")==null?"":item.get("nickname").toString());
    }

    /**
     * 分享
     */
    private void toShowShareDialog(final String picture_id, final String share_type, final String channel_id, final String type, final String from_sso_id) {
        AppPostListener listener = new AppPostListener() {
            @Override
            public void onException(String e) {

            }

            @Override
            public void onCompletion(TestEvent postEvent) {
                // Any key missing from this response map throws inside the try below, so no dialog
                // is shown.
                HashMap obj = (HashMap) postEvent.getmObj1();

                HashMap temps = BaseApp.getUser_2();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity());
                try {
                    String url = obj.get("url").toString();
                    // Picks the separator for the extra parameters: a link with no query gets
                    // "?from_sso_id=…", while one that already has "?" gets "&from_sso_id=…".
                    String symbol = "?";
                    if (url.contains("?")) {
                        symbol = "&";
                    }
                    String ssoId = from_sso_id;
                    // 未传入有效的来源用户时使用当前用户的sso_id
                    if (ssoId.isEmpty() || ssoId.equals("0") || ssoId.equals("undefined")) {
                        ssoId = temps.get("sso_id").toString();
                    }
                    // Apart from ssoId and the session nickname, every appended parameter value
                    // comes from the response, not from this method's arguments.
                    shareCommonDialog.setStoryInfo(picture_id,
                            share_type,
                            obj.get("gh_username").toString(),
                            obj.get("image").toString(),
                            obj.get("name").toString(), obj.get("detail").toString(),
                            url + symbol + "from_sso_id=" + ssoId + "&picture_id=" + obj.get("picture_id").toString() + "&channel_id=" + obj.get("channel_id").toString() + "&type=" + obj.get("type").toString() + "&invite_type=" + obj.get("invite_type").toString() + "&nickname=" + SessionUtil.getNickname());
                    shareCommonDialog.showTsDialog();
                } catch (Exception e) {
                    // A failure only logs its message, and the dialog built above is never shown.
                    L.e(e.getMessage());
                }
            }
        };
        // The request starts here and onCompletion runs once it returns.
        ShareModel shareModel = new ShareModel(BaseApp.context);
        shareModel.getMpSharePicture(picture_id, channel_id, type, listener);
    }

}
