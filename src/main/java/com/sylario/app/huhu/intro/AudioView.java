/*
 * Shows one recorded story handed over in the launching Intent, plays its audio when the item is
 * tapped, and offers edit, share and delete actions. Playback runs on a static MediaPlayer:
 * onCreate replaces it, the play toggle resets and releases it, and onDestroy releases it. A
 * phone-state listener pauses playback when a call rings and resumes from the saved position when
 * the line goes idle. The list and delete requests post JSON through the inherited ClientPost and
 * report back through mHandler message codes: 1 cancels timer1 and 3 closes the screen. The edit
 * screen and this one share the ACache key is_edit, which onResume checks.
 */
package com.sylario.app.huhu.intro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.huhu.tools.dialog.TipsDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The XListView callbacks onRefresh and onLoadMore both rerun getlist; mcache, imageLoader,
 * userBean, isActivityOut, initPlatforms and ClientPost are inherited from ConnectionManager.
 */
public class AudioView extends ConnectionManager implements XListView.IXListViewListener {

	private XListView mListView1 = null;
	/**
	 * Holds the record's fields; the code reads the keys content, image, id and filename. onCreate
	 * replaces it with the Intent extra, and the edit button passes it on to AudioEdit.
	 */
	public HashMap<String, Object> info = new HashMap<String, Object>();
	/**
	 * limit and offset are sent as paging values in getlist; only onRefresh changes offset,
	 * setting it back to 0.
	 */
	private int limit = 20;
	private int offset = 0;
	private int click_more = 0;
	private DataHelper dataHelper = null; 
	
	
	//for tell phone
	private int is_play_tel = 0;
	private PhoneStateListener phoneListener;
	//for mp3 play
	private boolean record_play_is = false;
	private ImageView record_btn_play;
	
