/*
 * Starts the player screen. onCreate reads the category, the current story and the story list from
 * Data, each only when its tag exists, so any of them can stay null. It posts two EventBus events,
 * one carrying the story to play and one carrying the view, category and list, and then sets up
 * the view.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.mvp.view.ActMusicView;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ActMusicPresenter extends BasePresenter<ActMusicView> {

    private Context context;
    private ActMusicView view;

    public HashMap<String, Object> cate = null;
    public HashMap<String, Object> story = null;
    public ArrayList<HashMap<String, Object>> storyList = null;
    public ArrayList<HashMap<String, Object>> replyList = null;

    public ActMusicPresenter(Context context) {
        this.context = context;
        this.view = (ActMusicView) context;
    }

    public void onCreate() {
        if (Data.hasTag("PlayMusicActivity-cate"))
            cate = Data.getObjectMap("PlayMusicActivity-cate");

        if (Data.hasTag("PlayMusicActivity-story"))
            story = Data.getObjectMap("PlayMusicActivity-story");

        if (Data.hasTag("PlayMusicActivity-storyList"))
            storyList = (ArrayList<HashMap<String, Object>>) Data.getList("PlayMusicActivity-storyList");

        // The play event is posted before the init event, each on the default bus; how they are
        // handled is up to their subscribers.
        EventBus.getDefault().post(new TestEvent("SERVICE_PLAY_MUSIC", story));
        EventBus.getDefault().post(new TestEvent("SERVICE_INIT_MUSIC", view, cate, storyList));

        //如果此参数不为空，说明list加载了数据
        if (storyList != null) view.initMusicPlay(PlayMusicService.story);

        // initMusicPlay runs only when a story list was stored, and it is given PlayMusicService's
        // static story rather than this presenter's field; the seek bar and replies are set up in
        // every case, the replies with a story that may be null.
        view.initSeekBar();
        view.initReply(story);
    }


}
