/*
 * Binds video episode thumbnails and decides, from one category map, which episodes are locked.
 * Rows show image and title, a highlight on currentPosition, a VIP badge and a lock image or lock
 * text. The lock marks and is_put_on notice come from canPlay, which reads the map taken from Data
 * under "PayStoryActivity-cate" when the adapter was built. A tap runs showVideoDialog: a playable
 * row becomes current and a broadcast carrying currentPosition is sent. Otherwise a login dialog
 * opens when there is no sign, or a VideoUnlockDialog whose style depends on vip_type,
 * shareUnlock, is_buy and the group-buy flags. The host updates state through
 * myPlayVideoNewAdapterNotify and isUnlock, and each call rebinds every row.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.video.VideoLoginDialog;
import com.sylario.app.huhu.dialog.video.VideoUnlockDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayVideoNewAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Index of the episode being played; only that row is highlighted.
     */
    private int currentPosition = 0;
    private boolean isUnlock = false;
    /**
     * Category read once at construction and used by convert and canPlay; showVideoDialog reads
     * the same key again on every tap.
     */
    private HashMap<String, Object> map = Data.getObjectMap("PayStoryActivity-cate");

    public PlayVideoNewAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.play_video_new_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HashMap<String, Object> map, final int position) {
        if (null == map) {
            return;
        }

        holder.setImageUrl(R.id.img_item_play_video,
                (null == map.get("image")) ? "" : (map.get("image").toString()),
                R.mipmap.default_user_icon, 4);

        holder.setText(R.id.text_item_title,
                (null == map.get("title")) ? "" : (map.get("title").toString()));

        String vip_type = (null == this.map.get("vip_type")) ? "" : this.map.get("vip_type").toString();
        String is_put_on = (null == this.map.get("is_put_on")) ? "1" : this.map.get("is_put_on").toString();
        // vip_type belongs to the category, so for types "2" and "3" every row shows the VIP
        // badge.
        if (vip_type.equals("2") || vip_type.equals("3")) {
            holder.setVisible(R.id.img_play_video_vip, true);
        } else {
            holder.setVisible(R.id.img_play_video_vip, false);
        }

        if (currentPosition == position) {
            holder.setVisible(R.id.img_play_video_highlight, true);
            holder.setVisible(R.id.img_black_gradual_bg, false);
        } else {
            holder.setVisible(R.id.img_play_video_highlight, false);
            holder.setVisible(R.id.img_black_gradual_bg, true);
        }

        // Playable rows hide both lock marks and show the off-shelf notice when is_put_on is not
        // "1". Locked rows show the lock image for share-type categories (vip_type "0") and the
        // lock text otherwise.
        if (canPlay(position)) {
            holder.setVisible(R.id.img_play_video_screenlock_locked, false);
            holder.setVisible(R.id.text_play_video_screenlock_locked, false);
            if (is_put_on.equals("1")) {
                holder.setVisible(R.id.text_play_video_is_put_on, false);
            } else {
                holder.setVisible(R.id.text_play_video_is_put_on, true);
            }
        } else {
            if (vip_type.equals("0")) {
                holder.setVisible(R.id.img_play_video_screenlock_locked, true);
                holder.setVisible(R.id.text_play_video_screenlock_locked, false);
            } else {
                holder.setVisible(R.id.img_play_video_screenlock_locked, false);
                holder.setVisible(R.id.text_play_video_screenlock_locked, true);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoDialog(position);
            }
        });
    }


    /**
     * 是否可以播放
     *
     * @return boolean
     */
    private boolean canPlay(int position) {
        // Same idea as the story adapter, but paid types are checked here too. With try_num "2",
        // vip_type "1" and is_buy "0", positions 0 and 1 play and position 2 is locked. Types "2"
        // and "3" pass for a VIP or a buyer.
        String tryNum = (null == map.get("try_num")) ? "0" : map.get("try_num").toString();
        String isBuy = (null == map.get("is_buy")) ? "0" : map.get("is_buy").toString();
        String vip_type = (null == map.get("vip_type")) ? "" : map.get("vip_type").toString();
        String shareUnlock = (null == map.get("shareUnlock")) ? "0" : map.get("shareUnlock").toString();

        if ((tryNum.isEmpty() ? 0 : Integer.parseInt(tryNum)) > position) {
            return true;
        }

        if (vip_type.equals("0") && shareUnlock.equals("0")) {
            return true;
        }

        if (vip_type.equals("0") && shareUnlock.equals("1") && isUnlock) {
            return true;
        }

        if (vip_type.equals("0") && shareUnlock.equals("2") && (SessionUtil.isVIP() || isUnlock)) {
            return true;
        }

        if (vip_type.equals("1") && isBuy.equals("1")) {
            return true;
        }

        if (vip_type.equals("2") && (SessionUtil.isVIP() || isBuy.equals("1"))) {
            return true;
        }

        if (vip_type.equals("3") && (SessionUtil.isVIP() || isBuy.equals("1"))) {
            return true;
        }
        return false;
    }

    private void showVideoDialog(final int position) {
        Log.e("----", "showVideoDialog:" + position);
        // Playable rows just move the highlight target and broadcast; the adapter does not rebind
        // here, so the host is expected to call myPlayVideoNewAdapterNotify.
        if (canPlay(position)) {
            currentPosition = position;
            sendMyBroadcast();
        } else {
            String sign = BaseApp.getSign();
            // Not logged in: only the login dialog opens, built on the application context.
            if (sign.equals("")) {
                VideoLoginDialog videoLoginDialog = new VideoLoginDialog(BaseApp.context);
                videoLoginDialog.showTsDialog();
                return;
            }
            // A style of -1 means no dialog: a missing or unknown vip_type, or shareUnlock other
            // than 0, 1 or 2, ends the tap silently.
            int style = -1;
            HashMap<String, Object> cate = Data.getObjectMap("PayStoryActivity-cate");
            String cateId = (null == cate.get("id")) ? "" : cate.get("id").toString();
            String needcoins = (null == cate.get("needcoins")) ? "0" : cate.get("needcoins").toString();
            // VIP users are quoted vip_price instead of needcoins, falling back to "0" when it is
            // missing.
            needcoins = SessionUtil.isVIP() ? (null == cate.get("vip_price") ? "0" : cate.get("vip_price").toString()) : needcoins;
            String groupbuyprice = (null == cate.get("groupbuyprice")) ? "0" : cate.get("groupbuyprice").toString();
            String isgroupbuycate = (null == cate.get("isgroupbuycate")) ? "0" : cate.get("isgroupbuycate").toString();
            String isBuy = (null == cate.get("is_buy")) ? "0" : cate.get("is_buy").toString();
            String vip_type = (null == cate.get("vip_type")) ? "" : cate.get("vip_type").toString();
            // Rechecks the play rules against the freshly read category and picks a dialog style
            // where they fail. Share-type categories ask for a share; paid ones ask to buy or join
            // VIP.
            if (vip_type.equals("0")) {
                String shareUnlock = (null == cate.get("shareUnlock")) ? "0" : cate.get("shareUnlock").toString();
                if (shareUnlock.equals("0")) {
                    currentPosition = position;
                    sendMyBroadcast();
                    return;
                }
                if (shareUnlock.equals("1")) {
                    if (isUnlock) {
                        currentPosition = position;
                        sendMyBroadcast();
                        return;
                    } else {
                        style = Contexts.VD_TO_SHARE;
                    }
                } else if (shareUnlock.equals("2")) {
                    if (SessionUtil.isVIP() || isUnlock) {
                        currentPosition = position;
                        sendMyBroadcast();
                        return;
                    } else {
                        style = Contexts.VD_TO_SHARE;
                    }
                }
            } else if (!vip_type.isEmpty()) {
                if (vip_type.equals("1")) {
                    if (isBuy.equals("1")) {
                        currentPosition = position;
                        sendMyBroadcast();
                        return;
                    }
                    // The group-buy variant is offered only when the category allows it and
                    // SessionUtil.getIsShowSpellOrder() is true.
                    if (isgroupbuycate.equals("1") && SessionUtil.getIsShowSpellOrder()) {
                        style = Contexts.VD_BUY_OR_ORDER;
                    } else {
                        style = Contexts.VD_TO_BUY;
                    }
                } else if (vip_type.equals("2")) {
                    if (SessionUtil.isVIP() || isBuy.equals("1")) {
                        currentPosition = position;
                        sendMyBroadcast();
                        return;
                    }
                    if (isgroupbuycate.equals("1") && SessionUtil.getIsShowSpellOrder()) {
                        style = Contexts.VD_VIP_OR_ORDER;
                    } else {
                        style = Contexts.VD_BUY_OR_VIP;
                    }
                } else if (vip_type.equals("3")) {
                    if (SessionUtil.isVIP() || isBuy.equals("1")) {
                        currentPosition = position;
                        sendMyBroadcast();
                        return;
                    }
                    if (isgroupbuycate.equals("1") && SessionUtil.getIsShowSpellOrder()) {
                        style = Contexts.VD_VIP_OR_ORDER;
                    } else {
                        style = Contexts.VD_TO_VIP;
                    }
                }
            }
            // Arguments differ by style: the share and VIP dialogs get fixed label text, the buy
            // variants get the price, and the order variants get the group-buy price, all with the
            // category id.
            if (style == Contexts.VD_TO_SHARE) {
                VideoUnlockDialog videoUnlockDialog = new VideoUnlockDialog(
                        ActivityManager.getAppManager().getLastActivity(),
                        Contexts.VD_TO_SHARE, "去分享", cateId);
                videoUnlockDialog.showTsDialog();
            } else if (style == Contexts.VD_TO_BUY) {
                VideoUnlockDialog videoUnlockDialog = new VideoUnlockDialog(
                        ActivityManager.getAppManager().getLastActivity(),
                        Contexts.VD_TO_BUY, needcoins, cateId);
                videoUnlockDialog.showTsDialog();
            } else if (style == Contexts.VD_TO_VIP) {
                VideoUnlockDialog videoUnlockDialog = new VideoUnlockDialog(
                        ActivityManager.getAppManager().getLastActivity(),
                        Contexts.VD_TO_VIP, "去购买", cateId);
                videoUnlockDialog.showTsDialog();
            } else if (style == Contexts.VD_BUY_OR_VIP) {
                VideoUnlockDialog videoUnlockDialog = new VideoUnlockDialog(
                        ActivityManager.getAppManager().getLastActivity(),
                        Contexts.VD_BUY_OR_VIP, needcoins, cateId);
                videoUnlockDialog.showTsDialog();
            } else if (style == Contexts.VD_BUY_OR_ORDER) {
                VideoUnlockDialog videoUnlockDialog = new VideoUnlockDialog(
                        ActivityManager.getAppManager().getLastActivity(),
                        Contexts.VD_BUY_OR_ORDER, needcoins, groupbuyprice, cateId);
                videoUnlockDialog.showTsDialog();
            } else if (style == Contexts.VD_VIP_OR_ORDER) {
                VideoUnlockDialog videoUnlockDialog = new VideoUnlockDialog(
                        ActivityManager.getAppManager().getLastActivity(),
                        Contexts.VD_VIP_OR_ORDER, groupbuyprice, cateId);
                videoUnlockDialog.showTsDialog();
            }
        }
    }

    /**
     * Lets the host move the highlight, for example after playback switches episode, and rebinds
     * all rows.
     */
    public void myPlayVideoNewAdapterNotify(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Updates the share-unlock flag that canPlay and showVideoDialog read, then rebinds so the
     * lock marks refresh.
     */
    public void isUnlock(boolean isUnlock) {
        this.isUnlock = isUnlock;
        notifyDataSetChanged();
    }

    /**
     * Sends an app-wide broadcast with the chosen index in the currentPosition extra; a receiver
     * must register for this exact action string.
     */
    private void sendMyBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.play.video.new.playing");
        intent.putExtra("currentPosition", currentPosition);
        context.sendBroadcast(intent);
    }
}
