/*
 * Runs audio playback in the background as a started Android service that owns one static
 * MediaPlayer, shared with other classes. Commands arrive as MSG codes in onStartCommand or as
 * broadcasts to mIntentReceiver, and the notification's buttons send broadcasts back to that
 * receiver. playMusic reads the current story map from the ACache key "play_current_story_info",
 * plays a downloaded local file or a rewritten stream URL, and sets listeners that seek, start,
 * record statistics and trigger the next story. goPlayNext moves that cache entry to a
 * neighbouring story and calls playMusic again. A repeating timer saves progress, reports
 * statistics, ends playback near the end of a story and applies the sleep timer, while a phone
 * listener pauses for ringing calls.
 */
package com.sylario.app.huhu.down;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sylario.app.huhu.MspApp;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.huhu.tools.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

//播放器后台服务类
public class PlayerService extends Service implements Runnable{
	
	/**
	 * Shared by the broadcast receiver, the timer task, the phone listener and other classes.
	 * Any of these may release it and set it to null, so each use checks for null first.
	 */
	public static MediaPlayer mMediaPlayer = null;
	/**
	 * Applied with setLooping in onPrepared; nothing in this class changes it from false.
	 */
	private static boolean isLoop=false;	
	private static final String MUSIC_PATH=new String("/mnt/sdcard/"); 
	/**
	 * Timer and task are static, so they outlive a service instance; stopTimer nulls both so
	 * startTimer builds new ones, because a cancelled Timer cannot schedule again.
	 */
	private static  Timer mTimer=null ; 		
  	private static  TimerTask mTimerTask=null ;
  	/**
  	 * Key-value cache holding the current story, saved positions, loop mode, sleep settings and
  	 * history; the listeners and the timer read it again on every call instead of keeping copies.
  	 */
  	private ACache mcache;
	private DataHelper dataHelper = null;
	private long start_time=0;
	/**
	 * Set to 1 only when a ringing call paused playback that was running, so the idle state
	 * resumes only what the call interrupted.
	 */
	private int is_play_tel=0;
	private String m3uFile = "http://media.example/test.m3u";
	/**
	 * 0 before the first prepare, 1 after onPrepared, 2 after completion; the timer saves progress
	 * only while it is 1.
	 */
	private int play_state=0;	
	/**
	 * Milliseconds from getDuration; reset to 0 before each prepareAsync so the timer does nothing
	 * until the new source is prepared.
	 */
	private int duration=0;
	/**
	 * Position in milliseconds captured when a call starts ringing, used to resume when the line
	 * goes idle.
	 */
	private int playPosition;
	/**
	 * 1 means a finished story moves on to the next; 0 (sleep option 1) means playback ends after
	 * the current story.
	 */
	private int go_next=1;	
	private long play_start_time=0;	
	private int MSG;	
	/**
	 * Becomes 1 after a resume seek, an intro skip or a sleep stop; while it is 1 a toggle pause
	 * releases the player and a toggle play rebuilds it through playMusic.
	 */
	private int seek_state=0;	
	/**
	 * Reset to 0 before each prepare so only the first seek completion of that source starts
	 * playback.
	 */
	private int seek_complete_flag=0;
	private Dialog dialog;	
	private DownVideoService pvService ; 
	private DownVideo downVideo ; 
	/**
	 * Last position and duration in milliseconds as seen by the timer; curr keeps its old value
	 * while the player is paused.
	 */
	private int curr= 0;
	private int total=0;
	private String play_loop_state;	
	/**
	 * Counts timer ticks; at 16 ticks of 2 seconds, about every 32 seconds, playback statistics
	 * are reported and the count starts again.
	 */
	private int thread_cnt=0;		
	private String fileExtension;		
	private HashMap<String,Object> imgList= new  HashMap<String, Object>();	
	
	public static final String QUEUE_CHANGED = "com.sylario.app.music.queuechanged";
	public static final String PLAYSTATE_CHANGED = "com.sylario.app.music.playstatechanged";
	public static final String META_CHANGED = "com.sylario.app.music.metachanged";
	
