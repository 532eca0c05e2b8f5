/*
 * Shows an audio recording home screen with a rotating banner and a stack of content sections, all
 * filled from one "MyShow_getIndexContent" request. The request callback parses the JSON, stores
 * the banner list and section list in the shared mcache, and posts message 2 or 3 to mhandler. The
 * handler then reads those cache entries back and builds the banner (initBanner) or the sections
 * (initAdapter). Each section picks its grid adapter and column count from its "shownum" value.
 * Banner, section and item taps open other screens based on their "opentype" and "openvar" values,
 * and the login screen when the user's sso id is below 1.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.AudioBannerBean;
import com.sylario.app.huhu.bean.MoreBean;
import com.sylario.app.huhu.bean.TuiJianBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.RoundedImageView;
import com.sylario.app.huhu.widget.CycleViewPager;
import com.sylario.app.huhu.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** 
 *     小主播首页 
 */  

@SuppressLint("NewApi")
public class AudioRecordingMainFirst extends ConnectionManager {

	/**
	 * Title bar views and content containers. Most are looked up once the layout is set or the
	 * data arrives.
	 */
	private RelativeLayout longTitle;
	private Button title_back;
	private TextView title_tv;
	private TextView title_pw;//跳转
	private CycleViewPager recordFirstCycleViewPager;
	private MyGridView recordFirstGridView;
	private LinearLayout recordFirstContent,recordFirstContent2;
	/**
	 * Banner entries built by initBanner. They are only appended to, so each call adds to what
	 * earlier calls left.
	 */
	private ArrayList<ADInfo> adInfos = new ArrayList<ADInfo>();
	/**
	 * Banner page views in cycle order: the last image, then every image, then the first image
	 * again. This list is also never cleared.
	 */
	private ArrayList<ImageView> imgViewList = new ArrayList<ImageView>();
	private RecordFirstAdapter rfAdapter;
	private String[] str = {"爸爸妈妈", "奶泡泡", "菠菜", "嘎嘎"};	
	/**
	 * Banner beans read back from mcache. onImageClick indexes into this list, so it has to match
	 * the pages handed to the cycle pager.
	 */
	private ArrayList<AudioBannerBean> banner_list = new ArrayList<AudioBannerBean>();
	private Object data_list;
	/**
	 * Pixel size read from the latest row's "imagesize" JSON. It is shared by all rows of every
	 * RecordFirstAdapter2, so a row without "imagesize" keeps the previous row's values.
	 */
	private int image_width=0;
	private int image_height=0;
	private LinearLayout record_first_more1;
	/**
	 * Removes any cached banner or section lists before starting the request, so the handler
	 * builds views only from what this request stores. The request is started before initView.
	 * That order is fine because its callback arrives later, on the main thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording_main_first);
		if(mcache.getAsObject("audio_banner_list")!=null || mcache.getAsObject("audio_data_list")!=null){
			mcache.remove("audio_banner_list");
			mcache.remove("audio_data_list");
		}
		MyShow_getIndexContentmap();
		initView();

	}


	/**
	 *  界面的控件初始化
	 */
	private void initView() {
		//设置title标题
		title_back = (Button) findViewById(R.id.title_back);
		// The back button simply closes this screen.
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("小主播");
		//跳转到录音
		title_pw = (TextView) findViewById(R.id.title_pw);	
		title_pw.setVisibility(TextView.VISIBLE);
		title_pw.setText("去录音");
		// The "去录音" action in the title bar opens the recorder for a logged-in user and the login
		// screen otherwise.
		title_pw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The statistics call is wrapped in try, so a failure there still lets navigation
				// go ahead.
				try {
					labelStatistics("my-record");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent =new Intent();

				// An sso id below 1 is treated as not logged in here, in clickBannerGoActivity and
				// in onResume.
				if(UserBean.myInfoBean.getSso_id()<1){					
					intent.setClass(getApplicationContext(), Login.class);
					startActivity(intent);
				}else{
					intent.setClass(AudioRecordingMainFirst.this, AudioRecording.class);
					startActivity(intent);	
					MobclickAgent.onEvent(getApplicationContext(), "my_record", "录音");
				}
			}
		});
	}





	/**
	 *  initBanner  banner上的数据观察者
	 */	
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		// Clicks count only in cycle mode. Page positions are offset by one because of the extra
		// leading copy of the last image. For example, with 3 banners the pages are [c, a, b, c,
		// a], and position 1 maps to banner_list index 0.
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (recordFirstCycleViewPager.isCycle()) {
				clickBannerGoActivity(banner_list.get(position-1));	
				MobclickAgent.onEvent(getApplicationContext(), "banner_click", "banner点击");
			}
		}

	};

	// 初始化banner条
	private void initBanner() {
		// Builds the banner from the "audio_banner_list" cache entry. An empty or missing list
		// leaves the pager untouched. Each ADInfo gets its index as content and its image URL. The
		// wrapped view list lets the pager loop: with 5 seconds per page it rotates automatically,
		// with the indicator dots centred.
		recordFirstCycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.recordFirstCycleViewPager);	
		banner_list = (ArrayList<AudioBannerBean>) mcache.getAsObject("audio_banner_list");
		if(banner_list != null && !banner_list.isEmpty()){
			String[] imgUrls = new String[banner_list.size()];
			for (int i = 0; i < imgUrls.length; i++) {
				imgUrls[i] = banner_list.get(i).getImage();
			}			
			for (int i = 0; i < imgUrls.length; i++) {
				ADInfo adInfo = new ADInfo();
				adInfo.setContent(String.valueOf(i));
				adInfo.setUrl(imgUrls[i]);
				adInfos.add(adInfo);
			}
			// 将最后一个ImageView添加进来
			imgViewList.add(ViewFactory.getImageView(this, adInfos.get(imgUrls.length - 1).getUrl()));
			for (int i = 0; i < imgUrls.length; i++) {
				imgViewList.add(ViewFactory.getImageView(this, adInfos.get(i).getUrl()));
			}
			// 将第一个ImageView添加进来
			imgViewList.add(ViewFactory.getImageView(this,	adInfos.get(0).getUrl()));
			// 设置循环，在调用setData方法前调用
			recordFirstCycleViewPager.setCycle(true);
			// 加载数据
			recordFirstCycleViewPager.setData(imgViewList, adInfos,mAdCycleViewListener);
			//设置轮播
			recordFirstCycleViewPager.setWheel(true);
			// 设置轮播时间
			recordFirstCycleViewPager.setTime(5000);
			//设置圆点指示图标组居中显示
			recordFirstCycleViewPager.setIndicatorCenter();
		}
	}


	/**
	 * Inflates one item_record_firstlist view per cached section map and appends it to
	 * recordFirstContent. The section's "shownum" chooses the adapter, the item type and the
	 * column count. Every map value is a String except "data_list", which holds a list of string
	 * maps, because of how MyShow_getIndexContentmap stores them.
	 */
	private void initAdapter() {
		final ArrayList<HashMap<String,Object>> data_list;
		data_list =(ArrayList<HashMap<String,Object>>) mcache.getAsObject("audio_data_list");
		if (data_list != null) {
			for(int i=0; i<data_list.size(); i++){
				LayoutInflater mInflater=LayoutInflater.from(this);
				View mview=mInflater.inflate(R.layout.item_record_firstlist, null);

				final LinearLayout record_first_more1 = (LinearLayout) mview.findViewById(R.id.record_first_more1);//最外层整个布局
				final TextView top_more_tv = (TextView) mview.findViewById(R.id.top_more_tv);//标题(最新课程)
				final ImageView top_more_img = (ImageView) mview.findViewById(R.id.top_more_img);//修饰图片标题左侧的绿条
				final TextView top_more_gengduo = (TextView) mview.findViewById(R.id.top_more_gengduo);//(更多)文字
				final ImageView top_more_gengduo_img = (ImageView) mview.findViewById(R.id.top_more_gengduo_img);//(更多)图片  >
				String morename = "";		
				if(data_list.get(i).containsKey("name")){
					morename = data_list.get(i).get("name").toString();//最新课程
				}
				// A section with no "name" keeps its items but hides its header row.
				if (morename!=null && !morename.equals("")) {//最外层有数据
					final String openvar = data_list.get(i).get("openvar").toString();
					// An empty "openvar" hides the "更多" text and arrow. The header click handler
					// below checks that visibility to decide whether it navigates.
					if(openvar == null || openvar.equals(null) || openvar .equals("")){
						top_more_gengduo.setVisibility(View.GONE);
						top_more_gengduo_img.setVisibility(View.GONE);
					}

					String background_color = "";//标题左侧绿条颜色
					if(data_list.get(i).containsKey("background_color")){
						background_color = data_list.get(i).get("background_color").toString();
					}
					// The value is passed to Color.parseColor, which takes forms such as "#RRGGBB"
					// and throws IllegalArgumentException on anything it cannot parse.
					if(background_color!=null && !background_color.equals("")){
						top_more_img.setBackgroundColor(Color.parseColor(background_color));
					}					
					top_more_tv .setText(morename);//最新课程
					// The section index is stored as the header's tag so the click handler can
					// find its map again.
					record_first_more1.setTag(i);			
				} else {//最外层没有数据
					record_first_more1.setVisibility(View.GONE);
				}

				record_first_more1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The value 8 is View.GONE, so the header opens RecordBanner only while
						// "更多" is shown. It passes the section's opentype, openvar and id.
						int t = (Integer) record_first_more1.getTag();
						if (top_more_gengduo.getVisibility()!=8) {//更多不等于消失的时候
							Intent intt = new Intent(AudioRecordingMainFirst.this,RecordBanner.class);
							intt.putExtra("opentype", data_list.get(t).get("opentype").toString());
							intt.putExtra("openvar", data_list.get(t).get("openvar").toString());
							intt.putExtra("openid",data_list.get(t).get("id").toString());
							startActivity(intt);
						}				
					}
				});

				MyGridView grideview_record_song = (MyGridView) mview.findViewById(R.id.grideview_record_song);

				// "shownum" is stored as text, so it is parsed to an int here. 0 uses
				// RecordFirstAdapter. 1 and 2 use RecordFirstAdapter2 with types 21 and 22, a
				// hidden header and custom margins. A nonzero multiple of 3 uses type 23 with 3
				// columns, and a nonzero multiple of 4 uses type 24 with 4 columns.
				if (data_list.get(i).containsKey("shownum") &&
						data_list.get(i).get("shownum") !=null ) {//判断是否存在此属性 
					int shownum = Integer.valueOf(data_list.get(i).get("shownum").toString());						
					if (shownum==0) {
						RecordFirstAdapter adpterSong =  new RecordFirstAdapter(this);
						// Starting with an empty list means getCount never sees null, even when
						// the section has no "data_list".
						adpterSong .setData(new ArrayList<HashMap<String,Object>>());
						final ArrayList<HashMap<String,Object>> index_data_list0;
						index_data_list0 = (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
						if (index_data_list0 != null) {
							adpterSong .setData(index_data_list0);
						}
						grideview_record_song.setNumColumns(0);						
						grideview_record_song.setAdapter(adpterSong);
					}else{
						if (shownum==1) {
							RecordFirstAdapter2 adpter1 =  new RecordFirstAdapter2(this);
							adpter1 .setData(new ArrayList<HashMap<String,Object>>());
							final ArrayList<HashMap<String,Object>> index_data_list;
							index_data_list = (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list != null) {
								adpter1.setData(index_data_list);
							}
							record_first_more1.setVisibility(View.GONE);
							adpter1.type =21;							
							grideview_record_song.setNumColumns(1);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(40, 40, 40, 40);
							
							grideview_record_song.setLayoutParams(layoutParams);
							grideview_record_song.setAdapter(adpter1);
						}
						if (shownum==2) {
							RecordFirstAdapter2 adpter2 =  new RecordFirstAdapter2(this);
							adpter2 .setData(new ArrayList<HashMap<String,Object>>());
							final ArrayList<HashMap<String,Object>> index_data_list2;
							index_data_list2 = (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list2 != null) {
								adpter2.setData(index_data_list2);
							}
							record_first_more1.setVisibility(View.GONE);
							adpter2.type =22;							
							grideview_record_song.setNumColumns(2);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(30, 40, 30, 40);
							
							grideview_record_song.setLayoutParams(layoutParams);
							grideview_record_song.setAdapter(adpter2);
						}
						// The branches are not exclusive. For shownum 12, both this test and the
						// next one pass, so the four-column adapter set afterwards replaces this
						// one. A value such as 5 matches no branch and leaves the grid without an
						// adapter.
						if (shownum%3==0) {
							RecordFirstAdapter2 adpter3 =  new RecordFirstAdapter2(this);
							adpter3 .setData(new ArrayList<HashMap<String,Object>>());
							final ArrayList<HashMap<String,Object>> index_data_list3;
							index_data_list3 = (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list3 != null) {
								adpter3.setData(index_data_list3);
							}
							adpter3.type =23;
							
							grideview_record_song.setNumColumns(3);
							grideview_record_song.setAdapter(adpter3);
						}

						if (shownum%4==0) {
							RecordFirstAdapter2 adpter4 =  new RecordFirstAdapter2(this);
							adpter4 .setData(new ArrayList<HashMap<String,Object>>());
							final ArrayList<HashMap<String,Object>> index_data_list4;
							index_data_list4 = (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list4 != null) {
								adpter4.setData(index_data_list4);
							}
							adpter4.type =24;
							
							grideview_record_song.setNumColumns(4);
							
							grideview_record_song.setAdapter(adpter4);
						}	
					}			
				}

				// Each section view is added to the container in the order of the cached list, so
				// sections appear in server order.
				recordFirstContent = (LinearLayout) findViewById(R.id.recordFirstContent);	
				recordFirstContent.addView(mview);					
			}

		}else{
			recordFirstContent.setVisibility(View.GONE);
		}
	}

	//	获取首页信息--不分级
	public void MyShow_getIndexContent() {
		// Parses the same response as MyShow_getIndexContentmap, but into beans. Banners go to
		// "audio_banner_list". Sections become MoreBean objects under "audio_data_list", and each
		// section's items become TuiJianBean lists under "audio_more_list" plus the section index.
		// Messages 2 and 3 are sent only when the matching key is present and not null.
		ClientPost("", "MyShow_getIndexContent",
				new StringCallback() {
			@Override
			public void onResponse(String response) {
				Log.d("log response", response.toString());
				ArrayList<AudioBannerBean> banner_list;
				try {					
					JSONObject dataJson=new JSONObject(response);
					JSONObject obj=dataJson.getJSONObject("MyShow_getIndexContent");
					if (obj.has("banner_list")) {	
						JSONArray arr;
						JSONObject objBb;
						AudioBannerBean abb;
						banner_list= new ArrayList<AudioBannerBean>();
						if (!obj.isNull("banner_list")) {
							arr=obj.getJSONArray("banner_list");
							for(int i=0;i<arr.length();i++){
								objBb=(JSONObject) arr.opt(i);
								abb = new AudioBannerBean();
								// The banner id arrives as a string and is parsed with
								// Integer.parseInt. A value that is not numeric throws
								// NumberFormatException, which the JSONException catch below does
								// not handle.
								abb.setBannerId(Integer.parseInt(objBb.getString("id")));
								abb.setContent(objBb.getString("content"));
								abb.setImage(objBb.getString("image"));
								abb.setName(objBb.getString("name"));
								abb.setNeed_login(objBb.getString("need_login"));
								abb.setOpentype(objBb.getString("opentype"));
								abb.setOpenvar(objBb.getString("openvar"));
								abb.setViews(objBb.getString("views"));
								banner_list.add(abb) ;															  					
							}
							mcache.put("audio_banner_list", banner_list);
							Message msg = new Message();
							msg.what=2;
							mhandler.sendMessage(msg);
						}
					}				

					if (obj.has("index_list")) {
						if (!obj.isNull("index_list")) {
							// "index_list" is read as a string and reparsed, so it arrives here as
							// an array.
							JSONArray array = new  JSONArray(obj.getString("index_list"));
							MoreBean moreb;
							ArrayList<MoreBean> list;
							list= new ArrayList<MoreBean>();//存放第一大层的数据		
							for(int i=0;i<array.length();i++){
								JSONArray array2;
								moreb = new MoreBean();
								JSONObject ob=(JSONObject) array.opt(i);
								moreb.setId(ob.getString("id"));
								moreb.setName(ob.getString("name"));
								moreb.setOpentype(ob.getString("opentype"));
								moreb.setOpenvar(ob.getString("openvar"));
								moreb.setShownnum(ob.getString("shownum"));								
								moreb.setViews(ob.getString("views"));
								array2=ob.getJSONArray("data_list");//存放data_list里面的数据
								JSONObject objb;
								TuiJianBean tjBean;
								ArrayList<TuiJianBean> list2;
								list2= new ArrayList<TuiJianBean>();
								for(int m=0;m<array2.length();m++){
									objb=(JSONObject) array2.opt(m);
									tjBean= new TuiJianBean();
									tjBean.setImage(objb.getString("image"));
									tjBean.setName(objb.getString("name"));
									tjBean.setOpentype(objb.getString("opentype"));
									tjBean.setOpenvar(objb.getString("openvar"));
									tjBean.setViews(objb.getString("views"));								
									list2.add(tjBean) ;	
								}
								list.add(moreb) ;
								// For example, the items of section 0 are stored under
								// "audio_more_list0", so they can be looked up by the section's
								// position in the list.
								mcache.put("audio_more_list"+i, list2);
							}
							mcache.put("audio_data_list", list);
							Message msg = new Message();
							msg.what=3;
							mhandler.sendMessage(msg);
						}			
					}					

				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
		});
	}



	//	获取首页信息-map形式
	public void MyShow_getIndexContentmap() {
		// The request the screen actually starts in onCreate. The progress HUD is shown when the
		// response arrives and dismissed when parsing ends. A parse failure at any point is only
		// logged, and whatever was cached and signalled before it stays in effect.
		ClientPost("", "MyShow_getIndexContent",
				new StringCallback() {

			@Override
			public void onResponse(String response) {
				hud = ProgressHUD.show(AudioRecordingMainFirst.this, "正在加载数据，请稍后", true, true, null);			
				ArrayList<AudioBannerBean> banner_list;
				try {					
					JSONObject dataJson=new JSONObject(response);
					JSONObject obj=dataJson.getJSONObject("MyShow_getIndexContent");
					if (obj.has("banner_list")) {	
						JSONArray arr;
						JSONObject objBb;
						AudioBannerBean abb;
						banner_list= new ArrayList<AudioBannerBean>();
						if (!obj.isNull("banner_list")) {
							arr=obj.getJSONArray("banner_list");
							for(int i=0;i<arr.length();i++){
								objBb=(JSONObject) arr.opt(i);
								abb = new AudioBannerBean();
								abb.setBannerId(Integer.parseInt(objBb.getString("id")));
								abb.setContent(objBb.getString("content"));
								abb.setImage(objBb.getString("image"));
								abb.setName(objBb.getString("name"));
								abb.setNeed_login(objBb.getString("need_login"));
								abb.setOpentype(objBb.getString("opentype"));
								abb.setOpenvar(objBb.getString("openvar"));
								abb.setViews(objBb.getString("views"));
								banner_list.add(abb) ;															  					
							}
							// The list is cached before message 2 is sent, because the handler
							// reads the banners back from mcache, not from this local list.
							mcache.put("audio_banner_list", banner_list);
							Message msg = new Message();
							msg.what=2;
							mhandler.sendMessage(msg);
						}
					}				

					if (obj.has("index_list")) {
						if (!obj.isNull("index_list")) {
							JSONArray array_list1 = new  JSONArray(obj.getString("index_list"));
							ArrayList<HashMap<String, Object>> index_tag_list;
							index_tag_list = new ArrayList<HashMap<String, Object>>();
							// Each section object becomes a map with one entry per JSON key. Every
							// value is stored as a string via getString, so numbers such as
							// shownum become text. The one exception is "data_list", which becomes
							// a list of maps whose values are all strings.
							for (int i = 0; i <array_list1.length(); i++) {
								JSONObject jsoo = array_list1.getJSONObject(i);
								HashMap<String, Object> map1 = new HashMap<String, Object>();
								Iterator<String> it = jsoo.keys();
								while (it.hasNext()) {
									String key = (String) it.next();//取出key值给key
									if (key.equals("data_list")) {
										JSONArray array_list2 = new JSONArray(jsoo.getString(key));
										ArrayList<HashMap<String, Object>> data_list;
										data_list = new ArrayList<HashMap<String, Object>>();
										for ( int j = 0; j <array_list2.length(); j++  ) {
											JSONObject jsoo2 = array_list2.getJSONObject(j);
											HashMap<String, Object> map2 = new HashMap<String, Object>();
											Iterator<String> it2 = jsoo2.keys();
											while (it2 .hasNext()) {
												String key2 = (String) it2.next();//取出key值给key  
												String value2 = jsoo2.getString(key2);
												map2.put(key2, value2);
											}
											data_list.add(map2);
										}
										map1.put(key, data_list);
									}else{
										String value = jsoo.getString(key);
										map1.put(key, value);//map1是存放的了2层数据
									}
								}
								index_tag_list.add(map1);
							}	
							// Cached before message 3 so initAdapter finds it. Message 3 is sent
							// only when "index_list" is present and not null, so without it the
							// section area is never built.
							mcache.put("audio_data_list", index_tag_list);
							Message msg = new Message();
							msg.what=3;
							mhandler.sendMessage(msg);
						}			
					}					
				} catch (Exception e) {
					Log.i("response", "-------3"+e.toString());
				}
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
			}
		});
	}


	/**
	 * Created on the activity's thread, so messages from the request callback are handled on the
	 * main thread, where views can be touched. Message 2 builds the banner and message 3 builds
	 * the sections. Each one dismisses the HUD first if it is still showing. Message 1 does
	 * nothing.
	 */
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {				
			if (msg.what==1) {
			}else{
				if (msg.what == 2) {
					if (hud != null && hud.isShowing()) {
						hud.dismiss();
					}
					if(mcache.getAsObject("audio_banner_list")!=null){
						banner_list = (ArrayList<AudioBannerBean>) mcache.getAsObject("audio_banner_list");
					}
					initBanner();
				}
			}
			if (msg.what == 3) {
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
				if(mcache.getAsObject("audio_data_list")!=null){
					data_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("audio_data_list");
				}
				initAdapter();
			}
		}
	};
	/**
	 * Routes a banner tap by its opentype. "need_login" sends a logged-out user to login, and for
	 * a logged-in user matches no target, so nothing starts. "cate" and "activity" open
	 * RecordBanner with openvar and the banner id as "openid". "show" opens AudioPraise, and
	 * "anchor" opens MyAudioList with openvar parsed as the int "mid". An unknown or empty
	 * opentype leaves the intent without a component, so the final check starts nothing.
	 */
	private void clickBannerGoActivity(AudioBannerBean aban) {
		String opentype = "";
		if(aban.getOpentype()!=null && !aban.getOpentype().equals("")){
			opentype = aban.getOpentype();
		}

		String openvar = "";
		if(aban.getOpenvar()!=null && !aban.getOpenvar().equals("")){
			openvar = aban.getOpenvar();
		}
		//提交参数是否检测登录、登录后跳转到哪里
		Intent intt = new Intent();
		if(opentype.equals("need_login")){
			if(UserBean.myInfoBean.getSso_id()<1){	
				intt.setClass(AudioRecordingMainFirst.this, Login.class);
				startActivity(intt);
				return;
			}
		}                                        						
		// The "cate" extras set here are replaced by the second "cate" block below. That block
		// overwrites "openvar" with the banner's openvar and starts the activity, so this block
		// only sets the class and the extra that gets replaced.
		if(opentype.equals("cate")){
			intt.setClass(AudioRecordingMainFirst.this, RecordBanner.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", String.valueOf(aban.getBannerId()));
		}
		if(opentype .equals("show")) {
			intt.setClass(AudioRecordingMainFirst.this, AudioPraise.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", openvar);
		}                                                                                                         
		if(opentype.equals("anchor")){ 
			intt.setClass(AudioRecordingMainFirst.this, MyAudioList.class);
			intt.putExtra("opentype", opentype);
			// Integer.parseInt throws NumberFormatException when openvar is empty or not numeric.
			intt.putExtra("mid", Integer.parseInt(openvar));
			startActivity(intt);
			return;
		}
		if(opentype.equals("activity")){
			intt.setClass(AudioRecordingMainFirst.this, RecordBanner.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", openvar);
			intt.putExtra("openid", String.valueOf(aban.getBannerId()));
			startActivity(intt);
			return;
		}
		if(opentype.equals("cate")){
			intt.setClass(AudioRecordingMainFirst.this, RecordBanner.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", openvar);
			intt.putExtra("openid", String.valueOf(aban.getBannerId()));
			startActivity(intt);
			return;
		}		
		if(intt.getComponent() != null){
			startActivity(intt);
		}
	}
	/**
	 * Runs on every return to the screen. A user whose sso id is below 1 is sent to login and this
	 * screen is finished, so after logging in they come back through a fresh launch.
	 */
	@Override
	protected void onResume(){		
		super.onResume();

		if(UserBean.myInfoBean.getSso_id()<1){	
			Intent intent =new Intent();
			intent.setClass(getApplicationContext(), Login.class);
			startActivity(intent);				
			AudioRecordingMainFirst.this.finish();
		}
	}

	/**
	 * Grid adapter for "shownum" 0 sections. Each row shows the item's "name" and "nickname" with
	 * its image loaded by Glide. A tap opens AudioPraise with the item's opentype and openvar.
	 * setData must be called before the grid asks for the count, and initAdapter always does this.
	 */
	class RecordFirstAdapter extends BaseAdapter{
		ArrayList<HashMap<String, Object>> list;
		ViewHolder  holder;
		public RecordFirstAdapter(Context con) {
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
		 * Reuses the row's ViewHolder through the view tag. A new click listener is set on every
		 * bind, so a recycled row opens the item at its current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(AudioRecordingMainFirst.this)
						.inflate(R.layout.item_item_recordfirst, null);
				holder = new ViewHolder();
				holder.record_first_item_img_pic = (RoundedImageView) convertView.findViewById(R.id.record_first_item_img_pic);//图片
				holder.record_first_img_shouting = (ImageView) convertView.findViewById(R.id.record_first_img_shouting);//试听音频
				holder.record_first_item_tv1 = (TextView) convertView.findViewById(R.id.record_first_item_tv1);//文字课程
				holder.record_first_item_tv2 = (TextView) convertView.findViewById(R.id.record_first_item_tv2);//文字姓名
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Every item map needs "name", "nickname" and "image". A missing key yields null, and
			// toString on it throws.
			holder.record_first_item_tv1.setText(list.get(position).get("name").toString());
			holder.record_first_item_tv2.setText(list.get(position).get("nickname").toString());
			Glide.with(AudioRecordingMainFirst.this).load(list.get(position).get("image")
					.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.record_first_item_img_pic);
			holder.record_first_item_img_pic.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String opentype = list.get(position).get("opentype").toString();
					String openvar = list.get(position).get("openvar").toString();
					Intent intt = new Intent(AudioRecordingMainFirst.this,AudioPraise.class);                                                                                                    
					
					intt.putExtra("opentype", opentype);
					intt.putExtra("openvar", openvar);
					startActivity(intt);
				}
			});
			return convertView;
		}

	}
	/**
	 * Caches the row views of item_item_recordfirst so recycled rows skip findViewById.
	 */
	class ViewHolder{
		RoundedImageView record_first_item_img_pic;
		TextView record_first_item_tv1;
		TextView record_first_item_tv2;
		ImageView record_first_img_shouting;
	}
	/**
	 * Grid adapter for the other "shownum" layouts. "type" is set by initAdapter to 21, 22, 23 or
	 * 24, and defaults to 1. Types 21 and 22 show a full image sized to the screen width. Type 23
	 * shows a square rounded thumbnail. Type 24 only gets the common name and image binding.
	 */
	class RecordFirstAdapter2 extends BaseAdapter{
		public int type=1;
		ArrayList<HashMap<String, Object>> list;
		ViewHolder2  holder;		
		public RecordFirstAdapter2(Context con) {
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
		 * For any type other than 1, the "imagesize" JSON, when present, sets the shared
		 * image_width and image_height. The image URL is then cut at its last "!" to get
		 * image_url2, which types 21 and 22 load.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(AudioRecordingMainFirst.this)
						.inflate(R.layout.item_home_index1, null);
				holder = new ViewHolder2();
				holder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
				holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder2) convertView.getTag();
			}
			String name = list.get(position).get("name").toString();//行名称			
			holder.name.setText(name);			
			Glide.with(AudioRecordingMainFirst.this).load(list.get(position).get("image")
					.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView1);
			holder.imageView1.setVisibility(View.VISIBLE);			
			if (type == 1) {
				Glide.with(AudioRecordingMainFirst.this).load(list.get(position).get("image")
						.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView1);
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView2.setVisibility(View.GONE);
				holder.name.setTextColor(Color.parseColor("#757575"));				
			}


			if (type!=1) {
				String image_url1 =list.get(position).get("image").toString();
				if (list.get(position).containsKey("imagesize")) {
					String strarr=(String)list.get(position).get("imagesize");
					JSONObject jsonObject;  
					JSONTokener jsonTokener = new JSONTokener(strarr);  
					try {
						jsonObject = (JSONObject) jsonTokener.nextValue();
						image_width = Integer.valueOf(jsonObject.get("width").toString());
						image_height = Integer.valueOf(jsonObject.get("height").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}

				int lastIndex = image_url1.lastIndexOf("!");
				String image_url2 = image_url1.substring(0, lastIndex);
				ViewGroup.LayoutParams para ;
				para = holder.imageView1.getLayoutParams();
				WindowManager wm = (WindowManager) getWindowManager();		
				switch (type) {								
				case 21:
					Glide.with(AudioRecordingMainFirst.this).load(image_url2)
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView2);
					holder.imageView1.setVisibility(View.GONE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.name.setVisibility(View.GONE);
					// Type 21 uses the full display width and keeps the image's aspect ratio. For
					// example, a 1080 px screen and a 750 x 300 image give a height of
					// 1080*300/750 = 432. The height is left unchanged when image_width is 0,
					// which avoids dividing by zero.
					int imagewidth1 = wm.getDefaultDisplay().getWidth();
					if (imagewidth1!=0) {
						para.width = imagewidth1;
						if (image_width!=0) {
							para.height = imagewidth1*image_height/image_width;
							String images =image_url2 +"!"+image_width+"-"+image_height;
						}
						holder.imageView2.setLayoutParams(para);
					}
					break;	
				case 22:
					Glide.with(AudioRecordingMainFirst.this).load(image_url2)
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView2);
					holder.imageView1.setVisibility(View.GONE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.name.setVisibility(View.GONE);
					// Type 22 uses half the display width minus 70 px per cell. For example, a
					// 1080 px display gives 540 - 70 = 470 px wide, and a 750 x 300 image then
					// gets 470*300/750 = 188 px of height.
					int imagewidth2 = wm.getDefaultDisplay().getWidth()/2-70;
					if (imagewidth2!=0) {
						para.width = imagewidth2;
						if (image_width!=0) {
							para.height = imagewidth2*image_height/image_width;
							String images =image_url2 +"!"+image_width+"-"+image_height;
						}					
						holder.imageView2.setLayoutParams(para);
					}
					break;	
				case 23:
					Glide.with(AudioRecordingMainFirst.this).load(list.get(position).get("image")
							.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView1);
					// Type 23 makes a square two sevenths of the display width. For example, a
					// 1080 px display gives 1080*2/7 = 308 px. The image gets rounded corners.
					int imagewidth3 = wm.getDefaultDisplay().getWidth()*2/7;
					if (imagewidth3!=0) {
						para.height =imagewidth3;
						para.width =imagewidth3;
						holder.imageView1.setLayoutParams(para);	
					}	
					holder.imageView1.setCornerRadius(6.5f);
					break;
				default:
					break;
				}
			}

			// Every item tap opens MyAudioList with "openvar" parsed as the int "mid". A value
			// that is not numeric throws NumberFormatException.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intt = new Intent(AudioRecordingMainFirst.this, MyAudioList.class);
					intt.putExtra("mid", Integer.parseInt(list.get(position).get("openvar").toString()));
					startActivity(intt);	
				}

			});
			return convertView;
		}
	}
	/**
	 * Caches the row views of item_home_index1. imageView1 is the rounded thumbnail and imageView2
	 * is the full-width image.
	 */
	class ViewHolder2 {
		private TextView name;
		private RoundedImageView imageView1;
		private ImageView imageView2;
	}
	/**
	 * 加载图片用到的类
	 */
	public static class ViewFactory {

		/**
		 * 获取ImageView视图的同时加载显示url
		 */
		public static ImageView getImageView( Context context, String url) {
			// The view_banner layout's root must be an ImageView, or this cast fails. Glide loads
			// the URL into it with full disk caching, and the view is returned without a parent.
			ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
					R.layout.view_banner, null);
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
			return imageView;
		}
	}

}
