/*
 * Collects a short report, at most 20 characters, against one voice diary, and shows a live "n/20"
 * counter. On confirm, an empty text gets a toast; otherwise addReport is sent and the dialog
 * closes at once. On success a play broadcast with an empty url and id goes out and a toast
 * appears; failures are ignored.
 */
package com.sylario.app.huhu.dialog.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;

/**
 * 举报语音日记弹框
 * 
 */
public class VoiceDiaryReportDialog {

	private Context context;
	private TextView text_cancel,text_ok,text_number;
	private EditText edit_content;
	public static Dialog dialog = null;
	/**
	 * Length of the current text, updated in afterTextChanged; the confirm handler checks this
	 * value instead of measuring the field again.
	 */
	private int textNum = 0;
	private String diary_id;
	public VoiceDiaryReportDialog(Context context,String diary_id) {

		super();
		this.context = context;
		this.diary_id = diary_id;
	}

	public void showTsDialog() {

		dialog = new Dialog(context, R.style.MyDialog1);
		// 点击Dialog外部消失
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// The content view must be set before initView, which finds every widget on this dialog.
		dialog.setContentView(R.layout.voice_diary_report_dialog_layout);
		try {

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

		text_number = dialog.findViewById(R.id.text_number);
		edit_content = dialog.findViewById(R.id.edit_content);
		edit_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					// Counts UTF-16 chars, e.g. "abc" shows "3/20"; the limit itself is checked
					// only on confirm.
					textNum = s.toString().length();
					text_number.setText(textNum+"/20");
				} catch (Exception e) {
					L.e(e.getMessage());
				}
			}
		});

		text_cancel = dialog.findViewById(R.id.text_cancel);
		text_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				dismiss();
			}
		});

		text_ok = dialog.findViewById(R.id.text_ok);
		text_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView)
			{
				
				// Zero characters means nothing is sent.
				if (textNum <= 0) {
					T.showLong(context, "举报内容不能为空！");
					return;
				}
				
				// For example, 12 passes and the report is sent; 21 skips this branch and shows
				// the over-limit toast.
				if (textNum > 0 && textNum <= 20) {
					
					VoiceDiaryModel model = new VoiceDiaryModel(context);
					// The text is sent exactly as typed, without trimming, so whitespace-only text
					// counts as content.
					model.addReport(diary_id, edit_content.getText().toString(), new AppPostListener()
					{
						
						@Override
						public void onException(String msg)
						{
							
						}
						
						@Override
						public void onCompletion(TestEvent param)
						{
							sendBroadcast("","");
							T.showLong(context, "举报成功");
						}
					});
					
					// Runs right after the request starts, so the success toast appears after the
					// dialog has already closed.
					dismiss();
				} else if (textNum >= 20) {
					T.showLong(context, "不能超过20字");
				}

			}
		});
	}
	
	/**
	 * Uses the same play action as the second broadcast in VoiceDiaryDeleteDialog.
	 */
	private void sendBroadcast(String url,String id) {
		
		Intent intent=new Intent();  
	    intent.setAction("com.sylario.app.widget.view.voice.diary.play");  
	    intent.putExtra("url",url);  
	    intent.putExtra("id",id);
	    BaseApp.context.sendBroadcast(intent);  
	}
	
	public void dismiss() {

		if (null != dialog)
			dialog.dismiss();
	}
}
