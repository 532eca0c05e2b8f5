/*
 * Downloads one audio file for a DownVideo record on a background thread and keeps the database
 * and progress views in step. The task is started with the record id as a string. It loads the
 * record, streams its URL into id.mp3 under the app's external "huhuRadio" folder, and publishes a
 * percentage as it goes. Other code can use pause and continued, which the loop polls. onCancelled
 * ends the loop. When the task ends, onPostExecute removes its entry from StoryListUI.listTask,
 * marks the record finished and broadcasts "downloadfinished".
 */
package com.sylario.app.huhu.down;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sylario.app.huhu.intro.StoryListUI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Async extends AsyncTask<String, Integer, String> {
	private Context context;
	/**
	 * Static lists and maps are shared by every Async instance.
	 */
	public static List<CircleProgress> listPb=new ArrayList<CircleProgress>();
	private static ArrayList<Map<String, Object>> pbList0 = new ArrayList<Map<String, Object>>();//用于主界面上的显示
	/**
	 * Maps a record id string to the CircleProgress that onProgressUpdate should update.
	 */
	public static Map<String,CircleProgress> pbList=new HashMap<String, CircleProgress>();//用于listview界面的显示
	/**
	 * The download loop runs while this is true; onCancelled and the finally block set it to
	 * false.
	 */
	private boolean finished = true;
	private boolean paused = false;
	private boolean failed = false;
	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private DataHelper dataHelper = null;
	
	public Async(Context context) {
		this.context = context;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * 下载音频文件
	 */
	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection httpUrlConnection = null;
		InputStream is = null;
		RandomAccessFile raf = null;
		String xidKey = params[0].toString();
		DownVideoService dvService=new DownVideoService(getHelper().getDownVideoDao());
		DownVideo dv=dvService.load(Integer.parseInt(xidKey));
		int position=0;
		// Returns an empty result when there is no record, no URL, or an id below 1; onPostExecute
		// then skips the finish step.
		if(dv==null)return "";
		String audioUrl=dv.getUrl();
		int dvid=dv.getId();
		if(audioUrl==null){
			return "";
		}
		if(dvid<1){
			return "";
		}
		// Registers this task under the record id in the shared map, if that map exists.
		if(StoryListUI.asyncListTask!=null) StoryListUI.asyncListTask.put(xidKey, this);
		String filePath = Environment.getExternalStorageDirectory().getPath();
		String state = Environment.getExternalStorageState();
		File file = null;
		if(state.equals(Environment.MEDIA_MOUNTED)){
			file = context.getExternalFilesDir("/huhuRadio");//存放到内存卡上
		}else{
			file = context.getExternalFilesDir("/huhuRadio");
		}
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			URL url = new URL(audioUrl);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setAllowUserInteraction(true);
			int startPosition = 0;
			// If the server sends no length this is -1; then the percentage is negative and the
			// loop ends only when read returns -1.
			int endPosition = httpUrlConnection.getContentLength();
			
			is = httpUrlConnection.getInputStream();
			File saveFile = new File(file, xidKey + ".mp3");
			// The path is stored before any bytes are written, so it is already set even if the
			// download fails.
			dvService.savePath(dvid, file.getPath()+"/"+xidKey+".mp3");//保存下载的音频路径
			raf = new RandomAccessFile(saveFile, "rw");
			raf.seek(startPosition);
			byte[] b = new byte[1024 * 10];
			int len = 0;
			int curSize = startPosition;
			Log.d("async_____", "xidKey:" + xidKey);
			while (finished == true) {
				// While paused, the loop checks the flag every 500 ms and reads nothing.
				while (paused == true) {
					Thread.sleep(500L);
				}
				len = is.read(b);
				if (len == -1)
					break;
				raf.write(b, 0, len);
				curSize += len;
				// Example: 51200 bytes of 102400 gives (int)(51200*100.0/102400) = 50.
				int p = (int) (curSize * 100.0f / endPosition);

				// values[0] is the percentage, values[1] is always 0, and values[2] is the record
				// id used by onProgressUpdate.
				publishProgress(p,position,dvid);
				if (curSize == endPosition) {
					break;
				}
				Thread.sleep(10L);
			}
			is.close();
			raf.close();
			httpUrlConnection.disconnect();
		} catch (MalformedURLException e) {
			failed = true;
			e.printStackTrace();
		} catch (IOException e) {
			failed = true;
			e.printStackTrace();
		} catch (InterruptedException e) {
			failed = true;
			e.printStackTrace();
		} finally {
			finished = false;
			try {
				if (is != null) {
					is.close();
					if (raf != null) {
						raf.close();
					}
					if (httpUrlConnection != null) {
						httpUrlConnection.disconnect();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The id is returned even on failure; onPostExecute uses the failed flag to tell the two
		// cases apart.
		return xidKey;
	}

	public void pause() {
		paused = true;
	}

	public void continued() {
		paused = false;
	}

	@Override
	protected void onCancelled() {
		finished = false;
		super.onCancelled();
	}

	//task结束时调用
	@Override
	protected void onPostExecute(String result) {
		try {
			if (StoryListUI.listTask != null) {
				// Removes only the first map that has an entry for this id.
				for (int i = 0; i < StoryListUI.listTask.size(); i++) {
					if (StoryListUI.listTask.get(i).get(result) != null) {
						finished = false;
						StoryListUI.listTask.remove(i);
						break;
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (failed || result == null || result.length() == 0) {
			super.onPostExecute(result);
			return;
		}
		DownVideoService dvService=new DownVideoService(getHelper().getDownVideoDao());
		DownVideo dv=dvService.load(Integer.parseInt(result));
		// Writes finish=1 to the database, mirrors it on the loaded object, then sends the
		// broadcast that carries the id.
		dvService.saveFinish(Integer.parseInt(result), 1);
		dv.setFinish(1);
		Intent intent=new Intent("downloadfinished");
		intent.putExtra("downloadfinished", result);
		context.sendBroadcast(intent);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		Log.d("async_____", "onPreExcute");
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only multiples of 10 reach the record: 30 does, 35 does not.
		if(values[0]%10!=0);
		else{
			DownVideoService dvService=new DownVideoService(getHelper().getDownVideoDao());
			DownVideo dv=dvService.load(values[2]);
			dv.setProgress(values[0]);
			Log.d("async_____", "dvid:"+dv.getId()+"               onProgressUpdate:"+values[0]);
			
		}
		// The view in pbList is updated on every progress value, not just multiples of 10.
		if(pbList.containsKey(String.valueOf(values[2]))){
			pbList.get(String.valueOf(values[2])).setMainProgress(values[0]);//界面需要更新时
		}
		super.onProgressUpdate(values);
	}

	/**
	 * Gets the ORMLite helper once per task and reuses it after that.
	 */
	private DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(context,
					DataHelper.class);
		}
		return dataHelper;
	}
	

}
