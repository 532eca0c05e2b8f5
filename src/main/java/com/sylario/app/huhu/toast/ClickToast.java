/*
 * Shows one cached top-right toast whose view opens the music player when tapped. The story is
 * chosen from the running service, then the last listening record, then a default story fetched
 * over the network. The toast, its layout and its click handler are built on the first showToast
 * call and kept in static fields for reuse. Each show edits the toast's window parameters by
 * reflection so the view can take the tap, and cancelMyToast hides the toast without discarding
 * it.
 */
package com.sylario.app.huhu.toast;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.service.PlayMusicService;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 可点击的 Toast，点击后打开播放页
 */
public class ClickToast extends Toast {

    private static  Toast mToast;
    private static  TextView player_toast_tv;
    private static  LinearLayout ll;

    public ClickToast(Context context) {
        super(context);
    }

    /**
     * Text and context are bound only while mToast is null. Later calls reshow the first toast
     * with its first text and handler.
     */
    public static void showToast(final  Context context, final int duration, final String content) {
        if (null == mToast) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getApplicationContext()
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            final View v = inflater.inflate(R.layout.player_toast_layout, null);
            player_toast_tv = (TextView) v.findViewById(R.id.player_toast_tv);
            player_toast_tv.setText(content);
            ll = (LinearLayout)v.findViewById(R.id.player_toast_layout);
            ll.setOnClickListener(  new View.OnClickListener() {
                @Override
                public void onClick(View viver) {
                    // Without network, only a story already held by PlayMusicService can be
                    // opened; otherwise a no-network message is shown.
                    if (NetUtils.getNetWorkState(context)==NetUtils.NETWORK_NONE){
                    if (PlayMusicService.story==null){
                        T.showShort(context, BaseApp.NetWorkStateNo);
                    }else{
                        Intent intent = new Intent(context, PlayMusicActivity.class);
                        // In every branch the story is stored under PlayMusicActivity-story before
                        // startActivity.
                        Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                        context.startActivity(intent);
                    }
                }else{
                    if (PlayMusicService.story==null){
                        // The next fallback is the last listening record from the local database,
                        // which is queried again on the next line for the value actually used.
                        if(OrmliteUtils.findListenLast()!=null){
                            HashMap<String, Object> story = OrmliteUtils.findListenLast();
                            Data.putData("PlayMusicActivity-story", story);
                            Intent intent = new Intent(context, PlayMusicActivity.class);
                            context.startActivity(intent);
                        }else{// 没有收听记录时加载默认故事
                            StoryModel model = new StoryModel(context);
                            // Story 501 is the last fallback. The player opens only from the
                            // callback, and onException is empty.
                            model.loadStory("501", new AppPostListener() {
                                @Override
                                public void onCompletion(TestEvent event) {
                                    HashMap<String, Object> story = (HashMap<String, Object>) event.getmObj1();
                                    Intent intent = new Intent(context, PlayMusicActivity.class);
                                    Data.putData("PlayMusicActivity-story", story);
                                    context.startActivity(intent);
                                }
                                @Override
                                public void onException(String msg) {

                                }

                            });
                        }
                    }else{
                        Intent intent = new Intent(context, PlayMusicActivity.class);
                        Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                        context.startActivity(intent);
                    }
                }
                }
            });
            mToast = Toast.makeText(context.getApplicationContext(), "", duration);
            // Anchored top-right and offset horizontally and vertically by the x10 and x70
            // dimension resources.
            mToast.setGravity(Gravity.TOP|Gravity.RIGHT, context.getResources().getDimensionPixelSize(R.dimen.x10), context.getResources().getDimensionPixelSize(R.dimen.x70));
            mToast.setView(v);
        }
        try {
            Object mTN;
            // Reaches the window parameters through the private mTN and mParams fields. Any
            // failure is printed and the toast shows unchanged.
            mTN = getField(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    // Assigning flags drops every flag the toast had set and keeps only
                    // keep-screen-on and not-focusable. Without the default touch-blocking flag,
                    // taps reach the click listener.
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    //core code start
                    params.flags =
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // WRAP_CONTENT == -2,MATCH_PARENT == -1
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    //core code end
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToast.show();
    }
    /**
     * Reads a field declared on the object's own runtime class, not a superclass, after
     * setAccessible. A missing field throws NoSuchFieldException to the caller.
     */
    private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field;
        Object retObj = null;
        field = object.getClass().getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                retObj = field.get(object);
            }
        return retObj;
    }
    /**
     * Hides the toast but keeps it cached for the next showToast.
     */
    public static void cancelMyToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
