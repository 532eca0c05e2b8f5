/*
 * Builds the recording home screen: a title bar, a looping image banner and a stack of content
 * sections, all filled from a server request made in onCreate. The request's results arrive in
 * mhandler as message 2 (banner beans) and message 3 (section maps). Each is written to the shared
 * mcache and then read back by initBanner or initAdapter, so the cache is the hand-off point and
 * is cleared first in onCreate. Each section picks one of two nested list adapters and a column
 * count from its shownum value. Taps on banners, section headers and items start other activities
 * with the server's opentype, openvar and id values as extras, and onResume sends a user who is
 * not logged in to the login screen and closes this one.
 */
package com.sylario.app.huhu.activity.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.widget.CycleViewPager;
import com.sylario.app.base.widget.MyGridView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.adapter.BBSRv1Adapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.AudioBannerBean;
import com.sylario.app.huhu.bean.MoreBean;
import com.sylario.app.huhu.bean.UserBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//声音录制首页
@SuppressLint("NewApi")
public class AudioRecordingMainFirst extends BaseActivity {
	//头部返回按钮
	private Button title_back;
	//顶部标题
	private TextView title_tv;
	//去录音
	private TextView title_pw;
	
	/**
	 * Banner fragment looked up in initBanner; the click listener also reads it to check cycle
	 * mode.
	 */
	private CycleViewPager recordFirstCycleViewPager;
	//接口请求的广告数组
	private ArrayList<ADInfo> adInfos = new ArrayList<ADInfo>();
	/**
	 * Banner views in display order, with one extra copy at each end. initBanner appends to this
	 * list and to adInfos without clearing either, so each call adds another set.
	 */
	private ArrayList<ImageView> imgViewList=new ArrayList<ImageView>();
	private String[] tags = { "爸爸妈妈", "奶泡泡", "菠菜", "嘎嘎"};
	/**
	 * Replaced in initBanner by the cached banner list; mAdCycleViewListener indexes this field,
	 * not the handler's local copy.
	 */
	private ArrayList<AudioBannerBean> banner_list = new ArrayList<AudioBannerBean>();
	private LinearLayout recordFirstContent;
	private RecordFirstAdapter rfAdapter;
	/**
	 * Size read from the current row's imagesize JSON in RecordFirstAdapter2.getView. These two
	 * fields are shared by every row and every adapter, so a row without imagesize reuses the last
	 * size parsed, and a width of 0 leaves the height unscaled.
	 */
	private int image_width = 0;
	private int image_height = 0;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording_main_first);
		// If either key is present, both are removed, so initBanner and initAdapter only see what
		// mhandler stores for this request rather than lists left from an earlier visit.
		if (mcache.getAsObject("audio_banner_list")!=null||mcache.getAsObject("audio_data_list")!=null) {
			mcache.remove("audio_banner_list");
			mcache.remove("audio_data_list");
		}
		//获取首页互动接口信息
		ApiManager.MyShow_getIndexContentmap(mhandler);
		initView();
	}
	//初始化标题栏
	private void initView() {
		title_back = (Button) findViewById(R.id.header_title_leftBtutton1);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title_tv = (TextView) findViewById(R.id.header_title_text);
		title_tv.setText("小主播");
		
		title_pw = (TextView) findViewById(R.id.header_title_rightTv);
		title_pw.setVisibility(View.VISIBLE);
		title_pw.setText("去录音");
		title_pw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failure in the label statistics call is only printed, so it never blocks the
				// navigation below.
				try {
					BBSRv1Adapter.labelStatistics("my-record");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				// An sso_id below 1 is treated as not logged in, here as in onResume and
				// clickBannerGoActivity; the analytics event is only sent on the recording path.
				if (UserBean.myInfoBean.getSso_id()<1) {
					intent.setClass(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}else {
					intent.setClass(AudioRecordingMainFirst.this, AudioRecording.class);
					startActivity(intent);
					MobclickAgent.onEvent(getApplicationContext(), "my_record", "录音");
				}
			}
		});
	}
	/**
	 * Called from mhandler once banner data is cached, and does nothing if the cached list is null
	 * or empty. For banners A, B, C the pager gets the views C, A, B, C, A, with a copy of the
	 * last in front and of the first behind for looping, while adInfos holds only A, B, C with
	 * contents "0", "1", "2".
	 */
	private void initBanner(){
		recordFirstCycleViewPager = (CycleViewPager)getFragmentManager().findFragmentById(R.id.recordFirstCycleViewPager);
		//初始化 所展示的图片url
		banner_list = (ArrayList<AudioBannerBean>) mcache.getAsObject("audio_banner_list");
		if (banner_list != null && !banner_list.isEmpty()) {
			String[] imgUrls = new String[banner_list.size()];
			for (int i = 0; i < imgUrls.length; i++) {
				imgUrls[i] = banner_list.get(i).getImage();
			}
			for(int i = 0; i < imgUrls.length; i ++){
				ADInfo info = new ADInfo();
				info.setContent(String.valueOf(i));
				info.setUrl(imgUrls[i]);
				adInfos.add(info);
			}
			//将最后一个ImageView添加进来
			imgViewList.add(ViewFactory.getImageView(this,adInfos.get(imgUrls.length-1).getUrl()));
			for (int i = 0; i < imgUrls.length; i++) {
				imgViewList.add(ViewFactory.getImageView(this,adInfos.get(i).getUrl()));
			}
			//将第一个ImageView添加进来
			imgViewList.add(ViewFactory.getImageView(this,adInfos.get(0).getUrl()));
			// 设置循环，在调用setData方法前调用
			recordFirstCycleViewPager.setCycle(true); 
			recordFirstCycleViewPager.setData(imgViewList, adInfos, mAdCycleViewListener);
			recordFirstCycleViewPager.setWheel(true);
			recordFirstCycleViewPager.setTime(5000);
			recordFirstCycleViewPager.setIndicatorCenter();
		}
	}
	/**
	 * Called from mhandler once section data is cached. Inflates one item_record_firstlist view
	 * per cached map and appends it to recordFirstContent in list order; a null cache hides the
	 * container instead. Each map may carry name, openvar, background_color, opentype, id, shownum
	 * and a nested data_list of item maps.
	 */
	private void initAdapter(){
		ArrayList<HashMap<String, Object>> data_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("audio_data_list");
		if (data_list!=null) {
			for (int i = 0; i < data_list.size(); i++) {
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				View convertView = layoutInflater.inflate(R.layout.item_record_firstlist, null);
				final LinearLayout record_first_more1 = (LinearLayout) convertView.findViewById(R.id.record_first_more1);
				final TextView top_more_tv = (TextView) convertView.findViewById(R.id.top_more_tv);
				ImageView top_more_img = (ImageView) convertView.findViewById(R.id.top_more_img);
				final TextView top_more_gengduo = (TextView) convertView.findViewById(R.id.top_more_gengduo);
				final ImageView top_more_gengduo_img = (ImageView) convertView.findViewById(R.id.top_more_gengduo_img);
				String morename = "";
				if (data_list.get(i).containsKey("name")) {
					morename = data_list.get(i).get("name").toString();
				}
				// A section with an empty or missing name hides its header row; otherwise the
				// header shows the name and stores the section index as its tag for the click
				// handler.
				if (morename != null &&!morename.equals("") ) {
					String openvar = data_list.get(i).get("openvar").toString();
					// An empty openvar hides the "more" text and arrow. The header's click handler
					// checks that visibility, so such a header does nothing when tapped.
					if (openvar == null || openvar.equals(null) ||openvar.equals("")) {
						top_more_gengduo.setVisibility(View.GONE);
						top_more_gengduo_img.setVisibility(View.GONE);
					}
					String background_color = "#f3f3f3";
					if (data_list.get(i).containsKey("background_color")) {
						background_color = data_list.get(i).get("background_color").toString();
					}
					if (background_color != null &&!background_color.equals("") ) {
						// Color.parseColor throws IllegalArgumentException for a string it cannot
						// read, so background_color must be a valid color string such as the
						// #f3f3f3 default.
						top_more_img.setBackgroundColor(Color.parseColor(background_color));
					}
					top_more_tv.setText(morename);
					//获取标识符i
					record_first_more1.setTag(i);
				}else {
					record_first_more1.setVisibility(View.GONE);
				}
				
				record_first_more1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag was set to the section index above, so t picks the same map this
						// header was built from.
						int t = (Integer) record_first_more1.getTag();
						if (top_more_gengduo.getVisibility() != View.GONE) {
							Intent intt = new Intent(AudioRecordingMainFirst.this, RecordBanner.class);
							intt.putExtra("opentype", data_list.get(t).get("opentype").toString());
							intt.putExtra("openvar", data_list.get(t).get("openvar").toString());
							intt.putExtra("openid", data_list.get(t).get("id").toString());
							//首页专辑和歌手 标签跳转 class
							startActivity(intt);
						}
					}
				});
				MyGridView grideview_record_song = (MyGridView) convertView.findViewById(R.id.grideview_record_song);
				// shownum selects the layout: 0 uses RecordFirstAdapter; 1 and 2 use
				// RecordFirstAdapter2 as types 21 and 22 with one or two columns and the header
				// hidden; multiples of 3 give type 23 with three columns and multiples of 4 give
				// type 24 with four. These checks are not exclusive, so for shownum 12 both run
				// and the four-column adapter set last is kept. A value that is not a whole number
				// makes Integer.valueOf throw NumberFormatException.
				if (data_list.get(i).containsKey("shownum") && data_list.get(i).get("shownum") != null ) {
					int shownum = Integer.valueOf(data_list.get(i).get("shownum").toString());
					if (shownum == 0) {
						RecordFirstAdapter adpterSong = new RecordFirstAdapter(this);
						ArrayList<HashMap<String, Object>> index_data_list0= (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
						if (index_data_list0 != null) {
							adpterSong.setData(index_data_list0);
						}
						grideview_record_song.setNumColumns(0);
						grideview_record_song.setAdapter(adpterSong);
					}else {
						if (shownum == 1) {
							RecordFirstAdapter2 adpter1 = new RecordFirstAdapter2(this);
							// Starting from an empty list means getCount returns 0 when the
							// section has no data_list, instead of reading a null list.
							adpter1.setData(new ArrayList<HashMap<String,Object>>());
							ArrayList<HashMap<String, Object>> index_data_list= (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list != null) {
								adpter1.setData(index_data_list);
							}
							record_first_more1.setVisibility(View.GONE);
							// Type tells RecordFirstAdapter2.getView which image view to show and
							// how to size it; see the switch there.
							adpter1.type = 21;
							grideview_record_song.setNumColumns(1);
							LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// setMargins takes raw pixels, not density-independent units.
							layoutParams1.setMargins(40, 40, 40, 40);
							grideview_record_song.setLayoutParams(layoutParams1);
							grideview_record_song.setAdapter(adpter1);
						}
						if (shownum == 2) {
							RecordFirstAdapter2 adpter = new RecordFirstAdapter2(this);
							adpter.setData(new ArrayList<HashMap<String,Object>>());
							ArrayList<HashMap<String, Object>> index_data_list= (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list != null) {
								adpter.setData(index_data_list);
							}
							record_first_more1.setVisibility(View.GONE);
							adpter.type = 22;
							grideview_record_song.setNumColumns(2);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(30, 40, 30, 40);
							grideview_record_song.setLayoutParams(layoutParams);
							grideview_record_song.setAdapter(adpter);
						}
						if (shownum%3 == 0) {
							RecordFirstAdapter2 adpter = new RecordFirstAdapter2(this);
							adpter.setData(new ArrayList<HashMap<String,Object>>());
							ArrayList<HashMap<String, Object>> index_data_list= (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list != null) {
								adpter.setData(index_data_list);
							}
							adpter.type = 23;
							grideview_record_song.setNumColumns(3);
							grideview_record_song.setAdapter(adpter);
						}
						if (shownum%4 == 0) {
							RecordFirstAdapter2 adpter = new RecordFirstAdapter2(this);
							adpter.setData(new ArrayList<HashMap<String,Object>>());
							ArrayList<HashMap<String, Object>> index_data_list= (ArrayList<HashMap<String, Object>>) data_list.get(i).get("data_list");
							if (index_data_list != null) {
								adpter.setData(index_data_list);
							}
							adpter.type = 24;
							grideview_record_song.setNumColumns(4);
							grideview_record_song.setAdapter(adpter);
						}
					}
				}
				// Looked up on each pass; every section view is added after those from earlier
				// passes.
				recordFirstContent = (LinearLayout) findViewById(R.id.recordFirstContent);
				recordFirstContent.addView(convertView);
			}
		}else {
			recordFirstContent = (LinearLayout) findViewById(R.id.recordFirstContent);
			recordFirstContent.setVisibility(View.GONE);
		}
	}
	/**
	 * The position is reduced by one before indexing banner_list, so position 1 opens the first
	 * banner; nothing happens when the pager is not in cycle mode.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			//排除掉前后两张多余的图片
			if (recordFirstCycleViewPager.isCycle()) {
				clickBannerGoActivity(banner_list.get(position - 1));
				MobclickAgent.onEvent(getApplicationContext(), "banner_click", "banner点击");
			}
		}
	};

	//创建显示广告图片的ImageView
	public static class ViewFactory {
		/**
		 * Inflates view_banner, whose root must be an ImageView for the cast. Glide shows
		 * load_default until the image arrives and caches both the source and resized images on
		 * disk.
		 */
		public static ImageView getImageView(Context context, String url) {
			ImageView imageView = (ImageView) LayoutInflater.from(context)
					.inflate(R.layout.view_banner, null);
			Glide.with(context)
					.load(url)
					.placeholder(R.mipmap.load_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);
			return imageView;
		}
	}
	//点击事件跳转
	private void clickBannerGoActivity(AudioBannerBean aban) {
		// Null and empty opentype or openvar both become an empty string, so the equals checks
		// below never see null.
		String opentype = "";
		if (aban.getOpentype() != null && !aban.getOpentype().equals("")) {
			opentype = aban.getOpentype();
		}
		String openvar = "";
		if (aban.getOpenvar() != null && !aban.getOpenvar().equals("")) {
			openvar = aban.getOpenvar();
		}
		Intent intt = new Intent();
		// need_login only diverts a logged-out user, who goes to the login screen. A logged-in
		// user matches none of the branches below, so no component is set and nothing starts.
		if (opentype.equals("need_login")) {
			if (UserBean.myInfoBean.getSso_id()<1) {
				intt.setClass(this, LoginActivity.class);
				startActivity(intt);
				return;
			}
		}
		// When opentype is cate, both cate blocks run. The second overwrites the openvar extra
		// with the banner's openvar and adds openid, so RecordBanner receives opentype, openvar
		// and openid.
		if (opentype.equals("cate")) {
			intt.setClass(this, RecordBanner.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", aban.getBannerId()+"");
		}
		if (opentype.equals("show")) {
			intt.setClass(this, AudioPraise.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", openvar);
		}
		if (opentype.equals("anchor")) {
			intt.setClass(this, MyAudioList.class);
			intt.putExtra("opentype", opentype);
			// parseInt throws NumberFormatException if openvar is empty or not a number.
			intt.putExtra("mid", Integer.parseInt(openvar));
		}
		if (opentype.equals("activity")) {
			intt.setClass(this, RecordBanner.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", openvar);
			intt.putExtra("openid", String.valueOf(aban.getBannerId()));
		}
		if (opentype.equals("cate")) {
			intt.setClass(this, RecordBanner.class);
			intt.putExtra("opentype", opentype);
			intt.putExtra("openvar", openvar);
			intt.putExtra("openid", String.valueOf(aban.getBannerId()));
		}
		
		
		// Only an opentype matched above sets a class, so an unknown or empty opentype starts
		// nothing.
		if (intt.getComponent() != null) {
			startActivity(intt);
		}
	}
	
	/**
	 * Bound to the thread that creates the activity, so initBanner and initAdapter run there and
	 * may touch views. Message 2 carries banner beans and message 3 carries section maps. Each
	 * message hides the progress dialog, caches its list and builds its part of the screen, and
	 * the two are handled independently of their order.
	 */
	private Handler mhandler = new Handler(){

		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				//获取首页banner数据
				ArrayList<AudioBannerBean> banner_list = (ArrayList<AudioBannerBean>) msg.obj;
				// Stored before initBanner runs because initBanner reads the list from mcache, not
				// from the message.
				BaseActivity.mcache.put("audio_banner_list", banner_list);
				closeDialogProgress();
				if(BaseActivity.mcache.getAsObject("audio_banner_list")!=null){
					ArrayList<AudioBannerBean> banner_list_list = (ArrayList<AudioBannerBean>) BaseActivity.mcache.getAsObject("audio_banner_list");
				}
				initBanner();
			}

			if (msg.what == 3) {
				//获取首页专辑和歌手数据
				ArrayList<HashMap<String, Object>> index_tag_list = (ArrayList<HashMap<String, Object>>) msg.obj;
				BaseActivity.mcache.put("audio_data_list", index_tag_list);
				closeDialogProgress();
				if(BaseActivity.mcache.getAsObject("audio_data_list")!=null){
					data_list = (ArrayList<MoreBean>) BaseActivity.mcache.getAsObject("audio_data_list");
				}
				//Adapter层
				initAdapter();
			}
			
		}
		
	};
	
	private ArrayList<MoreBean> data_list;
	
	/**
	 * Adapter for shownum 0 sections. Each row shows an item's name, nickname and image, and a tap
	 * opens AudioPraise with the item's opentype and openvar. Items need name, nickname, image,
	 * opentype and openvar keys, since toString is called on each value.
	 */
	class RecordFirstAdapter extends BaseAdapter{
		public RecordFirstAdapter(Context con) {
		}

		ArrayList<HashMap<String, Object>> list;
		/**
		 * Holds only the holder of the row being bound; each getView reassigns it.
		 */
		ViewHolder holder;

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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row's ViewHolder from its tag, inflating and tagging a new row
			// only when none is given.
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(AudioRecordingMainFirst.this);
				convertView = layoutInflater.inflate(R.layout.item_item_recordfirst, null);
				holder = new ViewHolder();
				holder.record_first_item_img_pic = (RoundedImageView) convertView.findViewById(R.id.record_first_item_img_pic);
				holder.record_first_img_shouting = (ImageView) convertView.findViewById(R.id.record_first_img_shouting);
				holder.record_first_item_tv1 = (TextView) convertView.findViewById(R.id.record_first_item_tv1);
				holder.record_first_item_tv2 = (TextView) convertView.findViewById(R.id.record_first_item_tv2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.record_first_item_tv1.setText(list.get(position).get("name").toString());
			holder.record_first_item_tv2.setText(list.get(position).get("nickname").toString());
			Glide.with(AudioRecordingMainFirst.this).load(list.get(position).get("image").toString()).placeholder(R.mipmap.load_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.record_first_item_img_pic);
			holder.record_first_item_img_pic.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String opentype = list.get(position).get("opentype").toString();
					String openvar = list.get(position).get("openvar").toString();
					Intent intt = new Intent(AudioRecordingMainFirst.this, AudioPraise.class);
					intt.putExtra("opentype", opentype);
					intt.putExtra("openvar", openvar);
					startActivity(intt);
				}
			});
			return convertView;
		}
	}
	
	class ViewHolder {
		RoundedImageView record_first_item_img_pic;
		ImageView record_first_img_shouting;
		TextView record_first_item_tv1;
		TextView record_first_item_tv2;
	}
	
	class ViewHolder2 {
		private RoundedImageView imageView1;
		private ImageView imageView2;
		private TextView name;
	}

	/**
	 * Adapter for shownum 1, 2 and multiples of 3 or 4. Every row first shows its name and image
	 * in imageView1, then type changes the row: 1 colors the name gray, 21 and 22 show a resized
	 * copy in imageView2 and hide the rest, 23 makes imageView1 a rounded square, and 24, having
	 * no case, keeps the first layout. A tap opens MyAudioList with the item's openvar parsed as
	 * mid.
	 */
	class RecordFirstAdapter2 extends BaseAdapter {
		ViewHolder2 holder;
        /**
         * Set by initAdapter to 21, 22, 23 or 24 before the adapter is attached; 1 is the default.
         */
        public int type = 1;
		public RecordFirstAdapter2(Context con) {
		}
		ArrayList<HashMap<String, Object>> list;

		public void setData(ArrayList<HashMap<String, Object>> list2) {
			this.list = list2;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(AudioRecordingMainFirst.this);
				convertView = layoutInflater.inflate(R.layout.item_home_index1, null);
				holder = new ViewHolder2();
				holder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
				holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			String name = list.get(position).get("name").toString();
			holder.name.setText(name);
			Glide.with(AudioRecordingMainFirst.this)
					.load(list.get(position).get("image").toString())
					.placeholder(R.mipmap.load_default)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.imageView1);
			holder.imageView1.setVisibility(View.VISIBLE);
			if (type == 1) {
				Glide.with(AudioRecordingMainFirst.this)
						.load(list.get(position).get("image").toString())
						.placeholder(R.mipmap.load_default)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.imageView1);
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView2.setVisibility(View.GONE);
				holder.name.setTextColor(Color.parseColor("#757575"));
			} else {
				String image_url1 = list.get(position).get("image").toString();
				if (list.get(position).containsKey("imagesize") ) {
					// imagesize is a JSON object string such as {"width":750,"height":300}. A
					// parse failure is printed and leaves the previous size in place.
					String strarr = (String) list.get(position).get("imagesize");
					JSONTokener jsonTokener = new JSONTokener(strarr);
					JSONObject jsonObject;
					try {
						jsonObject = (JSONObject) jsonTokener.nextValue();
						image_width = Integer.valueOf(jsonObject.get("width").toString());
						image_height = Integer.valueOf(jsonObject.get("height").toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Drops everything from the last "!" onward, so "a.jpg!200-100" becomes "a.jpg". A
				// URL with no "!" is used whole. This runs for every type except 1.
				String	image_url2	= 	image_url1.lastIndexOf("!") >= 0 ? image_url1.substring(0, image_url1.lastIndexOf("!")) : image_url1; 
				ViewGroup.LayoutParams para = holder.imageView1.getLayoutParams();
				WindowManager wm = AudioRecordingMainFirst.this.getWindowManager();
				switch (type) {
				case 21:
					Glide.with(AudioRecordingMainFirst.this)
							.load(image_url2)
							.placeholder(R.mipmap.load_default)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.imageView2);
					
					holder.imageView1.setVisibility(View.GONE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.name.setVisibility(View.GONE);
					
					int imagewidth1 = 0;
					// The image spans the full screen width, and its height keeps the image's
					// ratio. With a 1080-pixel screen and a 750x300 image, the height is
					// 300*1080/750 = 432. Multiplying before dividing keeps the integer ratio from
					// truncating to 0.
					imagewidth1 = wm.getDefaultDisplay().getWidth();
					if (imagewidth1 != 0 ) {
						para.width = imagewidth1;
						if (image_width != 0) {
							para.height = image_height*imagewidth1/image_width;
							String s = image_url2+"!"+image_width+"-"+image_height;
						}
						holder.imageView2.setLayoutParams(para);
					}
					break;
				case 22:
					Glide.with(AudioRecordingMainFirst.this)
							.load(image_url2)
							.placeholder(R.mipmap.load_default)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.imageView2);
					holder.imageView1.setVisibility(View.GONE);
					holder.imageView2.setVisibility(View.VISIBLE);
					holder.name.setVisibility(View.GONE);
					// Half the screen less 70 pixels, for the two-column grid. With 1080 pixels
					// that is 470, and a 750x300 image gets height 300*470/750 = 188.
					int	imagewidth2 = wm.getDefaultDisplay().getWidth()/2-70;
					if (imagewidth2 != 0) {
						para.width = imagewidth2;
						if (image_width != 0) {
							para.height = image_height*imagewidth2/image_width;
							String s = image_url2+"!"+image_width+"-"+image_height;
						}
						holder.imageView2.setLayoutParams(para);
					}
					break;
				case 23:
					Glide.with(AudioRecordingMainFirst.this)
							.load(list.get(position).get("image").toString())
							.placeholder(R.mipmap.load_default)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(holder.imageView1);
					
					// The square's side is two sevenths of the screen width, rounded down:
					// 1080*2/7 = 308.
					int imagewidth3 = wm.getDefaultDisplay().getWidth()*2/7 ;
					if (imagewidth3 != 0) {
						para.height = imagewidth3;
						para.width = imagewidth3;
						holder.imageView1.setLayoutParams(para);
					}
					holder.imageView1.setCornerRadius(6.5f);
					break;
				}
				
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intt = new Intent(AudioRecordingMainFirst.this, MyAudioList.class);
					// parseInt throws NumberFormatException if openvar is not a number, so every
					// item here needs a numeric openvar.
					intt.putExtra("mid", Integer.parseInt(list.get(position).get("openvar").toString()));
					startActivity(intt);
				}
			});
			return convertView;
		}
	}
	
	@Override
	  public void onResume() {
	    super.onResume();
	    // Runs on every return to the screen, not just on creation, so a user who logs out
	    // elsewhere is sent to login and this screen is closed.
	    if (UserBean.myInfoBean.getSso_id()<1) {
	    	Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			finish();
		}
	  }
	
}
