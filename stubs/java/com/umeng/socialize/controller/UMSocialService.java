/*
 * Stand-in for the old Umeng share SDK (com.umeng.socialize, not served): the share service. It keeps what is set; opening the share panel
 * shares nothing and tells the listeners the share did not go out (status 40000).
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

    public static final int NOT_SHARED = 40000;

    private final Config config = new Config();
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();
    private final List<UMediaObject> media = new ArrayList<>();
    private String shareContent;
    private String appWebSite;

    public static class Config {
        private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

        public void setPlatforms(SHARE_MEDIA... platforms) {
            this.platforms = platforms;
        }

        public SHARE_MEDIA[] getPlatforms() {
            return platforms;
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
        this.appWebSite = appWebSite;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMediaObject object) {
        media.add(object);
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
