/*
 * Shows one album, held by the presenter as the map cate, as a two-row RecyclerView: a square
 * cover image, then a content row with the title, episode count, favourite toggle and a tabbed
 * ViewPager of story fragments. initHeader is the view callback that starts the setup. It reads
 * vip_type and runs initContent and initAdapter. Binding the content row then runs initMyViewPager
 * and initVIPType, which decide whether the purchase bar, the group-buy bar, the share-to-unlock
 * bar or the mini player is shown. Fields such as GIFT_CLICK, IS_FREE, SPELL_ORDER_TYPE, type and
 * specid carry state between onResume's server checks and the click handlers. A receiver
 * registered in onCreate and released in onDestroy saves a share-unlock and reloads the album.
 */
package com.sylario.app.huhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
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
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.NeedLogin;
import com.sylario.app.huhu.dialog.NeedShareDialog;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.huhu.dialog.WXDialog;
import com.sylario.app.huhu.dialog.spell.SpellOrderDialog;
import com.sylario.app.huhu.dialog.spell.SpellShareDialog;
import com.sylario.app.huhu.fragment.StoryFragment1;
import com.sylario.app.huhu.fragment.StoryFragment2;
import com.sylario.app.huhu.fragment.StoryFragment3;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.SpellOrderModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.presenter.ActStoryPresenter;
import com.sylario.app.huhu.mvp.view.ActStoryView;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.huhu.view.WeRecycleView;
import com.sylario.app.huhu.viewpager.MyViewPager;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ActStoryView so the presenter made in createPresenter can call initHeader and
 * initViewPager on this activity; mPresenter.cate is the album map that almost every method below
 * reads, and most of them assume it has already been loaded.
 */
public class NewStoryActivity extends BaseMvpActivity<ActStoryView, ActStoryPresenter> implements ActStoryView {

    @BindView(R.id.img_common_title)
    public ImageView img_common_title;
    @BindView(R.id.text_common_title)
    public TextView text_common_title;
    @BindView(R.id.text_common_from_cate)
    public TextView text_common_from_cate;
    @BindView(R.id.img_common_play)
    public ImageView img_common_play;
    @BindView(R.id.header)
    public RelativeLayout header;
    @BindView(R.id.header_back)
    public ImageView header_back;
    @BindView(R.id.header_title)
    public TextView header_title;
    /**
     * Always holds exactly two rows (see initAdapter); its stretch-header callbacks drive
     * initTopTitle and initTwoTitle.
     */
    @BindView(R.id.recycle)
    public WeRecycleView mRecycleView;
    /**
     * Its height is replaced from the scroll offset in initTwoTitle, and its visibility is always
     * the opposite of header in initTopTitle.
     */
    @BindView(R.id.rl_new_story_img_bottom)
    public RelativeLayout rl_new_story_img_bottom;
    /**
     * These views are not bound by ButterKnife because they live inside the second RecyclerView
     * row; they stay null until position 1 is bound, and initVIPType, initMyViewPager and onResume
     * rely on that bind having run.
     */
    private TextView header_title_big;
    private TextView text_introduction;
    private TextView text_story_num;
    private HeaderViewPager headerViewPager;
    private MyViewPager viewPager;
    public PagerSlidingTabStrip tab;
    @BindView(R.id.ll_spell_order)
    public LinearLayout ll_spell_order;
    @BindView(R.id.layout_bottom)
    public LinearLayout layout_bottom;
    @BindView(R.id.layout_istry_play)
    public LinearLayout layout_istry_play;
    @BindView(R.id.text_needcoins)
    public TextView text_needcoins;
    @BindView(R.id.text_pay)
    public TextView text_pay;
    @BindView(R.id.text_discount)
    public TextView text_discount;
    @BindView(R.id.layout_discount_pay)
    public RelativeLayout layout_discount_pay;
    @BindView(R.id.layout_pay)
    public LinearLayout layout_pay;
    @BindView(R.id.ll_vip_free)
    public LinearLayout ll_vip_free;
    @BindView(R.id.img_share)
    public ImageView img_share;
    @BindView(R.id.rl_play_music)
    public RelativeLayout rl_play_music;
    @BindView(R.id.give_story_gift)
    public GifImageView give_story_gift;
    @BindView(R.id.ll_need_share)
    public LinearLayout ll_need_share;
    @BindView(R.id.text_spell_1)
    public TextView text_spell_1;
    @BindView(R.id.text_spell_2)
    public TextView text_spell_2;
    /**
     * Created and registered in initBroadCast; unregistered in onDestroy.
     */
    BroadcastReceiveForJava receiver;
    /**
     * Rebuilt on every initMyViewPager call; the page-change listener indexes it by ViewPager
     * position, so its order must match the tab titles passed to the adapter.
     */
    public List<HeaderViewPagerFragment> fragments ;
    private ImageView img_collection;
    /**
     * Set when the gift button is tapped while logged out; after login, onResume reloads, and the
     * vip_type "1" branches of initVIPType either open the gift screen or hide the gift button,
     * clearing the flag as they do.
     */
    private boolean GIFT_CLICK = false;

    /**
     * Last unlock state written by setLLShareLayout; starts as unlocked.
     */
    private boolean IS_UNLOCK = true;

