/*
 * Shows the stories of one theme as a paged list, with a header for play-all, sort order,
 * description, download-all and collection, plus a share button. The theme comes in onResume,
 * either from a cached pushed theme or from the launching intent. The list is requested through
 * ApiManager, which is handed the ACache. A Timer then polls the cache key theme_story_list_ plus
 * the theme id and posts message 1 to mHandler once that key holds data. The handler copies up to
 * limit rows from the full cached list (dataListTmp) into dataList, which MoreAdapter displays,
 * and load-more appends further pages from the same list. Downloads store a DownVideo row, start
 * one Async task per story id tracked in the static listTask, and append the story to the cached
 * download list.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sylario.app.huhu.NetworkReceiver;
import com.sylario.app.huhu.ProgressHUD;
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
import com.sylario.app.huhu.login.Login;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

//主题列表页
public class StoryListUI extends ConnectionManager implements XListView.IXListViewListener {

	//主题列表
	private ImageView btn_storylist_play;//播放全部
	/**
	 * Header controls; they belong to headerView rather than the page layout and are looked up and
	 * wired in init.
	 */
	private LinearLayout linBtnCollection,linBtnOrder,linBtnDownload,linBtnBriefIntro;
	private ImageView btn_cate_down,btn_cate_collection,btn_cate_order;
	private TextView btn_cate_order_txt;
	private XListView mListView1 = null;
	public  MoreAdapter listItemAdapter;
	/**
	 * Rows currently shown and handed to the adapter. It is a prefix of dataListTmp that grows by
	 * up to limit rows on each load-more.
	 */
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Filled elsewhere; handler message 2 makes it the shown list as a whole.
	 */
	public ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();
	
	ArrayList<HashMap<String, String>> map_list1 = new ArrayList<HashMap<String,String>>();
	/**
	 * Page size: the first fill and each load-more add at most this many rows. For example, a
	 * 45-row theme shows 20, then 40, then 45.
	 */
	private int limit = 20;
	private int click_more = 0;
	private ImageView guide_img01;
	private RelativeLayout allpage_relativelayout;
	
	private ImageView error_img;
	
	/**
	 * Theme being shown, set in onResume. While it is null, sharing and the header image do
	 * nothing.
	 */
	private ThemeCateBean themeCate;
	private ParseResultBean resultBean;
	private UserBean userBean;
	
	private WebView story_banner_wv;
	private WebSettings mWebSettings;
	
	private View pageview;
	private View BriefIntroView;
	
	private TextView hdText;
	private ErrorCode errorCode;	
	
	/**
	 * Polling timer for the story-list cache key. It is cancelled by the handler on messages 1 and
	 * 3, by onRefresh before a new one is made, and in onDestroy.
	 */
	private Timer timer1;
	private Dialog dialog;
	private int ll_id;
	private NetworkReceiver networkReceiver;
	// 下载
	@SuppressWarnings("unchecked")
	public static List<Map<String, Async>> listTask = new ArrayList<Map<String, Async>>();
	public static Dictionary<String, Async> asyncListTask = new Hashtable<String, Async>();// 线程列表
	private DataHelper dataHelper = null;
	
	//客户端数据缓存
	private ACache mcache;
	
	/**
	 * Full story list as read from the cache; dataList is filled from its front.
	 */
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
	/**
	 * Theme id. It stays 0 until onResume sets it, and the fetch, play and cached-list paths run
	 * only when it is above 0.
	 */
	private int cate_id;
	private String cate_name = null;
	private String cate_img;
	private String cate_content;
	private int cate_story_num;
	private String topheaderimg_bg_str;
	/**
	 * Position set by the adapter's shared click listener; onResume resets it to -1.
	 */
	private int clikitem = -1;
	private int intent_list_type = 0;
	/**
	 * Collection state: null means not yet known, "0" means not collected and "1" means collected.
	 * The collect button reads it to choose between a lookup, an add and a delete.
	 */
	private String theme_is_collected = null;
	
	/**
	 * Sort order sent with every list request, either ASC or DESC. It is saved per theme under
	 * order_cate_ plus the theme id.
	 */
	private String order_flag=null;
	private View headerView;
	private List<Integer> down_pos_list = new ArrayList<Integer>();
	private Object dataCache2 = null;
	private MyReceiver mreceiver = null; 
	private int share_listen_flag = 0;
	private String strSelect = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
        // The inflated root is kept in pageview because init looks up most views through it.
        pageview = LayoutInflater.from(StoryListUI.this).inflate(R.layout.activity_intro_story_ui, null);
        setContentView(pageview);
        
		mcache = ACache.get(StoryListUI.this);
		// Removing list_type at creation means the header check in onResume and the back-press
		// handling only react to a value stored after this point.
		mcache.remove("list_type");
		
    	allpage_relativelayout=(RelativeLayout) pageview.findViewById(R.id.allpage_relativelayout);
    	guide_img01=(ImageView) pageview.findViewById(R.id.guide_img01);
		guide_img01.setVisibility(View.GONE);
		allpage_relativelayout.setVisibility(View.VISIBLE);
		
		// init has to run before the marker below is stored, because onResume, onPause and
		// onDestroy treat the marker's presence as a sign that init ran and registered the
		// receiver.
		init();
		mcache.put("isFirstTimeVisitStoryListUI", "not");
		
		initPlatforms();	
		mController.setAppWebSite(getApplicationContext().getString(R.string.app_name));
		// 需要设置的平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);
		// 设置分享监听器
		
		mSnsPostListener = new SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				Log.d("stcode", "stcode");
				// A status code of 200 counts as a successful share and sends the score request
				// for this theme. Any other code only shows a retry toast.
				if (stCode == 200){
					Toast.makeText(StoryListUI.this, "分享成功", Toast.LENGTH_SHORT).show();
					//分享到积分
					addScoreForShare(StoryListUI.this,cate_id);
				}else{
					Toast.makeText(StoryListUI.this, "sorry~分享失败，请重试一次", Toast.LENGTH_SHORT).show();
				}
			}
		};//end SnsPostListener

	}
	
	public void init(){
		
        // The header background URL is read from the shared cache, not from the intent.
        topheaderimg_bg_str=mcache.getAsString("topheaderimg_bg");
        ImageView mImageView=(ImageView) findViewById(R.id.mImageView_bg);
        imageLoader.displayImage(topheaderimg_bg_str, mImageView);		
        hdText=(TextView) pageview.findViewById(R.id.header_title);
		Button hdlbtn0=(Button) pageview.findViewById(R.id.header_left_btn);
		hdlbtn0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//分享
		Button header_right_btn = (Button)pageview.findViewById(R.id.header_right_btn);
		header_right_btn.setBackgroundResource(R.drawable.btn_share);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(false,null);
				//友盟统计
				MobclickAgent.onEvent(getApplicationContext(), "story_list_share", "主题页分享按钮");
			}
		});
		
		error_img = (ImageView) pageview.findViewById(R.id.error_img);
			
		// The adapter starts with a null list, so getCount reports 0 until setData is called.
		listItemAdapter = new MoreAdapter(StoryListUI.this,null);
		mListView1 = (XListView) pageview.findViewById(R.id.listView1);
		
		// The header is inflated on its own and attached with addHeaderView, so list positions
		// count it while the adapter's positions start after it.
		headerView = View.inflate(StoryListUI.this, R.layout.activity_story_list_header, null);	        
		btn_storylist_play=(ImageView)headerView.findViewById(R.id.btn_storylist_play);
		linBtnBriefIntro=(LinearLayout) headerView.findViewById(R.id.linBtnBriefIntro);
		linBtnDownload=(LinearLayout) headerView.findViewById(R.id.linBtnDownload);
		btn_cate_down=(ImageView)headerView.findViewById(R.id.btn_cate_down);
		linBtnCollection=(LinearLayout) headerView.findViewById(R.id.linBtnCollection);
		btn_cate_collection=(ImageView)headerView.findViewById(R.id.btn_cate_collection);
		linBtnOrder=(LinearLayout)headerView.findViewById(R.id.linBtnOrder);
		btn_cate_order=(ImageView)headerView.findViewById(R.id.btn_cate_order);
		btn_cate_order_txt=(TextView)headerView.findViewById(R.id.btn_cate_order_txt);
		// When init is called from onCreate, cate_id is still 0, so this reads the order_cate_0
		// entry. onResume reads the per-theme entry again once the theme id is known and a cached
		// list exists.
		if(mcache.getAsString("order_cate_"+cate_id)!=null){
			order_flag=mcache.getAsString("order_cate_"+cate_id).toString();
			if(order_flag.equals("ASC")){
				btn_cate_order.setImageResource(R.drawable.list_order_1);
				btn_cate_order_txt.setText("正序");
			}else if(order_flag.equals("DESC")){
				btn_cate_order.setImageResource(R.drawable.list_order_2);
				btn_cate_order_txt.setText("倒序");
			}
		}else{//默认使用正序
			// With no saved order the list defaults to ASC. Nothing is stored until the user
			// toggles the order.
			order_flag="ASC";
			btn_cate_order.setImageResource(R.drawable.list_order_1);
			btn_cate_order_txt.setText("正序");
		}
		
		//主题画面播放按钮
		btn_storylist_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context_this=StoryListUI.this;
				if(checkNetworkAvailable(context_this)){
					Object dataCache = mcache.getAsObject("theme_story_list_"+cate_id);
					if(dataCache!=null && cate_id>0){
						dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
						if(dataListTmp!=null){
							dataList.clear();
							// Copies only the first limit rows, so a 45-row cache yields 20 rows
							// here, and load-more starts again from row 20.
							for (int i = 0; i < dataListTmp.size(); i++) {
								if(i<limit){
									dataList.add(dataListTmp.get(i));
								}
							}
							Log.d("themeCatebundle:", dataList.toString());		
							listItemAdapter.setData(dataList);
			                listItemAdapter.notifyDataSetChanged();
							mListView1.setVisibility(View.VISIBLE);
							error_img.setVisibility(View.GONE);
							setImageAfter();
						}
					}else if(cate_id>0){
						// No callback is used here. The timer checks the cache key after 10 ms and
						// then every 2000 ms, and posts message 1 once the key holds a value; the
						// handler then fills the list and cancels the timer.
						ApiManager.getStoryList(mcache, cate_id,order_flag);
						
						timer1 = new Timer();
						timer1.schedule(new TimerTask() {public void run() {
								boolean have_no = true;
								Object dataCache = null;
								if(mcache.getAsObject("theme_story_list_"+cate_id)!=null){
									dataCache = mcache.getAsObject("theme_story_list_"+cate_id);
								}
								if(dataCache==null) have_no = false;
								if(have_no){
									Message msg = new Message();
									msg.what = 1;
									mHandler.sendMessage(msg);
								}						
							}
						}, 10, 2000);
					}
					// This runs right after either branch. When the list was only just requested,
					// dataList still holds its earlier content, so an empty list starts nothing on
					// this tap.
					if(dataList!=null && dataList.size()>0){	
						String filename=dataList.get(0).get("filename").toString();
						// An .mp4 file opens the video page with the theme id, name and optional
						// thumbnail; any other file opens the audio player popup. Both paths first
						// store the row under story_ plus its ident.
						if(filename.endsWith(".mp4")){
							ApiManager.countStory(dataList.get(0).get("ident").toString(), "12");
							Intent intent = new Intent(StoryListUI.this,VideoPageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("cate_id", cate_id);
							bundle.putString("catename", cate_name);
							String image1 = dataList.get(0).get("image1") != null ? dataList.get(0).get("image1").toString() : null;//缩略图
							if(image1!=null){
								bundle.putString("image1", image1);
							}
							bundle.putSerializable("info",dataList.get(0));
							String kname = "story_"+dataList.get(0).get("ident").toString();
							mcache.put(kname, dataList.get(0));
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Intent intent = new Intent(StoryListUI.this,StoryPlayPOP.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info",dataList.get(0));
							Log.d("timerplay", dataList.get(0).toString());
							String kname = "story_"+dataList.get(0).get("ident").toString();
							mcache.put(kname, dataList.get(0));
							intent.putExtras(bundle);
							startActivity(intent);
							if(PlayerService.mMediaPlayer != null){
								HashMap<String, Object> story_info_tmp = null;
								story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
							}
						}
					}					
				}else{
					if(!checkNetworkAvailable(context_this)){
						Toast.makeText(StoryListUI.this, "当前无网络，请联网后继续使用~", Toast.LENGTH_SHORT).show();
					}
				}
				//友盟统计
				MobclickAgent.onEvent(getApplicationContext(), "story_list_play", "主题页图上播放按钮");
			}		
		});
		
		//排序
		linBtnOrder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context_this=StoryListUI.this;
				if(checkNetworkAvailable(context_this)){
					// Toggles between ASC and DESC, saves the choice for this theme and refetches
					// through onRefresh. onRefresh clears the cached list first, so the poll waits
					// for the list in the new order.
					if(order_flag.equals("ASC")){
						order_flag="DESC";
						btn_cate_order.setImageResource(R.drawable.list_order_2);
						btn_cate_order_txt.setText("倒序");
						mcache.put("order_cate_"+cate_id,order_flag);	
						onRefresh();
					}else{
						if(order_flag.equals("DESC")){
							order_flag="ASC";
							btn_cate_order.setImageResource(R.drawable.list_order_1);
							btn_cate_order_txt.setText("正序");
							mcache.put("order_cate_"+cate_id,order_flag);
							onRefresh();
						}
					}
				}else{
					if(!checkNetworkAvailable(context_this)){
						Toast.makeText(StoryListUI.this, "当前无网络，请联网后继续使用~", Toast.LENGTH_SHORT).show();
					}
				}
				//友盟统计
				MobclickAgent.onEvent(getApplicationContext(), "story_list_sort", "主题排序");
			}
		});
		
		//简介
		linBtnBriefIntro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new popup showing the theme name and, when present, its
				// description; the close button dismisses it.
				View BriefIntroView = LayoutInflater.from(StoryListUI.this).inflate(R.layout.item_storylist_brief_intro_popup, null);				
				AlertDialog.Builder builder = new AlertDialog.Builder(StoryListUI.this).setCancelable(true);  
				final Dialog mdialog = new Dialog(StoryListUI.this,R.style.alert_dialog);  
				mdialog.getWindow().setContentView(BriefIntroView);
				mdialog.show();
				ImageButton close_btn_brief_intro=(ImageButton) BriefIntroView.findViewById(R.id.close_btn_brief_intro);
				close_btn_brief_intro.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mdialog.dismiss();
					}
				});
				
				TextView topic_title_tv=(TextView) BriefIntroView.findViewById(R.id.topic_title_tv);
				TextView topic_title_content_tv=(TextView) BriefIntroView.findViewById(R.id.topic_title_content_tv);
				topic_title_tv.setText(cate_name);
				if(cate_content!=null){
					topic_title_content_tv.setText(cate_content);
				}
				//友盟统计
				MobclickAgent.onEvent(getApplicationContext(), "story_list_content", "主题简介");
			}
		});
		//下载所有
		linBtnDownload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context_this=StoryListUI.this;
				if(checkNetworkAvailable(context_this)){
					// 判断当前是否为移动网络，首先得到连接管理对象
					ConnectivityManager conMan = (ConnectivityManager) context_this.getSystemService(Context.CONNECTIVITY_SERVICE);												
					// When a mobile connection is up, the user must first confirm through
					// showSelectedDialog with type "2" (all rows). Otherwise every loaded row is
					// queued at once and the header icon changes.
					NetworkInfo mobileNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);							
					if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {//移动网络连接
						showSelectedDialog("2",0);
					}else{
						// Only rows in dataList are queued, so after the first fill that is at
						// most limit stories until more pages are loaded.
						addAllDownTask();
						btn_cate_down.setImageResource(R.drawable.downloaded_all_list);
					}				
			}else{
				if(!checkNetworkAvailable(context_this)){
					Toast.makeText(StoryListUI.this, "当前无网络，请联网后继续使用~", Toast.LENGTH_SHORT).show();
				}
			}
			//友盟统计
			MobclickAgent.onEvent(getApplicationContext(), "story_list_download_all", "节目列表下载全部");	
			}//end onclick	
		});
		
		// A user with an sso id below 1 is shown as not collected without asking the server. If
		// myInfoBean is null, the state stays null.
		if(UserBean.myInfoBean!=null){
			if(UserBean.myInfoBean.getSso_id()<1){
				btn_cate_collection.setImageResource(R.drawable.icon_non_collected3);
				theme_is_collected="0";
			}else {
				IsCollected();
			}
		}
		//收藏
		linBtnCollection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context_this=StoryListUI.this;
				if(checkNetworkAvailable(context_this)){
					// A user who is not logged in is sent to the login screen, and the tap does
					// nothing else.
					if(UserBean.myInfoBean.getSso_id()<1){
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),Login.class);
						startActivity(intent);
						return;
					}else{
						// An unknown state only triggers a lookup, so the user has to tap again to
						// toggle.
						if(theme_is_collected==null){
							IsCollected();
						}else{
							if(theme_is_collected.equals("0")){
								// The state becomes "1" before the server answers. The icon
								// changes only when the save response arrives without an error.
								addCollection();
								theme_is_collected="1";
							}else if(theme_is_collected.equals("1")){
								// Removal updates the icon, state and toast at once, without
								// waiting for a response.
								ApiManager.deleteCollectionList("", String.valueOf(cate_id), "");
								btn_cate_collection.setImageResource(R.drawable.icon_non_collected3);
								Toast.makeText(StoryListUI.this, "已取消收藏", Toast.LENGTH_SHORT).show();
								theme_is_collected="0";
							}
						}
					}
				}else{
					if(!checkNetworkAvailable(context_this)){
						Toast.makeText(StoryListUI.this, "当前无网络，请联网后继续使用~", Toast.LENGTH_SHORT).show();
					}
				}
				//友盟统计
				MobclickAgent.onEvent(getApplicationContext(), "story_list_favorite", "节目列表收藏");
			}//end onclick
		});
		
		mListView1.addHeaderView(headerView);
		mListView1.setAdapter(listItemAdapter);
		mListView1.setPullLoadEnable(true);
		mListView1.setPullRefreshEnable(true);
		// Pulling down calls onRefresh and pulling up calls onLoadMore through this listener.
		mListView1.setXListViewListener(this);
		
		// The receiver stays registered from here until onDestroy. Each downloadfinished broadcast
		// posts message 1, which reloads the rows so that their download icons are redrawn.
		mreceiver = new MyReceiver(); //声明自定义的广播
		IntentFilter filter=new IntentFilter();
		filter.addAction("downloadfinished");
		registerReceiver(mreceiver,filter); //注册自定义的广播
	}//end init

	/**判断网络连接*/
	public boolean checkNetworkAvailable(Context context) {
		    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (connectivity != null) {
		        NetworkInfo[] info = connectivity.getAllNetworkInfo();
		        if (info != null) {
		            for (int i = 0; i < info.length; i++) {
		                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		                	NetworkInfo netWorkInfo = info[i];
		                    if (netWorkInfo != null) {
		                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		                            return true;
		                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
		                            return true;
		                        }
		                    }
		                }
		            }
		        }
		    }
		    return false;
		}	

	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The marker is stored in onCreate, so this flag is set on every pause after creation.
		if(mcache.getAsString("isFirstTimeVisitStoryListUI")!=null){
			isActivityOut=true;
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregistering only happens when the marker shows that init registered the receiver.
		if(mcache.getAsString("isFirstTimeVisitStoryListUI")!=null){
			unregisterReceiver(mreceiver);
		}
		if(hud!=null && hud.isShowing()){
			hud.dismiss();
		}
		cancelClient("ClientPost");
		// The timer is stopped so that it cannot post into the handler after the screen has gone.
		if(timer1!=null){
			timer1.cancel();
			timer1 = null;
		}
		ThemeCateBean jab = null;
		// Storing a null theme clears the pushed-theme entry, so the next time this screen opens
		// it takes its theme from the intent instead.
		mcache.put("tuisong_themeCate", jab);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		clikitem = -1;//默认clike为-1
		Log.d("mcacheinit", "onresume");
		if(mcache.getAsString("isFirstTimeVisitStoryListUI")!=null){
			Log.d("mcacheinit", mcache.getAsString("isFirstTimeVisitStoryListUI"));
			boolean need_getdata = true;
			// A pushed theme found in the cache takes priority over the intent extras.
			if(mcache.getAsObject("tuisong_themeCate")!=null){
				themeCate = (ThemeCateBean) mcache.getAsObject("tuisong_themeCate");
				cate_id = themeCate.getCateId();
				// A theme whose is_download is 0 has its download-all control disabled.
				if(themeCate.getIs_download()==0){
					btn_cate_down.setImageResource(R.drawable.cant_download);
					btn_cate_down.setClickable(false);
					linBtnDownload.setClickable(false);
				}		
				if(UserBean.myInfoBean.getSso_id()<1){
					btn_cate_collection.setImageResource(R.drawable.icon_non_collected3);
					theme_is_collected="0";
				}else {
					IsCollected();
				}
				cate_img = themeCate.getImage();	
				cate_name = themeCate.getName();
				cate_content = themeCate.getContent();
				cate_story_num = themeCate.getStoryNum();
				hdText.setText(themeCate.getName());
				TextView cateNum=(TextView) headerView.findViewById(R.id.cateNum);
				cateNum.setText("共"+cate_story_num+"个");
				setImageAfter();
			}else{
				//获取从主题列表页传递过来的参数
				Intent intent = getIntent();
				if(!intent.equals(null)){
					Bundle b = intent.getExtras();
					if(b!=null){
						if (b.containsKey("themeCate")) {
							themeCate = (ThemeCateBean) b.getSerializable("themeCate");
							cate_id = themeCate.getCateId();   //拿到专辑主题id
							
							if(themeCate.getIs_download()==0){
								btn_cate_down.setImageResource(R.drawable.cant_download);
								btn_cate_down.setClickable(false);
								linBtnDownload.setClickable(false);
							}		
							if(UserBean.myInfoBean.getSso_id()<1){
								btn_cate_collection.setImageResource(R.drawable.icon_non_collected3);
								theme_is_collected="0";
							}else {
								IsCollected();
							}
							cate_img = themeCate.getImage();	
							cate_name = themeCate.getName();
							cate_content = themeCate.getContent();
							cate_story_num = themeCate.getStoryNum();
	
							hdText.setText(themeCate.getName());
							TextView cateNum=(TextView) headerView.findViewById(R.id.cateNum);
							cateNum.setText("共"+cate_story_num+"个");
							
							setImageAfter();
						}
						// A list_type extra marks the entry point. If no theme id has been set
						// yet, the theme is read from the cache under theme_cate_ plus the cate_id
						// extra, which arrives as a string.
						if(b.containsKey("list_type")){
							intent_list_type = 1;
							if(cate_id==0 && b.containsKey("cate_id")){
								themeCate = (ThemeCateBean) mcache.getAsObject(("theme_cate_"+Integer.valueOf(b.getString("cate_id"))));
								cate_id = themeCate.getCateId();
								hdText.setText(themeCate.getName());
								
								Log.d("BundleBundleBundle", "list_type");
								Log.d("list_typelist_typelist_type", themeCate.toString()+"-"+cate_id);
							}
						}
						// A new_story extra forces a fresh fetch and lowers the cached theme
						// counter by one, stopping at 0: 3 becomes 2 and 0 stays 0.
						if(b.containsKey("new_story") && cate_id>0){
							onRefresh();
							need_getdata = false;
							int new_theme_cnt = mcache.getAsInt("theme");
							if(new_theme_cnt>0) new_theme_cnt--;
							mcache.put("theme", new_theme_cnt);
						}
					}
				}
			}
			// A cached list for this theme is shown at once and its saved sort order restored; the
			// fetch below runs only when no such list exists.
			Object dataCache = mcache.getAsObject("theme_story_list_"+cate_id);
			if(dataCache!=null && cate_id>0){
				dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
				if(dataListTmp!=null){
					dataList.clear();
					for (int i = 0; i < dataListTmp.size(); i++) {
						if(i<limit){
							dataList.add(dataListTmp.get(i));
						}
					}
					Log.d("themeCatebundle:", dataList.toString());	
					
					if(mcache.getAsString("order_cate_"+cate_id)!=null){
						order_flag=mcache.getAsString("order_cate_"+cate_id).toString();
						if(order_flag.equals("ASC")){
							btn_cate_order.setImageResource(R.drawable.list_order_1);
							btn_cate_order_txt.setText("正序");
						}else if(order_flag.equals("DESC")){
							btn_cate_order.setImageResource(R.drawable.list_order_2);
							btn_cate_order_txt.setText("倒序");
						}
					}else{//默认使用正序
						order_flag="ASC";
						btn_cate_order.setImageResource(R.drawable.list_order_1);
						btn_cate_order_txt.setText("正序");
					}
					
					listItemAdapter.setData(dataList);
	                listItemAdapter.notifyDataSetChanged();
					mListView1.setVisibility(View.VISIBLE);
					error_img.setVisibility(View.GONE);
					need_getdata = false;
					setImageAfter();
				}
			}
			// This branch shows a progress HUD, which message 1 later dismisses when the polled
			// list arrives.
			if(need_getdata && cate_id>0){
				Log.d("hudhud", "hudhud");
				hud = ProgressHUD.show(StoryListUI.this, "正在加载数据，请稍后", true, true, null);
				ApiManager.getStoryList(mcache, cate_id,order_flag);
				timer1 = new Timer();
				timer1.schedule(new TimerTask() {public void run() {
						boolean have_no = true;
						Object dataCache = mcache.getAsObject("theme_story_list_"+cate_id);
						if(dataCache==null) have_no = false;
						if(have_no){
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}						
					}
				}, 10, 2000);
			}
			String list_type = mcache.getAsString("list_type");//我的，最近播放点击入口，不显示图片和下载按钮和简介
			// A list_type of "all" in the cache removes the whole header, including play-all,
			// download and description.
			if(list_type!=null && list_type.equals("all")){	
				mListView1.removeHeaderView(headerView);
			}
			setFootView();
		}
	}//end onresume
	
	//接口data有数据后显示图片
	@Override
	public void setImageAfter(){
		// With list_type "all" the header is gone, so nothing is loaded. Otherwise the theme image
		// loads in the background and is placed in the header once themeCate is set.
		String list_type = mcache.getAsString("list_type");//我的，最近播放点击入口，不显示图片和下载按钮和简介
		if(list_type!=null && list_type.equals("all")){	
		}else{
			final ImageView imageCateView= (ImageView) headerView.findViewById(R.id.imageCateView);
			if(imageCateView!=null){
				if(themeCate!=null){
					imageLoader.loadImage(themeCate.getImage(), options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							getRoundedCornerBitmap(loadedImage, 0);
							imageCateView.setImageBitmap(loadedImage);
						}
					});
				}
			}
		}
	}//end setImageAfter
	
	//接口data有数据后显示
	private Handler mHandler = new Handler() { 
		@SuppressWarnings({ "unchecked", "deprecation" })
		public void handleMessage(Message msg) { 
			if(msg.what==1){
				// The timer is cancelled first because it would otherwise keep posting message 1
				// every 2000 ms while the cache key holds data.
				if(timer1!=null){
					timer1.cancel();
					timer1 = null;
				}
				
				LogUtil.trace("onResume", "0008");
				Object dataCache = mcache.getAsObject("theme_story_list_"+cate_id);
				if(dataCache!=null && cate_id>0){
					// dataList is rebuilt with only the first limit rows, so a reload also resets
					// load-more progress.
					dataList.clear();
					dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;
					for (int i = 0; i < dataListTmp.size(); i++) {
						if(i<limit){
							dataList.add(dataListTmp.get(i));
						}
					}
					listItemAdapter.setData(dataList);
	                listItemAdapter.notifyDataSetChanged();
					LogUtil.trace("onResume", "00091");
					setImageAfter();
				}
				if(hud!=null && hud.isShowing()){
					hud.dismiss();
				}
				error_img.setVisibility(View.GONE);
			}
			else if(msg.what==2){
				// This assigns the list object itself, so dataList and dataListUpdate refer to the
				// same list afterwards.
				dataList = dataListUpdate;				
				listItemAdapter.setData(dataList);
				listItemAdapter.notifyDataSetChanged();
				if(hud!=null && hud.isShowing()){
					hud.dismiss();
				}
				error_img.setVisibility(View.GONE);
			}else	if(msg.what==3){
				if(timer1!=null){
					timer1.cancel();
					timer1 = null;
				}
				
				LogUtil.trace("onResume", "0008");
				 dataCache2 = mcache.getAsObject("theme_story_list_"+cate_id);
				if(dataCache2!=null && cate_id>0){
					dataList.clear();
					Log.d("datalist__234", dataList.toString());	
					dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache2;
					for (int i = 0; i < dataListTmp.size(); i++) {
						if(i<limit){
							dataList.add(dataListTmp.get(i));
						}
					}
					listItemAdapter.setData(dataList);
					Log.d("dataList___", dataList.toString());	
	                listItemAdapter.notifyDataSetChanged();
	                Toast.makeText(StoryListUI.this,"order_flag_what: "+order_flag,Toast.LENGTH_SHORT).show();
					LogUtil.trace("onResume", "00091");
					setImageAfter();
				}
				if(hud!=null && hud.isShowing()){
					hud.dismiss();
				}
				error_img.setVisibility(View.GONE);
			}
			else if(msg.what==4){

			}

			// These two calls run for every message, including 10 and unrecognised codes, so any
			// pull gesture in progress ends.
			mListView1.stopRefresh();
			mListView1.stopLoadMore();
			
			if(msg.what==10){
				// Position sent by showSelectedDialog after the user confirms a single download on
				// a mobile network.
				int pos = (Integer) msg.obj;
				addDownTask(pos);	
				listItemAdapter.notifyDataSetChanged();
			}
		}//end handleMessage		
	};//end Handler
	
	//判断是否收藏
	public void IsCollected(){
		// Posts the theme id to story_checkcollection. The callback reads isexist from the parsed
		// result and changes the icon and state only for "1" or "0"; errors and other values leave
		// the state as it was.
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();
			
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("theme_id").value(cate_id);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_checkcollection", mJson2.toString()));
			ClientPost(mJson2.toString(),"story_checkcollection",new StringCallback() {									
				@Override
				public void onResponse(String mres) {
			        Log.v("response",mres+"");	
			        errorTest(mres, "story_checkcollection");
					// The error flag and the result body are read through ParseResultBean's static
					// getters after errorTest has been given the response.
					boolean isErrorExist = ParseResultBean.getIsErrorExist();
					try {
						if(!isErrorExist && !ParseResultBean.getResultDate().equals(null)){
							JSONObject obj;
							obj = new JSONObject(ParseResultBean.getResultDate());
							if(obj.getString("isexist").equals("1")){
								btn_cate_collection.setImageResource(R.drawable.icon_collected3);
								theme_is_collected = "1";
							}else if(obj.getString("isexist").equals("0")){
								btn_cate_collection.setImageResource(R.drawable.icon_non_collected3);
								theme_is_collected = "0";
							}
						}
					} catch (Exception e) {
					}			    
				}							
			});	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}catch(Exception e){
		}
	}//end IsCollected
	
	//添加收藏
	public void addCollection(){
		// Posts type favorite with the theme id to story_savecollection. A response without an
		// error shows a toast and the collected icon; parse failures are dropped silently.
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();
			
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("type").value("favorite");
			mJson2.key("theme_id").value(cate_id);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_savecollection", mJson2.toString()));
			ClientPost(mJson2.toString(),"story_savecollection",new StringCallback() {									
				@Override
				public void onResponse(String mres) {
			        Log.v("response",mres+"");	
			        errorTest(mres, "story_savecollection");
					boolean isErrorExist = ParseResultBean.getIsErrorExist();
					if(!isErrorExist){
						try {
							if(!ParseResultBean.getResultDate().equals(null)){
								JSONObject obj;
								obj = new JSONObject(ParseResultBean.getResultDate());								
								Toast.makeText(StoryListUI.this, "主题已收藏", Toast.LENGTH_SHORT).show();
								btn_cate_collection.setImageResource(R.drawable.icon_collected3);
							}
						} catch (Exception e) {
						}			    
					}
				}							
			});	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}catch(Exception e){
			
		}
	}//end addCollection

	/**
	 * Appends the rows of dataListTmp that follow those already shown, at most limit per call.
	 * With 45 rows and 20 shown, indices 20 to 39 are added; the next call adds 40 to 44, and a
	 * further call adds nothing and skips the adapter refresh.
	 */
	public void viewMoreStory(){
		Log.i("viewMoreStory","viewMoreStoryviewMoreStoryviewMoreStoryviewMoreStoryviewMoreStory");
		int i1=0;
		for (int i = 0; i < dataListTmp.size(); i++) {
			if(i>=dataList.size()){
				if(i1<limit){
					HashMap<String, Object> map1 = dataListTmp.get(i);
					dataList.add(map1);
					i1++;
				}
			}
		}
		if(i1>0){
			listItemAdapter.setData(dataList);
			listItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("", "#### ssoHandler.authorizeCallBack11111");
		String result = "null";
		try {
			Bundle b = data.getExtras();
			Set<String> keySet = b.keySet();
			if (keySet.size() > 0) {
				result = "result size:" + keySet.size();
			}
			for (String key : keySet) {
				Object object = b.get(key);
				Log.d("TestData", "Result:" + key + "   " + object.toString());
			}
		} catch (Exception e) {		}
		Log.d("TestData", "onActivityResult   " + requestCode + "   "+ resultCode + "   " + result);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			Log.d("", "#### ssoHandler.authorizeCallBack");
		}
	}
	
	private SnsPostListener mSnsPostListener;
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	private void showShare(boolean silent,String platform) {
		// Unregistering first keeps repeated share taps from registering the same listener twice
		// before the panel opens.
		mController.unregisterListener(mSnsPostListener);
		mController.registerListener(mSnsPostListener);
		setShareContent();
		mController.openShare(thisActivity,false);
	}
	
	//分享的加分接口
	public void addScoreForShare(final Context context2,int cate_id){
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();
			
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("type").value("share_theme");
			mJson2.key("cate_id").value(cate_id);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("about_addScore", mJson2.toString()));
			Log.d("responseabout_addScore", mJson.toString());
			
			ClientPost(mJson2.toString(),"about_addScore",new StringCallback() {									
				@Override
				public void onResponse(String mres) {
			        Log.v("responseabout_addScore",mres+"");	
			        errorTest(mres, "about_addScore");
					boolean isErrorExist = ParseResultBean.getIsErrorExist();
					if(!isErrorExist){
						try {
							if(!ParseResultBean.getResultDate().equals(null)){
								JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
								String dialog_type = obj.getString("success").toString();
								if(dialog_type.equals("0")){
									
								}else if(dialog_type.equals("1")){//加分成功
									View BriefIntroView = LayoutInflater.from(context2).inflate(R.layout.item_share_succeed_popup, null);				
									AlertDialog.Builder builder = new AlertDialog.Builder(context2).setCancelable(true);  
									final Dialog mdialog = new Dialog(context2,R.style.alert_dialog);  
									mdialog.getWindow().setContentView(BriefIntroView);
									mdialog.show();
									
									TextView tv_point_content=(TextView) BriefIntroView.findViewById(R.id.tv_point_content);
									tv_point_content.setText("分享成功");
									TextView tv_point=(TextView) BriefIntroView.findViewById(R.id.tv_point);
									tv_point.setText("5积分");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}			    
					}
				}							
			});	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Builds one content object per share target, each with the same text, title and link to this
	 * theme, and hands them all to the controller. The text is the theme name when it is not null,
	 * and otherwise cate_content.
	 */
	private void setShareContent() {		
		String share_index = cate_content;
		// The share text is the theme name when there is one. Without a theme nothing is set.
		if(themeCate==null){
			return;
		}
		if(themeCate.getName() != null){
			share_index = themeCate.getName();
		} 
		
		String targetUrl="http://web.example/Index/story_list/cate_id/"+themeCate.getCateId()+"/share_ulinkid/"+UserBean.myInfoBean.getLinkid();
		mController.setShareContent("呼呼收音机");
		
		// An empty text is replaced by the generated title, which wraps the theme name in
		// book-title brackets.
		if(share_index.equals("")){
			share_index="《"+themeCate.getName()+"》呼呼收音机儿童故事";				
		} else if(share_index.equals(null)){
			share_index="《"+themeCate.getName()+"》呼呼收音机儿童故事";		
		}

		// The local icon is used only for mail; the other targets use the theme image from
		// cate_img.
		UMImage localImage = new UMImage(thisActivity, R.drawable.share_icon_200);//本地图片
		UMImage urlImage = new UMImage(thisActivity, cate_img);//网络图片
		
		//微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(share_index);
		weixinContent.setTitle("《"+themeCate.getName()+"》呼呼收音机儿童故事");
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(urlImage);
		mController.setShareMedia(weixinContent);
		
		//微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(share_index);
		circleMedia.setTitle("《"+themeCate.getName()+"》呼呼收音机儿童故事");
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
		
		//QQ空间
		UMImage qzoneImage = new UMImage(thisActivity, "http://img.example/images/share_icon_200.jpg");//网络图片
		qzoneImage.setTargetUrl(targetUrl);
		
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(share_index);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle("《"+themeCate.getName()+"》呼呼收音机儿童故事");
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);
		
		//QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(share_index);
		qqShareContent.setTitle("《"+themeCate.getName()+"》呼呼收音机儿童故事");
		qqShareContent.setShareMedia(urlImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
	
		//邮件
		MailShareContent mail = new MailShareContent(localImage);
		mail.setTitle("《"+themeCate.getName()+"》呼呼收音机儿童故事");
		mail.setShareContent(share_index);
		mController.setShareMedia(mail);		 

		//短信
		SmsShareContent sms = new SmsShareContent();
		// SMS gets the title and the text together, while the Sina post below also appends the
		// link, since those two carry no separate title field here.
		sms.setShareContent("《"+themeCate.getName()+"》呼呼收音机儿童故事"+share_index);
		sms.setShareImage(urlImage);
		mController.setShareMedia(sms);	
		
		//新浪微博
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent("《"+themeCate.getName()+"》呼呼收音机儿童故事"+share_index+" "+targetUrl);
		sinaContent.setTitle("《"+themeCate.getName()+"》呼呼收音机儿童故事");
		sinaContent.setShareImage(urlImage);
		sinaContent.setTargetUrl(targetUrl);
		mController.setShareMedia(sinaContent);

	}//end setShareContent

	/**进行对应专辑故事列表下载*/
	private void addDownTask(int pos) {
		// Records the story in the download table first: id, file name, title and size, all read
		// from the row at pos. A row missing any of these keys makes the call throw.
		DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
		DownVideo theVideo = new DownVideo(Integer.valueOf(
				dataList.get(pos).get("id").toString()),
				dataList.get(pos).get("filename").toString(), dataList
						.get(pos).get("title").toString(), dataList.get(pos)
						.get("size").toString());
		pvService.insert(theVideo);
		String xid = dataList.get(pos).get("id").toString();
		boolean isHas = false;
		// Looks for an existing task under this id in every map of the static listTask, so a story
		// already downloading from any screen is not started again.
		for (int i = 0; i < listTask.size(); i++) {
			Async startTask = listTask.get(i).get(xid);
			if (startTask != null) {
				isHas = true;
				Log.d("ishasdown", "true1");
				break;
			}
		}

		// A new task is stored under its id before it starts, so a second tap on the same story
		// finds it in listTask.
		if (!isHas) {
			LogUtil.trace("getDataList start", "002");
			Async asyncTask = new Async(StoryListUI.this);
			Map<String, Async> taskMap = new Hashtable<String, Async>();
			taskMap.put(xid, asyncTask);
			listTask.add(taskMap);
			asyncTask.execute(new String[] { xid});
			//下载统计
			Log.i("DownStatistics",dataList.get(pos).get("filename").toString());
			Log.i("DownStatistics","userBean_ssoid: "+String.valueOf(UserBean.myInfoBean.getSso_id()));
			ConnectionManager.DownStatistics(dataList.get(pos).get("filename").toString(),String.valueOf(UserBean.myInfoBean.getSso_id()));
			Log.d("ishasdown", "true3");
		}
		// The cached download list gets this story appended only when no entry with the same ident
		// exists, so repeated taps keep a single entry.
		ArrayList<HashMap<String, Object>> download_list_tmp;
		download_list_tmp = (ArrayList<HashMap<String, Object>>) mcache
				.getAsObject("cache_download_list");//本地缓存的下载列表
		boolean have_down_it = false;
		if(download_list_tmp!=null){
			for(int i=0;i<download_list_tmp.size();i++){
				if(download_list_tmp.get(i).get("ident").equals(dataList.get(pos).get("ident"))){
					have_down_it = true;
					break;
				}
			}
		}
		if(!have_down_it){
			if(download_list_tmp==null){
				download_list_tmp = new ArrayList<HashMap<String,Object>>();
			}
			download_list_tmp.add(dataList.get(pos));
			mcache.put("cache_download_list", download_list_tmp);
		}
		Toast.makeText(StoryListUI.this, "添加下载成功", Toast.LENGTH_SHORT).show();
	}//end addDownTask
	
	/**下载列表中的全部故事*/
	private void addAllDownTask() {
		Toast.makeText(StoryListUI.this, "已加入下载队列", Toast.LENGTH_SHORT).show();
		for (int pos = 0; pos < dataList.size(); pos++) {		
			DownVideoService pvService = new DownVideoService(getHelper().getDownVideoDao());
			DownVideo theVideo = new DownVideo(Integer.valueOf(
					dataList.get(pos).get("id").toString()),
					dataList.get(pos).get("filename").toString(), dataList
							.get(pos).get("title").toString(), dataList.get(pos)
							.get("size").toString());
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
				Async asyncTask = new Async(StoryListUI.this);
				Map<String, Async> taskMap = new Hashtable<String, Async>();
				taskMap.put(xid, asyncTask);
				listTask.add(taskMap);
				asyncTask.execute(new String[] { xid });
				//下载统计
				Log.i("DownStatistics",dataList.get(pos).get("filename").toString());
				ConnectionManager.DownStatistics(dataList.get(pos).get("filename").toString(),String.valueOf(UserBean.myInfoBean.getSso_id()));				
			}
			ArrayList<HashMap<String, Object>> download_list_tmp;
			download_list_tmp = (ArrayList<HashMap<String, Object>>) mcache
					.getAsObject("cache_download_list");//本地缓存的下载列表
			boolean have_down_it = false;
			if(download_list_tmp!=null){
				for(int i=0;i<download_list_tmp.size();i++){
					if(download_list_tmp.get(i).get("ident").equals(dataList.get(pos).get("ident"))){
						have_down_it = true;
						break;
					}
				}
				// Two reversals keep new items at the front. With a cache of [C, A, B], a new D
				// gives [B, A, C], then [B, A, C, D] after the add, then [D, C, A, B]. A story
				// already present is reversed once, but nothing is stored for it.
				Collections.reverse(download_list_tmp);
			}
			if(!have_down_it){
				if(download_list_tmp==null){
					download_list_tmp = new ArrayList<HashMap<String,Object>>();
				}
				download_list_tmp.add(dataList.get(pos));
				Collections.reverse(download_list_tmp);
				mcache.put("cache_download_list", download_list_tmp);
			}			
		}
		listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * The database helper is fetched once from OpenHelperManager and reused for every DAO lookup
	 * on this screen.
	 */
	protected DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	@Override
	public void onBackPressed() {
		// When a list_type entry exists, a back press only removes it and the screen stays open;
		// the next press finishes it.
		String list_type=mcache.getAsString("list_type");
    	if(list_type!=null){
    		mcache.remove("list_type");
    	}else{
    		finish();
    	}
	}
	
	@Override
	public void onRefresh() {// 下拉
		// Pull-to-refresh and a sort change both come here; the HUD is dismissed by handler
		// message 1.
		hud = ProgressHUD.show(this, "正在加载数据，请稍后", true, true, null);
		// Removing the cached list first makes the poll wait for the new result instead of firing
		// at once on old data.
		mcache.remove("theme_story_list_"+cate_id);
		ApiManager.getStoryList(mcache, cate_id,order_flag);
		// The earlier timer is cancelled so that only one poll runs at a time.
		if(timer1!=null){
			timer1.cancel();
		}
		timer1 = new Timer();
		timer1.schedule(new TimerTask() {public void run() {
				boolean have_no = true;
				Object dataCache = mcache.getAsObject("theme_story_list_"+cate_id);
				if(dataCache==null) have_no = false;
				if(have_no){
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}						
			}
		}, 10, 2000);
	}

	@Override
	public void onLoadMore() {// 上拉加载更多
		// Load-more runs 500 ms later on the main thread, where it appends the next page and ends
		// the pull-up state.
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
	
	/** receive the broadcast **/
	// 下载完成之后接受信息
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the downloadfinished action matters; it reuses message 1 to reload the first
			// page from the cache and redraw download states.
			if(intent.getAction().equals("downloadfinished")){
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**移动网络下载确认对话框*/
	private void showSelectedDialog(final String downType,final int position) {
		// Confirmation before downloading over a mobile network. Type "2" queues every loaded row,
		// type "1" sends message 10 with the position so the single download runs through the
		// handler, and cancel only closes the dialog.
		dialog = new Dialog(StoryListUI.this, R.style.MyDialog);
		dialog.setContentView(R.layout.item_selected_dialog);
		dialog.setCancelable(true);
		dialog.show();

		TextView selected_huhuNum = (TextView) dialog.findViewById(R.id.selected_huhuNum);
		final TextView cancel = (TextView) dialog.findViewById(R.id.chongxuan);
		cancel.setText("取消");
		TextView ok = (TextView) dialog.findViewById(R.id.huhuNumOk);
		selected_huhuNum.setText("当前网络无wifi,可能会被运营商收取流量费用,是否确定下载");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (downType.equals("2")) {
					addAllDownTask();
					btn_cate_down.setImageResource(R.drawable.downloaded_all_list);
				} else if(downType.equals("1")) {
					Message msg = mHandler.obtainMessage();
					msg.what = 10;
					msg.obj = position;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Turns each story map into a row with title, play count, duration, new badge, video icon and
	 * download state; a tap plays the row and the download icon queues it.
	 */
	public class MoreAdapter extends BaseAdapter {

		Async asyncTask = null;
		Map<String, Async> map = null;
		/**
		 * Shared listener that records the tapped position from the view tag in clikitem and
		 * redraws the list.
		 */
		OnClickListener onClickListener = new OnClickListener() {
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
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public void setData(List<HashMap<String, Object>> list) {
			// Stores the caller's list object itself, so later changes to dataList appear on the
			// next notifyDataSetChanged.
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

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row and ignores convertView, so no state carries over from
			// a row shown earlier.
			ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_story_list, null);
			holder.story_item_bg=(RelativeLayout)view.findViewById(R.id.story_item_bg);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.item_sound_time = (TextView) view.findViewById(R.id.item_sound_time);
			holder.item_sound_num = (TextView) view.findViewById(R.id.item_sound_num);
			holder.iv_item_video=(ImageView) view.findViewById(R.id.iv_item_video);
			
			final String idval = list.get(position).get("id").toString();
			
			//跳转播放页
			holder.story_item_bg.setTag(position);
			holder.story_item_bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final int pos = Integer.parseInt(v.getTag().toString());
					Log.i("click","ssss");
					// Same choice as play-all: .mp4 opens the video page with theme data, and
					// anything else opens the audio popup with a bottom-up animation.
					if (list.get(pos).get("filename").toString().endsWith(".mp4")) {
						ApiManager.countStory(dataList.get(pos).get("ident").toString(), "12");
						Intent intent = new Intent(StoryListUI.this,VideoPageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("cate_id", cate_id);
						bundle.putString("catename", cate_name);
						String image1 = list.get(pos).get("image1") != null ? list.get(pos).get("image1").toString() : null;//缩略图
						if(image1!=null){
							bundle.putString("image1", image1);
						}
						bundle.putSerializable("info",list.get(pos));
						String kname = "story_"+list.get(pos).get("ident").toString();
						mcache.put(kname, list.get(pos));
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(StoryListUI.this, StoryPlayPOP.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", list.get(pos));			
						String kname = "story_"+list.get(pos).get("ident").toString();
						mcache.put(kname, list.get(pos));
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_open,0);   //从下往上
						
						if(PlayerService.mMediaPlayer != null){
							HashMap<String, Object> story_info_tmp =null;
							story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
						}
					}
					//友盟统计
					MobclickAgent.onEvent(getApplicationContext(), "story_play", "单个节目播放");
				}
			});
			
			HashMap<String,Object> story = new HashMap<String, Object>();
			story = list.get(position);
			// The video marker shows for any file name that does not end in .mp3.
			if(story.containsKey("filename")){
				String m3uFile = story.get("filename").toString();
				if(!m3uFile.endsWith(".mp3")){
					holder.iv_item_video.setVisibility(View.VISIBLE);
				}
			}
			holder.iv_item_new = (ImageView) view.findViewById(R.id.iv_item_new);
			holder.iv_item_new.setVisibility(View.GONE);
			// An is_new value of 1 shows the new badge; any other value, or no key, keeps it
			// hidden.
			if(list.get(position).containsKey("is_new")){
				int is_new = Integer.valueOf(list.get(position).get("is_new").toString());
				if(is_new==1) holder.iv_item_new.setVisibility(View.VISIBLE);
			}
			holder.imageViewDown = (ImageView) view.findViewById(R.id.imageViewDown);
			String m3uFile0 = list.get(position).get("filename").toString();
			// Video rows have no single-download button.
			if(m3uFile0.endsWith(".mp4")){
				holder.imageViewDown.setVisibility(View.GONE);
			}
			holder.imageViewDown.setTag(position);// 为imageViewDown指定唯一的标记

			holder.imageViewDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Context context_this=StoryListUI.this;
					// On a mobile connection the user confirms first; otherwise the icon turns to
					// downloading and the row is queued at once. When the manager reports no
					// mobile network info, the tap only records the analytics event.
					if(checkNetworkAvailable(context_this)){	
						// 判断当前是否为移动网络，首先得到连接管理对象
						ConnectivityManager conMan = (ConnectivityManager) context_this.getSystemService(Context.CONNECTIVITY_SERVICE);												
						if (conMan != null) {
							NetworkInfo mobileNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							final int pos = Integer.parseInt(v.getTag().toString());
							if (mobileNetworkInfo != null) {
								if (mobileNetworkInfo.isConnected()) {//移动网络连接
									showSelectedDialog("1",pos);
								}else {	
									int poss = Integer.parseInt(v.getTag().toString());
									holder.imageViewDown.setImageResource(R.drawable.single_downloading);
									addDownTask(poss);
								}
							}
						}
					}else{
						if(!checkNetworkAvailable(context_this)){
							Toast.makeText(StoryListUI.this, "当前无网络，请联网后继续使用~", Toast.LENGTH_SHORT).show();
						}
					}
					//友盟统计
					MobclickAgent.onEvent(getApplicationContext(), "story_download", "单个节目下载");
				}
			});
			
			// 下载状态
			DownVideoService pvService = new DownVideoService(
					getHelper().getDownVideoDao());
			// Download state comes from the local table by story id: finish equal to 1 means
			// downloaded and the button is disabled; any other stored row shows downloading; no
			// row shows not downloaded.
			DownVideo downVideo = pvService.load(Integer.valueOf(idval));
			boolean have_down = false;
			Log.i("dvggg", "-----------:" + idval);
			if(downVideo != null){
				Log.i("dv.getfinish:",String.valueOf(downVideo.getFinish()) + ",pos:" +String.valueOf(position));
			}
			if(downVideo != null) {
				if ((downVideo.getFinish() == 1)) {//下载完成
					holder.imageViewDown.setClickable(false);
					holder.imageViewDown.setImageResource(R.drawable.single_downloaded);
				} else {//正在下载
					have_down = true;
					holder.imageViewDown.setImageResource(R.drawable.single_downloading);
				}
			}else{ //未下载
				have_down = true;
				holder.imageViewDown.setImageResource(R.drawable.single_not_download);
			}

			if(story.containsKey("title")){
				String name = story.get("title").toString();
				holder.name.setText(name);
			}
			// A view_num_ value takes priority over view_num for the play count.
			if(story.containsKey("view_num_")){
				holder.item_sound_num.setText(story.get("view_num_").toString());
			}else if(story.containsKey("view_num")){
				holder.item_sound_num.setText(story.get("view_num").toString());
			}
			if(story.containsKey("duration")){
				// Every "000:" in the duration is removed, so "000:03:25" shows as "03:25".
				holder.item_sound_time.setText(story.get("duration").toString().replace("000:", ""));
			}

			if (have_down) {
				String xid = list.get(position).get("id").toString();
				for (int i = 0; i < listTask.size(); i++) {
					Async startTask = listTask.get(i).get(xid);
					if (startTask != null) {
						break;
					}
				}
			} else {
			}

			if(PlayerService.mMediaPlayer != null){
				HashMap<String, Object> story_info_tmp =null;
				story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
				HashMap<String, Object> story_info = story_info_tmp;
				if(story_info!=null && story_info.containsKey("ident")){
					if(story_info.get("ident").equals(list.get(position).get("ident"))){
						
					}else{
					}
				}
			}
			return view;
		}//end getView
		/**
		 * Holds the looked-up views of one row; a new one is made for each getView call.
		 */
		private class ViewHoder {
			ImageView imageView1,imageViewDown,iv_item_new,iv_item_video;
			TextView name,item_sound_time,item_sound_num;
			RelativeLayout story_item_bg;
		}
	}//end class MoreAdapter

}
