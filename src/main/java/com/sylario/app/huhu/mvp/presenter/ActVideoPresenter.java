/*
 * Drives the video screen from maps stored in Data under PlayVideoActivity keys. The constructor
 * reads the cate and story maps if they are present, onCreate pushes whichever exist into the
 * view, and playVideo forwards a selected item.
 */
package com.sylario.app.huhu.mvp.presenter;

import android.content.Context;

import com.sylario.app.base.BasePresenter;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.huhu.mvp.view.ActVideoView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActVideoPresenter extends BasePresenter<ActVideoView> {
    private ActVideoView view;
    private Context context;
    public HashMap<String, Object> cate;
    public HashMap<String, Object> story;
    public ArrayList<HashMap<String, Object>> storyList;


    public ActVideoPresenter(Context context) {
        this.context = context;
        // The context must be an Activity implementing ActVideoView, otherwise this cast throws
        // ClassCastException.
        view = (ActVideoView) context;
        if (Data.hasTag("PlayVideoActivity-cate")) {
            cate = Data.getObjectMap("PlayVideoActivity-cate");
        }
        if (Data.hasTag("PlayVideoActivity-story")) {
            story = Data.getObjectMap("PlayVideoActivity-story");
        }
    }
    /**
     * Each present map gets initContentView before any initRecyclerView, cate before story, so
     * when both exist the view is initialized twice.
     */
    public void onCreate() {
        if (cate != null) {
            view.initContentView("cate", cate);
        }
        if (story != null) {
            view.initContentView("story", story);
        }
        if (cate != null) {
            view.initRecyclerView(cate);
        }
        if (story != null) {
            view.initRecyclerView(story);
        }
    }
    //播放视频
    public void playVideo(HashMap<String, Object> data) {
            view.playVideo(data);
    }

}
