/*
 * Shows a progress dialog that the user cannot dismiss, with a message and a bar whose maximum is
 * set on each call. setProgress moves the bar and dismiss closes the dialog. showTsDialog must run
 * first, because the other two methods use fields it assigns.
 */
package com.sylario.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylario.app.huhu.R;

public class ProgressDialo {
	private ProgressBar  pr_bar;
	private TextView text;
	private Context context;
	private Dialog dialog;
	public ProgressDialo(Context context){
		this.context = context;
	}



	public void showTsDialog(String msgg,int totallength){

		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_progress_loading);
		// Neither the back key nor a touch outside closes it, so only dismiss() can remove it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		text = (TextView) dialog.findViewById(R.id.text);
		text.setText(msgg);
		pr_bar = (ProgressBar) dialog.findViewById(R.id.pr_bar);
		pr_bar.setMax(totallength);
		pr_bar.setProgress(0);
	}



	public void setProgress(int progress){
		pr_bar.setProgress(progress);
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
}
