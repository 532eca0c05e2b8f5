/*
 * Shows a dialog where the user picks a category for a just-recorded voice diary and then saves it
 * to the server. Opening the dialog clears the medal id stored in SessionUtil and fills the grid
 * from VoiceDiaryModel.getMedalData; on confirm, that id is read back from SessionUtil. A save
 * chains up to three requests: uploadAudio sends the local file whose path SessionUtil holds, then
 * postAudioReply runs, then toPiazza runs with the returned diary_id, but only while the toggle is
 * on. A failure in either of the first two opens the fail screen, and success opens the success
 * screen. The Dialog sits in a static field shared by every instance.
 */
package com.sylario.app.huhu.dialog.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.diary.VoiceDiaryRecordTryActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiarySendFailActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiarySendSuccessActivity;
import com.sylario.app.huhu.adapter.VoiceDiaryClassifyGridViewAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 语音日记分类弹框
 * 
 */
public class VoiceDiaryClassifyDialog {

	private Context context;
	private GridView rv_gridView;
	private ImageView img_close,img_ok,img_selected;
	private VoiceDiaryClassifyGridViewAdapter adapter;
	/**
	 * Static, so each call to showTsDialog on any instance replaces the reference that every
	 * instance's dismiss closes.
	 */
	public static Dialog dialog = null;
	/**
	 * Flipped by img_selected and starts true; while it is true, a successful post is also sent to
	 * toPiazza.
	 */
	private boolean isSelected = true;
	
	public VoiceDiaryClassifyDialog(Context context) {

		super();
		this.context = context;
	}

	public void showTsDialog() {

		// A new Dialog is built on every call, so the views looked up in initView belong only to
		// this latest dialog.
		dialog = new Dialog(context, R.style.MyDialog1);
		// 点击Dialog外部消失
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.voice_diary_classify_dialog_layout);
		try {
			// Cleared before the grid loads, so an id left over from an earlier dialog cannot pass
			// the empty check in sendRecord.
			SessionUtil.setVoiceDiaryRecordMedalId("");
			// Must come after setContentView, because initView finds its views on the dialog; a
			// lookup failure is logged and the dialog is not shown.
			initView();
			if (null != dialog && !dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {
			L.e(e.getMessage());
		}

	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	public void initView() {

		// The grid has no adapter until getMedalData completes; onException is empty, so on
		// failure the grid stays blank.
		rv_gridView = dialog.findViewById(R.id.rv_gridView);
		
		img_close = dialog.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				dismiss();
			}
		});
		
		img_ok = dialog.findViewById(R.id.img_ok);
		img_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				sendRecord();
				
			}
		});
		
		img_selected = dialog.findViewById(R.id.img_selected);
		img_selected.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				if(isSelected) {
					isSelected = false;
					img_selected.setImageDrawable(context.getResources().getDrawable(R.mipmap.voice_diary_record_send_unselected));
				}else {
					isSelected = true;
					img_selected.setImageDrawable(context.getResources().getDrawable(R.mipmap.voice_diary_record_send_selected));
				}
			}
		});
		initData();

	}
	
	private void initData() {
		
		VoiceDiaryModel model = new VoiceDiaryModel(context);
		model.getMedalData(new AppPostListener() {
			
			@Override
			public void onException(String msg) {

			}
			
			@Override
			public void onCompletion(TestEvent param) {

				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param.getmObj1();
				adapter = new VoiceDiaryClassifyGridViewAdapter(list);
				rv_gridView.setAdapter(adapter);
			}
		});
	}
	
	//发送并服务器交互
	private void sendRecord() {

		// Nothing chosen means an empty id: the user gets a toast and no request starts.
		if(SessionUtil.getVoiceDiaryRecordMedalId().isEmpty()) {
			T.showLong(context, "请先选择一个分类再保存噢");
			return;
		}
		// Disabled before the upload so repeated taps cannot start parallel uploads; every
		// completion or failure path below ends in dismiss.
		img_ok.setEnabled(false);
		File file = new File(SessionUtil.getVoiceDiaryLocalUrl());
		// Only the last path segment is sent as the name, e.g. "/dir/rec.aac" gives "rec.aac".
		String fileName = file.getName();
		
		VoiceDiaryModel model = new VoiceDiaryModel(context);
		model.uploadAudio(file, fileName, new AppPostListener() {
			
			@Override
			public void onException(String msg) {

				gotoVoiceDiarySendFailActivity();
				dismiss();
				
			}
			
			@Override
			public void onCompletion(TestEvent param) {

				VoiceDiaryModel model = new VoiceDiaryModel(context);
				// Runs only after the upload has succeeded.
				model.postAudioReply(new AppPostListener() {
					
					@Override
					public void onException(String msg) {

						gotoVoiceDiarySendFailActivity();
						dismiss();
					}
					
					@Override
					public void onCompletion(TestEvent param) {

						// The success screen opens before the optional toPiazza call, whose result
						// and errors are ignored.
						gotoVoiceDiarySendSuccessActivity();
						if(isSelected) {
							HashMap<String, Object> result = (HashMap<String, Object>) param.getmObj1();
							// Stays empty when the response map has no diary_id key, and that
							// empty id is still passed to toPiazza.
							String diary_id = "";
							if(result.get("diary_id") != null) {
								diary_id = result.get("diary_id").toString();
							}
							
							VoiceDiaryModel model = new VoiceDiaryModel(context);
							model.toPiazza(diary_id, new AppPostListener() {
								
								@Override
								public void onException(String msg) {

								}
								
								@Override
								public void onCompletion(TestEvent param) {
								}
							});
						}
						// Runs right after toPiazza is started, not when it finishes.
						dismiss();
					}
				});
			}
		});
	}
	
	//录音成功页面
	private void gotoVoiceDiarySendSuccessActivity() {
		// The stop-record broadcast goes out before the success activity starts.
		sendMyBroadcast("true");
		Intent intent = new Intent(context,VoiceDiarySendSuccessActivity.class);
		context.startActivity(intent);
		try {
			// Wrapped in try so that failing to finish these activities does not affect the screen
			// already started.
			ActivityManager.getAppManager().finishActivity(VoiceDiaryRecordTryActivity.class);
			ActivityManager.getAppManager().finishActivity(VoiceDiarySendFailActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//录音失败页面
	private void gotoVoiceDiarySendFailActivity() {

		Intent intent = new Intent(context,VoiceDiarySendFailActivity.class);
		context.startActivity(intent);
		
		try {
			ActivityManager.getAppManager().finishActivity(VoiceDiaryRecordTryActivity.class);
			ActivityManager.getAppManager().finishActivity(VoiceDiarySendFailActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismiss() {

		if (null != dialog)
			dialog.dismiss();
	}
	
	
	/*
	 * 发送广播
	 * @param success
	 */
	private void sendMyBroadcast(String success) {

		Intent intent = new Intent();
		intent.setAction("com.sylario.app.widget.view.voice.diary.stop.my.record");
		intent.putExtra("success",success);
		// Sent through the application context, so it does not depend on this dialog's context
		// still being alive.
		BaseApp.context.sendBroadcast(intent);
	}
	
	
}
