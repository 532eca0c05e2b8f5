/*
 * Records the user's voice to MP3 through Mp3Recorder while a one-second Timer writes the elapsed
 * time into a label, and ends the take on its own at 60 minutes. Afterwards the user can preview
 * the take, redo it, or save it, and saving passes the "MM:SS" duration to SaveRecord. One
 * MediaPlayer field holds either the looping background music chosen with six asset buttons or the
 * preview of HuHu/recording.mp3, so starting one releases the other. startRecording is true while
 * idle and false during a take; record() reads it to decide between start and stop, and both stop
 * methods set it back. The right header button, onRestart and onDestroy end any running take
 * first.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.buihha.audiorecorder.Mp3Recorder;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.PlayerService;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.NotificationUtils;
import com.sylario.app.huhu.tools.StorageUtils;
import com.sylario.app.huhu.tools.dialog.TipsDialog;
import com.skd.androidrecording.audio.AudioRecordingThread;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the six music buttons through onClick below, and inherits
 * cancelClient, which onDestroy calls.
 */
public class AudioRecording extends ConnectionManager implements OnClickListener{
	private TextView record_time,hdText,peiyueTv,record_btn_reset_txt,record_btn_play_txt;
	private ImageView recordBtn,record_btn_play,record_btn_reset,record_time_now,record_time_now2,peiyueImg;
	private Button recordSubmit;
	private Button btn1,btn2,btn3,btn4,btn5,btn6;
	private String topheaderimg_bg_str;
	private UserBean userBean;
	/**
	 * Asset base name of the chosen background music, without ".mp3". An empty value means no
	 * music, and playBgsound then stops the player instead of opening an asset.
	 */
	private String bgsound = "";
	/**
	 * Holds "wu" only when the no-music button was picked, because bgsound is empty for that
	 * choice. Reopening the music panel uses it to highlight that button, and every other choice
	 * clears it.
	 */
	private String bgsound2= "";
	/**
	 * True while idle and false while a take is running. record() branches on it, recordStart
	 * clears it only after the recorder has started, and both stop methods set it back before they
	 * stop the recorder.
	 */
	private boolean startRecording = true;
	/**
	 * True while the preview of the recorded file is playing. Every exit path checks it so that
	 * the preview player is released and the play icon is reset.
	 */
	private boolean record_play_is = false;
	/**
	 * Set when a take has stopped, either by hand or at the 60-minute limit. When zanting is also
	 * set, the next tap on the mic button saves the take instead of recording again.
	 */
	private boolean record_is_end = false;
	/**
	 * Drives the elapsed-time label. recordStop and recordStop2 cancel it and set it to null,
	 * because a cancelled java.util.Timer cannot schedule again; record() creates a new one when
	 * it finds null.
	 */
	Timer timer_play = new Timer();
	/**
	 * Elapsed seconds of the current take. It is incremented on the Timer thread once per tick and
	 * set back to 0 by the redo dialog and by onRestart.
	 */
	private int time_loop=0;
	private LinearLayout record_time_bg;
	private LinearLayout record_bgsound;
	private LinearLayout peiyue;
	private String[] strbgm = new String[] { "无", "自然", "梦幻", "忧伤",
			"喜悦", "温馨" };
	/**
	 * Elapsed time as "MM:SS", cut from the label when a take stops and passed to SaveRecord under
	 * the "duration" extra.
	 */
	private String duration="";
    
	/**
	 * Shared by the background music and the recording preview. Code that starts either one first
	 * resets and releases the current instance, and paths that drop it set it to null so that
	 * later null checks skip it.
	 */
	private MediaPlayer bgsoundPlayer = new MediaPlayer();
	
	//基于com.buihha.audiorecorder
	Mp3Recorder recorder;
	
	//基于androidrecording
	private AudioRecordingThread recordingThread;
	
