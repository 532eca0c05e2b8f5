/*
 * Shows one list screen that switches between recently played programs and downloaded programs,
 * both read as lists of maps from an ACache under "cache_history_list" or "cache_download_list".
 * The static UserBean.is_history_type ("history" or "download") records the current mode and is
 * read by the header delete-all button, by row binding and by per-row deletion. Download state for
 * each entry comes from a DownVideo table reached through a lazily created ORMLite DataHelper. In
 * download mode a Timer posts to mHandler every two seconds so the list redraws its download icons
 * on the main thread. Rows open a delete button on a leftward swipe, and a tap opens either an
 * album list or the player.
 */
package com.sylario.app.huhu.intro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.down.DownVideo;
import com.sylario.app.huhu.down.DownVideoService;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that owns the list, the cached-list switching and the refresh timer; the adapter is an
 * inner class so it can reach mcache, mHandler and getHelper() directly.
 */
public class PlayHistoryUI extends ConnectionManager {

	private ListView lv_playhistory;
	private TextView hdText;
	private ACache mcache;
	private ImageView footer_play, footer_gaga;
	private playHistoryAdapter hAdapter;

	private List<Integer> historylist;
	private ImageView iv_collect, iv_listen, iv_download;
	private TextView tv_collect, tv_listen, tv_download;
	private String history_id;
	private RelativeLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10, ll11, ll12;
	
	private RadioButton recent_history_radiobtn,downloaded_radiobtn;
	private DataHelper dataHelper = null;
	private Button header_right_btn = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All views must exist before onResume, because onResume reads the radio buttons and the
		// ListView found here.
		setContentView(R.layout.activity_history_and_download);
		
		mcache = ACache.get(this);
		lv_playhistory = (ListView) findViewById(R.id.lv_playhistory);

		hdText = (TextView) findViewById(R.id.header_title);
		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		
		recent_history_radiobtn = (RadioButton) findViewById(R.id.recent_history_radiobtn);
		downloaded_radiobtn = (RadioButton) findViewById(R.id.downloaded_radiobtn);
		
		
		// One shared listener handles the delete-all button and both tabs, branching on the view
		// id.
		header_right_btn.setOnClickListener(myclickListener);
		recent_history_radiobtn.setOnClickListener(myclickListener);
		downloaded_radiobtn.setOnClickListener(myclickListener);
		
