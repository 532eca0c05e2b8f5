/*
 * Runs story audio in the background on one static MediaPlayer, driven by start Intents whose
 * "MSG" extra selects play, pause/resume, change, sleep timing or lock-screen skipping. A play or
 * change request posts runnable, which calls playMusic. playMusic reloads the story list from
 * ACache and prepares the source; onPrepared then holds the player paused, schedules
 * quarter-progress reports, records history and sends a play request, and starts the story at once
 * or after an opening ad. onCompletion advances currPosition through login, purchase and
 * offline-download checks and reports the outcome by broadcast. The static fields let the
 * position, list and player outlive each service instance, and a phone listener pauses audio while
 * a call rings.
 */
package com.sylario.app.huhu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.base.tools.PreferencesService;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ManifestUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.constant.AppConstant;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 功能:后台音乐播放服务
 *PlayerService.java
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

	/**
	 * Context for the channel metadata lookup in the progress timer and for the login dialog in
	 * onCompletion; it is static and is not set anywhere in this class.
	 */
	public static Context context;
	/**
	 * 1 while an opening ad is loading or playing and the story player is held paused, 0
	 * otherwise; onPrepared resets it to 0 for each story.
	 */
	public static int advertisementTag = 0;
	/**
	 * Static so a new service instance can release a player left by an earlier one (see onCreate).
	 */
	public static MediaPlayer mMediaPlayer=null;
	public static MediaPlayer advertisementPlayer=null;
	/**
	 * Story maps read by key: "filename" (media URL), "story_id", and the optional "canbuy",
	 * "istry" and "islogin" flags; playMusic replaces it with the cached "current_story_list" each
	 * time.
	 */
	public static ArrayList<HashMap> current_story_list=new ArrayList<HashMap>();
	/**
	 * Index into current_story_list of the story being played; the runnable reads it when it runs,
	 * so it must be set before the runnable is posted.
	 */
	public static int currPosition = 0;
	/**
	 * Set by timIng("1") to stop after the current story; onCompletion clears it when that
	 * happens.
	 */
	public static boolean one_flag = false;
	/**
	 * Fires the quarter-progress reports for the current story; cancelled before a new one is made
	 * and in onDestroy.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Last "MSG" value received; each onStartCommand call overwrites it.
	 */
	private int MSG;
	/**
	 * One-shot sleep timer from timIng; set back to null once it fires or is cancelled.
	 */
	private Timer timer_play;

	private ArrayList<Video> downList;
	/**
	 * Holds the story list, the history list and "current_story_temp" between runs.
	 */
	private ACache mcache;
	private PreferencesService pre;
	/**
	 * Base of the play request sent from onPrepared; vip, storyid, ssoid and mid are appended as
	 * query parameters.
	 */
	String postUrl = "https://api.example/Data/click-play.php?mykey=YOUR_API_KEY&apptypeid=2";

	/** 0为免费故事，1为vip故事 **/
	public int vip=0;

	/**
	 * Listening history, oldest first, with the latest story appended last; saved under
	 * "cache_history_list", the key onCreate restores it from.
	 */
	private ArrayList<HashMap<String, Object>> historyListenList=new ArrayList<HashMap<String,Object>>();

	/**
	 * False from the start of playMusic until onPrepared runs, so onCompletion ignores completion
	 * events fired during a reload.
	 */
	private boolean isPrepared = false;

	/**
	 * Returns no binder, so the service is driven only through startService intents handled in
	 * onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
    @Override
    public void onCreate() {
    	super.onCreate();
    	// The listener is removed again in onDestroy with LISTEN_NONE, so calls are watched only
    	// while the service is alive.
    	TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
   	   	tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The static player survives a destroyed service, so any old instance is released before a
        // fresh one is made.
        if (mMediaPlayer != null) {
        	mMediaPlayer.reset();
        	mMediaPlayer.release();
        	mMediaPlayer = null;
		}
		mMediaPlayer=new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
  	    mcache=ACache.get(getApplicationContext());
  	    // The casts are unchecked, and either list is null when nothing is cached yet; addHistory
  	    // copes with a null history list.
  	    current_story_list=(ArrayList<HashMap>) mcache.getAsObject("current_story_list");
  	    historyListenList=(ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_history_list");
		pre=new PreferencesService(getApplicationContext());
	}
    @Override
    public void onDestroy() {
    	TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	tmgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    	super.onDestroy();
    	// Drops any play request still queued, so none runs against the player released below.
    	handler.removeCallbacks(runnable);
    	if (countDownTimer != null) {
    		countDownTimer.cancel();
    	}
    	if (timer_play != null) {
    		timer_play.cancel();
    		timer_play = null;
    	}
    	if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		 System.out.println("service onDestroy");
    }
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts the service after killing it, and then no
		// message is handled.
		if (intent != null){
			// A missing "MSG" extra counts as PLAY_MAG, meaning play at "currentPosition".
			MSG = intent.getIntExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
			if(MSG==AppConstant.PlayerMag.PLAY_MAG){
				currPosition=intent.getIntExtra("currentPosition", 0);
				L.i("service currentPosition----"+currPosition);
				// Removing before posting keeps at most one pending play request, so rapid
				// requests load only the latest position.
				handler.removeCallbacks(runnable);
      			handler.post(runnable);
			}
			// Toggles: pauses if playing, otherwise starts, whatever the player's prepared state.
			if(MSG==AppConstant.PlayerMag.PLAY_PAUSE){
        		 L.i("正在播放正在播放正在播放正在播放正在播放正在播放正在播放正在播放正在播放正在播放");
				if(mMediaPlayer.isPlaying()){
        			mMediaPlayer.pause();
        		}else{
        			mMediaPlayer.start();
        		}
			}
			if(MSG==AppConstant.PlayerMag.PLAY_CHANGE){
				L.i(" 服务----***----切换歌曲");
      			// With no "change_position" extra, the current story is reloaded from the start.
      			int curr=intent.getIntExtra("change_position", currPosition);
      			currPosition=curr;
      			handler.removeCallbacks(runnable);
      			handler.post(runnable);
			}
			if(MSG==AppConstant.PlayerMag.PLAY_STORY_TIMING){
				String time=intent.getStringExtra("story_time");
				timIng(time);
			}
			if(MSG==AppConstant.PlayerMag.PLAY_STORY_CHANGE_LOCK){
				L.i("//锁屏状态切歌");
				String play_type=intent.getStringExtra("story_type_lock");
				// The caller passes the target position already moved one step; changeLock checks
				// the bounds.
				int aaa= intent.getIntExtra("change_position", currPosition);
				changeLock(play_type,aaa);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	/**
      * 描述：开始播放指定url的音频.
      */
     public void playMusic(final int currPosition) {
	   // The parameter shadows the static currPosition with the same value when called from
	   // runnable; onPrepared and addHistory read the static field.
	   current_story_list=(ArrayList<HashMap>) mcache.getAsObject("current_story_list");
    	 isPrepared = false;
    	 if(mMediaPlayer!=null){
    		 // reset returns the player to idle, which setDataSource needs before a new source.
    		 mMediaPlayer.reset();
    	 }
    	 if(current_story_list!=null &&current_story_list.size()>0){
          L.i("currPosition::::"+currPosition+"-----------"+current_story_list.get(currPosition).toString());
  		  try {
			  // 设置播放的资源路径
			  String url = String.valueOf(current_story_list.get(currPosition).get("filename"));
			  L.i("url.....----22---"+url);
			  // The URL is whatever String.valueOf gives for "filename", so a missing key yields
			  // the text "null".
			  mMediaPlayer.setDataSource(url);
			  // 准备播放
			  mMediaPlayer.prepare();
		      // prepare() has already returned here, so the listener is registered after
		      // preparation finishes.
		      mMediaPlayer.setOnPreparedListener(this);

		  } catch (IOException e) {
			  e.printStackTrace();
		  }

  		  // On any playback error the same position is loaded again through playMusic; returning
  		  // false lets MediaPlayer also call the completion listener, which onCompletion ignores
  		  // only while isPrepared is false.
  		  mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
  			  @Override
  			  public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
  				  L.i("mMediaPlayer  onError");
  				  playMusic(currPosition);
  				  return false;
  			  }
  		  });
    	 }
      }
	public Handler handler=new Handler();
	/**
	 * Posted to the main-thread handler so every load goes through one queue and can be cancelled
	 * with removeCallbacks.
	 */
	public Runnable runnable=new Runnable() {
		@Override
		public void run() {
			playMusic(currPosition);
		}
	};
	@Override
	public void onPrepared(MediaPlayer arg0) {
		// Marks the source ready so onCompletion acts on this story's end.
		isPrepared = true;
		advertisementTag = 0;
		// Start then pause leaves the player paused but ready. Audio starts through the ad
		// branches below, or at once if "Banner_getStart" is not cached.
		mMediaPlayer.start();
		mMediaPlayer.pause();
		// 切割播放进度
		if (mMediaPlayer.getDuration()/1000 >= 10){
			// Quarter marks in whole seconds, e.g. a 203000 ms story gives 50, 100, 150 and 200;
			// time4 can fall short of the full length because the division truncates.
			final int time1 = mMediaPlayer.getDuration()/1000/4;
            final int time2 = time1*2;
            final int time3 = time1*3;
            final int time4 = time1*4;
  			L.i("播放进度========"+mMediaPlayer.getDuration()/1000+"   "+time1+"   "+time2+"   "+time3+"   "+time4);
  			// Story metadata for the reports is read from GlobalBeans.cache, which changeLock also
  			// writes; the map must be non-null.
  			final HashMap<String, Object> current_story_temp= (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
  			L.i("播放故事========"+current_story_temp.toString());
  			if (countDownTimer != null){
				countDownTimer.cancel();
  			}
			// Runs 20 times the story's length in milliseconds and ticks each second, so it can
			// keep checking after pauses.
			countDownTimer = new CountDownTimer(mMediaPlayer.getDuration()*20, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					L.i(time1+"          "+mMediaPlayer.getCurrentPosition()/1000);
					HashMap<String , String> map = new HashMap<String,String>();
					map.put("apptypeid", "2");
					if(current_story_temp.containsKey("canbuy")){
						map.put("vip","1");
					}else{
						map.put("vip","0");
					}
					map.put("story_id",current_story_temp.get("story_id").toString());
					map.put("ssoid",UserBean.myInfoBean.getSso_id()+"");
					map.put("mid", UserBean.myInfoBean.getUserId());
					map.put("channel", ManifestUtils.getMetaData(context, "UMENG_CHANNEL"));
					// A report is sent only on a tick whose whole-second position equals a mark,
					// so a tick can skip a mark or repeat it.
					if (mMediaPlayer.getCurrentPosition()/1000 == time1) {
						map.put("progress", "25");
						GlobalBeans.aaa(map);
						L.i("==================" + mMediaPlayer.getCurrentPosition()/1000);
					}else if (mMediaPlayer.getCurrentPosition()/1000 == time2) {
						map.put("progress", "50");
						GlobalBeans.aaa(map);
						L.i("==================" + mMediaPlayer.getCurrentPosition()/1000);
					}else if (mMediaPlayer.getCurrentPosition()/1000 == time3) {
						map.put("progress", "75");
						GlobalBeans.aaa(map);
						L.i("==================" + mMediaPlayer.getCurrentPosition()/1000);
					}else if (mMediaPlayer.getCurrentPosition()/1000 == time4) {
						map.put("progress", "100");
						GlobalBeans.aaa(map);
						L.i("==================" + mMediaPlayer.getCurrentPosition()/1000);
					}
				}
				@Override
				public void onFinish() {
				}
		}.start();}

		// Stored in this service's cache for other screens to read.
		mcache.put("current_story_temp", current_story_list.get(currPosition));
		addHistory();
		//访问接口
		isVip();
 		// vip was just set by isVip from the same story's canbuy/istry keys.
 		String playUrl = postUrl + "&vip="+vip+
		"&storyid="+current_story_list.get(currPosition).get("story_id")+
		"&ssoid="+UserBean.myInfoBean.getSso_id()+"&mid="+UserBean.myInfoBean.getUserId();

		GlobalBeans.postUrlForPlay(playUrl);
		L.i("21333333336666666666========");

		/******开屏广告******/
        HashMap<String, Object> map= (HashMap<String, Object>) GlobalBeans.cache.getAsObject("Banner_getStart");
		// No cached banner means no ad, so the story starts at once.
		if(map!=null){
			// Both tests check "start_date", so only its absence falls to this branch.
			if(!map.containsKey("start_date") && !map.containsKey("start_date")){
				advertisementTag = 0;
				mMediaPlayer.start();
			}else if(!map.containsKey("adurl")){
				advertisementTag = 0;
				mMediaPlayer.start();
			}else if(map.get("adurl")==null){
				advertisementTag = 0;
				mMediaPlayer.start();
			}else{
				// end_date must be present here, or toString throws and the catch below leaves
				// both players stopped.
				String DATE1 =  map.get("start_date").toString();
				String DATE2 =  map.get("end_date").toString();
				// Dates parse to midnight at the start of the day, so the end day itself counts
				// only up to midnight; e.g. start and end on the same day cover just that one
				// instant.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
				Date dt1;
				try {
					dt1 = df.parse(DATE1);
					Date dt2 = df.parse(DATE2);
					Date date=new Date();
					// Inside the window the ad plays unless the story carries the "istry" key.
					if (date.getTime()>=dt1.getTime() && date.getTime()<=dt2.getTime()) {
						if(current_story_list.get(currPosition).containsKey("istry")){
							L.i("可以免广告..........................");
							advertisementTag = 0;
							mMediaPlayer.start();
						}else{
							L.i("不能免广告..........................");
							// advertisementTag stays 1 while the ad plays. The story player is
							// started by the ad's completion listener, or at once if the ad
							// cannot be loaded.
							advertisementTag = 1;
							// An existing ad player is reset to idle so it can take a new source;
							// otherwise one is created.
							if(advertisementPlayer != null){
								advertisementPlayer.pause();
								advertisementPlayer.reset();
							}else{
								advertisementPlayer=new MediaPlayer();
							}
							try
							 {
								String url = map.get("adurl").toString();
								advertisementPlayer.setDataSource(url);
								advertisementPlayer.prepare();
								// The ad player starts from this listener, and the story player
								// starts from the completion listener below.
								advertisementPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										advertisementTag = 1;
										advertisementPlayer.start();
									}
								});
								advertisementPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										advertisementTag = 0;
										mMediaPlayer.start();
									}
								});
								
							 } catch (IOException e)
							 {
								 // If the ad cannot be loaded, the story plays without it.
								 e.printStackTrace();
								 advertisementTag = 0;
								 mMediaPlayer.start();
							 }
						}
				     }else{
							advertisementTag = 0;
							L.i("日期..........................");
							mMediaPlayer.start();
					}
				} catch (Exception e) {
					// A parse or lookup failure lands here and nothing calls start, so the story
					// player stays paused.
					e.printStackTrace();
				}
			}
		}else{
			advertisementTag = 0;
			mMediaPlayer.start();
		}
		/******开屏广告******/
	}
	//将收听记录添加到历史收听
		public void addHistory(){

			// The current story's "story_id" is read before the history is touched, so a story
			// without that key throws here.
			if(current_story_list!=null){//查询当前历史记录中有没有
				String currId=current_story_list.get(currPosition).get("story_id").toString();
				if(historyListenList!=null){
						// An empty list simply takes the story; otherwise entries with the same
						// story_id are removed first, so a replayed story moves to the end rather
						// than being listed twice.
						if(historyListenList.size()==0){
							historyListenList.add(current_story_list.get(currPosition));
							L.i("historyListenList----11--"+historyListenList.size());
						}else{
							//历史记录中查询有没有和当前id一样的故事 ，有删除
							for(int i=0;i<historyListenList.size();i++){
								// Each history entry needs a "story_id", or toString throws.
								String historyId=historyListenList.get(i).get("story_id").toString();
								if(historyId.equals(currId)){
									historyListenList.remove(i);
								}
							}
							// The story is appended after the duplicate scan, so the newest entry
							// is always last.
							historyListenList.add(current_story_list.get(currPosition));
						}
				}else{
					historyListenList=new ArrayList<HashMap<String,Object>>();
					historyListenList.add(current_story_list.get(currPosition));
					L.i("historyListenList--null");
				}
			}else{
				L.i("current_story_list--null");
			}
			// The cache is rewritten on every play, even when the list did not change.
			mcache.put("cache_history_list", historyListenList);
		}

   /**
    * Called at the end of a story; it either honours the one-story stop timer or moves to the next
    * playable story, rolling back currPosition whenever it cannot play.
    */
   @Override
  /**
    * 描述：播放完成后的监听事件
    */
   public void onCompletion(MediaPlayer arg0) {
	    L.i("==============00000000"+current_story_list.toString());
	   // Completions before the current source is prepared are ignored.
	   if(isPrepared){
	    L.i(one_flag+"--********-----");
		// In one-story mode playback stops here and the two broadcasts tell the UI the timer
		// ended.
		if(one_flag){
			//当前时间点定时播放
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
			}
			one_flag=false;
			L.i("定时一集结束");
			Intent i=new Intent("story_play_time_end");//定时到
			sendBroadcast(i);
			Intent ii=new Intent("story_play_main");//定时到
			sendBroadcast(ii);
		}else{
			//正常播放下一曲
			int prevPosition=currPosition;
			// Moves to the next index, e.g. 2 → 3 for a 3-item list, which wraps to 0 below.
			currPosition=currPosition+1;
			// After a wrap to 0 the checks below still run for the first story, so playback can
			// restart from the top.
			if(currPosition>=current_story_list.size()){
				mMediaPlayer.pause();
				currPosition=0;
			}

			L.i("isplayFlag.."+isPlayFlag()+".......curr.."+currPosition);

			// Needs a login: when "islogin" is "1" and sso_id is below 1, the dialog offers the
			// login screen and the position goes back to the story that ended.
			if(current_story_list.get(currPosition).containsKey("islogin")&&current_story_list.get(currPosition).get("islogin").toString().equals("1")&&UserBean.myInfoBean!=null&&UserBean.myInfoBean.getSso_id()<1){
				LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(context,new LoginDeblockingDialog.LoginDeblockingDialogListener() {
					@Override
					public void onClickLoginDeblocking(View arg0) {
						Intent intent =new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}
				});
				currPosition=prevPosition;
       	     	deblockingDialog.showTsDialog();
			}else if(!isPlayFlag()){
				currPosition = prevPosition;
				mMediaPlayer.pause();
				Intent i = new Intent("story_play_istry");
				i.putExtra("msg", currPosition);
				sendBroadcast(i);
			}else{
				// Offline, the next story plays only if its download row exists; otherwise the
				// position is restored and playback pauses.
				if(!NetUtils.isConnected(this)){
					if(idFromdownList()){
						L.i("已下载播下一首");
						completion_next();
					}else{
						currPosition=prevPosition;
						L.i("下一首没有下载，继续播放当前歌曲");
						mMediaPlayer.pause();
					}
				}else{
					L.i("播放完当前歌曲，自动播放下一首....有网..");
					completion_next();
				}
			}
		}
	   }
   }
	   //播放完当前歌曲，自动播放下一首，把当前歌曲量发回前台
		public void completion_next(){
			// Broadcasts the new position before queuing the load, so listeners learn which story
			// is starting.
			Intent i=new Intent("story_play_completion");
			i.putExtra("msg", currPosition);
			sendBroadcast(i);
			handler.removeCallbacks(runnable);
	        handler.post(runnable);
		}
		/**
		 * Reports whether the story at currPosition has a row in the downloads table with the same
		 * story_id and vip value; a SQLException gives false.
		 */
		public  boolean idFromdownList(){
			boolean flag=false;
			DatabaseHelper helper = DatabaseHelper
					.getHelper(getApplicationContext());
			try {
				String vip="0";
				// Same vip rule as isVip: either "canbuy" or "istry" present means "1".
				if(current_story_list.get(currPosition).containsKey("canbuy")||current_story_list.get(currPosition).containsKey("istry")){
					vip="1";
				}
				List<Video> downList=helper.getDao().queryBuilder()
						.where().eq("story_id",
								current_story_list.get(currPosition).get("story_id").toString()).and()
						.eq("vip", vip).query();
				if(downList!=null && downList.size()>0){
					flag=true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return flag;
		}
		//设定定时
		public void timIng(String time){
			// A null or empty value does nothing; "no" cancels timing, "1" means stop after this
			// story, and any other value is read as whole minutes.
			if(time!=null && !"".equals(time)){
				if(time.equals("no")){
					one_flag=false;
					if(timer_play!=null){
						timer_play.cancel();
						timer_play=null;
					}
				}else if(time.equals("1")){
					// Choosing "1" leaves any running minute timer in place.
					one_flag=true;
					L.i(one_flag+"-----one_flag----"+time);
				}else{
					// Minutes to milliseconds, e.g. "30" gives 30*60*1000 = 1800000; a non-numeric
					// value makes parseInt throw NumberFormatException.
					int tt = Integer.parseInt(time)*60*1000;
					one_flag=false;
					if(timer_play!=null){
						timer_play.cancel();
						timer_play.purge();
						timer_play=null;
					}
					if(timer_play==null){
						timer_play=new Timer();
						// Timer is given a period of 1000 ms, but the task cancels the timer on
						// its first run, so it fires once after tt.
						timer_play.schedule(new TimerTask() {
							@Override
							public void run() {
								L.i("timer_play run");
								if(timer_play!=null){
									// Runs on the Timer's own thread, not the main thread.
									timer_play.cancel();
									timer_play=null;
								}
									if(mMediaPlayer.isPlaying()){
										mMediaPlayer.pause();
									}
									L.i("定时结束");
									// Saved preferences are reset so the timing choice reads as
									// off when shown again.
									pre.savePreferences("play_time_isTime",false);//暂停定时
									pre.savePreferences("play_time","no");
									Intent i=new Intent("story_play_time_end");//定时到
									sendBroadcast(i);
									Intent ii=new Intent("story_play_main");//定时到
									sendBroadcast(ii);
							}
						}, tt, 1000);
					}
				}
			}
		}
		/**
		 * 锁屏状态切歌
		 * @param play_type	选择上一个还是下一个
		 * @param pos	目标位置
		 */
		public void changeLock(String play_type, int pos){
			L.i("切换歌曲---锁屏界面");
			// currPosition takes pos before the bounds checks, which then step it back by one when
			// the move is refused.
			int curr= pos;
			currPosition=curr;
			String str=play_type;
			boolean lockFlag = false;

			// play_type must be non-null; values other than "next" or "last" leave currPosition at
			// pos with nothing played.
			if(str.equals("next")){
				// Past the end, e.g. size 5 and pos 5, shows a toast and goes back to 4.
				if(currPosition>=current_story_list.size()){
					Toast.makeText(this, "已到最后一首歌曲", Toast.LENGTH_SHORT).show();
					currPosition=currPosition-1;
					mMediaPlayer.pause();
				}else{
					// Not playable (see isPlayFlag) steps back and pauses; offline, the target
					// must be downloaded.
					if(!isPlayFlag()){
					currPosition=currPosition-1;
					mMediaPlayer.pause();
					}else{
						if(!NetUtils.isConnected(this)){
							if(idFromdownList()){
								L.i("已下载播下一首 锁屏");
									lockFlag = true;
									handler.removeCallbacks(runnable);
									handler.post(runnable);
							}else{
								currPosition=currPosition-1;
								L.i("下一首没有下载，继续播放当前歌曲 锁屏");
									mMediaPlayer.pause();
							}
						}else{
							L.i("播放完当前歌曲，自动播放下一首......锁屏");
							lockFlag = true;
							handler.removeCallbacks(runnable);
							handler.post(runnable);

						}
					}
				}
			}else if(str.equals("last")){
				// Before the start, e.g. pos -1, goes back to 0.
				if(currPosition<0){
					Toast.makeText(this, "已经是第一首歌曲", Toast.LENGTH_SHORT).show();
					currPosition=currPosition+1;
					mMediaPlayer.pause();
				}else{
					if(!isPlayFlag()){
						currPosition=currPosition+1;
						mMediaPlayer.pause();
					}else{
						if(!NetUtils.isConnected(this)){
							if(idFromdownList()){
								L.i("已下载播上一首 锁屏");
									lockFlag = true;
									handler.removeCallbacks(runnable);
									handler.post(runnable);
							}else{
								currPosition=currPosition+1;
								L.i("上一首没有下载，继续播放当前歌曲 锁屏");
									mMediaPlayer.pause();
							}
						}else{
							L.i("播放完当前歌曲，自动播放上一首....锁屏..");
							lockFlag = true;
							handler.removeCallbacks(runnable);
							handler.post(runnable);
						}
					}
				}
			}
			// Only when a load was queued are the new story's details stored and LockService
			// started to refresh the lock screen.
			if (lockFlag){
				L.i( "锁屏时候，切歌成功");
				GlobalBeans.cache.put("current_story_temp", current_story_list.get(currPosition));
				final Intent intentlock = new Intent(this, LockService.class);
				startService(intentlock);
			}
		}

		/**
		判断当前故事是否可以播放
		 */
	public boolean isPlayFlag(){
		boolean playFlag = false;
		// Stories without "canbuy" are free; with it, "canbuy" equal to "0" or "istry" equal to
		// "1" allows play. equals compares against the String, so these values must be stored as
		// Strings.
		if(current_story_list.get(currPosition).containsKey("canbuy")){
			if(current_story_list.get(currPosition).get("canbuy").equals("0")){
				playFlag = true;
			}else if(current_story_list.get(currPosition).containsKey("istry") && current_story_list.get(currPosition).get("istry").equals("1")){
				playFlag = true;
			}
		}else{
			playFlag = true;
		}
		return playFlag;
	}

	/**
	 * Sets vip to 1 when the current story has a "canbuy" or "istry" key, else 0; onPrepared calls
	 * it right before building the play request.
	 */
	public void isVip(){
		if(current_story_list.get(currPosition).containsKey("canbuy") || current_story_list.get(currPosition).containsKey("istry")){
			vip=1;
		}else{
			vip=0;
		}
	}


	/**
	 * Set only when a ringing call paused playing audio, so the idle state does not resume audio
	 * the user had paused.
	 */
	private boolean mResumeAfterCall = false;

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				// Only a ringing call pauses playback; an outgoing call goes straight to OFFHOOK
				// and does not.
				case TelephonyManager.CALL_STATE_RINGING:
					// 来电
					if (mMediaPlayer != null) {
						if (mMediaPlayer.isPlaying()) {
							mMediaPlayer.pause();
							mResumeAfterCall = true;
						}
					}

					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// 接听或拨出
					break;
				// Idle after a call resumes playback only if the ring paused it, then clears the
				// mark.
				case TelephonyManager.CALL_STATE_IDLE:
					// 无活动
					if (mResumeAfterCall) {
						if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
							mMediaPlayer.start();
							mResumeAfterCall = false;
						}
					}
					break;
			}
		}
	};
}
