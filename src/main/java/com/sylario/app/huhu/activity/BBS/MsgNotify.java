/*
 * Shows a paged list of notification items fetched through the "notify_getList" request, and lets
 * a tap on a row open the screen that the item describes. Each response is stored in ACache under
 * "cache_notify_list", and the list view is always redrawn from that stored list rather than from
 * the response itself. A refresh resets the offset and starts a Timer that checks the cache; once
 * a list is stored, it posts what=1 to mHandler, which stops the timer, rebinds the adapter,
 * closes the progress dialog and ends the pull indicators. goActivity dispatches a tapped item on
 * need_login, is_record and opentype. Story items need a second "story_getInfo" request, whose
 * result goes through mhandler to pick the video, web or audio player.
 */
package com.sylario.app.huhu.activity.BBS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylario.app.huhu.activity.CreditActivity;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.record.AudioRecording;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 消息首页
 */
public class MsgNotify extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Root view, inflated once and used as the content view.
	 */
	private View pageview;
	/**
	 * Same object as the activity; goActivity uses it to start most target screens.
	 */
	private Context mContext = this;
	private XListView Message_listview;
	/**
	 * Base for the avatar address that getView builds for each reply row.
	 */
	public String bbs_prefix = "http://api.example/index.php?s=/Service/Index/index";

	/**
	 * Built in initView; its list reference is replaced by each setData call.
	 */
	private MoreAdapter Msg_adapter;
	/**
	 * At most one timer runs: onRefresh cancels any earlier one, and mHandler and onDestroy cancel
	 * it and set it to null.
	 */
	private Timer timer1;
	private String topheaderimg_bg_str;

	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Cache handle shared by the list loading, the timer check and the story lookup; it must be
	 * set before initView reads from it.
	 */
	private ACache mcache;

	/**
	 * Page size sent with every list request.
	 */
	private int limit = 20;
	/**
	 * Index of the first item to request; onRefresh sets it to 0 and onLoadMore adds limit, so the
	 * second page asks for offset 20 and the third for 40.
	 */
	private int offset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run after mcache is set because it shows the cached list; onRefresh then
		// requests the first page.
		super.onCreate(savedInstanceState);
		pageview = LayoutInflater.from(MsgNotify.this).inflate(R.layout.activity_message_notify_ui, null);
		setContentView(pageview);
		mcache = ACache.get(MsgNotify.this);
		
		initView();
		onRefresh();
	}

	@Override
	public void onRefresh() {

		// The dialog stays until mHandler calls closeDialogProgress after a response, a failure or
		// the timer's check.
		dialogProgress = DialogProgress.show(this, "正在加载数据，请稍后",  true, true, null);
		// With offset 0, getNotifyList replaces the cached list instead of appending to it.
		offset = 0;
		getNotifyList(offset, limit,mcache);
		// Cancelling the previous timer keeps a second pull-to-refresh from leaving two timers
		// posting messages.
		if (timer1 != null) {
			timer1.cancel();
		}
		timer1 = new Timer();
		// The task runs on the Timer's own thread, so it touches no views; it only posts to
		// mHandler. It first fires after 10 ms and then every 2000 ms.
		timer1.schedule(new TimerTask() {

			@Override
			public void run() {
				boolean have_no = true;
				// The check passes once any list is stored under the key, including one saved by
				// an earlier load.
				Object dataCache = mcache.getAsObject("cache_notify_list");
				if (dataCache == null){
	 				have_no = false;
				}
				if (have_no) {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			}
		}, 10, 2000);
	}

	private void initView() {
		TextView header_title_text = (TextView) findViewById(R.id.header_title_text);
		// Sets the header title text.
		header_title_text.setText("消息");

		Button header_left_btn = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_left_btn.setVisibility(View.VISIBLE);

		// The left header button only closes this screen.
		header_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				MsgNotify.this.finish();
			}
		});
		
		Button header_right_btn = (Button) findViewById(R.id.header_title_rightBtutton1);
		header_right_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {

				}
			});
		
		this.Message_listview = (XListView) findViewById(R.id.Message_listview);
		this.Msg_adapter = new MoreAdapter(this);
		// Both gestures report to this activity, which routes pull-down to onRefresh and pull-up
		// to onLoadMore.
		this.Message_listview.setPullLoadEnable(true);
		this.Message_listview.setPullRefreshEnable(true);
		this.Message_listview.setXListViewListener(this);
		
		// An empty list is set first because getCount calls list.size(), which would fail on a
		// null list before any data arrives.
		this.Msg_adapter.setData(new ArrayList());
		// A list saved by an earlier visit is shown at once, before the network answer replaces
		// it.
		Object dataCache = mcache.getAsObject("cache_notify_list");
		if (dataCache != null) {
 			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
			if (dataListTmp != null) {
				this.Msg_adapter.setData(dataListTmp);
 			}
		}
		
		this.Message_listview.setAdapter(this.Msg_adapter);
	}

	/**
	 * 根据消息的 opentype 跳转到对应页面
	 */
	public void goActivity(HashMap<String, Object> info_hash) {
		//如果需要登录，就需要跳转到登录的页面
		if (info_hash.containsKey("need_login") && info_hash.get("need_login").toString().equals("1")) {
			// An sso_id below 1 counts as not logged in; for need_login items this returns before
			// any opentype branch runs.
			if (UserBean.myInfoBean.getSso_id() < 1){
				openActivity(LoginActivity.class);
				return;
			}
		}

		// is_record is checked before opentype, so it wins over any opentype. It repeats the login
		// check because need_login may be absent.
		if (info_hash.containsKey("is_record") && info_hash.get("is_record").toString().equals("1")) {
			if (UserBean.myInfoBean.getSso_id() < 1){
				openActivity(LoginActivity.class);
			} else {
				Intent intent = new Intent();
				intent.setClass(MsgNotify.this, AudioRecording.class);
				startActivity(intent);
			}
		} else if (info_hash.get("opentype").toString().equals("story")) {
			// Nothing opens yet; the screen is chosen later in mhandler once the story details
			// arrive.
			getStoryInfo(info_hash.get("openvar").toString());
		} else if (info_hash.get("opentype").toString().equals("theme")) {
			// For a theme, openvar is taken from the item's theme_id and name from its content,
			// and the map is passed as the serializable "post_info" extra.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "theme");
			map.put("openvar", info_hash.get("theme_id"));
			map.put("name", info_hash.get("content").toString());
			Intent intent = new Intent(mContext, StoryUiActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("post_info", map);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else if (info_hash.get("opentype").toString().equals("cate")) {
			// The title extra is optional; tag_id always comes from openvar.
			Intent intent = new Intent(mContext, ThemeUiActivity.class);
		    Bundle bundle = new Bundle();
			if (info_hash.containsKey("name")) {
				 bundle.putString("title", info_hash.get("name").toString()); 
			}
			
			bundle.putString("tag_id", info_hash.get("openvar").toString());
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else if (info_hash.get("opentype").toString().equals("link")) {
			// Both link and ioslink open the same web screen with openvar as the address.
			Intent intent = new Intent(MsgNotify.this,WebviewActivity.class );
			intent.putExtra("url",info_hash.get("openvar").toString());
			startActivity(intent);
		} else if (info_hash.get("opentype").toString().equals("ioslink")) {	
			Intent intent = new Intent(MsgNotify.this,WebviewActivity.class );
			intent.putExtra("url",info_hash.get("openvar").toString());
			startActivity(intent);
		} else if (info_hash.get("opentype").toString().equals("article")) {
			// article 类型不跳转
		} else if (info_hash.get("opentype").toString().equals("duiba")) {	
		
			// This branch also needs a logged-in user, whether or not need_login was set.
			if (UserBean.myInfoBean.getSso_id() < 1){
				openActivity(LoginActivity.class);
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, CreditActivity.class);
				intent.putExtra("navColor", "#FF7393"); // 导航颜色
				intent.putExtra("titleColor", "#ffffff");//导航标题颜色
				// The address ends with the current user's uuid.
				intent.putExtra("url", "http://score.example/ScoreApp/toduiba/from_os/android/from_source/app/uuid/"+UserBean.myInfoBean.getUuId());//积分商城对应的链接地址
				mContext.startActivity(intent);
				// The listener is a static field on CreditActivity, so each such tap replaces the
				// one set before. All of its callbacks only show a dialog or a toast.
				CreditActivity.creditsListener = new CreditActivity.CreditsListener() {  
		              
		            /** 
		             * 分享出去的链接 
		             */  
		            @Override  
		            public void onShareClick(WebView mWebView, String mShareUrl, String mShareThumbnail, String mShareTitle, String mShareSubTitle) {  
		                // Lists the four share values in a dialog; no share action is started
		                // here.
		                new AlertDialog.Builder(mWebView.getContext())  
		                        .setTitle("分享信息")  
		                        .setItems(new String[]{"标题：" + mShareTitle, "副标题：" + mShareSubTitle, "缩略图地址：" + mShareThumbnail, "链接：" + mShareUrl}, null)  
		                        .setNegativeButton("确定", null).show();  
		            }
		  
		            /** 
		             * 跳转登录 
		             */  
		            @Override  
		            public void onLoginClick(WebView mWebView, String mCurrentUrl) {  
		                // Both buttons have null listeners, so choosing either one only closes the
		                // dialog.
		                new AlertDialog.Builder(mWebView.getContext())  
		                        .setTitle("跳转登录")  
		                        .setMessage("跳转到登录页面？")  
		                        .setPositiveButton("是", null).setNegativeButton("否", null).show();  
		            }
		  
		            /** 
		             * 复制兑换码 
		             */  
		            @Override  
		            public void onCopyCode(WebView mWebView, String mCopyCode) {  
		                // Only reports the code that was passed in.
		                new AlertDialog.Builder(mWebView.getContext())  
		                        .setTitle("复制券码")  
		                        .setMessage("已复制，券码为：" + mCopyCode)  
		                        .setPositiveButton("是", null).setNegativeButton("否", null).show();  
		            }
		  
		            /** 
		             * 本地刷新积分 
		             */  
		            @Override  
		            public void onLocalRefresh(WebView mWebView, String credits) {  
		                // Uses the application context so the toast does not depend on the web
		                // view's context.
		                Toast.makeText(MsgNotify.this.getApplicationContext(), "触发本地刷新积分：" + credits, Toast.LENGTH_SHORT).show();  
		            }  
		  
		        };  
			}
			
		} else if (info_hash.get("opentype").toString().equals("shop")) {	
			// The extra keys here are "URL" and "title", unlike the "url" key that the web screens
			// above receive.
			if (UserBean.myInfoBean.getSso_id() < 1){
				openActivity(LoginActivity.class);
			} else {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), H5ShopMall.class);
				intent.putExtra("URL",info_hash.get("openvar").toString());
				intent.putExtra("title","呼呼商城");
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * 获取故事详情，结果交给 mhandler 打开播放页面
	 */
	public void getStoryInfo(String story_id) {
		try {
			JSONStringer json = new JSONStringer();
			json.object();
			// The id is sent as a string, giving a body like {"story_id":"42"}.
			json.key("story_id").value("" + story_id);
			json.endObject();

			// onError is empty, so a failed request opens nothing and leaves no message.
			GlobalBeans.ClientPost(json.toString(),"story_getInfo",new StringCallback(){ 
				@Override
				public void onError(Call call, Exception e, int id) {
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						// The response is one JSON object. getString throws if a required key such
						// as size or filename is missing; the catch below then drops the tap
						// without opening anything.
						JSONObject obj = new JSONObject(response);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("id", obj.getString("id"));
						map.put("cate_id", obj.getString("cate_id"));
						map.put("ident", "ident_" + obj.getString("id"));
						map.put("theme_ident", "theme_ident_" + obj.getString("cate_id"));
						map.put("title", obj.getString("title"));
						if (obj.getString("image") != null) {
							map.put("image", obj.getString("image"));
						}
						// Optional fields are copied only when present.
						if (obj.has("image1")) {
							map.put("image1", obj.getString("image1"));
						}
						if (obj.has("content")) {
							map.put("content", obj.getString("content"));
						}
						if (obj.has("catename")) {
							map.put("catename", obj.getString("catename"));
						}
						// If both spellings are present, cateName overwrites catename.
						if (obj.has("cateName")) {
							map.put("catename", obj.getString("cateName"));
						}
						if (obj.has("iscenter")) {
							map.put("iscenter", obj.getString("iscenter"));
						}
						// 外链视频
						if (obj.has("outfilename") && obj.getString("outfilename").length() > 5) {
							map.put("filename", "outvideo.mp4");
							map.put("outfilename", obj.getString("outfilename"));
						}
						map.put("size", obj.getString("size"));
						map.put("like_num", obj.getString("like_num"));
						if (!map.containsKey("filename")) {
							map.put("filename", obj.getString("filename"));
						}
						// A leading "0" is added, so "125" becomes "0125" and an empty value
						// becomes "0".
						map.put("duration", "0" + obj.getString("duration"));
						map.put("view_num", obj.getString("view_num"));
						map.put("view_num_", obj.getString("view_num_"));
						// Stored as an Integer, unlike the string values around it.
						map.put("progress", 0);
						// Cached under the raw id, for example "story_42"; mhandler later stores
						// the same map again under "story_ident_42".
						mcache.put("story_" + obj.getString("id"), map);

						// Sent through mhandler so the next activity is started from the main
						// thread rather than from the HTTP callback.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = map;
						mhandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the player for a story map from getStoryInfo. It is separate from mHandler, which
	 * refreshes the list.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {


			 if (msg.what == 1) {
				HashMap<String, Object> story_map = (HashMap<String, Object>) msg.obj;
				String fileName = story_map.get("filename").toString();
				
				// A name ending in ".mp4" is a video: the marker opens the external address in
				// WebActivity, and any other mp4 opens VideoUiActivity. Every other name goes to
				// the audio player.
				if (fileName.endsWith(".mp4") ) {
					if (fileName.equals("outvideo.mp4")){
						String outfilename  = story_map.get("outfilename").toString();
						Intent intent = new Intent(MsgNotify.this,WebActivity.class );
	 					intent.putExtra("url",outfilename);
	 					intent.putExtra("title","视频");
	 					startActivity(intent);
					} else {
						// Reports the story by its ident; the "12" argument is passed as given.
						ApiManager.countStory(story_map.get("ident").toString(),"12",getApplicationContext());
						
						Intent intent = new Intent(MsgNotify.this,VideoUiActivity.class);
						Bundle bundle = new Bundle();
						// cate_id must be a decimal integer string, because Integer.valueOf throws
						// otherwise.
						bundle.putInt("cate_id",Integer.valueOf(story_map.get("cate_id").toString()));
						if (story_map.containsKey("catename")) {
							bundle.putString("catename",story_map.get("catename").toString());
						} else {
							// Without catename, the story title is used as the category label.
							bundle.putString("catename",story_map.get("title").toString());
						}
						 
						Object image1 =  story_map.get("image1");
						if (image1 != null) {
							bundle.putString("image1", image1.toString());
						}
						bundle.putSerializable("info", story_map);
						
						// The key is built from ident, so it reads "story_ident_<id>", which
						// differs from the key used in getStoryInfo.
						String cacheKey = "story_" + story_map.get("ident").toString();
						mcache.put(cacheKey,story_map);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					 
					Intent intent = new Intent(MsgNotify.this,PlayStoryMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("post_info", story_map);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		}
	};

	
	
	/**
	 * Receives what=1 from the timer, from a list response and from a list failure; what=2 does
	 * nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Setting the field to null marks that no timer is running; onRefresh makes a new
				// one next time.
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				// The list comes from the cache and not from the message, so after a failed
				// request the list shown earlier stays on screen.
				Object dataCache = mcache.getAsObject("cache_notify_list"); 
				if (dataCache != null) {
					ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
					if (dataListTmp != null) {
						Msg_adapter.setData(dataListTmp);
						Msg_adapter.notifyDataSetChanged();
					}
				}
				 
				closeDialogProgress();
				
				// Both indicators are stopped whichever gesture started the load.
				Message_listview.stopRefresh();
				Message_listview.stopLoadMore();

			} else if (msg.what == 2) {
 			}
		}

	};
	
	/**
	 * 消息通知列表
	 */
	public void getNotifyList(int offset,int limit,ACache mcache) {
		try {
			JSONStringer json = new JSONStringer();
			json.object();
			// Both numbers are sent as strings, for example {"offset":"20","limit":"20"} for the
			// second page.
			json.key("offset").value(String.valueOf(offset));
			json.key("limit").value(String.valueOf(limit));
			json.endObject();
			
			GlobalBeans.ClientPost(json.toString(),"notify_getList",new StringCallback(){ 
				@Override
				public void onError(Call call, Exception e, int id) {
					  // Failures still post what=1, so the dialog closes and the pull indicators
					  // stop.
					  L.i(Exception.class.getSimpleName(), e.toString());
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onResponse(String response, int id) {
					JSONArray arrayList;
					ArrayList<HashMap<String, Object>> notify_list = new ArrayList<HashMap<String, Object>>();
					
					try {
						// The response must be a JSON array of objects. Each value is read with
						// getString, so numbers and nested values are stored as their string form.
						arrayList = new JSONArray(response);
						for (int i = 0; i < arrayList.length(); i++) {
							JSONObject jsonObject = arrayList.getJSONObject(i);
							HashMap<String, Object> itemMap = new HashMap<String, Object>();

							Iterator<String> it = jsonObject.keys();
							for (; it.hasNext();) {
								String key = it.next();
								String value = jsonObject.getString(key);
								itemMap.put(key, value);
							}
							notify_list.add(itemMap);
						}
						// A first page replaces the list stored under this key; later pages are
						// appended to it, and mHandler then shows that list.
						if (offset > 0) {
							// If nothing is cached yet, the new page is stored alone.
							Object oldCache = mcache.getAsObject("cache_notify_list");
							if (oldCache != null) {
								// The cached list is copied before appending, so 20 stored items
								// plus 20 new ones are saved as a new list of 40.
								ArrayList<HashMap<String, Object>> merged = new ArrayList<HashMap<String, Object>>((ArrayList<HashMap<String, Object>>) oldCache);
								merged.addAll(notify_list);
								notify_list = merged;
							}
						}
						mcache.put("cache_notify_list",notify_list);
 					} catch (Exception e) {
						// On a parse failure the cache keeps its earlier list, and the message
						// below is still sent.
						Log.e("bbs_threadList", e.toString());
					}
					
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} 
			}); 
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	
	 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops the timer so it does not keep running and posting after the screen is gone.
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		super.onDestroy();
	}

 
	@Override
	public void onLoadMore() {
		dialogProgress = DialogProgress.show(this, "正在加载数据，请稍后",  true, true, null);
		// The offset moves forward before the request, for example from 0 to 20, so the response
		// is appended to the cached list.
		offset += limit;
		getNotifyList(offset, limit,mcache);
	}

	/**
	 * Draws notification rows from the list of string maps and sends taps to goActivity.
	 */
	public class MoreAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		private ArrayList<HashMap<String, Object>> list;

		public int type = 1;

		public MoreAdapter(Context context) {
			this.context = context;
			// "layout_inflater" is the name of the standard layout inflater service.
			this.inflater = ((LayoutInflater) context
					.getSystemService("layout_inflater"));
		}

		/**
		 * Only the reference is stored. The caller must call notifyDataSetChanged afterwards, as
		 * mHandler does, or set the data before the adapter is attached, as initView does.
		 */
		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
		}

		/**
		 * One listener serves every row; it reads the row's position from the tag that getView
		 * sets.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> info = list.get(pos);
				goActivity(info);
			}
		};
		
		
		public int getCount() {
			return list.size() ;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

			
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused; the holder
			// only groups the lookups for this one row.
			ViewHoder holder = new ViewHoder();
			HashMap<String, Object> info = list.get(position);
			View view = inflater.inflate(
					R.layout.item_message_reply, null);
		    holder.user_nickname= (TextView) view.findViewById(R.id.user_nickname);
		    holder.reply_submit_time= (TextView) view.findViewById(R.id.reply_submit_time);
		    holder.user_reply_content= (TextView) view.findViewById(R.id.user_reply_content);
		    holder.reply_you_tv= (TextView) view.findViewById(R.id.reply_you_tv);
		    holder.user_quote= (TextView) view.findViewById(R.id.user_quote);
			holder.user_avatar= (RoundedImageView) view.findViewById(R.id.user_avatar);
			
		 
			// Every item must have a dtime key, because toString is called on it directly.
			holder.reply_submit_time.setText(list.get(position).get("dtime").toString());
			
			// A "sys" row hides all six views. Types other than sys and bbs_reply keep the views
			// as inflated, with only the time filled in.
			if (info.get("type").toString().equals("sys") ) {
				holder.user_avatar.setVisibility(View.GONE);
				holder.reply_submit_time.setVisibility(View.GONE);
				holder.user_nickname.setVisibility(View.GONE);
				holder.user_reply_content.setVisibility(View.GONE);
				holder.reply_you_tv.setVisibility(View.GONE);
				holder.user_quote.setVisibility(View.GONE);
			} else if (info.get("type").toString().equals("bbs_reply")){
				holder.user_nickname.setText(list.get(position).get("username").toString());
				
				// The quoted text is shown only when the item has a reply_content key.
				if (list.get(position).get("reply_content") != null) {
					holder.user_quote.setVisibility(View.VISIBLE);
					holder.user_quote.setText(list.get(position).get("reply_content").toString());
				} else {
					holder.user_quote.setVisibility(View.GONE);
				}
				
				if (list.get(position).get("content") != null) {
					holder.user_reply_content.setVisibility(View.VISIBLE);
					holder.user_reply_content.setText(list.get(position).get("content").toString());
				} else {
					holder.user_reply_content.setVisibility(View.GONE);
				}
				
				// The avatar address is built from bbs_prefix and the item's sso_id, which
				// bbs_reply items must have; Glide loads it into the view.
				String avatar_url = bbs_prefix +"_user_img/sso_id/" + info.get("sso_id").toString()+"/os/ios/version/5/random/123"; 
				Glide                                                                                                    
				.with(MsgNotify.this)                             
				.load(avatar_url)         
				.into(holder.user_avatar);     

			}
 			// The position stored here is what onClickListener uses to find the item.
 			view.setTag(position);
			view.setOnClickListener(onClickListener);
			return view;
		}
		
		/**
		 * Holds the six view lookups for a single row.
		 */
		private class ViewHoder {			 
			TextView reply_you_tv;
			TextView user_nickname;
			TextView reply_submit_time;
			TextView user_reply_content;
			TextView user_quote;
			RoundedImageView user_avatar;
 		}
 	}
	
}
