/*
 * Shows story tags as a three-column image grid, fills it from a disk cache or from a
 * "story_getTagList" request, and routes taps on age buttons and tag tiles to theme or story
 * screens. Each onResume calls initData, which reads the list cached under kname; only when
 * nothing is cached does it show a progress HUD and call getlist. The getlist callback parses the
 * JSON array into maps holding ThemeCateBean lists, caches the first limit entries, and posts
 * message 1 to mHandler. That handler copies dataListTmp into dataList, refreshes the adapter and
 * resizes the grid through flushGrid. The three list fields are shared mutable state that the
 * callback and the handler both write.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sylario.app.huhu.service.HuhuRefreshService;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.SearchActivity;
import com.sylario.app.huhu.UserHelper;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TagList extends ConnectionManager implements XListView.IXListViewListener {

	static final int PROGRESS_DIALOG_CONNECTING = 1000;
	private UserBean userBean;
	private ImageView error_img ;
	private TextView hdText ;
	/**
	 * Static handler shared by every instance; message 1 reads the PlayerService media player's
	 * playing state, and any other code is ignored.
	 */
	public static Handler mReceiverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(PlayerService.mMediaPlayer != null){
					if(PlayerService.mMediaPlayer.isPlaying()){
					}else{
					}
				}else{
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Image URL read from the cache key "topheaderimg_bg" and shown as the header background.
	 */
	private String topheaderimg_bg_str;
	private GridView mGridView;
	/**
	 * Built over dataList; setData later swaps the list reference it reads from.
	 */
	private TagGrideAdapter grideAdapter;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_list);
		// 增加全局变量
		mcache = ACache.get(this);
		// Dropping list_type at creation means the "all" check in initAgeData only matches if the
		// key is written again after this point.
		mcache.remove("list_type");
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView)findViewById(R.id.mImageView_bg);
		imageLoader.displayImage(topheaderimg_bg_str, mImageView);
		
	     Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
	     header_right_btn.setVisibility(View.VISIBLE);;
	     // Search opens SearchActivity and records a Umeng event.
	     header_right_btn.setOnClickListener(new View.OnClickListener(){
	       
	   	@Override
	   	public void onClick(View v) {
	   	      Intent intent = new Intent();
	   			intent.setClass(getApplicationContext(),SearchActivity.class);
	   			startActivity(intent);
	   		MobclickAgent.onEvent(getApplicationContext(), "cate_search", "分类页搜索按钮");	
	   	}
	     });
	     
	     Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
	     header_left_btn.setVisibility(View.GONE);
	     
		hdText = (TextView)findViewById(R.id.header_title);
		
		error_img = (ImageView)findViewById(R.id.error_img);
		mGridView = (GridView)  findViewById(R.id.home_listview);
		// The adapter keeps this same dataList instance, so clearing or filling dataList changes
		// what it reports until setData swaps the reference.
		grideAdapter = new TagGrideAdapter(this,dataList);
		mGridView.setAdapter(grideAdapter);
		
		// Row count is count / 3 rounded up: 7 tiles give 7 / 3 = 2 with a remainder, so 3 rows; 6
		// tiles give exactly 2 rows.
		final int columns = 3;
		final int rows ;
		int i,totalHeight = 0;
		if (grideAdapter.getCount() % columns == 0){
			rows = grideAdapter.getCount() / columns;   
		} else {
			rows = grideAdapter.getCount() / columns + 1;
		}  
		
		// Measures the first `rows` tiles and treats each one's height as one row's height;
		// measure(0, 0) passes unspecified specs, so each tile reports its natural height.
		for (i = 0; i < rows; i++) {   
		     View listItem = grideAdapter.getView(i, null, mGridView);   
		     listItem.measure(0, 0);   
		     totalHeight += listItem.getMeasuredHeight(); 
		} 
		ViewGroup.LayoutParams params = mGridView.getLayoutParams();   
		// At creation dataList is still empty, so rows is 0 and the grid height comes only from
		// the 65dp padding until flushGrid recomputes it.
		params.height = totalHeight + DensityUtil.dip2px(TagList.this, 65); 
		mGridView.setLayoutParams(params);  
	
   	
	}
	 /**
	  * Dispatches on the view id. The error image shows a HUD and refetches. Each age button sends
	  * a label statistic, opens TagThemeList with a title and a "year" value, and logs a Umeng
	  * event. A failing labelStatistics is caught so navigation still happens.
	  */
	 public void onClick(View v) {
			Intent intent ;
			switch (v.getId()) {
			case R.id.error_img:
		           hud = ProgressHUD.show(this, "正在加载，请稍后", true, false, null);
		           getlist();
		           MobclickAgent.onEvent(getApplicationContext(), "taglist_error_img", "分类error图点击");
		     break;
			// Year codes run from 2 for the prenatal button through 3, 4 and 5 up to 6 for the 6+
			// button.
			case R.id.btn_fetal:
				try {
					labelStatistics("cate-age-0");
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent(this, TagThemeList.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("title", "胎教");
				bundle2.putString("year", "2");
				intent.putExtras(bundle2);
			   	startActivity(intent);
			   	MobclickAgent.onEvent(getApplicationContext(), "cate_year_1", "分类胎教");
				break;
			case R.id.btn_age01:
				try {
					labelStatistics("cate-age-0-1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent(this, TagThemeList.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("title", "0-1岁");
				bundle3.putString("year", "3");
				intent.putExtras(bundle3);
			   	startActivity(intent);
			   	MobclickAgent.onEvent(getApplicationContext(), "cate_year_2", "分类0~1岁");
				break;
			case R.id.btn_age13:
				try {
					labelStatistics("cate-age-1-3");
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent(this, TagThemeList.class);
				Bundle bundle4 = new Bundle();
				bundle4.putString("title", "1-3岁");
				bundle4.putString("year", "4");
				intent.putExtras(bundle4);
			   	startActivity(intent);
			   	MobclickAgent.onEvent(getApplicationContext(), "cate_year_3", "分类1~3岁");
				break;
			case R.id.btn_age36:
				try {
					labelStatistics("cate-age-3-6");
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent(this, TagThemeList.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("title", "3-6岁");
				bundle5.putString("year", "5");
				intent.putExtras(bundle5);
			   	startActivity(intent);
			   	MobclickAgent.onEvent(getApplicationContext(), "cate_year_4", "分类3~6岁");
				break;
			case R.id.btn_age6plus:
				try {
					labelStatistics("cate-age-6");
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent = new Intent(this, TagThemeList.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("title", "6+岁");
				bundle6.putString("year", "6");
				intent.putExtras(bundle6);
			   	startActivity(intent);
			   	MobclickAgent.onEvent(getApplicationContext(), "cate_year_5", "分类6+岁");
				break;
			default: break;
			}
		}
	 
	/**
	 * Same cache read as initData. On a cache miss it only shows the progress HUD and issues no
	 * request, and when list_type is "all" it removes headerView from mListView1.
	 */
	@SuppressWarnings("unchecked")
	private void initAgeData(String year_string){
		boolean need_getdata = true;
		Object dataCache =  mcache.getAsObject(kname);
  		if(dataCache != null){
  			dataListTmp = (ArrayList<HashMap<String, Object>>)dataCache;
  			if(dataListTmp != null ){
  				dataList.clear();
  	  			for (int i = 0; i< dataListTmp.size(); i++) {
  					// Caps the copy at limit entries, for example 20 of a 25-entry cache.
  					if(i < limit){
  						dataList.add(dataListTmp.get(i));
  					}
  				}
  				grideAdapter.setData(dataList);
  				grideAdapter.notifyDataSetChanged();
  				need_getdata = false;
  			}
  		}
  		if(need_getdata){
  			hud = ProgressHUD.show(this, "正在提交，请稍后", true, false, null);
  		}
  		String list_type = mcache.getAsString("list_type");
  		if(list_type != null && list_type.equals("all") ){
  			mListView1.removeHeaderView(headerView);
  		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching the cache and calling initData on every resume lets a return to this screen
		// pick up a cache refreshed or expired in the meantime.
		mcache = ACache.get(this); 
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityOut = true; // 标记当前activity已经out
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//缓存数据
	private String kname = "theme_tag_list_2015_";
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity. Every message dismisses the HUD first, so both success paths clear the loading
	 * indicator.
	 */
	private Handler mHandler = new Handler() {            //处理线程消息
		public void handleMessage(Message msg) {
			if (hud != null && hud.isShowing()) {
				hud.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The timer is stopped and cleared once the first result arrives.
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				Log.d("onResume", "0008");
				dataList.clear(); 
				// Copies every parsed entry without the limit cap, so a response longer than limit
				// shows all tiles while the cache keeps only the first limit.
				for (int i = 0; i < dataListTmp.size(); i++) {
						dataList.add(dataListTmp.get(i));
				}
				Log.d("onResume", "0008---" + dataList.toString());
				grideAdapter.setData(dataList);
				grideAdapter.notifyDataSetChanged();
				error_img.setVisibility(View.GONE);
				// The grid's height was fixed in onCreate, so it must be recomputed after the tile
				// count changes.
				flushGrid();
				Log.d("onResume", "0009");
				break;
			case 2:
				// After this, dataList and dataListUpdate are the same object, so clearing either
				// one empties both.
				dataList = dataListUpdate;
				grideAdapter.setData(dataList);
				grideAdapter.notifyDataSetChanged();
				error_img.setVisibility(View.GONE);
				flushGrid();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * On a cache hit it shows up to limit cached tags, hides the error image and makes the fetal
	 * button focusable. On a miss it shows the HUD and calls getlist, whose response reaches
	 * mHandler.
	 */
	@SuppressWarnings("unchecked")
	private void initData(){		
		hdText.setText("分类");
		boolean need_getdata = true;
		Object dataCache =  mcache.getAsObject(kname);
	    // A null result means no cached list exists under kname, which forces a network fetch.
	    if(dataCache != null){
			dataListTmp = (ArrayList<HashMap<String, Object>>)dataCache;
			if(dataListTmp != null ){
				dataList.clear();
	  			for (int i = 0; i< dataListTmp.size(); i++) { 
					if(i < limit){
						dataList.add(dataListTmp.get(i));
					} 
				} 
	  			grideAdapter.setData(dataList);
				grideAdapter.notifyDataSetChanged();
				error_img.setVisibility(View.GONE);
	  			need_getdata = false;
	  			((RelativeLayout)findViewById(R.id.btn_fetal)).setFocusable(true);
	  			((RelativeLayout)findViewById(R.id.btn_fetal)).setFocusableInTouchMode(true);
			}
		}
		if(need_getdata){
			hud = ProgressHUD.show(this, "正在加载，请稍后", true, false, null);
			getlist();
		}
	}
	
	/**
	 * Reattaches the adapter and reruns the onCreate height calculation. With 20 tiles: 20 / 3 = 6
	 * with remainder 2, so 7 rows, and the height is the sum of the first 7 tile heights plus
	 * 65dp.
	 */
	private void flushGrid() {
		mGridView.setAdapter(grideAdapter);
		
		final int columns = 3;
		final int rows ;
		int i,totalHeight = 0;
		if (grideAdapter.getCount() % columns == 0){
			rows = grideAdapter.getCount() / columns;   
		} else {
			rows = grideAdapter.getCount() / columns + 1;
		}  
		
		for (i = 0; i < rows; i++) {   
		     View listItem = grideAdapter.getView(i, null, mGridView);   
		     listItem.measure(0, 0);   
		     totalHeight += listItem.getMeasuredHeight(); 
		} 
		ViewGroup.LayoutParams params = mGridView.getLayoutParams();   
		params.height = totalHeight + DensityUtil.dip2px(TagList.this, 65); 
		mGridView.setLayoutParams(params);
	}
	private Timer timer1;
    /**
     * Clears dataList up front, then posts offset 0 and limit 20 under "story_getTagList". Any
     * exception while building the request is caught at the end, so no request goes out.
     */
    public void getlist() {
		dataList.clear();
		try {
			// Identity JSON built from the static UserBean.myInfoBean's uuid and uid.
			mJson = new JSONStringer().object().key("uuid").value(UserBean.myInfoBean.getUuId()).key("uid").value(UserBean.myInfoBean.getUserId()).endObject().toString();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			// Long literals; the 20 here is independent of the limit field, though both hold 20.
			mJson2.key("offset").value(0l);
			mJson2.key("limit").value(20l);
			mJson2.endObject();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson));
			Log.i("mJson", mJson + "");
			LogUtil.trace("mJson2.toString()", mJson2.toString());
			params.add(new BasicNameValuePair("story_getTagList", mJson2.toString()));
			ClientPost(mJson2.toString(), "story_getTagList", new StringCallback(){

				@Override
				public void onResponse(String response){
					Log.v("responsetaglist", response + "");
					if (hud != null && hud.isShowing()) {
						hud.dismiss();
					}
					// errorTest records the outcome in ParseResultBean's static state. When an
					// error is flagged, no message is posted and the grid is not refreshed.
					TagList.errorTest(response, "story_getTagList");
					if (!ParseResultBean.getIsErrorExist()) {
						try {
					      //放入缓存
					      Log.v("updataList1taglist:", ParseResultBean.getResultDate() + "");
					      if (ParseResultBean.getResultDate().equals(null)) {
					      } else {
					        // Parsing once before the clears means a result that is not a JSON
					        // array throws here and leaves the previous lists untouched.
					        new JSONArray(ParseResultBean.getResultDate());
					        dataListTmp.clear();
					        dataListUpdate.clear();
					        JSONArray jsa = new JSONArray(ParseResultBean.getResultDate());
					        for (int i = 0; i< jsa.length(); i++) {
					          JSONObject obj = jsa.getJSONObject(i);
					          HashMap<String, Object> map = new HashMap<>();
					          // A missing id, name or image throws and ends the loop. Entries
					          // parsed so far stay in dataListTmp and message 1 is still posted,
					          // so a partial list is shown.
					          map.put("id", obj.getString("id"));
					          map.put("name", obj.getString("name"));
					          map.put("image", obj.getString("image"));
					          // Optional label; when it is absent, the tile tap's labelStatistics
					          // call fails on toString and is caught.
					          if(obj.has("label")){
					        	  map.put("label", obj.getString("label"));
					          }
					          // Counts the parsed themes, so it always equals theme_list's size;
					          // the tile tap branches on it.
					          int theme_num = 0;
					          ArrayList<ThemeCateBean> theme_list = new ArrayList<>();
				        		  if(obj.has("theme_list")){
				        			  JSONArray jstheme = obj.getJSONArray("theme_list");
				        			  if(jstheme != null){
				        				  for (int j = 0; j < jstheme.length(); j++) {
				        					  ThemeCateBean jab = new ThemeCateBean();
				        					  JSONObject jsoo = jstheme.getJSONObject(j);
				        					  jab.setCateId(jsoo.getInt("id"));
				        					  // Ident is the prefix plus the server id, for
				        					  // example id 15 gives "theme_ident_15".
				        					  jab.setIdent("theme_ident_" + jsoo.getString("id"));
				        					  jab.setName(jsoo.getString("name"));
				        					  jab.setImage(jsoo.getString("image_app"));
				        					  jab.setImageShare(jsoo.getString("image_app"));
				        					  jab.setContent(jsoo.getString("content"));
				        					  if(jsoo.has("is_download")){
						        				jab.setIs_download(jsoo.getInt("is_download"));
						        			  }
						        			  if(jsoo.has("new_story")){
						        				  jab.setNew_story(jsoo.getInt("new_story"));
						        			  }
				        					  // An empty count becomes 0. A non-numeric count
				        					  // throws NumberFormatException and ends parsing
				        					  // through the outer catch.
				        					  if(jsoo.getString("like_num").equals("")){
							        				jab.setLikeNum(0);
							        			  }else{
							        				jab.setLikeNum(Integer.valueOf(jsoo.getString("like_num")));
							        			  }
				        					  if(jsoo.getString("story_num").equals("")){
							        				jab.setStoryNum(0);
							        			  }else{
							        				jab.setStoryNum(Integer.valueOf(jsoo.getString("story_num")));
							        			  }
				        					  theme_list.add(jab);
				        					  theme_num++;
										}
				        			  }
				        			  
				        		  }
				        		  
					        	 
					          map.put("theme_num", theme_num);
					          map.put("theme_list", theme_list);
					          dataListTmp.add(map);
					          // Only the first limit tags go into the cached subset: 25 tags give
					          // 25 in dataListTmp but 20 in dataListUpdate and the cache.
					          if(i < limit){
					        	  dataListUpdate.add(map);
					          }
					        }
					        Log.i("dataListTmp:123", dataListTmp.toString() + "");
					        // Cached with a lifetime argument of 7200, after which initData falls
					        // back to the network.
					        mcache.put(kname, dataListUpdate, 7200);
					      }
					    } catch (Exception e) {
					      e.printStackTrace();
					    }
					    // The list update is handed to mHandler, which does it in its own
					    // handleMessage.
					    Message msg = new Message();
					    msg.what = 1;
					    TagList.this.mHandler.sendMessage(msg);
					  }
					}
			});
		 } catch (Exception e) {}
	}
	public void viewMoreStory() {
		
	}
	
    /**
     * Holds a reference to the caller's list rather than a copy, so changes made to that list show
     * up after notifyDataSetChanged.
     */
    public class TagGrideAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> ar_list = new ArrayList<HashMap<String, Object>>();

		private LayoutInflater mInflater;
		private Context mContext;

		public TagGrideAdapter(Context context,ArrayList<HashMap<String, Object>> ar_list) {
			mContext = context;
			// A null list keeps the empty default, so getCount returns 0.
			if (ar_list != null) {
				this.ar_list = ar_list;
			}
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(ArrayList<HashMap<String, Object>> list) {
			ar_list = list;
		}

		public int getCount() {
			return ar_list == null ? 0 : ar_list.size();
		}

		/**
		 * Returns the position itself, not the tag map; code that needs the map reads ar_list
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
        @SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is filled on every call and never set as a tag, so views are looked
			// up again even when convertView is recycled.
			ViewHolder holder = new ViewHolder();
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.item_theme, null);
			}
			holder.rec_ll1 = (FrameLayout) convertView.findViewById(R.id.rec_ll1);
			holder.themeName = (TextView) convertView.findViewById(R.id.themeName);
			holder.txtLikeNum = (TextView) convertView.findViewById(R.id.txtLikeNum);
			holder.imageBg = (ImageView) convertView.findViewById(R.id.itemImageBg);
			holder.imageLike = (ImageView) convertView.findViewById(R.id.imageView12);
			final HashMap<String, Object> cBean1 = ar_list.get(position);
			if(cBean1 != null){
				holder.themeName.setText(cBean1.get("name").toString());
				imageLoader.displayImage(cBean1.get("image").toString(), holder.imageBg,options);
				// A tag with exactly one theme opens StoryListUI directly with that theme. Any
				// other count, including 0, caches the theme list under "tag_theme_list_" plus the
				// tag id and opens TagThemeList with that id and the tag name.
				holder.imageBg.setOnClickListener(new View.OnClickListener() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View v) {
						int theme_num = Integer.valueOf(cBean1.get("theme_num").toString());
						try {
							labelStatistics(cBean1.get("label").toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(theme_num == 1){
							// Safe index 0 because theme_num equals the list size and is 1 here.
							ThemeCateBean themeBean = ((ArrayList<ThemeCateBean>) cBean1.get("theme_list")).get(0);
							Intent intent = new Intent(mContext,StoryListUI.class);
					  		Bundle bundle_wall = new Bundle();
			  				bundle_wall.putString("a_id",themeBean.getIdent());
			  				bundle_wall.putString("from_act", "HomeWallUI");
			  				bundle_wall.putSerializable("themeCate", themeBean);
			  				
			  				intent.putExtras(bundle_wall);
			  				startActivity(intent);
			  				MobclickAgent.onEvent(getApplicationContext(), "taglist_single_cate", "分类类别单个主题");
						}else{
							ArrayList<ThemeCateBean> theme_list = (ArrayList<ThemeCateBean>) cBean1.get("theme_list");
							mcache.put("tag_theme_list_" + cBean1.get("id").toString(), theme_list);
							Intent intent = new Intent(mContext,TagThemeList.class);
					  		Bundle bundle_wall = new Bundle();
					  		bundle_wall.putString("title", cBean1.get("name").toString());
					  		bundle_wall.putString("tag_id", cBean1.get("id").toString());
					  		intent.putExtras(bundle_wall);
					  		startActivity(intent);
			  				MobclickAgent.onEvent(getApplicationContext(), "taglist_cates", "分类类别多个主题");
						}
					}
				});
				holder.imageBg.setVisibility(View.VISIBLE);
				// Tag tiles reuse the theme layout but hide its like icon and count.
				holder.imageLike.setVisibility(View.INVISIBLE);
				holder.txtLikeNum.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
        private class ViewHolder{
        	FrameLayout rec_ll1;
        	ImageView imageBg;
        	ImageView imageLike;
        	TextView themeName ;
        	BadgeView badge;
        	TextView txtLikeNum ;
        }
    } 
	@Override
	public void onBackPressed() {
		// First press shows a toast, sets the exit flag and reschedules exitTimerTask on tExit. A
		// press while the flag is still set shuts the app down.
		if(!UserHelper.getIsExit()){
			Toast.makeText(this, "再按一次可退出程序", Toast.LENGTH_SHORT).show();
			UserHelper.setIsExit(true);
			if (tExit != null) {
				if (exitTimerTask != null) { // 如果 exitTimerTask 不为null 则说明调度起码执行了一次
	            	Log.d("exit123","kill_notexit");
					exitTimerTask.cancel(); // 将原任务从队列中移除
				}
				exitTimerTask = new ExitTimerTask();
				tExit.schedule(exitTimerTask, 2000); // 2000ms后重新设置标志
			}
		}else{
			Log.d("exit123","exit");
			// Shutdown order: end the Umeng session, clear the exit flag, stop the refresh and
			// player services, cancel notification id 1, then finish.
			MobclickAgent.onKillProcess(this);
			UserHelper.setIsExit(false);
			Intent intentService = new Intent();
			intentService.setClass(TagList.this, HuhuRefreshService.class); // 停止推送更新
			stopService(intentService);
			killPlayerService(this);
			NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
			manager.cancel(1);
			finish();
			super.onBackPressed(); // 退出程序
		}
	}

	private DataHelper dataHelper = null;
	/**
	 * Creates the ORMLite helper on first use and reuses it for the life of this activity.
	 */
	protected DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}


	@Override
	public void onRefresh() {
	}

	private XListView mListView1 = null;
	/**
	 * The list the adapter displays; handler message 2 can replace it with dataListUpdate.
	 */
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * First limit entries of the last response; this is what gets cached under kname.
	 */
	public ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();
	private View headerView;
	ArrayList<HashMap<String, String>> map_list1 = new ArrayList<HashMap<String, String>>();
	/**
	 * Caps both the entries loaded from the cache and the subset written back to it.
	 */
	private int limit = 20;

	@Override
	public void onLoadMore() {
		// Schedules an empty runnable 500 ms later on mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
			}
		}, 500);
	}

	/**
	 * Ends the XListView's load-more state.
	 */
	private void onLoad() {
		mListView1.stopLoadMore();
	}
	// 缓存数据
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();



}
