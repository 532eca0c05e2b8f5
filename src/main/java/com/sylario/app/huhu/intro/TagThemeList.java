/*
 * Shows a two-column grid of story themes filtered by the "year" or "tag_id" extra of the
 * launching intent. The list comes from ACache when an entry under "year_<value>" or
 * "tag_id_<value>" exists; otherwise a "story_themelist" request is posted, and its JSON reply is
 * parsed into ThemeCateBean objects and cached for 86400 seconds. Loading and display are kept
 * apart: getThemeList or the network callback stores the result in the theme_list field and calls
 * setListView, which 100 ms later sends message 4 to mHandler to rebind the adapter and resize the
 * grid. Tapping a theme opens StoryListUI with that bean. A "tagBroadcast" receiver, registered in
 * onCreate and unregistered in onDestroy, opens StoryPlayPOP directly on Wi-Fi, asks first on
 * mobile data, and shows a toast when there is no network.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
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
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.DensityUtil;
import com.sylario.app.huhu.tools.ErrorCode;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TagThemeList extends ConnectionManager {

	private TextView hdText;
	private String tag_id;

	private GridView mGridView1 = null;
	/**
	 * Static, so the instance built by the most recent onCreate replaces any earlier one; mHandler
	 * reads this reference when it rebinds the grid.
	 */
	public static MoreAdapter listItemAdapter;

	/**
	 * The list currently shown. It is replaced whole by a cached list in getThemeList or by a
	 * freshly parsed list in getAgeList, and is never appended to.
	 */
	ArrayList<ThemeCateBean> theme_list = new ArrayList<ThemeCateBean>();
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();

	private int limit = 20;
	private ImageView error_img;
	private ErrorCode errorCode;
	private ParseResultBean resultBean;
	private UserBean userBean;
	private int click_more = 0;
	private TagList.TagGrideAdapter grideAdapter;

	static final int PROGRESS_DIALOG_CONNECTING = 1000;
	private ImageView footer_gaga;
	private ImageView footer_play;

	private DataHelper dataHelper = null;
	private String kname = "theme_story_list_";
	private int intent_list_type = 0;

	private ThemeCateBean themeCate;
	private ProgressBar story_pb;
	private String topheaderimg_bg_str;
	private ACache mcache;

	private int ll_id;
	private View headerView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_list);

		mcache = ACache.get(this);
		mcache.remove("list_type");// 移除播放列表的标识
		//=============================接收消息========================================================
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("tagBroadcast");
		tagBroadcast = new TagThemeBroadcastReciver();
		// Paired with unregisterReceiver in onDestroy; the receiver reacts to the "tagBroadcast"
		// intent that itemClickListener sends.
		TagThemeList.this.registerReceiver(tagBroadcast, myIntentFilter);

		//=============================接收消息 end========================================================
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		Glide.with(this).load(topheaderimg_bg_str)
		.diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存
		.into(mImageView);
		hdText = (TextView) findViewById(R.id.header_title);
		Button hdlbtn0 = (Button) findViewById(R.id.header_left_btn);
		hdlbtn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		error_img = (ImageView) findViewById(R.id.error_img);
		error_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry path. The extra setListView call makes message 4 run, redrawing the grid
				// and dismissing this HUD, even when getThemeList schedules no refresh itself, for
				// example when the intent carries none of the expected extras.
				hud = ProgressHUD.show(TagThemeList.this, "正在加载，请稍后", true, false, null);
				getThemeList();
				setListView();
				MobclickAgent.onEvent(getApplicationContext(), "tagthemelist_error_img","多主题error图点击");
			}
		});

		// Starts with a null list, so getCount returns 0 and the grid stays empty until message 4
		// calls setData.
		listItemAdapter = new MoreAdapter(this, null);
		mGridView1 = (GridView) findViewById(R.id.gridlistView1);
		mGridView1.setAdapter(listItemAdapter);

		story_pb = (ProgressBar) findViewById(R.id.story_pb);
		getThemeList();

	}


	/**
	 * The three extras are checked independently. "title" only sets the header and schedules a
	 * redraw. An intent carrying both "year" and "tag_id" loads both, and theme_list ends up
	 * holding whichever assignment happens last.
	 */
	public void getThemeList() {
		Intent intent = getIntent();
		Log.i("iiii", "---------------------" + intent.toString());
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("title")) {
					Log.d("log infohash:", "tagname: "+ b.getString("title").toString());
					hdText.setText(b.getString("title"));
					setListView();
				}
				if (b.containsKey("year")) {

					// On a cache hit the list is swapped in and a redraw is scheduled with no
					// network call. On a miss getAgeList fetches the list and stores it under this
					// same key.
					if (mcache.getAsObject("year_"+ b.getString("year")) != null) {
						
						theme_list = (ArrayList<ThemeCateBean>) mcache.getAsObject("year_"+ b.getString("year"));
						setListView();
					} else {
						getAgeList("year", b.getString("year"));
					}
				}
				if (b.containsKey("tag_id")) {

					// For example, tag_id "7" reads the entry "tag_id_7".
					if (mcache.getAsObject("tag_id_" + b.getString("tag_id")) != null) {
						Log.d("log infohash:", "tag_id_: "+ b.getString("tag_id").toString());
						theme_list = (ArrayList<ThemeCateBean>) mcache.getAsObject("tag_id_"+ b.getString("tag_id"));
						setListView();
					} else {
						getAgeList("tag_id", b.getString("tag_id"));
					}
				}
			}
		}
	}

	/**
	 * Holds the latest refresh timer. Each setListView call creates a new Timer and overwrites
	 * this reference, and only message 1 cancels the one it holds.
	 */
	private Timer timer1;
	/**
	 * The 100 ms delayed task runs on the Timer's own thread, so it only posts message 4. The
	 * adapter and view changes then happen in mHandler, which was created with the activity on the
	 * UI thread.
	 */
	public void setListView() {
		// 延迟100ms通知mHandler刷新列表
		timer1 = new Timer();
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		}, 100);
	}

	/**
	 * 获取主题列表分类相关的信息
	 */
	public void getAgeList(final String type, final String type_var) {
		// Requests the first page of themes matching one filter. For example, type "tag_id" and
		// type_var "7" give the body {"offset":0,"limit":20,"tag_id":"7"}, while mJson carries the
		// user's uuid and uid. If building the JSON throws, no request is sent and the grid stays
		// as it was.
		try {
			mJson = new JSONStringer().object().key("uuid")
					.value(UserBean.myInfoBean.getUuId()).key("uid").value(UserBean.myInfoBean.getUserId()).endObject().toString();
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("offset").value(0);
			mJson2.key("limit").value(20);
			mJson2.key(type).value(type_var);
			mJson2.endObject();
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			params2.add(new BasicNameValuePair("u", mJson));
			LogUtil.trace("BasicNameValuePair_mJson", mJson.toString());
			LogUtil.trace("mJson2.toString()", mJson2.toString());
			params2.add(new BasicNameValuePair("story_themelist", mJson2.toString()));
			LogUtil.trace("story_themelist", mJson2.toString());
			ClientPost(mJson2.toString(),"story_themelist",new StringCallback() {
				@Override
				public void onResponse(String response) {
					Log.v("responseonSuccess",response + "");

					// resultBean is read only after errorTest has run on the response. When
					// getIsErrorExist is true the callback does nothing more, so no refresh
					// message is sent.
					errorTest(response, "story_themelist");
					if (!resultBean.getIsErrorExist()) {
						try {
							Log.v("updataList1updataList1::",resultBean.getResultDate()+"");
							if(!resultBean.getResultDate().equals(null)){
								//每次进来要清空一下 dataListTmp 数据，免得变成多份一样的数据
								dataListTmp.clear();
								JSONArray jsa2;
								jsa2 = new JSONArray(resultBean.getResultDate());
								// Parses into a local list that shadows the field, so the field
								// and cache are replaced only after every element has parsed. A
								// JSONException or NumberFormatException jumps to the catch and
								// leaves the old list in place, yet message 3 is still sent below.
								ArrayList<ThemeCateBean> theme_list = new ArrayList<ThemeCateBean>();
								for (int i = 0; i < jsa2.length(); i++) {
									JSONObject obj = jsa2.getJSONObject(i);
									ThemeCateBean jab = new ThemeCateBean();
									jab.setCateId(obj.getInt("id"));
									// For example, id 42 gives "theme_ident_42", which the click
									// listener passes to StoryListUI as "a_id".
									jab.setIdent("theme_ident_" + obj.getString("id"));//主题的唯一标识
									jab.setName(obj.getString("name"));
									jab.setImage(obj.getString("image_app"));
									jab.setImageShare(obj.getString("image_app"));
									if (obj.has("is_download") ) {
										jab.setIs_download(obj.getInt("is_download"));
									}
									if (obj.has("content") ) {
										jab.setContent(obj.getString("content"));
									}
									// An empty count string becomes 0 and "15" becomes 15. A
									// non-numeric string throws and ends the whole parse.
									if (obj.getString("like_num").equals("")) {
										jab.setLikeNum(0);
									} else {
										jab.setLikeNum(Integer.valueOf(obj.getString("like_num")));
									}
									if (obj.getString("story_num").equals("")) {
										jab.setStoryNum(0);
									} else {
										jab.setStoryNum(Integer.valueOf(obj.getString("story_num")));
									}

									theme_list.add(jab);
								}
								TagThemeList.this.theme_list = theme_list;
								Log.v("theme_listdataListTmp:",theme_list.toString());
								Log.v("dataListTmp:",dataListTmp.toString());
								// Caches under the same key getThemeList looks up, so reopening
								// with the same extra before expiry skips the request. Other type
								// values are not cached.
								if(type.equals("year")){
									mcache.put("year_" + type_var, theme_list,86400);//1day
								}else if(type.equals("tag_id")){
									mcache.put("tag_id_" + type_var, theme_list,86400);//1day
								}
								error_img.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Message 3 goes through setListView, so the actual redraw arrives about
						// 100 ms later as message 4.
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * 内部类
	 *设置适配器
	 */

	public class MoreAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<ThemeCateBean> list;
		private LayoutInflater inflater;

		public MoreAdapter(Context context, ArrayList<ThemeCateBean> list) {
			this.context = context;
			this.list = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
		 * message 4 does.
		 */
		public void setData(ArrayList<ThemeCateBean> list){
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which covers the adapter built in onCreate before any
			// data arrives.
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
		 * A single holder field shared by all positions and overwritten on every getView call.
		 */
		ViewHoder holder;

		/**
		 * 优化适配器 ViewHolder
		 */
		private class ViewHoder
		{
			ImageView iv_item_video, iv_item_new, imageViewDown;
			RoundedImageView imageView1;
			TextView name;
			TextView item_sound_time, item_subname;
			RelativeLayout story_item_bg;

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh view for every position and ignores convertView, so views are not
			// recycled.
			holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_theme_list, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.item_subname = (TextView) view.findViewById(R.id.item_subname);
			holder.imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);

			ThemeCateBean cBean = list.get(position);
			if (cBean != null) {
				// Decodes the image at 130x130 px and shows it as a circular RoundedBitmapDrawable
				// instead of the plain bitmap; nopic shows while it loads.
				Glide.with(TagThemeList.this).load(cBean.getImage())
				.asBitmap()
				.override(130,130)//设置大小
				.placeholder(R.drawable.nopic).diskCacheStrategy(DiskCacheStrategy.ALL).into(
						new BitmapImageViewTarget(holder.imageView1) {
							@Override
							protected void setResource(Bitmap resource) {
								RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(getResources(), resource);
								circularBitmapDrawable.setCircular(true);
								getView().setImageDrawable(circularBitmapDrawable);
							}
				});
				String name = cBean.getName();
				holder.name.setText(name);
				holder.item_subname.setText("共"+cBean.getStoryNum()+"个节目");
			}
			// The position stored here is what onClickListener reads back to find the bean.
			view.setTag(position);
			view.setOnClickListener(onClickListener);
			return view;
		}

		// 点击行：listview的item点击处理事件 ******
		View.OnClickListener onClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The tag is parsed back to an index into the adapter's current list at click
				// time. If setData has swapped the list since this view was built, the index
				// refers to the new list.
				int pos = Integer.parseInt(v.getTag().toString());
				ThemeCateBean cBean1 = list.get(pos);
				Intent intent = new Intent(TagThemeList.this, StoryListUI.class);
				Bundle bundle = new Bundle();
				bundle.putString("a_id", cBean1.getIdent());
				// "from_act" is always the fixed string "HomeWallUI", while the whole bean travels
				// as the serializable "themeCate".
				bundle.putString("from_act", "HomeWallUI");
				bundle.putSerializable("themeCate", cBean1);
				Log.d("themeCate-cBean1:",cBean1.toString());
				intent.putExtras(bundle);
				startActivity(intent);

				MobclickAgent.onEvent(getApplicationContext(), "tagthemelist_single_cate","从主题列表点击进入单个主题");
			}

		};

	}


	public static Handler mReceiverHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is handled, and it only logs and inspects PlayerService.mMediaPlayer.
			if(msg.what==1){
				Log.d("mReceiverHandler", "mReceiverHandlermReceiverHandlermReceiverHandlermReceiverHandler");
				if(PlayerService.mMediaPlayer!=null){
					//曲目是否在播放
					if(PlayerService.mMediaPlayer.isPlaying()){

					}
				}
			}
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 cancels the pending refresh timer, 2 does nothing, 3 schedules a
			// refresh, and 4 rebinds and resizes the grid.
			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
			} else if (msg.what == 2) {

			} else if (msg.what == 3) {
				setListView();
				error_img.setVisibility(View.GONE);
			} else if(msg.what == 4){//刷新列表数据

				// When theme_list is null the adapter keeps its previous data and the progress bar
				// stays visible.
				if(theme_list!=null){
					listItemAdapter.setData(theme_list);
					mGridView1.setVisibility(View.VISIBLE);
					story_pb.setVisibility(View.INVISIBLE);
				}
				/*获取自适应的GridView高度*/
				int totalHeight = 0;
				int cout = 0;
				// Row count assumes two columns, i.e. ceil(count / 2): 5 themes give 3 rows, 4
				// give 2.
				if(listItemAdapter.getCount() % 2 == 0){
					cout = listItemAdapter.getCount() / 2;
				}else{
					cout = listItemAdapter.getCount() / 2 + 1;
				}
				// Measures one item view per row with measure(0, 0), which is MeasureSpec
				// UNSPECIFIED in both directions. The summed heights plus 45 dp become the grid
				// height, so every row fits at once.
				for (int i = 0; i < cout; i++) { // listAdapter.getCount()返回数据项的数目
					View listItem = listItemAdapter.getView(i, null, mGridView1);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				listItemAdapter.notifyDataSetChanged();
				ViewGroup.LayoutParams params = mGridView1.getLayoutParams();
				params.height = totalHeight + DensityUtil.dip2px(TagThemeList.this, 45);// 设置listview的的高度
				mGridView1.setLayoutParams(params);
				error_img.setVisibility(View.GONE);
				// hud
				if (hud != null) {
					if (hud.isShowing()) {
						hud.dismiss();
					}
				}
			}
		};
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifts the position by two, so a tap at 5 logs 3. The broadcast sent afterwards is
			// handled by TagThemeBroadcastReciver.
			position = position - 2;
			Log.d("position", "----" + position);
			listItemAdapter.notifyDataSetChanged();
			//=====================================To PlayActivity============================
			Intent mIntent = new Intent("tagBroadcast");
			sendBroadcast(mIntent);
			//=====================================To PlayActivity end============================

		}
	};

	/**
	 * Creates the ORMLite helper through OpenHelperManager on first call and returns the same
	 * instance afterwards.
	 */
	protected DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(TagThemeList.this,DataHelper.class);
		}
		return dataHelper;
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setFootView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isActivityOut is inherited state, set whenever this screen is paused.
		isActivityOut = true;
	}

	private Dialog dialog;
	private TagThemeBroadcastReciver tagBroadcast;
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Overwrites the "tuisong_title" and "tuisong_tag_id" cache entries with empty strings.
		// The receiver is unregistered only if onCreate registered it.
		mcache.put("tuisong_title","");
		mcache.put("tuisong_tag_id","");
		if (tagBroadcast != null) { unregisterReceiver(tagBroadcast);}

	}

	private void onLoad() {


	}

	/**
	 * 非wifi网络下提示是否继续使用流量
	 */
	private void showSelectedDialog() {
		// Cancel only closes the dialog. Continue closes it and opens StoryPlayPOP with an empty
		// Bundle, the same screen the Wi-Fi path opens.
		dialog = new Dialog(TagThemeList.this, R.style.MyDialog);
		dialog.setContentView(R.layout.item_selected_dialog);
		dialog.setCancelable(true);
		dialog.show();
		TextView selected_huhuNum = (TextView) dialog.findViewById(R.id.selected_huhuNum);
		TextView cancel = (TextView) dialog.findViewById(R.id.chongxuan);
		cancel.setText("取消");
		TextView ok = (TextView) dialog.findViewById(R.id.huhuNumOk);
		ok.setText("继续使用流量");
		selected_huhuNum.setText("当前网络无wifi，继续收听，可能会被运营商收取费用");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent2 =new Intent(TagThemeList.this,StoryPlayPOP.class);
				Bundle bundle = new Bundle();
				intent2.putExtras(bundle); //将Bundle传递给Intent
				startActivity(intent2);
			}
		});
	}

	private class TagThemeBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Nothing happens if the manager is null.
			ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(manager!=null){
				NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo gprsInfo = manager.getActiveNetworkInfo();

				// Decides by the active network's type name: "MOBILE" shows the data-cost dialog,
				// "WIFI" opens StoryPlayPOP at once, and any other type does nothing. No network,
				// or one that is unavailable, shows a toast.
				if(gprsInfo!=null&&gprsInfo.isAvailable()){
					if(gprsInfo.getTypeName().equals("MOBILE")){
						//弹出框提示当前网络跟数据流量
						showSelectedDialog();
					}else if(gprsInfo.getTypeName().equals("WIFI")){
						//=====================================To PlayActivity============================
						Intent intent2 =new Intent(TagThemeList.this,StoryPlayPOP.class);
						Bundle bundle = new Bundle();
						intent2.putExtras(bundle); //将Bundle传递给Intent
						startActivity(intent2);
						//=====================================To PlayActivity end========================
					}
				}else{
					Toast.makeText(TagThemeList.this, "当前没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
