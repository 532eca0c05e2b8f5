/*
 * Shows one page at a time of a category's story list, read from the ACache entry named by kname.
 * If that entry is missing on resume or refresh, it calls ApiManager.getStoryList and polls the
 * cache every two seconds on a Timer until the entry appears. Handler message 1 then copies the
 * first limit items into the static dataList. Load-more appends the next limit items from
 * dataListTmp, the full cached list. Row taps and each row's play and download buttons open the
 * video player, drive the shared PlayerService media player, hand the row back through the cache,
 * or start a download task tracked in listTask.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sylario.app.huhu.PlayStateReceiver;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.Async;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.down.DownVideo;
import com.sylario.app.huhu.down.DownVideoService;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;
import com.sylario.app.huhu.constant.AppConstant;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StoryListPOP extends ConnectionManager implements XListView.IXListViewListener {

	@Override
	public void setImageAfter(){
		
	}
	public static MoreAdapter listItemAdapter;
	/**
	 * Rows currently shown, always a prefix of dataListTmp except after message 2. It is static,
	 * so every instance shares it and it outlives the activity.
	 */
	public static ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Handler message 2 swaps this list in as dataList wholesale.
	 */
	public static ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();
	/**
	 * Running download tasks, one single-entry map per task keyed by story id; addDownTask scans
	 * every map before starting a task so one id never gets two tasks.
	 */
	public static List<Map<String, Async>> listTask = new ArrayList<Map<String, Async>>();
	public static Dictionary<String, Async> asyncListTask = new Hashtable<String, Async>();
	private XListView mListView1 = null;
	private PlayStateReceiver psRec;
	ArrayList<HashMap<String, String>> map_list1 = new ArrayList<HashMap<String, String>>();
	private UserBean userBean;
	private ParseResultBean resultBean;
	
	/**
	 * Page size: the first load and each load-more add at most this many rows.
	 */
	private int limit = 20; // 每次加载的条数
	private int click_more=0;
	private DataHelper dataHelper = null;
	private ACache mcache;
	private ErrorCode errorCode;
	private Timer timer1;
	private View headerView;
	private WebView story_banner_wv;
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
	private WebSettings mWebSettings;
	/**
	 * Stays 0 until onResume resolves a ThemeCateBean; after that the intent's cate_id is not read
	 * again.
	 */
	private int cate_id;    //专辑的ID
	private int ll_id;
	/**
	 * Cache key of the story list; once the category is known it becomes the prefix plus the id,
	 * e.g. "theme_cate_list_7".
	 */
	private String kname = "theme_cate_list_";
	private int intent_list_type = 0;
	private ProgressBar story_pb;
	private TextView hdText;	
	private ThemeCateBean themeCate;
	private static int clikitem=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_intro_story_ui_pop);
		mcache = ACache.get(this);
		// Clears list_type when the screen is created. Only a value stored after this point makes
		// onBackPressed open StoryPlay or onResume remove the header.
		mcache.remove("list_type");
		hdText = (TextView) findViewById(R.id.header_title);
		ImageButton hdlbtn0 = (ImageButton) findViewById(R.id.header_left_btn);
		hdlbtn0.setImageResource(R.drawable.top_nav_left_btn_back);
		hdlbtn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	

		// Starts with a null list, so getCount returns 0 until setData is called.
		listItemAdapter = new MoreAdapter(this,null);
		mListView1 = (XListView) findViewById(R.id.listView1);
		mListView1.setAdapter(listItemAdapter);
		mListView1.setPullLoadEnable(true);
		mListView1.setPullRefreshEnable(true);
		mListView1.setOnItemClickListener(itemClickListener);
		mListView1.setXListViewListener(this);
		story_pb = (ProgressBar) findViewById(R.id.story_pb);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here stops cache polling while the screen is hidden; onResume starts a new
		// timer if the data is still missing.
		this.isActivityOut = true;
		unregisterReceiver(psRec);
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		clikitem=-1;
		Intent intent = getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("list_type")) {					
					intent_list_type = 1;
					// The cate_id extra is a string parsed with Integer.valueOf, which throws on
					// non-numeric text. The category lookup key is "theme_cate_" plus that number.
					if (cate_id == 0 && b.containsKey("cate_id")) {							
						themeCate = (ThemeCateBean) mcache.getAsObject("theme_cate_" + Integer.valueOf(b.getString("cate_id")));		
						if (themeCate != null) {
							cate_id = themeCate.getCateId();
							hdText.setText(themeCate.getName());												
							kname = "theme_cate_list_" + cate_id;
						}
					}
				}
				
			}
		}
		
		
		boolean need_getdata = true;		
		
		Object dataCache = mcache.getAsObject(kname);				

		// Cache hit: shows the first page without any network call. For example, 45 cached items
		// put indexes 0 to 19 into dataList.
		if (dataCache != null) {
			dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
			if (dataListTmp != null) {
				dataList.clear();
				for (int i=0; i<dataListTmp.size(); i++) {
					if (i < limit) {
						dataList.add(dataListTmp.get(i));
					} else {
						break;
					}
				}
				listItemAdapter.setData(dataList);	
				listItemAdapter.notifyDataSetChanged();	
				mListView1.setVisibility(View.VISIBLE);
				story_pb.setVisibility(View.INVISIBLE);
				need_getdata = false;
			}
		}
			

		if (need_getdata) {
			
			// Cache miss: requests the list, then polls. The TimerTask runs on the timer thread
			// and only posts message 1, so all list and view changes happen in mHandler.
			ApiManager.getStoryList(mcache, cate_id);	
			timer1 = new Timer();
			timer1.schedule(new TimerTask() {			
			        public void run() {
			             boolean have_no = true;			             
			             
			             Object dataCache = mcache.getAsObject(kname);			             
			             
			             // have_no ends up true only when the entry exists, so message 1 is sent
			             // only once data has arrived. The timer first fires after 10 ms and then
			             // every 2000 ms.
			             if (dataCache == null) have_no = false;
				    	 if (have_no) {
			              Message msg = new Message();
			                  msg.what = 1;
			                  mHandler.sendMessage(msg);
				    	 }
			        } 
			}, 10, 2000);
		}
			
		String list_type = mcache.getAsString("list_type");	

		if (list_type != null && list_type.equals("all")) {
			mListView1.removeHeaderView(headerView);		
		} 
		
		//注册播放状态广播，onPause 时取消注册
		   psRec = new PlayStateReceiver();  
		    IntentFilter filter = new IntentFilter();  
		    filter.addAction("com.huhu.BroadcastReceiver.PlayState");   
		    registerReceiver(psRec, filter);  		
		    
		    // The last refresh time is stored under the list key plus "_time".
		    String refresh_time = mcache.getAsString(kname+"_time");						
			if (refresh_time != null) {
				mListView1.setRefreshTime(refresh_time);		
			}		
	}

	/**
	 * 获取listview 数据项点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts one to turn the list view position into a dataList index.
			int pos = position-1;			
			Log.d("pos","===="+intent_list_type+":"+pos);				
			listItemAdapter.notifyDataSetChanged();				
			String m3uFile = dataList.get(pos).get("filename").toString();
			// A file ending in .mp4 is counted through ApiManager.countStory and played in
			// VideoPlayerActivity. Any other file is stored under story_next_info and this screen
			// closes.
			if (m3uFile.endsWith(".mp4")) {				
				ApiManager.countStory(dataList.get(pos).get("ident").toString(), "12");
				Intent it = new Intent();
                it.putExtra("filename", m3uFile);
                it.setClass(StoryListPOP.this, VideoPlayerActivity.class);
                startActivity(it);
            } else {            	
            		mcache.put("story_next_info", dataList.get(pos), 5);
            		finish();
            }
		}
	};

	
	
	/**
	 * Appends the next page by skipping indexes already in dataList. With 45 cached and 20 shown,
	 * one call adds 20 to 39, the next adds 40 to 44 (j = 5), and later calls add nothing, so the
	 * adapter is not notified.
	 */
	public void viewMoreStory() {
		
		int j = 0;
		for (int i=0; i<dataListTmp.size(); i++){                   
            if (i >= dataList.size()) {
                if (j < limit) {
                    HashMap<String, Object> map = dataListTmp.get(i);
                    dataList.add(map);
                    j++;
                } else {
                    break;
                }
            }
        }
		if (j>0) {		
			listItemAdapter.setData(dataList);
			listItemAdapter.notifyDataSetChanged();
		}
	}
	
	public class MoreAdapter extends BaseAdapter {
		Async asyncTask = null;
		Map<String, Async> map = null;
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				clikitem = pos;
				listItemAdapter.notifyDataSetChanged();
			}
		};
		private Context context;
		private List<HashMap<String, Object>> list;
		private LayoutInflater inflater;

		public MoreAdapter(Context context, List<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void setData(List<HashMap<String, Object>> list){
			this.list=list;
		}

		public int getCount() {
			return (list == null ? 0 : list.size());
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and ignores convertView. Each button listener reads its
		 * row index from the view's tag, which is set to position.
		 */
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_story_list, null);

			holder.name = (TextView) view.findViewById(R.id.name);			
			holder.item_sound_time = (TextView) view.findViewById(R.id.item_sound_time);
			holder.item_sound_num = (TextView) view.findViewById(R.id.item_sound_num);
			holder.iv_item_video = (ImageView) view.findViewById(R.id.iv_item_video);
			String idval = list.get(position).get("id").toString();				
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.imageView1.setTag(position);	
			holder.imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {		
						// The pause icon is set before the branch; the toggle path below may
						// replace it with the play icon.
						holder.imageView1.setImageResource(R.drawable.item_pause);					
						int pos = Integer.parseInt(v.getTag().toString());
                        String m3uFile = list.get(pos).get("filename").toString();
                        if (m3uFile.endsWith(".mp4")) {                        	
                        	ApiManager.countStory(list.get(pos).get("ident").toString(), "12");
        					Intent it = new Intent();
                            it.putExtra("filename", m3uFile);
                            it.setClass(StoryListPOP.this, VideoPlayerActivity.class);
                            startActivity(it);
                        } else {
                        	boolean have_set = false;
                        	if (PlayerService.mMediaPlayer != null) {	             
    		                    HashMap<String, Object> story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
    		                    
    		                    // The player is toggled only when the cached current story has the
    		                    // same ident as this row. After toggling, the PlayState broadcast
    		                    // carries the story title.
    		                    if (story_info_tmp != null && story_info_tmp.get("ident").equals(list.get(pos).get("ident"))) {    			                
    		                    	if (PlayerService.mMediaPlayer.isPlaying()) {		                			
    		    						holder.imageView1.setImageResource(R.drawable.item_play);
    		    						PlayerService.mMediaPlayer.pause();		    						
    		    					} else {		    						
    		    						holder.imageView1.setImageResource(R.drawable.item_pause);
    		    						PlayerService.mMediaPlayer.start();		    
    		    						
    		    					}
    		                    	have_set = true;
    		                    	 //发送广播，传值
				                	Intent intent = new Intent("com.huhu.BroadcastReceiver.PlayState");
				                	intent.putExtra("name",story_info_tmp.get("title").toString());
				                	sendBroadcast(intent);                  	
    		                    }
		                    }
                        	//不是当前播放的故事，交给播放服务播放
                        	if (!have_set) {
                        		// Reads dataList while the check above used list. They are the
                        		// same list here, since setData is only given dataList.
                        		HashMap<String, Object> story_info_tmp = dataList.get(pos);
                        		Log.i("aa", "pause:" + story_info_tmp.get("title").toString());
                        		// The chosen story is handed to the player through the static
                        		// StoryPlay.story_info before PlayerService is started with
                        		// PLAY_MAG.
                        		StoryPlay.story_info = story_info_tmp;
                        		Intent intent = new Intent();
                        		intent.putExtra("MSG", AppConstant.PlayerMag.PLAY_MAG);
                        		intent.putExtra("from", "StoryListUI");
                        		intent.setClass(StoryListPOP.this, PlayerService.class);
                        		startService(intent);
                        	}
                        }
					
				}
			});	
			HashMap<String, Object> story = list.get(position);			
			String m3uFile = story.get("filename").toString();		
			
			// Any file not ending in .mp3 shows the video badge.
			if (!m3uFile.endsWith(".mp3")) {
				holder.iv_item_video.setVisibility(View.VISIBLE);						
			}
			
			holder.imageViewDown = (ImageView) view.findViewById(R.id.imageViewDown);
			holder.iv_item_new = (ImageView) view.findViewById(R.id.iv_item_new);
			holder.iv_item_new.setVisibility(View.VISIBLE);
			// The "new" badge is hidden when view_num is above 100. Integer.valueOf throws on
			// non-numeric text.
			String view_num = list.get(position).get("view_num").toString();
			if(view_num!=null &&! view_num.equals("")){
				Log.d("view_num","->"+view_num);
				if(Integer.valueOf(view_num)>100){
					holder.iv_item_new.setVisibility(View.INVISIBLE);
				}				
			}
			holder.imageViewDown.setTag(position);
			holder.imageViewDown.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					holder.imageViewDown.setImageResource(R.drawable.list_icon_r_downloading);
					// - - - - - - - - insert record - - - - - - - - -
					addDownTask(pos);	
				}
				
			});
			
			boolean have_down = true;
			
			DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
			DownVideo dv = pvService.load(Integer.valueOf(idval));
			
			// A stored DownVideo with finish equal to 1 marks the story as downloaded: the
			// download button is disabled and shows the downloaded icon.
			if (dv != null) {				
				if(dv.getFinish()==1) {
					holder.imageViewDown.setClickable(false);
					holder.imageViewDown.setImageResource(R.drawable.item_downloaded);
					have_down = false;
				}
			}
			
			String name = story.get("title").toString();
			holder.name.setText(name);
			
			
			// A non-empty count gets a plus sign, e.g. "250" becomes "250+"; an empty count shows
			// "101".
			String sound_num = story.get("view_num").toString();
			if (sound_num!=null && !sound_num.equals("")) {
				sound_num = sound_num + "+";
			} else {
			    sound_num = "101";
			}
			holder.item_sound_num.setText(sound_num);			
			String item_sound_time = story.get("duration").toString();
			// Removes every "000:" in the duration, e.g. "000:03:25" becomes "03:25".
			item_sound_time = item_sound_time.replace("000:", "");
			holder.item_sound_time.setText(item_sound_time);
			
			
			if (have_down==true) {
				String xid = list.get(position).get("id").toString();
				boolean isHas = false;
			    for (int i = 0; i < listTask.size(); i++) {
					Async startTask = listTask.get(i).get(xid);
					if (startTask != null) {
						isHas = true;
						break;
					}
				}
			}
			
			// Only the row whose ident matches the playing story gets a play-state icon. The ident
			// comes from StoryPlay.story_info, or from the cached play_current_story_info when
			// that is null.
			if (PlayerService.mMediaPlayer != null) {	
				HashMap<String, Object> story_info = null;
				if (StoryPlay.story_info != null) {
					story_info = StoryPlay.story_info;	
				} else {
				    HashMap<String, Object> story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
				    story_info = story_info_tmp;	
				}			    	
				if (story_info!=null && story_info.containsKey("ident") && story_info.get("ident").equals(list.get(position).get("ident"))) {
					if (PlayerService.mMediaPlayer.isPlaying()) {
						holder.imageView1.setImageResource(R.drawable.item_pause);
					} else {
						holder.imageView1.setImageResource(R.drawable.item_play);
					}				
				}
			}			
			return view;
		}
		
		/**
		 * Inserts a DownVideo record built from the row's id, filename, title and size. It then
		 * starts an Async task for that id only if listTask has none, and shows the toast in
		 * either case.
		 */
		private void addDownTask(int pos){
			DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
			DownVideo theVideo=new DownVideo(Integer.valueOf(dataList.get(pos).get("id").toString()),
					dataList.get(pos).get("filename").toString(),
					dataList.get(pos).get("title").toString(),
					dataList.get(pos).get("size").toString());
			pvService.insert(theVideo);	
			
			String xid = dataList.get(pos).get("id").toString();
			boolean isHas = false;
		    for (int i = 0; i < listTask.size(); i++) {
				Async startTask = listTask.get(i).get(xid);
				if (startTask != null) {
					isHas = true;
					break;
				}
			}

		    if (!isHas) {
				LogUtil.trace("getDataList start", "002");
				Async asyncTask = new Async(StoryListPOP.this);
				Map<String, Async> map = new Hashtable<String, Async>();
				map.put(xid, asyncTask);
				listTask.add(map);
				asyncTask.execute(xid);
		     }
		    Toast.makeText(StoryListPOP.this, "添加下载成功", Toast.LENGTH_SHORT).show();
		}

		private class ViewHoder {
			ImageView imageView1;
			TextView name;			
			TextView item_sound_time;
			TextView item_sound_num;
			RelativeLayout story_item_bg;
			ImageView iv_item_video;
			ImageView imageViewDown;
			ImageView iv_item_new;
		}
	}
	

	/**
	 * Message 1 stops polling and loads the first page from the cache; message 2 swaps in
	 * dataListUpdate. Both paths then stop the refresh and load-more indicators and show the
	 * stored refresh time.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {	
			if (msg.what == 1) {				
				if (timer1!=null) {
					timer1.cancel();
					timer1 = null;
				}
				LogUtil.trace("onResume", "0008");
				
				Object dataCache = mcache.getAsObject(kname);		
				
				if (dataCache != null) {	
				    dataList.clear();
					dataListTmp = (ArrayList<HashMap<String, Object>>)dataCache;
					for (int i=0; i<dataListTmp.size(); i++) {
						if (i < limit) {
							dataList.add(dataListTmp.get(i));
						} else {
							break;
						}
					}				
					listItemAdapter.setData(dataList);
					listItemAdapter.notifyDataSetChanged();	
					mListView1.setVisibility(View.VISIBLE);
					story_pb.setVisibility(View.INVISIBLE);
					LogUtil.trace("onResume", "00091");						
				} 
			} else if (msg.what == 2) {
				dataList = dataListUpdate;
				listItemAdapter.setData(dataList);	
				listItemAdapter.notifyDataSetChanged();	
				mListView1.setVisibility(View.VISIBLE);
				story_pb.setVisibility(View.INVISIBLE);
			}
			
			mListView1.stopRefresh();
			mListView1.stopLoadMore();
			
			String refresh_time = mcache.getAsString(kname+"_time");						
			if (refresh_time != null) {
				mListView1.setRefreshTime(refresh_time);		
			}
		}
	};

	
	/**
	 * Gets the database helper from OpenHelperManager on first use and reuses it afterwards.
	 */
	protected DataHelper getHelper(){
		if(dataHelper == null){
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}
	
	/**
	 * When list_type is set, it is cleared and StoryPlay is opened without finishing this screen;
	 * otherwise the screen just finishes.
	 */
	@Override
	public void onBackPressed() {
		String list_type = mcache.getAsString("list_type");
		if (list_type != null) {
			mcache.remove("list_type");
			Intent intent = new Intent(this, StoryPlay.class);
			startActivity(intent);			
		} else {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Removing the cached list first makes the poll wait for fresh data instead of firing at
		// once on the old entry. Any running timer is cancelled before the new one is scheduled.
		mcache.remove(kname);		
		ApiManager.getStoryList(mcache, cate_id);
		if (timer1 != null) {
			timer1.cancel();
		}
		timer1 = new Timer();
		timer1.schedule(new TimerTask() {			
		        public void run() {
		             boolean have_no = true;			             
		             
		             Object dataCache = mcache.getAsObject(kname);			             
		             
		             if (dataCache == null) have_no = false;
			    	 if (have_no) {
		              Message msg = new Message();
		                  msg.what = 1;
		                  mHandler.sendMessage(msg);
			    	 }
		        } 
		}, 10, 2000);
	}

	@Override
	public void onLoadMore() {
				
		// After a 500 ms delay, appends from dataListTmp already in memory, with no network call,
		// then stops the load-more indicator.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewMoreStory();
				onLoad();
			}
		}, 500);
	}

	
	private void onLoad() {
		mListView1.stopLoadMore();
	}
}
