package com.sylario.app.huhu.activity.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.sylario.app.base.Utils.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Lebo (hpplay) casting helper: there is no casting SDK here, so a search ends
 * with an empty device list (event 1, the search result) and nothing can be connected or played: the
 * found and the connected device lists are always empty, and every other call is without effect.
 */
public class LelinkHelper {

    private static LelinkHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IUIUpdateListener mUIUpdateListener;

    private LelinkHelper() {
    }

    /**
     * One helper for the app; context is not needed without a casting SDK.
     */
    public static synchronized LelinkHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LelinkHelper();
        }
        return sInstance;
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        this.mUIUpdateListener = listener;
    }

    /**
     * Searches for casting devices; with no casting SDK the search ends at once with none found,
     * reported as a search result (event 1) whose device list is empty.
     */
    public void browse(int type) {
        MessageDeatail detail = new MessageDeatail();
        detail.text = "未发现可投屏的设备";
        notifyUpdate(1, detail);
    }

    public void stopBrowse() {
    }

    /**
     * Devices found by the last search.
     */
    public List<LelinkServiceInfo> getInfos() {
        return new ArrayList<>();
    }

    /**
     * Devices connected now.
     */
    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>();
    }

    /**
     * Only a device found by a search could be connected, and none is ever found.
     */
    public void connect(LelinkServiceInfo info) {
        L.i("LelinkHelper: no casting device can be connected");
    }

    public void disConnect(LelinkServiceInfo info) {
    }

    /**
     * Plays url on the connected device; with none connected nothing plays.
     */
    public void playNetMedia(String url, int type, String screenCode) {
        L.i("LelinkHelper: no connected device to play on");
    }

    public void resume() {
    }

    public void stop() {
    }

    public void seekTo(int position) {
    }

    public void voulumeUp() {
    }

    public void voulumeDown() {
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mUIUpdateListener = null;
    }

    private void notifyUpdate(final int what, final MessageDeatail detail) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUIUpdateListener != null) {
                    mUIUpdateListener.onUpdate(what, detail);
                }
            }
        });
    }
}
