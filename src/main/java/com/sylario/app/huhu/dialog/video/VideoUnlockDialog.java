/*
 * Builds the unlock prompt for a locked video. The constructor records the unlock type, the price
 * or label text and the album id, and initView picks the description and either a one-button or a
 * two-button bar by that type. Each action button first dismisses the prompt, then starts an
 * activity, checks the album's group buy through SpellOrderModel, or fetches share data through
 * ShareModel. The share path leaves behind a static broadcast receiver that outlives the dialog
 * and relays one share success. The Dialog itself is a static field shared by all instances.
 */
package com.sylario.app.huhu.dialog.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.WXDialog;
import com.sylario.app.huhu.dialog.spell.SpellOrderDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.SpellOrderModel;

import java.util.HashMap;

/**
 * Tells why a video of the album is locked and offers the way to unlock it, by the Contexts.VD_*
 * type: share (VD_TO_SHARE), buy (VD_TO_BUY), VIP (VD_TO_VIP), buy or VIP (VD_BUY_OR_VIP), buy or
 * group buy (VD_BUY_OR_ORDER), VIP or group buy (VD_VIP_OR_ORDER). Buying opens PayStoryActivity
 * with the album the video screen keeps in Data under "PayStoryActivity-cate"; VIP opens
 * VIPActivity; a group buy opens SpellOrderDialog for the album's group; sharing opens the moments
 * share of the album, and its success is passed on to the video screen as share_success 1.
 */
public class VideoUnlockDialog {

    /**
     * dismiss() on any instance closes whichever dialog showTsDialog built last.
     */
    public static Dialog dialog;
    private Context context;
    private int mType;
    private String mText = "";
    private String mGroupBuyPrice = "";
    /**
     * The empty defaults keep labels free of "null" when a constructor argument is null.
     */
    private String mId = "";

    private LinearLayout ll_one_btn_layout, ll_two_btn_layout;
    private TextView text_description, text_video_btn, text_video_left_btn, text_video_right_btn;
    private ImageView img_close;

    /**
     * text is the button label for VD_TO_SHARE and VD_TO_VIP, the price for VD_TO_BUY and
     * VD_BUY_OR_VIP, and the group-buy price for VD_VIP_OR_ORDER; id is the album id.
     */
    public VideoUnlockDialog(Context context, int type, String text, String id) {
        this.context = context;
        this.mType = type;
        this.mText = text == null ? "" : text;
        this.mId = id == null ? "" : id;
        // For VD_VIP_OR_ORDER the single text is the group-buy price, and initView labels that
        // case from mGroupBuyPrice: text "19.9" gives the right button "¥19.9拼团购买".
        if (type == Contexts.VD_VIP_OR_ORDER) {
            this.mGroupBuyPrice = this.mText;
        }
    }

