/*
 * Shows one album page whose data is the map mPresenter.cate. initHeader and initViewPager, the
 * ActStoryView callbacks, read that map and choose the tabs, the header, and one of several bottom
 * bars: pay, VIP-free, share-to-unlock or group-buy, or else the mini player. Many fields
 * (vip_type, anchor_id, SPELL_ORDER_TYPE, type, specid, IS_FREE) are written by these methods or
 * by async model callbacks and read later by click handlers, so a group-buy click behaves
 * according to whatever checkSpellOrder last stored. mPresenter.onCreate() reloads the album after
 * a purchase, a share unlock or a gift login, and onResume re-checks the bottom bar and group-buy
 * status. Two broadcast receivers react to a share unlock and to a change of the playing story.
 */
package com.sylario.app.huhu.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jzvd.myjzvd.JzvdStd;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.host.HostActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.NeedLogin;
import com.sylario.app.huhu.dialog.NeedShareDialog;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.WXDialog;
import com.sylario.app.huhu.dialog.spell.SpellOrderDialog;
import com.sylario.app.huhu.dialog.spell.SpellShareDialog;
import com.sylario.app.huhu.fragment.StoryFragment1;
import com.sylario.app.huhu.fragment.StoryFragment2;
import com.sylario.app.huhu.gif.GifUtil;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.SpellOrderModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.presenter.ActStoryPresenter;
import com.sylario.app.huhu.mvp.view.ActStoryView;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.huhu.viewpager.MyViewPager;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Album screen built on BaseMvpActivity with ActStoryPresenter; the public view fields below are
 * the widgets that the header, bottom-bar and player methods toggle.
 */
public class StoryActivity extends BaseMvpActivity<ActStoryView,ActStoryPresenter> implements ActStoryView {
    public View head_blank;
    public HeaderViewPager headerViewPager;
    public ImageView img_title;
    public RelativeLayout header;
    public TextView header_title;
    public ImageView header_back;
    public TextView header_title_big;
    public PagerSlidingTabStrip tab;
    public MyViewPager viewPager;
    public LinearLayout layout_pay;
    public ImageView img_collection;
    public ImageView img_share;
    public ImageView imgMore;
    public TextView text_introduction;
    public TextView text_story_num;
    public List<HeaderViewPagerFragment> fragments;
    public LinearLayout layout_bottom;
    public RelativeLayout layout_discount_pay;
    public TextView text_discount;
    public TextView text_pay;
    public TextView text_needcoins;
    public RelativeLayout rl_play_music;
    public ImageView img_common_title;
    public ImageView img_common_play;
    public TextView text_common_title;
    public TextView text_common_from_cate;
    public LinearLayout layout_istry_play;
    public GifImageView give_story_gift;
    public LinearLayout ll_vip_free;
    public LinearLayout ll_share_1;
    public LinearLayout ll_share_2;
    public LinearLayout ll_need_share;
    public GifImageView img_cate_ad;//专辑中间广告的图片---
    public ImageView imgTransparentMore;
    public GifImageView gif_collection_toast;
    /**
     * Set when the gift button is tapped while signed out. After login, onResume sees it, reloads
     * the album, and initHeader either opens GiveStoryActivity or reports that the album is
     * already bought, clearing the flag in both cases.
     */
    private boolean GIFT_CLICK = false;
    /**
     * Holds the last value passed to setLLShareLayout.
     */
    private boolean IS_UNLOCK = true;
    /**
     * Written by setSpellOrderPrice; spellOrderClick uses it to choose SpellShareDialog (free
     * group) over SpellOrderDialog (paid group).
     */
    private boolean IS_FREE = false;
    /**
     * True while the header scroll offset is above 200; the scroll listeners compare against it so
     * initTopTitle runs only when the threshold is crossed, not on every scroll event.
     */
    private boolean IS_TITLE_SHOW = false;
    /**
     * These two flags remember which share strip initTopTitle hid when the title bar appeared, so
     * it can show that strip again when the bar hides. They are only ever set to true, so
     * SHOW_SHARE_2 wins the restore once it has been set.
     */
    private boolean SHOW_SHARE_1 = false;
    private boolean SHOW_SHARE_2 = false;
    /**
     * Copied from cate[Contexts.VIP_TYPE] in initHeader, default "0". initHeader branches on "1",
     * "2" and "3"; every other value takes the free or share path, where canPlay only allows "0".
     */
    private String vip_type = "";
    /**
     * type and specid are filled by checkGroupbuy (defaulting to "0" when absent) and passed to
     * the group-buy dialogs; both stay "" until that response arrives.
     */
    private String type = "";
    private String specid = "";//具体id
    /**
     * Set by initHeader: "" when anchor_data is empty or "[]", "0" when anchor_data has no
     * anchor_id, otherwise the anchor's id. gotoHostPage opens the host page with it.
     */
    private String anchor_id = "";
    BroadcastReceiveForJava receiver;
    private BroadcastReceiveForJava2 receiver2;
    /**
     * Message from a group-buy status "2" response, shown instead of opening the pay page while a
     * group is in progress.
     */
    private String IS_SPELL_ORDER_TOAST = "";
    /**
     * Group-buy status from checkGroupbuy, "" until the first answer. "0" reloads to the programs
     * tab; "2" blocks paying with a toast; "3" lets paying go ahead; and only "2" or "3" let
     * spellOrderClick open a dialog.
     */
    private String SPELL_ORDER_TYPE = "";
    public LinearLayout ll_spell_order;
    public TextView text_spell_1;
    public TextView text_spell_2;

    public LinearLayout llAnchorLayout;
    public ImageView imgAnchorHeader;
    public TextView textAnchorIntroduce;

