/*
 * Downloads a zip in the background, unpacks it and shows it in a web view. The first parameter is
 * a base URL, to which the task appends the local cache path. The response is streamed into
 * webapp.zip under an app-specific huhuRadio folder, with support for pausing and cancelling.
 * doInBackground returns the base URL on success and null on any error. onPostExecute then unzips
 * into webapp/ and casts the Context to HomeWallUI to load index.html, so the task must be built
 * with that context. local_file is written on the background thread and read afterwards in
 * onPostExecute.
 */
package com.sylario.app.huhu.down;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sylario.app.huhu.homewall.HomeWallUI;
import com.sylario.app.huhu.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WebappDownload extends AsyncTask<String, Integer, String> {
	private Context context;
	/**
	 * The download loop runs while this is true; onCancelled and the finally block clear it.
	 */
	private boolean finished = true;
	/**
	 * Toggled by pause and continued, and polled by the download loop every 500 ms.
	 */
	private boolean paused = false;
	public static List<CircleProgress> listPb = new ArrayList<CircleProgress>();
	private static ArrayList<Map<String, Object>> pbList0 = new ArrayList<Map<String, Object>>();
	public static Map<String, CircleProgress> pbList = new HashMap<String, CircleProgress>();
	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private DataHelper dataHelper = null;
	/**
	 * The cache folder path set by doInBackground; onPostExecute derives the zip path and the
	 * unzip target from it.
	 */
	private String local_file;

	public WebappDownload(Context context) {
		this.context = context;
	}

	/**
	 * Creates the ORMLite helper on first use and returns the same instance afterwards.
	 */
	private DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(context, DataHelper.class);
		}
		return dataHelper;
	}

	public boolean isPaused() {
		return paused;
	}

	@Override
	protected String doInBackground(String... params) {
		// num and id stay 0 and are sent as the second and third progress values.
		int num = 0;
		int id = 0;
		String xidUrl = params[0].toString();
		HttpURLConnection connection = null;
		InputStream is = null;
		RandomAccessFile fileOutput = null;
		File cachedir;
		File outFile = null;
		String sdState = Environment.getExternalStorageState();
		// Uses the app-specific external folder when external storage is mounted, and a huhuRadio
		// folder under internal files otherwise.
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			cachedir = context.getExternalFilesDir("/huhuRadio");
			LogUtil.trace("cachedir", cachedir.getPath());
			LogUtil.trace("cachedir2222", context.getFilesDir().getPath());
		} else {
			cachedir = new File(context.getFilesDir(), "huhuRadio");
		}
		try {
			if (!cachedir.exists()) {
				cachedir.mkdirs();
			}
			// 下载路径
			String outFile1 = xidUrl + "/filepath/" + URLEncoder.encode(cachedir.getPath().replace('/', '_'), "UTF-8");
			// The request URL built above is the base URL plus "/filepath/" plus the cache path
			// with '/' turned into '_' and URL-encoded, so a cache dir "/a/b" gives base +
			// "/filepath/_a_b".
			local_file = cachedir.getPath();
			LogUtil.trace("debug", "outFile:=" + outFile1);
			URL url = new URL(outFile1);
			// 打开连接
			connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(true);
			// 获得文件长度
			int contentLength = connection.getContentLength();
			// begin is 0, so the file is always written from its start and no partial download is
			// resumed.
			int begin = 0;
			byte[] buffer = new byte[1024 * 10];
			int curSize = begin;
			// Sleeps 10 ms after each 10 KB chunk.
			final int DELAY_TIME = 10;
			is = connection.getInputStream();
			outFile = new File(cachedir, "webapp.zip");
			// Asks the runtime to delete the zip when the VM exits.
			outFile.deleteOnExit();
			// 输出文件流
			fileOutput = new RandomAccessFile(outFile, "rw");
			fileOutput.seek(begin);

			while (finished) {
				// While paused the thread sleeps in 500 ms steps and reads nothing.
				while (paused) {
					Thread.sleep(500);
				}
				int dataOffset = is.read(buffer);
				if (dataOffset == -1) {
					break;
				}
				fileOutput.write(buffer, 0, dataOffset);
				curSize += dataOffset;
				// Computed in float so curSize * 100 cannot overflow int; for example, 5120 of
				// 20480 bytes gives 25. If the server sends no length, getContentLength is -1, the
				// percent goes negative and the loop ends only at end of stream.
				int precent = (int) (curSize * 100.0f / contentLength);
				publishProgress(precent, num, id);
				// Stops as soon as the declared length is reached, without waiting for a -1 read.
				if (curSize == contentLength) {
					break;
				}
				Thread.sleep(DELAY_TIME);

			}
			is.close();
			fileOutput.close();
			connection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A null result makes onPostExecute skip unzipping and loading.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Clears finished on every path and closes the resources only if the stream was
			// opened, which repeats the closes on the success path.
			finished = false;
			if (is != null) {
				try {
					is.close();
					if (fileOutput != null) {
						fileOutput.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		// A non-null return is the success signal that onPostExecute checks.
		return xidUrl;
	}

	public void pause() {
		paused = true;
	}

	public void continued() {
		paused = false;
	}

	@Override
	protected void onCancelled() {
		// On cancel, AsyncTask calls this instead of onPostExecute, so nothing is unzipped;
		// clearing finished also ends the download loop after its current chunk.
		finished = false;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			return;
		}
		// The target ends in "/" because unzip appends entry names straight onto it.
		unzip(local_file + "/webapp.zip", local_file + "/webapp/");
		// Throws ClassCastException if the task was built with any context other than HomeWallUI.
		HomeWallUI hwui = (HomeWallUI) context;
		hwui.loadWebViewUrl("file://" + local_file + "/webapp/index.html");
		super.onPostExecute(result);
	}

	private static void unzip(String zipFile, String targetDir) {
		int BUFFER = 4096; //这里缓冲区我们使用4KB，
		String strEntry; //保存每个zip的条目名称

		try {
			BufferedOutputStream dest = null; //缓冲输出流
			// The canonical target path plus a separator is the prefix that each extracted file
			// must keep.
			String basePath = new File(targetDir).getCanonicalPath() + File.separator;
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Each entry has its own try block, so a failed entry is logged and extraction
				// moves on to the next one.
				try {
					int count;
					byte data[] = new byte[BUFFER];
					strEntry = entry.getName();

					File entryFile = new File(targetDir + strEntry);
					// Skips any entry whose resolved path leaves the target folder; for example,
					// "../a.txt" resolves above it.
					if (!entryFile.getCanonicalPath().startsWith(basePath)) {
						continue;
					}
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					// ZipInputStream.read returns -1 at the end of the current entry, so this
					// copies exactly one file.
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the percent from publishProgress; values[1] and values[2] carry num and id.
		int percent = values[0];
		int i = percent % 10;
		super.onProgressUpdate(values);
	}
}