	/**
	 * Network callbacks send messages here so that UI work such as finish() runs on the thread
	 * that owns this Handler. Message 1 cancels timer1 (the null check keeps repeated messages
	 * harmless), 2 does nothing, and 3 closes the screen after a deletion.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
			} else if (msg.what == 2) {
				
			} else if (msg.what == 3 ) {
				AudioView.this.finish();
			}

		};
	};
	private Timer timer1;
	
	Activity thisActivity = this;
	/**
	 * The share controller that showShare and setShareContent configure; onActivityResult asks its
	 * config for the SSO handler.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private TextView hdText;
	private View headerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_view);
		
		mcache = ACache.get(this);
		mcache.remove("list_type");
		
		hdText = (TextView) findViewById(R.id.header_title);
		hdText.setText("录音查看");
		
		Button hdlbtn0 = (Button) findViewById(R.id.header_left_btn);
		hdlbtn0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AudioView.this.finish();
			}
		});
		
		Button hdlbtn1 = (Button) findViewById(R.id.header_right_btn);
		hdlbtn1.setBackgroundResource(R.drawable.record_edit);
		hdlbtn1.setVisibility(View.VISIBLE);
		
		hdlbtn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AudioView.this, AudioEdit.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);					
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
		// Launching code must put an "info" map holding content and image into the extras; the
		// buttons later also read its id and filename.
		Intent intent = this.getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("info")) {
					info = (HashMap<String, Object>) b.getSerializable("info");
					TextView content = (TextView) findViewById(R.id.content);
					content.setText(info.get("content").toString());
					RoundedImageView image = (RoundedImageView) findViewById(R.id.image);
					imageLoader.displayImage(info.get("image").toString(), image);
					
				}
			}
		}
		
		//init 
		if (AudioView.mMediaPlayer != null){
			AudioView.mMediaPlayer.reset();
			AudioView.mMediaPlayer.release();
			AudioView.mMediaPlayer=null;
		}
		AudioView.mMediaPlayer = new MediaPlayer();
		
		
		//interuter play 
		TelephonyManager telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new MyPhoneListener();
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		Button share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share text wraps the record's content; the image URL and record id go on to
				// build the share link.
				showShare("我讲的故事《"+info.get("content").toString()+"》快来听。@呼呼收音机",info.get("image").toString(),info.get("id").toString());
				
			}
		});
		
		Button del_btn = (Button) findViewById(R.id.del_btn);
		del_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirmation dialog: the negative button calls delitem, whose successful reply
				// closes this screen through message 3. The positive button only dismisses the
				// dialog.
				TipsDialog.Builder customBuilder = new TipsDialog.Builder(
						AudioView.this);
				customBuilder
						.setTitle("呼呼儿童故事")
						.setMessage("你确定要删除吗？")
						.setNegativeButton("删除",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													dialog.dismiss();
													delitem(info.get("id").toString());
												}
											})
						.setPositiveButton("取消",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
				customBuilder.create().show();
				
			}
		});
		
		RelativeLayout story_item_bg = (RelativeLayout) this.findViewById(R.id.story_item_bg);
		record_btn_play  = (ImageView)this.findViewById(R.id.record_btn_play);
		story_item_bg.setClickable(true);
		story_item_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stopping releases and nulls the player, so the next play makes playMusic create
				// a new one. Starting sets the flag and the pause icon before playMusic, so the
				// completion listener can undo both.
				if (record_play_is == true) {
					
		        	if (AudioView.mMediaPlayer != null){
		        		AudioView.mMediaPlayer.reset();
		        		AudioView.mMediaPlayer.release();
		        		AudioView.mMediaPlayer=null;
	        		}
		        	record_btn_play.setImageResource(R.drawable.record_this_play);	        		
		        	
		        	record_play_is = false;
				} else {				
					
					record_play_is = true;
					
		        	record_btn_play.setImageResource(R.drawable.record_this_pause);
		        	
		        	playMusic(info.get("filename").toString());
		        	
				}
			}
		});
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		isActivityOut = true;

	}
	
	/**
	 * The listener is unregistered before the player is released, so a call-state change cannot
	 * reach a player this screen has let go.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (phoneListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
		if (mMediaPlayer != null) {
			// stop() throws IllegalStateException when the player was never prepared, for example
			// when it is fresh or after reset; the exception is swallowed so release() still runs.
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
			}

			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	//is_edit
	protected void onResume() {
		// When the cache holds is_edit = "yes" on return, the key is removed first so the close
		// happens only once, and the screen finishes.
		String is_edit = mcache.getAsString("is_edit");
		if (is_edit != null) {
			if (is_edit.equals("yes") ) {
				mcache.remove("is_edit");
				AudioView.this.finish();
			}
		}
		super.onResume();
	}
	
	/**
	 * Posts the body {type: "record", limit, offset} under the action name myShow_getList and
	 * signals mHandler when the reply carries no error.
	 */
	public void getlist() {
		
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("type").value("record");
			mJson2.key("limit").value(limit);
			mJson2.key("offset").value(offset);
			mJson2.endObject();

			// 将json放入键值对
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("myShow_getList", mJson2
					.toString()));
			
