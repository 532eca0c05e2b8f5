/*
 * Shows a story category's episode list inside a header view pager and handles its play, resume
 * and download actions. onCreateView inflates the layout and calls initView. initView loads the
 * list through StoryModel, tags each item with the category's VIP fields and stores it in Data for
 * the download screen. It also sets the "last listened" header, registers a broadcast receiver
 * that refreshes that header, and wires the download button. Static fields (presenter, instance,
 * list, header layout) are overwritten by each getInstance or onCreateView, so they always
 * describe the most recently created fragment. Playback goes through initItemClick, which checks
 * trial count, login, share-unlock state, purchase and VIP status in that order.
 */
package com.sylario.app.huhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.DownActivity;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.adapter.StoryAdapter;
import com.sylario.app.huhu.dialog.DownloadFreeOrVipDialog;
import com.sylario.app.huhu.dialog.DownloadNeedPayDialog;
import com.sylario.app.huhu.dialog.DownloadNeedPayOrVipDialog;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.NeedShareDialog;
import com.sylario.app.huhu.dialog.PayStoryDialog;
import com.sylario.app.huhu.dialog.PayVipDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.presenter.ActStoryPresenter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryFragment2 extends HeaderViewPagerFragment {
    private Unbinder unbinder;
    /**
     * Filled asynchronously by checkUnlock with the message of the share-unlock check. It stays ""
     * until that reply arrives, and initItemClick treats "" like any value other than "0".
     */
    private String shareUnlock = "";
    private String allow_download= "";
    /**
     * Static and replaced by every getInstance call, so all code in this class reads the category
     * map (cate) of the last presenter passed in.
     */
    public static ActStoryPresenter actStoryPresenter;

    public static StoryFragment2 storyFragment2;
    /**
     * Builds the fragment and stores both the instance and the presenter in static fields rather
     * than fragment arguments.
     */
    public static StoryFragment2 getInstance(ActStoryPresenter presenter) {
        storyFragment2 = new StoryFragment2();
        actStoryPresenter = presenter;
        return storyFragment2;
    }

    public ImageView img_down;

    public TextView header_text;
    /**
     * Static so setRLHeaderText can reach it without an instance. It is assigned in onCreateView.
     */
    public static RelativeLayout rl_header_text;

    public RecyclerView rv_story;
    public StoryAdapter storyAdapter;

    /**
     * The latest loaded story list. It is shared with the broadcast receiver, which re-runs
     * setHStory on it.
     */
    public static ArrayList<HashMap<String, Object>> ls;

    BroadcastReceiveForJava receiver;

    /**
     * Does nothing until a view has been inflated, because rl_header_text is still null then.
     */
    public static void setRLHeaderText(boolean isVisible) {
        if (isVisible) {
            if (rl_header_text != null) {
                rl_header_text.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_header_text != null) {
                rl_header_text.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment2_story, container, false);
        rl_header_text = view.findViewById(R.id.rl_header_text);

        unbinder = ButterKnife.bind(this, view);
        rv_story = view.findViewById(R.id.rv_story);

        initView();
        return view;
    }

    /**
     * Does nothing without a presenter, a category or a category id. In that case the receiver and
     * the download button are not set up either, since both calls sit at the end of this method.
     */
    public void initView() {
        if (actStoryPresenter == null
            || actStoryPresenter.cate == null
            || actStoryPresenter.cate.get("id") == null) {
            return;
        }
        new StoryModel(getContext()).loadStoryList(actStoryPresenter.cate.get("id").toString(), actStoryPresenter.cate.get("isvideo").toString(), null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Only the "loadStoryList" reply is handled; other event messages are ignored.
                if (event.getmMsg().equals("loadStoryList")) {
                    ls = (ArrayList<HashMap<String, Object>>) event.getmObj1();

                    // Copies the category's VIP type and price into every story map, because
                    // initItemClick reads them from the item map rather than from cate. The list
                    // is then published under "StoryActivity-storyList" for the download click.
                    // This block is separate from the adapter setup so that a failure here still
                    // lets the list display.
                    try {
                        for (int i = 0; i < ls.size(); i++) {
                            ls.get(i).put(Contexts.VIP_TYPE, actStoryPresenter.cate.get(Contexts.VIP_TYPE).toString());
                            ls.get(i).put(Contexts.VIP_PRICE, actStoryPresenter.cate.get(Contexts.VIP_PRICE).toString());
                        }
                        Data.putData("StoryActivity-storyList", ls);

                        setHStory(ls);
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }

                    try {
                        rv_story.setNestedScrollingEnabled(false);
                        rv_story.setLayoutManager(new LinearLayoutManager(StoryFragment2.this.getContext()));
                        rv_story.setHasFixedSize(true);
                        storyAdapter = new StoryAdapter(ls, actStoryPresenter.cate);
                        rv_story.setAdapter(storyAdapter);
                    } catch (Exception e){
                        L.e(e.getMessage());
                    }
                }
            }
            @Override
            public void onException(String message) {

            }
        });
        initBroadCast();
        initDown();
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        // Listens for the play-changed action at high priority on the application context, so the
        // receiver is tied to the app rather than this fragment's view.
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.play.story.changed");
        intentFilter.setPriority(999);
        BaseApp.context.registerReceiver(receiver, intentFilter);
    }

    //下载
    private void initDown() {
        // Starts the async share-unlock check so shareUnlock is likely set before the user taps
        // download or play.
        checkUnlock();
        if (img_down != null) {
            img_down.setVisibility(View.VISIBLE);
            img_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickActionUtils.clickAction("xz_zgzj");
                    ClickActionUtils.newClickAction("100024", "100007");    //流量点击

                    // An empty sign means not logged in, so a login dialog is shown instead of any
                    // download check.
                    String sign = BaseApp.getSign();
                    if (sign.equals("")) {
                        new LoginDialog(getActivity()).showTsDialog("download_trigger_login");
                    } else {
                        String vipType = "";
                        if (actStoryPresenter.cate.get(Contexts.VIP_TYPE) != null) {
                            vipType = actStoryPresenter.cate.get(Contexts.VIP_TYPE).toString();
                        }
                        // Download is allowed when the category is bought (IS_BUY "1"). It is also
                        // allowed with VIP status when the VIP type is "2" or "3", or when it is
                        // "0" and the share-unlock reply was "0". Example: vipType "2" without VIP
                        // skips this block and opens DownloadNeedPayOrVipDialog.
                        if ((actStoryPresenter.cate.get(Contexts.IS_BUY) != null && actStoryPresenter.cate.get(Contexts.IS_BUY).toString().equals("1"))
                                || (vipType.equals("0") && shareUnlock.equals("0") && SessionUtil.isVIP())
                                ||(vipType.equals("2") && SessionUtil.isVIP())
                                ||(vipType.equals("3") && SessionUtil.isVIP())){
                            // Opens DownActivity only when both Data tags exist; otherwise the
                            // click does nothing. The category and list are re-published under
                            // DownActivity keys for that screen to read.
                            if (Data.hasTag("StoryActivity-storyList") &&
                                Data.hasTag("StoryActivity-cate")) {
                                Intent intent = new Intent(getActivity(), DownActivity.class);

                                HashMap<String, Object> cate = Data.getObjectMap("StoryActivity-cate");
                                ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) Data.getList("StoryActivity-storyList");
                                Data.putData("DownActivity-cate", cate);
                                Data.putData("DownActivity-storyList", ls);

                                startActivity(intent);
                            }
                        } else if (vipType.equals("2")) { //付费商品:购买+免费下载
                            new DownloadNeedPayOrVipDialog().showTsDialog(actStoryPresenter.cate);
                        } else if ((vipType.equals("0") && !SessionUtil.isVIP())
                                    || vipType.equals("3")){//非会员音频:开通会员
                            new DownloadFreeOrVipDialog().showTsDialog();
                        } else if (vipType.equals("0"))
                            //会员节目:需要分享
                            new NeedShareDialog(getActivity(), "9", "wxcircle", actStoryPresenter.cate.get("id").toString()).showTsDialog();
                        else {//付费节目:需要购买
                            new DownloadNeedPayDialog().showTsDialog(actStoryPresenter.cate);
                        }
                    }
                }
            });
        }
    }

    /**
     * Skipped when not logged in, leaving shareUnlock at "". The check is sent with the category
     * id, or "" if the id is missing.
     */
    private void checkUnlock() {
        String sign = BaseApp.getSign();
        if (!sign.equals("")) {
            String id = "";
            if (actStoryPresenter.cate.get("id") != null) {
                id = actStoryPresenter.cate.get("id").toString();
            }
            new StoryModel(getContext()).checkShareUnlock(id, "0", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    shareUnlock = event.getmMsg();
                }

                @Override
                public void onException(String message) {

                }
            });
        }
    }

    /**
     * Finds the newest listening-history entry whose cate_id equals the first story's cate_id and
     * makes the header resume that entry. History is scanned from its last index down to 0.
     */
    private void setHStory(final ArrayList<HashMap<String, Object>> ls) {
        ArrayList<HashMap<String, Object>> historyList = null;

        try {
            historyList = (ArrayList<HashMap<String, Object>>) OrmliteUtils.findListenToListAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int i = 0;
        if (historyList != null) {
            i = historyList.size() - 1;
            for (; i > -1; i--) {
                String cate_id1 = historyList.get(i).get("cate_id") == null ? "" : historyList.get(i).get("cate_id").toString();
                String cate_id2 = "";

                // An empty or null list throws here. The catch sets cate_id2 to null, so no
                // history entry can match.
                try {
                    if (ls.get(0).get("cate_id") != null) {
                        cate_id2 = ls.get(0).get("cate_id").toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cate_id2 = null;
                }

                if (cate_id1.equals(cate_id2)) {
                    final HashMap<String, Object> map = historyList.get(i);
                    // Without a header view, the method returns before the fallback to playAll.
                    if (header_text == null) return;
                    header_text.setText("\u4e0a\u6b21\u6536\u542c\uff1a" + historyList.get(i).get("title").toString());
                    header_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickActionUtils.newClickAction("100023", "100007");    //流量点击

                            try {
                                // The entry's "no" field is treated as 1-based. For example, no
                                // "5" gives index 4 for the trial and permission checks; a missing
                                // "no" gives index 0.
                                int index = Integer.parseInt((map.get("no") == null ? "1" : map.get("no").toString()));
                                StoryFragment2.this.initItemClick(index - 1, map);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    break;
                }
            }

            // no matching history entry
            if (i <= -1) {
                i = 0;
            }

            if (i == 0) {
                playAll(ls);
            }
        } else {
            if (ls != null) {
                playAll(ls);
            }
        }
    }
    /**
     * Makes the header start the first story. The click re-checks the list because it may be
     * empty.
     */
    private void playAll(final ArrayList<HashMap<String, Object>> ls) {
        if (header_text != null) {
            header_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ls != null && !ls.isEmpty() && ls.get(0) != null) {
                        initItemClick(0, ls.get(0));
                    }
                }
            });
        }
    }
    /**
     * Decides how a tapped story is handled: play, login, share, VIP purchase or story purchase.
     * index is the 0-based position used against the trial count.
     */
    private void initItemClick(final int index, final HashMap<String, Object> map) {
        if (actStoryPresenter.cate == null) return;

        // A missing or non-numeric try_num counts as 0 trial episodes. For example, try_num "3"
        // lets indexes 0 to 2 play even when logged out.
        String try_num_str = actStoryPresenter.cate.get("try_num") == null ? "0" : actStoryPresenter.cate.get("try_num").toString();
        int try_num = 0;
        try {
            try_num = Integer.parseInt(try_num_str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (try_num > index) {
            toPlay(map);
            return;
        }

        //没有登陆的情况下
        if (BaseApp.getSign().equals("")) {
            new LoginDialog(getContext()).showTsDialog("listen_trigger_login");
            return;
        }

        // Normalises the async reply: only an exact "0" counts as unlocked. "" (no reply yet) or
        // any other message becomes "1".
        String shareUnlock = this.shareUnlock.equals("0") ? "0" : "1";
        if (!canPlay(shareUnlock.equals("0"), index)) {
            new NeedShareDialog(ActivityManager.getAppManager().getLastActivity(), "9",
                    "wxcircle", map.get("cate_id").toString()).showTsDialog();

            return;
        }

        // After the share check, an item marked bought plays. VIP type "0" plays for anyone, and
        // types "2" and "3" play only for VIP users.
        if (map.get(Contexts.IS_BUY) != null && map.get(Contexts.IS_BUY).toString().equals("1")) {
            toPlay(map);
        } else if (map.get(Contexts.VIP_TYPE).toString().equals("0") ||
                    (map.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP()) ||
                    (map.get(Contexts.VIP_TYPE).toString().equals("3") && SessionUtil.isVIP())) {
            toPlay(map);
        } else if (map.get(Contexts.VIP_TYPE).toString().equals("2") || map.get(Contexts.VIP_TYPE).toString().equals("3")) {
            new PayVipDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
        } else {
            // Any other VIP type reloads the category by the item's cate_id and shows the story
            // purchase dialog with it.
            new StoryModel(getContext()).loadCate(map.get("cate_id").toString(), map.get("isvideo").toString(), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    HashMap<String, Object> cate = (HashMap<String, Object>) event.getmObj1();
                    new PayStoryDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog(cate);
                }

                @Override
                public void onException(String message) {

                }
            });
        }
    }
    /**
     * Passes the chosen story to PlayMusicActivity through Data under "PlayMusicActivity-story"
     * rather than intent extras.
     */
    private void toPlay(HashMap<String, Object> map) {
        Intent intent = new Intent(getActivity(), PlayMusicActivity.class);
        Data.putData("PlayMusicActivity-story", map);
        startActivity(intent);
    }
    /**
     * Reads the category's VIP type, its own shareUnlock mode (missing means "0") and try_num.
     * Trial positions and any VIP type other than "0" always pass. For type "0": mode "0" passes,
     * mode "1" needs isUnlock, mode "2" needs VIP or isUnlock, and any other mode fails. Example:
     * type "0", mode "1", reply "1" gives false, so the share dialog appears.
     */
    private boolean canPlay(boolean isUnlock, int pos) {
        String vip_type = actStoryPresenter.cate.get(Contexts.VIP_TYPE) == null ? "" : actStoryPresenter.cate.get(Contexts.VIP_TYPE).toString();
        String shareUnlock = actStoryPresenter.cate.get("shareUnlock") == null ? "0" : actStoryPresenter.cate.get("shareUnlock").toString();
        String try_num_str = actStoryPresenter.cate.get("try_num") == null ? "0" : actStoryPresenter.cate.get("try_num").toString();

        int try_num = 0;
        try {
            if (!try_num_str.isEmpty())
                try_num = Integer.parseInt(try_num_str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (try_num > pos) return true;

        if (!vip_type.equals("0"))
            return true;

        if (vip_type.equals("0") && shareUnlock.equals("0"))
            return true;

        if (vip_type.equals("0") && shareUnlock.equals("1") && isUnlock)
            return true;

        if (vip_type.equals("0") && shareUnlock.equals("2")
            && (SessionUtil.isVIP()||isUnlock)
            )
            return true;

        return false;
    }

    @Override
    public View getScrollableView() {
        // Gives the header pager the episode list as the view whose scrolling drives the header.
        return rv_story;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the adapter release its own resources. Unbinding is wrapped so that a failure is
        // only logged.
        if (storyAdapter != null) {
            storyAdapter.onDestroy();
        }

        try {
            unbinder.unbind();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Reacts to the play-changed broadcast. It re-applies the history header to the static list
     * and refreshes the adapter, so the "last listened" entry follows playback elsewhere.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("play_story_changed");
            if (value != null && value.equals("1")) {
                setHStory(ls);

                if (storyAdapter != null) {
                    storyAdapter.notifyStoryAdapter();
                }
            }
        }
    }
}
