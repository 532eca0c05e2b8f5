/*
 * Shows the voice diary square: the user's own diary card for playback, sharing, posting, praise
 * and deletion, above two tabbed lists of public diaries. onCreate calls initView, which registers
 * two broadcast receivers and builds the pager with its two fragments. initData then fetches the
 * page through VoiceDiaryModel, and its callback fills the held map and lists and pushes them into
 * the card, the medal prompt and the fragments. One MediaPlayer plays one diary at a time, keyed
 * by mp3_id, while a worker thread loops on ThreadTag and posts ticks to a Handler that moves the
 * seek bar. Broadcasts can start or stop playback, reload the page or open the report dialog, and
 * onStop releases the player and resets both fragments.
 */
package com.sylario.app.huhu.activity.diary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhu.adapter.VoiceDiaryAdapter;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryDeleteDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryRankDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryReceiveMedalDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryReportDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryRuleDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiarySendSuccessDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;

/**
 * 语音日记
 */
public class VoiceDiaryActivity extends BaseActivity {

    /** 日记广场 */
    public ViewPager viewPager;

    public HeaderViewPager headerViewPager;

    public PagerSlidingTabStrip tabs;

    /**
     * Pager order: index 0 holds fragment2 and index 1 holds fragment1. The page-change listener
     * and setCurrentScrollableContainer index into this list, so it must match the order given to
     * the adapter.
     */
    public List<HeaderViewPagerFragment> fragments;

    /**
     * Static so the nested fragment classes and the playback callbacks reach the latest pair;
     * initViewPager replaces both each time the activity is created. This one is bound to
     * diaryData.
     */
    public static MyFragment2 fragment2;

    /**
     * Bound to diaryHotData. reset() runs on it and on fragment2 whenever audio finishes preparing
     * and when the activity stops.
     */
    public static MyFragment1 fragment1;

    /**
     * Filled from the page response's first object; initMedalDialog reads medal_remind, medalimage
     * and medaltitle from it. It starts as an empty map, so before any response no key is found.
     */
    private HashMap<String, Object> userData = new HashMap<>();
    /**
     * Only element 0 is used, as the user's own card; a null or empty list shows the record
     * placeholder instead.
     */
    private ArrayList<HashMap<String, Object>> mydiaryData = new ArrayList<>();
    /**
     * These lists start empty, so the failure path of initData binds empty lists if no response
     * has arrived yet.
     */
    private ArrayList<HashMap<String, Object>> diaryHotData = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> diaryData = new ArrayList<>();

    /** 规则说明 */
    private String rule = "";

    /** 排行榜无数据时的提示 */
    private String nodataRemind = "";

    /**
     * Id of the diary loaded into mediaPlayer, or empty when none. initPlayMusic compares it with
     * the requested id to choose between toggling the current audio off and starting new audio.
     */
    private String mp3_id = "";

    /**
     * Loop condition for the progress thread started in initSeekBar, and a gate on its Handler
     * updates. It is set true once audio is prepared and false on stop, toggle-off, natural
     * completion and onStop.
     */
    private boolean ThreadTag = true;

    /** 是否正在刷新中 */
    private boolean isRefreshing = false;

    /** 音频的秒数 */
    private int seconds = 0;

    @InjectView(R.id.header_title)
    public TextView header_title;

    @InjectView(R.id.header_text_right)
    public TextView header_text_right;

    /** 我的日记数据为空时显示此控件点击进入制作语音日记 */
    @InjectView(R.id.my_voice_diary_null)
    public ImageView my_voice_diary_null;


    /**
     * Share button for the "wx" target, wired in initMyDiaryData with the card's id.
     */
    @InjectView(R.id.friend)
    public ImageView friend;

    /**
     * Share button for the "wxcircle" target, wired the same way as friend.
     */
    @InjectView(R.id.circle)
    public ImageView circle;

    @InjectView(R.id.img_delete)
    public ImageView img_delete;

