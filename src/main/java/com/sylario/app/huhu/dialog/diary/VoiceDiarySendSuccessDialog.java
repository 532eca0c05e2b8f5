/*
 * Shows a fixed success dialog with no data passed in; its only control is the close button. Each
 * showTsDialog builds a new dialog in the static field, and dismiss closes whichever dialog that
 * field holds.
 */
package com.sylario.app.huhu.dialog.diary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

/**
 * 语音日记发布成功弹框
 * 
 */
public class VoiceDiarySendSuccessDialog
{
	
	private Context context;
	/**
	 * Shared by every instance, so only the most recently created dialog can be closed through
	 * dismiss.
	 */
	public static Dialog dialog = null;
	private ImageView img_close;
	public VoiceDiarySendSuccessDialog(Context context)
	{
		
		super();
		this.context = context;
	}
	
	public void showTsDialog()
	{
		
		dialog = new Dialog(context, R.style.MyDialog1);
		// 点击Dialog外部消失
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// initView looks up views on this content, so it must be set first.
		dialog.setContentView(R.layout.voice_diary_send_success_dialog_layout);
		try
		{
			
			initView();
			if (null != dialog && !dialog.isShowing())
			{
				dialog.show();
			}
			
		} catch (Exception e)
		{
			// A failed view lookup is logged and the dialog is not shown.
			L.e(e.getMessage());
		}
		
	}
	
	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	public void initView()
	{
		
		img_close = dialog.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView)
			{
				
				dismiss();
			}
		});
		
	}
	
	public void dismiss()
	{
		
		if (null != dialog)
			dialog.dismiss();
	}
	
}
