/*
 * Asks the user to confirm deleting one voice diary through the shared CommonDialogTypeOne. On
 * confirm it calls delDiary, and only when that succeeds it sends two play broadcasts with an
 * empty url and id. Request errors are ignored.
 */
package com.sylario.app.huhu.dialog.diary;

import android.content.Context;
import android.content.Intent;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne.DialogListener;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;

/**
 * 删除语音日记弹框
 * 
 */
public class VoiceDiaryDeleteDialog
{
	
	private Context context;
	private String diary_id;
	public VoiceDiaryDeleteDialog(Context context, String diary_id)
	{
		super();
		this.context = context;
		this.diary_id = diary_id;
	}
	
	public void showTsDialog()
	{
			
		new CommonDialogTypeOne(context, "提示", "宝贝，确认删掉这条日记吗？", "取消", "确定", false, new DialogListener()
		{
			
			@Override
			public void onClick(int best)
			{
				// Only a best value of 1 starts the deletion; any other value falls through and
				// does nothing.
				switch (best)
				{
					case 1 :
						//删除语音日记
						VoiceDiaryModel model = new VoiceDiaryModel(BaseApp.context);
						model.delDiary(diary_id, new AppPostListener()
						{
							
							@Override
							public void onException(String msg)
							{
								
							}
							
							@Override
							public void onCompletion(TestEvent param)
							{
								
								sendMyBroadcast("", "");
							}
						});
						break;
				}
			}
		}).showTsDialog();
		
	}
	
	
	//发送语音日记播放广播
	private void sendMyBroadcast(String url,String id) {
	    
		// The same empty payload goes out under two actions, so receivers registered for either
		// action both get it.
		Intent intent=new Intent();  
	    intent.setAction("com.sylario.app.widget.view.my.voice.diary.play");  
	    intent.putExtra("url",url);  
	    intent.putExtra("id",id);
	    BaseApp.context.sendBroadcast(intent);  
	    
	    Intent intent2=new Intent();  
	    intent2.setAction("com.sylario.app.widget.view.voice.diary.play");  
	    intent2.putExtra("url",url);  
	    intent2.putExtra("id",id);
	    BaseApp.context.sendBroadcast(intent2);  
	    
	}
}