    /**
     * VD_BUY_OR_ORDER: the price and the group-buy price of the album.
     */
    public VideoUnlockDialog(Context context, int type, String price, String groupBuyPrice, String id) {
        // The chained constructor runs first, so any group-buy price it copied is replaced here:
        // price "29" and group price "19.9" give "¥29直接购买" and "¥19.9拼团购买".
        this(context, type, price, id);
        this.mGroupBuyPrice = groupBuyPrice == null ? "" : groupBuyPrice;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_video_unlock_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // A layout without one of the looked-up views throws in initView; the error is logged
            // and nothing is shown.
            L.e(e.getMessage());
        }
    }

    private void initView() {
        ll_one_btn_layout = (LinearLayout) dialog.findViewById(R.id.ll_one_btn_layout);
        ll_two_btn_layout = (LinearLayout) dialog.findViewById(R.id.ll_two_btn_layout);
        text_description = (TextView) dialog.findViewById(R.id.text_description);
        text_video_btn = (TextView) dialog.findViewById(R.id.text_video_btn);
        text_video_left_btn = (TextView) dialog.findViewById(R.id.text_video_left_btn);
        text_video_right_btn = (TextView) dialog.findViewById(R.id.text_video_right_btn);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A type that matches no branch leaves the description, the bars and the buttons as the
        // layout defines them, with only the close icon wired.
        if (mType == Contexts.VD_TO_SHARE) {
            text_description.setText("分享成功即可解锁本专辑全部视频");
            showOneButton(mText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt closes at once; the share dialog appears only after
                    // getMpSharePicture answers.
                    dismiss();
                    toShare();
                }
            });
        } else if (mType == Contexts.VD_TO_BUY) {
            text_description.setText("购买专辑才能观看哦");
            // The price is shown as given: "9.9" becomes "¥9.9购买".
            showOneButton("¥" + mText + "购买", payClick());
        } else if (mType == Contexts.VD_TO_VIP) {
            text_description.setText("开通VIP即可观看全部视频");
            showOneButton(mText, vipClick());
        } else if (mType == Contexts.VD_BUY_OR_VIP) {
            text_description.setText("购买专辑或开通VIP即可观看");
            showTwoButtons("¥" + mText + "购买", payClick(), "开通VIP", vipClick());
        } else if (mType == Contexts.VD_BUY_OR_ORDER) {
            text_description.setText("购买专辑或参与拼团即可观看");
            showTwoButtons("¥" + mText + "直接购买", payClick(), "¥" + mGroupBuyPrice + "拼团购买", orderClick());
        } else if (mType == Contexts.VD_VIP_OR_ORDER) {
            text_description.setText("开通VIP或参与拼团即可观看");
            showTwoButtons("开通VIP", vipClick(), "¥" + mGroupBuyPrice + "拼团购买", orderClick());
        }
    }

    /**
     * The text and its whole bar share the listener, so a tap anywhere on the bar acts; the
     * two-button bar is hidden.
     */
    private void showOneButton(String text, View.OnClickListener click) {
        ll_one_btn_layout.setVisibility(View.VISIBLE);
        ll_two_btn_layout.setVisibility(View.GONE);
        text_video_btn.setText(text);
        text_video_btn.setOnClickListener(click);
        ll_one_btn_layout.setOnClickListener(click);
    }

    /**
     * Only the two texts are clickable here; the bar itself gets no listener.
     */
    private void showTwoButtons(String left, View.OnClickListener leftClick, String right, View.OnClickListener rightClick) {
        ll_one_btn_layout.setVisibility(View.GONE);
        ll_two_btn_layout.setVisibility(View.VISIBLE);
        text_video_left_btn.setText(left);
        text_video_left_btn.setOnClickListener(leftClick);
        text_video_right_btn.setText(right);
        text_video_right_btn.setOnClickListener(rightClick);
    }

    /**
     * Each call makes a new listener. The activity is started from the activity ActivityManager
     * reports as last, not from the dialog's context, and the intent carries no extras.
     */
    private View.OnClickListener payClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Activity activity = ActivityManager.getAppManager().getLastActivity();
                activity.startActivity(new Intent(activity, PayStoryActivity.class));
            }
        };
    }

    private View.OnClickListener vipClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Activity activity = ActivityManager.getAppManager().getLastActivity();
                activity.startActivity(new Intent(activity, VIPActivity.class));
            }
        };
    }

    /**
     * A group buy needs a bound WeChat account; the album's group comes from checkGroupbuy.
     */
    private View.OnClickListener orderClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without a bound WeChat account only WXDialog opens, and the group is never
                // checked.
                if (!SessionUtil.isWxbind()) {
                    new WXDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
                    return;
                }
                new SpellOrderModel(BaseApp.context).checkGroupbuy(mId, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // The event's first object must be a map. Status "2" shows the server's
                        // msg, or "拼团中" if it is missing, and stops; any other status, including a
                        // missing one, opens SpellOrderDialog.
                        HashMap<String, Object> res = (HashMap<String, Object>) event.getmObj1();
                        String status = res.get("status") == null ? "" : res.get("status").toString();
                        if (status.equals("2")) {
                            T.showShort(BaseApp.context, res.get("msg") == null ? "拼团中" : res.get("msg").toString());
                            return;
                        }
                        // A missing type or specid is passed as "0"; mType goes along unchanged.
                        String type = res.get("type") == null ? "0" : res.get("type").toString();
                        String specid = res.get("specid") == null ? "0" : res.get("specid").toString();
                        new SpellOrderDialog(ActivityManager.getAppManager().getLastActivity(), type, specid, mType).showTsDialog();
                    }

                    // A failed check does nothing; the prompt is already closed.
                    @Override
                    public void onException(String msg) {
                    }
                });
            }
        };
    }

    /**
     * Shares the album to the WeChat moments (share type "9", as for audio albums). The share
     * dialog reports success with the share.unlock.success broadcast; it is passed on once to the
     * video screen, which listens for share_success 1 on its playing action.
     */
    private void toShare() {
        new ShareModel(BaseApp.context).getMpSharePicture("9", mId, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> data = (HashMap<String, Object>) event.getmObj1();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity(), "wxcircle");
                try {
                    String url = data.get("url").toString();
                    // The parameters join an existing query with "&" and start a new one with "?":
                    // a url holding "?id=5" gets "&from_sso_id=…", and one without a query gets
                    // "?from_sso_id=…".
                    String splash = url.contains("?") ? "&" : "?";
                    HashMap<String, Object> user = BaseApp.getUser_2();
                    // Any missing field or user entry throws before the receiver is registered, so
                    // a failed build leaves no receiver behind and shows no share dialog.
                    shareCommonDialog.setStoryInfo(
                            "9",
                            Contexts.SHARE_TYPES[0],
                            data.get("gh_username").toString(),
                            data.get("image").toString(),
                            data.get("name").toString(),
                            data.get("detail").toString(),
                            url + splash + "from_sso_id=" + user.get("sso_id").toString() +
                                    "&picture_id=" + data.get("picture_id").toString() +
                                    "&channel_id=" + data.get("channel_id").toString() +
                                    "&type=" + data.get("type").toString() +
                                    "&invite_type=" + data.get("invite_type").toString() +
                                    "&nickname=" + SessionUtil.getNickname());
                    // The receiver is registered before the share dialog shows, so a success
                    // reported while that dialog is open is not missed.
                    registerShareUnlock();
                    shareCommonDialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg) {
            }
        });
    }

    /**
     * Static, so at most one receiver exists across all instances; null means none is registered.
     */
    private static BroadcastReceiver shareUnlockReceiver;

    private static void registerShareUnlock() {
        // Repeated shares before a success reuse the receiver already registered.
        if (shareUnlockReceiver != null) {
            return;
        }
        shareUnlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String shareSuccess = intent.getStringExtra("share_success");
                // Only the string "1" counts; any other extra is ignored and the receiver stays
                // registered for the next broadcast.
                if (shareSuccess == null || !shareSuccess.equals("1")) {
                    return;
                }
                try {
                    // The receiver removes itself after the first success, so a single share
                    // unlocks once.
                    BaseApp.context.unregisterReceiver(this);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                // Cleared even when unregistering failed, so the next share can register a new
                // receiver.
                shareUnlockReceiver = null;
                Intent playing = new Intent("com.sylario.app.widget.view.play.video.new.playing");
                // Relayed as the int 1, while the incoming extra is the string "1".
                playing.putExtra("share_success", 1);
                BaseApp.context.sendBroadcast(playing);
            }
        };
        // Registered on the application context, so it keeps listening after this dialog and its
        // activity are gone.
        BaseApp.context.registerReceiver(shareUnlockReceiver, new IntentFilter("com.sylario.app.widget.view.share.unlock.success"));
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
