/*
 * Plays a program's videos in an IjkPlayerView above an episode list, with buttons to add the
 * program to favorites, share it and read its description. The activity and ActVideoPresenter
 * share state through the presenter's cate (program details), story (the episode playing) and
 * storyList (all episodes) fields. initContentView fills cate, initRecyclerView fills storyList
 * and picks story, and playVideo hands the list and the chosen entry to the player. Rotation
 * switches between a full-screen player in landscape and player plus content in portrait, and the
 * back key leaves landscape before it closes the screen.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.VideoAdapter;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.ShareDialog;
import com.sylario.app.huhu.dialog.ShareManager;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.presenter.ActVideoPresenter;
import com.sylario.app.huhu.mvp.view.ActVideoView;
import com.sylario.app.widget.view.PopupWindowHelper;
import com.zhangtao.widget.media.IjkPlayerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

//播放视频节目
public class PlayVideoActivity extends BaseMvpActivity<ActVideoView, ActVideoPresenter> implements ActVideoView {

    @BindView(R.id.text_title)
    public TextView text_title;
    @BindView(R.id.text_story_num)
    public TextView text_story_num;

    @BindView(R.id.img_collection)
    public ImageView img_collection;
    @BindView(R.id.img_share)
    public ImageView img_share;
    @BindView(R.id.img_content)
    public ImageView img_content;
    @BindView(R.id.layout_content)
    public LinearLayout layout_content;
    @BindView(R.id.ijkPlayerView)
    public IjkPlayerView ijkPlayerView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // The "SERVICE_MUSIC_PAUSE" event goes out on the default EventBus before the presenter
        // starts, so any subscriber to it hears of it before this video begins.
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        // The presenter starts only after setContentView has inflated the layout, so the views
        // exist for any ActVideoView callback it makes.
        mPresenter.onCreate();
    }

    @Override
    protected ActVideoPresenter createPresenter() {
        // This activity is passed to the presenter, and the story, cate and storyList fields read
        // throughout belong to that instance.
        return new ActVideoPresenter(PlayVideoActivity.this);
    }


    // 按钮监听
    @OnClick({R.id.img_collection, R.id.img_share, R.id.img_content})
    public void onClick(View view) {
        switch (view.getId()) {
            // Collecting needs a story; with none the tap does nothing. With an empty sign a login
            // dialog opens instead, and otherwise the request sends the story's cate_id and id.
            case R.id.img_collection:
                //加入收藏
                if (mPresenter.story != null) {
                    //未登录时提示登录
                    if (BaseApp.getSign().equals("")) {
                        new LoginDialog(PlayVideoActivity.this).showTsDialog("collection_trigger_login");
                    } else {
                        //加入收藏
                        new CollectionModel(PlayVideoActivity.this).addCollection(mPresenter.story.get("cate_id")
                                .toString(), mPresenter.story.get("id").toString(), new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent event) {
                                // Success is recognised only by the exact reply text "收藏成功~", and
                                // any other reply shows the unselected icon. onException is empty,
                                // so a failed request leaves the icon as it was.
                                if (event.getmObj1().equals("收藏成功~")) {
                                    img_collection.setImageResource(R.mipmap.ic_collection_sel);
                                } else {
                                    img_collection.setImageResource(R.mipmap.ic_collection_no_blue);
                                }
                            }

                            @Override
                            public void onException(String msg) {

                            }
                        });
                    }
                }
                break;
            // An empty sign opens WXLoginActivity instead of sharing. Otherwise sharing waits for
            // cate, and the tap does nothing until it is loaded.
            case R.id.img_share:
                //分享
                if (BaseApp.getSign().equals("")) {
                    Intent intent = new Intent(PlayVideoActivity.this, WXLoginActivity.class);
                    startActivity(intent);
                } else if (mPresenter.cate != null) {
                    HashMap<String, Object> map = BaseApp.getUser_2();
                    shareDialog = new ShareDialog(PlayVideoActivity.this);
                    // ShareManager's static shareTag and shareId are set before showTsDialog, so
                    // they describe this program while the dialog is open.
                    ShareManager.shareTag = "share_theme";
                    // The share branch runs only once mPresenter.cate is set. A null story falls
                    // back to an empty id, a default title and an empty image.
                    ShareManager.shareId = mPresenter.cate.get("id").toString();
                    L.i("===========哈哈哈哈哈哈h：" + mPresenter.cate.toString());
                    // The invite link passes the user's sso_id from BaseApp.getUser_2() and the
                    // program's cate id as query parameters.
                    shareDialog.setStoryInfo("story", "1", mPresenter.cate.get("id").toString(), mPresenter.story == null ? "" : mPresenter.story.get("id").toString()
                            , mPresenter.story == null ? "呼呼收音机" : mPresenter.story.get("title").toString(), "呼呼收音机的节目教给孩子面对未来的勇气与知识，有趣有营养，孩子爱听，妈妈放心。", mPresenter.story == null ? "" : mPresenter.story.get("image").toString(), "http://h5.share.example/index/invite/index/5.html?sso_id=" + map.get("sso_id").toString() + "&cate_id=" + mPresenter.cate.get("id").toString());
                    shareDialog.showTsDialog();
                }
                break;
            // The description popup opens only once cate is loaded. It drops down at full width
            // below layout_content and takes its text from cate's "content" entry.
            case R.id.img_content:
                //内容简介
                if (mPresenter.cate != null) {
                    View viewimg = LayoutInflater.from(PlayVideoActivity.this).inflate(R.layout.item_content, null);
                    popupWindowHelper = new PopupWindowHelper(viewimg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.Animation_from_Bottom, true);
                    popupWindowHelper.showAsDropDown(layout_content, 0, 0);
                    popupWindowHelper.setOnDismissListener(new PopupWindowHelper.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupWindowHelper.dismiss();
                        }
                    });
                    TextView text_content = (TextView) viewimg.findViewById(R.id.text_content);
                    text_content.setText(mPresenter.cate.get("content").toString());
                    RelativeLayout layout_cancel = (RelativeLayout) viewimg.findViewById(R.id.layout_cancel);
                    // The popup helper is kept in a field so that both this cancel area and the
                    // dismiss listener above can reach it to close the popup.
                    layout_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowHelper.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 初始化内容
     */
    @Override
    public void initContentView(String tag, HashMap<String, Object> map) {
        // A "story" tag first fetches the program with the map's cate_id and isvideo, then fills
        // the header in the callback. Any other tag reads mPresenter.cate as it already stands, so
        // cate must be set before that call.
        if (tag.equals("story")) {
            //获取章节详情
            new StoryModel(PlayVideoActivity.this).loadCate(map.get("cate_id").toString(), map.get("isvideo").toString(), new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // cate is stored before anything reads it, and from then on the share and
                    // description buttons respond.
                    mPresenter.cate = (HashMap<String, Object>) event.getmObj1();
                    new StatisticsModel(PlayVideoActivity.this).postProgram("onClick", mPresenter.cate.get("id").toString(), "", "", mPresenter.cate.get(Contexts.VIP_TYPE).toString());
                    // Builds the episode counter: story_new_num 12 and story_num 20 give
                    // "更新至12集，共20集".
                    text_story_num.setText("更新至" + (mPresenter.cate == null ? "?" : mPresenter.cate.get("story_new_num").toString()) + "集，共" + (mPresenter.cate == null ? "?" : mPresenter.cate.get("story_num").toString()) + "集");
                    // is_favorite is compared as text, so only the string form "1" shows the
                    // selected icon.
                    if (mPresenter.cate.get("is_favorite").toString().equals("1")) {
                        img_collection.setImageResource(R.mipmap.ic_collection_sel);
                    } else {
                        img_collection.setImageResource(R.mipmap.ic_collection_no_blue);
                    }
                }

                @Override
                public void onException(String msg) {

                }
            });
        } else {
            new StatisticsModel(PlayVideoActivity.this).postProgram("onClick", mPresenter.cate.get("id").toString(), "", "", mPresenter.cate.get(Contexts.VIP_TYPE).toString());
            text_story_num.setText("更新至" + (mPresenter.cate == null ? "?" : mPresenter.cate.get("story_new_num").toString()) + "集，共" + (mPresenter.cate == null ? "?" : mPresenter.cate.get("story_num").toString()) + "集");
            if (mPresenter.cate.get("is_favorite").toString().equals("1")) {
                img_collection.setImageResource(R.mipmap.ic_collection_sel);
            } else {
                img_collection.setImageResource(R.mipmap.ic_collection_no_blue);
            }
        }

    }

    /**
     * 加载列表
     */
    @Override
    public void initRecyclerView(HashMap<String, Object> map) {
        // opentype picks the list key: the opened item's own id for "theme", its cate_id for
        // "story". Any other opentype leaves openvar null, and null is passed to loadStoryList.
        String openvar = null;
        if (map.get("opentype").toString().equals("theme")) {
            openvar = map.get("id").toString();
        }
        if (map.get("opentype").toString().equals("story")) {
            openvar = map.get("cate_id").toString();
        }
        new StoryModel(PlayVideoActivity.this).loadStoryList(openvar, map.get("isvideo").toString(), null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // The list is stored on the presenter, and VideoAdapter is built from the
                // presenter rather than from the list.
                mPresenter.storyList = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(PlayVideoActivity.this));
                recyclerView.setHasFixedSize(true);
                VideoAdapter adapter = new VideoAdapter(mPresenter);
                recyclerView.setAdapter(adapter);
                //从单个节目进入时播放该节目，否则播放第一个
                if (!map.get("opentype").toString().equals("theme")) {
                    // Entered from one episode, the code looks for the entry whose id text equals
                    // the opened id and plays the first match. If none matches, story keeps its
                    // old value and nothing starts.
                    for (int i = 0; i < mPresenter.storyList.size(); i++) {
                        if (map.get("id").toString().equals(mPresenter.storyList.get(i).get("id").toString())) {
                            mPresenter.story = mPresenter.storyList.get(i);
                            playVideo(mPresenter.story);
                            break;
                        }
                    }
                } else if (!mPresenter.storyList.isEmpty()) {
                    // A theme entry plays the first item when the loaded list holds at least one
                    // story.
                    mPresenter.story = mPresenter.storyList.get(0);
                    playVideo(mPresenter.story);
                }
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    @Override
    public void playVideo(HashMap<String, Object> map) {
        // The title is set before the try block, so only the player calls below have their
        // exceptions caught and logged.
        text_title.setText(map.get("title").toString());
        try {
            // The player gets the whole list first, then the current entry and its "filename"
            // path, and only then start().
            ijkPlayerView.setVideoList(mPresenter.storyList);
            ijkPlayerView.setVideo(map);
            ijkPlayerView.setPath(map.get("filename").toString());
            ijkPlayerView.start();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Replays the current story on rotation only when the release string is exactly "9"; a
        // value such as "9.0" does not match. It is skipped while mPresenter.story is unset,
        // since playVideo reads its title right away.
        if (Build.VERSION.RELEASE.equals("9") && mPresenter.story != null) {
            playVideo(mPresenter.story);
        }
        try {
            String info = mPresenter.story.get("title").toString();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        //横屏时全屏播放
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.i("---------------------------info" + "-landscape");
            layout_content.setVisibility(View.GONE);
            ijkPlayerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ijkPlayerView.setLayoutParams(fl);
            ijkPlayerView.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_content.setVisibility(View.VISIBLE);
            ijkPlayerView.setVisibility(View.GONE);
            L.i("---------------------------info" + "-portrait");
            LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x300));
            ijkPlayerView.setLayoutParams(fl);
            ijkPlayerView.setVisibility(View.VISIBLE);
        }

        // The superclass is called only after the layout has been switched for the new
        // orientation.
        super.onConfigurationChanged(newConfig);
    }

    //用户按返回键时
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down action is acted on, and false is returned in every case. In
        // landscape, back clears the full-screen flag and forces portrait, so the next press, made
        // in portrait, finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //判断是否全屏横向:LANDSCAPE
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //强制为竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //结束页面
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and released only when the activity is finishing. A pause for any
        // other reason leaves it as it is, and an exception from release is printed and swallowed.
        if (isFinishing()) {
            try {
                // 停止播放,释放硬件资源
                ijkPlayerView.pause();
                ijkPlayerView.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