			ClientPost(mJson2.toString(), "myShow_getList", new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					// errorTest stores the parse outcome in ParseResultBean's static state, which
					// the check below reads; when an error is flagged, no message is sent.
					ConnectionManager.errorTest(response, "myShow_getList");
					if (ParseResultBean.getIsErrorExist() == false) {

						try {
							// An empty result skips parsing; a parse exception is only printed, so
							// the handler message below is still sent.
							if (ParseResultBean.getResultDate().equals(null)
									|| ParseResultBean.getResultDate()
											.toString().length() < 1) {

							} else {
								 JSONArray ja = new  JSONArray(ParseResultBean.getResultDate());
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						// offset 0 (a refresh) sends message 1, which cancels timer1; any other
						// offset sends 2, which has no effect.
						if (offset == 0) {
							msg.what = 1;
						} else {
							msg.what = 2;
						}
						mHandler.sendMessage(msg);
					}
					
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e2) {
		}
	}
	
	 //音乐播放程序，直接调用此方法即可播放音乐
	public void playMusic(String m3uFile) {
        if(null != m3uFile) {
            try {
               if (AudioView.mMediaPlayer != null)
              		  AudioView.mMediaPlayer.reset();
               else 
            	   AudioView.mMediaPlayer = new MediaPlayer();
               Log.d("pService", "-----------111-"+m3uFile);
               AudioView.mMediaPlayer.setDataSource(m3uFile);
               Log.d("pService", "-----------prepareAsync-"+m3uFile);
               // prepare() blocks until the source is ready; starting playback is left to the
               // OnPreparedListener registered below.
               AudioView.mMediaPlayer.prepare();
               AudioView.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {  
                   @Override  
                   public boolean onError(MediaPlayer mp, int what, int extra) {  
                       Log.e("MEDIAPLAYER ERRORS", "what: "+ what + "  extra: " + extra);  
                       return false;  
                   }  
               });  
               AudioView.mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {  
                   @Override  
                   public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {  
                       Log.e("MEDIAPLAYER ERRORS", "what: "+ arg1 + "  extra: " + arg2);  
                       return false;  
                   }  
               });

               AudioView.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  
                   @Override
                   public void onPrepared(MediaPlayer player) {
                	   Log.d("pService", "-----------onPrepared-"+player.getDuration());
                	   
                       player.start();
                       Log.d("pService", "-----------start-"+player.getDuration());
                   }
               });
               AudioView.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){  
            	   // Completion only restores the play icon and the flag. The player is kept, so
            	   // the next playMusic resets it rather than creating a new one.
            	   public void onCompletion(MediaPlayer mp){  
            		    record_btn_play.setImageResource(R.drawable.record_this_play);	        		
        	        	
        	        	record_play_is = false;
            		   
            	   }  
               });
               Log.d("pService", "-----------finish-"+m3uFile);
            } catch (IOException e) {
            	Log.e("MEDIAPLAYER ERRORS", "IOException: "+e.getMessage());
            } catch (Exception e){
            	Log.e("MEDIAPLAYER ERRORS", "Exception: "+e.getMessage());
            }
        }
    }


	/**
	 * Posts {type: "record", id} under the action name myShow_deleteRecord. An error-free reply
	 * sends message 3, which finishes the screen; when errorTest flags an error, the screen stays
	 * open.
	 */
	public void delitem(String id) {
		
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("type").value("record");
			mJson2.key("id").value(id);
			mJson2.endObject();

			// 将json放入键值对
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("myShow_deleteRecord", mJson2
					.toString()));
			
			ClientPost(mJson2.toString(), "myShow_deleteRecord", new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					ConnectionManager.errorTest(response, "myShow_deleteRecord");
					if (ParseResultBean.getIsErrorExist() == false) {

						try {
							if (ParseResultBean.getResultDate().equals(null)
									|| ParseResultBean.getResultDate()
											.toString().length() < 1) {

							} else {
								JSONObject newlist = new JSONObject(
										ParseResultBean.getResultDate());
								LogUtil.trace("newlist", ""+newlist.toString());

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
					
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e2) {
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    Log.d("", "#### ssoHandler.authorizeCallBack11111");
	    // If data or its extras are null, the exception is swallowed and result keeps the text
	    // "null"; otherwise every extra is logged.
	    String result = "null";
	    try{
	    	Bundle b = data.getExtras();
	        Set<String> keySet = b.keySet();
	        if(keySet.size() > 0)  result = "result size:" +keySet.size();
	    	
	        for (String key : keySet) {
	            Object object = b.get(key);
	            Log.d("TestData", "Result:" + key + "   " +  object.toString());
	        }
	    	
	    }catch(Exception e){
	    	
	    }
		
	    Log.d("TestData", "onActivityResult   "+requestCode + "   "+resultCode+"   "+result);
	    
	    // Forwards the result to the SSO handler registered for this request code so a
	    // share-platform login can complete.
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	       Log.d("", "#### ssoHandler.authorizeCallBack");
	    }
	    
	}
	
	/**
	 * The order is platforms set up, per-platform content filled, app name set, the five offered
	 * SHARE_MEDIA targets chosen, then the share panel opened.
	 */
	private void showShare(String title,String image,String audio_id) {
		initPlatforms();
		
		setShareContent(title,image,audio_id);
		mController.setAppWebSite(getApplicationContext().getString(R.string.app_name));
		
		mController.getConfig().setPlatforms(
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, 
				SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA);
		mController.openShare(thisActivity, false);

	}
	
	private void setShareContent(String title,String image,String audio_id) {
		// The link combines the record id with the current user's link id. Mail, SMS and the Sina
		// target get the link appended after a space in their text; the other targets carry it as
		// a target URL.
		String share_index = title;
		String targetUrl = "http://share.example/Index/record_view/id/"+audio_id+"/share_ulinkid/"+userBean.myInfoBean.getLinkid();
		
		mController.setShareContent(share_index);
		// The bundled icon is used only for mail; every other target that carries an image uses
		// the remote record image.
		UMImage localImage = new UMImage(thisActivity, R.drawable.share_icon_200);

		UMImage urlImage = new UMImage(thisActivity, image);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(share_index);
		// 设置title
		weixinContent.setTitle(getString(R.string.app_name));
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(targetUrl);
		// 设置分享图片
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(share_index);
		// 设置朋友圈title
		circleMedia.setTitle(getString(R.string.app_name));
		circleMedia.setShareMedia(urlImage);
		// 设置朋友圈点击跳转链接
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		// 设置QZone分享内容
		UMImage qzoneImage = new UMImage(thisActivity, image);
		qzoneImage.setTargetUrl(targetUrl);
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享文字
		qzone.setShareContent(share_index);
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(targetUrl);
		// 设置分享内容的标题
		qzone.setTitle(getString(R.string.app_name));
		// 设置分享图片
		qzone.setShareMedia(urlImage);
		mController.setShareMedia(qzone);

		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(share_index);
		qqShareContent.setTitle(getString(R.string.app_name));
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		// 设置邮件分享内容
		MailShareContent mail = new MailShareContent(localImage);
		mail.setTitle(getString(R.string.app_name));
		mail.setShareContent(share_index + " " + targetUrl);
		mController.setShareMedia(mail);

		// 设置短信分享内容
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(share_index + " " + targetUrl );
		sms.setShareImage(urlImage);
		mController.setShareMedia(sms);

		// 设置新浪微博分享内容
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(share_index + " " + targetUrl);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * Fetches the ORMLite helper on first call and returns the cached instance afterwards.
	 */
	protected DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	@Override
	public void onBackPressed() {
		// Back finishes the screen directly and does not call the superclass handler.
		AudioView.this.finish();
	}
	
	@Override
	public void onRefresh() {
		LogUtil.trace("ref", "---1");
		// Resetting offset to 0 makes getlist's reply send message 1.
		offset = 0;
		getlist();
	}

	@Override
	public void onLoadMore() {
		LogUtil.trace("more", "---2");
		// Requests again with the current offset, so the reply sends message 2 unless offset is 0.
		getlist();
	}

	private void onLoad() {
		mListView1.stopLoadMore();
	}
	
	//interuter play 
	private final class MyPhoneListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Example: a call rings at 42000 ms into playback, so playPosition becomes 42000,
			// is_play_tel 1, and audio pauses. Answering (OFFHOOK) changes nothing. Hanging up
			// (IDLE) seeks to 42000, starts, and clears both markers.
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				//电话等待接听
				if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
			           //让positon记住当前的位置 
			           is_play_tel = 1;
			           playPosition = mMediaPlayer.getCurrentPosition();
			           mMediaPlayer.pause();
			    }
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				//电话接听
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				//电话挂机
				if(mMediaPlayer != null && playPosition>0 && is_play_tel ==1 ){
			           //回到记住的位置
			           mMediaPlayer.seekTo(playPosition);
			           mMediaPlayer.start();
			           playPosition=0;
			           is_play_tel = 0;
			    }
				break;
			default:
				break;
			}
			
			
		}
	}
	/**
	 * Playback position in milliseconds, saved on a ring and cleared after resuming on idle.
	 */
	private int playPosition;
	
	/**
	 * A static field, so a new instance's onCreate can replace a player left by an earlier one and
	 * onDestroy releases it.
	 */
	public static MediaPlayer mMediaPlayer = null;
}
