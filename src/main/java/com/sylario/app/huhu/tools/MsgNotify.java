/*
 * Shows the user's notification list in a pull-to-refresh list and opens whatever a tapped row
 * points to. onRefresh and onLoadMore call getNotifyList, whose response is stored in the ACache
 * under "cache_notify_list". mHandler then rebinds MoreAdapter to that cached list and stops the
 * loading indicators. A timer started by onRefresh polls the same cache key and also wakes
 * mHandler. Tapping a row calls goActivity, which routes by the row's "opentype", sending users to
 * Login first where a login is required; the "story" type fetches the story through getStoryInfo,
 * and mhandler then picks the player screen.
 */
package com.sylario.app.huhu.tools;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duiba.credits.CreditActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bbs.SinglePost;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.homewall.XListView;
import com.sylario.app.huhu.intro.AudioRecording;
import com.sylario.app.huhu.intro.StoryListUI;
import com.sylario.app.huhu.intro.StoryPlayPOP;
import com.sylario.app.huhu.intro.TagThemeList;
import com.sylario.app.huhu.intro.VideoPageActivity;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MsgNotify extends ConnectionManager implements XListView.IXListViewListener {

	/**
	 * Cache shared by initView, the poll timer, both handlers and the network callbacks;
	 * "cache_notify_list" holds every row loaded so far.
	 */
	private ACache mcache;
	private View pageview;
	private XListView Message_listview;
	private MoreAdapter Msg_adapter;
	/**
	 * Activity context used to start the target screens from goActivity and mhandler.
	 */
	private Context mContext = this;
	private String topheaderimg_bg_str;
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Base for the avatar URLs built in getView.
     */
    public String bbs_prefix = "http://api.storyhost.example/index.php?s=/Service/Index/index";
   
    /**
     * Page size sent as limit with each request.
     */
    private int limit=20;
    /**
     * Index of the first row to request: reset to 0 on refresh and advanced by limit on each
     * load-more, giving 0, 20, 40 and so on.
     */
    private int offset=0;
    
    /**
     * Poll timer owned by onRefresh; mHandler, the next onRefresh and onDestroy each cancel it.
     */
    private Timer timer1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageview = LayoutInflater.from(this).inflate(
				R.layout.activity_message_notify_ui, null);
		setContentView(pageview);
		
		// The cache must exist before initView, which reads the header image and any list saved
		// earlier from it.
		mcache = ACache.get(this);
		
    	initView();
		// Starts the first page load at once; cached rows set in initView stay visible until the
		// response arrives.
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		hud = ProgressHUD.show(MsgNotify.this, "正在加载数据，请稍后", true, true, null);
		// With offset 0 the response replaces the cached list instead of being appended to it.
		offset=0;
		this.getNotifyList(offset, limit, mcache);
		
		// poll the cache until the notify list is available
		if (timer1 != null) {
			// Cancels an earlier timer so only one poller runs.
			timer1.cancel();
		}
		timer1 = new Timer();  
		// Runs after 10 ms and then every 2000 ms on a timer thread, so it only posts a message
		// and leaves the view work to mHandler.
		timer1.schedule(new TimerTask() {  
		    @Override  
		    public void run() {  
    	Object dataCache2= mcache.getAsObject("cache_notify_list");
		// have_no ends up true only when the cache holds a list; with nothing cached the task
		// sends nothing and waits for the next tick.
		boolean have_no = true;
		if(dataCache2==null){
			have_no=false;
		}
				if(have_no){
					Message msg = new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				}
		    }  
		}, 10, 2000);  

	}
	
	
	
	/**
	 * Runs on the main thread, so it may touch views. Message 1 comes both from the poll timer and
	 * from getNotifyList's response.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what ==1){

				// Cancelling here ends polling after the first message is handled.
				if (timer1 != null) { 
					timer1.cancel();
					timer1=null;
				}
				
				
				Object dataCache2= mcache.getAsObject("cache_notify_list");
				if(dataCache2!=null){
					ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache2;
					if(dataListTmp!=null){
						// setData keeps this list object. A load-more response is appended to the
						// cached list, so earlier pages stay shown.
						Msg_adapter.setData(dataListTmp);
						Msg_adapter.notifyDataSetChanged();
					}
				}
				
				if(hud!=null&&hud.isShowing()){
					hud.dismiss();
	    		}
				// Both indicators are stopped because the same message ends either a refresh or a
				// load-more.
				Message_listview.stopRefresh();
				Message_listview.stopLoadMore();
			}
		}
	};
	private void initView() {

		// Header background URL comes from the cache.
		topheaderimg_bg_str=mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView)findViewById(R.id.mImageView_bg);
		imageLoader.displayImage(topheaderimg_bg_str, mImageView);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("消息");
		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		Message_listview = (XListView) findViewById(R.id.Message_listview);
		Msg_adapter = new MoreAdapter(this);
		// Enables both gestures; with this activity as listener they call onRefresh and
		// onLoadMore.
		Message_listview.setPullLoadEnable(true);
		Message_listview.setPullRefreshEnable(true);
		Message_listview.setXListViewListener(this);
		// An empty list is set first so getCount never reads a null list when nothing is cached.
		Msg_adapter.setData(new ArrayList<HashMap<String, Object>>());
		
		// A list saved on an earlier visit is shown at once.
		Object dataCache2= mcache.getAsObject("cache_notify_list");
		if(dataCache2!=null){
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> dataListTmp333 = (ArrayList<HashMap<String, Object>>) dataCache2;
			if(dataListTmp333!=null){
				Msg_adapter.setData(dataListTmp333);
			}
		}
		
		
		Message_listview.setAdapter(Msg_adapter);
	}

	/**
	 * Routes a tapped row by its map entries. Each value is read with toString, so any row that
	 * reaches the opentype checks must carry "opentype", and most types also need "openvar".
	 */
	private void goActivity(HashMap<String, Object> info_hash) {
		// need_login "1" with an sso_id below 1 sends the user to Login and stops; a logged-in
		// user falls through to the opentype checks.
		if(info_hash.containsKey("need_login")&&info_hash.get("need_login").toString().equals("1") ){
    		if(userBean.myInfoBean.getSso_id()<1){
    			Intent intent = new Intent();
    			intent.setClass(this.getApplicationContext(),Login.class);
    			startActivity(intent);
    			return;
    		}
    	}
		// is_record "1" is handled on its own: it opens Login or AudioRecording and then returns,
		// whatever the opentype.
		if(info_hash.containsKey("is_record")&&info_hash.get("is_record").toString().equals("1") ){
    		if(userBean.myInfoBean.getSso_id()<1){
    			Intent intent = new Intent();
    			intent.setClass(this.getApplicationContext(),Login.class);
    			startActivity(intent);
    		}else{
    			Intent intent = new Intent();
				intent.setClass(this, AudioRecording.class);
				startActivity(intent);
    		}
    		return;
    	}
		if(info_hash.get("opentype").toString().equals("story")){
			// The story is loaded asynchronously; mhandler opens the screen once the response
			// arrives.
			getStoryInfo(info_hash.get("openvar").toString());
		}else if(info_hash.get("opentype").toString().equals("theme")){
			// Looks up a ThemeCateBean cached under "theme_cate_" plus the numeric id;
			// Integer.valueOf drops leading zeros, so openvar "007" gives the key theme_cate_7. If
			// no theme is cached, nothing opens.
			ThemeCateBean themeCate = (ThemeCateBean) mcache.getAsObject("theme_cate_"+Integer.valueOf(info_hash.get("openvar").toString()));
        	if(themeCate==null){
        		
        	}else{
        		Intent intent =new Intent(mContext, StoryListUI.class);
        		Bundle bundle=new Bundle();       
        		bundle.putSerializable("themeCate", themeCate);
        		intent.putExtras(bundle);
        		mContext.startActivity(intent);
        	}	
		}else if(info_hash.get("opentype").toString().equals("cate")){
			
			Intent intent =new Intent(mContext, TagThemeList.class);
    		Bundle bundle=new Bundle();   
    		// name is optional; TagThemeList always gets tag_id from openvar.
    		if(info_hash.containsKey("name")){
    			bundle.putString("title", info_hash.get("name").toString());
    		}
    		bundle.putString("tag_id", info_hash.get("openvar").toString());
    		intent.putExtras(bundle);
    		mContext.startActivity(intent);
		}else if (info_hash.get("opentype").toString().equals("link")) {
			// link and ioslink both open WebviewActivity with openvar as the url.
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("url", info_hash.get("openvar").toString());
			startActivity(intent);
		}else if (info_hash.get("opentype").toString().equals("ioslink")) {
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("url", info_hash.get("openvar").toString());
			startActivity(intent);
		} else if(info_hash.get("opentype").toString().equals("article")){

			Intent intent = new Intent();
			intent.setClass(mContext, SinglePost.class);
			intent.putExtra("article_id", info_hash.get("openvar").toString());
			mContext.startActivity(intent);
		}else if(info_hash.get("opentype").toString().equals("duiba")){
			// Requires a login, as the shop branch does.
			if(userBean.myInfoBean.getSso_id()<1){
    			Intent intent = new Intent();
    			intent.setClass(getApplicationContext(),	Login.class);	
    			startActivity(intent);
    		}else{
    		    Intent intent = new Intent();
                intent.setClass(mContext, CreditActivity.class);
                //用于自定义导航条的颜色
                intent.putExtra("navColor", "#FF7393");
                //用于自定义标题的颜色
                intent.putExtra("titleColor", "#ffffff");
                //url为兑吧积分墙的首页，后面拼接用户的uuid
                intent.putExtra("url", "http://weixin.storyhost.example/ScoreApp/toduiba/from_os/android/from_source/app/uuid/"+userBean.myInfoBean.getUuId() );
                mContext.startActivity(intent);
                
              //可用于监听兑吧积粉墙的触发事件
                CreditActivity.creditsListener = new CreditActivity.CreditsListener(){
                    /**
                     * 每当用户点击分享链接的时候触发
                     */
                    @Override
                    public void onShareClick(WebView view, String url, String thumbnail, String title, String subTitle) {
                        new AlertDialog.Builder(view.getContext()).setTitle("分享信息").setItems(new String[]{
                                "标题："+title,
                                "副标题："+subTitle,
                                "缩略图地址："+thumbnail,
                                "链接："+url
                        },null).setNegativeButton("确定",null).show();
                    }
                    /**
                     * 每当用户点击需要登陆的时候触发
                     */
                    @Override
                    public void onLoginClick(WebView view, String url) {
                        new AlertDialog.Builder(view.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？").setPositiveButton("是",null).setNegativeButton("否",null).show();
                    }
                    /**
                     * 每当复制兑换码的时候触发
                     */
                    @Override
                    public void onCopyCode(WebView view, String code) {
                        new AlertDialog.Builder(view.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code).setPositiveButton("是",null).setNegativeButton("否",null).show();
                    }

                    @Override
                    public void onLocalRefresh(WebView webview, String credits) {
                        // Shows the credits value passed back from the web page.
                        Toast.makeText(getApplicationContext(), "触发本地刷新积分：" + credits, Toast.LENGTH_SHORT).show();
                    }
                };
    		}
		}else if(info_hash.get("opentype").toString().equals("shop")){
			// Logged-in users get H5ShopMall with openvar as its URL.
			if(userBean.myInfoBean.getSso_id()<1){
    			Intent intent = new Intent();
    			intent.setClass(getApplicationContext(),	Login.class);	
    			startActivity(intent);
    		}else{
		    	if(userBean.myInfoBean.getSso_id()<1){
		    		Intent intent = new Intent();
		    		intent.setClass(getApplicationContext(), Login.class);
		    		startActivity(intent);
		    	}else{
		    		Intent intent = new Intent();
			    	intent.setClass(getApplicationContext(), H5ShopMall.class);
			    	intent.putExtra("URL", info_hash.get("openvar").toString());
			    	intent.putExtra("title", "呼呼商城");
			    	mContext.startActivity(intent);
		    	}
			
    		}
		}
	}

	/**
	 * Requests one story by id and turns the result into the map that mhandler uses; the map is
	 * also cached under "story_" plus the story id. ClientPost receives the story_id JSON and the
	 * action name.
	 */
	public void getStoryInfo(final String story_id) {

		JSONStringer mJson = null;
		try {
			mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value("" + story_id);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_getInfo", mJson2.toString()));

			ClientPost(mJson2.toString(),"story_getInfo",
					new StringCallback() {
						@Override
						public void onResponse(String response) {
							// errorTest runs first; the result is read from ParseResultBean only
							// when getIsErrorExist is false.
							errorTest(response, "story_getInfo");
							if (!ParseResultBean.getIsErrorExist()) {
								try {
									if (!ParseResultBean.getResultDate().equals(null)) {
										final JSONObject jsoo = new JSONObject(ParseResultBean.getResultDate());
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("id", jsoo.getString("id"));
										map.put("cate_id", jsoo.getString("cate_id"));
										// Derived keys: story id 12 gives ident "ident_12", and
										// cate_id 3 gives theme_ident "theme_ident_3".
										map.put("ident", "ident_"+ jsoo.getString("id"));
										map.put("theme_ident", "theme_ident_"+ jsoo.getString("cate_id"));
										map.put("title", jsoo.getString("title"));
										if(jsoo.getString("image") !=null)
											map.put("image", jsoo.getString("image"));
										if(jsoo.has("image1") )
											map.put("image1", jsoo.getString("image1"));		
										if(jsoo.has("content") )
											map.put("content", jsoo.getString("content"));
										if(jsoo.has("catename")){
											map.put("catename", jsoo.getString("catename"));
										}
										// cateName, when present, overrides catename.
										if(jsoo.has("cateName")){
											map.put("catename", jsoo.getString("cateName"));
										}
										if(jsoo.has("iscenter")){
											map.put("iscenter", jsoo.getString("iscenter"));
										}
										// An outfilename longer than 5 characters marks an
										// external video: filename becomes "outvideo.mp4", which
										// mhandler checks for, and the server filename is skipped
										// below.
										if(jsoo.has("outfilename")&&jsoo.getString("outfilename").length()>5){
											map.put("filename","outvideo.mp4");
											map.put("outfilename",jsoo.getString("outfilename"));
										}
										map.put("size", jsoo.getString("size"));
										map.put("like_num", jsoo.getString("like_num"));
										if(!map.containsKey("filename")){
											map.put("filename", jsoo.getString("filename"));
										}
										// Duration is prefixed with "0", so "35" becomes "035".
										map.put("duration","0"+jsoo.getString("duration"));;
										map.put("view_num", jsoo.getString("view_num"));
										map.put("view_num_", jsoo.getString("view_num_"));
										map.put("progress",0);
										mcache.put("story_"+jsoo.getString("id"),map);
										
										
										// The map is handed to mhandler so the screen starts on
										// the main thread.
										Message msg = new Message();
										msg.what = 1;
										msg.obj=map;
						    			mhandler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
		}
	}
	
	
	
	
	
	/**
	 * Chooses the player: "outvideo.mp4" opens WebActivity with outfilename, any other .mp4 counts
	 * the view through ApiManager.countStory and opens VideoPageActivity, and anything else opens
	 * StoryPlayPOP.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				HashMap<String, Object> story_map = (HashMap<String, Object>)msg.obj;
				String filename = story_map.get("filename").toString();
				if(filename.endsWith(".mp4")){
					if(filename.equals("outvideo.mp4")){
						final String outfilename = story_map.get("outfilename").toString();
						Intent intent = new Intent(MsgNotify.this, WebActivity.class);
						intent.putExtra("url",outfilename);
						intent.putExtra("title","视频");
						startActivity(intent);
					}else{
					ApiManager.countStory(
					story_map.get("ident").toString(), "12");
					Intent intent = new Intent(MsgNotify.this,
							VideoPageActivity.class);
					Bundle bundle = new Bundle();
					// cate_id must be numeric text, since Integer.valueOf parses it.
					bundle.putInt("cate_id", Integer.valueOf(story_map.get("cate_id").toString()));
					// catename falls back to the title when absent.
					if(story_map.containsKey("catename"))
					bundle.putString("catename", story_map.get("catename").toString());
					else 
					bundle.putString("catename", story_map.get("title").toString());
					Object image1 = story_map.get("image1");
					if (image1!=null) {
						bundle.putString("image1", image1.toString());
					}
					 bundle.putSerializable("info", story_map);
		    		 
		    		// Cached under "story_" plus ident, so id 12 gives "story_ident_12", a
		    		// different key from the "story_12" used in getStoryInfo.
		    		String kname="story_"+story_map.get("ident").toString();
		    		mcache.put(kname, story_map);
	
					
					intent.putExtras(bundle);
					startActivity(intent);
					}
				}else{
					Intent intent=new Intent(MsgNotify.this,StoryPlayPOP.class);
		    		Bundle mBundle = new Bundle();  
		    		mBundle.putSerializable("info", story_map);
		    		intent.putExtras(mBundle);
		    		startActivity(intent);
				}
			}
		}
	};

	
	
	
	
	
	/**
	 * Requests one page and stores the whole list in the cache, with offset and limit sent as
	 * strings. The mcache parameter shadows the field; the activity passes the field itself.
	 */
	public void getNotifyList(final int offset,final int limit, final ACache mcache) {
		
		JSONStringer mJson = null;
		try {
			mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();
			
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("offset").value(String.valueOf(offset));
			mJson2.key("limit").value(String.valueOf(limit));
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("notify_getList",mJson2.toString()));

			ClientPost(mJson2.toString(),"notify_getList",
					new StringCallback() {
				
						@Override
						public void onResponse(String response) {
							Log.v("notify_getList", String.valueOf(response));
							errorTest(response, "notify_getList");

							if (!ParseResultBean.getIsErrorExist()) {
								try {

									if (!ParseResultBean.getResultDate().equals(null)) {

										JSONArray array_list1 = new JSONArray(ParseResultBean.getResultDate());
										ArrayList<HashMap<String, Object>> notify_list = new ArrayList<HashMap<String, Object>>();
										// Every key of each item is copied as a string, so rows
										// keep whatever fields the server sends, such as type,
										// dtime and content.
										for (int i = 0; i < array_list1.length(); i++) {
											JSONObject jsoo = array_list1.getJSONObject(i);
											HashMap<String, Object> map1 = new HashMap<String, Object>();
											Iterator<String> it = jsoo.keys();
											while (it.hasNext()) {
												String key = (String) it.next();
												String value = jsoo.getString(key);
												map1.put(key, value);
											}
											notify_list.add(map1);
										}
										// A first page replaces the cached list; later pages are added to it.
										Object oldCache = mcache.getAsObject("cache_notify_list");
										// With offset 20 and 20 cached rows, the old rows are put
										// in front of the 20 new ones, giving 40 rows in server
										// order.
										if (offset > 0 && oldCache != null) {
											notify_list.addAll(0, (ArrayList<HashMap<String, Object>>) oldCache);
										}
										mcache.put("cache_notify_list",notify_list);
									}
								} catch (Exception e) {
									Log.e("bbs_threadList", e.toString());
								}
								// The message is sent even when parsing threw, so the progress
								// dialog and indicators still stop; when the server reports an
								// error, nothing is sent here.
								Message msg = new Message();
				    			msg.what = 1;
				    			mHandler.sendMessage(msg);
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e1) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	

	private View.OnClickListener llclick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}
	};

	/**
	 * Adapter over a list of row maps. It keeps a reference to the list passed to setData, which
	 * must be called before getCount.
	 */
	public class MoreAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> list;
		public int type = 1;
		private LayoutInflater inflater;
		private Context context;

		public MoreAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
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

		/**
		 * Inflates a new row on every call without reusing convertView. Every row needs dtime and
		 * type: "sys" rows show a fixed title and the content, while "bbs_reply" rows show the
		 * username, an optional quote, the content and an avatar.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder holder = new ViewHoder();
			final HashMap<String, Object> info = list.get(position);
        		View view = inflater.inflate(R.layout.item_message_reply, null);
        		holder.user_nickname = (TextView) view.findViewById(R.id.user_nickname);//昵称
        		holder.reply_submit_time = (TextView) view.findViewById(R.id.reply_submit_time);//最后回复时间
        		holder.user_reply_content = (TextView) view.findViewById(R.id.user_reply_content);//回复内容
        		holder.reply_you_tv = (TextView) view.findViewById(R.id.reply_you_tv);//你
        		holder.user_quote = (TextView) view.findViewById(R.id.user_quote);//引用
        		
        		
        		holder.user_avatar = (RoundedImageView) view.findViewById(R.id.user_avatar);//头像      		
        		
        		holder.reply_submit_time.setText(list.get(position).get("dtime").toString());
        		if(info.get("type").toString().equals("sys")){
        			holder.user_nickname.setText("系统消息");//昵称
        			holder.user_reply_content.setText(list.get(position).get("content").toString());
        			holder.reply_you_tv.setVisibility(View.GONE);
        			holder.user_quote.setVisibility(View.GONE);
        		}else if(info.get("type").toString().equals("bbs_reply")){
        			holder.user_nickname.setText(list.get(position).get("username").toString());//昵称
            		if(list.get(position).get("reply_content")!=null){
            			holder.user_quote.setVisibility(View.VISIBLE);
            			holder.user_quote.setText(list.get(position).get("reply_content").toString());
            		}else{
            			holder.user_quote.setVisibility(View.GONE);
            		}
            		if(list.get(position).get("content")!=null){
            			holder.user_reply_content.setVisibility(View.VISIBLE);
            			holder.user_reply_content.setText(list.get(position).get("content").toString());
            		}else{
            			holder.user_reply_content.setVisibility(View.GONE);
            		}
            		// The avatar URL is built from bbs_prefix, the row's sso_id and fixed path
            		// segments.
            		String avatar_url = bbs_prefix+"_user_img/sso_id/"+info.get("sso_id").toString()+"/os/ios/version/5/random/123";
            		imageLoader.displayImage(avatar_url, holder.user_avatar, options);
        		}
        		
        		
			// The position tag lets one shared listener find the row's map.
			view.setTag(position);
			view.setOnClickListener(onClickListener);
			return view;
		}
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Turns the tag back into a position to look up the map in the current list.
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> info = list.get(pos);
				goActivity(info);
			}
		};
		
		private class ViewHoder {
			TextView user_nickname,reply_submit_time,user_reply_content,reply_you_tv,user_quote;//昵称、最后回复时间、回复内容,你
        	RoundedImageView user_avatar;//头像
		}
	}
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
	}

	@Override
	protected void onDestroy() {
		// Cancels the poll timer so its task stops running once the activity is destroyed.
		if (timer1 != null) {
			timer1.cancel();
			timer1 = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Advances offset before the request, for example from 0 to 20, so the response is appended to
	 * the cached list.
	 */
	@Override
	public void onLoadMore() {
		hud = ProgressHUD.show(MsgNotify.this, "正在加载数据，请稍后", true, true, null);
		offset+=limit;
		this.getNotifyList(offset, limit, mcache);
	}

}
