/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the share service. It shares nothing, so the content
 * and platforms set are not kept; opening the share panel tells the listeners the share did not go out (status 40000).
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    private static final int NOT_SHARED = 40000;

    private final Config config = new Config();
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

    public static class Config {

        public void setPlatforms(SHARE_MEDIA... platforms) {
        }

        /** No platform sign-in runs here. */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    public Config getConfig() {
        return config;
    }

    public void setAppWebSite(String appWebSite) {
    }

    public void setShareContent(String shareContent) {
    }

    public void setShareMedia(UMediaObject object) {
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        for (SocializeListeners.SnsPostListener listener : new ArrayList<>(listeners)) {
            listener.onStart();
            listener.onComplete(null, NOT_SHARED, new SocializeEntity());
        }
    }
}