    /**
     * Container of the user's own card. It stays visible only when the first diary's create_date
     * falls on the current date; otherwise my_voice_diary_null replaces it.
     */
    @InjectView(R.id.item_voice_diary)
    public FrameLayout item_voice_diary;

    @InjectView(R.id.img_pic)
    public ImageView img_pic;

    @InjectView(R.id.img_medal)
    public ImageView img_medal;

    @InjectView(R.id.img_flower)
    public ImageView img_flower;

    @InjectView(R.id.img_play)
    public ImageView img_play;

    @InjectView(R.id.text_release)
    public TextView text_release;

    /**
     * Elapsed-time text; reset to "00:00" wherever playback stops and rewritten on each progress
     * tick.
     */
    @InjectView(R.id.text_progress)
    public TextView text_progress;

    @InjectView(R.id.text_duration)
    public TextView text_duration;

    @InjectView(R.id.text_name)
    public TextView text_name;

    @InjectView(R.id.text_time)
    public TextView text_time;

    @InjectView(R.id.text_medal)
    public TextView text_medal;

    @InjectView(R.id.thumbs_up_number)
    public TextView thumbs_up_number;

    @InjectView(R.id.text_tongue_twister)
    public TextView text_tongue_twister;

    /**
     * On every tick its max is set to the player's duration in milliseconds and its progress to
     * the current position.
     */
    @InjectView(R.id.seek_bar)
    public SeekBar seek_bar;

    @InjectView(R.id.img_play_bg)
    public ImageView img_play_bg;


    public static VoiceDiaryActivity getInstance(){
        return voiceDiaryActivity;
    }

    private static VoiceDiaryActivity voiceDiaryActivity = new VoiceDiaryActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after the layout is set because it writes to views from this layout.
        setContentView(R.layout.voice_diary_layout);

