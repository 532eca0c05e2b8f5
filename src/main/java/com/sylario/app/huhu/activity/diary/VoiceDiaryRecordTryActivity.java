/*
 * Plays back the locally saved voice diary recording for preview, shows the cover image passed in
 * the intent, and keeps a seek bar and elapsed-time label in step with playback. initView reads
 * the stored duration into second, initPlayMusic prepares the player asynchronously and starts it
 * once prepared, and initSeekBar starts a background loop that posts a message each second to a
 * Handler that reads the player's position. ThreadTag, isPause and isDestroyed are shared between
 * the click handler, onDestroy and that loop. The play button toggles pause and resume, or tries
 * to create the player if none exists.
 */
package com.sylario.app.huhu.activity.diary;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryClassifyDialog;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.io.IOException;

/**
 * 试听Activity
 */
public class VoiceDiaryRecordTryActivity extends BaseActivity {

	public TextView header_title;
	public ImageView img_bg_music,img_play_music;
	public TextView text_progress,text_duration;

	public SeekBar seek_bar;

	private MediaPlayer mediaPlayer;
	/**
	 * When false, the Handler ignores ticks, and the worker loop exits if it sees this while not
	 * paused.
	 */
	private boolean ThreadTag = true;
	/**
	 * Set to true only by the play button's pause branch; while true the worker loop posts no
	 * ticks.
	 */
	private boolean isPause = false;
	/**
	 * Set in onDestroy; the worker thread stops once this is true, paused or not.
	 */
	private volatile boolean isDestroyed = false;
	/**
	 * Recording length in seconds, used for the duration label and to scale the progress label;
	 * stays 0 if the stored value is missing or unparsable.
	 */
	private int second = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_diary_record_try_layout);
		initView();
	}

	private void initView() {
		header_title.setText("试听");
		initPlayMusic();
		//取到时长
		String secondStr = SessionUtil.getVoiceDiaryRecordDuration();
		// A null or empty stored duration leaves second at 0 and the duration label untouched.
		if(secondStr != null && !secondStr.isEmpty()){
			try{
				// On a parse failure second stays 0, and the duration label below is still set
				// from that 0.
				second = Integer.parseInt(secondStr);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			//设置时长
			text_duration.setText(StringUtils.getTimeFenMiao(second));
		}

		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			// A missing "url" extra becomes an empty string, so load is never passed null.
			if(url == null)url  = "";
			Glide.with(this).load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.load_default_icon)
					.crossFade()
					.bitmapTransform(new GlideRoundTransform(this,  4))
					.into(img_bg_music);
		}
		
	}
	
	private void initPlayMusic(){
		String url = SessionUtil.getVoiceDiaryLocalUrl();
		// With no local path, neither the player nor the seek-bar thread is created; mediaPlayer
		// stays null, so the next play click calls this method again.
		if(url.isEmpty()){
			return;
		}
		initSeekBar();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(url);
			// Preparation finishes later, so playback starts and the stop icon appears only in
			// onPrepared.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					img_play_music.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_try_stop));
				}
			});
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// isPause stays false after completion, so the next play click finds the
					// player not playing and takes the start branch, replaying from the end
					// position the player holds.
					img_play_music.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_try_start));
				}
			});
		} catch (IOException e) {
			L.e(e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		try{
			// Both flags are cleared so the worker loop ends and the Handler skips updates; any
			// exception from release is caught so super.onDestroy still runs.
			ThreadTag = false;
			isDestroyed = true;
			mediaPlayer.release();
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.img_voice_record_again:
			// Broadcasts the stop-record action with success "true" before closing, for the
			// record-again button.
			sendMyBroadcast("true");
			finish();
			break;
		case R.id.img_voice_save:
			VoiceDiaryClassifyDialog dialog = new VoiceDiaryClassifyDialog(this);
			dialog.showTsDialog();
			break;
		case R.id.img_play_music:
			stopPlay();
			break;
		default:
			break;
		}
	}

	private void sendMyBroadcast(String success){
		Intent intent = new Intent();
		intent.setAction("com.sylario.app.widget.view.voice.diary.stop.my.record");
		intent.putExtra("success",success);
		sendBroadcast(intent);
	}

	private void stopPlay(){
		if(mediaPlayer != null){
			// The pause branch runs only while playing and not already paused; a paused or
			// finished player goes to the start branch.
			if(mediaPlayer.isPlaying() && !isPause){
				// Cleared before pausing so the Handler stops updating the labels.
				ThreadTag = false;
				img_play_music.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_try_start));
				mediaPlayer.pause();
				isPause = true;
			}else{
				ThreadTag = true;
				img_play_music.setImageDrawable(getResources().getDrawable(R.mipmap.voice_diary_record_try_stop));
				mediaPlayer.start();
				isPause = false;
			}
		}else{
			ThreadTag = true;
			initPlayMusic();
		}
	}
	
	private void initSeekBar() {
		final Handler seekBarHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					if(mediaPlayer != null && ThreadTag){
						String total = "00:00";
						//计算总时长
						if(mediaPlayer.getDuration() > 0){
							int totalDuration = mediaPlayer.getDuration();
							//当前进度
							int progress = mediaPlayer.getCurrentPosition();
							// The seek bar's max is the duration in milliseconds, so a dragged
							// progress value is a millisecond position that seekTo accepts
							// directly.
							seek_bar.setMax(totalDuration);
							seek_bar.setProgress(progress);
							// Scales the position to the stored second count, e.g. position 15000
							// of 60000 with second 30 gives 450000 / 60000 = 7 after integer
							// division.
							int time  = progress * second / totalDuration;
							total = StringUtils.getTimeFenMiao(time);
							text_progress.setText(total);
						}else{
							text_progress.setText(total);
						}
					}
				}
			}
		};
		
		//开始线程刷新
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs until onDestroy; while paused it posts nothing and keeps checking the
				// flags.
				while(!isDestroyed){
					try {
						if(!isPause){
							// Exits when ThreadTag is false outside a pause.
							if(!ThreadTag){
								break;
							}
							// The Handler is built with the no-argument constructor, so the tick
							// runs on the looper of the thread that called initSeekBar, not on
							// this worker.
							seekBarHandler.sendEmptyMessage(1);
							Thread.sleep(1000);// 睡1秒
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
		//侦听seek_bar改变
		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Restores the normal progress and thumb drawables that onStartTrackingTouch
				// swapped out.
				Drawable drawable = getResources().getDrawable(R.drawable.seekbar_music_style1);
				seek_bar.setProgressDrawable(drawable);
				seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_dot1));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Drawable drawable = getResources().getDrawable(R.drawable.seekbar_music_style2);
				seek_bar.setProgressDrawable(drawable);
				seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_dot2));
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags seek; the Handler's setProgress calls report fromUser false, so ticks
				// never move playback.
				if(fromUser){
					if(mediaPlayer != null){
						mediaPlayer.seekTo(progress);
					}
				}
			}
		});
	}

}
