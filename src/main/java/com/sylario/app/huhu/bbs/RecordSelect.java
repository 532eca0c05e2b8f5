/*
 * Shows the user's recordings from the server in a checkable list, lets each one be played, and
 * saves the checked ids to the cache when the add button is pressed. onResume shows a progress HUD
 * and calls getRecordlist with offset 0. The reply is parsed into dataListTmp, cached, and posted
 * to mHandler, which copies it into dataList and the MoreAdapter on the main thread. Before that
 * reply arrives, initView fills the list from the cached copy. MoreAdapter keeps each row's tick
 * in isSelected and the ticked ids in record_id_arraylist, and plays rows through the static
 * mMediaPlayer, which MyPhoneListener pauses while a call rings and resumes when the line goes
 * idle.
 */
package com.sylario.app.huhu.bbs;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.down.PlayerService;
import com.sylario.app.huhu.intro.AudioRecording;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.RoundedImageView;
import com.sylario.app.huhu.widget.CycleViewPager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * mcache, userBean, hud, ClientPost, errorTest and cancelClient are used here without being
 * declared, so they come from ConnectionManager or a class above it.
 */
public class RecordSelect extends ConnectionManager {
	private Context mContext = this;
	private MoreAdapter recordlist_adapter;
    private MoreAdapter grid1;
    private MoreAdapter grid2;
    private MoreAdapter grid3;
	private Button header_left_btn;
	private Button header_right_btn;
	private Button header_record_btn;
	private Button add_record_btn;
	private LinearLayout header_record_linear_layout;
	private String topheaderimg_bg_str;
	private View pageview;
	public  CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>(); 
	public List<ADInfo> infos = new ArrayList<ADInfo>();		
	/**
	 * Static, so a player left by an earlier instance of this screen can still be alive; initView
	 * and onDestroy both release it before dropping the reference.
	 */
	public static MediaPlayer mMediaPlayer = null;		
	
	/**
	 * Playback position saved when a call starts ringing, together with is_play_tel as the flag
	 * that this screen did the pausing.
	 */
	private int playPosition;
	private int is_play_tel = 0;
	/**
	 * Paging window for myShow_getList; mHandler advances offset by limit after each page, e.g. 0
	 * then 20 then 40.
	 */
	private int limit = 20;
	private int offset = 0;
	/**
	 * True while a row's play button is in its playing state; a single flag for the whole list,
	 * not one per row.
	 */
	private boolean record_play_is = false;
	