    /**
     * True when the group-buy price is zero; spellOrderClick uses it to choose between
     * SpellShareDialog and SpellOrderDialog.
     */
    private boolean IS_FREE = false;
    /**
     * Read from cate in initHeader; "1", "2" and "3" select branches in initVIPType, and any other
     * value, including empty, goes to the share-unlock check.
     */
    private String vip_type = "";
    /**
     * type and specid come from the checkGroupbuy response and are passed on to both group-buy
     * dialogs; they become "0" when the response omits them.
     */
    private String type = "";
    private String specid = "";
    /**
     * Message shown when payment is blocked by a group buy that has been joined but not finished
     * (status "2").
     */
    private String IS_SPELL_ORDER_TOAST="";
    /**
     * Group-buy status from checkSpellOrder: "0" already opened for free or bought, "1" finished
     * or none, "2" joined but unfinished, "3" opened as paid but unfinished; empty until the first
     * check returns.
     */
    private String SPELL_ORDER_TYPE="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_story);
        // Starts the album load; the same call is repeated to refresh after a purchase, an unlock,
        // a login from the gift button or a change to VIP.
        mPresenter.onCreate();
        initBroadCast();
    }

    @Override
    protected ActStoryPresenter createPresenter() {
        return new ActStoryPresenter(this);
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        // Only broadcasts with this custom action reach the receiver; the priority matters only
        // for ordered broadcasts.
        IntentFilter filter=new IntentFilter("com.sylario.app.widget.view.share.unlock.success");
        filter.setPriority(999);
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so the error is caught and logged and onDestroy still reaches super.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * 分享解锁新成功
     * @param cateId
     */
    private void shareUnlockSuccess(String cateId) {
        // The unlock is recorded on the server first; only when that succeeds is the album
        // reloaded and the share bar hidden, so a failed save leaves the screen unchanged.
        new StoryModel(this).saveShareData(cateId, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                mPresenter.onCreate();
                setLLShareLayout(true);
            }

            @Override
            public void onException(String event) {

            }
        });
    }

    @OnClick({ R.id.header_back, R.id.header_transparent_back,
            R.id.img_share,R.id.img_transparent_share,R.id.layout_pay,R.id.give_story_gift,
            R.id.ll_need_share,R.id.ll_spell_order})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
            case R.id.header_transparent_back:
                finish();
                break;
            case R.id.img_share:
            case R.id.img_transparent_share:
                // The share config picks the flow: a missing album_share_type defaults to
                // SHARE_TYPES[1], which opens ShareDialog with an invite link; any other type
                // first fetches a share picture through toShowShareDialog.
                HashMap<String, Object> shareData = SessionUtil.getShareConfig();
                String shareType = null;
                if (shareData.get("album_share_type") == null) {
                    shareType = Contexts.SHARE_TYPES[1];
                } else {
                    shareType = shareData.get("album_share_type").toString();
                }

                if (shareType.equals(Contexts.SHARE_TYPES[1])) {
                    // An empty sign means logged out, and the user goes to WXLoginActivity
                    // instead, because the invite link needs the user's sso_id.
                    if (!BaseApp.getSign().equals("")) {
                        HashMap<String,Object> map = BaseApp.getUser_2();
                        // Nothing happens if the album has not loaded yet.
                        if(mPresenter.cate!=null){
                            shareDialog = new ShareDialog(this);
                            shareDialog.setStoryInfo("theme","0",
                                    mPresenter.cate.get("id")==null?"":mPresenter.cate.get("id").toString(),
                                    "",
                                    mPresenter.cate.get("name")==null?"":mPresenter.cate.get("name").toString(),
                                    "呼呼收音机的节目教给孩子面对未来的勇气与知识，有趣有营养，孩子爱听，妈妈放心。",
                                    mPresenter.cate.get("image")==null?"":mPresenter.cate.get("image").toString(),
                                    "http://h5.app.example/index/invite/index/5.html?sso_id="+map.get("sso_id").toString()+"&cate_id="+mPresenter.cate.get("id").toString());
                            shareDialog.showTsDialog();
                        }
                    } else {
                        Intent intent = new Intent(this, WXLoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // If a config key or the album is missing, the exception is caught and only
                    // its stack trace is printed, so the tap shows nothing.
                    try{
                        toShowShareDialog(shareData.get("album_type").toString(),shareType,mPresenter.cate.get("id").toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                break;

            case R.id.layout_pay:
                // Logged-out users get the login dialog, and the purchase flow stops.
                if(BaseApp.getSign().equals("")){
                    new NeedLogin(ActivityManager.getAppManager().getLastActivity()).showTsDialog("listen_trigger_login");
                    break;
                }
                // The click statistic is posted only while the struck-through original price is
                // hidden, which initVIPType forces for vip_type "2"; the result of the post is
                // ignored.
                if(text_discount.getVisibility() == View.GONE){
                    new StatisticsModel(BaseApp.context).postAdvertisement("vip_money_click", new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {

                        }

                        @Override
                        public void onException(String event) {

                        }
                    });
                }
                // true sends the user to album purchase unless an unfinished group buy blocks it.
                payClickCheckSpellOrder(true);
                break;
            case R.id.give_story_gift:
                // When logged out, the intent to gift is kept in GIFT_CLICK so that after login
                // onResume reloads and initVIPType can resume the gift flow.
                if (BaseApp.getSign().equals("")) {
                    Intent intent = new Intent(this, WXLoginActivity.class);
                    startActivity(intent);
                    GIFT_CLICK = true;
                    break;
                }
                startGiveStoryActivity();
                break;
            case R.id.ll_need_share:
                // The click is logged before the login check, so it is counted for logged-out
                // users as well.
                ClickActionUtils.clickAction("mfjs_fxan");
                if(!BaseApp.getSign().equals("")){
                    new NeedShareDialog(this,"9","wxcircle",
                            mPresenter.cate.get("id").toString()).showTsDialog();
                }else{
                    startWXLoginActivity();
                }
                break;
            case R.id.ll_spell_order:
                spellOrderClick();
                break;
        }
    }

    /**
     * 点拼单点击事件
     */
    private void spellOrderClick() {
        // The user must be logged in and must also have group-buy status "2" or "3" from
        // checkSpellOrder; any other status, including empty before the check returns, opens the
        // login screen even for a logged-in user.
        if (BaseApp.getSign().equals("")|| (!SPELL_ORDER_TYPE.equals("2")&&
                !SPELL_ORDER_TYPE.equals("3"))){
            startWXLoginActivity();
        }else {
            // Group buys need a bound account; without one WXDialog is shown instead.
            if(!SessionUtil.isWxbind()){
                //还没有绑定微信
                new WXDialog(this).showTsDialog();
            }else {
                // IS_FREE comes from setSpellOrderPrice: a zero price opens the free share dialog,
                // otherwise the paid order dialog, and both receive the type and specid from the
                // last checkSpellOrder.
                if(IS_FREE){
                    ClickActionUtils.clickAction("pt_mfkt");
                    new SpellShareDialog(this,type,specid).showTsDialog();
                }else {
                    //付费开团
                    ClickActionUtils.clickAction("pt_ffkt");
                    new SpellOrderDialog(this,type,specid).showTsDialog();
                }
            }
        }
    }

    /**
     * 点击付费按钮后的拼单判断
     * @param isPay true为购买，false为开VIP
     */
    private void payClickCheckSpellOrder(boolean isPay){
        // isgroupbuycate stays null when cate itself is null (the exception is logged), and the
        // final else then sends the user straight to payment.
        String isgroupbuycate = null;
        try{
            if (mPresenter.cate.get("isgroupbuycate") == null) {
                isgroupbuycate = "0";
            } else {
                isgroupbuycate = mPresenter.cate.get("isgroupbuycate").toString();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }

        // The gate applies only when the user is logged in, group buy is enabled in the session
        // and the album supports it. In that case status "2" shows the pending message and stops,
        // "3" goes on to payment, and any other status ("0", "1" or empty) does nothing. Otherwise
        // payment opens directly.
        if (!BaseApp.getSign().equals("") && SessionUtil.getIsShowSpellOrder()
                && isgroupbuycate!=null && isgroupbuycate.equals("1")){
            if (SPELL_ORDER_TYPE.equals("2")) {
                T.showShort(this,IS_SPELL_ORDER_TOAST);
            }else if (SPELL_ORDER_TYPE.equals("3")) {
                gotoPayStoryOrVipActivity(isPay);
            }
        }else {
            gotoPayStoryOrVipActivity(isPay);
        }
    }
    /**
     * 前往支付页面
     * @param isPay true为购买，false为开VIP
     */
    private void gotoPayStoryOrVipActivity(boolean isPay){
        // The album map is handed over through Data under a fixed key rather than through the
        // Intent; request code 100 is matched in onActivityResult.
        if(isPay){
            Intent intent=new Intent(this, PayStoryActivity.class);
            Data.putData("PayStoryActivity-cate",mPresenter.cate);
            startActivityForResult(intent,100);
        }else {
            Intent intent=new Intent(this,VIPActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Fetches the share-picture config for type and builds the share link from its url plus
     * picture, channel, type, invite and album parameters; logged-in users also get from_sso_id
     * and nickname. A missing key throws inside the try and is logged, so no dialog appears.
     */
    private void toShowShareDialog(final String type, final String share_type, final String cate_id) {
        new ShareModel(this).getMpSharePicture(type, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String,Object> share =(HashMap<String, Object>) event.getmObj1();
                ShareCommonDialog shareDialog = new ShareCommonDialog(NewStoryActivity.this);
                try{
                    String path = share.get("url").toString();
                    // Picks the query separator: a url like a/b gets ?picture_id=…, while a/b?x=1
                    // gets &picture_id=…, so an existing query string is kept.
                    String flag = "?";
                    if (path.contains("?")) {
                        flag = "&";
                    }
                    // Logged-out users get the same link without from_sso_id and nickname.
                    if(BaseApp.getSign().equals("")){
                        shareDialog.setStoryInfo(type,share_type,share.get("gh_username").toString(),
                                mPresenter.cate.get("image").toString(),
                                mPresenter.cate.get("name").toString(),
                                mPresenter.cate.get("introduction").toString(),
                                path+flag+"picture_id="+share.get("picture_id")
                                        .toString()+"&channel_id="+share.get("channel_id").toString()+"&type="+
                                        share.get("type").toString()+"&invite_type="+share.get("invite_type").toString()+"&cate_id="+cate_id);
                    }else{
                        HashMap<String,Object> map = BaseApp.getUser_2();
                        shareDialog.setStoryInfo(type,share_type,share.get("gh_username").toString(),
                                mPresenter.cate.get("image").toString(),
                                mPresenter.cate.get("name").toString(),
                                mPresenter.cate.get("introduction").toString(),
                                path+flag+"from_sso_id="+map.get("sso_id").toString()+"&picture_id="+
                                        share.get("picture_id").toString()+"&channel_id="+
                                        share.get("channel_id").toString()+"&type="+share.get("type").toString()+
                                        "&invite_type="+share.get("invite_type").toString()+"&cate_id="+
                                        cate_id+"&nickname="+ SessionUtil.getNickname()
                        );
                    }
                    shareDialog.showTsDialog();
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String event) {

            }
        });

    }

    /**
     * 跳转到赠送绘本
     */
    private void startGiveStoryActivity() {

        // The statistic is fire-and-forget; the activity starts without waiting for it.
        new StatisticsModel(BaseApp.context).postAdvertisement("give_present_send_click", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String event) {

            }
        });

        // id, name and image must all be present in cate; toString on a missing one throws
        // NullPointerException before the activity starts.
        Intent intent = new Intent(this,GiveStoryActivity.class);
        intent.putExtra("id",mPresenter.cate.get("id").toString());
        intent.putExtra("name",mPresenter.cate.get("name").toString());
        intent.putExtra("image",mPresenter.cate.get("image").toString());
        startActivity(intent);
    }

    @Override
    public void initHeader() {
        // Does nothing until cate is loaded. A missing VIP_TYPE becomes empty, which initVIPType
        // treats as the share-unlock case. An exception while building the content is logged and
        // leaves the screen partly set up.
        if(mPresenter.cate!= null){
            try{
                vip_type = mPresenter.cate.get(Contexts.VIP_TYPE) == null ? ""
                        : mPresenter.cate.get(Contexts.VIP_TYPE).toString();
                initContent();
            }catch (Exception e){
                L.e(e.getMessage());
            }
        }
    }

    private void initContent(){
        // Sets up the stretchable cover header, with the cover allowed to grow to four times its
        // scale.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setScrollMode(WeRecycleView.SCROLL_MODE_STRETCH);
        mRecycleView.setMaxScale((float)4.0);
        mRecycleView.setOnHeadExpandListener(new WeRecycleView.OnHeadExpandListener() {
            @Override
            public void onExpand(float percent) {
                // Below 30% expansion the solid title bar with the album name replaces the
                // overlay; for example 0.2 shows header and 0.5 hides it.
                if(percent<0.3){
                    initTopTitle(true);
                }else{
                    initTopTitle(false);
                }
            }

            @Override
            public void onEnterSafeArea(boolean isEnter) {

            }
        });
        mRecycleView.setPositionListener(new WeRecycleView.PositionListener() {
            @Override
            public void onScroll(int top) {
                // The raw scroll offset becomes the overlay's height.
                initTwoTitle(top);
            }
        });

        initAdapter();
    }

    private void initTwoTitle(int top) {
        // New params replace the old ones, so any RelativeLayout rules set in XML for this view
        // are not kept; the width always matches the parent.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,top);

        rl_new_story_img_bottom.setLayoutParams(layoutParams);
    }

    private void initAdapter(){
        // Fixed two-row adapter; getItemViewType returns the position, so rows 0 and 1 each get
        // their own view type and layout and are never recycled into each other.
        mRecycleView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemViewType(int position) {
                return position;
            }
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = null;
                if (viewType == 0) {
                    // Inflated without a parent, so the root's XML layout params are ignored and
                    // are set by hand on the next line.
                    View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.activity_new_story_img, null);
                    // Makes the cover row square: its height equals the screen width in pixels, so
                    // a 1080 px wide screen gives a 1080 px tall cover.
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDisplayMetrics().widthPixels));
                    holder = new RecyclerView.ViewHolder(view) {
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                }else{
                    View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.activity_new_story_content, null);
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    holder = new RecyclerView.ViewHolder(view) {
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if(position == 0){
                    String image = mPresenter.cate.get("image")==null?"":
                            mPresenter.cate.get("image").toString();
                    // headimage is preferred; without it the cover falls back to image, and to an
                    // empty string when both are missing.
                    String s = mPresenter.cate.get("headimage")==null?image:
                            mPresenter.cate.get("headimage").toString();
                    ImageView img = holder.itemView.findViewById(R.id.img_title);
                    Glide.with(NewStoryActivity.this).load(s).placeholder(R.drawable.load_default_icon).into(img);
                }else{
                    // The overlay is first sized to the screen width, the same as the cover row
                    // height, before any scroll callback resizes it.
                    initTwoTitle(getResources().getDisplayMetrics().widthPixels);
                    // Each bind of row 1 looks these views up again, and the rest of the activity
                    // uses whatever the latest bind assigned; the pager is also rebuilt on each
                    // bind.
                    header_title_big =  holder.itemView.findViewById(R.id.header_title_big);
                    text_introduction = holder.itemView.findViewById(R.id.text_introduction);
                    text_story_num = holder.itemView.findViewById(R.id.text_story_num);
                    img_collection = holder.itemView.findViewById(R.id.img_collection);

                    headerViewPager = holder.itemView.findViewById(R.id.headerViewPager);
                    viewPager = holder.itemView.findViewById(R.id.viewPager);
                    tab = holder.itemView.findViewById(R.id.tab);

                    header_title_big.setText(mPresenter.cate.get("name").toString());
                    // is_favorite must be present; "0" shows the off icon and any other value
                    // shows the on icon.
                    if(mPresenter.cate.get("is_favorite").toString().equals("0")){
                        img_collection.setImageResource(R.mipmap.ic_collection_off);
                    }else{
                        img_collection.setImageResource(R.mipmap.ic_collection_on);
                    }
                    img_collection.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            clocktionClick();
                        }
                    } );
                    String story_num = mPresenter.cate == null ? "?" : mPresenter.cate.get("story_num").toString();
                    String story_new_num = mPresenter.cate == null ? "?" : mPresenter.cate.get("story_new_num").toString();
                    // 集数为数字字符串，先比较长度再比较内容，避免"10"小于"9"
                    int numCompare = story_num.length() == story_new_num.length()
                            ? story_num.compareTo(story_new_num) : story_num.length() - story_new_num.length();
                    // A result of zero or less means the total does not exceed the released count.
                    // For example "12" against "12" gives 0 and shows the album as finished with
                    // 12 episodes, while "20" against "9" gives a length difference of 1 and shows
                    // 20 in total with 9 released.
                    if(numCompare<=0){
                        text_story_num.setText("已完结"+story_num+"集");
                    }else{
                        text_story_num.setText("共"+story_num+"集，已更新"+story_new_num+"集");
                    }
                    text_introduction.setText(mPresenter.cate == null ? "?" : mPresenter.cate.get("introduction").toString());
                    // The pager must exist before initVIPType, which sets its current item.
                    initMyViewPager();
                    initVIPType();
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
    }
    /**
     * 根据vip_type和购买状态设置底部购买布局、试听按钮与拼单布局，
     * 已购买或VIP可免费收听时隐藏底部布局并显示播放条。
     */
    private void initVIPType() {
        // vip_type "1" is unlocked only by purchase; VIP status is not checked in this branch.
        if(vip_type.equals("1")){
            if(mPresenter.cate.get(Contexts.IS_BUY)!=null
                    &&mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1")){
                // Bought: page 1 is selected and the purchase and group-buy bars are hidden; if
                // the user is coming back from a login started by the gift button and that button
                // is visible, a notice says the album is already bought and the button is hidden.
                viewPager.setCurrentItem(1);
                layout_bottom.setVisibility(View.GONE);
                ll_spell_order.setVisibility(View.GONE);
                if(GIFT_CLICK&&give_story_gift.getVisibility()==View.VISIBLE){
                    GIFT_CLICK = false;
                    give_story_gift.setVisibility(View.GONE);
                    T.showLong(this,"你已经购买了该专辑");
                }
            }else {
                // Not bought: the trial-play button opens the player with the first story of the
                // program fragment's list.
                viewPager.setCurrentItem(0);
                layout_bottom.setVisibility(View.VISIBLE);

                layout_istry_play.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Reads the static StoryFragment2.ls; nothing starts while it is null, and
                        // ls.get(0) requires it to have at least one story.
                        StoryFragment2.getInstance(mPresenter);
                        ArrayList<HashMap<String,Object>> ls = StoryFragment2.ls;
                        if(ls != null){
                            Intent intent = new Intent(NewStoryActivity.this,PlayMusicActivity.class);
                            // The story, the album and the full list are handed over through Data
                            // under PlayMusicActivity- keys.
                            Data.putData("PlayMusicActivity-story",ls.get(0));
                            Data.putData("PlayMusicActivity-cate",mPresenter.cate);
                            Data.putData("PlayMusicActivity-storyList",ls);
                            startActivity(intent);
                        }
                    }
                });

                initSpellOrderLayout();

                setCatePrice();

                // A gift tap made before login resumes straight into the gift screen.
                if(GIFT_CLICK){
                    GIFT_CLICK = false;
                    startGiveStoryActivity();
                }
            }
        }else if(vip_type.equals("2")){
            // vip_type "2" is free for VIPs and buyers; everyone else sees the purchase price and
            // a VIP button that goes through the group-buy check with isPay false, which leads to
            // VIPActivity.
            if(!SessionUtil.isVIP()&&(mPresenter.cate.get(Contexts.IS_BUY)==null
                    ||!mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1"))){
                viewPager.setCurrentItem(0);
                layout_bottom.setVisibility(View.VISIBLE);

                layout_istry_play.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        StoryFragment2.getInstance(mPresenter);
                        ArrayList<HashMap<String,Object>> ls = StoryFragment2.ls;
                        if(ls != null){
                            Intent intent = new Intent(NewStoryActivity.this,PlayMusicActivity.class);
                            Data.putData("PlayMusicActivity-story",ls.get(0));
                            Data.putData("PlayMusicActivity-cate",mPresenter.cate);
                            Data.putData("PlayMusicActivity-storyList",ls);
                            startActivity(intent);
                        }
                    }
                });

                setCatePrice();

                // Hides the struck-through original price even when setCatePrice has just shown
                // it.
                text_discount.setVisibility(View.GONE);

                ll_vip_free.setVisibility(View.VISIBLE);
                ll_vip_free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(BaseApp.getSign().equals("")){
                            new NeedLogin(ActivityManager.getAppManager().getLastActivity())
                                    .showTsDialog("listen_trigger_login");
                        }else{
                            payClickCheckSpellOrder(false);
                        }
                        ClickActionUtils.clickAction("no_vip_click");
                    }
                });
                initSpellOrderLayout();
            }else{
                // VIP or bought: the player bar replaces the purchase and group-buy bars.
                viewPager.setCurrentItem(0);
                layout_bottom.setVisibility(View.GONE);
                ll_spell_order.setVisibility(View.GONE);
                initPlayer();
            }
        }else if(vip_type.equals("3")) {

            // vip_type "3" has no direct purchase: the pay button is hidden and the VIP button
            // opens VIPActivity without a group-buy check, although the group-buy bar can still
            // appear.
            if(!SessionUtil.isVIP()&&(mPresenter.cate.get(Contexts.IS_BUY)==null
                    ||!mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1"))){
                viewPager.setCurrentItem(0);
                layout_bottom.setVisibility(View.VISIBLE);

                layout_istry_play.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        StoryFragment2.getInstance(mPresenter);
                        ArrayList<HashMap<String,Object>> ls = StoryFragment2.ls;
                        if(ls != null){
                            Intent intent = new Intent(NewStoryActivity.this,PlayMusicActivity.class);
                            Data.putData("PlayMusicActivity-story",ls.get(0));
                            Data.putData("PlayMusicActivity-cate",mPresenter.cate);
                            Data.putData("PlayMusicActivity-storyList",ls);
                            startActivity(intent);
                        }
                    }
                });
                layout_pay.setVisibility(View.GONE);
                ll_vip_free.setVisibility(View.VISIBLE);
                ll_vip_free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(BaseApp.getSign().equals("")){
                            new NeedLogin(ActivityManager.getAppManager().getLastActivity())
                                    .showTsDialog("listen_trigger_login");
                        }else{
                            Intent intent=new Intent(NewStoryActivity.this,VIPActivity.class);
                            startActivity(intent);
                        }

                        // Posted on every tap, whether or not the user is logged in.
                        new StatisticsModel(BaseApp.context).postAdDivide("no_vip_click",
                                "", new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent event) {

                            }
                            @Override
                            public void onException(String event) {

                            }
                        });
                    }
                });
                initSpellOrderLayout();
            }else{
                viewPager.setCurrentItem(0);
                layout_bottom.setVisibility(View.GONE);
                ll_spell_order.setVisibility(View.GONE);
                initPlayer();
            }
        }else{
            // Any other vip_type is free to open but may need share-to-unlock first.
            viewPager.setCurrentItem(0);
            checkUnlock();
        }
    }

    /**
     * 点击收藏/取消收藏
     */
    private void clocktionClick() {
        // Logged-out users get the login dialog. Otherwise addCollection is called, and the icon
        // follows the server message: only the exact "favourite added" text turns it on, and any
        // other message turns it off.
        if(BaseApp.getSign().equals(""))
            new LoginDialog(this).showTsDialog("collection_trigger_login");
        else{
            new CollectionModel(this).addCollection(mPresenter.cate.get("id").toString(),"", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    if(((String)event.getmObj1()).equals("收藏成功"))
                        img_collection.setImageResource(R.mipmap.ic_collection_on);
                    else
                        img_collection.setImageResource(R.mipmap.ic_collection_off);
                }

                @Override
                public void onException(String event) {

                }
            });
        }
    }

    /**
     * 拼单初始化
     */
    private void initSpellOrderLayout() {

        // Missing flags or a missing price default to "0", which hides the bar or counts as free.
        String isgroupbuycate = mPresenter.cate.get("isgroupbuycate")==null?"0":
                mPresenter.cate.get("isgroupbuycate").toString();
        String groupbuyprice = mPresenter.cate.get("groupbuyprice")==null?"0":
                mPresenter.cate.get("groupbuyprice").toString();
        if(SessionUtil.getIsShowSpellOrder() && isgroupbuycate.equals("1")) {
            ll_spell_order.setVisibility(View.VISIBLE);
            setSpellOrderPrice(groupbuyprice);
        }else{
            ll_spell_order.setVisibility(View.GONE);
        }
    }
    /**
     * 拼单的价格如果==0时为免费，其他为付费拼单，并更改其文字
     * @param groupbuyprice
     */
    private void setSpellOrderPrice(String groupbuyprice) {
        // Only the exact strings "0" and "0.00" count as free; for example "0.0" goes to the paid
        // branch and is displayed as the price.
        if(groupbuyprice.equals("0") || groupbuyprice.equals("0.00")){
            IS_FREE = true;
            text_spell_1.setText("¥0");
            text_spell_2.setText("开团");
        }else{
            IS_FREE = false;
            text_spell_1.setText("拼团¥");
            text_spell_2.setText(groupbuyprice);
        }

    }
    /**
     * 检测是否已分享解锁，未解锁则显示去分享layout，已解锁则隐藏此layout
     */
    private void checkUnlock() {
        // Logged in: the server decides, with message "1" meaning still locked and anything else
        // unlocked. Logged out: the purchase and group-buy bars are hidden and the player is
        // shown, without asking the server.
        if(!BaseApp.getSign().equals("")){
            String s =  mPresenter.cate.get("id")==null?"":mPresenter.cate.get("id").toString();
            new StoryModel(this).checkShareUnlock(s, "0", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    if(event.getmMsg().equals("1")){
                        //未解锁状态
                        setLLShareLayout(false);
                    }else {
                        //已解锁
                        setLLShareLayout(true);
                    }
                }

                @Override
                public void onException(String event) {

                }
            });
        }else{
            layout_bottom.setVisibility(View.GONE);
            ll_spell_order.setVisibility(View.GONE);
            initPlayer();
        }

    }

    /**
     * 设置去分享layout的显示
     * @param is_unlock true为解锁，false为未解锁
     */
    private void setLLShareLayout(boolean is_unlock) {
        // Locked shows both the share bar and the bottom bar; unlocked hides both and brings up
        // the player.
        IS_UNLOCK = is_unlock;
        if(IS_UNLOCK){
            ll_need_share.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
            initPlayer();
        }else{
            ll_need_share.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动微信登录Activity
     */
    private void startWXLoginActivity() {
        Intent intent = new Intent(this, WXLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 设置价格，原价有对原价和特价的显示设定，并中划线
     */
    private void setCatePrice(){
        // Both prices are parsed as floats, so both keys must hold numeric strings. For example
        // market_price "19.9" with needcoins "9.9" shows the struck-through original price and
        // "¥9.9" for purchase, while equal prices show only the single pay label.
        if(Float.valueOf(mPresenter.cate.get("market_price").toString())>
                Float.valueOf(mPresenter.cate.get("needcoins").toString())){
            text_pay.setVisibility(View.GONE);
            layout_discount_pay.setVisibility(View.VISIBLE);
            text_discount.setVisibility(View.VISIBLE);
            // setFlags sets the paint's whole flag set to strike-through only.
            text_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            text_discount.setText("原价¥"+mPresenter.cate.get("market_price").toString());
            text_needcoins.setText("¥"+mPresenter.cate.get("needcoins").toString()+"购买");
        }else{
            text_pay.setVisibility(View.VISIBLE);
            text_pay.setText("¥"+mPresenter.cate.get("needcoins").toString()+"购买");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads after returning from a login that the gift button started.
        if(GIFT_CLICK){
            mPresenter.onCreate();
        }
        // If the user became VIP while the VIP button was showing, the album is reloaded and the
        // purchase bar is hidden at once on page 0.
        if(SessionUtil.isVIP()&&ll_vip_free.getVisibility()==View.VISIBLE){
            mPresenter.onCreate();

            viewPager.setCurrentItem(0);
            layout_bottom.setVisibility(View.GONE);
        }
        // The mini player is shown exactly when the bottom bar is hidden.
        if(layout_bottom.getVisibility()==View.GONE){
            initPlayer();
        }else{
            rl_play_music.setVisibility(View.GONE);
        }

        // Same group-buy eligibility test as payClickCheckSpellOrder, so a null cate only logs and
        // skips the check.
        String isgroupbuycate = null;
        try {
            if (mPresenter.cate.get("isgroupbuycate") == null) {
                isgroupbuycate = "0";
            } else {
                isgroupbuycate = mPresenter.cate.get("isgroupbuycate").toString();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        // Refreshes the group-buy state on every resume, so SPELL_ORDER_TYPE, type and specid are
        // current before the pay or group-buy buttons are tapped.
        if (!BaseApp.getSign().equals("") && SessionUtil.getIsShowSpellOrder()
                && isgroupbuycate != null && isgroupbuycate.equals("1")) {
            //判断是否有拼单进行中
            checkSpellOrder();
        }
    }

    /**
     * 检测是否有拼单
     */
    private void checkSpellOrder() {
        String s =  mPresenter.cate.get("id")==null?"":mPresenter.cate.get("id").toString();
        new SpellOrderModel(this).checkGroupbuy(s, new AppPostListener(){
            @Override
            public void onCompletion(TestEvent event) {
                // The response map is cast directly; missing status becomes empty, and missing
                // type or specid become "0".
                HashMap<String, Object> msg = (HashMap<String, Object>) event.getmObj1();
                SPELL_ORDER_TYPE = msg.get("status") == null ? "" : msg.get("status").toString();
                type = msg.get("type") == null ? "0" : msg.get("type").toString();
                specid = msg.get("specid") == null ? "0" : msg.get("specid").toString();
                // Status "0": the album is reloaded, the pager moves to page 1 and the purchase
                // and group-buy bars are hidden.
                if (SPELL_ORDER_TYPE.equals("0")) {
                    //已免费开团，或者已经购买
                    mPresenter.onCreate();

                    viewPager.setCurrentItem(1);
                    layout_bottom.setVisibility(View.GONE);
                    ll_spell_order.setVisibility(View.GONE);
                } else if (SPELL_ORDER_TYPE.equals("1")) {
                    //拼单完成，或者没有拼单
                } else if (SPELL_ORDER_TYPE.equals("2")) {
                    //已拼单未完成
                    IS_SPELL_ORDER_TOAST = msg.get("msg") == null ? "拼团中" : msg.get("msg").toString();
                } else if (SPELL_ORDER_TYPE.equals("3")) {
                    //已付费开团未完成
                }

            }

            @Override
            public void onException(String event) {

            }
        });
    }

    /**
     * Left empty; the pager is built in initMyViewPager when row 1 is bound.
     */
    @Override
    public void initViewPager() {

    }

    private void initMyViewPager() {
        // A non-empty content_url adds an intro tab first, giving intro, program and comment tabs;
        // otherwise there are just program and comment tabs. The offscreen limit equals the page
        // count, so every fragment stays alive while the user switches tabs.
        if(mPresenter.cate!=null){
            String url = null;
            boolean SHOW_THREE_FRAGMENT = false;
            try{
                url = mPresenter.cate.get("content_url").toString();
            }catch (Exception e){
                e.printStackTrace();
            }
            // When content_url is missing, toString on null throws, url stays null and the two-tab
            // layout is used.
            if(url != null && !url.isEmpty()){
                SHOW_THREE_FRAGMENT = true;
            }

            if(!SHOW_THREE_FRAGMENT){
                fragments = new ArrayList<>();
                fragments.add(StoryFragment2.getInstance(mPresenter));
                fragments.add(StoryFragment3.getInstance(mPresenter));
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(), new String[]{"节目", "评论"}, fragments));
                tab.setViewPager(viewPager);

                // The first page starts as the scroll container so HeaderViewPager knows which
                // list to follow, and the listener below moves it to each selected page.
                headerViewPager.setCurrentScrollableContainer(fragments.get(0));
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        headerViewPager.setCurrentScrollableContainer(fragments.get(position));
                    }
                });

                headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                    @Override
                    public void onScroll(int currentY, int maxY) {
                        // While the header is stuck, StoryFragment2's header text is switched off;
                        // once it scrolls free again, it is switched back on.
                        if (headerViewPager.isStickied()){
                            StoryFragment2.setRLHeaderText(false);
                        }else{
                            StoryFragment2.setRLHeaderText(true);
                        }
                    }
                });
            }else{
                fragments = new ArrayList<>();
                fragments.add(StoryFragment1.getInstance(mPresenter));
                fragments.add(StoryFragment2.getInstance(mPresenter));
                fragments.add(StoryFragment3.getInstance(mPresenter));
                viewPager.setOffscreenPageLimit(3);
                viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(), new String[]{"简介", "节目", "评论"}, fragments));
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
                    public void onScroll(int currentY, int maxY) {
                        if (headerViewPager.isStickied()){
                            StoryFragment2.setRLHeaderText(false);
                        }else{
                            StoryFragment2.setRLHeaderText(true);
                        }
                    }
                });

                try{
                    // && binds tighter than ||, so the test reads: bought, or type "2" and VIP, or
                    // type "3" and VIP; in any of these cases the program tab, index 1, is
                    // preselected.
                    if(mPresenter.cate.get(Contexts.IS_BUY)!=null
                            &&mPresenter.cate.get(Contexts.IS_BUY).toString().equals("1")||
                            vip_type.equals("2")&&SessionUtil.isVIP() || vip_type.equals("3")&&SessionUtil.isVIP()){
                        viewPager.setCurrentItem(1);
                    }
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }
        }
    }

    private void initTopTitle(boolean isShow){
        // The solid header and the cover overlay are always shown one at a time, never together.
        if(isShow){
            header.setVisibility(View.VISIBLE);
            header_title.setText(mPresenter.cate.get("name").toString());
            rl_new_story_img_bottom.setVisibility(View.GONE);
        }else{
            header_title.setText("");
            header.setVisibility(View.GONE);
            rl_new_story_img_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the program list from its current data when the activity restarts.
        if(StoryFragment2.getInstance(mPresenter).storyAdapter!=null)
            StoryFragment2.getInstance(mPresenter).storyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches request code 100 from gotoPayStoryOrVipActivity; only result code 200 reloads
        // the album, reinitialises the program fragment and hides the purchase bar.
        if(requestCode==100&&resultCode==200){
            mPresenter.onCreate();
            StoryFragment2.getInstance(mPresenter).initView();
            layout_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the mini player bar from the service's current story if there is one, otherwise from
     * the last listened entry in the local database, otherwise from a fixed fallback story;
     * tapping the bar opens the player screen.
     */
    private void initPlayer() {
        rl_play_music.setVisibility(View.VISIBLE);
        rl_play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent();
            }
        });

        if(PlayMusicService.story == null){

            if(OrmliteUtils.findListenLast()!=null){
                HashMap<String,Object> map = OrmliteUtils.findListenLast();
                Glide.with(this)
                        .load(map.get("image").toString()).placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(this, 6))
                        .into(img_common_title);
                text_common_title.setText("继续播放："+map.get("title").toString());
                text_common_from_cate.setText("来源于《"+map.get("cate_name").toString()+"》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));


            }else{
                // The host comes from the huhu.server system property, with a built-in default,
                // and the image path and query are appended to it.
                Glide.with(this)
                        .load(System.getProperty("huhu.server", "https://images.app.example/") + "open/Public/Uploads/201910/efd0003cf7e9b47c801309b2eef678f1.jpg?x-oss-process=style/800-800").placeholder(R.drawable.load_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .bitmapTransform(new GlideRoundTransform(this, 6))
                        .into(img_common_title);
                text_common_title.setText("继续播放：1.不死光年在哪里？");
                text_common_from_cate.setText("来源于《白毛雪人的烦恼》");
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }

        }else{
            Glide.with(this).load(PlayMusicService.story.get("image").toString()).placeholder(R.drawable.load_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .bitmapTransform(new GlideRoundTransform(this, 6))
                    .into(img_common_title);
            text_common_title.setText("正在播放："+PlayMusicService.story.get("title").toString());
            text_common_from_cate.setText("来源于《"+PlayMusicService.story.get("cate_name").toString()+"》");
            // The icon shows pause while the service player is playing and play otherwise.
            if(PlayMusicService.storyPlayer!=null && PlayMusicService.storyPlayer.isPlaying()){
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
            }else{
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }
        }
        img_common_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an existing player, pause and start are requested from the service through
                // EventBus events and the icon is switched without waiting; with no player, the
                // player screen opens instead.
                if(PlayMusicService.storyPlayer!=null && PlayMusicService.storyPlayer.isPlaying()){
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                }else if (PlayMusicService.storyPlayer!=null){
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                }else{
                    clickEvent();
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                }
            }
        });
    }

    private void clickEvent() {
        // Offline, only a story already loaded in the service can open the player; otherwise the
        // no-network message is shown.
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE ){
            if(PlayMusicService.story == null){
                Toast.makeText(NewStoryActivity.this,BaseApp.NetWorkStateNo,Toast.LENGTH_LONG).show();
            }else {
                Intent intent = new Intent(NewStoryActivity.this,PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story",PlayMusicService.story);
                startActivity(intent);
            }
        }else{
            // Online, the order is: the service's current story, then the last listened entry,
            // then a story fetched by a fixed id from the server.
            if(PlayMusicService.story == null){
                if(OrmliteUtils.findListenLast()!=null){
                    HashMap<String,Object> map = OrmliteUtils.findListenLast();
                    Data.putData("PlayMusicActivity-story",map);
                    Intent intent = new Intent(NewStoryActivity.this,PlayMusicActivity.class);
                    startActivity(intent);

                }else{
                    new StoryModel(NewStoryActivity.this).loadStory("521",new AppPostListener(){
                        @Override
                        public void onCompletion(TestEvent event) {
                            HashMap<String,Object> map = (HashMap<String, Object>) event.getmObj1();
                            Intent intent = new Intent(NewStoryActivity.this,PlayMusicActivity.class);
                            Data.putData("PlayMusicActivity-story",map);
                            startActivity(intent);
                        }

                        @Override
                        public void onException(String event) {

                        }
                    });
                }
            }else{
                Intent intent = new Intent(NewStoryActivity.this,PlayMusicActivity.class);
                Data.putData("PlayMusicActivity-story",PlayMusicService.story);
                startActivity(intent);
            }
        }
    }

    /**
     * Inner class so onReceive can reach mPresenter; only share_success "1" triggers the unlock
     * save for the current album, and any other or missing value is ignored.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //只有当intent的action与自定义的匹配之后，才会执行

            String share_success = intent.getStringExtra("share_success");
            if(share_success!=null){
                if(share_success.equals("1")){
                    shareUnlockSuccess(mPresenter.cate.get("id").toString());
                }
            }
        }
    }

}