	/**
	 * Action whose "command" extra carries one of the CMD values below; the receiver matches
	 * either the extra or the matching full action.
	 */
	public static final String SERVICECMD = "com.sylario.app.music.musicservicecommand";
	public static final String CMDNAME = "command";
	public static final String CMDTOGGLEPAUSE = "togglepause";
	public static final String CMDSTOP = "stop";
	public static final String CMDPAUSE = "pause";
	public static final String CMDPLAY = "play";
	public static final String CMDPREVIOUS = "previous";
	public static final String CMDNEXT = "next";
	/**
	 * Used as both action and command; the completion listener sends it so the receiver can check
	 * the network before replaying.
	 */
	private static final String NOWIFI = "nowifi";
	public static final String TOGGLEPAUSE_ACTION=
    	     "com.sylario.app.music.musicservicecommand.togglepause";
	public static final String PAUSE_ACTION = 
 	    	    "com.sylario.app.music.musicservicecommand.pause";   
	public static final String NEXT_ACTION = 
    	    "com.sylario.app.music.musicservicecommand.next";		
	public static final String PREVIOUS_ACTION = 
    	    "com.sylario.app.music.musicservicecommand.previous";	
	/**
	 * Registered in onCreate but no branch of the receiver handles it, so such a broadcast only
	 * recreates a released player through initPlayer.
	 */
	public static final String LOOP_STATE_CHANGE = "LOOP_STATE_CHANGE";
	/**
	 * Sent for MSG 88; the receiver turns the chosen sleep option into go_next.
	 */
	public static final String TIMERING_DETECT = "TIMERING_DETECT";	
    /**
     * Handles commands from the notification buttons, onStartCommand and the completion listener;
     * one branch of the first if-else chain runs, then the NOWIFI check runs on its own.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {	
        	
        	// Recreates the player if a timer tick, a pause or onDestroy released it; the branches
        	// still check for null before each use.
        	initPlayer();
        	            
        	String action = intent.getAction();
            String cmd = intent.getStringExtra("command");
            if (CMDNEXT.equals(cmd) || NEXT_ACTION.equals(action)) {                    
            	Log.i("fullPlayStatistics","BroadcastReceiver1");
            	// 2 selects the next story, 1 the previous one.
            	goPlayNext(2);              	
            } else if (CMDPREVIOUS.equals(cmd) || PREVIOUS_ACTION.equals(action)) {
            	Log.i("fullPlayStatistics","BroadcastReceiver2");
            	goPlayNext(1);              	
            } else if (CMDTOGGLEPAUSE.equals(cmd) || TOGGLEPAUSE_ACTION.equals(action)) {
            	            	            	            		   
            	if (PlayerService.mMediaPlayer != null) {
            		
                    if (mMediaPlayer.isPlaying()) { 
                    	Log.i("msgwhatttt", "TOGGLEPAUSE_ACTION_pause" ); 
                    	PlayerService.mMediaPlayer.pause();
                        // After a seek, pausing also releases the player, so the next toggle goes
                        // through playMusic, which rebuilds the source and seeks to the saved
                        // "story_play_last_<id>" position.
                        if(seek_state==1)
                        {									
                        	Log.i("msgwhatttt", "seek_stateplayer = null" ); 
                            PlayerService.mMediaPlayer.stop();
                            PlayerService. mMediaPlayer.release();
                            PlayerService. mMediaPlayer = null;   
                            Log.i("newmmmm", "resetreleasenull");
                        }															                                                                   
                     } else if(!PlayerService.mMediaPlayer.isPlaying()) {   
                     	Log.i("msgwhatttt", "TOGGLEPAUSE_ACTION_notplaying" ); 
                        if(seek_state==1)
                        {
                            // Rebuilds the player from the cache instead of calling start, since
                            // the player may have been stopped or released.
                            playMusic();   
                            Log.i("newmmmm", "notplaying___playmusic");
                        }
                         else
                         {
                         	Log.i("newmmmm", "notplaying___start");
                             PlayerService.mMediaPlayer.start();                                 	
                         }
                         // Set on resume only; the pause branch above does not clear it.
                         UserBean.is_playing = true;                         
                     }
                    // Redraws the notification so its middle button shows the pause or play icon
                    // for the new state.
                    updateNotificaction();
                }
            	
            	
            } else if (CMDPAUSE.equals(cmd) || PAUSE_ACTION.equals(action)) {            	
            	Log.i("msgwhatttt", "servicepause_cmd:"+cmd );  
            	if (PlayerService.mMediaPlayer != null) {
                    PlayerService.mMediaPlayer.pause();
                }            	
            } else if (CMDPLAY.equals(cmd)) {
                if (PlayerService.mMediaPlayer != null) {                                      
                    PlayerService.mMediaPlayer.start();                        
                }
            } else if (CMDSTOP.equals(cmd)) {
                if (PlayerService.mMediaPlayer != null) {
                	PlayerService.mMediaPlayer.pause();
                	// Stop pauses and rewinds to 0 instead of calling stop(), so the source stays
                	// prepared and a later CMDPLAY can start it again.
                	PlayerService.mMediaPlayer.seekTo(0);                	                    
                }
                UserBean.is_playing = false;
            } else if (TIMERING_DETECT.equals(action) || TIMERING_DETECT.equals(cmd)) { 
            	
            	// Option 0 keeps advancing after each story, option 1 stops after the current one;
            	// options 2 to 5 are timed and leave go_next as it is for the timer to handle.
            	int sleep_options_select_num=mcache.getAsInt("sleep_options_select_num");
            	
            	if(sleep_options_select_num==0)
            	{
                	go_next=1; 
            	}
            	else if(sleep_options_select_num==1)
            	{
                	go_next=0; 
            	}
            }
                        
            // Sent by the completion listener with "advance"; on WiFi with advance false the same
            // story is replayed, for example in "single" loop mode after the listener reset the
            // player.
            if(NOWIFI.equals(cmd))
            {
            	ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo info2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo aActiveInfo = cm.getActiveNetworkInfo();

                    // A mobile connection only shows a toast and does not play; no active network
                    // shows a different toast.
                    if (aActiveInfo != null && aActiveInfo.isAvailable()) {                                

                        	if ( aActiveInfo.getTypeName().equals("MOBILE") ) {
                            Toast.makeText(getApplicationContext(), "\u5f53\u524d\u7f51\u7edc\u65e0WiFi\uff0c\u7ee7\u7eed\u6536\u542c\uff0c\u53ef\u80fd\u4f1a\u88ab\u8fd0\u8425\u5546\u6536\u53d6\u6d41\u91cf\u8d39\u7528", Toast.LENGTH_SHORT).show();
                        } else if (aActiveInfo.getTypeName().equals("WIFI") ) {						
                            // When advance is true the completion listener has already called
                            // goPlayNext, so the receiver must not start playback a second time.
                            if (!intent.getBooleanExtra("advance", false)) playMusic();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "\u5f53\u524d\u65e0\u7f51\u7edc\uFF0C\u8bf7\u8054\u7f51\u540e\u7ee7\u7eED\u4F7F\u7528~", Toast.LENGTH_SHORT).show();
                    }
                }
                
                
            	
            }            
        }

    };

    @Override
    public void onCreate() {        
        super.onCreate();
        // The cache is needed by initPlayer callers, the receiver and the timer, so it is set up
        // first.
        mcache = ACache.get(this);     
        // A static player left over from an earlier instance is stopped and released so this
        // instance starts from a fresh object.
        if (mMediaPlayer!=null)
    	{
    		mMediaPlayer.stop();
    		mMediaPlayer.reset();    		
    		mMediaPlayer.release();
            mMediaPlayer = null;       		
    	}
    	          
        if(PlayerService.mMediaPlayer==null)
        {        	
        	PlayerService.mMediaPlayer = new MediaPlayer();
        	initPlayer();
        }       
              
        //电话监听器
        TelephonyManager tm = (TelephonyManager) this          
        .getSystemService(TELEPHONY_SERVICE);
        // Watches call states so MyPhoneListener can pause for ringing calls and resume
        // afterwards.
        tm.listen(new MyPhoneListener(),PhoneStateListener.LISTEN_CALL_STATE);
        // Cancels any timer left in the static fields before starting, since scheduling an already
        // scheduled TimerTask throws IllegalStateException.
        stopTimer();
        startTimer();        
        //注册广播接收
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction(SERVICECMD);
        commandFilter.addAction(TOGGLEPAUSE_ACTION);
        commandFilter.addAction(PAUSE_ACTION);
        commandFilter.addAction(NEXT_ACTION);
        commandFilter.addAction(PREVIOUS_ACTION);    
        commandFilter.addAction(NOWIFI);   
        commandFilter.addAction(TIMERING_DETECT);  
        commandFilter.addAction(LOOP_STATE_CHANGE);                              
        registerReceiver(mIntentReceiver, commandFilter);               
    }
 
    /**
     * Only creates an idle player when the static one is null; it sets no data source, so actual
     * playback still goes through playMusic.
     */
    private void initPlayer()
    {  
    	if (mMediaPlayer==null)    	
        {        			    				
        	Log.i("msgwhatttt", "new mediaplayer" ); 
    		mMediaPlayer = new MediaPlayer();				    		
        }
    	    	    	              
    }
            
