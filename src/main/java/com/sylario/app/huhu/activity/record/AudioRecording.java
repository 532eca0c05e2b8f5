/*
 * Drives a one-screen voice recorder. A single mic button starts MP3 capture, and a
 * once-per-second timer shows the elapsed minutes and seconds. The timer stops the take by itself
 * at sixty minutes, and a second press on the mic button stops it too. After a stop the user can
 * audition the take, re-record, or continue to SaveRecord with the elapsed time passed as
 * "duration". A background track chosen from six buttons loops from the app assets on one shared
 * MediaPlayer, which the audition also reuses, so each path that leaves or switches mode first
 * stops or releases that player. The flags startRecording, record_play_is, record_is_end and
 * zanting together hold the screen's mode and decide what each button does.
 */
package com.sylario.app.huhu.activity.record;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogCancelAndSure;
import com.sylario.app.base.dialog.NotificationUtils;
import com.sylario.app.base.tools.StorageUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.util.PermissionUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.PlayerService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecording extends BaseActivity implements OnClickListener{
	/**
	 * Capture engine; recordStart starts it and recordStop or recordStop2 stops it.
	 */
	MP3Recorder recorder;
	private LinearLayout peiyue;
	/**
	 * Asset base name of the chosen background track, without the .mp3 suffix; an empty value
	 * makes playBgsound stop the player instead of loading a track.
	 */
	private String bgsound = "";
	/**
	 * Set to "wu" only when the none button was pressed. bgsound is empty both before any choice
	 * and after choosing none, so the menu needs this marker to tell those cases apart and
	 * highlight the first button.
	 */
	private String bgsound2 = "";

	private LinearLayout record_bgsound;
	/**
	 * True while idle and ready to start: record() starts a take when this is true and stops it
	 * when it is false. recordStart clears it only after the recorder started, and both stop
	 * methods set it back.
	 */
	private boolean startRecording = true;
	private ImageView recordBtn;
	private Button btn1, btn2, btn3, btn4, btn5, btn6;
	private TextView hdText, recordSubmit;
	private ImageView record_time_now,record_time_now2, record_btn_reset, record_btn_play;
	private TextView record_btn_reset_txt, record_btn_play_txt;
	private LinearLayout record_time_bg;
	private TextView record_time;
	private ImageView peiyueImg;
	private TextView peiyueTv;
	/**
	 * record_is_end becomes true once a take is stopped, and from then on the mic button takes the
	 * save path instead of starting a new take; the reset dialog and onRestart clear it.
	 */
	private boolean record_play_is = false,// 是否播放录音试听
			record_is_end = false;
	/**
	 * Drives the elapsed-time display. A cancelled Timer cannot take new tasks, so the stop
	 * methods null it and record() builds a fresh one.
	 */
	Timer timer_play = new Timer();
	/**
	 * Seconds counted by timer ticks since the current take began; only the reset dialog and
	 * onRestart set it back to zero.
	 */
	private int time_loop = 0;
	private DialogCancelAndSure dialogCs;
	private String[] strbgm = new String[] { "无", "自然", "梦幻", "忧伤", "喜悦", "温馨" };
	/**
	 * Elapsed-time text of the last stopped take, cut from the timer label and sent to SaveRecord.
	 */
	private String duration="";
	/**
	 * Set together with record_is_end whenever a take stops; the mic button goes to SaveRecord
	 * only when both are true.
	 */
	private boolean zanting = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 手机单击退出键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			dialogCs.showTsDialog("录音未完成就离开吗？");
			// The dialog is one shared instance, so each caller replaces the confirm listener
			// right after showing it, and the listener set last is the one that runs.
			dialogCs.sure_tv.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					dialogCs.dialog.dismiss();
					if (bgsoundPlayer != null) {
						bgsoundPlayer.reset();
						bgsoundPlayer.release();
						bgsoundPlayer = null;
					}
					if (!startRecording) {
						recordStop2();
					}
					finish();
				}
			});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_recording);
		// Pauses the app's shared playback service player if it is playing, so its audio is
		// stopped before recording starts here.
		if(PlayerService.mMediaPlayer!=null&&PlayerService.mMediaPlayer.isPlaying()){
			PlayerService.mMediaPlayer.pause();
		}
		// Requests external storage access for the recording file, plus the microphone permission.
		PermissionUtils.addPermissions(this, new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO });
		dialogCs = new DialogCancelAndSure(AudioRecording.this);
		peiyue = (LinearLayout) findViewById(R.id.peiyue);
		peiyueImg = (ImageView) findViewById(R.id.peiyueImg);
		peiyueImg.setBackgroundResource(R.mipmap.record_bg_sound);
		peiyueTv = (TextView) findViewById(R.id.peiyueTv);
		record_bgsound = (LinearLayout) findViewById(R.id.record_bgsound);
		record_bgsound.setVisibility(View.GONE);
		hdText = (TextView) findViewById(R.id.header_title_text);
		hdText.setText("录音");
		record_time = (TextView) findViewById(R.id.record_time);
		record_time_now = (ImageView) findViewById(R.id.record_time_now);
		record_time_now2 = (ImageView) findViewById(R.id.record_time_now2);
		record_time_now2.setVisibility(View.GONE);
		recordSubmit = (TextView)findViewById(R.id.recordSubmit);
		recordSubmit.setVisibility(View.GONE);
		recorder = new MP3Recorder();
		Button hdlbtn0 = (Button) findViewById(R.id.header_title_leftBtutton1);
		hdlbtn0.setVisibility(View.VISIBLE);
		hdlbtn0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirms before leaving; on confirm this path frees the player and clears the
				// audition icon and flag, then finishes.
				dialogCs.showTsDialog("录音未完成就离开吗？");
				dialogCs.sure_tv.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						dialogCs.dialog.dismiss();
						if (bgsoundPlayer != null) {
							bgsoundPlayer.reset();
							bgsoundPlayer.release();
							bgsoundPlayer = null;
						}
						if (record_play_is) {
							if (bgsoundPlayer != null) {
								bgsoundPlayer.reset();
								bgsoundPlayer.release();
								bgsoundPlayer = null;
							}
							record_btn_play
									.setImageResource(R.mipmap.record_this_play_new);
							record_play_is = false;
						}
						finish();
					}
				});

				
			}

		});
		final TextView header_title_rightTv = (TextView) findViewById(R.id.header_title_rightTv);
		header_title_rightTv.setVisibility(View.VISIBLE);
		header_title_rightTv.setText("我的录音");
		header_title_rightTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs the action, then opens the user's recording list directly only in the idle
				// state: not recording, not auditioning and no stopped take. In every other state
				// it asks for confirmation first.
				GlobalBeans.postUserTodo(AudioRecording.this,
						"record-myrecorder");
				if (startRecording == true && record_play_is == false
						&& record_is_end == false) {
					Intent intt = new Intent(AudioRecording.this,
							MyAudioList.class);
					// The list receives the logged-in user's id under the key mid.
					intt.putExtra("mid", userBean.myInfoBean.getSso_id());
					startActivity(intt);
					finish();
				} else {
					dialogCs.showTsDialog("节目没有保存就离开吗？");
					dialogCs.sure_tv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogCs.dialog.dismiss();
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
								record_btn_play
										.setImageResource(R.mipmap.record_this_play_new);
								record_play_is = false;
							}

							// After confirmation the recorder is stopped whatever the current
							// state, then the list opens.
							recordStop2();
							Intent intt = new Intent(AudioRecording.this,
									MyAudioList.class);
							intt.putExtra("mid",
									userBean.myInfoBean.getSso_id());
							startActivity(intt);
							finish();
						}
					});
				}

			}
		});

		// Without external storage none of the controls below get listeners, and only a notice is
		// shown.
		if (!StorageUtils.checkExternalStorageAvailable()) {
			NotificationUtils.showInfoDialog(this, "没有检测到扩展存储");
		} else {
			recordBtn = (ImageView) findViewById(R.id.record_btn);
			recordBtn.setBackgroundResource(R.mipmap.record_mic);
			recordBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// After a stopped take the mic button acts as save: it frees the player,
					// clears the audition state and hands the duration to SaveRecord. Before a
					// take ends, each press starts or stops recording through record().
					if (record_is_end == true) {
						if (zanting == true) {
							if (record_play_is == true) {
								if (bgsoundPlayer != null) {
									bgsoundPlayer.reset();
									bgsoundPlayer.release();
									bgsoundPlayer = null;
								}
								record_btn_play
										.setImageResource(R.mipmap.record_this_play_new);
								record_play_is = false;
							}
							if (bgsoundPlayer != null) {
								bgsoundPlayer.stop();
								bgsoundPlayer = null;
							}

							Intent intt = new Intent(AudioRecording.this,
									SaveRecord.class);
							intt.putExtra("duration", duration);
							startActivity(intt);
							finish();
							MobclickAgent.onEvent(getApplicationContext(),
									"record_save", "录音保存");
						}
					}else {
						recordBtn.setBackgroundResource(R.mipmap.record_mic);
						record();
					}

					

				}
			});


			peiyue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// flagpeiyue toggles the menu. Opening it first dims all six buttons to alpha
					// 102, then raises the current choice to 178, so only the current choice, if
					// any, stands out. Closing it just hides the panel.
					if (flagpeiyue) {
						record_bgsound.setVisibility(View.VISIBLE);
						peiyueImg
								.setBackgroundResource(R.mipmap.record_bg_sound_sel);
						setBtnBgColor();
						if (bgsound2.equals("wu")) {
							btn1.getBackground().setAlpha(178);
						}
						if (bgsound.equals("ziran")) {
							btn2.getBackground().setAlpha(178);
						}
						if (bgsound.equals("menghuan")) {
							btn3.getBackground().setAlpha(178);
						}
						if (bgsound.equals("youshang")) {
							btn4.getBackground().setAlpha(178);
						}
						if (bgsound.equals("xiyue")) {
							btn5.getBackground().setAlpha(178);
						}
						if (bgsound.equals("wenxin")) {
							btn6.getBackground().setAlpha(178);
						}
						flagpeiyue = false;
					} else {
						record_bgsound.setVisibility(View.GONE);
						peiyueImg.setBackgroundResource(R.mipmap.record_bg_sound);
						flagpeiyue = true;
					}
				}
			});
			// Submit is shown only by recordStop, so it appears only after a stop. It frees the
			// player, clears the audition state, calls recordStop and opens SaveRecord with the
			// duration.
			recordSubmit.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					GlobalBeans.postUserTodo(AudioRecording.this,
							"record-stop");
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
						record_btn_play
								.setImageResource(R.mipmap.record_this_play_new);
						record_play_is = false;
					}
					recordStop();
					Intent intt = new Intent(AudioRecording.this,
							SaveRecord.class);
					intt.putExtra("duration", duration);
					startActivity(intt);
					finish();

					MobclickAgent.onEvent(getApplicationContext(),
							"record_save", "录音保存");
				}
				
			});
		
			record_btn_play = (ImageView) findViewById(R.id.record_btn_play);
			record_btn_play.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalBeans.postUserTodo(AudioRecording.this,
							"record-try");
					if (record_play_is == true) {
						if (bgsoundPlayer != null) {
							bgsoundPlayer.reset();
							bgsoundPlayer.release();
							bgsoundPlayer = null;
						}
						record_btn_play
								.setImageResource(R.mipmap.record_this_play_new);
						record_play_is = false;

					} else {
						// The audition builds a new player on the same field the background track
						// uses, so starting it ends any background track.
						record_play_is = true;
						record_btn_play
								.setImageResource(R.mipmap.record_this_play_new_sel);
						String location = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath();
						// Creates the HuHu folder under external storage if it is missing, then
						// plays HuHu/recording.mp3 from it.
						File destDir = new File(location + "/HuHu");
						if (!destDir.exists()) {
							destDir.mkdirs();
						}
						if (bgsoundPlayer != null) {
							bgsoundPlayer.reset();
							bgsoundPlayer.release();
							bgsoundPlayer = null;
						}
						bgsoundPlayer = new MediaPlayer();
						bgsoundPlayer.reset();
						try {
							// prepareAsync returns at once; playback begins in the prepared
							// listener set just below, which is already registered by the time the
							// callback arrives on this thread's looper.
							bgsoundPlayer.setDataSource(location
									+ "/HuHu/recording.mp3");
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
						bgsoundPlayer
								.setOnPreparedListener(new OnPreparedListener() {
									public void onPrepared(MediaPlayer mp) {
										mp.setLooping(false);
										mp.start();
									}
								});
						bgsoundPlayer
								.setOnCompletionListener(new OnCompletionListener() {
									// When the take finishes playing, the icon and flag return to
									// not playing; the player object is kept until the next toggle
									// or exit.
									public void onCompletion(MediaPlayer mp) {

										record_btn_play
												.setImageResource(R.mipmap.record_this_play_new);
										record_play_is = false;
									}
								});
					}
					MobclickAgent.onEvent(getApplicationContext(),
							"record_play", "录音试听");
				}
			});
			record_btn_reset = (ImageView) findViewById(R.id.record_btn_reset);
			record_btn_reset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalBeans.postUserTodo(AudioRecording.this,
							"record-rerecord");
					// Re-record asks first. On confirm it stops any audition, puts every control
					// and flag back to the idle state that onCreate sets up, and zeroes time_loop
					// for the next take.
					dialogCs.showTsDialog("确定重录吗？");
					dialogCs.sure_tv.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							dialogCs.dialog.dismiss();
							if (record_play_is == true) {
								if (bgsoundPlayer != null) {
									bgsoundPlayer.reset();
									bgsoundPlayer.release();
									bgsoundPlayer = null;
								}
								record_btn_play
										.setImageResource(R.mipmap.record_this_play_new);
								record_play_is = false;
							}
							record_is_end = false;
							time_loop = 0;
							record_time_bg.setVisibility(View.VISIBLE);
							record_time.setVisibility(View.VISIBLE);
							recordBtn
									.setBackgroundResource(R.mipmap.record_mic);
							record_time.setText("最长可录制「60分钟」哦");
							record_time_now.setVisibility(View.GONE);
							record_time_now2.setVisibility(View.GONE);
							record_btn_reset.setVisibility(View.GONE);
							record_btn_reset_txt.setVisibility(View.GONE);
							record_btn_play.setVisibility(View.GONE);
							record_btn_play_txt.setVisibility(View.GONE);
							recordSubmit.setVisibility(View.GONE);
							record_bgsound.setVisibility(View.GONE);
							peiyueImg
									.setBackgroundResource(R.mipmap.record_bg_sound);
							startRecording = true;
							record_play_is = false;
							record_is_end = false;
						
						}
						
						
					});
				
					// This event is logged as soon as the dialog opens, before the user confirms.
					MobclickAgent.onEvent(getApplicationContext(),
							"record_restart", "录音重录");
				}

			});
			record_btn_play_txt = (TextView) findViewById(R.id.record_btn_play_txt);
			record_btn_reset_txt = (TextView) findViewById(R.id.record_btn_reset_txt);
			record_time_bg = (LinearLayout) findViewById(R.id.record_time_bg);
			record_time_bg.setVisibility(View.VISIBLE);
			record_time.setVisibility(View.VISIBLE);
			record_time.setText("最长可录制「60分钟」哦");
			// Initial idle layout: only the mic, the time prompt and the background-track toggle
			// show. Playback, reset and submit appear after a stop.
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
			// The six track buttons share this activity's onClick, which tells them apart by view
			// id.
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			btn3.setOnClickListener(this);
			btn4.setOnClickListener(this);
			btn5.setOnClickListener(this);
			btn6.setOnClickListener(this);

			// 判断是否登录
			if (userBean.myInfoBean.getSso_id() < 1) {
				// An id below 1 means no logged-in user, so login opens over this screen;
				// onRestart closes this screen if the user returns still without an id.
				Intent intent = new Intent();
				intent.setClass(AudioRecording.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Shared by the background track and the audition. Paths that replace or drop it stop or
	 * release the old player and set the field to null, so other code checks for null first.
	 */
	private MediaPlayer bgsoundPlayer = new MediaPlayer();

	/**
	 * True while the background-track menu is closed; the menu toggle flips it.
	 */
	private boolean flagpeiyue = true;

	/**
	 * Sets the music stream to a fifth of its maximum, then loops the chosen asset track; with no
	 * track chosen it stops the player instead.
	 */
	private void playBgsound() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int stream = AudioManager.STREAM_MUSIC;
		int max_v = mAudioManager.getStreamMaxVolume(stream);

		// The cast truncates toward zero: a maximum of 15 gives 3, and any maximum below 5 gives
		// 0.
		int setvol = (int) (max_v * 0.2);

		mAudioManager.setStreamVolume(stream, setvol, 0);
		L.i(bgsound + ".mp3");

		// Any earlier player is released before a new one is made, so switching tracks does not
		// leave two players running.
		if (!bgsound.equals("")) {
			if (bgsoundPlayer != null) {
				bgsoundPlayer.reset();
				bgsoundPlayer.release();
				bgsoundPlayer = null;
			}

			bgsoundPlayer = new MediaPlayer();

			try {
				L.i("file:///android_asset/" + bgsound + ".mp3");
				// The offset and length are passed because the descriptor points into the package
				// file, not at a separate file for the track.
				AssetFileDescriptor afd = getAssets()
						.openFd(bgsound + ".mp3");
				bgsoundPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());

				bgsoundPlayer.prepareAsync();
				bgsoundPlayer
						.setOnPreparedListener(new OnPreparedListener() {
							public void onPrepared(MediaPlayer mp) {
								L.i("-----------onPrepared-"
										+ mp.getDuration());
								// Background tracks loop until they are replaced, stopped or
								// released; the audition, by contrast, plays once.
								mp.setLooping(true);
								mp.start();
							}
						});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (bgsoundPlayer != null) {
				bgsoundPlayer.stop();
				bgsoundPlayer = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the elapsed-time timer so no tick touches the views after destroy, and cancels
		// requests tagged ClientRecord.
		super.onDestroy();
		if (timer_play != null) {
			timer_play.cancel();
			timer_play = null;
		}
		ApiManager.cancelClient("ClientRecord");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each call toggles the take. From idle it schedules the tick task and starts the recorder;
	 * otherwise it stops the take and switches the screen to the review layout.
	 */
	private void record() {

		if (startRecording == true) {
			// 开始录音
			if (timer_play == null) {
				timer_play = new Timer();
			}

			// The first tick comes after 500 ms, then one every second. Each tick increments
			// time_loop on the timer thread and updates the views on the UI thread.
			timer_play.schedule(new TimerTask() {
				public void run() {
					time_loop++;
					runOnUiThread(new Runnable() {
						public void run() {
							// time_loop / 60 is integer division, so nv is whole minutes and fv
							// the leftover seconds: 125 ticks give nv 2 and fv 5, shown as 02:05.
							int nv = (int) Math.ceil(time_loop / 60);
							int fv = time_loop - 60 * nv;
							record_time_bg.setVisibility(View.VISIBLE);
							record_time_now.setVisibility(View.VISIBLE);
							record_time_now2.setVisibility(View.GONE);
							record_time.setText("正在录音    "
									+ (nv < 10 ? "0" + nv : nv) + ":"
									+ (fv < 10 ? "0" + fv : fv));
							// Once nv reaches 60 (3600 ticks), the take stops itself with the same
							// steps as the manual stop in the else branch below.
							if (nv >= 60) {

								if (bgsoundPlayer != null) {
									bgsoundPlayer.reset();
									bgsoundPlayer.release();
									bgsoundPlayer = null;
								}

								record_is_end = true;
								zanting = true;
								recordBtn
										.setBackgroundResource(R.mipmap.record_mic);
								recordStop();
								record_btn_play
										.setVisibility(View.VISIBLE);
								record_btn_play_txt.setVisibility(
										View.VISIBLE);
								record_time_bg.setVisibility(View.VISIBLE);
								record_time_now.setVisibility(View.GONE);
								record_time_now2.setVisibility(View.VISIBLE);
								// The running label is a four-character prefix and four spaces
								// before mm:ss. Cutting from index 5 keeps three spaces and the
								// time, for example "   02:05", and that slice becomes both the
								// new label's tail and the duration.
								record_time.setText("已录"+record_time
									.getText()
									.subSequence(5,
											record_time.getText().toString()
													.length()));
								duration=(String) record_time
								.getText()
								.subSequence(5,
										record_time.getText().toString()
												.length());
								MobclickAgent.onEvent(getApplicationContext(),
										"record_stop", "录音停止");
							}
						}
					});
				}
			}, 500, 1000);
			// recordStart runs after the timer is scheduled; if the recorder fails to start, it
			// shows a notice and startRecording stays true.
			recordBtn.setBackgroundResource(R.mipmap.record_this_stop);
			recordStart();
			MobclickAgent.onEvent(getApplicationContext(), "record_start",
					"录音开始");

		} else {
			// 停止录音
			if (bgsoundPlayer != null) {
				bgsoundPlayer.reset();
				bgsoundPlayer.release();
				bgsoundPlayer = null;
			}
			record_is_end = true;
			zanting = true;
			recordBtn.setBackgroundResource(R.mipmap.record_mic);
			recordStop();
			record_btn_play.setVisibility(View.VISIBLE);
			record_btn_play_txt.setVisibility(View.VISIBLE);
			record_time_bg.setVisibility(View.VISIBLE);
			record_time_now.setVisibility(View.GONE);
			record_time_now2.setVisibility(View.VISIBLE);
			// If this stop comes before the first tick at 500 ms, the label still holds the idle
			// prompt, so the slice is taken from that text instead.
			record_time.setText("已录"+record_time
				.getText()
				.subSequence(5,
						record_time.getText().toString()
								.length()));
			duration=(String) record_time.getText()
			.subSequence(5,
					record_time.getText().toString()
							.length());
			MobclickAgent.onEvent(getApplicationContext(),
					"record_stop", "录音停止");
		}
	}

	/**
	 * Logs the action and starts capture; startRecording is cleared only after the recorder's
	 * startRecording() returns without an IOException.
	 */
	private void recordStart() {
		try {
			GlobalBeans.postUserTodo(this,
					"record-record");
			recorder.startRecording();
			startRecording = false;
		} catch (IOException e) {
			Log.e("recordStart", e.toString());
			NotificationUtils.showInfoDialog(this, "录音启动失败");
		}
	}

	/**
	 * Full stop for a finished take. It cancels and drops the timer so record() can create a new
	 * one, stops the recorder, and shows submit and reset. startRecording is set back to true
	 * before stopRecording, so it changes even if stopping throws.
	 */
	private void recordStop() {
		GlobalBeans.postUserTodo(this,
				"record-pause");
		if (timer_play != null) {
			timer_play.cancel();
			timer_play = null;
		}
		try {

			startRecording = true;
			recorder.stopRecording();
			recordSubmit.setVisibility(View.VISIBLE);
			record_btn_reset.setVisibility(View.VISIBLE);
			record_btn_reset_txt.setVisibility(View.VISIBLE);
		} catch (IOException e) {
			NotificationUtils.showInfoDialog(this, "录音结束失败");
		}
	}

	/**
	 * Quiet stop for leaving or restarting the screen: the same timer and recorder steps as
	 * recordStop, without the log event or the review controls.
	 */
	private void recordStop2() {

		if (timer_play != null) {
			timer_play.cancel();
			timer_play = null;
		}
		try {

			startRecording = true;
			recorder.stopRecording();
		} catch (IOException e) {
			NotificationUtils.showInfoDialog(this, "录音结束失败");
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (userBean.myInfoBean.getSso_id() < 1) {
			finish();
		}
		if (bgsoundPlayer != null) {
			bgsoundPlayer.stop();
			bgsoundPlayer = null;
		}
		if (!startRecording) {
			recordStop2();
		}
		time_loop = 0;
		record_time_bg.setVisibility(View.VISIBLE);
		record_time.setVisibility(View.VISIBLE);
		recordBtn.setBackgroundResource(R.mipmap.record_mic);
		record_time.setText("最长可录制「60分钟」哦");
		record_time_now.setVisibility(View.GONE);
		record_time_now2.setVisibility(View.GONE);
		record_btn_reset.setVisibility(View.GONE);
		record_btn_reset_txt.setVisibility(View.GONE);
		record_btn_play.setVisibility(View.GONE);
		record_btn_play_txt.setVisibility(View.GONE);
		recordSubmit.setVisibility(View.GONE);
		record_bgsound.setVisibility(View.GONE);
		peiyueImg.setBackgroundResource(R.mipmap.record_bg_sound);
		startRecording = true;
		record_play_is = false;
		record_is_end = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_button1:
			peiyueTv.setText("当前配乐：无");
			btn1.getBackground().setAlpha(178);
			// None clears bgsound so that playBgsound stops the player, and sets the wu marker the
			// menu uses to highlight this button.
			bgsound = "";
			bgsound2 = "wu";
			MobclickAgent.onEvent(getApplicationContext(), "record_bgsound0",
					"无配乐");
			break;
		case R.id.record_button2:
			L.i("btn2");
			peiyueTv.setText("当前配乐：自然");
			btn2.getBackground().setAlpha(178);
			bgsound = "ziran";
			bgsound2 = "";
			MobclickAgent.onEvent(getApplicationContext(), "record_bgsound1",
					"配乐1自然");
			break;
		case R.id.record_button3:
			peiyueTv.setText("当前配乐：梦幻");
			btn3.getBackground().setAlpha(178);
			bgsound = "menghuan";
			bgsound2 = "";
			MobclickAgent.onEvent(getApplicationContext(), "record_bgsound2",
					"配乐2梦幻");
			break;
		case R.id.record_button4:
			peiyueTv.setText("当前配乐：忧伤");
			btn4.getBackground().setAlpha(178);
			bgsound = "youshang";
			bgsound2 = "";
			MobclickAgent.onEvent(getApplicationContext(), "record_bgsound3",
					"配乐3忧伤");
			break;
		case R.id.record_button5:
			peiyueTv.setText("当前配乐：喜悦");
			btn5.getBackground().setAlpha(178);
			bgsound = "xiyue";
			bgsound2 = "";
			MobclickAgent.onEvent(getApplicationContext(), "record_bgsound4",
					"配乐4喜悦");
			break;
		case R.id.record_button6:
			peiyueTv.setText("当前配乐：温馨");
			btn6.getBackground().setAlpha(178);
			bgsound = "wenxin";
			bgsound2 = "";
			MobclickAgent.onEvent(getApplicationContext(), "record_bgsound5",
					"配乐5温馨");
			break;
		}
		record_bgsound.setVisibility(View.GONE);
		peiyueImg.setBackgroundResource(R.mipmap.record_bg_sound);
		L.i("playBgsound()");
		playBgsound();
	}

	/**
	 * Alpha 102 is 40% of 255 and marks a button as unselected; the menu then raises the chosen
	 * button to 178, about 70%.
	 */
	public void setBtnBgColor() {
		// 将所有配乐按钮恢复为未选中的透明度
		btn1.getBackground().setAlpha(102);
		btn2.getBackground().setAlpha(102);
		btn3.getBackground().setAlpha(102);
		btn4.getBackground().setAlpha(102);
		btn5.getBackground().setAlpha(102);
		btn6.getBackground().setAlpha(102);
	}

}
