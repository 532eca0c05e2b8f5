/*
 * Shows the current playlist as a bottom sheet. The constructor does all the setup: it creates the
 * dialog in the static field, places it full width at the bottom, binds PlayMusicStoryAdapter over
 * the given list and album map, and starts an unlock check. The check's result is pushed to the
 * adapter when it returns. showTsDialog scrolls to PlayMusicService.position when a story is
 * playing, then shows the dialog. Picking an item or calling dismiss runs the adapter's teardown
 * and closes the sheet.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.PlayMusicStoryAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表播放Dialog
 */
public class PlayListDialog {

    private Context context;

    private RecyclerView rv_story;
    private PlayMusicStoryAdapter storyAdapter;

    private ArrayList<HashMap<String, Object>> ls;

    private LinearLayoutManager linearLayoutManager;

    private String cateId;
    /**
     * Starts true; the adapter only receives a checked value once the unlock request completes.
     */
    private boolean IS_UNLOCK = true;

    private HashMap<String, Object> cate;

    public static Dialog dialog;

    public PlayListDialog(Context context, ArrayList<HashMap<String, Object>> _ls, HashMap<String, Object> cate, String cateId) {
        this.context = context;
        this.ls = _ls;
        this.cateId = cateId;
        this.cate = cate;
        dialog = new Dialog(context, R.style.MyDialog4);
        dialog.setContentView(R.layout.dialog_play_list);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // 获取Dialog的Window属性并修改
        Window window = dialog.getWindow();// 获取Window对象
        // Gravity, width and height set on these params take effect when they are passed to
        // setAttributes below.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给Window对象
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);

        rv_story = (RecyclerView) dialog.findViewById(R.id.rv_story);
        rv_story.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);

        rv_story.setLayoutManager(linearLayoutManager);
        rv_story.setHasFixedSize(true);

        // The item callback closes the sheet, so choosing a story also runs the adapter teardown
        // in dismiss.
        storyAdapter = new PlayMusicStoryAdapter(ls, cate,
                new PlayMusicStoryAdapter.SelectItemLisenter() {
                    @Override
                    public void onClick() {
                        dismiss();
                    }
                });

        rv_story.setAdapter(storyAdapter);

        StoryModel storyModel = new StoryModel(context);
        storyModel.checkShareUnlock(cateId, "0",
                new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // A message of "1" sets IS_UNLOCK to false; any other message sets it to
                        // true.
                        if (event.getmMsg().equals("1")) {
                            IS_UNLOCK = false;
                        } else {
                            IS_UNLOCK = true;
                        }
                        storyAdapter.notifyStoryAdapter(IS_UNLOCK);
                    }

                    @Override
                    public void onException(String msg) {

                    }
                });

    }

    public void showTsDialog() {

        // A null list means nothing to show, so the dialog stays hidden.
        if (ls == null) {
            return;
        }

        // Puts the playing item at the top; the index comes from the service's static position,
        // not from this list.
        if (PlayMusicService.story != null) {
            linearLayoutManager.scrollToPositionWithOffset(
                    PlayMusicService.position, 0);
        }

        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }


    //Dialog 消失
    public void dismiss() {
        // Adapter cleanup runs before the dialog closes, on every dismiss path.
        if (dialog != null) {
            storyAdapter.onDestroy();
            dialog.dismiss();
        }
    }


    public interface SelectListener {
        void onClick(int code);
    }


}