    @Override
    public void onDestroy() {
         
        super.onDestroy();
    	Log.i("msgwhatttt", "onDestroy" ); 
        // Releases the shared player, unregisters the receiver, removes the foreground
        // notification and cancels the shared timer, so no tick outlives the service.
        if (mMediaPlayer!=null)
    	{
    		mMediaPlayer.stop();
    		mMediaPlayer.release();
            mMediaPlayer = null;       		
    	}
        unregisterReceiver(mIntentReceiver);
        stopForeground(true);
        stopTimer();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; clients drive the service through startService with an MSG
        // extra and through broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	start_time=System.currentTimeMillis();    	
    	MSG = 0;
    	try {
            // A restarted sticky service can get a null intent; the NullPointerException is caught
            // and MSG stays 0, so only the foreground notification is set up.
            if (intent.hasExtra("MSG")) {
                MSG = intent.getIntExtra("MSG", 0);
            }
            if (intent.hasExtra("from")) {
            	
            }
        } catch (NullPointerException e) {
        	
        }        
        if (MSG == 1) {               
        	Log.i("msgwhatttt", "MSG == 1play" );   
        	Log.i("story_info1", "MSG == 1playMusic");              
            playMusic();  
        } else if (MSG == 2) {  
        	Log.i("msgwhatttt", "MSG == 2" ); 
        	if (mMediaPlayer!=null)    	
            {        		
                // Both branches send the same toggle broadcast; the receiver checks isPlaying
                // itself and decides between pause and resume.
                if (mMediaPlayer.isPlaying()) {  	 	
                	Log.i("msgwhatttt", "service_topause" ); 
                	Intent intent_command = new Intent();
                	intent_command.setAction("com.sylario.app.music.musicservicecommand.togglepause");
                	intent_command.putExtra("command", "togglepause");
            		sendBroadcast(intent_command);   
                 } else if(!mMediaPlayer.isPlaying()) {                	                     	
                 	Log.i("msgwhatttt", "notplaying" ); 
                 	
                 	Intent intent_command = new Intent();
                	intent_command.setAction("com.sylario.app.music.musicservicecommand.togglepause");
                	intent_command.putExtra("command", "togglepause");
            		sendBroadcast(intent_command);                  	
                 }
                // This runs before the broadcast is delivered, so the receiver refreshes the
                // notification again once it has toggled.
                updateNotificaction();
            }                       	                      		    	
        }else if (MSG == 21) {
        	goPlayNext(1);
        }else if (MSG == 22) {
        	goPlayNext(2);
        }else if (MSG == 88) {
        	Intent intent_timering = new Intent();
        	intent_timering.setAction(TIMERING_DETECT);
        	intent_timering.putExtra("command", TIMERING_DETECT);
    		sendBroadcast(intent_timering);
        }
		
        // Uses notification id 1, the same id updateNotificaction posts under, so the custom
        // player notification replaces this content while the service stays in the foreground.
        Notification notification= new Notification(R.drawable.ic_launcher,getString(R.string.app_name),System.currentTimeMillis());
		PendingIntent pendingintent=PendingIntent.getActivity(this,0,new Intent(this,PlayerService.class),0);
		notification.setLatestEventInfo(this, "huhuPlayService", "呼呼音频播放服务，请保持在后台运行", pendingintent);
		startForeground(1,notification);
		IntentFilter stopFilter = new IntentFilter();
		stopFilter.addAction("stopPlayerService");
        // The base implementation returns a sticky start mode, which is why the null intent above
        // has to be handled.
        return super.onStartCommand(intent, 1, startId);
    }
    
    
    protected DataHelper getHelper(){
		// Created once per service instance through OpenHelperManager and reused for later DAO
		// lookups.
		if(dataHelper == null){
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class); //使用OpenHelperManager的getHelper方法完成创建SQLiteOpenHelper实例的工作
		}
		return dataHelper; 	
	}
        
    /**
     * Reads the current story map, chooses a local file or a stream, prepares asynchronously and
     * installs the listeners that drive seeking, statistics and advancing; does nothing if no
     * story is cached.
     */
    public void playMusic() {    	
        Log.v("story_info1", "playMusic");
    	HashMap<String, Object> story_info = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");    	    	     
        if (story_info!=null)
        {        	     	        	              	            	            	
        	Log.i("story_info1", "si:"+story_info.toString());   
        	
        	int have_down=0;   
        	// A missing id becomes the text "null", Integer.valueOf then throws and the catch
        	// returns; an id of "0" returns too, while "12" goes on.
        	String idval=String.valueOf(story_info.get("id"));  

        	try{

            	if (idval!=null)
            	{        		
            		Integer idval_int=  Integer.valueOf(idval);
            		if(idval_int<1) return;
            	}    	        	    
        	}catch( Exception e){return;  }  
        	        		 
        	pvService = new DownVideoService(getHelper().getDownVideoDao());   
        	// A saved download record with finish equal to 1 marks the story as fully downloaded,
        	// so its local file is tried first.
        	downVideo = pvService.load(Integer.valueOf(idval));
        	        	
        	try {
	        	
	        	if(downVideo!=null)
	  			{        		
	  				int finish = downVideo.getFinish();    
	  				if(finish ==1)
	  				{
	  					have_down = 1;  					
	  				}
	  			}            	            	
            	
                initPlayer();
                m3uFile = story_info.get("filename").toString();
                // stop and reset take the player back to the idle state, which setDataSource
                // requires; calling it in another state throws IllegalStateException.
                mMediaPlayer.stop();
                mMediaPlayer.reset();                                     
                // Last three characters of the filename, for example "mp3" for "x.mp3"; a name
                // shorter than three characters throws here and the outer catch ends the attempt.
                fileExtension=m3uFile.substring(m3uFile.length()-3, m3uFile.length());   
                //判断该故事是否下载过
                if(have_down==0){              
                	Log.i("downdown123", "setDataSource: "+m3uFile);
                	// Streams get a URL rewritten with the user's sso id before playing.
                	String m3uFile_buf=ConnectionManager.rewritemp3FileURL(m3uFile,String.valueOf(UserBean.myInfoBean.getSso_id()));                                        	
                	mMediaPlayer.setDataSource(m3uFile_buf);
                }else{
                	try { 
                		Log.i("downdown123", "download______");
                		String audioFilePath = downVideo.getPath(); 
                		File file = new File(audioFilePath);
                		// The player keeps its own duplicate of the descriptor, so the stream can
                		// be closed as soon as setDataSource returns.
                		if(file.canRead()){
                			Log.i("downdown123", "file.canRead():true");
                			FileInputStream fis = new FileInputStream(file);  
                			mMediaPlayer.setDataSource(fis.getFD());              
                			fis.close(); 
                		}else{
                			Log.i("downdown123", "file.canRead():false");
                			// An unreadable local file falls back to the stored filename without
                			// the URL rewrite.
                			mMediaPlayer.setDataSource(m3uFile);
                		}
                	}catch(FileNotFoundException e) {
                		// These failures are only logged and execution goes on to prepareAsync.
                		Log.i("e0011", e.getMessage());
                	}catch (IllegalArgumentException e) {
                		Log.i("e0012", e.getMessage());
                	}catch (IllegalStateException e) {
                		Log.i("e0013", e.getMessage());
                	}catch (IOException e) {
                		Log.i("e0014", e.getMessage());
                	}
                }                                   
                // Keeps the timer idle until onPrepared supplies the new duration.
                duration=0;                
               	// Returns at once; the listeners set below are in place before any callback,
               	// because callbacks come later through the player's event handler.
               	mMediaPlayer.prepareAsync();
                // A player holds one error listener, so this one is replaced by the one set after
                // the completion listener.
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        Log.e("MEDIAPLAYER ERRORS",
                                "what: " + what + "  extra: " + extra);
                        return false;
                    }
                });
                mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(
                            MediaPlayer mp, int percent) {                          
                    }
                });
                mMediaPlayer.setOnInfoListener(
                        new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
                                Log.e("MEDIAPLAYER ERRORS",
                                        "what: " + arg1 + "  extra: " + arg2);
                                return false;
                            }
                        });                                   
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

					@Override
					public void onPrepared(MediaPlayer mp) {
						
						Log.i("play_storyinfo","onPrepared");						
						if(mp!=null)
						{													
							play_state=1;            						
							duration=mp.getDuration();  
							mp.setLooping(isLoop);
							// Saved position in milliseconds under "story_play_last_<id>"; for
							// example 93000 seeks to 1:33 and marks seek_state so a later toggle
							// rebuilds from that point.
							Integer tmp = mcache.getAsInt("story_play_last_"+story_info.get("id").toString());																					
							if (tmp!=0) 								
							{																							
								Log.i("play_storyinfo", "seekto:"+tmp);
								mp.seekTo(tmp);									      															        						        						
				        		seek_state=1;				                        		
								}
							else if(tmp==0)
							{
								// With no saved position and the user's jump flag at 1, a numeric
								// "adduration" in seconds is skipped, for example "15" seeks to
								// 15000 ms.
								if (UserBean.myInfoBean.getIs_jumpad() == 1) {
									if (story_info.containsKey("adduration"))
									{
										String adduration_tmp=story_info.get("adduration").toString();
						            	if (adduration_tmp!=null && !adduration_tmp.equals("") && !adduration_tmp.equals("null") && adduration_tmp.length()>0)
						            	{
						            		Log.i("newmmmm", "adduration");           	
						           	
						            		int start_time_tmp = Integer
													.valueOf(story_info.get(
															"adduration")
															.toString());	
						            		
						            		int skipped_start_tmp=start_time_tmp*1000;
						            		mp.seekTo(skipped_start_tmp);
						            		seek_state=1;
						            	}	
									}			            		
								}       										        																			  
								else 
								{
                		        mp.start();} 
								
                														            						
							}

							// start() is issued whether or not a seek is pending; the
							// seek-complete listener also starts the player once per prepared
							// source.
							mp.start();
			        		updateNotificaction();	
						}											

					}
                    
                });  
        		// Cleared before each new source so the guard below lets exactly one seek
        		// completion start playback.
        		seek_complete_flag=0;
        		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener(){
        			@Override
                    public void onSeekComplete(MediaPlayer mp) {
        				// Later seeks on the same source, such as the phone listener's resume, do
        				// not reach this start call.
        				if (seek_complete_flag==0){
        					mp.start();
            				seek_complete_flag=1;
        				}
        				          			        		
        			}
        		});  
        		
        		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
        			@Override
        	        public void onCompletion(MediaPlayer arg0) {
        				// State 2 stops the timer from saving progress until the next source is
        				// prepared.
        				play_state=2;        				        			
        				HashMap<String,Object> story_info= (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
        				        			
        				if(arg0!=null && story_info!=null)
        				{											                    
			        		m3uFile = story_info.get("filename").toString();											
							if(!m3uFile.equals("no"))
			                {
			                	// The statistics key is the last path segment, for example "x.mp3"
			                	// from ".../story/x.mp3"; the filename "no" is skipped.
			                	String features=m3uFile.substring(m3uFile.lastIndexOf("/")+1, m3uFile.length());			                	
			                	ConnectionManager.CalSatistics(features,arg0);
			                	// Clears "pre_linkId" once the finished story has been reported.
			                	mcache.remove("pre_linkId");    
			                }

        					Intent intent_tocmp = new Intent();
        	            	intent_tocmp.setAction(NOWIFI);        	            	        	            	                  
        	            	intent_tocmp.putExtra("command", NOWIFI);
        	            	// advance is true only when go_next is 1 and loop mode is not
        	            	// "single", which are the cases where this listener itself calls
        	            	// goPlayNext.
        	            	intent_tocmp.putExtra("advance", go_next==1 && !"single".equals(mcache.getAsString("play_loop_state")));
        	        		sendBroadcast(intent_tocmp);        						        					
        						    					
        					play_loop_state=mcache.getAsString("play_loop_state");
        					// A missing loop mode counts as "all", which advances through the
        					// list.
        					if (play_loop_state==null) play_loop_state="all";
        					if (play_loop_state.equals("single"))
        					{
        						// In "single" mode the player is reset to idle here, and the
        						// NOWIFI receiver replays the same story when on WiFi.
        						PlayerService.mMediaPlayer.reset();
        							            							            								        															
							}
							else
							{
									if (go_next==1)
									{
										// Moves the cached current story to the next playable
										// entry and plays it; with go_next 0 playback simply ends
										// here.
										goPlayNext(2);
										UserBean.is_playing = true;
									} 
							}		        					        						
        				}  				
        				
        			        	            
        	        }
        	    });
        		
        		// Returning false lets MediaPlayer call the completion listener after an error, so
        		// a failed story leads to the same advance logic.
        		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.i("playerService", "onError"+String.valueOf(what) + " = " +String.valueOf(extra));
                        return false;
                    }
                });                       		                                         	
            } catch (IOException e) {
                Log.e("MEDIAPLAYER ERRORS",
                        "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("MEDIAPLAYER ERRORS",
                        "Exception: " + e.getMessage());
            }
        	        	
        	// Runs once the id check passes, even if preparing the source failed in the try block
        	// above.
        	joinHistory(story_info);        	      
        	
        }      
    }
    
    /**
     * "[0-9]*" also matches the empty string, so "" gives true, "12a" gives false, and null
     * throws.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
     }
       
  //开始计时
    private void startTimer(){
        if(PlayerService.mTimer==null){
        	PlayerService.mTimer=new Timer();
        }
        if(PlayerService.mTimerTask==null){        	
        	// The task runs on the Timer's own thread and posts each tick to the main looper, so
        	// it never touches the player at the same time as the listeners and the receiver.
        	PlayerService.mTimerTask= new TimerTask(){        		 
                @Override
                public void run() {   
                	// The work runs on the main thread, where the player is also prepared and released.
                	new Handler(Looper.getMainLooper()).post(new Runnable() {
                	@Override
                	public void run() {
                	// A duration of 0 means no source is prepared yet, so progress and statistics
                	// are skipped for that tick.
                	if (duration>0) 
                	{
                		Log.i("playerService","startTimer");
                		HashMap<String,Object> story_info= (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");	                			                		
	                	if(mMediaPlayer!=null)
	                	{
		                			                		
		                		if (story_info != null && play_state==1)
		                		{	
		                			if (duration>0)
		                			{
			                			if (mMediaPlayer.isPlaying())
					                	{			                		
					                		curr =mMediaPlayer.getCurrentPosition();    
					                	}	
			                			total=duration;
			                			// A position past the duration is treated as 0 before it
			                			// is saved.
			                			if(curr>total) curr=0;
			                			if (mcache.getAsString("story_play_duration_")+story_info.get("id").toString()!=null && total>0)
			                			{
			                				// Stores the duration under "story_play_duration_<id>"
			                				// for other readers of the cache.
			                				mcache.put("story_play_duration_"+story_info.get("id").toString(),total);
			                				Log.i("play_storyinfo","play_storyinfo total:"+String.valueOf(total));
			                			}		                							                								                																           			
				                		// Positions earlier than the last 4 seconds are saved for
				                		// resuming; for total 300000 and curr 297000 the entry is
				                		// removed instead, so the story starts from 0 next time.
				                		if(curr<total-4000)
				                		{
					                		mcache.put("story_play_last_"+story_info.get("id").toString(),curr);
				                		}
				                		else 
				                		{						                		
				                			mcache.remove("story_play_last_"+story_info.get("id").toString());
				                			// With go_next 0 the player is released near the end
				                			// of the story, so the completion listener never runs
				                			// and nothing advances.
				                			if(go_next==0 && mMediaPlayer!=null && mMediaPlayer.isPlaying())
				                			{				                				
				                				if(mMediaPlayer.isPlaying())									                		          							
					                			{
					                		        mMediaPlayer.pause(); 					                		        							                		        
					                			}
					                			mMediaPlayer.stop();
					                		    mMediaPlayer.release();
					                		    mMediaPlayer = null;		
				            		      
				                			}				                				
				                		}			                		
		                			}		                			      					                											
				                	Log.i("play_storyinfo","mTimerTask curr: "+ String.valueOf(curr));						                				                							                						                													                	            				   	    	    	       
					    	    }	                	                	               				        					                		
		                }
	                	thread_cnt=thread_cnt+1;
	                	// 16 ticks of 2 seconds each means statistics are reported about every 32
	                	// seconds while a story is loaded.
	                	if (thread_cnt==16)
	                	{	                		
	                		if(mMediaPlayer!=null && story_info!=null)
	                		{								                    
			            		m3uFile = story_info.get("filename").toString();
	                    		if(!m3uFile.equals("no"))
		                        {
		                        	String features=m3uFile.substring(m3uFile.lastIndexOf("/")+1, m3uFile.length());			                        	
		                        	ConnectionManager.CalSatistics(features,mMediaPlayer);  				                        	
		                        }
					    	}
	                		thread_cnt=0;
	                	}                	
                	}

                	// 定时关闭：到达所选时长后停止播放
                	play_start_time=mcache.getAsLong("play_start_time");
                	int timing_detect_flag=mcache.getAsInt("timing_detect_flag");
                	if (play_start_time>0 && timing_detect_flag>0)
                	{
                		int sleep_options_select_num=mcache.getAsInt("sleep_options_select_num");
                		long standard_timing_period=0;
                		// Options 2 to 5 map to 20, 30, 60 and 90 minutes in milliseconds; any
                		// other option leaves the period at 0, so the stop below fires on the
                		// first qualifying tick.
                		switch (sleep_options_select_num) {
                			case 2:
                				standard_timing_period=1200000L;
                				break;
                			case 3:
                				standard_timing_period=1800000L;
                				break;
                			case 4:
                				standard_timing_period=3600000L;
                				break;
                			case 5:
                				standard_timing_period=5400000L;
                				break;
                			default:
                				break;
                		}
                		long end_time=System.currentTimeMillis();
                		// For option 3 with playback started at time T, the first tick at or after
                		// T+1800000 stops the player; clearing timing_detect_flag makes this fire
                		// only once.
                		if (end_time-play_start_time>=standard_timing_period && mMediaPlayer!=null)
                		{
                			mMediaPlayer.pause();
                			mMediaPlayer.stop();
                			// Marks the stop so the next toggle rebuilds the player through
                			// playMusic, because a stopped player cannot start without preparing
                			// again.
                			seek_state=1;
                			mcache.put("timing_detect_flag", 0L);
                		}
                	}
                	}
                	});
                }		            		
            };           
        }
        // First tick after 500 ms, then every 2000 ms.
        if(PlayerService.mTimer!=null && PlayerService.mTimerTask!=null )
            PlayerService.mTimer.schedule(PlayerService.mTimerTask, 500, 2000);  
    }
    
  //停止计时
    private void stopTimer(){
        // Both must be cancelled and nulled together so startTimer creates a new pair.
        if(PlayerService.mTimer!=null){
        	PlayerService.mTimer.cancel();
        	PlayerService.mTimer=null;
        }

        if(PlayerService.mTimerTask!=null)
        {
        	PlayerService.mTimerTask.cancel();
        	PlayerService.mTimerTask=null;
        }   	                 
    }
    
    /**
     * Puts the played story at the front of "cache_history_list" and keeps the older entries,
     * dropping any with the same "ident"; for a list [B, A, C], playing A gives [A, B, C].
     */
    private void joinHistory(HashMap<String,Object> si)
    {
    	ArrayList<HashMap<String, Object>> history_list = new ArrayList<HashMap<String, Object>>();
		history_list.add(si);									
		ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache
        .getAsObject("cache_history_list");										
		if (aobT != null) {
			for (int i = 0; i < aobT.size(); i++) {

	             HashMap<String,Object> tmp = aobT.get(i);
	             if(tmp!= null && si!=null )
	             {
	            	 // Entries without an "ident" key are always kept, so they can repeat in the
	            	 // history.
	            	 if (tmp.containsKey("ident") 
	            			 && si.containsKey("ident")
	    					 && tmp.get("ident").equals(si.get("ident")))
	            	 {
	            	 }
	            	 else history_list.add(tmp);    				   
	             }  					
	            											
			}
		}				
		mcache.put("cache_history_list", history_list);		
		// Reports the play to the server with the story id prefixed by "ident_".
		ApiManager.countStory("ident_"+si.get("id").toString(),"11");
    }
   	
    /**
     * Only the ringing state pauses; an outgoing call (off-hook without ringing) leaves playback
     * running.
     */
    private final class MyPhoneListener extends PhoneStateListener{
    	@Override
    	public void onCallStateChanged(int state,String incomingNumber){
    		switch(state){
    		    case TelephonyManager.CALL_STATE_RINGING:
    		    	if(mMediaPlayer!=null){
    		    		if(mMediaPlayer.isPlaying()){
    		    			is_play_tel=1;
        		    		// The position is saved before pausing so the idle state can seek back
        		    		// to it.
        		    		playPosition=mMediaPlayer.getCurrentPosition();
        		    		mMediaPlayer.pause();
        		    		
    		    		}	    		    	
    		    	}
    		    	break;
    		    case TelephonyManager.CALL_STATE_OFFHOOK:
    		    	break;
    		    case TelephonyManager.CALL_STATE_IDLE:
    		    	if(mMediaPlayer!=null){
    		    		// A saved position of 0 does not trigger a resume, even if a call paused
    		    		// playback.
    		    		if(playPosition>0 && is_play_tel==1){
    		    			mMediaPlayer.seekTo(playPosition);
    		    			mMediaPlayer.start();
							playPosition=0;
							is_play_tel=0;							
						}
    		    	}
    		    	break;	    		    
    		}
    	}
    }
    
    @Override
    public void run() {
	}
    
    /**
     * Passing 2 moves to the next story and any other value moves to the previous one, using the
     * list cached under "theme_story_list_<cate_id>" and skipping entries whose filename does not
     * end in ".mp3".
     */
    private void goPlayNext(int i) {
    	Log.i("pService","goPlayNext1");
    	HashMap<String, Object> story_info = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");  	
        if (story_info!=null && story_info.containsKey("id"))
        {
        	Log.i("pService","goPlayNext3");
            Log.i("service-story_info1", story_info.toString());
			String cache_story_name="theme_story_list_"+story_info.get("cate_id").toString();
        	ArrayList<HashMap<String, Object>> dataListTmp =(ArrayList<HashMap<String, Object>>) mcache.getAsObject(cache_story_name);
        		    		
        	if ( dataListTmp != null) { 	        		      		
	        		
	        		int goNext=0;
	        		// These defaults are used if the current id is not found in the list: the next
	        		// choice is the first entry and the previous choice is the last.
	        		int goPrev=dataListTmp.size()-1;
	        		
	        		for (int j = 0; j <= dataListTmp.size()-1 ; j++) {			        		
	    			    HashMap<String, Object> map = dataListTmp.get(j);	    			    		    			   
	    			        if(!story_info.get("id").toString().equals(map.get("id").toString())) continue;
		    			    if(i==2) {		    			    		    			
		    			    	// Next from the last entry wraps to index 0; for [a.mp3, b.m3u,
		    			    	// c.mp3] with a playing, index 1 is skipped and c is chosen.
		    			    	if(j<dataListTmp.size()-1) goNext=j+1;
		    			    	else goNext=0;
		    			    									
		    					for (int i2 = 0; i2 <=dataListTmp.size(); i2++) 
		        		    	{	 			    		  		    			
		        		    		HashMap<String, Object> map2 = dataListTmp.get(goNext);  		        		    		  		        		    		
		        		    			if(map2.get("filename").toString().endsWith(".mp3")==true) 
		        		    			{   		    				
		        		    				break;
		        		    			}
		        		    			else
		        		    			{
		        		    				// The skipping stops at the last index without
		        		    				// wrapping, so a trailing run of non-mp3 entries
		        		    				// leaves the last one chosen.
		        		    				if(goNext<dataListTmp.size()-1) goNext=goNext+1;
		        		    			}		        		    	   
		        		    	}   
		    			    }
		    			    else if(j>0)
		    			    {
		    			    	// Previous from the first entry keeps the default last index, with
		    			    	// no mp3 check; the skipping here stops at index 0.
		    			    	goPrev=j-1;
		    			    				        		    		    			    						    			    		
		        		    	for (int i2 = 0; i2 <=dataListTmp.size(); i2++) 
		        		    	{			        		    		
		        		    		HashMap<String, Object> map2 = dataListTmp.get(goPrev);  		        		    		
		        		    			if(map2.get("filename").toString().endsWith(".mp3")==true) 
		        		    			{
		        		    				break;
		        		    			}		        		    		   
		        		    			else
		        		    			{
		        		    				if(goPrev>0) goPrev=goPrev-1;
		        		    			}
		        		    	}
		        		    	
		    			    }				        		    		
	        		    	break;   		    	
	        		}
	                if (i==2)
	                {
                		// The chosen map becomes the new current story, which playMusic then reads
                		// from the cache.
                		mcache.put("play_current_story_info", (HashMap<String, Object>) dataListTmp.get(goNext));	
	                    	
	                }
	                else
	                {	       
		                    mcache.put("play_current_story_info", (HashMap<String, Object>) dataListTmp.get(goPrev));				        		  
		                    
	                }			      	          
                    Log.i("story_info2", mcache.getAsObject("play_current_story_info").toString());				                        	                
                    playMusic();                	
                
        	}         	        	
        } 
    }
    
    /**
     * Turns milliseconds into "mm:ss"; hours are not part of the output, so 3725000 gives 62
     * minutes, then "02:05".
     */
    public String ShowTime(int time)
    {
        time /= 1000;
        int minute = time / 60;
        int hour =minute/60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }
    
    /**
     * Shows the current story's title and category with previous, play/pause and next buttons,
     * under id 1 so it replaces the foreground notification; with no current story the
     * notification is cancelled, and with no cached category nothing changes.
     */
    private void  updateNotificaction(){                    	
    	initPlayer();
		HashMap<String,Object> story_info= (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
		if (story_info!=null )
		{
			ThemeCateBean themeCate = (ThemeCateBean)  mcache.getAsObject("theme_cate_"+story_info.get("cate_id"));
    			if (themeCate!=null) 
    			{
    				String title = story_info.get("title").toString();
        			String catename = themeCate.getName();
        			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        			Notification notification = new Notification();        			
        			notification.icon=R.drawable.ic_launcher;
                    notification.tickerText = catename;
                    // Marks the notification as ongoing and sets the auto-cancel and lights flags
                    // together.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults=Notification.DEFAULT_LIGHTS; 
                    RemoteViews contentView = new RemoteViews("com.sylario.app.huhu",R.layout.activity_notify_view);
                    contentView.setTextViewText(R.id.notify_name, title);
                    contentView.setTextViewText(R.id.notify_actor, catename);
                    // Before API 11 the three buttons are hidden, leaving only the title and
                    // category text.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    			        contentView.setViewVisibility(R.id.imagePlayPrev, View.GONE);
    			        contentView.setViewVisibility(R.id.imagePlayPause,View.GONE);
    			        contentView.setViewVisibility(R.id.imageViewNext,  View.GONE);
    			    }
                    if (mMediaPlayer!=null)    	
    	            {  
                    	// The middle button shows the pause icon while playing and the play icon
                    	// otherwise.
                    	if (mMediaPlayer.isPlaying())
                    	{
                            contentView.setImageViewResource(  R.id.imagePlayPause, R.drawable.notify_icon_pause);        							        							
    					}
                    	else
                    	{
                        	contentView.setImageViewResource( R.id.imagePlayPause,  R.drawable.notify_icon_play);        							        	                    								    								    								    											
    					}		    	            	
    	            }                     		    	   					        			        			        		    		
    		       
                    // Each button sends a broadcast to mIntentReceiver; the actions differ, so the
                    // three PendingIntents stay distinct even though all use request code 0.
                    contentView.setOnClickPendingIntent(R.id.imagePlayPrev,pre_PendingIntent());
                    contentView.setOnClickPendingIntent(R.id.imagePlayPause,pause_PendingIntent());
                    contentView.setOnClickPendingIntent(R.id.imageViewNext,next_PendingIntent());                                            
                    notification.contentView = contentView;                                
                                        
                    PendingIntent pd = null;

	                MspApp application = (MspApp) this.getApplication();  
	                application.init();
			    			               	
                    // Tapping the notification opens the activity that the application object
                    // reports; FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on
                    // top.
                    Intent intent = new Intent( this, application.getActivity().getClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 	       			
                    pd = PendingIntent.getActivity( this, 0, intent, 0);			    			
    			    			              
			        notification.contentIntent=pd;
			        notificationManager.notify(1, notification);
    			}    			
    		             	            			           	        	                        
		}
		else
		{
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);	 	
		    mNotificationManager.cancel(1);
		}        	        
    }

    /**
     * Sends PREVIOUS_ACTION, which the receiver maps to goPlayNext(1).
     */
    private PendingIntent pre_PendingIntent(){
        LogUtil.writeFileLog("pre_PendingIntent");
        Intent intent = new Intent(PREVIOUS_ACTION);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, 0);
        return pendingIntent;
    }

    /**
     * Sends TOGGLEPAUSE_ACTION, which the receiver handles as a pause or a resume depending on
     * isPlaying.
     */
    private PendingIntent pause_PendingIntent(){
        LogUtil.writeFileLog("notify - pause");
        Intent intent = new Intent(TOGGLEPAUSE_ACTION);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, 0);
        return pendingIntent;
    }

    /**
     * Sends NEXT_ACTION, which the receiver maps to goPlayNext(2).
     */
    private PendingIntent next_PendingIntent(){
        Intent intent = new Intent(NEXT_ACTION);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, 0);
        return pendingIntent;
    }
      
}
