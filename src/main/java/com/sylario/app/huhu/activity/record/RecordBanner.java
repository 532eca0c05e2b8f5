/*
 * Shows one banner (image and text) and a grid of show items for a category, a single show or an
 * activity, depending on the "opentype" extra. onCreate reads the open extras and posts one JSON
 * request. The response callback parses it into a BannerBean and a list of string maps, stores the
 * list in the inherited cache under "record_banner_show_list", and sends a numbered message to
 * mhandler. The handler fills the banner views and gives the cached list to RecordFirstAdapter.
 * Tapping a grid item routes through clickItemGoActivity by the item's own opentype and openvar.
 */
package com.sylario.app.huhu.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.widget.MyGridView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.adapter.BBSRv1Adapter;
import com.sylario.app.huhu.bean.BannerBean;
import com.sylario.app.huhu.bean.UserBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RecordBanner extends BaseActivity {
	
	/**
	 * Open parameters from the launching intent; they stay "" when the extra is absent or empty,
	 * so the equals checks below never see null.
	 */
	private String opentype="";
	private String openvar="";
	private String openid="";
	private Button title_back;
	private TextView title_tv;
	private TextView title_pw; // 去录音
	private LinearLayout record_banner_linear,record_banner_tv_linear,record_banner_grideview_linear; 
	private ImageView record_banner_img; // banner图
	private TextView record_banner_tv; // banner内容
	private MyGridView record_banner_grideview; // 此类下的秀场数
	private RecordFirstAdapter adpterSong; // 信息流
	/**
	 * Request name; MyShow_getShowinfo overwrites it and also uses it as the key to read its
	 * response.
	 */
	private String action=""; // 接口名称
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_banner);
		if(getIntent().getStringExtra("opentype")!=null && !getIntent().getStringExtra("opentype").equals("")){
			opentype=getIntent().getStringExtra("opentype");
		}
		if(getIntent().getStringExtra("openvar")!=null && !getIntent().getStringExtra("openvar").equals("")){
			openvar=getIntent().getStringExtra("openvar");
		}
		if(getIntent().getStringExtra("openid")!=null && !getIntent().getStringExtra("openid").equals("")){
			openid=getIntent().getStringExtra("openid");
		}
		// An opentype other than cate, reccate, show or activity sends no request, so the grid
		// stays empty and only the header works.
		if(opentype.equals("cate") || opentype.equals("reccate")){
			action="MyShow_getCateShow";
			MyShow_getCateShow(openvar);
		}else if(opentype.equals("show")){
			action="MyShow_getShowinfo";
			MyShow_getShowinfo(openvar);
		}else if(opentype.equals("activity")){
			action="MyShow_getActivityShow";
			MyShow_getActivityShow(openid,openvar);
		}
		// The views are assigned only after the request is sent. This works because mhandler is
		// bound to the main looper, so its messages are handled after onCreate returns and
		// initView has run.
		initView();
	}


	private void initView() {
		title_back=(Button) this.findViewById(R.id.header_title_leftBtutton1);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv=(TextView) this.findViewById(R.id.header_title_text);
		title_tv.setText("小主播");
		title_pw=(TextView) this.findViewById(R.id.header_title_rightTv);
		title_pw.setVisibility(View.VISIBLE);
		title_pw.setText("去录音");
		title_pw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					BBSRv1Adapter.labelStatistics( "my-record");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(); 
	            // An sso_id below 1 counts as not logged in, so the user is sent to login instead
	            // of the recorder.
	            if(UserBean.myInfoBean.getSso_id()<1){
	            	intent.setClass(getApplicationContext(),LoginActivity.class);
	             	startActivity(intent); 
				}else{
					intent.setClass(RecordBanner.this,AudioRecording.class);
					startActivity(intent);
					MobclickAgent.onEvent(getApplicationContext(), "my_record", "录音");
				} 	
			}
		});
		
		record_banner_linear=(LinearLayout) this.findViewById(R.id.record_banner_linear); 
		record_banner_img=(ImageView) this.findViewById(R.id.record_banner_img); // banner图
		record_banner_tv=(TextView) this.findViewById(R.id.record_banner_tv); // banner内容
		record_banner_tv_linear=(LinearLayout) this.findViewById(R.id.record_banner_tv_linear); 
		record_banner_grideview_linear=(LinearLayout) this.findViewById(R.id.record_banner_grideview_linear); 
		record_banner_grideview=(MyGridView) this.findViewById(R.id.record_banner_grideview);
		// Keeps the grid from taking focus so the enclosing layout does not scroll to it.
		record_banner_grideview.setFocusable(false);
		adpterSong = new RecordFirstAdapter(this);
		record_banner_grideview.setAdapter(adpterSong);
		
	}
	
	
	/**
	 * 活动下的秀场数据
	 */
	private void MyShow_getActivityShow(String openid,String openvar) {
		try {
			// For activities, openid goes out as cate_id and openvar as activity_id, for example
			// {"cate_id":"7","activity_id":"12"}.
			JSONStringer js=new JSONStringer();
			js.object();
			js.key("cate_id").value(openid);
			js.key("activity_id").value(openvar);
			js.endObject();
			
			// dialogProgress is an inherited field; handler messages 2 and 4 close it, while
			// message 5 and onError leave it open.
			dialogProgress = DialogProgress.show(this, "正在加载数据，请稍后", true, true, null);
			GlobalBeans.ClientPost(js.toString(),"MyShow_getActivityShow", new StringCallback() { // 使用post上传数据
				
				@Override
				public void onError(Call call, Exception e,int id) {
					L.i("Exception", e.toString());
				}

				@Override
				public void onResponse(String resp,int id) {
					try {
						JSONObject obj1 = new JSONObject(resp);
						// The payload sits under a key equal to the request name; a missing key
						// throws JSONException, which is caught and only printed.
						JSONObject obj=obj1.getJSONObject("MyShow_getActivityShow"); 
						BannerBean bb=new BannerBean();
						// The same bean goes out in message 2 and again in message 4, so with
						// cate_info present the banner image is loaded twice. Without cate_info
						// the bean stays empty.
						if(obj.has("cate_info")){
							JSONObject ob=obj.getJSONObject("cate_info");
							bb.setName(ob.getString("name"));
							bb.setImage(ob.getString("image"));
							bb.setContent(ob.getString("content"));
							bb.setOpentype(ob.getString("opentype"));
							bb.setOpenvar(ob.getString("openvar"));
							Message msg=mhandler.obtainMessage();
							msg.what=2;
							msg.obj=bb;
							mhandler.sendMessage(msg);
						}
						if(obj.has("show_list")){ 
							// A present but JSON-null show_list sends message 5, which hides the
							// grid. A missing show_list sends no list message at all.
							if(obj.isNull("show_list")){
								Message msg=new Message();
								msg.what=5;
								mhandler.sendMessage(msg);
							}else{
								JSONArray array=obj.getJSONArray("show_list"); 
								ArrayList<HashMap<String, Object>> index_tag_list = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsoo = array.getJSONObject(i);
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									// Every field is read with getString, so numbers and nested
									// objects are stored as their JSON text. The adapter and
									// clickItemGoActivity rely on this when they call toString or
									// Integer.parseInt on the values.
									Iterator<String> it = jsoo.keys();
									while (it.hasNext()) {
										String key = it.next();
										String value = jsoo.getString(key);
										map1.put(key, value);
									}
									index_tag_list.add(map1);
								}
								// The list is passed through the cache rather than in the message;
								// the handler reads it back under the same key.
								mcache.put("record_banner_show_list", index_tag_list);
								Message msg=mhandler.obtainMessage();
								msg.what=4;
								msg.obj=bb;
								mhandler.sendMessage(msg); 
							} 
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * 根据类型返回数据
	 */
	private void MyShow_getCateShow(String openvar) {
		try {
			// Category request; its response is handled the same way as the activity request, with
			// the payload under "MyShow_getCateShow".
			JSONStringer js=new JSONStringer();
			js.object(); 
			js.key("cate_id").value(openvar);
			js.endObject();
			
			dialogProgress = DialogProgress.show(this, "正在加载数据，请稍后", true, true, null);
			GlobalBeans.ClientPost(js.toString(),"MyShow_getCateShow", new StringCallback() { // 使用post上传数据
				
				@Override
				public void onError(Call call, Exception e,int id) {
					L.i("Exception", e.toString());
				}

				@Override
				public void onResponse(String resp,int id) {
					try {
						JSONObject obj1 = new JSONObject(resp);
						JSONObject obj=obj1.getJSONObject("MyShow_getCateShow"); 
						BannerBean bb=new BannerBean();
						if(obj.has("cate_info")){
							JSONObject ob=obj.getJSONObject("cate_info");
							bb.setName(ob.getString("name"));
							bb.setImage(ob.getString("image"));
							bb.setContent(ob.getString("content"));
							bb.setOpentype(ob.getString("opentype"));
							bb.setOpenvar(ob.getString("openvar"));
							Message msg=mhandler.obtainMessage();
							msg.what=2;
							msg.obj=bb;
							mhandler.sendMessage(msg);
						}
						if(obj.has("show_list")){ 
							if(obj.isNull("show_list")){
								Message msg=new Message();
								msg.what=5;
								mhandler.sendMessage(msg);
							}else{
								JSONArray array=obj.getJSONArray("show_list"); 
								ArrayList<HashMap<String, Object>> index_tag_list = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject jsoo = array.getJSONObject(i);
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									Iterator<String> it = jsoo.keys();
									while (it.hasNext()) {
										String key = it.next();
										String value = jsoo.getString(key);
										map1.put(key, value);
									}
									index_tag_list.add(map1);
								}
								mcache.put("record_banner_show_list", index_tag_list);
								Message msg=mhandler.obtainMessage();
								msg.what=4;
								msg.obj=bb;
								mhandler.sendMessage(msg); 
							} 
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			closeDialogProgress();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据类型返回数据
	 */
	private void MyShow_getShowinfo(String id) {
		try {
			JSONStringer js=new JSONStringer();
			js.object(); 
			// onCreate calls this only for opentype "show", so in practice action becomes
			// MyShow_getShowinfo and the body is {"show_id":id}.
			if(opentype.equals("cate") || opentype.equals("reccate")){
				action="MyShow_getCateinfo";
				js.key("cate_id").value(id);
			}else if(opentype.equals("show")){
				action="MyShow_getShowinfo";
				js.key("show_id").value(id);
			}
			js.endObject();
			
			dialogProgress = DialogProgress.show(this, "正在加载数据，请稍后", true, true, null);
			GlobalBeans.ClientPost(js.toString(),action, new StringCallback() { // 使用post上传数据
				
				@Override
				public void onError(Call call, Exception e,int id) {
					L.i("Exception", e.toString());
				}

				@Override
				public void onResponse(String resp,int id) {
					try {
						JSONObject ob = new JSONObject(resp);
						// Here the value under the action key is itself the item array, with no
						// cate_info, so no banner message is sent; only message 3 fills the grid.
						if(ob.has(action)){
							JSONArray array=ob.getJSONArray(action); 
							ArrayList<HashMap<String, Object>> index_tag_list = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsoo = array.getJSONObject(i);
								HashMap<String, Object> map1 = new HashMap<String, Object>();
								Iterator<String> it = jsoo.keys();
								while (it.hasNext()) {
									String key = it.next();
									String value = jsoo.getString(key);
									map1.put(key, value);
								}
								index_tag_list.add(map1);
							}
							mcache.put("record_banner_show_list", index_tag_list);
							Message msg=new Message();
							msg.what=3;
							mhandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					closeDialogProgress();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	// handler回调
	private Handler mhandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			if(msg.what==2){
				closeDialogProgress();
				// When the banner bean is missing, the whole banner block is hidden.
				if(msg.obj!=null&&!msg.obj.equals(null)){
					banb=(BannerBean) msg.obj;
					Glide.with(RecordBanner.this).load(banb.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(record_banner_img); // banner图
					record_banner_tv.setText(banb.getContent()); // banner内容
				}else{
					record_banner_linear.setVisibility(View.GONE);
				}
			}
			
			if(msg.what==3){ // MyShow_getShowinfo
				closeDialogProgress();
				// Message 3 reads the cache without a null check, so it relies on the put made
				// just before the message was sent.
				banner_show_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("record_banner_show_list");
				adpterSong.setData(banner_show_list);
				// Setting the adapter again makes the grid rebuild its rows from the new list.
				record_banner_grideview.setAdapter(adpterSong);
			}
			
			if(msg.what==4){ // MyShow_getCateShow 和 MyShow_getActivityShow
				closeDialogProgress();
				// The grid is hidden when the cache has no list or the list prints as an empty
				// string. An empty ArrayList prints "[]", so it still reaches the adapter.
				if(mcache.getAsObject("record_banner_show_list") != null && !mcache.getAsObject("record_banner_show_list").toString().equals("")){
					banner_show_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("record_banner_show_list"); 
					adpterSong.setData(banner_show_list);
					record_banner_grideview.setAdapter(adpterSong);
				}else{
					record_banner_grideview_linear.setVisibility(View.GONE);
				}
				if(null!=msg.obj&&!msg.obj.equals(null)){
					banb=(BannerBean) msg.obj;
					Glide.with(RecordBanner.this).load(banb.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(record_banner_img); // banner图
					// An empty content string hides only the text row and keeps the banner image.
					if((banb.getContent().equals(""))||(banb.getContent()==null)){
						
						record_banner_tv_linear.setVisibility(View.GONE);
					}else{
						record_banner_tv.setText(banb.getContent()); // banner内容
					}
				}else{
					record_banner_linear.setVisibility(View.GONE);
				}
			}
			
			if(msg.what==5){ // 内容为空
				record_banner_grideview_linear.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * These fields are initialised at construction together with mhandler, before any message can
	 * arrive; the handler replaces both.
	 */
	private BannerBean banb=new BannerBean();
	private ArrayList<HashMap<String, Object>> banner_show_list=new ArrayList<HashMap<String,Object>>(); 
	
	/**
	 * Grid adapter over the string maps from the response. Each row reads the keys name, nickname
	 * and image, and optionally opentype and openvar.
	 */
	class RecordFirstAdapter extends BaseAdapter {
		Context con;
		ViewHolder holder;
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		public RecordFirstAdapter(Context con) {
			this.con = con;
		}

		/**
		 * The adapter keeps the given list reference instead of a copy, so it shares the
		 * activity's banner_show_list.
		 */
		public void setData(ArrayList<HashMap<String, Object>> list1) {
			list = list1;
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
				convertView = LayoutInflater.from(RecordBanner.this).inflate(R.layout.item_record_banner, null);
				holder = new ViewHolder();
				holder.record_first_item_img_pic = (RoundedImageView) convertView.findViewById(R.id.record_first_item_img_pic); // 海报图
				holder.record_first_img_shouting = (ImageView) convertView.findViewById(R.id.record_first_img_shouting); // 喊话人标志
				holder.record_first_item_tv1 = (TextView) convertView.findViewById(R.id.record_first_item_tv1); // 海报内容
				holder.record_first_item_tv2 = (TextView) convertView.findViewById(R.id.record_first_item_tv2); // 喊话人名字
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			} 
			
			// Calls toString on "name" and "nickname", so an item missing either key throws
			// NullPointerException while the row is bound.
			holder.record_first_item_tv1.setText(list.get(position).get("name").toString()); // 内容
			holder.record_first_item_tv2.setText(list.get(position).get("nickname").toString()); // 喊话人

			Glide.with(RecordBanner.this).load(list.get(position).get("image")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.record_first_item_img_pic); // 海报图 
			holder.record_first_item_img_pic.setVisibility(View.VISIBLE);
			
				// Items whose opentype is "anchor" hide the speaker icon.
				if(list.get(position).containsKey("opentype") && list.get(position).get("opentype").toString().equals("anchor")){
					holder.record_first_img_shouting.setVisibility(View.GONE);
				}
				
			// A new listener is set on each bind so that it captures the current position of a
			// recycled view.
			convertView.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					// Items without both opentype and openvar do nothing when tapped.
					if(list.get(position).containsKey("opentype") && list.get(position).containsKey("openvar")){
						clickItemGoActivity(list.get(position));
					}
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		RoundedImageView record_first_item_img_pic; // 海报图
		TextView record_first_item_tv1; // 海报内容
		TextView record_first_item_tv2; // 喊话人名字
		ImageView record_first_img_shouting; // 喊话人标志
	}

	/**
	 * 点击每个item项进入到activity
	 */
	private void clickItemGoActivity(HashMap<String, Object> info_hash) {
		Intent intt=new Intent();
		// The login gate applies only when need_login is exactly "1"; with the user logged out,
		// the method opens login and returns without opening the item.
		if(info_hash.containsKey("need_login") && info_hash.get("need_login").toString().equals("1")){
			if(UserBean.myInfoBean.getSso_id()<1){
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				return;
			}
		}
		if(info_hash.containsKey("opentype") && info_hash.get("opentype").toString().equals("anchor")){
			intt.setClass(RecordBanner.this, MyAudioList.class);
			intt.putExtra("opentype", info_hash.get("opentype").toString());
			// For anchor items, openvar is passed as the int extra "mid". A non-numeric value such
			// as "abc" throws NumberFormatException here.
			intt.putExtra("mid",Integer.parseInt(info_hash.get("openvar").toString()));
		}
		// Both show and cate items open AudioPraise with the same two extras, so that screen tells
		// them apart by opentype.
		if(info_hash.containsKey("opentype") && info_hash.get("opentype").toString().equals("show")){
			intt.setClass(RecordBanner.this,AudioPraise.class);
			intt.putExtra("opentype", info_hash.get("opentype").toString());
			intt.putExtra("openvar", info_hash.get("openvar").toString());
		}
		
		if(info_hash.containsKey("opentype") && info_hash.get("opentype").toString().equals("cate")){
			intt.setClass(RecordBanner.this,AudioPraise.class);
			intt.putExtra("opentype", info_hash.get("opentype").toString());
			intt.putExtra("openvar", info_hash.get("openvar").toString());
		}
		// Any other opentype leaves the intent with no component, so nothing is started.
		if(intt.getComponent()!=null){
			startActivity(intt);
		}
	}
	
}
