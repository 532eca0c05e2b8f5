/*
 * Shows a compact "now playing" view of the story held in PlayMusicService's static `story` map
 * and `storyPlayer`, and lets the user play, pause, open the full player or share the story.
 * onCreate first registers a broadcast receiver on the application context for the story-changed
 * action, then fills the views from `PlayMusicService.story` and wires the click handlers. When a
 * broadcast arrives whose `play_story_changed` extra is "1", refreshPlayer redraws the title and
 * cover. Sharing reads the share config, sends logged-out users to WXLoginActivity, and otherwise
 * fetches share data through ShareModel and opens ShareCommonDialog with a built link. onDestroy
 * unregisters the receiver from the same application context.
 */
package com.sylario.app.huhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PlayMusicTextActivity extends BaseActivity {
    /**
     * Kept as a field so onDestroy can unregister the same instance that initBroadCast registered.
     */
    private BroadcastReceiveForJava receiver;
    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.rl_play_music)
    public RelativeLayout rl_play_music;
    @BindView(R.id.img_common_title)
    public ImageView img_common_title;
    @BindView(R.id.text_common_title)
    public TextView text_common_title;
    @BindView(R.id.text_common_from_cate)
    public TextView text_common_from_cate;
    @BindView(R.id.img_common_play)
    public ImageView img_common_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_text);
        // Runs after setContentView so the layout's views exist before initView fills them.
        initView();
    }

    private void initView() {
        // The receiver is registered before the views are filled, so a story change broadcast
        // after this point triggers refreshPlayer.
        initBroadCast();
        initPlayer();
    }

    @OnClick({R.id.header_back, R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                this.finish();
                // Empties the shared builder `BaseApp.CLICK_SB` once this screen is closed through
                // the header back button.
                BaseApp.CLICK_SB.setLength(0);
                break;
            case R.id.img_share:
                // Stays null if getShareConfig throws; a null config makes the share click do
                // nothing.
                HashMap config = null;
                try {
                    config = SessionUtil.getShareConfig();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                if (config != null) {
                    if (PlayMusicService.story != null) {
                        // An empty sign is treated as logged out, which opens WXLoginActivity
                        // instead of sharing.
                        if (!BaseApp.getSign().equals("")) {
                            try {
                                // Defaults to "3" when the config has no `story_type`. A config
                                // value of "" also ends up as "3" through the else branch below.
                                String story_type = "3";
                                if (config.get("story_type") != null) {
                                    story_type = config.get("story_type").toString();
                                }
                                if (!story_type.isEmpty()) {
                                    // If `cate_id` or `id` is missing from the story map, toString
                                    // throws and the catch below only prints the stack trace, so
                                    // no dialog appears.
                                    toShowShareDialog(story_type, PlayMusicService.story.get("cate_id").toString(), PlayMusicService.story.get("id").toString());
                                } else {
                                    toShowShareDialog("3", PlayMusicService.story.get("cate_id").toString(), PlayMusicService.story.get("id").toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(this, WXLoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests share data for the story type and story id, with an empty third argument. The link
     * and dialog are built only when ShareModel reports completion.
     */
    private void toShowShareDialog(final String type, final String cate_id, final String story_id) {
        ShareModel model = new ShareModel(this);
        model.getMpSharePicture(type, story_id, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap map = (HashMap) testEvent.getmObj1();
                ShareCommonDialog dialog = new ShareCommonDialog(PlayMusicTextActivity.this);
                // The story id is saved to the session before the dialog is built, even if a later
                // map lookup fails.
                SessionUtil.setShareStoryId(story_id);
                try {
                    String url = map.get("url").toString();
                    String join = "";
                    // Chooses the separator for appending parameters. For example, "page?a=1" gets
                    // "&picture_id=…", while "page" gets "?picture_id=…".
                    if (url.contains("?")) {
                        join = "&";
                    } else {
                        join = "?";
                    }
                    // The logged-out link carries only picture, channel, type, invite, category
                    // and story parameters. The logged-in branch below also adds `from_sso_id` and
                    // `nickname`.
                    if (BaseApp.getSign().equals("")) {
                        dialog.setStoryInfo(type,
                                map.get("share_type").toString(),
                                map.get("gh_username").toString(),
                                map.get("image").toString(),
                                map.get("name").toString(),
                                map.get("detail").toString(),
                                url + join + "picture_id=" + map.get("picture_id").toString() + "&channel_id=" + map.get("channel_id").toString() + "&type=" + map.get("type").toString() + "&invite_type=" + map.get("invite_type").toString() + "&cate_id=" + cate_id + "&story_id=" + story_id);
                    } else {
                        // Supplies `sso_id` for the `from_sso_id` parameter. If the user map or
                        // that key is missing, the branch throws.
                        HashMap hashMap = BaseApp.getUser_2();
                        dialog.setStoryInfo(type,
                                map.get("share_type").toString(),
                                map.get("gh_username").toString(),
                                map.get("image").toString(),
                                map.get("name").toString(),
                                map.get("detail").toString(),
                                url + join + "from_sso_id=" + hashMap.get("sso_id").toString() + "&picture_id=" + map.get("picture_id").toString() + "&channel_id=" + map.get("channel_id").toString() + "&type=" + map.get("type").toString() + "&invite_type=" + map.get("invite_type").toString() + "&cate_id=" + cate_id + "&story_id=" + story_id + "&nickname=" + SessionUtil.getNickname());
                    }
                    // Reached only if every map lookup above succeeded. A missing key throws, the
                    // catch logs the message, and no dialog is shown.
                    dialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            // Share request failures are ignored, so the user sees no feedback.
            @Override
            public void onException(String s) {

            }
        });
    }

    /**
     * The whole row opens the full player through clickEvent, whether or not a story is loaded.
     */
    private void initPlayer() {
        rl_play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent();
            }
        });
        // Without a current story, the text, cover and icon keep their layout defaults, but the
        // click handlers are still attached.
        if (PlayMusicService.story != null) {
            String title = PlayMusicService.story.get("title") == null ? "" : PlayMusicService.story.get("title").toString();
            // A missing title becomes "". The title view is null-checked here, while the other
            // views are used directly.
            if (header_title != null) {
                header_title.setText(title);
            }
            //图片
            Glide.with(this).load(PlayMusicService.story.get("image") == null ? "" : PlayMusicService.story.get("image").toString()).placeholder(R.drawable.load_default_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new GlideRoundTransform(this, 6)).into(img_common_title);
            //标题
            text_common_title.setText("正在播放：" + title);
            //来源哪个分类
            text_common_from_cate.setText("来源于《" + (PlayMusicService.story.get("cate_name") == null ? "" : PlayMusicService.story.get("cate_name").toString()) + "》");
            //播放按钮图标
            if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
            } else {
                img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
            }
        }
        img_common_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases apply. While playing, a pause event is posted. When a player exists
                // but is idle, a start event is posted. When there is no player, the full player
                // is opened. The icon is changed right away rather than after the service acts.
                if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                    //暂停
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                } else {
                    if (PlayMusicService.storyPlayer != null) {
                        //播放
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    } else {
                        //跳转播放
                        clickEvent();
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    }
                }
            }
        });
    }

    //点击跳转事件
    private void clickEvent() {
        // Does nothing when no story is loaded.
        if (PlayMusicService.story != null) {
            startPlayMusic(PlayMusicService.story);
        }
    }

    //跳转到播放
    private void startPlayMusic(HashMap<String, Object> map) {
        Intent intent = new Intent(this, PlayMusicActivity.class);
        // The story travels through the static Data store under "PlayMusicActivity-story", not
        // through intent extras.
        Data.putData("PlayMusicActivity-story", map);//传递当前的故事
        startActivity(intent);
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();//开启广播
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.play.story.changed");//意图
        // Priority 999 places this receiver early in the order when the action is sent as an
        // ordered broadcast.
        filter.setPriority(999);//设置意图的级别
        // Registering on the application context means the receiver is not removed with the
        // activity, so onDestroy must unregister it.
        BaseApp.context.registerReceiver(receiver, filter);
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact extra value "1" triggers a refresh. A missing extra or any other
            // value is ignored.
            String message = intent.getStringExtra("play_story_changed");
            if (message != null && message.equals("1")) {
                refreshPlayer();
            }
        }
    }

    /**
     * Updates only the header, the "now playing" text and the cover. The category line and the
     * play icon keep the values set in initPlayer.
     */
    private void refreshPlayer() {
        if (PlayMusicService.story == null) {
            return;
        }
        String title = PlayMusicService.story.get("title") == null ? "" : PlayMusicService.story.get("title").toString();
        if (header_title != null) {
            header_title.setText(title);
        }
        if (text_common_title != null) {
            text_common_title.setText("正在播放：" + title);
        }
        String image = PlayMusicService.story.get("image") == null ? "" : PlayMusicService.story.get("image").toString();
        if (img_common_title != null) {
            try {
                // The image loads through the application context, and any exception from Glide is
                // logged so that the receiver's callback does not crash.
                Glide.with(BaseApp.context).load(image).placeholder(R.drawable.load_default_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).bitmapTransform(new GlideRoundTransform(this, 6)).into(img_common_title);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Errors are logged instead of thrown, so super.onDestroy still runs even if unregistering
        // fails, for example when the receiver is not registered.
        try {
            // the receiver was registered on the application context
            BaseApp.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }
}
