/*
 * Keeps a download queue in the database, where a row's downTag marks its state: "2" is queued,
 * "3" is paused and "4" is finished. addDown and addDownList queue rows and post UI_DOWN_START
 * events. startDownThread sends message 1 to downHandler, which loads the first queued row into
 * the static down and calls down(). down() fetches that row to a .temp file, encrypts the file
 * into the music folder, marks the row "4" and sends message 1 again until no "2" rows remain.
 * stop, start and cancel change or delete queued rows and cancel the running request through
 * cancelable, while threadTag keeps a second chain from starting.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Ormlite.Down;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.huhu.dialog.SelectWhiteDialog;

import java.io.File;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 本地下载
 */
public class DownUtils {
    /**
     * Handle returned by x.http().get in down(). It is null until the first download starts, and
     * stop and cancel cancel the request through it.
     */
    public static org.xutils.common.Callback.Cancelable cancelable;
    //标志现在是否正在下载
    public static  String threadTag = "0";
    /**
     * The row being transferred. downHandler sets it to the first row with downTag "2", and
     * onSuccess writes it back. threadTag becomes "1" once a request starts, and returns to "0"
     * when the queue is empty, a request fails, or stop() or cancel() is called.
     */
    public static Down down;
    public DownUtils() {
        EventBus.getDefault().register(this);
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 单个添加
     * @param hashMap
     */
    public static void addDown(HashMap<String, Object> hashMap){
        // A null map is ignored. Otherwise the map is turned into a new row, and findDown checks
        // whether a matching row already exists.
        if (hashMap!=null){
            Down down_new = OrmliteUtils.MapToDown(hashMap);
            Down down_tmp = OrmliteUtils.findDown(hashMap);
            if (down_tmp!=null){
                // A paused row is queued again and announced. Finished ("4") and already queued
                // ("2") rows are left as they are, and no event is posted for them.
                if(down_tmp.getDownTag().equals("3")){//暂停改为下载
                    down_tmp.setDownTag("2");
                    OrmliteUtils.addDown(down_tmp);
                    EventBus.getDefault().post(new TestEvent("UI_DOWN_START", OrmliteUtils.DownToMap(down_tmp)));

                }else if (down_tmp.getDownTag().equals("4")){//已下载完成，不处理

                }else if (down_tmp.getDownTag().equals("2")){//已在下载队列中，不处理

                }else {//预备

                    // Any other tag is queued the same way as a paused row.
                    down_tmp.setDownTag("2");
                    OrmliteUtils.addDown(down_tmp);
                    EventBus.getDefault().post(new TestEvent("UI_DOWN_START", OrmliteUtils.DownToMap(down_tmp)));
                }



            }else{
                // The length check keeps substring(0,8) in range. Names of 8 characters or fewer,
                // and names starting with "https" or "/storage" (for example
                // "/storage/emulated/0/a.mp3"), are stored as given. All other names are
                // URL-decoded and then decrypted with AesCBC.
                String filename = down_new.getFilename();
                if(filename!=null && filename.length()>8){
                   if(!filename.startsWith("https")
                           && !filename.toString().substring(0,8).toString().equals("/storage")){
                       filename = URLDecoder.decode(filename);
                       filename = AesCBC.getInstance().decrypt(filename,"UTF-8");
                       down_new.setFilename(filename);
                   }
                }

                // A new row whose filename is "error" is deleted instead of queued, so no
                // UI_DOWN_START is posted for it.
                if(down_new.getFilename().equals("error")){
                    OrmliteUtils.deleteDown(down_new);
                }else {
                    down_new.setDownTag("2");
                    OrmliteUtils.addDown(down_new);
                    EventBus.getDefault().post(new TestEvent("UI_DOWN_START", OrmliteUtils.DownToMap(down_new)));
                }

            }
        }


    }
    /**
     * 列表添加
     * @param hashMap
     */
    public static void addDownList(ArrayList<HashMap<String, Object>> hashMap){
        // Each entry goes through addDown in list order. A null or empty list does nothing.
        if (hashMap!=null && hashMap.size()>0){
            for (int i = 0; i < hashMap.size(); i++) {
                addDown(hashMap.get(i));

            }
        }

    }
    /** 开启下载线程
     * @param selectWhiteDialog
     */
    public static void startDownThread(Context context, SelectWhiteDialog selectWhiteDialog) {

        // Queuing rows does not start anything; this message does. On Wi-Fi it is sent only while
        // threadTag is "0", so a running chain is not doubled.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_WIFI
                && threadTag.equals("0")) {//没有开
            L.i("发送下载消息");
            downHandler.sendEmptyMessage(1);
        }
        // On mobile data, the dialog argument is only null-checked and is then replaced by a new
        // dialog. Choosing option 1 in the new dialog starts the queue, but only if no chain is
        // running.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_MOBILE && selectWhiteDialog != null) {
            selectWhiteDialog =new SelectWhiteDialog(context,new SelectWhiteDialog.SelectDialogWhiteDialogListener() {
                @Override
                public void onClick(int which) {
                    if (which == 1 && threadTag.equals("0")) {
                        L.i("发送下载消息");
                        downHandler.sendEmptyMessage(1);

                    }
                }
            });
        }
        // With no network, only a toast with BaseApp.NetWorkStateNo is shown.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(context,BaseApp.NetWorkStateNo);
        }
    }


    /** 停止下载
     */
    public static void stop() {
        // threadTag is reset first, so a later startDownThread can start a new chain. All queued
        // rows become paused ("3"), and then the running request is cancelled.
        threadTag = "0";
        try {
            BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
            List<Down> query = helper.getDownDao().queryBuilder().where().eq("downTag", "2").query();
            if (query != null && query.size() > 0) {
                for (Down d : query) {
                    d.setDownTag("3");
                    helper.getDownDao().createOrUpdate(d);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
    /**开始下载
     */
    public static void start(Context context) {
        // Paused rows are queued again before startDownThread runs. Because the dialog passed is
        // null, nothing starts on mobile data; only Wi-Fi starts the queue.
        try {
            BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
            List<Down> query = helper.getDownDao().queryBuilder().where().eq("downTag", "3").query();
            if (query != null && query.size() > 0) {
                for (Down d : query) {
                    d.setDownTag("2");
                    helper.getDownDao().createOrUpdate(d);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        startDownThread(context,null);
    }

    /**取消下载
     */
    public static void cancel() {
        // Deletes every row tagged "2", which includes the row now downloading, because it only
        // becomes "4" in onSuccess. Paused and finished rows stay.
        threadTag = "0";
        if (cancelable != null) {
            cancelable.cancel();
        }
        try {
            BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
            List<Down> query = helper.getDownDao().queryBuilder().where().eq("downTag", "2").query();
            if (query != null && query.size() > 0) {
                for (Down d : query) {
                    helper.getDownDao().delete(d);
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }


    }
    /**
     * Needs down to be set, which downHandler does. The request URL is the row's filename. The
     * local name is the AesCBC-encrypted title with "/" removed, so the title cannot add
     * subfolders, and the data is first saved as <music dir>/<name>.temp.
     */
    public static void down() {


        RequestParams params = new RequestParams(down.getFilename());//请求路径
        params.setAutoRename(true);
        final String fileName = AesCBC.getInstance().encrypt(down.getTitle(),"UTF-8").replace("/","");
        final String tempFilePath = BaseFlie.getInstance().getMusicFilePath() + "/"+fileName+".temp";
        params.setSaveFilePath(tempFilePath);//指定保存路径
        cancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                //加密文件。
                String encryptedPath = BaseFlie.getInstance().getMusicFilePath() + "/" +fileName;
                // Writes an encrypted copy to the same path without ".temp" and returns that path.
                // An empty or null result is treated as a failure.
                encryptedPath = AesCryptFile.encrypt(tempFilePath, encryptedPath);

                // On success the row is marked "4", its filename is replaced by the local
                // encrypted path, and UI_DOWN_END reports it.
                if(!TextUtils.isEmpty(encryptedPath)){
                    down.setDownTag("4");
                    down.setFilename(encryptedPath);
                    OrmliteUtils.addDown(down);
                    L.i("下载成功"+down.getTitle()+"  "+down.getDownTag());
                    EventBus.getDefault().post(new TestEvent("UI_DOWN_END", OrmliteUtils.DownToMap(down)));


                }else {
                    // On failure the row keeps tag "2", so the query below finds it again and it
                    // is requested once more.
                    ToastUtils.showShort("《"+down.title+"》下载失败，请重试");
                }

                //删除临时文件
                FileUtils.deleteFile(tempFilePath);

                // The temp file has already been removed. If "2" rows remain, message 1 fetches
                // the next one; otherwise threadTag returns to "0" and the chain ends.
                try {
                    BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
                    List<Down> query = helper.getDownDao().queryBuilder().where().eq("downTag", "2").query();
                    if (query.size() > 0) {
                        L.i("继续下一首下载"+query.get(0).getTitle()+"   "+query.get(0).getDownTag());
                        downHandler.sendEmptyMessage(1);
                    }else {
                        threadTag = "0";
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // The row stays "2" but no further message is sent, so the queue waits until
                // startDownThread is called again.
                threadTag = "0";
            }


            // Nothing happens here; stop and cancel already reset threadTag before cancelling.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

                // Marks the chain as running, which blocks further start messages from
                // startDownThread.
                threadTag = "1";
            }



            //下载的时候一直回调这个方法
            //isDownloading:true代表下载中
            //false代表正在等待
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percentage with at most two decimals. For example, 1,500,000 of 4,000,000 bytes
                // gives 37.5, shown as "37.5%" under the "progress" key of the UI_DOWN_LOADING
                // map.
                NumberFormat nt1 = NumberFormat.getInstance();
                // 设置保留多少位
                nt1.setMaximumFractionDigits(2);
                float v = current / (float) total * 100;
                String bfb = nt1.format(v);
                HashMap<String, Object> objectHashMap = OrmliteUtils.DownToMap(down);
                objectHashMap.put("progress",bfb+"%");
                L.i("===="+bfb+"%");
                EventBus.getDefault().post(new TestEvent("UI_DOWN_LOADING", objectHashMap));

            }
        });
    }
    //一个handler控制下载
    public static Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler built without a Looper uses the looper of the thread that initialises this
            // class, and down() runs there. The first "2" row in query order becomes down; an
            // empty queue clears down and threadTag.
            if(msg.what == 1){//开始下载
                try {
                    BaseHelper helper = BaseHelper.getHelper(BaseApp.context);
                    List<Down> query = helper.getDownDao().queryBuilder().where().eq("downTag", "2").query();
                    if (query.size() > 0) {

                        L.i(query.get(0).getTitle() + query.get(0).getDownTag());

                        down = query.get(0);
                        down();

                    }else {
                        down = null;
                        threadTag = "0";
                        L.i("数据库无数据2");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    };
}
