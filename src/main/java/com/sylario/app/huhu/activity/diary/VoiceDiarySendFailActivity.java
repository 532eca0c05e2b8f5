/*
 * Failure screen shown after a voice diary save fails, letting the user retry. A retry uploads the
 * local recording file, then on success posts the reply, then opens the success screen and closes
 * this one, with a progress dialog covering both requests. Leaving through the header back button
 * or the back key broadcasts the stop-record action with success "true".
 */
package com.sylario.app.huhu.activity.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.diary.VoiceDiarySendFailDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;

import java.io.File;

/**
 * 失败页
 */
public class VoiceDiarySendFailActivity extends BaseActivity {

	public TextView header_title;
	/**
	 * Retries made; the first two clicks call saveRecord (count 0 to 1, then 1 to 2), and from the
	 * third click on VoiceDiarySendFailDialog is shown instead.
	 */
	private int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_diary_send_fail_layout);
		initView();
	}
	
	private void initView() {
		header_title.setText("我的日记");
	}

	public void onClick(View v){
		switch (v.getId()) {
		case R.id.header_back:
			sendMyBroadcast("true");
			finish();
			break;
		case R.id.img_save_again:
			if(count >= 2){
				VoiceDiarySendFailDialog dialog = new VoiceDiarySendFailDialog(VoiceDiarySendFailActivity.this);
				dialog.showTsDialog();
			}else{
				count += 1;
				saveRecord();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// It returns false for every key, so the event is not reported as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN){
			sendMyBroadcast("true");
			finish();
		}
		return false;
	}

	/**
	 * 再次保存
	 */
	private void saveRecord(){
		// Dismissed in each failure callback and after moving to the success screen.
		dialogProgress = new DialogProgress(this);
		dialogProgress.showTsDialog("加载中...");
		String url = SessionUtil.getVoiceDiaryLocalUrl();
		File file = new File(url);
		// The upload name is the last segment of the stored local path.
		String filename = file.getName();
		new VoiceDiaryModel(VoiceDiarySendFailActivity.this).uploadAudio(file, filename, new AppPostListener(){
			@Override
			public void onCompletion(TestEvent event) {
				// The second request is made only after the upload completes; a failure at either
				// step only dismisses the dialog, leaving the user here to retry.
				new VoiceDiaryModel(VoiceDiarySendFailActivity.this).postAudioReply(new AppPostListener() {
					@Override
					public void onException(String s) {
						dialogProgress.dismiss();
					}

					@Override
					public void onCompletion(TestEvent event) {
						gotoVoiceDiarySendSuccessActivity();
						dialogProgress.dismiss();
					}
				});
			}
			@Override
			public void onException(String s) {
				dialogProgress.dismiss();
			}
		});
	}

	private void gotoVoiceDiarySendSuccessActivity(){
		Intent intent = new Intent(this,VoiceDiarySendSuccessActivity.class);
		startActivity(intent);
		finish();
	}

	private void sendMyBroadcast(String success){
		Intent intent = new Intent();
		intent.setAction("com.sylario.app.widget.view.voice.diary.stop.my.record");
		intent.putExtra("success",success);
		sendBroadcast(intent);
	}


}
