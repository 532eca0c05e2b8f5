/*
 * Shows a notice, through the shared CommonDialogTypeOne, that saving failed. When the user
 * acknowledges it, the fail activity is closed and the stop-record broadcast is sent with success
 * "true", using the same action and extra as the success path in VoiceDiaryClassifyDialog.
 */
package com.sylario.app.huhu.dialog.diary;

import android.content.Context;
import android.content.Intent;

import com.sylario.app.BaseApp;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.diary.VoiceDiarySendFailActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne.DialogListener;

/**
 * 语音日记上传失败弹框
 * 
 */
public class VoiceDiarySendFailDialog {

	private Context context;
	public VoiceDiarySendFailDialog(Context context) {

		super();
		this.context = context;
	}

	public void showTsDialog() {

		new CommonDialogTypeOne(context, "提示", "保存失败，请重新录制", "", "知道了", true, new DialogListener() {
			
			@Override
			public void onClick(int best) {
				
				// Only a best value of 1 acts; 0 and any other value do nothing.
				switch (best) {
				case 1:
					//关闭失败提示页面
					ActivityManager.getAppManager().finishActivity(VoiceDiarySendFailActivity.class);
					//发送广播
					sendMyBroadcast("true");
					break;
				case 0:
					break;
				default:
					break;
				}
				
			}

		}).showTsDialog();
	}
	
	private void sendMyBroadcast(String success) {

		Intent intent = new Intent();
		intent.setAction("com.sylario.app.widget.view.voice.diary.stop.my.record");
		intent.putExtra("success",success);
		// Sent through the application context, so it does not rely on the context passed in.
		BaseApp.context.sendBroadcast(intent);
	}
}