		Button leftBtn =(Button)findViewById(R.id.header_left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private View.OnClickListener myclickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.header_right_btn:
					// The delete-all action depends on the current mode, so the same button clears
					// history or downloads.
					if(UserBean.is_history_type.equals("history")){
						new AlertDialog.Builder(PlayHistoryUI.this)
						.setTitle("提示").setMessage("确认删除全部播放历史？")
						.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
									DialogInterface dialog, int which) {
									ArrayList<HashMap<String, Object>> history_info_list= (ArrayList<HashMap<String,Object>>)mcache.getAsObject("cache_history_list");
									// Clearing history stores null under the key rather than an
									// empty list, so selectedId later sees null and hides this
									// button.
									history_info_list = null;
									mcache.put("cache_history_list", history_info_list);
									hAdapter.setData(history_info_list);
									hAdapter.notifyDataSetChanged();
								}
							})
						.setNegativeButton("取消", null)
						.show();
					}else if(UserBean.is_history_type.equals("download")){
						new AlertDialog.Builder(PlayHistoryUI.this)
						.setTitle("提示").setMessage("确认删除全部下载节目？")
						.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
									DialogInterface dialog, int which) {
									boolean have_down_it=false;
									ArrayList<HashMap<String, Object>> download_info_list= (ArrayList<HashMap<String,Object>>)mcache.getAsObject("cache_download_list");
									if(download_info_list != null){
										
										// Finished downloads are removed from both the list and
										// the DownVideo table, and i is decremented so the element
										// shifted into slot i is not skipped; for example,
										// removing index 0 of three entries leaves the next one at
										// index 0. Unfinished ones stay and raise a toast through
										// mHandler.
										for (int i=0; i<download_info_list.size(); i++) {
											HashMap<String, Object> tmp = download_info_list.get(i);
											
											DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
											DownVideo downVideo =  pvService.load(Integer.valueOf(tmp.get("id")
													.toString()));
											if(downVideo != null){
												if(downVideo.getFinish()!=1){
													have_down_it=true;
													Message msg = new Message();
													msg.what=1;
													mHandler.sendMessage(msg);
													Log.d("remove___123", tmp.get("id")
															.toString());
												}else{
													download_info_list.remove(i);
													pvService.remove(Integer.valueOf(tmp.get("id").toString()));
													i--;
												}
											}
									
										}
										
									}
									// If nothing was still downloading, the whole list is replaced
									// by null, so entries with no DownVideo row are dropped as
									// well.
									if(!have_down_it)
									download_info_list=null;
									mcache.put("cache_download_list", download_info_list);
									hAdapter.setData(download_info_list);
									hAdapter.notifyDataSetChanged();
								}
							})
						.setNegativeButton("取消", null)
						.show();
					}
					break;
				
				case R.id.recent_history_radiobtn:
					// Tab ids map to selectedId codes: 2 is history, 1 is downloads.
					selectedId(2);
					break;
					
				case R.id.downloaded_radiobtn:
					selectedId(1);
					break;
				default:break;
					
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = this.getIntent();
		// Extras decide which tab starts checked; with neither key, the mode left in UserBean from
		// an earlier visit is reused.
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("btn_recent_listening")) {
					recent_history_radiobtn.setChecked(true);
					downloaded_radiobtn.setChecked(false);
					UserBean.is_history_type="history";
				}else if(b.containsKey("btn_have_download")){
					downloaded_radiobtn.setChecked(true);
					recent_history_radiobtn.setChecked(false);
					UserBean.is_history_type="download";
				}
			}
		}
		// A fresh adapter is attached on every resume, and selectedId then loads the cached list
		// for the mode into it.
		hAdapter = new playHistoryAdapter(this);
		lv_playhistory.setAdapter(hAdapter);
		
		if (UserBean.is_history_type.equals("download")) {
			selectedId(1);
		}else if(UserBean.is_history_type.equals("history")){
			selectedId(2);
		}
	}
	/**
	 * Periodic refresh timer, non-null only while the download tab is active.
	 */
	private Timer timer1;
	/**
	 * Loads the cached list for type 1 (downloads) or 2 (history), records the mode in UserBean,
	 * and starts or stops the refresh timer. Any previous timer is cancelled first, so repeated
	 * taps on the download tab never leave two timers running. A null cache hides the delete-all
	 * button, but an empty list still shows it.
	 */
	private void selectedId(int type) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		if (type == 1) {
			data = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_download_list");
			UserBean.is_history_type="download";
			if(timer1 != null){
				timer1.cancel();
			}
			timer1 = new Timer();
			// The task runs on the Timer thread, so it only posts message 2; the redraw itself
			// happens in mHandler on the main thread, first after 1000 ms and then every 2000 ms.
			timer1.schedule(new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what=2;
					mHandler.sendMessage(msg);
				}
			}, 1000, 2000);
		}else if (type == 2) {
			if(timer1 != null){
				timer1.cancel();
				timer1=null;
			}
			data = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_history_list");
			UserBean.is_history_type="history";
		}
		
		if(data==null){
			header_right_btn.setVisibility(View.GONE);
		}else {
			header_right_btn.setVisibility(View.VISIBLE);
		}
		
		hAdapter.setData(data);
		hAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from posting to the handler after the activity is
		// gone.
		if(timer1 != null){
			timer1.cancel();
			timer1=null;
		}
	}
	
	/**
	 * Message 1 shows the "still downloading" toast and message 2 redraws the rows; senders are
	 * the delete paths and the refresh timer.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				Toast.makeText(getApplicationContext(), "节目正在下载，请在下载完毕后再进行删除~", Toast.LENGTH_SHORT).show();
			}else if(msg.what==2){
				
				hAdapter.notifyDataSetChanged();
				
			}
		};
	};
	
	
	 /**
	  * Obtains the ORMLite helper once and then returns the same instance for every
	  * DownVideoService built in this screen.
	  */
	 protected DataHelper getHelper() {
			if (dataHelper == null) {
				dataHelper =
					OpenHelperManager.getHelper(PlayHistoryUI.this, DataHelper.class);
			}
			return dataHelper;
		}
	 
	/**
	 * Binds the current list of program maps to rows; setData swaps the backing list, which may be
	 * null, and getCount then reports zero.
	 */
	private class playHistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> list;
		private Context context;

		/** 当前打开滑动删除的view */
		private TextView curDel_btn;
		/**
		 * Down and up X positions of the latest touch, kept on the adapter and so shared across
		 * all rows.
		 */
		private float x;
		private float ux;

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> map = list.get(pos);
			}
		};

		public playHistoryAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		} 

		/**
		 * A new row view is inflated on every call and convertView is not reused; the holder is
		 * stored as the view's tag so the touch listener can find the delete button.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHoder holder = new ViewHoder();

			View view = inflater.inflate(R.layout.item_playhistory, null);
			holder.program_name_tv = (TextView) view
					.findViewById(R.id.program_name_tv);
			holder.last_listening_time_tv = (TextView) view
					.findViewById(R.id.last_listening_time_tv);
			holder.date_tv = (TextView) view.findViewById(R.id.date_tv);
			holder.imageViewDown = (ImageView) view.findViewById(R.id.imageViewDown);
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.btnDel = (TextView) view.findViewById(R.id.delButton);
			view.setTag(holder);

			HashMap<String, Object> cBean1 = list.get(position);
			if (cBean1 != null) {
				LogUtil.trace("sssss", cBean1.toString());
				String duration = "正在缓冲...";
				if (cBean1.containsKey("duration")) {
					duration = cBean1.get("duration").toString();
				}
				// The last play position for this program is read in milliseconds from the cache
				// key "story_play_last_" plus the entry id.
				String kname = "story_play_last_"
						+ cBean1.get("id").toString();

				Integer last_time;
				duration = "";
				// 关键字
				last_time = mcache.getAsInt(kname);
				// In download mode the subtitle shows the category name, and the icon reflects the
				// DownVideo row: finished, in progress, or no row at all.
				if (UserBean.is_history_type.equals("download")) {
					holder.last_listening_time_tv.setVisibility(View.VISIBLE);
					
					if (cBean1.containsKey("catename")) {
						holder.last_listening_time_tv.setText(cBean1.get("catename").toString());
					}else {
						holder.last_listening_time_tv.setText("");
					}
					DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
					
					DownVideo dv =  pvService.load(Integer.valueOf(list.get(position).get("id").toString()));
					
					if(dv != null){
						if(dv.getFinish()==1){
							holder.imageViewDown.setClickable(false);
							holder.imageViewDown.setImageResource(R.drawable.single_downloaded);
						}else{
							holder.imageViewDown.setImageResource(R.drawable.single_downloading);
						}
					}else{
						holder.imageViewDown.setImageResource(R.drawable.single_not_download);
					}
					
				}else if (UserBean.is_history_type.equals("history")) {
					// 获取到播放历史播放时间,进行转化进度
					if (last_time != null) {
						// Milliseconds become minutes and seconds; for example 125000 gives 125 s,
						// minute 2 and second 5, shown as 02分05秒.
						last_time = last_time / 1000;
						int minute = (int) Math.ceil(last_time / 60);
						int second = last_time - minute * 60;

						holder.last_listening_time_tv.setVisibility(View.VISIBLE);

						holder.last_listening_time_tv.setText("上次听到："
								+ (minute < 10 ? "0" + minute : minute) + "分"
								+ (second < 10 ? "0" + second : second) + "秒");
					}else {
						holder.last_listening_time_tv.setVisibility(View.VISIBLE);
						holder.last_listening_time_tv.setText("已听");
					}
				}

				// The cover image is requested only when the map carries an "image" key; otherwise
				// the row keeps the layout's default image.
				if (cBean1.containsKey("image")) {
					imageLoader.displayImage(cBean1.get("image").toString(),
							holder.imageView1, options);
				}
				String program_name = cBean1.get("title").toString();
				holder.program_name_tv.setText(program_name);
				
				// The date column always shows today's date as MM-dd, formatted when the row is
				// bound, not a stored play date.
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
				String date_string = sdf.format(new Date());
				holder.date_tv.setText(date_string);
				
			}
			
			
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The holder comes from the touched view, so its delete button belongs to the
					// row that received the event.
					ViewHoder holder = (ViewHoder) v.getTag();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x = event.getX();
						LogUtil.trace("ACTION_DOWN", ":" + x);
						// A new touch first closes any delete button left open on another row.
						if (curDel_btn != null
								&& curDel_btn.getVisibility() == View.VISIBLE) {
							curDel_btn.setVisibility(View.GONE);
						} else {
							LogUtil.trace("ACTION_DOWN_END", ":" + x);
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						ux = event.getX();
						LogUtil.trace("ACTION_UP", ":" + ux);
						if (holder.btnDel != null) {
							LogUtil.trace("ACTION_UP2", ":" + ux);
							// A leftward swipe of more than 150 px shows this row's delete button;
							// for example, down at 400 and up at 220 gives 180, so the button
							// opens and is remembered in curDel_btn.
							if (x - ux > 150) {

								holder.btnDel.setVisibility(View.VISIBLE);
								curDel_btn = holder.btnDel;
								return false;
							}
						}
						// An up within the touch slop of the down position counts as a tap and opens the item.
						if (Math.abs(x - ux) <= ViewConfiguration.get(context).getScaledTouchSlop() && x > 0) {
							clickItem(position);
						}
						return false;

					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// do nothing,return true
					} else {
						LogUtil.trace("ACTION_X", ":" + event.getAction());
						ux = event.getX();
						LogUtil.trace("ACTION_X2", ":" + ux);
						if (holder.btnDel != null) {
							LogUtil.trace("ACTION_UP2", ":" + ux);
							if (x - ux > 150) {

								holder.btnDel.setVisibility(View.VISIBLE);
								curDel_btn = holder.btnDel;
								return false;
							}
						}
						return false;
					}
					// Returning true for ACTION_DOWN and ACTION_MOVE keeps this view receiving the
					// rest of the gesture, including the ACTION_UP that decides between swipe and
					// tap.
					return true;
				}
			});

			holder.btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting a row first closes the open delete button, then refuses, with a
					// toast, if that program's DownVideo row exists and is not finished.
					if (curDel_btn != null)
						curDel_btn.setVisibility(View.GONE);
					HashMap<String, Object> cBean1 = list.get(position);
					
					DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
					DownVideo dv =  pvService.load(Integer.valueOf(cBean1.get("id")
							.toString()));
					if(dv != null){
							Log.d("dvgetfinish!=1", "dv != null");
						if(dv.getFinish()!=1){
							Message msg = new Message();
							msg.what=1;
							mHandler.sendMessage(msg);
							return ;
						}
					}
					
						// The cache key follows the current mode, and matching entries in the
						// cached list are found by their "ident" value.
						String kname ="test";
						if(UserBean.is_history_type.equals("download")){
							kname="cache_download_list";
						}else if(UserBean.is_history_type.equals("history")){
							kname="cache_history_list";
						}
						ArrayList<HashMap<String, Object>> cachedList= (ArrayList<HashMap<String,Object>>)mcache.getAsObject(kname);
						
						boolean have_down_it=false;
						
						if(cachedList != null){
							for (int i=0; i<cachedList.size(); i++) {
								if(cachedList.get(i).get("ident").equals(cBean1.get("ident"))){
									// Downloads are removed only when finished, deleting the
									// DownVideo row too; history removes the first match and
									// stops.
									if(kname.equals("cache_download_list")){
										if(dv != null && dv.getFinish()==1){
											pvService.remove(Integer.valueOf(cBean1.get("id")
													.toString()));
											cachedList.remove(i);
											list.remove(position);
										}
										
									}else if(kname.equals("cache_history_list")){
										have_down_it=true;
										cachedList.remove(i);
										list.remove(position);
										Log.d("remove___", cBean1.get("ident")
												.toString());
										break;
									}
								}
							}
						}
						if(have_down_it)
						mcache.put(kname, cachedList);
						// The adapter's own list is written last under the same key, so that is
						// what the cache keeps after this call.
						mcache.put(kname, list);
						if(kname.equals("cache_download_list")){
							Log.d("cache_download_list123", list.toString());
						}
						notifyDataSetChanged();
				}
			});

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			return view;
		}

		/**
		 * Entries of type "theme" open StoryListUI with their ThemeCateBean under "themeCate";
		 * every other entry opens StoryPlayPOP with its map under "info".
		 */
		private void clickItem(int pos) {
			HashMap<String, Object> cBean1 = list.get(pos);
			if (cBean1.containsKey("type")) {
				if (cBean1.get("type").equals("theme")) {// 跳专辑列表页
					ThemeCateBean themeBean = (ThemeCateBean) cBean1
							.get("theme");
					Intent intent = new Intent(PlayHistoryUI.this,
							StoryListUI.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("themeCate", themeBean);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {// 跳播放页
					Intent intent = new Intent(PlayHistoryUI.this,
							StoryPlayPOP.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", list.get(pos));
					String kname = "story_"
							+ list.get(pos).get("ident").toString();
					// The chosen map is also cached under "story_" plus its ident before the
					// player starts.
					mcache.put(kname, list.get(pos));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {// 跳播放页
				Intent intent = new Intent(PlayHistoryUI.this,
						StoryPlayPOP.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", list.get(pos));
				String kname = "story_" + list.get(pos).get("ident").toString();
				mcache.put(kname, list.get(pos));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

		/**
		 * Holds the views looked up once for a single inflated row.
		 */
		private class ViewHoder {
			ImageView imageView1;
			TextView item_playhistory_time;
			ImageView iv_item_video;// 该图标暂时没用
			TextView topic_name_tv;// 专辑名称
			TextView date_tv;
			TextView program_name_tv;
			TextView last_listening_time_tv;
			TextView item_subname;
			ImageView iv_item_new;
			ImageView imageViewDown;

			TextView btnDel;
			RelativeLayout story_item_bg;
		}
	}
}
