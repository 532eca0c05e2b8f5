/*
 * Downloads a Video's remote file into the app's private huhudown folder as title.mp3, either from
 * byte zero or resuming at the byte count stored in the row, and keeps the database row and the
 * shared GlobalBeans.cache in step with progress. The constructor runs the chosen download on the
 * calling thread before it returns. While bytes arrive, the object sits in the cache under its id;
 * at the end it is removed from the cache, saved with state "2" and a local filename, and a
 * broadcast named by its actname is sent. The DAO wrappers log SQL failures instead of throwing,
 * and onDestroy saves the last known progress.
 */
package com.sylario.app.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.huhu.service.DownVideoService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频下载工具类
 */

public class DownLoadUtils extends DownVideoService {

    public LinkedList<Video> lsVideo = null;

    private Context mContext;

    /**
     * The video passed to the constructor and the same object the download mutates, so its loading
     * value is what onDestroy saves.
     */
    private Video mVideo;

    private DatabaseHelper helper;

    public DownLoadUtils(Context context, Video video, String states) {
        mContext = context;
        mVideo = video;
        helper = DatabaseHelper.getHelper(context);

        // states "0" starts a fresh download and "1" resumes; any other value builds the object
        // without downloading, and a null states throws.
        if (states.equals("0")) {
            FirstDownload(mVideo);
        } else if (states.equals("1")) {
            SeekDownload(mVideo);
        }
    }

    @Override
    public void FirstDownload(Video video) {

        String path = mContext.getFilesDir() + "/huhudown";
        File files = new File(path);
        if (!files.exists()) {
            files.mkdir();
        }

        try {
            URL url = new URL(video.getFilename());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");

            BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
            // "rwd" mode makes each write reach storage before returning, so the file on disk
            // keeps pace with the loading count.
            RandomAccessFile out = new RandomAccessFile(targetFile(files, video.getTitle()), "rwd");
            // A non-empty target file means data is already there, and in that case this method
            // downloads nothing.
            if (out.length() == 0) {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] bt = new byte[1024];
                    int len = 0;
                    while ((len = input.read(bt)) != -1) {

                        L.i(video.getTitle());
                        // The row is saved only on the first chunk, when state goes from "0" to
                        // "1"; later chunks change only the in-memory object and the cache.
                        try {
                            if (video.getState().equals("0")) {
                                video.setState("1");
                                helper.getDao().createOrUpdate(video);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        video.setState("1");
                        // loading grows by each chunk size; three full reads of 1024 bytes give
                        // 3072, the offset a later resume would seek to.
                        video.setLoading(video.getLoading() + len);
                        // Putting the same object after every chunk lets readers of the cache see
                        // current progress under the id string.
                        GlobalBeans.cache.put(String.valueOf(video.getId()), video);
                        out.write(bt, 0, len);
                    }
                    // After the stream ends, filename switches from the URL to the local path,
                    // built the same way as the name targetFile chose, and the row is saved with
                    // state "2".
                    try {
                        video.setState("2");
                        video.setFilename(path + "/" + video.getTitle() + ".mp3");
                        L.i("下载完成：" + video.getFilename());

                        GlobalBeans.cache.remove(String.valueOf(video.getId()));
                        helper.getDao().createOrUpdate(video);
                        // Called here for its logging of every row; the returned flag is not used.
                        queryDao();

                        // Receivers registered for the row's actname action learn that the
                        // download finished.
                        Intent intent = new Intent(video.getActname());
                        mContext.sendBroadcast(intent);

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    input.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SeekDownload(Video video) {

        String path = mContext.getFilesDir() + "/huhudown";
        File files = new File(path);
        if (!files.exists()) {
            files.mkdir();
        }

        try {
            URL url = new URL(video.getFilename());
            HttpURLConnection conn1 = (HttpURLConnection) url.openConnection();
            // This first connection only reads the total length for the Range header; a second
            // connection carries the transfer itself.
            int file_lenth = conn1.getContentLength();

            conn1 = (HttpURLConnection) url.openConnection();
            conn1.setConnectTimeout(5000);
            conn1.setDoInput(true);
            conn1.setDoOutput(false);
            // Requests the remaining bytes: with loading 4096 and a total length of 10000 the
            // header is bytes=4096-9999.
            conn1.setRequestProperty("Range", "bytes=" + video.getLoading() + "-" + (file_lenth - 1));
            conn1.setRequestMethod("GET");

            BufferedInputStream input = new BufferedInputStream(conn1.getInputStream());
            RandomAccessFile out1 = new RandomAccessFile(targetFile(files, video.getTitle()), "rwd");
            // Seeking to loading puts the resumed bytes right after the ones already saved.
            out1.seek(video.getLoading());
            // Only a 206 Partial Content reply is written; a 200 reply downloads nothing.
            if (conn1.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                byte[] bt = new byte[1024];
                int len = 0;
                while ((len = input.read(bt)) != -1) {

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
                    GlobalBeans.cache.put(String.valueOf(video.getId()), video);
                    out1.write(bt, 0, len);
                }
                try {
                    video.setState("2");
                    video.setFilename(path + "/" + video.getTitle() + ".mp3");
                    L.i("下载完成：" + video.getFilename());

                    GlobalBeans.cache.remove(String.valueOf(video.getId()));
                    helper.getDao().createOrUpdate(video);
                    queryDao();

                    Intent intent = new Intent(video.getActname());
                    mContext.sendBroadcast(intent);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                input.close();
                out1.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves title.mp3 inside dir and throws IOException for a title whose canonical path leaves
     * that folder, such as one starting with ../; the download methods catch and log it.
     */
    private static File targetFile(File dir, String title) throws IOException {
        File target = new File(dir, title + ".mp3");
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + title);
        }
        return target;
    }

    @Override
    public void addDao(Video video) {
        try {
            helper.getDao().create(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delDao(int id) {
        try {
            helper.getDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDao(Video video) {
        try {
            helper.getDao().createOrUpdate(video);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs every row; the result depends only on the last row, true when its state is not "0", and
     * is false for an empty table or a failed query.
     */
    @Override
    public boolean queryDao() {
        boolean flag = false;
        List<Video> list = null;
        try {
            list = helper.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getState().equals("0")) {
                    flag = false;
                } else {
                    flag = true;
                }
                L.i(list.get(i).getFilename() + "  " + list.get(i).getId() + "  状态：" + list.get(i).getState());
            }
        }
        return flag;
    }

    /**
     * Returns true only when an existing, non-empty regular file was handed to the package
     * installer; the new-task flag lets a context that is not an Activity start it.
     */
    public static boolean install(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean result = false;
        // 通过Intent安装APK文件
        File file = new File(filePath);
        if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * Saves mVideo during teardown so its latest loading count is kept for a later resume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i("下载服务被杀死,当前下载进度：" + mVideo.getTitle() + " ：" + mVideo.getLoading());
        try {
            helper.getDao().createOrUpdate(mVideo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
