/*
 * Displays a rule text supplied by the caller in a dialog whose only control is a close button.
 */
package com.sylario.app.huhu.dialog.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

/**
 * 语音日记规则弹框
 * 
 */
public class VoiceDiaryRuleDialog {

	private Context context;
	/**
	 * Static and shared, so a later showTsDialog on any instance replaces the dialog that dismiss
	 * closes.
	 */
	public static Dialog dialog = null;
	private ImageView img_close;
	private TextView text_content;
	String content = "";
	public VoiceDiaryRuleDialog(Context context,String content) {

		super();
		this.context = context;
		this.content = content;
	}

	public void showTsDialog() {

		// A fresh dialog is created on every call; the content view has to be set before initView
		// runs.
		dialog = new Dialog(context, R.style.MyDialog1);
		// 点击Dialog外部消失
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.voice_diary_rule_dialog_layout);
		try {

			initView();
			if (null != dialog && !dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {
			// Only the exception message is logged, and in that case the dialog is not shown.
			L.e(e.getMessage());
		}

	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	public void initView() {

		
		
		text_content = dialog.findViewById(R.id.text_content);
		// The caller's text is shown as given, with no formatting.
		text_content.setText(content	);
		
		img_close = dialog.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {

				dismiss();
			}
		});
	}
	
	public void dismiss() {

		if (null != dialog)
			dialog.dismiss();
	}
	
	
}