        initView();
    }



    /**
     * Order matters: the receivers are registered first, and initViewPager must create fragment1
     * and fragment2 before initData's callback calls into them.
     */
    public void initView(){
        header_title.setText("日记广场");
        header_text_right.setText("规则");

        initBroadCast();
        initBroadCast2();

        initViewPager();
        initData();
    }

    private void initData() {
        // Marks a load in progress so the scroll-to-top listener does not start another one;
        // initViewPagerData clears the flag after both fragments are bound.
        isRefreshing = true;

        VoiceDiaryModel voiceDiaryModel = new VoiceDiaryModel(VoiceDiaryActivity.this);
        voiceDiaryModel.getPiazzaData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {

                // rule feeds the rule dialog. nodataRemind decides whether the rank button fetches
                // a ranking or just shows this text.
                rule = mTestEvent.getmMsg();
                nodataRemind = mTestEvent.getmMsg2();

                userData = (HashMap<String, Object>) mTestEvent.getmObj1();
                mydiaryData = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj2();
                diaryHotData = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj3();
                diaryData = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj4();

                // The card is bound first, then the medal prompt, then the lists, which also
                // clears isRefreshing.
                initMyDiaryData();

                initMedalDialog();

                initViewPagerData();

            }

            @Override
            public void onException(String msg) {
                // On failure the card gives way to the record placeholder. The lists are rebound
                // from whatever the fields still hold: the empty initial lists or the previous
                // successful response.
                my_voice_diary_null.setVisibility(View.VISIBLE);
                item_voice_diary.setVisibility(View.GONE);

                initViewPagerData();

            }
        });
    }

    /**
     * Pushes the held lists into both fragments and resets their adapters. isRefreshing is cleared
     * only when all four calls complete; any exception is caught here instead of reaching the
     * caller.
     */
    private void initViewPagerData() {

        try {
            fragment1.initData(diaryHotData);
            fragment1.reset();
            fragment2.initData(diaryData);
            fragment2.reset();

            isRefreshing = false;

        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /** 获得勋章时弹出的提示框 */
    private void initMedalDialog() {
        // A missing key maps to the empty string, so only an explicit "1" opens the medal dialog.
        String medal_remind = userData.get("medal_remind") == null ? "" : userData.get("medal_remind").toString();
        if(medal_remind.equals("1")){
            String medalimage = userData.get("medalimage") == null ? "" : userData.get("medalimage").toString();
            String medaltitle = userData.get("medaltitle") == null ? "" : userData.get("medaltitle").toString();

            VoiceDiaryReceiveMedalDialog dialog = new VoiceDiaryReceiveMedalDialog(VoiceDiaryActivity.this, medalimage, medaltitle);
            dialog.showTsDialog();
        }
    }

    /** 初始化我的日记数据 */
    private void initMyDiaryData() {
        // Null and empty both show the record placeholder, and nothing else on the card is bound.
        if(mydiaryData == null || mydiaryData.size() == 0){
            my_voice_diary_null.setVisibility(View.VISIBLE);
            item_voice_diary.setVisibility(View.GONE);

        }else{
            if(mydiaryData.size() > 0){
                my_voice_diary_null.setVisibility(View.GONE);
                item_voice_diary.setVisibility(View.VISIBLE);

                // Only the first diary is bound. A null entry keeps the visibility just set and
                // skips all binding.
                HashMap<String, Object> h = mydiaryData.get(0);
                if(h == null){
                    return;
                }

                final String create_date = h.get("create_date") == null ? "" : h.get("create_date").toString();
                // create_date must be longer than ten characters, and its first ten must equal
                // StringUtils.getCurrentDate(); otherwise the placeholder is shown. Binding
                // continues either way, so the hidden card is still filled.
                if(create_date == null || create_date.length() <= 10 ){
                    my_voice_diary_null.setVisibility(View.VISIBLE);
                    item_voice_diary.setVisibility(View.GONE);

                }else{
                    // 判断如果不是当天，就显示提示上传按钮我的日记数据为空
                    String currentDate = StringUtils.getCurrentDate();
                    if(!create_date.substring(0, 10).equals(currentDate)){
                        my_voice_diary_null.setVisibility(View.VISIBLE);
                        item_voice_diary.setVisibility(View.GONE);

                    }
                }

                // Every listener below captures this id; it is empty when the key is missing.
                final String id = h.get("id") == null ? "" : h.get("id").toString();

                // Anything thrown while starting either image load is caught, so the remaining
                // text and listeners are still bound.
                try {
                    // 背景图
                    Glide.with(VoiceDiaryActivity.this)
                            .load(h.get("backgroundimage") == null ? "" : h.get("backgroundimage").toString())
                            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存原始数据
                            .crossFade()
                            .bitmapTransform(new GlideRoundTransform(VoiceDiaryActivity.this))
                            .into(img_play_bg);

                    // 用户头像图片
                    Glide.with(VoiceDiaryActivity.this)
                            .load(h.get("icon") == null ? "" : h.get("icon").toString())
                            .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存原始数据
                            .crossFade()
                            .bitmapTransform(new GlideCircleTransform(VoiceDiaryActivity.this))
                            .into(img_pic);

                } catch (Exception e) {
                    e.printStackTrace();
                }



                final String nickname = h.get("nickname") == null ? "" : h.get("nickname").toString();
                text_name.setText(nickname);

                text_time.setText(create_date);

                final String medaltitle = h.get("medaltitle") == null ? "" : h.get("medaltitle").toString();
                // INVISIBLE rather than GONE keeps the medal's space in the layout when there is
                // no title.
                if(medaltitle.isEmpty()){
                    text_medal.setVisibility(View.INVISIBLE);
                    img_medal.setVisibility(View.INVISIBLE);

                }else{
                    text_medal.setVisibility(View.VISIBLE);
                    img_medal.setVisibility(View.VISIBLE);
                    text_medal.setText(medaltitle);
                }

                // 发布到广场
                String topiazza = h.get("topiazza") == null ? "" : h.get("topiazza").toString();
                // Only "1" counts as posted. Any other value shows the release image, and a click
                // posts this id through toPiazza.
                if(topiazza.equals("1")){
                    text_release.setText("已发布");
                    text_release.setBackgroundColor(getResources().getColor(R.color.transparent));

                }else{
                    text_release.setText("");
                    text_release.setBackground(getResources().getDrawable(R.mipmap.voice_diary_release));
                    text_release.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            toPiazza(id);
                        }
                    });
                }

                // 是否可以点赞
                String canpraise = h.get("canpraise") == null ? "" : h.get("canpraise").toString();
                // "1" means praise is still allowed: the off flower is shown and a click calls
                // addThumbsUp. Any other value shows the on flower and makes the view
                // non-clickable.
                if(canpraise.equals("1")){
                    img_flower.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_flower_off));
                    img_flower.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            addThumbsUp(id);
                        }
                    });

                }else{
                    img_flower.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_flower_on));
                    img_flower.setClickable(false);
                }


                String praise = h.get("praise") == null ? "" : h.get("praise").toString();
                thumbs_up_number.setText(praise);

                String medalname = h.get("medalname") == null ? "" : h.get("medalname").toString();
                text_tongue_twister.setText(medalname);

                text_progress.setText("00:00"); // 播放进度

                // A missing second leaves both seconds and the duration text unchanged. An
                // unparsable one keeps the previous seconds value but still rewrites the text from
                // it.
                String s = h.get("second") == null ? "" : h.get("second").toString();
                if(!s.isEmpty()){
                    try {
                        seconds = Integer.parseInt(s);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    text_duration.setText(StringUtils.getTimeFenMiao(seconds));
                }

                final String mp3 = h.get("mp3") == null ? "" : h.get("mp3").toString();
                // The icon is switched before initPlayMusic runs. If this card's id is already
                // loaded, the call toggles it off, so the play icon is shown; otherwise a click is
                // recorded and the stop icon is shown while new audio starts.
                img_play.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(mp3_id.equals(id)){
                            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));

                        }else{
                            ClickActionUtils.clickAction("riji_gc_bf");

                            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_stop));
                        }

                        initPlayMusic(mp3, id);
                    }
                });


                friend.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The share type is read from SessionUtil at click time, not when the card
                        // is bound.
                        String type = SessionUtil.getVoiceDiaryShareType();
                        toShowShareDialog(type, "wx", id);
                    }
                });

                circle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String type = SessionUtil.getVoiceDiaryShareType();
                        toShowShareDialog(type, "wxcircle", id);
                    }
                });

                // Deletion goes through VoiceDiaryDeleteDialog, which receives the id; nothing in
                // this activity removes the card itself.
                img_delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        delDiary(id);
                    }
                });

            }
        }
    }

    /** 发布到广场 */
    private void toPiazza(String id) {
        // Uses the application context for the request. On success the held lists are rebound
        // rather than refetched, and the success dialog opens; failures are ignored.
        VoiceDiaryModel voiceDiaryModel = new VoiceDiaryModel(BaseApp.context);
        voiceDiaryModel.toPiazza(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                initViewPagerData();

                VoiceDiarySendSuccessDialog sendSuccessDialog = new VoiceDiarySendSuccessDialog(VoiceDiaryActivity.this);
                sendSuccessDialog.showTsDialog();
            }

            @Override
            public void onException(String msg) {}
        });
    }

    /** 删除日记 */
    private void delDiary(String id) {
        VoiceDiaryDeleteDialog dialog = new VoiceDiaryDeleteDialog(VoiceDiaryActivity.this, id);
        dialog.showTsDialog();
    }

    /** 点赞 */
    private void addThumbsUp(final String id) {
        ClickActionUtils.clickAction("riji_dz");

        // On success the lists already held are rebound and T.showShort is given
        // Contexts.ADD_PRAISE. The personal card is not rebound, so its flower and count change
        // only on the next initData.
        VoiceDiaryModel voiceDiaryModel = new VoiceDiaryModel(BaseApp.context);
        voiceDiaryModel.addPraise(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                initViewPagerData();

                T.showShort(BaseApp.context, Contexts.ADD_PRAISE);
            }

            @Override
            public void onException(String msg) {}
        });
    }

    private void initViewPager() {
        // Titles pair by index with the fragments list, so "最新" goes with fragment2 and "最热" with
        // fragment1.
        String[] strings = new String[]{"最新", "最热"};

        fragments = new ArrayList<HeaderViewPagerFragment>();
        fragment1 = new MyFragment1();
        fragment2 = new MyFragment2();

        //注意顺序，默认显示
        fragments.add(fragment2);
        fragments.add(fragment1);

        BaseHeaderViewPagerFrgAdapter frgAdapter = new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(),
                strings, fragments);

        viewPager.setAdapter(frgAdapter);
        tabs.setViewPager(viewPager);

        // The header pager needs the scrollable container of the page shown first, which is index
        // 0.
        headerViewPager.setCurrentScrollableContainer(fragments.get(0));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header pager tracking the visible list. Swipe-back closing is allowed
                // only on page 0, so on page 1 a horizontal swipe moves the pager instead of
                // closing the activity.
                headerViewPager.setCurrentScrollableContainer(fragments.get(position));

                // 当前位置为最热时，左滑右滑不关闭当前页面
                if(position == 0){
                    mSwipeBackHelper.setSwipeBackEnable(true);

                }else {
                    mSwipeBackHelper.setSwipeBackEnable(false);
                }
            }
        });

        // Reaching the top (currentY 0) reloads the whole page, unless a load started by initData
        // has not yet finished binding the lists.
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if(currentY == 0) {
                    if(!isRefreshing){
                        initData();
                    }
                }
            }
        });
    }

    /**
     * One handler for the header and card buttons, bound by id; img_pic only records a click.
     */
    @OnClick({R.id.header_back, R.id.header_text_right, R.id.img_voice_record, R.id.my_voice_diary_null, R.id.text_introduction, R.id.img_voice_diary_rank, R.id.img_pic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;

            case R.id.header_text_right:
                // The rule dialog opens only after a response has filled rule.
                if(!rule.isEmpty()){
                    VoiceDiaryRuleDialog ruleDialog = new VoiceDiaryRuleDialog(VoiceDiaryActivity.this, rule);
                    ruleDialog.showTsDialog();
                }
            break;


            case R.id.img_pic:
                ClickActionUtils.clickAction("riji_tx");
                break;


            case R.id.my_voice_diary_null:
                ClickActionUtils.clickAction("riji_fxnpp");

                gotoVoiceDiaryRecordActivity();
                break;

            case R.id.img_voice_record:
                ClickActionUtils.clickAction("riji_mkf");

                gotoVoiceDiaryRecordActivity();
                break;

            case R.id.text_introduction:
                gotoMyVoiceDiaryActivity();
                break;

            case R.id.img_voice_diary_rank:
                ClickActionUtils.clickAction("riji_phb");
                // An empty nodataRemind means a ranking is fetched. Any other value is shown as
                // text instead of a dialog.
                if(nodataRemind.isEmpty()){
                    initRankData();
                }else{
                    T.showLong(VoiceDiaryActivity.this, nodataRemind);
                }
                break;
        }
    }

    /** 查看语音日记排行 */
    private void initRankData() {
        // Shows the rank dialog only for a non-null, non-empty list; failures are ignored.
        VoiceDiaryModel diaryModel = new VoiceDiaryModel(VoiceDiaryActivity.this);
        diaryModel.getDiaryRank(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                ArrayList<HashMap<String, Object>> rank = (ArrayList<HashMap<String, Object>>) mTestEvent.getmObj1();

                if(rank != null && rank.size() > 0){
                    VoiceDiaryRankDialog rankDialog = new VoiceDiaryRankDialog(VoiceDiaryActivity.this, rank);
                    rankDialog.showTsDialog();
                }
            }

            @Override
            public void onException(String msg) {}
        });
    }

    /** 制作语音日记 */
    private void gotoVoiceDiaryRecordActivity() {
        Intent intent = new Intent(VoiceDiaryActivity.this, VoiceDiaryRecordActivity.class);
        startActivity(intent);
    }

    /** 查看我的日记 */
    private void gotoMyVoiceDiaryActivity() {
        ClickActionUtils.clickAction("riji_ckgd");

        Intent intent = new Intent(VoiceDiaryActivity.this, MyVoiceDiaryActivity.class);
        startActivity(intent);
    }

    /**
     * Held in fields so onDestroy can unregister the same instances that were registered.
     */
    BroadcastReceiveForJava receiver;

    BroadcastReceiveForJava2 receiver2;

    /** 动态注册举报广播 */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.voice.diary.report");
        // Priority only orders delivery of ordered broadcasts; for normal broadcasts it has no
        // effect.
        filter.setPriority(999);
        registerReceiver(receiver, filter);
    }

    /** 动态注册播放广播 */
    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.voice.diary.play");
        filter.setPriority(999);
        registerReceiver(receiver2, filter);
    }

    /**
     * Report action: a non-empty id opens the report dialog for that diary, and an empty id stops
     * playback instead.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String id = intent.getStringExtra("id");
            if(!id.isEmpty()){
                VoiceDiaryReportDialog dialog = new VoiceDiaryReportDialog(VoiceDiaryActivity.this, id);
                dialog.showTsDialog();

            }else {
                stopPlayMusic();
            }
        }
    }

    /**
     * Play action: a non-empty url starts or toggles playback of that id through initPlayMusic. An
     * empty url resets the play controls and reloads the whole page.
     */
    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if(intent == null){
                return;
            }

            String url = intent.getStringExtra("url");
            String id = intent.getStringExtra("id");

            if(!url.isEmpty()){
                initPlayMusic(url, id);

            }else{
                img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_stop));
                seek_bar.setProgress(0);
                text_progress.setText("00:00");

                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered before super. An exception, such as the one Android
        // throws for a receiver that is not registered, is caught so that super.onDestroy still
        // runs.
        try {
            unregisterReceiver(receiver);
            unregisterReceiver(receiver2);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        try {
            // Leaving the screen ends the progress loop, resets both adapters and releases the
            // player.
            ThreadTag = false;
            fragment1.reset();
            fragment2.reset();

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

        } catch (Exception e) {
            L.e(e.getMessage());
        }

        super.onStop();
    }

    /**
     * Static nested fragment showing one diary list; MyFragment2 below has the same layout and
     * behaviour.
     */
    public static class MyFragment1 extends HeaderViewPagerFragment {

        public TwinklingRefreshLayout refreshLayout;

        public RelativeLayout layout_null;

        public RecyclerView recyclerView;

        public VoiceDiaryAdapter myAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_layout_voice_diary, container, false);

            refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
            layout_null = (RelativeLayout) view.findViewById(R.id.layout_null);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            // Nested scrolling is turned off; HeaderViewPager reaches this list through
            // getScrollableView.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);

            refreshLayout.setHeaderView(new SinaRefreshView(BaseApp.context));
            refreshLayout.setBottomView(new LoadingView(BaseApp.context));

            // Pull-to-refresh has no action, because reloading is driven by the activity's header
            // scroll listener. Load-more finishes at once, since no further pages are requested.
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onFinishRefresh() {
                    super.onFinishRefresh();
                }

                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // 下拉刷新
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    // 上拉加载更多
                    refreshLayout.finishLoadmore();
                }
            });

            return view;
        }

        /**
         * Called by the activity after each load. It ends any refresh animation, shows layout_null
         * for a null or empty list, and installs a new adapter and layout manager. It reads views
         * from onCreateView, so it can only run after the view exists.
         */
        public void initData(ArrayList<HashMap<String, Object>> diaryData) {
            refreshLayout.finishRefreshing();

            if(diaryData != null && diaryData.size() > 0){
                layout_null.setVisibility(View.GONE);
            }else{
                layout_null.setVisibility(View.VISIBLE);
            }

            myAdapter = new VoiceDiaryAdapter(VoiceDiaryActivity.getInstance(), diaryData);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.context));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(myAdapter);
        }

        /**
         * Asks the current adapter to reset its status; it does nothing before the first initData.
         */
        private void reset(){
            if(myAdapter != null){
                myAdapter.resetStatus();
            }
        }

        /**
         * Gives HeaderViewPager the list whose scroll position it coordinates with the header.
         */
        @Override
        public View getScrollableView() {
            return recyclerView;
        }
    }

    /**
     * Same as MyFragment1 but bound to diaryData. Its private initData and reset are still
     * callable from the enclosing activity, as Java permits within one top-level class.
     */
    public static class MyFragment2 extends HeaderViewPagerFragment {

        public TwinklingRefreshLayout refreshLayout;

        public RelativeLayout layout_null;

        public RecyclerView recyclerView;

        public VoiceDiaryAdapter myAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_layout_voice_diary, container, false);

            refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
            layout_null = (RelativeLayout) view.findViewById(R.id.layout_null);

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);

            refreshLayout.setHeaderView(new SinaRefreshView(BaseApp.context));
            refreshLayout.setBottomView(new LoadingView(BaseApp.context));

            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // 下拉刷新
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    // 上拉加载更多
                    refreshLayout.finishLoadmore();
                }
            });

            return view;
        }

        private void initData(ArrayList<HashMap<String, Object>> diaryData) {
            refreshLayout.finishRefreshing();

            if(diaryData != null && diaryData.size() > 0){
                layout_null.setVisibility(View.GONE);

            }else{
                layout_null.setVisibility(View.VISIBLE);
            }

            myAdapter = new VoiceDiaryAdapter(VoiceDiaryActivity.getInstance(), diaryData);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.context));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(myAdapter);
        }

        private void reset(){
            if(myAdapter != null){
                myAdapter.resetStatus();
            }
        }

        @Override
        public View getScrollableView() {
            return recyclerView;
        }
    }

    /**
     * Reached from the report broadcast's empty-id case: ends the progress loop, resets the
     * controls and releases the player.
     */
    public void stopPlayMusic(){
        try {
            ThreadTag = false;

            img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));
            seek_bar.setProgress(0);
            text_progress.setText("00:00");

            if(mediaPlayer != null){
                mediaPlayer.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single player for every diary on this screen. It is replaced on each new playback and set to
     * null only by the completion listener.
     */
    private MediaPlayer mediaPlayer;

    // 在线播放
    private void initPlayMusic(String url, String id){
        try {
            // The same id with a live player means a second click on the playing diary. The audio
            // is then stopped, mp3_id cleared, the controls reset and the player released, and no
            // new audio starts.
            if(mediaPlayer != null && mp3_id.equals(id)){
                ThreadTag = false;

                mp3_id = "";

                img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));
                seek_bar.setProgress(0);
                text_progress.setText("00:00");

                mediaPlayer.release();
                return;
            }


            // Audio for another diary is released before the new player is created, so only one
            // plays at a time.
            if(mediaPlayer != null){
                mediaPlayer.release();
            }


            mp3_id = id;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Preparation is asynchronous. The prepared listener starts playback, restarts the
            // progress loop and resets both lists' adapters.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();

                    ThreadTag = true;
                    initSeekBar();
                    // 重置列表中其他播放器的显示状态
                    fragment1.reset();
                    fragment2.reset();
                }
            });

            // On natural end the player is released and dropped, mp3_id is cleared and the
            // controls reset, so the next click starts fresh.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ThreadTag = false;
                    mp.release();
                    mediaPlayer = null;
                    mp3_id = "";

                    img_play.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_music_play));
                    seek_bar.setProgress(0);
                    text_progress.setText("00:00");
                }
            });


        } catch (IOException e) {
            // setDataSource declares IOException; this catch covers it and ends the method.
            L.e(e.getMessage());
        }
    }

    /**
     * 每秒刷新一次播放进度
     */
    public void initSeekBar() {
        // A Handler built with no arguments uses the calling thread's looper, so view updates run
        // there instead of on the sleeping worker thread.
        final Handler seekBarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Ticks are ignored once ThreadTag is false or the player is null, which
                    // covers a message already queued when playback stopped.
                    if (mediaPlayer != null && ThreadTag) {
                        if (mediaPlayer.getDuration() > 0) {
                            int max = mediaPlayer.getDuration();
                            int progress = mediaPlayer.getCurrentPosition();
                            seek_bar.setMax(max);
                            seek_bar.setProgress(progress);

                            // The position is scaled to the server's seconds: with progress 15000,
                            // max 60000 and seconds 60, 15000 * 60 / 60000 gives 15, which is then
                            // formatted.
                            String timeFenMiao = StringUtils.getTimeFenMiao(progress * seconds / max);
                            text_progress.setText(timeFenMiao);

                        } else {
                            // Until the player reports a positive duration, the controls stay at
                            // zero.
                            seek_bar.setProgress(0);
                            text_progress.setText("00:00");
                        }
                    }
                }
            }
        };

        // Posts a tick about once a second while ThreadTag is true. The loop ends at the first
        // check after the flag is cleared, up to a second later.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (ThreadTag) {
                    try {
                        seekBarHandler.sendEmptyMessage(1);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /** 弹窗分享界面 */
    private void toShowShareDialog(final String type, final String wx_to, final String id){
        // Fetches share data for type, then builds a link carrying the sharer's sso_id, this
        // diary's id, the picture and channel ids, the cover and invite types and the nickname.
        ShareModel shareModel = new ShareModel(VoiceDiaryActivity.this);
        shareModel.getMpSharePicture(type, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mTestEvent) {
                String url = "";
                String gh_username = "";
                String name = "";
                String detail = "";
                String image = "";

                HashMap<String, String> h = (HashMap<String, String>) mTestEvent.getmObj1();

                // sso_id comes from BaseApp.getUser_2(), not from the share response.
                HashMap mpMap = BaseApp.getUser_2();

                ShareCommonDialog dialog = new ShareCommonDialog(VoiceDiaryActivity.this, wx_to);

                // Any missing key throws when toString is called inside this try, so the dialog is
                // created but never shown.
                try {
                    url = h.get("url").toString();
                    gh_username = h.get("gh_username").toString();
                    image = h.get("image").toString();
                    name = h.get("name").toString();
                    detail = h.get("detail").toString();

                    String sso_id = mpMap.get("sso_id").toString();
                    String picture_id = h.get("picture_id").toString();
                    String channel_id = h.get("channel_id").toString();
                    String cover_type = h.get("type").toString();
                    String invite_type = h.get("invite_type").toString();
                    String nickname = SessionUtil.getNickname();

                    String spliceQuestionMark = "?";
                    // A URL that already has a query string gets the parameters joined with "&";
                    // otherwise they start with "?".
                    if (url.contains("?")) {
                        spliceQuestionMark = "&";
                    }

                    dialog.setStoryInfo(type,
                            Contexts.SHARE_TYPES[0],
                            gh_username,
                            image,
                            name,
                            detail,
                            url + spliceQuestionMark + "from_sso_id=" + sso_id + "&diary_id=" + id + "&picture_id=" + picture_id + "&channel_id=" + channel_id + "&type=" + cover_type + "&invite_type=" + invite_type + "&nickname=" + nickname);

                    dialog.showTsDialog();

                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String msg) {}
        });
    }

}