	/**
	 * Toggle for the music panel: true means the next tap on the peiyue view opens it.
	 */
	private boolean flagpeiyue = true;
	/**
	 * Set together with record_is_end whenever a take stops; the mic button needs both flags
	 * before it opens SaveRecord.
	 */
	private boolean zanting = false;
	// 监听系统返回键，加系统级别的判断
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press opens the confirm dialog. Returning true
		// consumes the key, so the activity stays open until the negative button is chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			TipsDialog.Builder customBuilder = new TipsDialog.Builder(this);
			customBuilder
					.setTitle("呼呼儿童故事")
					.setMessage("录音未完成就离开吗？")
					.setNegativeButton("离开",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The field is set to null after release so that other paths'
									// null checks do not touch a released player.
									if (bgsoundPlayer != null) {
										bgsoundPlayer.reset();
										bgsoundPlayer
												.release();
										bgsoundPlayer = null;
									}
									finish();
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			customBuilder.create().show();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_recording);
		// Pauses the shared PlayerService player, if one exists and is playing, so its audio stops
		// while this screen is open.
		if(PlayerService.mMediaPlayer!=null){
			if(PlayerService.mMediaPlayer.isPlaying()){
				PlayerService.mMediaPlayer.pause();
			}
		}
		
		 peiyue = (LinearLayout) findViewById(R.id.peiyue);
		 peiyueImg = (ImageView) findViewById(R.id.peiyueImg);
		 peiyueImg.setBackgroundResource(R.drawable.record_bg_sound); 
		 peiyueTv = (TextView) findViewById(R.id.peiyueTv);
		 record_bgsound = (LinearLayout) findViewById(R.id.record_bgsound);
		 // The music panel starts hidden, which matches flagpeiyue starting as true.
		 record_bgsound.setVisibility(View.GONE);
		 
		 hdText = (TextView)findViewById(R.id.header_title);
		 hdText.setText("录音");
			
		 record_time = (TextView) findViewById(R.id.record_time);
		 record_time_now = (ImageView) findViewById(R.id.record_time_now);
		 record_time_now2 = (ImageView) findViewById(R.id.record_time_now2);
		 record_time_now2.setVisibility(View.GONE);
		 recordSubmit = (Button) findViewById(R.id.recordSubmit);
		 // The save button stays hidden until recordStop has stopped the recorder without an
		 // error.
		 recordSubmit.setVisibility(View.GONE);
		 
		 recorder = new Mp3Recorder();
		 
