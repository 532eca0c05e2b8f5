/*
 * Downloads an audio file for a Video record received in a start intent and tracks its progress in
 * the database and in GlobalBeans.cache. onStartCommand passes the intent to initData, which runs
 * FirstDownload for state "0" (queued) or SeekDownload for state "1" (resume from a byte offset)
 * on a single-thread executor. Both methods stop early if the stored record is already state "2".
 * Otherwise they stream the response into huhudown/<title>.mp3, add each chunk to the Video's
 * loading count, then mark it "2", save it and broadcast the Video's actname action. Both are
 * synchronized on the service, so one download writes at a time.
 */
package com.sylario.app.huhu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.base.Utils.L;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownVideoService extends Service {
    /**
     * Set lazily by initData and reused by every DAO method below, so addDao, delDao, updateDao
     * and queryDao need initData to have run first.
     */
    public DatabaseHelper helper;
    /**
     * Holds the Video from the latest intent; initData copies it into a final local so a queued
     * task keeps its own object when a later intent replaces this field.
     */
    public Video video;
    public int tag;
    /**
     * Static and replaced on every initData call, so each intent gets its own one-thread executor.
     * The synchronized download methods, not a shared queue, are what keep downloads one at a
     * time.
     */
    public static ExecutorService pool = null;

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
        // When the system restarts the service it can deliver a null intent, which is skipped so
        // no download starts.
        if (intent != null) {
            initData(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData(Intent intent) {
        // Expects the Video as a Serializable extra under "video"; an intent without extras makes
        // getExtras() return null here.
        video = (Video) intent.getExtras().getSerializable("video");
        final Video current = video;
        L.i("下载的对象--video...." + video.toString());
        if (helper == null) {
            helper = DatabaseHelper.getHelper(this);
        }
        pool = Executors.newSingleThreadExecutor();

        // A queued record is saved and the screen notified before the download is submitted, so
        // the item appears as waiting while earlier tasks run.
        if (video.getState().equals("0")) {// 线程池排队阶段
            try {
                helper.getDao().createOrUpdate(video);
                Intent intentrefresh = new Intent(video.getActname());
                sendBroadcast(intentrefresh);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The Thread object is only used as a Runnable: the executor calls its run method on
            // the pool thread and never starts it.
            pool.execute(new Thread(new Runnable() {
                @Override
                public void run() {
                    FirstDownload(current);
                }
            }));
        } else if (video.getState().equals("1")) {// 断点续传
            pool.execute(new Thread(new Runnable() {
                @Override
                public void run() {
                    SeekDownload(current);
                }
            }));
        }
    }

    /**
     * 单线程下载
     *
     * @param video
     */
    public synchronized void FirstDownload(Video video) {
        // Looks the record up by story_id and vip and returns if the first match is finished. A
        // failed query is only logged, and the download then goes ahead.
        try {
            List<Video> ff = helper.getDao().queryBuilder().where().eq("story_id", video.getStory_id()).and().eq("vip", video.getVip()).query();
            if (ff != null && ff.size() > 0) {
                Video f = ff.get(0);
                if (f != null && f.getState().equals("2")) {
                    L.i("线程池排队文件《" + video.getTitle() + "》已下载完成：");
                    return;
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        // mkdir creates only the last folder, so the path up to files must already exist for the
        // directory to be made.
        String path = Environment.getExternalStorageDirectory() + "/Android/data/com.sylario.app.huhu/files/huhudown";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            URL url = new URL(video.getFilename());//资源路径
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);//连接超时5秒
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());//从源文件输入的字节缓冲区文件
            // Mode "rwd" writes each chunk's content to storage synchronously before write
            // returns.
            RandomAccessFile raf = new RandomAccessFile(resolveDownloadFile(file, video.getTitle()), "rwd");
            // Only an empty target file is filled; if a file with this title already holds data,
            // the method ends without reading the body or changing the record.
            if (raf.length() == 0) {
                //从开始下载文件
                int code = conn.getResponseCode();
                // Any response other than 200 leaves the record and file untouched.
                if (code == HttpURLConnection.HTTP_OK) {
                    byte[] bt = new byte[1024];
                    int len = -1;
                    while ((len = bis.read(bt)) != -1) {
                        try {
                            // Only the first chunk moves a "0" record to "1" and saves it; later
                            // chunks update the object and cache without touching the database.
                            if (video.getState().equals("0")) {
                                video.setState("1");
                                helper.getDao().createOrUpdate(video);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        video.setState("1");
                        // loading counts the bytes received so far, e.g. three full 1024-byte
                        // reads give 3072, which SeekDownload later uses as its Range start and
                        // file offset.
                        video.setLoading(video.getLoading() + len);
                        // The progress cache key is title plus story_id, e.g. title "A" and story
                        // 7 give "A7"; the entry is removed again once the download completes.
                        GlobalBeans.cache.put(video.getTitle() + video.getStory_id(), video);
                        raf.write(bt, 0, len);
                    }
                    try {
                        //这条数据下载完毕之后会将这条数据修改，并把修改后的数据发送给UI、同时从下载队列删除
                        video.setState("2");
                        // From here filename holds the local path instead of the remote URL, so
                        // the saved record points at the file on disk.
                        video.setFilename(path + "/" + video.getTitle() + ".mp3");
                        L.i("下载完成：" + video.getFilename());
                        GlobalBeans.cache.remove(video.getTitle() + video.getStory_id());

                        List list = helper.getDao().queryForAll();
                        L.i("下载完成遍历数据 list........." + list.size() + "...." + list.toString());
                        // Clears the "video"+story_id queue entry before the finished record is
                        // saved.
                        GlobalBeans.cache.remove("video" + video.getStory_id());
                        helper.getDao().createOrUpdate(video);
                        queryDao();
                        Intent intentrefresh = new Intent(video.getActname());
                        sendBroadcast(intentrefresh);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    bis.close();
                    raf.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 断点下载方法
     *
     * @param video
     */
    public synchronized void SeekDownload(Video video) {
        try {
            List<Video> ff = helper.getDao().queryBuilder().where().eq("story_id", video.getStory_id()).and().eq("vip", video.getVip()).query();
            if (ff != null && ff.size() > 0) {
                Video f = ff.get(0);
                if (f != null && f.getState().equals("2")) {
                    L.i("线程池排队文件《" + video.getTitle() + "》已下载完成：");
                    return;
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        String path = Environment.getExternalStorageDirectory() + "/Android/data/com.sylario.app.huhu/files/huhudown";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            URL url = new URL(video.getFilename());//资源路径
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The first connection is used only to read the total length; a second one carries the
            // Range header, which has to be set before the request is sent.
            int length = conn.getContentLength();//得到文件总长度
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);//设置连接超时5秒
            conn.setDoInput(true);
            conn.setDoOutput(false);//不自定义输出
            //将要下载的资源情况通过请求头（名称和值）进行连接
            conn.setRequestProperty("Range", "bytes=" + video.getLoading() + "-" + (length - 1));
            conn.setRequestMethod("GET");
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());//从源文件输入的字节缓冲区文件
            RandomAccessFile raf = new RandomAccessFile(resolveDownloadFile(file, video.getTitle()), "rwd");
            // Writing resumes at loading, so the new bytes follow the ones already on disk and
            // earlier bytes are not overwritten.
            raf.seek(video.getLoading());//从当前下载进度处继续写入
            //发起继续下载的请求，若成功，返回code码为206，那样才能断点下载
            int code = conn.getResponseCode();
            // Only 206 Partial Content is accepted; a plain 200 full response ends without writing
            // anything.
            if (code == HttpURLConnection.HTTP_PARTIAL) {//断点续传定义的状态码
                byte[] bt = new byte[1024];
                int len = -1;
                while ((len = bis.read(bt)) != -1) {
                    try {
                        if (video.getState().equals("0")) {
                            video.setState("1");
                            helper.getDao().createOrUpdate(video);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    video.setState("1");
                    video.setLoading(video.getLoading() + len);
                    GlobalBeans.cache.put(video.getTitle() + video.getStory_id(), video);
                    raf.write(bt, 0, len);
                }
                try {
                    //这条数据下载完毕之后会将这条数据修改，并把修改后的数据发送给UI、同时从下载队列删除
                    video.setState("2");
                    video.setFilename(path + "/" + video.getTitle() + ".mp3");
                    L.i("下载完成：" + video.getFilename());
                    GlobalBeans.cache.remove(video.getTitle() + video.getStory_id());
                    GlobalBeans.cache.remove("video" + video.getStory_id());
                    helper.getDao().createOrUpdate(video);
                    queryDao();
                    Intent intentrefresh = new Intent(video.getActname());
                    sendBroadcast(intentrefresh);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                bis.close();
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds dir/title.mp3 and rejects titles whose canonical path escapes dir, e.g. "../x"
     * resolves outside and throws. The callers' IOException handler then abandons the download.
     * The trailing separator keeps a sibling such as "huhudown2" from passing the prefix check.
     */
    private static File resolveDownloadFile(File dir, String title) throws IOException {
        File target = new File(dir, title + ".mp3");
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + title);
        }
        return target;
    }

    public void addDao(Video video) {
        try {
            helper.getDao().create(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delDao(int id) {
        try {
            helper.getDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateDao(Video video) {
        try {
            helper.getDao().createOrUpdate(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * tag is overwritten on each pass, so only the last row counts: states "2","0" give false,
     * "0","2" give true. An empty table, a null list or a failed query gives false.
     */
    public boolean queryDao() {
        boolean tag = false;
        List<Video> list = null;
        try {
            list = helper.getDao().queryForAll();

        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        if (list == null) return tag;
        else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getState().equals("0"))
                    tag = false;
                else tag = true;
            }
            return tag;
        }
    }

    public static boolean install(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if ((file == null) || (file.length() <= 0) || !file.exists() || !file.isFile()) {
            return false;
        }
        i.setDataAndType(Uri.parse("file://" + filePath),
                "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }
}
