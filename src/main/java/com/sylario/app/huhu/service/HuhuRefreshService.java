/*
 * Clears stale download entries and then fetches startup data through a chain of API calls, each
 * started when the previous one reports back. onStartCommand runs initSQLite, then
 * ApiManager.getUserBean with the handler. The handler's replies advance member_login → getHomeAll
 * → home_getAll → getHomeIndexTag → home_getIndexTag → getClassifyTagList → story_getTagList →
 * getDeltaMoney → coin_getcoin, which broadcasts to the main activity, as member_login_lost also
 * does.
 */
package com.sylario.app.huhu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.api.ApiManager;

import java.sql.SQLException;
import java.util.List;
import java.util.Timer;

public class HuhuRefreshService extends Service {
    private int MSG;
    private Timer timer0, timer1, timer2, timer3, timer4, timer5;
    private Handler mainHandler;
    private Message message;

    /**
     * Built with no Looper argument, so it uses the thread that creates the service, the main
     * thread. msg.obj is compared by reference (==) with string literals, so a tag matches only
     * when it is the same String instance, as identical literals are.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.obj == "member_login_lost") {
                Intent intentrefresh = new Intent("com.sylario.app.huhu.mainActivity");
                sendBroadcast(intentrefresh);
            }
            if (msg.obj == "member_login") {
                L.i("UserBean数据完毕");
                ApiManager.getHomeAll(handler);
            }
            if (msg.obj == "home_getAll") {
                L.i("Home:home_getAll数据完毕");
                ApiManager.getHomeIndexTag(HuhuRefreshService.this, handler);
            }
            if (msg.obj == "home_getIndexTag") {
                L.i("Home:home_getIndexTag数据完毕");
                ApiManager.getClassifyTagList(handler);
            }
            if (msg.obj == "story_getTagList") {
                L.i("Classfiy:story_getTagList数据完毕");
                ApiManager.getDeltaMoney(handler);
            }
            if (msg.obj == "coin_getcoin") {
                L.i("Personal:coin_getcoin数据完毕");
                Intent intentrefresh = new Intent("com.sylario.app.huhu.mainActivity");
                sendBroadcast(intentrefresh);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initSQLite();
        ApiManager.getUserBean(this, handler);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes every row still in state "0", which never received a byte because DownVideoService
     * moves a record to "1" on its first chunk. For every row it also removes a "video"+id cache
     * entry keyed by the row id, whatever the row's state.
     */
    public synchronized void initSQLite() {
        DatabaseHelper helper = DatabaseHelper.getHelper(this);
        try {
            List<Video> list = helper.getDao().queryForAll();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getState().equals("0")) {
                        helper.getDao().deleteById(list.get(i).getId());
                        L.i("数据库清理：" + list.get(i).getTitle());
                    }
                    Video f = (Video) GlobalBeans.cache.getAsObject("video" + list.get(i).getId());
                    if (f != null) {
                        GlobalBeans.cache.remove("video" + list.get(i).getId());
                        L.i("下载队列清理：" + list.get(i).getTitle());
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
