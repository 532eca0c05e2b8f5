/*
 * Shows a cover image with a description and a grid of items loaded from the server. The
 * "opentype" intent extra decides which of three requests is sent. Each response callback parses
 * the JSON and stores the item list in mcache under "record_banner_show_list". It then posts a
 * numbered message to mhandler, which updates the views: 2 sets only the cover, 3 sets only the
 * list, 4 sets the list and the cover, and 5 hides the grid. Tapping a grid item goes through
 * clickItemGoActivity, and the title's right-hand button opens either recording or login.
 */
package com.sylario.app.huhu.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.BannerBean;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.RoundedImageView;
import com.sylario.app.huhu.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class RecordBanner extends ConnectionManager{
	//定义用控件
	private Button title_back;//返回键
	private TextView title_tv,title_pw;//标题
	
	/**
	 * These default to "" and are only replaced by non-empty extras, so the later equals calls
	 * never run on null.
	 */
	private String opentype="",openvar="",openid="";//打开类型，参数，id
	/**
	 * Set by onCreate and again by MyShow_getShowinfo, whose response callback reads this field to
	 * know which request name and response key to use.
	 */
	private String action="";
	
	private ImageView record_banner_img;
	private TextView record_banner_tv;
	private LinearLayout record_banner_linear,record_banner_tv_linear,record_banner_grideview_linear;
	
	//列表数据
	private ArrayList<HashMap<String, Object>> banner_show_list=new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Holds the last cover received through message 2 or 4; it stays an empty bean until then.
	 */
	private BannerBean banb=new BannerBean();//封面图的对象
	
	private MyGridView record_banner_grideview;
	private RecordFirstAdapter adpterSong;//GridView的适配器
	
	//主线程中添加处理
	private Handler mhandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//封面图加载
			if(msg.what==2){
				if(hud!=null&&hud.isShowing()){
					hud.dismiss();
				}
				// The second test repeats the null check, so an empty cover only comes from a
				// missing object.
				if (msg.obj != null&&!msg.obj.equals(null)) {//判断数据是否为空
					banb=(BannerBean) msg.obj;
					// 背景图跟随变化，适合按比例放大缩小的ImageView进行显示
					Glide.with(RecordBanner.this).load(banb.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(record_banner_img);
					// Unlike message 4, this sets the text even when the content is empty, so the
					// text row is never hidden here.
					record_banner_tv.setText(banb.getContent());
				}
				else{
					///没有数据，代表没有
					record_banner_linear.setVisibility(View.GONE);
				}
				
			}
			if(msg.what==3){
				if(hud!=null&&hud.isShowing()){
					hud.dismiss();
				}
				
				// The list is read back from the cache, not from msg.obj, so it is whatever the
				// last response stored. If the cache returns null, the adapter receives null.
				banner_show_list=(ArrayList<HashMap<String,Object>>) mcache.getAsObject("record_banner_show_list");
				adpterSong.setData(banner_show_list);
				record_banner_grideview.setAdapter(adpterSong);
			}
			//列表和封面图加载
			if(msg.what==4){
				if(hud!=null&&hud.isShowing()){
					hud.dismiss();
				}
				// An empty ArrayList prints as "[]", not "", so a response with an empty show_list
				// still passes this test and shows an empty grid instead of hiding it.
				if(mcache.getAsObject("record_banner_show_list")!=null&&!mcache.getAsObject("record_banner_show_list").toString().equals("")){
					banner_show_list=(ArrayList<HashMap<String, Object>>) mcache.getAsObject("record_banner_show_list");
					adpterSong.setData(banner_show_list);
					record_banner_grideview.setAdapter(adpterSong);
				}
				else{
					record_banner_grideview_linear.setVisibility(View.GONE);
				}
				
				// The request methods always send a new BannerBean as obj, so this branch runs
				// even when cate_info was absent, and the cover then uses the bean's default
				// fields.
				if (msg.obj != null&&!msg.obj.equals(null)) {//判断数据是否为空
					banb=(BannerBean) msg.obj;
					// 背景图跟随变化，适合按比例放大缩小的ImageView进行显示
					Glide.with(RecordBanner.this).load(banb.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(record_banner_img);
					if(banb.getContent()==null||banb.getContent().equals("")){
						//没有内容，则隐藏
						record_banner_tv_linear.setVisibility(View.GONE);
					}
					else {
						//有内容，显示
						record_banner_tv.setText(banb.getContent());
					}
				}
				else{
					///没有数据，代表没有
					record_banner_linear.setVisibility(View.GONE);
				}
				
			}
			// Sent when show_list is present but JSON null; only the grid is hidden, and the cover
			// area is left as it is.
			if(msg.what==5){
				record_banner_grideview_linear.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_record_banner);
		//获得上个界面传过来的值
		if(getIntent().getStringExtra("opentype")!=null&&!getIntent().getStringExtra("opentype").equals("")){
			opentype =getIntent().getStringExtra("opentype") ;
		}
		if(getIntent().getStringExtra("openvar")!=null&&!getIntent().getStringExtra("openvar").equals("")){
			openvar =getIntent().getStringExtra("openvar") ;
		}
		if(getIntent().getStringExtra("openid")!=null&&!getIntent().getStringExtra("openid").equals("")){
			openid =getIntent().getStringExtra("openid") ;
		}
		
		// "cate" and "reccate" share one request. Any other opentype sends no request, leaving an
		// empty screen with only the title bar working.
		if(opentype.equals("cate")||opentype.equals("reccate")){
			action="MyShow_getCateShow";
			MyShow_getCateShow(openvar);
		}
		else if(opentype.equals("show")){
			action="MyShow_getShowinfo";
			MyShow_getShowinfo(openvar);
		}
		else if(opentype.equals("activity")){
			action="MyShow_getActivityShow";
			MyShow_getActivityShow(openid,openvar);
		}
		
		initView();
	}
	
	private void initView(){
		title_back =(Button)findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("小主播");
		title_pw=(TextView)findViewById(R.id.title_pw);
		title_pw.setVisibility(View.VISIBLE);
		title_pw.setText("去录音");
		title_pw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The statistics call is wrapped so that a failure there still lets the button
					// open a screen.
					labelStatistics("my-record");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent=new Intent();
				// An sso_id below 1 is treated as not logged in, so the user goes to Login instead
				// of recording, and the analytics event is not sent.
				if(userBean.myInfoBean.getSso_id()<1){//没有登录
					intent.setClass(getApplicationContext(), Login.class);
					startActivity(intent);
				}
				else{
					intent.setClass(RecordBanner.this, AudioRecording.class);
					startActivity(intent);
					MobclickAgent.onEvent(getApplicationContext(), "my_record","录音");
				}
				
			}
		});
		record_banner_linear =(LinearLayout)findViewById(R.id.record_banner_linear);
		record_banner_img =(ImageView)findViewById(R.id.record_banner_img);
		record_banner_tv =(TextView)findViewById(R.id.record_banner_tv);
		record_banner_tv_linear =(LinearLayout)findViewById(R.id.record_banner_tv_linear);
		record_banner_grideview_linear =(LinearLayout)findViewById(R.id.record_banner_grideview_linear);
		//给GridView进行数据适配，即进行数据绑定
		record_banner_grideview =(MyGridView)findViewById(R.id.record_banner_grideview);
		record_banner_grideview.setFocusable(false);//该方法在GridView取得焦点后，执行子控件的单击事件
		adpterSong=new RecordFirstAdapter(RecordBanner.this);
		// The adapter starts with an empty list, so the grid shows nothing until message 3 or 4
		// calls setData.
		record_banner_grideview.setAdapter(adpterSong);
		
	}
	
	/**
	 * Sends cate_id = openid and activity_id = openvar, for example
	 * {"cate_id":"12","activity_id":"7"}, and reads the reply from the "MyShow_getActivityShow"
	 * object.
	 */
	private void MyShow_getActivityShow(String openid,String openvar){
		try {
			JSONStringer js=new JSONStringer();
			js.object();
			js.key("cate_id").value(openid);
			js.key("activity_id").value(openvar);
			js.endObject();
			hud=ProgressHUD.show(RecordBanner.this, "正在加载数据，请稍后", true, true, null);
			ClientPost(js.toString(),"MyShow_getActivityShow",new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					try {
						JSONObject obj=new JSONObject(response).getJSONObject("MyShow_getActivityShow");
						//1.获得封面图的图片和文字描述
						BannerBean bb=new BannerBean();
						// When cate_info is present, the cover is posted at once as message 2.
						// When show_list is also present, message 4 later applies the same bean a
						// second time along with the list.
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
						//2.获得专辑的列表
						if(obj.has("show_list")){
							// has() is true for a key whose value is JSON null, so isNull
							// separates an explicit null (message 5) from an array.
							if(obj.isNull("show_list")){
								Message msg=new Message();
								msg.what=5;
								mhandler.sendMessage(msg);
							}
							else{
								JSONArray array=obj.getJSONArray("show_list");
								ArrayList<HashMap<String, Object>> index_tag_list = new ArrayList<HashMap<String, Object>>();
								// Each array element becomes a map of key to string value, because
								// getString converts numbers to text. For example,
								// {"name":"A","mid":3} becomes {name=A, mid=3}, with mid stored as
								// the string "3".
								for(int i=0;i<array.length();i++){
									JSONObject jsoo=array.getJSONObject(i);
									HashMap<String,Object> map1 = new HashMap<String,Object>() ;
									Iterator<String> it = jsoo.keys() ;
									while(it.hasNext()){
										String key = it.next() ;
										String value = jsoo.getString(key);
										map1.put(key,value);
									}
									index_tag_list.add(map1);
								}
								
								// The list is written to the cache before the message is sent,
								// because the handler reads it back from the cache rather than
								// from the message.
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
	 * Sends cate_id = openvar. The reply is parsed like the activity request, under the
	 * "MyShow_getCateShow" key.
	 */
	private void MyShow_getCateShow(String openvar){
		try {
			JSONStringer js=new JSONStringer();
			js.object();
			js.key("cate_id").value(openvar);
			js.endObject();
			hud=ProgressHUD.show(RecordBanner.this, "正在加载数据，请稍后", true, true, null);
			ClientPost(js.toString(),"MyShow_getCateShow",new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					try {
						JSONObject obj=new JSONObject(response).getJSONObject("MyShow_getCateShow");
						//1.获得封面图的图片和文字描述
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
						//2.获得专辑的列表
						if(obj.has("show_list")){
							
							if(obj.isNull("show_list")){
								Message msg=new Message();
								msg.what=5;
								mhandler.sendMessage(msg);
							}
							else{
								JSONArray array=obj.getJSONArray("show_list");
								ArrayList<HashMap<String, Object>> index_tag_list = new ArrayList<HashMap<String, Object>>();
								for(int i=0;i<array.length();i++){
									JSONObject jsoo=array.getJSONObject(i);
									HashMap<String,Object> map1 = new HashMap<String,Object>() ;
									Iterator<String> it = jsoo.keys() ;
									while(it.hasNext()){
										String key = it.next() ;
										String value = jsoo.getString(key);
										map1.put(key,value);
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
			// This runs as soon as ClientPost returns, not when the reply arrives; messages 2 to 4
			// also dismiss the dialog if it is still showing.
			if(hud!=null&&hud.isShowing()){
				hud.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the "show" path from onCreate calls this, so the request sends show_id = id under the
	 * name "MyShow_getShowinfo". The reply is a top-level array stored under that same name.
	 */
	private void MyShow_getShowinfo(String id){
		try {
			JSONStringer js=new JSONStringer();
			js.object();
			if(opentype.equals("cate")||opentype.equals("reccate")){
				action="MyShow_getCateinfo";
				js.key("cate_id").value(id);
			}
			else if(opentype.equals("show")){
				action="MyShow_getShowinfo";
				js.key("show_id").value(id);
			}
			js.endObject();
			hud=ProgressHUD.show(RecordBanner.this, "正在加载数据，请稍后", true, true, null);
			ClientPost(js.toString(),action,new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					try {
						JSONObject ob=new JSONObject(response);
						//列表数据
						if(ob.has(action)){
							JSONArray array=ob.getJSONArray(action);
							ArrayList<HashMap<String, Object>> index_tag_list = new ArrayList<HashMap<String, Object>>();
							for(int i=0;i<array.length();i++){
								JSONObject jsoo=array.getJSONObject(i);
								HashMap<String,Object> map1 = new HashMap<String,Object>() ;
								Iterator<String> it = jsoo.keys() ;
								while(it.hasNext()){
									String key = it.next() ;
									String value = jsoo.getString(key);
									map1.put(key,value);
								}
								index_tag_list.add(map1);
							}
							
							mcache.put("record_banner_show_list", index_tag_list);
							
							// Message 3 carries no cover, so the cover area keeps its layout
							// defaults on this path.
							Message msg1=new Message();
							msg1.what=3;
							mhandler.sendMessage(msg1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The dialog is dismissed here whether or not parsing succeeded.
					if(hud!=null&&hud.isShowing()){
						hud.dismiss();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	//按键跳转
	private void clickItemGoActivity(HashMap<String, Object> info_hash){
		Intent intt=new Intent();
		// need_login must be exactly "1". In that case a logged-out user goes to Login and the
		// item's own target is skipped.
		if(info_hash.containsKey("need_login")&&info_hash.get("need_login").toString().equals("1")){
			if(userBean.myInfoBean.getSso_id()<1){//没有登录
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), Login.class);
				startActivity(intent);
				return;
			}
		}
		if(info_hash.containsKey("opentype")&&info_hash.get("opentype").toString().equals("anchor")){
			intt.setClass(RecordBanner.this, MyAudioList.class);//跳转主播界面
			intt.putExtra("opentype", info_hash.get("opentype").toString());
			// For "anchor" items, openvar must hold an integer, because it is parsed with
			// Integer.parseInt and passed as "mid".
			intt.putExtra("mid", Integer.parseInt(info_hash.get("openvar").toString()));
		}
		if(info_hash.containsKey("opentype")&&info_hash.get("opentype").toString().equals("show")){
			intt.setClass(RecordBanner.this, AudioPraise.class);//跳转作品界面
			intt.putExtra("opentype", info_hash.get("opentype").toString());
			intt.putExtra("openvar", info_hash.get("openvar").toString());
		}
		if(info_hash.containsKey("opentype")&&info_hash.get("opentype").toString().equals("cate")){
			intt.setClass(RecordBanner.this, AudioPraise.class);//跳转作品界面
			intt.putExtra("opentype", info_hash.get("opentype").toString());
			intt.putExtra("openvar", info_hash.get("openvar").toString());
		}
		// An opentype other than anchor, show or cate leaves the intent without a component, so
		// nothing is started.
		if(intt.getComponent()!=null){
			startActivity(intt);
		}
	}
	
	/**
	 * Displays the item maps produced by the request methods as grid cells.
	 */
	class RecordFirstAdapter extends BaseAdapter {	
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Context con;
		/**
		 * One holder field is shared by all rows; each row's own holder is kept in its view tag
		 * and reloaded on reuse.
		 */
		ViewHolder holder;
		public RecordFirstAdapter(Context con) {
			this.con = con;
		}
        //获得数据源的方法
		public void setData(ArrayList<HashMap<String, Object>> list1) {
			// Stores the caller's list reference without copying it, so the adapter shows whatever
			// list the cache returned.
			list = list1;
		}
		
		@Override
		public int getCount() {
			// Requires setData to have been given a non-null list.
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
			if (convertView == null){
				convertView = LayoutInflater.from(RecordBanner.this).inflate(R.layout.item_item_recordfirst2, null);
				holder = new ViewHolder();
				holder.record_first_item_img_pic=(RoundedImageView)convertView.findViewById(R.id.record_first_item_img_pic);
				holder.record_first_img_shouting =(ImageView)convertView.findViewById(R.id.record_first_img_shouting);
				holder.record_first_item_tv1 =(TextView)convertView.findViewById(R.id.record_first_item_tv1);
				holder.record_first_item_tv2=(TextView)convertView.findViewById(R.id.record_first_item_tv2);
				convertView.setTag(holder);
			}
			else {
				holder=(ViewHolder)convertView.getTag();
			}
			// Each item must contain "name" and "nickname", because toString is called on both
			// values.
			holder.record_first_item_tv1.setText(list.get(position).get("name").toString());
			holder.record_first_item_tv2.setText(list.get(position).get("nickname").toString());
			Glide.with(RecordBanner.this).load(list.get(position).get("image")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.record_first_item_img_pic);
			holder.record_first_item_img_pic.setVisibility(View.VISIBLE);
			// The icon is hidden for "anchor" items. This branch never makes it visible again, so
			// a recycled view keeps the visibility it last had.
			if(list.get(position).containsKey("opentype")&&list.get(position).get("opentype").toString().equals("anchor")){//主播条目，隐藏图标
				holder.record_first_img_shouting.setVisibility(View.GONE);
			} 
			//给按钮一个监听器
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(list.get(position).containsKey("opentype")&&list.get(position).containsKey("openvar")){//有键值，跳转
						clickItemGoActivity(list.get(position));
					}
				}
			});
			return convertView;
		}	
	}
	
	/**
	 * Caches one grid cell's subviews so a recycled row skips findViewById.
	 */
	class ViewHolder {
		RoundedImageView record_first_item_img_pic;
		ImageView record_first_img_shouting;
		TextView record_first_item_tv1;
		TextView record_first_item_tv2;
	}
}
