/*
 * Listens for two play-state broadcast actions. For either one, it stores the context and calls
 * setHandler(1), which builds a Message and only logs it. Other actions are ignored. showToast
 * uses the stored context, so it needs a matching broadcast to have arrived first.
 */
package com.sylario.app.huhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class PlayStateReceiver extends BroadcastReceiver {
	
	protected Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("PlayStateReceiver",intent.getAction().toString());
		if (intent.getAction() != null && intent.getAction().equals("com.huhu.BroadcastReceiver.PlayState")) {
			mContext = context;
			String cmd = intent.getAction();		//获得操作
			String content = intent.getStringExtra("name");		//获得内容
			setHandler(1);
		} 
		else if (intent.getAction() != null && intent.getAction().equals("com.huhu.BroadcastReceiver.PlayState.StoryListNew")) 
		{
			mContext = context;
			String cmd = intent.getAction();		//获得操作
			String content = intent.getStringExtra("name");		//获得内容
			setHandler(1);
		}
		
		
	}
	
	/**
	 * Sets what to 1 and obj to an empty string for every msg_Type; the type only decides whether
	 * the message is logged.
	 */
	public void setHandler(int  msg_Type)
	{
		Message msg = new Message();
		msg.what = 1;
		msg.obj = "";
		if(msg_Type == 1)
			Log.v("PlayStateReceiver-msg",msg.toString());
	}
	
	public void showToast(String showContent,Object Obtainmessage)
	{
		if(Obtainmessage != null)
		{
			Toast.makeText(mContext, showContent + " : "+Obtainmessage.toString(), Toast.LENGTH_SHORT).show();
		}
	}

}