    /**
     * Views are bound before mPresenter.onCreate() starts loading, because the view callbacks
     * write to those widgets. Both receivers are registered here and released in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        ButterKnife.bind(this);//绑定这个类
        mPresenter.onCreate();
        initBroadCast();
        initBroadCast2();
        ClickActionUtils.newClickAction("100019", "100007");
    }

    @Override
    protected ActStoryPresenter createPresenter() {
        return new ActStoryPresenter(this);
    }

    /**
     * Same value as the platform's Context.RECEIVER_NOT_EXPORTED. From API 33 (TIRAMISU) on,
     * registering with it limits delivery to broadcasts from this app and the system.
     */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Registers with the not-exported flag on API 33 and above and without flags below it, so the
     * same call works on every SDK level.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Registered on the activity itself, so onDestroy must unregister it through the activity.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylario.app.widget.view.share.unlock.success");
        // A priority only affects ordered broadcasts; for normal ones delivery order is not
        // guaranteed.
        filter.setPriority(999);
        registerAppReceiver(this, receiver, filter);
    }

    /**
     * Registered on the application context BaseApp.context rather than the activity, so onDestroy
     * has to unregister it through that same context or it would stay registered after the
     * activity is gone.
     */
    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylario.app.widget.view.play.story.changed");
        filter.setPriority(999);
        registerAppReceiver(BaseApp.context, receiver2, filter);
    }

    @Override
    protected void onDestroy() {
        // Both unregister calls share one try, and a failure there still lets super.onDestroy run.
        try {
            unregisterReceiver(receiver);
            BaseApp.context.unregisterReceiver(receiver2);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Saves the share record for the album. On success it reloads the album and calls
     * setLLShareLayout(true), which hides the share and bottom bars and shows the mini player. A
     * failed save changes nothing on screen.
     */
    private void shareUnlockSuccess(String cate_id) {
        StoryModel storyModel = new StoryModel(this);
        storyModel.saveShareData(cate_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                mPresenter.onCreate();
                setLLShareLayout(true);
            }

            @Override
            public void onException(String errorMsg) {

            }
        });
    }

    /**
     * One ButterKnife handler for every listed id. Several ids share a case: the normal and
     * transparent versions of back, share and more behave alike.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.give_story_gift,R.id.header_back, R.id.header_transparent_back
            , R.id.img_collection, R.id.img_share, R.id.img_transparent_share, R.id.layout_pay, R.id.img_more, R.id.img_transparent_more, R.id.gif_collection_toast
            , R.id.ll_need_share, R.id.ll_spell_order,R.id.ll_anchor_layout
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gif_collection_toast:
                gif_collection_toast.setVisibility(View.GONE);
                break;
            case R.id.give_story_gift:
                // Signed out: open login and remember the tap in GIFT_CLICK. onResume then
                // reloads, and initHeader finishes the gift flow once the album data is back.
                if (BaseApp.getSign().equals("")) {
                    startActivity(new Intent(StoryActivity.this, WXLoginActivity.class));
                    GIFT_CLICK = true;
                } else {
                    startGiveStoryActivity();
                }
                break;
            case R.id.header_back://返回按钮
            case R.id.header_transparent_back://透明返回按钮
                // BaseApp.CLICK_SB is emptied with setLength(0) when leaving through either back
                // button.
                finish();
                BaseApp.CLICK_SB.setLength(0);
                break;
            case R.id.img_collection:

                ClickActionUtils.newClickAction("100026", "100007");
                if (BaseApp.getSign().equals("")) {
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.showTsDialog("collection_trigger_login");
                } else {
                    if (mPresenter.cate != null) {
                        String cate_id;
                        // A null id is sent as an empty cate_id rather than skipping the request;
                        // the whole block is skipped only when cate itself is still null.
                        if (mPresenter.cate.get("id") == null) {
                            cate_id = "";
                        } else {
                            cate_id = mPresenter.cate.get("id").toString();
                        }
                        CollectionModel collectionModel = new CollectionModel(this);
                        collectionModel.addCollection(cate_id, "", new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent testEvent) {
                                // Only the exact reply text 收藏成功 sets the filled icon; any other
                                // reply text sets the empty one.
                                if (((String) testEvent.getmObj1()).equals("收藏成功")) {
                                    img_collection.setImageResource(R.mipmap.ic_collection_on);
                                } else {
                                    img_collection.setImageResource(R.mipmap.ic_collection_off);
                                }
                            }

                            @Override
                            public void onException(String errorMsg) {

                            }
                        });
                    }
                }
                break;
            case R.id.img_more:
            case R.id.img_transparent_more:
                showMoreMenu(view);
                break;
            case R.id.img_share:
            case R.id.img_transparent_share://分享
                ClickActionUtils.newClickAction("100027", "100007");
                // album_type falls back to "2" when the key is missing and also when its value is
                // empty. For example "" becomes "2" and "5" stays "5". A missing cate id throws
                // inside the try, so no dialog opens.
                HashMap shareConfig = SessionUtil.getShareConfig();
                if (!BaseApp.getSign().equals("")) {
                    try {
                        String albumType = "2";
                        if (shareConfig.get("album_type") == null) {
                            albumType = "2";
                        } else {
                            albumType = shareConfig.get("album_type").toString();
                        }

                        albumType = !albumType.isEmpty() ? albumType : "2";
                        toShowShareDialog(albumType, mPresenter.cate.get("id").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(StoryActivity.this, WXLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Signed out shows the NeedLogin dialog on the top activity. Signed in: when
            // text_discount is GONE (no strike-through price, as in the vip_type "2" layout), a
            // vip_money_click statistic is posted before the group-buy check routes to
            // PayStoryActivity.
            case R.id.layout_pay://购买专辑
                if (BaseApp.getSign().equals("")) {
                    NeedLogin needLogin = new NeedLogin(ActivityManager.getAppManager().getLastActivity());
                    needLogin.showTsDialog("listen_trigger_login");
                } else {
                    if (text_discount.getVisibility() == View.GONE) {
                        StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
                        statisticsModel.postAdvertisement("vip_money_click", new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent testEvent) {

                            }

                            @Override
                            public void onException(String errorMsg) {

                            }
                        });
                    }
                    ClickActionUtils.newClickAction("100021", "100007");
                    payClickCheckSpellOrder(true);
                }
                break;
            case R.id.ll_anchor_layout:
                gotoHostPage();
                break;
            // The share-to-unlock bar opens NeedShareDialog with fixed arguments and the album id;
            // signed-out users go to login instead.
            case R.id.ll_need_share:
                ClickActionUtils.clickAction("mfjs_fxan");
                if (!BaseApp.getSign().equals("")) {
                    NeedShareDialog needShareDialog = new NeedShareDialog(this, "9", "wxcircle", mPresenter.cate.get("id").toString());
                    needShareDialog.showTsDialog();
                } else {
                    startWXLoginActivity();
                }
                break;
            case R.id.ll_spell_order:
                spellOrderClick();
                break;
        }
    }

    /**
     * Created on the first menu tap and reused afterwards, so it keeps the anchor view from that
     * first tap (img_more or img_transparent_more).
     */
    private ListPopupWindow mPopupWindow;

    private void showMoreMenu(View view) {
        if (mPopupWindow == null) {
            mPopupWindow = new ListPopupWindow(this);
            SimpleAdapter mAdapter = createMenuAdapter();
            mPopupWindow.setAdapter(mAdapter);
            mPopupWindow.setContentWidth(300);
            mPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            mPopupWindow.setAnchorView(view);
            // The popup is 300 px wide, so an offset of -300 plus the anchor width lines up its
            // right edge with the anchor's. For example, a 48 px anchor gives -252. The vertical
            // offset of minus one eighth of the anchor height, -8 px for a 64 px anchor, pulls it
            // up slightly over the button.
            mPopupWindow.setHorizontalOffset(-300 + view.getWidth());
            mPopupWindow.setVerticalOffset(-view.getHeight() / 8);
            mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // createMenuAdapter builds a single row, so position 0 is the tip-off entry;
                    // every tap also dismisses the popup.
                    if (position == 0) {
                        gotoTipOffPage();
                    }
                    mPopupWindow.dismiss();
                }
            });
        }
        // Without this check, a second tap while the popup is open would call show again on the
        // same popup.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.show();
        }
    }

    /**
     * Parses cate.reportConfig as JSON and appends ?model=StoryCate&model_id=<album id> to its
     * openvar, then hands the whole map to GoActivity. For example, openvar "report" with id 42
     * becomes "report?model=StoryCate&model_id=42". A parse failure or a missing id throws, is
     * caught, and nothing opens.
     */
    private void gotoTipOffPage() {
        try {
            String reportConfig = mPresenter.cate.get("reportConfig") == null ? "" : mPresenter.cate.get("reportConfig").toString();
            HashMap<String, Object> config = JSON.parseObject(reportConfig,new TypeReference<HashMap<String,Object>>(){});
            String openVar = config.get("openvar") != null ? config.get("openvar").toString() : "";
            openVar += "?model=StoryCate&model_id=" + mPresenter.cate.get("id").toString();
            config.put("openvar", openVar);
            GoActivity.startActivity(this, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * anchor_id comes from initHeader; llAnchorLayout, the only trigger, is visible only when it
     * is neither "" nor "0".
     */
    private void gotoHostPage() {
        HostActivity.start(this, anchor_id);
    }

    /**
     * The keys in from line up by position with the view ids in to: "text" fills
     * txt_play_music_menu and "image" fills img_play_music_menu in item_play_music_menu.
     */
    private SimpleAdapter createMenuAdapter() {
        List<Map<String, Object>> listItems = new ArrayList<>();
        Map<String, Object> item1 = new HashMap<>(2);
        item1.put("text", getString(R.string.menu_tip_off));
        item1.put("image", R.mipmap.ic_host_tip_off);
        listItems.add(item1);

        String[] from = new String[]{"text", "image"};
        int[] to = new int[]{R.id.txt_play_music_menu, R.id.img_play_music_menu};

        return new SimpleAdapter(this, listItems, R.layout.item_play_music_menu, from, to);

    }


    /**
     * Needs a signed-in user and a group-buy status of "2" or "3" from checkGroupbuy. Every other
     * case, including a signed-in user whose status is still "", "0" or "1", is sent to the login
     * screen.
     */
    private void spellOrderClick() {
        if (!BaseApp.getSign().equals("") && (SPELL_ORDER_TYPE.equals("2") || SPELL_ORDER_TYPE.equals("3"))) {
            if (!SessionUtil.isWxbind()) {//兜底策略，必须绑定了微信才可以拼单---
                WXDialog wxDialog = new WXDialog(StoryActivity.this);
                wxDialog.showTsDialog();
            } else {
                if (IS_FREE) {
                    ClickActionUtils.clickAction("pt_mfkt");
                    SpellShareDialog spellShareDialog = new SpellShareDialog(this, type, specid);
                    spellShareDialog.showTsDialog();
                } else {
                    ClickActionUtils.clickAction("pt_ffkt");
                    SpellOrderDialog spellOrderDialog = new SpellOrderDialog(this, type, specid);
                    spellOrderDialog.showTsDialog();
                }
            }
        } else {
            startWXLoginActivity();
        }
    }

    /**
     * is_story_pay is true from the pay button (PayStoryActivity) and false from the VIP-free
     * button (VIPActivity). For a signed-in user on a group-buy album ("1") with group-buy display
     * switched on: status "2" only shows the stored toast, "3" navigates, and any other status
     * does nothing. All other users navigate directly.
     */
    private void payClickCheckSpellOrder(boolean is_story_pay) {
        String is_spell_order = null;
        try {
            // If cate is null the exception leaves is_spell_order null, and the click falls
            // through to direct navigation.
            is_spell_order = mPresenter.cate.get("isgroupbuycate") == null ? "0" : mPresenter.cate.get("isgroupbuycate").toString();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (!BaseApp.getSign().equals("") && SessionUtil.getIsShowSpellOrder() && is_spell_order != null && is_spell_order.equals("1")) {
            if (SPELL_ORDER_TYPE.equals("2")) {
                T.showShort(StoryActivity.this, IS_SPELL_ORDER_TOAST);
            } else if (SPELL_ORDER_TYPE.equals("3")) {
                gotoPayStoryOrVipActivity(is_story_pay);
            }
        } else {
            gotoPayStoryOrVipActivity(is_story_pay);
        }
    }

    /**
     * The album map is passed through Data under a fixed key rather than in the intent. Request
     * code 100 is the one onActivityResult checks together with result 200.
     */
    private void gotoPayStoryOrVipActivity(boolean is_story_pay) {
        if (is_story_pay) {
            Intent intent = new Intent(StoryActivity.this, PayStoryActivity.class);
            Data.putData("PayStoryActivity-cate", mPresenter.cate);
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(StoryActivity.this, VIPActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the share picture data for the album, records the cate id in the session, then
     * builds the share URL. A trailing "?" is added when the URL has none and "&" when it already
     * has a query, so the appended parameters always join correctly.
     */
    @SuppressLint("CheckResult")
    private void toShowShareDialog(String type, String cate_id) {
        ShareModel shareModel = new ShareModel(StoryActivity.this);
        shareModel.getMpSharePicture(type, cate_id, "", new AppPostListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap data = (HashMap) testEvent.getmObj1();
                ShareCommonDialog dialog = new ShareCommonDialog(StoryActivity.this);
                SessionUtil.setShareCateId(cate_id);
                try {
                    String url = data.get("url").toString();
                    if (url.contains("?")) {
                        url = url + "&";
                    } else {
                        url = url + "?";
                    }
                    // Signed-in users also get from_sso_id and nickname in the link. A missing key
                    // in data or in the user map throws, is caught, and no dialog is shown.
                    if (BaseApp.getSign().equals("")) {
                        dialog.setStoryInfo(type,
                                data.get("share_type").toString(),
                                data.get("gh_username").toString(),
                                data.get("image").toString(),
                                data.get("name").toString(),
                                data.get("detail").toString(),
                                url + "picture_id=" + data.get("picture_id").toString() + "&channel_id=" + data.get("channel_id").toString() + "&type=" + data.get("type").toString() + "&invite_type=" + data.get("invite_type").toString()
                                        + "&cate_id=" + cate_id);
                    } else {
                        HashMap user = BaseApp.getUser_2();
                        dialog.setStoryInfo(type,
                                data.get("share_type").toString(),
                                data.get("gh_username").toString(),
                                data.get("image").toString(),
                                data.get("name").toString(),
                                data.get("detail").toString(),
                                url + "from_sso_id=" + user.get("sso_id").toString() + "&picture_id=" + data.get("picture_id").toString() +
                                        "&channel_id=" + data.get("channel_id").toString() + "&type=" + data.get("type").toString() + "&invite_type=" + data.get("invite_type").toString()
                                        + "&cate_id=" + cate_id + "&nickname=" + SessionUtil.getNickname());
                    }
                    dialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String errorMsg) {

            }
        });
    }

    /**
     * Posts a give_present_send_click statistic without waiting for it, then opens
     * GiveStoryActivity with the album id, name and image as extras. Any of the three being absent
     * makes toString throw.
     */
    private void startGiveStoryActivity() {
        StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
        statisticsModel.postAdvertisement("give_present_send_click", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {

            }

            @Override
            public void onException(String errorMsg) {

            }
        });
        Intent intent = new Intent(this, GiveStoryActivity.class);
        intent.putExtra("id", mPresenter.cate.get("id").toString());
        intent.putExtra("name", mPresenter.cate.get("name").toString());
        intent.putExtra("image", mPresenter.cate.get("image").toString());
        startActivity(intent);
    }

    /**
     * Lays out the header and picks the bottom bar for the loaded album. Everything after the null
     * check runs in one try, so a missing required key such as name, is_favorite or story_num
     * stops the remaining steps, including the vip_type branching at the end.
     */
    @Override
    public void initHeader() {
        // Looked up on demand when the field is still null, before the cate null check, so the
        // view reference is ready even when the album has not loaded yet.
        if(header_title_big == null){
            header_title_big = (TextView) findViewById(R.id.header_title_big);
        }

        if (mPresenter.cate == null) {
            return;
        }
        try {
            initGifToast();
            initCateGifAd();
            String anchor_data = mPresenter.cate.get("anchor_data") == null ? "" : mPresenter.cate.get("anchor_data").toString();
            // Both an empty string and the JSON empty array "[]" count as no anchor: the more-menu
            // and anchor row are hidden and share strip 1 is shown.
            if (anchor_data.isEmpty() || anchor_data.equals("[]")) {
                anchor_id = "";
                SessionUtil.setValueString("StoryActivity-anchor_id", anchor_id);
                imgMore.setVisibility(View.GONE);
                imgTransparentMore.setVisibility(View.GONE);
                llAnchorLayout.setVisibility(View.GONE);
                ll_share_1.setVisibility(View.VISIBLE);
                ll_share_2.setVisibility(View.GONE);
            } else {
                HashMap anchorData = JSON.parseObject(mPresenter.cate.get("anchor_data").toString(),new TypeReference<HashMap<String,Object>>(){});
                // anchor_data without an anchor_id gives "0", which hides the anchor UI just as an
                // empty anchor_data does.
                anchor_id = anchorData.get("anchor_id") == null ? "0" : anchorData.get("anchor_id").toString();
                SessionUtil.setValueString("StoryActivity-anchor_id", anchor_id);
                if (!anchor_id.equals("0")){
                    imgMore.setVisibility(View.VISIBLE);
                    imgTransparentMore.setVisibility(View.VISIBLE);
                    llAnchorLayout.setVisibility(View.VISIBLE);
                    ll_share_1.setVisibility(View.GONE);
                    ll_share_2.setVisibility(View.VISIBLE);
                    String anchor_icon = anchorData.get("anchor_icon") == null ? "" : anchorData.get("anchor_icon").toString();
                    Glide.with(this)
                            .load(anchor_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.load_default_icon)
                            .bitmapTransform(new CropCircleTransformation(this))
                            .into(imgAnchorHeader);
                    String desp = anchorData.get("anchor_name") == null ? "" : anchorData.get("anchor_name").toString();
                    textAnchorIntroduce.setText(desp);
                }else{
                    imgMore.setVisibility(View.GONE);
                    imgTransparentMore.setVisibility(View.GONE);
                    llAnchorLayout.setVisibility(View.GONE);
                    ll_share_1.setVisibility(View.VISIBLE);
                    ll_share_2.setVisibility(View.GONE);
                }
            }
            header_title_big.setText(mPresenter.cate.get("name").toString());
            if (mPresenter.cate.get("is_favorite").toString().equals("0")) {
                img_collection.setImageResource(R.mipmap.ic_collection_off);
            } else {
                img_collection.setImageResource(R.mipmap.ic_collection_on);
            }
            vip_type = mPresenter.cate.get(Contexts.VIP_TYPE) == null ? "0" : mPresenter.cate.get(Contexts.VIP_TYPE).toString();

            String story_num = mPresenter.cate == null ? "?" : mPresenter.cate.get("story_num").toString();
            String story_new_num = mPresenter.cate == null ? "?" : mPresenter.cate.get("story_new_num").toString();
            // Anchor albums show only 更新至N集 (updated to N episodes); other albums compare
            // story_num with story_new_num.
            if (!anchor_id.isEmpty() && !anchor_id.equals("0")) {
                text_story_num.setText("更新至" + story_num + "集");
            } else {
                // The numbers are compared as strings, first by length and then lexically, which
                // orders non-negative integers without leading zeros. For example, "98" against
                // "100": 2 < 3 gives 已完结98集. "120" against "118": same length and "120" is
                // greater, so 共120集，已更新118集. "50" against "50" gives 已完结50集.
                if (story_num.length() < story_new_num.length() || (story_num.length() == story_new_num.length() && story_num.compareTo(story_new_num) <= 0)){
                    text_story_num.setText("已完结"+story_num+"集");
                }else{
                    text_story_num.setText("共"+story_num+"集"+"，"+"已更新"+story_new_num+"集");

                }
            }

            text_introduction.setText(mPresenter.cate == null ? "?" : mPresenter.cate.get("introduction").toString());
            String image = "";
            String headimage = "";
            if (mPresenter.cate.get("image") != null) {
                image = mPresenter.cate.get("image").toString();
            }
            // The header falls back to the album image when headimage is absent; the two zoom
            // setters then tie the header image and blank to the scroll zoom.
            if (mPresenter.cate.get("headimage") != null) {
                headimage = mPresenter.cate.get("headimage").toString();
            } else {
                headimage = image;
            }
            Glide.with(this).load(headimage)
                    .placeholder(R.drawable.load_default_icon)
                    .into(img_title);//头部图片加载---
            headerViewPager.setHeadZoomView(head_blank);
            headerViewPager.setZoomView(img_title);
            // Bought albums jump to the programs tab (index 1). A pending gift tap then hides the
            // gift button with a toast instead of opening the gift page.
            if (vip_type.equals("1")) {
                //单独购买
                if (mPresenter.cate.get(Contexts.IS_BUY) != null && mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1")) {
                    viewPager.setCurrentItem(1);
                    if (GIFT_CLICK && give_story_gift.getVisibility() == View.VISIBLE) {
                        GIFT_CLICK = false;
                        give_story_gift.setVisibility(View.GONE);
                        T.showLong(StoryActivity.this, "你已经购买了该专辑");
                    }
                } else {
                    // Not bought: show the intro tab with the pay bar, try-play, group-buy and
                    // price. A gift tap saved from before login continues into GiveStoryActivity
                    // now that the album data is loaded.
                    viewPager.setCurrentItem(0);
                    layout_bottom.setVisibility(View.VISIBLE);
                    layout_istry_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initTryPlay();
                        }
                    });
                    initSpellOrderLayout();
                    setCatePrice();
                    if (GIFT_CLICK) {
                        GIFT_CLICK = false;
                        startGiveStoryActivity();
                    }
                }
            } else if (vip_type.equals("2")) {
                //会员免费
                if (SessionUtil.isVIP() || (mPresenter.cate.get(Contexts.IS_BUY) != null && mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1"))) {
                    // VIPs or buyers get the album with no bottom bar or group-buy strip, and the
                    // mini player takes its place.
                    viewPager.setCurrentItem(0);
                    layout_bottom.setVisibility(View.GONE);
                    ll_spell_order.setVisibility(View.GONE);
                    initPlayer();
                } else {
                    viewPager.setCurrentItem(0);
                    layout_bottom.setVisibility(View.VISIBLE);
                    layout_istry_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initTryPlay();
                        }
                    });
                    setCatePrice();
                    // The discount label is hidden right after setCatePrice, so a later pay tap in
                    // this layout always posts the vip_money_click statistic; the VIP-free button
                    // goes through the group-buy check with is_story_pay false.
                    text_discount.setVisibility(View.GONE);
                    ll_vip_free.setVisibility(View.VISIBLE);
                    ll_vip_free.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BaseApp.getSign().equals("")) {
                                NeedLogin needLogin = new NeedLogin(ActivityManager.getAppManager().getLastActivity());
                                needLogin.showTsDialog("listen_trigger_login");
                            } else {
                                payClickCheckSpellOrder(false);
                            }
                            ClickActionUtils.newClickAction("100022", "100007");
                        }
                    });
                    initSpellOrderLayout();
                }
            } else if (vip_type.equals("3")) {
                if (SessionUtil.isVIP() || (mPresenter.cate.get(Contexts.IS_BUY) != null && mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1"))) {
                    viewPager.setCurrentItem(0);
                    layout_bottom.setVisibility(View.GONE);
                    ll_spell_order.setVisibility(View.GONE);
                    initPlayer();
                } else {
                    viewPager.setCurrentItem(0);
                    layout_bottom.setVisibility(View.VISIBLE);
                    layout_istry_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initTryPlay();
                        }
                    });
                    // vip_type "3" hides the pay button entirely, and its VIP-free button opens
                    // VIPActivity directly, skipping the group-buy check.
                    layout_pay.setVisibility(View.GONE);
                    ll_vip_free.setVisibility(View.VISIBLE);
                    ll_vip_free.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BaseApp.getSign().equals("")) {
                                NeedLogin needLogin = new NeedLogin(ActivityManager.getAppManager().getLastActivity());
                                needLogin.showTsDialog("listen_trigger_login");
                            } else {
                                Intent intent = new Intent(StoryActivity.this, VIPActivity.class);
                                startActivity(intent);
                            }
                            ClickActionUtils.newClickAction("100022", "100007");
                        }
                    });
                    initSpellOrderLayout();
                }
            } else {
                //无权限购买|免费听|分享听
                viewPager.setCurrentItem(0);
                // For all other vip_type values, what is shown depends on canPlay and the server's
                // share-unlock state.
                checkUnlock();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Only runs when advert_data is neither empty nor "[]". Images whose URL contains ".gif" go
     * through GifUtil and others through Glide. A tap passes the whole advert map to GoActivity.
     * With no advert, img_cate_ad is left as it was.
     */
    private void initCateGifAd() {
        String advert_data = mPresenter.cate.get("advert_data") == null ? "" : mPresenter.cate.get("advert_data").toString();
        if(!advert_data.isEmpty() && !advert_data.equals("[]")){
            HashMap advertData = JSON.parseObject(advert_data, new TypeReference<HashMap<String, Object>>() {
            });
            String image = "";
            if(advertData.get("image") != null){
                image = advertData.get("image").toString();
            }

            if(image.contains(".gif")){
                GifUtil.loadImage(img_cate_ad,image);
            }else{
                Glide.with(BaseApp.context)
                        .load(image)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.load_default_transparent_icon)
                        .into(img_cate_ad);
            }
            img_cate_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivity.startActivity(StoryActivity.this,advertData);
                }
            });
        }
    }

    private void initTryPlay() {
        //试听第一条---
        ClickActionUtils.newClickAction("100020", "100007");
        // Takes the program list from StoryFragment2 and plays only its first entry. try_num only
        // gates the action: a missing or non-numeric value parses to 0 and shows the no-trial
        // toast, while "3" opens PlayMusicActivity with the first story, the album and the full
        // list.
        List<HashMap<String, Object>> ls = StoryFragment2.getInstance(mPresenter). ls;
        if (ls != null && mPresenter.cate != null) {
            String try_num = mPresenter.cate.get("try_num") == null ? "0" : mPresenter.cate.get("try_num").toString();
            int try_num_int = 0;
            try {
                try_num_int = Integer.parseInt(try_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (try_num_int > 0) {
                Intent intent = new Intent(StoryActivity.this, PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story", ls.get(0));
                Data.putData("PlayMusicActivity-cate", mPresenter.cate);
                Data.putData("PlayMusicActivity-storyList", ls);
                startActivity(intent);
            } else {
                T.showLong(StoryActivity.this, "没有可试听的节目");
            }
        }
    }

    /**
     * The session flag is cleared before the toast is shown, so the toast appears at most once.
     * The 6000 ms timer hides it with no per-tick work; tapping it hides it sooner.
     */
    private void initGifToast(){
        boolean show = SessionUtil.getGif_collection_toast();
        if(show){
            SessionUtil.setGif_collection_toast(false);
            gif_collection_toast.setVisibility(View.VISIBLE);
            new CountDownTimer(6000,1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    try {
                        gif_collection_toast.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }else{
            gif_collection_toast.setVisibility(View.GONE);
        }
    }

    /**
     * The strip is shown only when the global group-buy switch is on and the album's
     * isgroupbuycate is "1"; a missing groupbuyprice counts as "0", so the group is free.
     */
    private void initSpellOrderLayout() {
        String is_use_spell_order = mPresenter.cate.get("isgroupbuycate") == null ? "0" : mPresenter.cate.get("isgroupbuycate").toString();
        String spellPrice = mPresenter.cate.get("groupbuyprice") == null ? "0" : mPresenter.cate.get("groupbuyprice").toString();
        if (SessionUtil.getIsShowSpellOrder() && is_use_spell_order.equals("1")) {
            ll_spell_order.setVisibility(View.VISIBLE);
            setSpellOrderPrice(spellPrice);
        } else {
            ll_spell_order.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact strings "0" and "0.00" count as free. For example, "0.0" sets IS_FREE false
     * and shows 拼团¥ followed by 0.0.
     */
    private void setSpellOrderPrice(String price) {
        if (price.equals("0") || price.equals("0.00")) {
            IS_FREE = true;
            text_spell_1.setText("¥0");
            text_spell_2.setText("开团");
        } else {
            IS_FREE = false;
            text_spell_1.setText("拼团¥");
            text_spell_2.setText(price);
        }
    }

    /**
     * Signed out: the result comes from canPlay(false). Signed in: the server is asked first, and
     * a message of "1" calls canPlay(false) while any other message calls canPlay(true). An empty
     * album id makes no request and leaves the layout unchanged.
     */
    private void checkUnlock() {
        if (BaseApp.getSign().equals("")) {
            if (canPlay(false)) {
                setLLShareLayout(true);
            } else {
                setLLShareLayout(false);
            }
        } else {
            String cate_id = "";
            if (mPresenter.cate.get("id") != null) {
                cate_id = mPresenter.cate.get("id").toString();
            }
            if (!cate_id.isEmpty()) {
                StoryModel storyModel = new StoryModel(StoryActivity.this);
                storyModel.checkShareUnlock(cate_id, "0", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent testEvent) {
                        if (testEvent.getmMsg().equals("1")) {
                            setLLShareLayout(canPlay(false));
                        } else {
                            setLLShareLayout(canPlay(true));
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {

                    }
                });
            }
        }
    }

    /**
     * Only vip_type "0" can ever return true. With shareUnlock "0" it always plays; with "1" only
     * when play_allow; with "2" when the user is a VIP or play_allow; any other value is false.
     * For example, vip_type "0", shareUnlock "2", a signed-out non-VIP gives canPlay(false) =
     * false, so the share bar shows.
     */
    private boolean canPlay(boolean play_allow) {
        String unlock_type = mPresenter.cate.get("shareUnlock") == null ? "0" : mPresenter.cate.get("shareUnlock").toString();
        //可以播放的情况(目前能分享的都是应用内常规商品---免费，分享，VIP)---
        if (vip_type.equals("0") && unlock_type.equals("0")) {
            return true;
        }
        if (vip_type.equals("0") && unlock_type.equals("1") && play_allow) {
            return true;
        }
        if (vip_type.equals("0") && unlock_type.equals("2") && (SessionUtil.isVIP() || play_allow)) {
            return true;
        }
        return false;
    }

    /**
     * Unlocked hides both the share bar and the bottom bar and fills the mini player; locked shows
     * both bars instead.
     */
    private void setLLShareLayout(boolean is_unlock) {
        this.IS_UNLOCK = is_unlock;
        if (is_unlock) {
            ll_need_share.setVisibility(View.GONE);
            //可以播放的情况下隐藏底部栏---
            layout_bottom.setVisibility(View.GONE);
            //播放栏重新赋值---
            initPlayer();
        } else {
            ll_need_share.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        }
    }

    private void startWXLoginActivity() {
        Intent intent = new Intent(StoryActivity.this, WXLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Both prices are parsed as floats, so a missing or non-numeric value throws. For example,
     * market_price 29.9 against needcoins 19.9 shows the struck-through 原价¥29.9 and ¥19.9购买. Equal
     * values, or a market price lower than needcoins, show the single text ¥19.9购买.
     */
    private void setCatePrice() {
        if (Float.valueOf(mPresenter.cate.get("market_price").toString())
                > Float.valueOf(mPresenter.cate.get("needcoins").toString())) {
            text_pay.setVisibility(View.GONE);
            layout_discount_pay.setVisibility(View.VISIBLE);
            text_discount.setVisibility(View.VISIBLE);
            // Paint.setFlags replaces every paint flag with just the strike-through flag, rather
            // than adding it to the existing ones.
            text_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
            text_discount.setText("原价¥" + mPresenter.cate.get("market_price").toString());
            text_needcoins.setText("¥" + mPresenter.cate.get("needcoins").toString() + "购买");
        } else {
            text_pay.setVisibility(View.VISIBLE);
            text_pay.setText("¥" + mPresenter.cate.get("needcoins").toString() + "购买");
        }
    }

    /**
     * Runs after every return to the screen, and also right after onCreate, when cate may still be
     * null. A pending gift tap reloads the album first. The group-buy status is re-queried only
     * for signed-in users on a group-buy album with the switch on; a null cate makes the lookup
     * throw, which skips the query.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (GIFT_CLICK) {
            mPresenter.onCreate();
        }
        initBottomShow();
        String is_use_spell_order = null;
        try {
            is_use_spell_order = mPresenter.cate.get("isgroupbuycate") == null ? "0" : mPresenter.cate.get("isgroupbuycate").toString();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (!BaseApp.getSign().equals("") && SessionUtil.getIsShowSpellOrder() && is_use_spell_order != null && is_use_spell_order.equals("1")) {
            checkSpellOrder();
        }
    }

    /**
     * If the user has become a VIP or bought the album while the VIP-free button is still visible,
     * the album is reloaded and the bottom bar hidden. After that the mini player is shown only
     * when the bottom bar is GONE, and hidden otherwise.
     */
    private void initBottomShow() {
        String cate_is_buy = "";
        if (mPresenter.cate != null && mPresenter.cate.get("is_buy") != null) {
            cate_is_buy = mPresenter.cate.get("is_buy").toString();
        }
        if ((SessionUtil.isVIP() || cate_is_buy.equals("1")) && ll_vip_free.getVisibility() == View.VISIBLE) {
            //如果底部栏还在，而已经是VIP，那么刷新界面---
            mPresenter.onCreate();
            viewPager.setCurrentItem(0);
            layout_bottom.setVisibility(View.GONE);
        }
        if (layout_bottom.getVisibility() == View.GONE) {
            //播放栏重新赋值---
            initPlayer();
        } else {
            rl_play_music.setVisibility(View.GONE);
        }
    }

    /**
     * Status "0" reloads the album, moves to the programs tab and hides the pay and group-buy
     * bars. "2" stores the server message, defaulting to 拼团中. "1" and "3" only update type and
     * specid. A failed request leaves the previous status in place.
     */
    private void checkSpellOrder() {
        String cate_id = mPresenter.cate.get("id") == null ? "" : mPresenter.cate.get("id").toString();
        SpellOrderModel spellOrderModel = new SpellOrderModel(this);
        spellOrderModel.checkGroupbuy(cate_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap res = (HashMap) testEvent.getmObj1();
                SPELL_ORDER_TYPE = res.get("status") == null ? "" : res.get("status").toString();
                type = res.get("type") == null ? "0" : res.get("type").toString();
                specid = res.get("specid") == null ? "0" : res.get("specid").toString();//具体id
                if (SPELL_ORDER_TYPE.equals("0")) {
                    mPresenter.onCreate();
                    viewPager.setCurrentItem(1);
                    layout_bottom.setVisibility(View.GONE);
                    ll_spell_order.setVisibility(View.GONE);
                } else if (SPELL_ORDER_TYPE.equals("1")) {

                } else if (SPELL_ORDER_TYPE.equals("2")) {
                    //拼团中---
                    IS_SPELL_ORDER_TOAST = res.get("msg") == null ? "拼团中" : res.get("msg").toString();
                } else if (SPELL_ORDER_TYPE.equals("3")) {
                }
            }

            @Override
            public void onException(String errorMsg) {

            }
        });
    }

    /**
     * Shows an intro tab (简介) before the programs tab (节目) when content_url or content_html is
     * non-empty. Both are read in one try, so a missing content_url throws before content_html is
     * read and leaves the intro tab out. The scroll container is switched on each page change so
     * that header scrolling follows the visible list.
     */
    @Override
    public void initViewPager() {
        if (mPresenter.cate == null) {
            return;
        }
        String content_url = null;
        String content_html = null;
        try {
            content_url = mPresenter.cate.get("content_url").toString();
            content_html = mPresenter.cate.get("content_html").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean showStoryIntro = false;
        if (content_url != null && !content_url.isEmpty()) {
            showStoryIntro = true;
        }
        if (content_html != null && !content_html.isEmpty()) {
            showStoryIntro = true;
        }
        if (showStoryIntro) {
            fragments = new ArrayList<>();
            fragments.add(StoryFragment1.getInstance(mPresenter));
            fragments.add(StoryFragment2.getInstance(mPresenter));
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(),
                    new String[]{"简介", "节目"}, fragments));
            tab.setViewPager(viewPager);
            headerViewPager.setCurrentScrollableContainer(fragments.get(0));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    headerViewPager.setCurrentScrollableContainer(fragments.get(position));
                    // Leaving a page stops any inline video; returning to the intro page also
                    // sends the intro broadcast.
                    JzvdStd.resetAllVideos();
                    if (position == 0) {
                        sendBroadcastPageChange();
                    }
                }
            });
            headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                @Override
                public void onScroll(int y, int h) {
                    // When the header is stuck, StoryFragment2's header text is set to false, and
                    // otherwise to true. The title bar toggles only on crossings: an offset of
                    // exactly 200 matches neither branch and changes nothing.
                    if (headerViewPager.isStickied()) {
                        StoryFragment2.setRLHeaderText(false);
                    } else {
                        StoryFragment2.setRLHeaderText(true);
                    }
                    if (y > 200 && !IS_TITLE_SHOW) {
                        IS_TITLE_SHOW = true;
                        initTopTitle();
                    } else if (y < 200 && IS_TITLE_SHOW) {
                        IS_TITLE_SHOW = false;
                        initTopTitle();
                    }
                }
            });
            // Buyers, and VIPs on vip_type "2" or "3" albums, open directly on the programs tab.
            try {
                if (mPresenter.cate.get(Contexts.IS_BUY) != null && mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1")) {
                    viewPager.setCurrentItem(1);
                } else if ((vip_type.equals("2") && SessionUtil.isVIP())
                        || (vip_type.equals("3") && SessionUtil.isVIP())) {
                    viewPager.setCurrentItem(1);
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        } else {
            // Without intro content there is only the programs tab, so the page listener just
            // keeps the scroll container in sync, with no video reset or broadcast.
            fragments = new ArrayList<>();
            fragments.add(StoryFragment2.getInstance(mPresenter));
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(),
                    new String[]{"节目"}, fragments));
            tab.setViewPager(viewPager);
            headerViewPager.setCurrentScrollableContainer(fragments.get(0));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    headerViewPager.setCurrentScrollableContainer(fragments.get(position));
                }
            });
            headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                @Override
                public void onScroll(int y, int h) {
                    if (headerViewPager.isStickied()) {
                        StoryFragment2.setRLHeaderText(false);
                    } else {
                        StoryFragment2.setRLHeaderText(true);
                    }
                    if (y > 200 && !IS_TITLE_SHOW) {
                        IS_TITLE_SHOW = true;
                        initTopTitle();
                    } else if (y < 200 && IS_TITLE_SHOW) {
                        IS_TITLE_SHOW = false;
                        initTopTitle();
                    }
                }
            });
        }

    }

    /**
     * Sent with only an action set, so any receiver registered for that action can get it.
     */
    private void sendBroadcastPageChange() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.story.introduce");
        sendBroadcast(intent);
    }

    /**
     * Showing the title bar hides whichever share strip is visible, strip 1 first, and records it.
     * Hiding the bar restores strip 2 before strip 1, based on the recorded flags.
     */
    private void initTopTitle() {
        if (IS_TITLE_SHOW) {
            if (ll_share_1.getVisibility() == View.VISIBLE) {
                SHOW_SHARE_1 = true;
                ll_share_1.setVisibility(View.GONE);
            } else if (ll_share_2.getVisibility() == View.VISIBLE) {
                SHOW_SHARE_2 = true;
                ll_share_2.setVisibility(View.GONE);
            }
            header.setVisibility(View.VISIBLE);
            header_title.setText(mPresenter.cate.get("name").toString());
        } else {
            if (SHOW_SHARE_2) {
                ll_share_2.setVisibility(View.VISIBLE);
            } else if (SHOW_SHARE_1) {
                ll_share_1.setVisibility(View.VISIBLE);
            }
            header_title.setText("");
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the program list on return so that changes made in other screens, such as play
     * state, are redrawn.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (StoryFragment2.getInstance(mPresenter).storyAdapter != null) {
            StoryFragment2.getInstance(mPresenter).storyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a result of 200 for request 100 from PayStoryActivity counts as a finished purchase:
     * the album is reloaded, the program fragment rebuilt and the pay bar hidden.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            mPresenter.onCreate();
            StoryFragment2.getInstance(mPresenter).initView();
            layout_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the mini player from the story currently in PlayMusicService, else from the last
     * listened story in the local database, else from a fixed sample story whose bar stays
     * INVISIBLE. Any missing field throws, is caught, and the bar keeps whatever it already shows.
     */
    private void initPlayer() {
        try {
            rl_play_music.setVisibility(View.VISIBLE);
            rl_play_music.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickEvent();
                }
            });

            if (PlayMusicService.story == null) {
                if (OrmliteUtils.findListenLast() != null) {
                    rl_play_music.setVisibility(View.VISIBLE);
                    HashMap<String, Object> story_last = OrmliteUtils.findListenLast();
                    Glide.with(StoryActivity.this)
                            .load(story_last.get("image").toString())
                            .placeholder(R.drawable.load_default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .bitmapTransform(new GlideRoundTransform(StoryActivity.this, 6))
                            .into(img_common_title);
                    text_common_title.setText("继续播放：" + story_last.get("title").toString());
                    text_common_from_cate.setText("来源于《" + story_last.get("cate_name").toString() + "》");
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                } else {
                    rl_play_music.setVisibility(View.INVISIBLE);
                    // The sample image address is built from the huhu.server system property plus
                    // a fixed path.
                    Glide.with(StoryActivity.this)
                            .load(System.getProperty("huhu.server", "https://images.example/") + "open/Public/Uploads/201910/efd0003cf7e9b47c801309b2eef678f1.jpg?x-oss-process=style/800-800")
                            .placeholder(R.drawable.load_default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .bitmapTransform(new GlideRoundTransform(StoryActivity.this, 6))
                            .into(img_common_title);
                    text_common_title.setText("继续播放：1.不死光年在哪里？");
                    text_common_from_cate.setText("来源于《盒子勇士历险记全集》");
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                }
            } else {
                rl_play_music.setVisibility(View.VISIBLE);
                Glide.with(StoryActivity.this)
                        .load(PlayMusicService.story.get("image").toString())
                        .placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(StoryActivity.this, 6))
                        .into(img_common_title);
                text_common_from_cate.setText("来源于《" + PlayMusicService.story.get("cate_name").toString() + "》");
                if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                    text_common_title.setText("正在播放：" + PlayMusicService.story.get("title").toString());
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                } else {
                    text_common_title.setText("继续播放：" + PlayMusicService.story.get("title").toString());
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                }
            }
            // The title is first set to 正在播放 and, if the player was playing, overwritten with
            // 继续播放. A pause therefore reads 继续播放 and a resume reads 正在播放. Pausing posts
            // SERVICE_MUSIC_PAUSE and clears SHOULD_RESTART_STORY_PLAYER; resuming posts
            // SERVICE_MUSIC_START; with no player yet, clickEvent opens the full player. Any
            // inline video is reset in all cases.
            img_common_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayMusicService.story != null) {
                        text_common_title.setText("正在播放：" + PlayMusicService.story.get("title").toString());
                    }
                    if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                        if (PlayMusicService.story != null) {
                            text_common_title.setText("继续播放：" + PlayMusicService.story.get("title").toString());
                        }

                        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;//点击暂停，那么不应该重新播放---

                        //注意发送播放暂停通知---
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                    } else {
                        if (PlayMusicService.storyPlayer != null) {
                            //注意发送播放通知---
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                            img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                        } else {
                            //播放器未初始化---
                            clickEvent();
                            img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));

                        }
                    }
                    //暂停视频播放---
                    JzvdStd.resetAllVideos();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When JzvdStd.backPress() returns true the video player has handled the press, so the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        L.i("StoryActivity--------------->onBackPressed");
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    //自己的播放--
    private void clickEvent() {
        //用户第一次使用app刚开始默认故事---
        if (NetUtils.getNetWorkState(StoryActivity.this) == NetUtils.NETWORK_NONE) {
            if (PlayMusicService.story == null) {
                Toast.makeText(StoryActivity.this, BaseApp.NetWorkStateNo, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(StoryActivity.this, PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                startActivity(intent);
            }
        } else {
            if (PlayMusicService.story == null) {
                if (OrmliteUtils.findListenLast() != null) {
                    Data.putData("PlayMusicActivity-story", OrmliteUtils.findListenLast());
                    Intent intent = new Intent(StoryActivity.this, PlayMusicActivity.class);
                    startActivity(intent);

                } else {
                    StoryModel storyModel = new StoryModel(StoryActivity.this);
                    storyModel.loadStory("10618", new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent testEvent) {
                            HashMap<String, Object> res = (HashMap<String, Object>) testEvent.getmObj1();
                            Intent intent = new Intent(StoryActivity.this, PlayMusicActivity.class);
                            Data.putData("PlayMusicActivity-story", res);
                            startActivity(intent);
                        }

                        @Override
                        public void onException(String errorMsg) {

                        }
                    });

                }
            } else {
                Intent intent = new Intent(StoryActivity.this, PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                startActivity(intent);
            }
        }
    }

    /**
     * Starts the unlock only when share_success is exactly "1"; a null cate or id throws inside
     * onReceive.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String share_success = intent.getStringExtra("share_success");
            if (share_success != null && share_success.equals("1")) {
                //分享成功解锁---
                shareUnlockSuccess(mPresenter.cate.get("id").toString());
            }
        }
    }

    /**
     * 内部广播接收器
     */
    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        /**
         * Acts only when play_story_changed is exactly "1". After 2000 ms any inline video is
         * reset, but only if the music player is still playing then. The mini player is rebound
         * after 2000 ms only if it was visible when the broadcast arrived, because visibility is
         * checked before the timer starts.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String play_story_changed = intent.getStringExtra("play_story_changed");
            if (play_story_changed != null && play_story_changed.equals("1")) {
                //释放所有的JZVideoPlayer---
                new CountDownTimer(2000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()
                        ) {
                            JzvdStd.resetAllVideos();
                        }
                    }
                }.start();

                //重新绑定播放视图---
                if (rl_play_music != null && rl_play_music.getVisibility() == View.VISIBLE) {
                    //重新绑定播放视图---
                    new CountDownTimer(2000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            initPlayer();
                        }
                    }.start();
                }
            }
        }
    }
}