	/**
	 * dataList is what the adapter shows; dataListTmp only holds the last parsed page until
	 * mHandler merges it on the main thread.
	 */
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
	/**
	 * Id of the row whose button should show the pause icon; getView compares each row's id
	 * against it.
	 */
	private String playing_record_id;
	/**
	 * Ids of the ticked rows, kept in tick order; setData clears it whenever the list is replaced.
	 */
	private ArrayList<String> record_id_arraylist = new ArrayList<String>();
	private String record_id_list_str;
	private LinearLayout bbsRecordLayout;
	private ListView record_listview;
	private MyPhoneListener myPhoneListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Pauses the app's other player so its audio does not overlap recordings played here.
		if(PlayerService.mMediaPlayer != null && PlayerService.mMediaPlayer.isPlaying()){
			PlayerService.mMediaPlayer.pause();	
		}			
		pageview = LayoutInflater.from(this).inflate(R.layout.activity_bbs_record_ui, null);
		setContentView(pageview);
		initView();
	}

	private void initView(){
		bbsRecordLayout = (LinearLayout)pageview.findViewById(R.id.bbsRecordLayout);
		header_record_btn = (Button)pageview.findViewById(R.id.header_record_btn);
		header_left_btn = (Button)pageview.findViewById(R.id.header_left_btn);
		add_record_btn = (Button)pageview.findViewById(R.id.add_record_btn);

        viewClick();	
        
        record_listview = (ListView) findViewById(R.id.record_listview);
        recordlist_adapter = new MoreAdapter(this);
		record_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Shows the last cached list at once so the screen is not empty while onResume's request
		// is still running.
		Object list_cache3 = mcache.getAsObject("cache_record_list");
		// Sets an empty list first, so getCount has a list to measure even when nothing is cached.
		recordlist_adapter.setData(new ArrayList<HashMap<String, Object>>());
		if(list_cache3 != null){
			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>)list_cache3;
			if(dataListTmp != null)recordlist_adapter.setData(dataListTmp);
		}
		record_listview.setAdapter(recordlist_adapter);	
        
        // Frees any player left in the static field before a new one is made for this screen.
        if(mMediaPlayer!=null){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;	
		}
		mMediaPlayer = new MediaPlayer();
		
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
        myPhoneListener = new MyPhoneListener();
        // Registers for call-state changes; onDestroy unregisters it with LISTEN_NONE.
        telephonyManager.listen(myPhoneListener,PhoneStateListener.LISTEN_CALL_STATE);	
	}
	
	private void viewClick(){
		header_record_btn.setOnClickListener(llclick);
		header_left_btn.setOnClickListener(llclick);
		add_record_btn.setOnClickListener(llclick);
	}
	
	/**
	 * Requests one page of recordings and reports back through mHandler: message 1 when offset is
	 * 0 (replace the list) and 2 otherwise (append).
	 */
	public void getRecordlist(){
		Log.i("response","00000000000");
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
        	List<NameValuePair> params = new ArrayList<NameValuePair>();
        	params.add(new BasicNameValuePair("u",mJson.toString()));
        	params.add(new BasicNameValuePair("myShow_getList",mJson2.toString()));
        	Log.i("response",mJson2.toString()+"");    	
    		// The body passed to ClientPost is mJson2, e.g. type record, limit 20, offset 0 for
    		// the first page.
    		ClientPost(mJson2.toString(), "myShow_getList", new StringCallback() {
    			
    			@Override
    			public void onResponse(String response) {
    				Log.i("record_response",response+"1111111111");
    				errorTest(response, "myShow_getList");
    		    	// errorTest fills ParseResultBean from the reply; when its error flag is set,
    		    	// no message is sent, so the HUD and the hidden layout stay as onResume left
    		    	// them.
    		    	if(ParseResultBean.getIsErrorExist() == false){
    		    		try {
    		    		  if(!ParseResultBean.getResultDate().equals(null)&&ParseResultBean.getResultDate().toString().length()>=1){
        	        			JSONArray newlist =new JSONArray( ParseResultBean.getResultDate());
        	        			if(newlist != null){
        	        				// Cleared before parsing, so a missing field that throws part
        	        				// way leaves only the rows read so far; the message below is
        	        				// still sent.
        	        				dataListTmp.clear();
        	        				for(int i=0;i<newlist.length();i++){
        	        					JSONObject obj = newlist.getJSONObject(i);
        	        					HashMap<String, Object> map = new HashMap<String, Object>();
        	        					map.put("id", obj.getString("id"));
        	        					map.put("filename", obj.getString("filename"));
        	        					map.put("image", obj.getString("image"));
        	        					map.put("content", obj.getString("content"));
        	        					dataListTmp.add(map);
        	        					Log.i("list","/"+obj.getString("content")+"-"+obj.getString("image"));
        	        				}
        	        			}	
        	        			mcache.put("cache_record_list", dataListTmp);
        	        		  }      
    		    		} catch (Exception e) {
    		    			e.printStackTrace();
						}
    		    		Message msg = new Message();
    					// Offset is read as it is when the reply arrives; mHandler is what
    					// advances it.
    					if(offset == 0){
    						msg.what = 1;
    					}else{
    						msg.what = 2;
    					}
    					mHandler.sendMessage(msg);
    		    	}
    			}
    		});    		
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 1 第一页 2 下一页
			if(msg.what == 1){
				if(hud.isShowing()){
					hud.dismiss();
				}
				// First page: with limit 20, offset goes from 0 to 20 and dataList is replaced by
				// the new rows.
				offset += limit;
				dataList.clear();
				dataList.addAll(dataListTmp);
				if(dataList != null){
					// dataList becomes the adapter's list, so setData also resets all ticks and
					// record_id_arraylist.
					recordlist_adapter.setData(dataList);
		        	  recordlist_adapter.notifyDataSetChanged();
		        	  record_listview.setVisibility(ListView.VISIBLE);
				}
				dataListTmp.clear();
				bbsRecordLayout.setVisibility(LinearLayout.VISIBLE);
			}else if(msg.what == 2){
				// Later page: offset grows by limit and the rows are appended, but setData still
				// clears every tick and the collected ids.
				offset += limit;
				dataList.addAll(dataListTmp);
				dataListTmp.clear();
				recordlist_adapter.setData(dataList);
				recordlist_adapter.notifyDataSetChanged();
				bbsRecordLayout.setVisibility(LinearLayout.VISIBLE);
			}
		}
	};

		
	private View.OnClickListener llclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_left_btn:
				finish();
				break;
			case R.id.header_record_btn:
				// An sso_id below 1 sends the user to Login instead of the recording screen.
				if(userBean.myInfoBean.getSso_id() < 1){
					Intent login_Intent = new Intent();
					login_Intent.setClass(getApplicationContext(), Login.class);
					startActivity(login_Intent);
				}else{
					Log.d("intenttorecord", "intenttorecord");
					Intent toeditInfo_Intent = new Intent();
					toeditInfo_Intent.setClass(getApplicationContext(), AudioRecording.class);
					startActivity(toeditInfo_Intent);
				}			
				break;
			case R.id.add_record_btn:
				// Replaces the cached id list with the ids ticked here before closing; the case
				// then reaches default, which only breaks.
				mcache.remove("record_id_list");
				mcache.put("record_id_list", record_id_arraylist);
				finish();
			default:
				break;
			}
		}
	};
	public class MoreAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, Object>> list;
		/**
		 * Runs on the main thread so the play button's notifyDataSetChanged redraws every row's
		 * icon after playing_record_id changes.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					recordlist_adapter.notifyDataSetChanged();
				}
			}
		};
		/**
		 * Reads the row position from the view's tag, parses it as an int and logs that row.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> info = list.get(pos);
				Log.i("adapterinfo", "info:" + info.toString());
				Log.i("adapterinfo", "pos:" + String.valueOf(pos));
			}
		};
		private Context context;
		public int type = 1;
		/**
		 * Tick state per list position; setData fills every index with false, and getView unboxes
		 * the entry for its position.
		 */
		private HashMap<Integer, Boolean> isSelected;
		
		private LayoutInflater inflater = null;

		public MoreAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			isSelected = new HashMap<Integer, Boolean>();
		}
		
		public HashMap<Integer, Boolean> getIsSelected() {  
	        return isSelected;  
	    }
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
	        this.isSelected = isSelected;  
	    }  
		/**
		 * Every position is reset to unticked, so a new list starts with no boxes checked.
		 * record_id_arraylist is cleared with them.
		 */
		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
			record_id_arraylist.clear();
			if(list!=null&&list.size()>0)for(int i=0;i<list.size();i++)isSelected.put(i, false);;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private class ViewHoder{
			TextView record_name;
			TextView item_sound_time;
			ImageView record_play_btn;
			RoundedImageView record_image;
			CheckBox item_cb;
			
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view and holder are made on every call, so the listeners set below belong
			// to that row view alone.
			final ViewHoder holder = new ViewHoder();
			View view= inflater.inflate(R.layout.item_bbs_record_check,
					null);
			holder.record_name = (TextView)view.findViewById(R.id.record_name);
			holder.item_sound_time = (TextView)view.findViewById(R.id.item_sound_time);
			holder.record_play_btn = (ImageView)view.findViewById(R.id.record_play_btn);
			holder.record_image = (RoundedImageView)view.findViewById(R.id.record_image);
			holder.record_name.setText(list.get(position).get("content").toString());
			holder.item_cb = (CheckBox)view.findViewById(R.id.item_cb);
			holder.item_cb.setChecked(isSelected.get(position)); 
			holder.item_cb.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String record_id = list.get(position).get("id").toString();
					// Unticking walks the ids from the end so that removing one does not shift the
					// entries still to be checked; every copy of the id is removed.
					if(isSelected.get(position)){
						if(record_id_arraylist.size()>0){
							for(int i = record_id_arraylist.size()-1;i>=0;i--){
								if(record_id_arraylist.get(i).equals(record_id)){
									record_id_arraylist.remove(i);
								}
							}
						}				
						isSelected.put(position, false);					
						MoreAdapter.this.setIsSelected(isSelected);
					}else{
						record_id_arraylist.add(record_id);
						isSelected.put(position, true);					
						MoreAdapter.this.setIsSelected(isSelected);
					}			
					Log.d("record_id_arraylist", record_id_arraylist.toString());
				}
			});
			Log.d("record_response", "check"+list.get(position).get("image").toString());
			Glide.with(RecordSelect.this).load(list.get(position).get("image").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.record_image);
		
			// While playing_record_id is null, each row keeps the icon from its layout.
			if(playing_record_id != null){
				String list_id = list.get(position).get("id").toString();
				if(!list_id.equals(playing_record_id)){
					Log.d("playing_record_id", "!= list_id:"+list_id+"  playing_record_id:"+playing_record_id);
					holder.record_play_btn.setImageResource(R.drawable.btn_storylist_play);
				}else{
					Log.d("playing_record_id", "== list_id:"+list_id+"  playing_record_id:"+playing_record_id);
					holder.record_play_btn.setImageResource(R.drawable.record_pause2);
				}
			}
			holder.record_play_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped row's id is stored before the branch, so in both branches it is
					// the id rows are compared against on the next redraw.
					playing_record_id = list.get(position).get("id").toString();
					// When the flag is set, any tap stops playback by releasing the shared player,
					// even if the tap is on a different row than the one playing.
					if(record_play_is){
						if(mMediaPlayer != null){
							mMediaPlayer.reset();
							mMediaPlayer.release();
							mMediaPlayer = null;			
						}	
						holder.record_play_btn.setImageResource(R.drawable.btn_storylist_play);
						record_play_is = false;
					}else{
						Message msg = new Message();
						msg.what = 1;
						// Asks for a full redraw so the row that was playing before goes back to
						// the play icon.
						mHandler.sendMessage(msg);
						record_play_is = true;
						holder.record_play_btn.setImageResource(R.drawable.record_pause2);
						playMusic(list.get(position).get("filename").toString(),holder);
					}	
				}
			});
			return view;
		}
		/**
		 * Reuses the shared player after reset() or creates a new one if a stop released it, then
		 * sets the URL and prepares it in the background.
		 */
		public void playMusic(String m3uFile,final ViewHoder holder) {
		try {
			if(m3uFile!=null){
				if(mMediaPlayer != null){
					// reset() returns the player to its idle state, which setDataSource requires.
					mMediaPlayer.reset();			
				}else{
					mMediaPlayer = new MediaPlayer();
				}
				Log.d("pService", "-----------111-"+m3uFile);
				mMediaPlayer.setDataSource(m3uFile);
				Log.d("pService", "-----------prepareAsync-"+m3uFile);
				// prepareAsync() returns at once and playback starts in onPrepared; failures are
				// only logged.
				mMediaPlayer.prepareAsync();// 准备播放			
				mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
						return false;
					}
				});
				mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
						return false;
					}
				});
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer player) {
					
						Log.d("pService", "-----------onPrepared-"+player.getDuration());
						player.start();
						Log.d("pService", "-----------start-"+player.getDuration());
					}
				});
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.d("pService", "onCompletion");
						Log.d("playing_record_id", "onCompletion"+playing_record_id);
						// At the end of a track the row's icon, the playing flag and the playing
						// id all return to their idle values.
						holder.record_play_btn.setImageResource(R.drawable.btn_storylist_play);
						record_play_is = false;
						playing_record_id = null;
					}
				});			
				Log.d("pService", "-----------finish-"+m3uFile);
			}			
		} catch (IOException e) {
			Log.e("MEDIAPLAYER ERRORS", "IOException: " + e.getMessage());
		} catch (Exception e) {
			Log.e("MEDIAPLAYER ERRORS", "Exception: " + e.getMessage());
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	// 电话接听
	private final class MyPhoneListener extends PhoneStateListener {   
		@Override  
		public void onCallStateChanged(int state, String incomingNumber) {	  
			switch (state) {  
        	case TelephonyManager.CALL_STATE_IDLE: // 空闲 
        		// Restores only when a ringing call actually paused playback and a position above
        		// 0 was saved.
        		if(playPosition>0 && is_play_tel == 1 && mMediaPlayer != null){
        			mMediaPlayer.seekTo(playPosition);  
        			mMediaPlayer.start();
        			playPosition=0;  
        			is_play_tel = 0;  
        		}   
        		break;  
        		case TelephonyManager.CALL_STATE_RINGING: // 来电   
        			// Pauses only a player that is playing, so playback the user had already
        			// stopped is not restarted when the call ends.
        			if(mMediaPlayer != null && mMediaPlayer.isPlaying()){  
        				is_play_tel = 1;  
        				playPosition = mMediaPlayer.getCurrentPosition();    
        				mMediaPlayer.pause();  
        			}   
        			break;  
        		default:
        			break;  
			}  
		}   
	};
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
			
	@Override
	protected void onResume() {
		super.onResume();
	    // Runs on every return to this screen, so the list is fetched again from offset 0 and the
	    // layout stays hidden until mHandler shows it.
	    hud = ProgressHUD.show(this,"正在加载，请稍后……",true, false, null);
		bbsRecordLayout.setVisibility(LinearLayout.GONE);
		offset = 0;
		getRecordlist();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Unregisters the call listener so it does not outlive the screen.
	    if(myPhoneListener != null){
	    	((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
	    }
	    if(mMediaPlayer != null){
	    	mMediaPlayer.reset();
	    	mMediaPlayer.release();
			mMediaPlayer = null;		
		}
	    // Cancels any list request still pending so its callback does not run after the screen is
	    // destroyed.
	    cancelClient("ClientPost");
	}

}