		 Button hdlbtn0 = (Button) findViewById(R.id.header_left_btn);
		 hdlbtn0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TipsDialog.Builder customBuilder = new TipsDialog.Builder(
						AudioRecording.this);
				customBuilder
						.setTitle("呼呼儿童故事")
						.setMessage("录音未完成就离开吗？")
						.setNegativeButton(
								"离开",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										if (bgsoundPlayer != null) {
											bgsoundPlayer.reset();
											bgsoundPlayer.release();
											bgsoundPlayer = null;
										}
										// After the release just above, bgsoundPlayer is already
										// null, so this block in effect only resets the play icon
										// and the flag.
										if (record_play_is) {
											if (bgsoundPlayer != null) {
												bgsoundPlayer.reset();
												bgsoundPlayer.release();
												bgsoundPlayer = null;
											}
											record_btn_play.setImageResource(R.drawable.record_this_play_new);
											record_play_is = false;
										}
										finish();
									}
								})
						.setPositiveButton(
								"取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				customBuilder.create().show();
			}
		});

		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TipsDialog.Builder customBuilder = new TipsDialog.Builder(
						AudioRecording.this);
				customBuilder
						.setTitle("呼呼儿童故事")
						.setMessage("节目没有保存就离开吗？")
						.setNegativeButton(
								"离开",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Leaving from here ends any running take with
										// recordStop2, which does not reveal the result buttons,
										// and then opens MyAudioList for the signed-in user's sso
										// id.
										dialog.dismiss();
										if (bgsoundPlayer != null) {
											bgsoundPlayer.stop();
											bgsoundPlayer = null;
										}
										if (record_play_is) {
											if (bgsoundPlayer != null) {
												bgsoundPlayer.reset();
												bgsoundPlayer.release();
												bgsoundPlayer = null;
											}
											record_btn_play.setImageResource(R.drawable.record_this_play_new);
											record_play_is = false;
										}
										recordStop2();
										Intent intt = new Intent(
												AudioRecording.this,
												MyAudioList.class);
										intt.putExtra("mid",
												UserBean.myInfoBean.getSso_id());
										startActivity(intt);
										finish();
									}
								})
						.setPositiveButton(
								"取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				customBuilder.create().show();
			}
		});

		// Without external storage, only a dialog is shown and none of the recording controls
		// below receive listeners.
		if (!StorageUtils.checkExternalStorageAvailable()) {
            NotificationUtils.showInfoDialog(this, "没有检测到扩展存储");
        } else {
        	recordBtn = (ImageView) findViewById(R.id.record_btn);
        	recordBtn.setBackgroundResource(R.drawable.record_mic);
        	recordBtn.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				
    				// A tap after a finished take saves it: the preview and the music are stopped,
    				// SaveRecord receives the duration, and this activity finishes. Before a take
    				// has ended, the tap starts or stops recording through record().
    				if(record_is_end){
        				if(zanting){
        					if(record_play_is){
        						if(bgsoundPlayer!=null){
        							bgsoundPlayer.reset();
        							bgsoundPlayer.release();
        							bgsoundPlayer = null;
        						}
        						record_btn_play.setImageResource(R.drawable.record_this_play_new);
        						record_play_is = false;
        					}
        					if(bgsoundPlayer!=null){
        						bgsoundPlayer.stop();
        						bgsoundPlayer = null;
        					}
        					
        					Intent intent = new Intent(AudioRecording.this, SaveRecord.class);
    						intent.putExtra("duration", duration);
        		            startActivity(intent);
        		            AudioRecording.this.finish();
        		            
        		            // Logs a MobclickAgent event for the save after the next screen has
        		            // been started.
        		            MobclickAgent.onEvent(getApplicationContext(),"record_save", "录音保存");
        				}
        			}else{
        				recordBtn.setBackgroundResource(R.drawable.record_mic);
            			record();
            		}
    			}
    		});
        	
        	peiyue.setOnClickListener(new OnClickListener() {
        		@Override
    			public void onClick(View v) {
        			// Opening the panel first dims all six buttons to alpha 102, which is 40% of
        			// 255. It then raises the saved choice to 178, about 70%, so that only that
        			// button stands out.
        			if(flagpeiyue){
        				// The value 0 is View.VISIBLE.
        				record_bgsound.setVisibility(0);
        				peiyueImg.setBackgroundResource(R.drawable.record_bg_sound_sel);   				
        				setBtnBgColor();
        				if(bgsound2.equals("wu")){
        					btn1.getBackground().setAlpha(178);
        				}
        				if(bgsound.equals("ziran")){
        					btn2.getBackground().setAlpha(178);
        				}
        				if(bgsound.equals("menghuan")){
        					btn3.getBackground().setAlpha(178);
        				}
        				if(bgsound.equals("youshang")){
        					btn4.getBackground().setAlpha(178);
        				}
        				if(bgsound.equals("xiyue")){
        					btn5.getBackground().setAlpha(178);
        				}
        				if(bgsound.equals("wenxin")){
        					btn6.getBackground().setAlpha(178);
        				}
    					flagpeiyue = false;
    				}else{
    					record_bgsound.setVisibility(View.GONE);
    					peiyueImg.setBackgroundResource(R.drawable.record_bg_sound);
    					flagpeiyue = true;
    				}
        		}
        	});
        	
        	recordSubmit.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// The music and any preview are stopped before recordStop, so the recorder is
    				// stopped before SaveRecord opens with the duration taken when the take
    				// stopped.
    				if(bgsoundPlayer!=null){
						bgsoundPlayer.stop();
						bgsoundPlayer = null;
					}
    				
    				if(record_play_is){
    					if(bgsoundPlayer!=null){
    						bgsoundPlayer.reset();
    						bgsoundPlayer.release();
    						bgsoundPlayer = null;
    					}
    					record_btn_play.setImageResource(R.drawable.record_this_play_new);
    					record_play_is = false;
    				}
    				recordStop();
    				Intent intent = new Intent(AudioRecording.this, SaveRecord.class);
    				intent.putExtra("duration", duration);
    	            startActivity(intent);
    	            AudioRecording.this.finish();
    	            
    	            MobclickAgent.onEvent(getApplicationContext(),"record_save", "录音保存");
    			}
    		});
        	
        	record_btn_play = (ImageView) findViewById(R.id.record_btn_play);
        	record_btn_play.setOnClickListener(new OnClickListener() {
    			@SuppressLint("SdCardPath")
				@Override
    			public void onClick(View v) {
    				// A second tap while the preview plays releases its player and returns the
    				// icon to the play image.
    				if(record_play_is){
    					if(bgsoundPlayer!=null){
    						bgsoundPlayer.reset();
    						bgsoundPlayer.release();
    						bgsoundPlayer = null;
    					}
        				record_btn_play.setImageResource(R.drawable.record_this_play_new);
    					record_play_is = false;
    				}else{
    					record_play_is = true;
        				record_btn_play.setImageResource(R.drawable.record_this_play_new_sel);
        				
        				// The HuHu folder under external storage is created if it is missing,
        				// before the player is pointed at recording.mp3 inside it.
        				final String AUDIO_RECORDING_PATH_DICRECTORY = Environment.getExternalStorageDirectory()
            		            .getAbsolutePath();
            				File storageDirectory = new File(AUDIO_RECORDING_PATH_DICRECTORY + "/" + "HuHu");
            				if (!storageDirectory.exists()) {
            					storageDirectory.mkdirs();
            				}
            				
            				// Releases the music player or a finished preview player, so that only
            				// one MediaPlayer is held at a time.
            				if(bgsoundPlayer!=null){
            					bgsoundPlayer.reset();
            					bgsoundPlayer.release();
            					bgsoundPlayer = null;
            				}
                				
            				bgsoundPlayer = new MediaPlayer();
            				bgsoundPlayer.reset();
            				
            				try {
            					bgsoundPlayer.setDataSource(AUDIO_RECORDING_PATH_DICRECTORY + "/" + "HuHu/recording.mp3");
            					bgsoundPlayer.prepareAsync();
            				} catch (IllegalArgumentException e) {
            					e.printStackTrace();
            				} catch (SecurityException e) {
            					e.printStackTrace();
            				} catch (IllegalStateException e) {
            					e.printStackTrace();
            				} catch (IOException e) {
            					e.printStackTrace();
            				}
            				// Playback starts once asynchronous preparation completes, and the
            				// file plays once without looping.
            				bgsoundPlayer.setOnPreparedListener(new OnPreparedListener() {
            			        public void onPrepared(MediaPlayer player) {
            			        	player.setLooping(false);
            			            player.start();
            			        }
            			    });
            				
            				// On completion only the icon and the flag are reset. The finished
            				// player stays in bgsoundPlayer until the next play tap releases it.
            				bgsoundPlayer.setOnCompletionListener(new OnCompletionListener() {
            					  @Override
            					  public void onCompletion(MediaPlayer mp) {
            						  record_btn_play.setImageResource(R.drawable.record_this_play_new);
                						record_play_is = false;
            					  }
            				});
            				
    				}
    				MobclickAgent.onEvent(getApplicationContext(),"record_play", "录音试听");
    			}
    		});
        	
        	record_btn_reset = (ImageView) findViewById(R.id.record_btn_reset);
        	record_btn_reset.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Redo asks for confirmation. The button in the negative slot confirms and
    				// brings the screen back to its pre-recording layout.
    				TipsDialog.Builder customBuilder = new TipsDialog.Builder(AudioRecording.this);
    				customBuilder.setTitle("呼呼儿童故事").setMessage("确定重录吗？")
    						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int which) {
    								dialog.dismiss();
    								
    								if(record_play_is){
    			    					if(bgsoundPlayer!=null){
    			    						bgsoundPlayer.reset();
    			    						bgsoundPlayer.release();
    			    						bgsoundPlayer = null;
    			    					}
    			    					record_btn_play.setImageResource(R.drawable.record_this_play_new);
    			    					record_play_is = false;
    			    				}
    								
    		    					// Clearing the end flag and the counter means the next mic tap
    		    					// goes through record() again, and its label restarts at
    		    					// 00:01.
    		    					record_is_end = false;
    								time_loop=0;
    								record_time_bg.setVisibility(View.VISIBLE);
    			    	        	record_time.setVisibility(View.VISIBLE);
    			    	        	recordBtn.setBackgroundResource(R.drawable.record_mic);
    			    	    		record_time.setText("最长可录制「60分钟」哦");
    			    	    		record_time_now.setVisibility(View.GONE);
    			    	    		record_time_now2.setVisibility(View.GONE);
    			    	    		record_btn_reset.setVisibility(View.GONE);
    			    	    		record_btn_reset_txt.setVisibility(View.GONE);
    			    	    		record_btn_play.setVisibility(View.GONE);
    			    	    		record_btn_play_txt.setVisibility(View.GONE);
    			    	    		recordSubmit.setVisibility(View.GONE);
    			    	    		
    			    	    		record_bgsound.setVisibility(View.GONE);
    			    	    		peiyueImg.setBackgroundResource(R.drawable.record_bg_sound);
    			    	    		
    			    	    		// Setting startRecording to true makes record() take its start
    			    	    		// branch on the next tap.
    			    	    		startRecording = true;
    		    					record_play_is = false;
    		    					record_is_end = false;
    							}
    						})
    						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,
    									int which) {
    								dialog.dismiss();
    							}
    						});
    				customBuilder.create().show();
    				MobclickAgent.onEvent(getApplicationContext(),"record_restart", "录音重录");
    			}
    		});
        	
        	// These views are looked up after the listeners above are created. The listeners read
        	// the fields only when tapped, and by then the fields are set.
        	record_btn_play_txt = (TextView) findViewById(R.id.record_btn_play_txt);
        	record_btn_reset_txt = (TextView) findViewById(R.id.record_btn_reset_txt);
        	
        	// Initial layout: only the time prompt is visible, and the reset and preview controls
        	// with their labels stay hidden until a take stops.
        	record_time_bg = (LinearLayout) findViewById(R.id.record_time_bg);
        	record_time_bg.setVisibility(View.VISIBLE);
        	record_time.setVisibility(View.VISIBLE);
    		record_time.setText("最长可录制「60分钟」哦");
    		record_time_now.setVisibility(View.GONE);
    		record_btn_reset.setVisibility(View.GONE);
    		record_btn_reset_txt.setVisibility(View.GONE);
    		record_btn_play.setVisibility(View.GONE);
    		record_btn_play_txt.setVisibility(View.GONE);
        	
        	
        	
        	btn1 = (Button) findViewById(R.id.record_button1);
        	btn2 = (Button) findViewById(R.id.record_button2);
        	btn3 = (Button) findViewById(R.id.record_button3);
        	btn4 = (Button) findViewById(R.id.record_button4);
        	btn5 = (Button) findViewById(R.id.record_button5);
        	btn6 = (Button) findViewById(R.id.record_button6);
        	

        	// The six music buttons share this activity's onClick, which tells them apart by view
        	// id.
        	btn1.setOnClickListener(this);
        	btn2.setOnClickListener(this);
        	btn3.setOnClickListener(this);
        	btn4.setOnClickListener(this);
        	btn5.setOnClickListener(this);
        	btn6.setOnClickListener(this);
        	
        	
        	
        }
	}
	
	// 直接播放assets中的配乐mp3
		private void playBgsound(){
			// Sets the music stream to one fifth of its maximum, truncated: a maximum of 15 gives
			// 3. This happens on every selection, including the no-music choice.
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int setvol = (int)(max*0.2);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setvol, 0);
			
			// A non-empty name loads assets/<name>.mp3 into a fresh player; an empty name stops
			// the current player and drops it.
			if(!bgsound.equals("")){
				if(bgsoundPlayer!=null){
					bgsoundPlayer.reset();
					bgsoundPlayer.release();
					bgsoundPlayer = null;
				}
				
				bgsoundPlayer = new MediaPlayer();
				try {
					Log.d("log song==", "file:///android_asset/"+bgsound+".mp3");
					Log.d("sondddd", "file:///android_asset/"+bgsound+".mp3");
					// The asset is opened through its file descriptor with a start offset and
					// length, because it sits inside the APK rather than as a standalone file.
					AssetFileDescriptor afd = getAssets().openFd(bgsound+".mp3");
					bgsoundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				bgsoundPlayer.prepareAsync();
				// Once prepared, the track loops until a stop path or another selection releases
				// it.
				bgsoundPlayer.setOnPreparedListener(new OnPreparedListener() {
			        public void onPrepared(MediaPlayer player) {
			        	player.setLooping(true);
			            player.start();
			        }
			    });
			}else{
				if(bgsoundPlayer!=null){
					bgsoundPlayer.stop();
					bgsoundPlayer = null;
				}
			}
		}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Cancelling the timer stops ticks from posting label updates after the activity is gone.
	    if (timer_play != null) {
		timer_play.cancel();
		timer_play= null;
		}
	    
	    cancelClient("ClientRecord");
	    // Ends a take that is still running so the microphone is released.
	    if (!startRecording) {
	    	try {
	    		recorder.stopRecording();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    	startRecording = true;
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An sso id below 1 is treated as not signed in, and Login opens on every resume; this
		// activity itself is not finished.
		if (UserBean.myInfoBean.getSso_id() < 1) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Login.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Toggles a take. When idle, it schedules the counter and starts the recorder; otherwise it
	 * stops the take, shows the preview button and freezes the label with the recorded time.
	 */
	private void record(){
		if(startRecording==true){
			// recordStop sets the timer to null, so a take after a redo needs a new Timer here.
			if (timer_play == null) {
				timer_play = new Timer();
				}
			
			// The first tick comes after 500 ms and then every 1000 ms, so the label reads 00:01
			// half a second into the take.
			timer_play.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// This runs on the Timer thread. Label changes are posted with runOnUiThread
					// because views may only be touched on the main thread.
					time_loop++;
					runOnUiThread(new Runnable() {
						public void run() {
							// Integer division already floors the minutes, so ceil has nothing to
							// round. For example, 125 seconds gives time_m 2 and time_s 125 − 120
							// = 5, shown as 02:05.
							int time_m = (int)Math.ceil(time_loop/60);
							int time_s = time_loop - time_m*60;
							record_time_bg.setVisibility(View.VISIBLE);
							record_time_now.setVisibility(View.VISIBLE);
							record_time_now2.setVisibility(View.GONE);
							// Both fields are zero-padded to two digits, and minutes are not
							// wrapped into hours.
							record_time.setText("正在录音    "+(time_m<10 ? "0"+time_m : time_m)+":"+(time_s<10 ? "0"+time_s : time_s));
							// At 3600 seconds time_m reaches 60, and the take ends with the same
							// steps as a manual stop.
							if(time_m>=60){
								if(bgsoundPlayer!=null){
									bgsoundPlayer.reset();
									bgsoundPlayer.release();
									bgsoundPlayer = null;
								}
								
								record_is_end = true;
								zanting = true;
								recordBtn.setBackgroundResource(R.drawable.record_mic);
								recordStop();
			        			record_btn_play.setVisibility(View.VISIBLE);
			    	    		record_btn_play_txt.setVisibility(View.VISIBLE);
			    	    		
			    	    		record_time_bg.setVisibility(View.VISIBLE);
			        			record_time_now.setVisibility(View.GONE);
			        			record_time_now2.setVisibility(View.VISIBLE);
			        			// Cuts the label the same way as the manual stop branch below,
			        			// which traces the indexes.
			        			record_time.setText("已录"+record_time.getText().subSequence(5,record_time.getText().toString().length()));
			        			duration = (String) record_time.getText().subSequence(5,record_time.getText().toString().length());
			        			MobclickAgent.onEvent(getApplicationContext(),"record_stop", "录音停止");
							}
						}
					});
					
				}
			}, 500, 1000);
			
			// The icon switches to stop before the recorder starts; recordStart clears
			// startRecording only if the recorder starts.
			recordBtn.setBackgroundResource(R.drawable.record_this_stop);
			recordStart();
			MobclickAgent.onEvent(getApplicationContext(),"record_start", "录音开始");
		}else{
			// In the stop branch, the music is released first, and then both end flags are set so
			// that the mic button's next tap saves.
			if(bgsoundPlayer!=null){
				bgsoundPlayer.reset();
				bgsoundPlayer.release();
				bgsoundPlayer = null;
			}
			
			record_is_end = true;
			recordBtn.setBackgroundResource(R.drawable.record_mic);
			zanting = true;
			recordStop();
			record_btn_play.setVisibility(View.VISIBLE);
    		record_btn_play_txt.setVisibility(View.VISIBLE);
    		
    		record_time_bg.setVisibility(View.VISIBLE);
			record_time_now.setVisibility(View.GONE);
			record_time_now2.setVisibility(View.VISIBLE);
			// The running label has four characters and four spaces before the time, so dropping
			// the first five leaves three spaces and the time. With two characters prefixed, index
			// 5 is the first digit: a label of 已录 plus "   02:05" gives the duration "02:05".
			record_time.setText("已录"+record_time.getText().subSequence(5,record_time.getText().toString().length()));
			duration = (String) record_time.getText().subSequence(5,record_time.getText().toString().length());
			MobclickAgent.onEvent(getApplicationContext(),"record_stop", "录音停止");
		}
	}

	@SuppressLint("SdCardPath")
	private void recordStart() {
		// On an IOException startRecording stays true and a dialog reports the failure.
		try {
			recorder.startRecording();
			startRecording = false;     
		} catch (IOException e) {
			Log.d("recordStart","Start error");
			NotificationUtils.showInfoDialog(this,"录音启动失败");
		}  
	}
	
	@SuppressLint("SdCardPath")
	private void recordStop() {
		// The timer is cancelled and set to null so that the label stops counting and record()
		// builds a new Timer next time.
		if (timer_play != null) {
			timer_play.cancel();
			timer_play= null;
		}
		
		
		try {
			//mp3方式停止录音
			startRecording = true;
			recorder.stopRecording();
			recordSubmit.setVisibility(View.VISIBLE);
    		record_btn_reset.setVisibility(View.VISIBLE);
    		record_btn_reset_txt.setVisibility(View.VISIBLE);
			
    		
		} catch (IOException e) {
			NotificationUtils.showInfoDialog(this,"录音结束失败");
		}
	}
	
	@SuppressLint("SdCardPath")
	private void recordStop2() {
		// Performs the same stop as recordStop but leaves the save and redo controls hidden, for
		// paths that leave the screen or rebuild it.
		if (timer_play != null) {
			timer_play.cancel();
			timer_play= null;
		}
		try {
			//mp3方式停止录音
			startRecording = true;
			recorder.stopRecording();
    		
		} catch (IOException e) {
			NotificationUtils.showInfoDialog(this,"录音结束失败");
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen ends any take that is still running, then resets the counter,
		// the music and the controls to the pre-recording layout.
		if (!startRecording) {
			recordStop2();
		}
		time_loop = 0;
		if(bgsoundPlayer!=null){
			bgsoundPlayer.stop();
			bgsoundPlayer = null;
		}
		record_time_bg.setVisibility(View.VISIBLE);
		record_time.setVisibility(View.VISIBLE);
		recordBtn.setBackgroundResource(R.drawable.record_mic);
		record_time.setText("最长可录制「60分钟」哦");
		record_time_now.setVisibility(View.GONE);
		record_time_now2.setVisibility(View.GONE);
		record_btn_reset.setVisibility(View.GONE);
		record_btn_reset_txt.setVisibility(View.GONE);
		record_btn_play.setVisibility(View.GONE);
		record_btn_play_txt.setVisibility(View.GONE);
		recordSubmit.setVisibility(View.GONE);
		
		record_bgsound.setVisibility(View.GONE);
		peiyueImg.setBackgroundResource(R.drawable.record_bg_sound);
		
		startRecording = true;
		record_play_is = false;
		record_is_end = false;
	}
	
	@Override
	public void onClick(View v) {
		// Each case shows the choice in the label, raises its button to alpha 178, stores the
		// asset name and logs an event. Only button1 sets bgsound2, so that the panel can mark the
		// no-music button later.
		switch (v.getId()) {
			case R.id.record_button1:
				peiyueTv.setText("当前配乐：无");
				btn1.getBackground().setAlpha(178);
				// An empty bgsound makes playBgsound stop the current music instead of loading an
				// asset.
				bgsound = "";
				bgsound2 = "wu";
				MobclickAgent.onEvent(getApplicationContext(),"record_bgsound0", "无配乐");
				break;
			case R.id.record_button2:
				peiyueTv.setText("当前配乐：自然");
				btn2.getBackground().setAlpha(178);
				bgsound = "ziran";
				bgsound2= "";
				MobclickAgent.onEvent(getApplicationContext(),"record_bgsound1", "配乐1自然");
				break;
			case R.id.record_button3:
				peiyueTv.setText("当前配乐：梦幻");
				btn3.getBackground().setAlpha(178);
				bgsound = "menghuan";
				bgsound2= "";
				MobclickAgent.onEvent(getApplicationContext(),"record_bgsound2", "配乐2梦幻");
				break;
			case R.id.record_button4:
				peiyueTv.setText("当前配乐：忧伤");
				btn4.getBackground().setAlpha(178);
				bgsound = "youshang";
				bgsound2= "";
				MobclickAgent.onEvent(getApplicationContext(),"record_bgsound3", "配乐3忧伤");
				break;
			case R.id.record_button5:
				peiyueTv.setText("当前配乐：喜悦");
				btn5.getBackground().setAlpha(178);
				bgsound = "xiyue";
				bgsound2= "";
				MobclickAgent.onEvent(getApplicationContext(),"record_bgsound4", "配乐4喜悦");
				break;
			case R.id.record_button6:
				peiyueTv.setText("当前配乐：温馨");
				btn6.getBackground().setAlpha(178);
				bgsound = "wenxin";
				bgsound2= "";
				MobclickAgent.onEvent(getApplicationContext(),"record_bgsound5", "配乐5温馨");
				break;
		}
		// Any pick closes the panel and applies the choice at once through playBgsound.
		record_bgsound.setVisibility(View.GONE);
		peiyueImg.setBackgroundResource(R.drawable.record_bg_sound);
		playBgsound();
	}
	
	public void setBtnBgColor(){
	       	// Alpha 102 of 255 is the dimmed level; the panel code and onClick raise the chosen
	       	// button to 178 after this call.
	       	btn1.getBackground().setAlpha(102); 
	       	btn2.getBackground().setAlpha(102); 
	       	btn3.getBackground().setAlpha(102); 
	       	btn4.getBackground().setAlpha(102); 
	       	btn5.getBackground().setAlpha(102); 
	       	btn6.getBackground().setAlpha(102); 
	}

}
