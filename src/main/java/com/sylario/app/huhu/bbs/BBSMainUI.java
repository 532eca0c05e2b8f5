/*
 * Shows a community screen with three lists (a category grid, a tag grid and an article list) and
 * refreshes them from a "bbs_getIndexContent" request. initView builds one MoreAdapter per list
 * from cached data. The request callback turns each JSON array into a list of string maps, stores
 * the lists under cache keys and posts message 1 to mHandler, which binds the lists, updates the
 * message badge, dismisses the progress dialog and sets init. Row taps go through MoreAdapter's
 * listener into goActivity, which dispatches on "opentype". For "story", getStoryInfo fetches
 * details and posts message 7, which chooses a player. The cache keys are the only link between
 * the network callbacks and the handler, so their names must match everywhere.
 */
package com.sylario.app.huhu.bbs;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.activity.CreditActivity;
import com.sylario.app.huhu.service.HuhuRefreshService;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.UserHelper;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.activity.record.AudioRecording;
import com.sylario.app.huhu.intro.StoryListUI;
import com.sylario.app.huhu.intro.StoryPlayPOP;
import com.sylario.app.huhu.intro.TagThemeList;
import com.sylario.app.huhu.intro.VideoPageActivity;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.activity.BBS.MsgNotify;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.base.widget.CycleViewPager;
import com.sylario.app.base.widget.MyGridView;
import com.sylario.app.huhu.widget.ViewFlow;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import com.sylario.app.huhu.activity.BBS.SinglePost;

/**
 * mcache, hud, imageLoader, options, userBean, tExit, exitTimerTask and the request helpers used
 * below are not declared in this class; they come from the ConnectionManager superclass chain.
 */
public class BBSMainUI extends ConnectionManager {
	/**
	 * Holds the activity itself, so the adapter's inner listeners can start activities without a
	 * qualified this.
	 */
	private Context mContext = this;
	private List<ImageView> views = new ArrayList<ImageView>();
	public List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Base for the avatar URLs in article rows; MoreAdapter.getView appends a path and the
	 * author's sso_id to it.
	 */
	public String bbs_prefix = "http://bbs.example/index.php?s=/Service/Index/index";
	public CycleViewPager cycleViewPager;
	/**
	 * Stays 0 until message 1 has been handled once, then becomes 1; onResume refreshes only when
	 * it is 1, so a resume before the first load triggers nothing.
	 */
	private int init = 0;
	private Button message_new_point;
	private RelativeLayout message_relativelayout;
	private LinearLayout bbsContentLayout;
	private MyGridView gridview_bbs_modules;
	/**
	 * Filled in initView from the cache key "topheaderimg_bg" and loaded into the header
	 * background.
	 */
	private String topheaderimg_bg_str;
	/**
	 * Adapter for the category grid; it renders with type 2.
	 */
	private MoreAdapter grid1;

	private MyGridView gridview_bbs_modules2;
	/**
	 * Adapter for the tag grid; it renders with type 3.
	 */
	private MoreAdapter grid2;

	private ListView Content_listview;
	/**
	 * Adapter for the article list; it renders with type 4.
	 */
	private MoreAdapter list3;

	private View pageview;
	private MyGridView gridview_tag_list;// 标签列表
	/**
	 * Cancelled and cleared whenever message 1 is handled.
	 */
	private Timer timer1;
	private ViewFlow viewFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageview = LayoutInflater.from(this).inflate(R.layout.activity_bbs_main_ui, null);
		setContentView(pageview);
		initView();
		Object dataCache1 = mcache.getAsObject("cache_bbs_cate_list");
		if (dataCache1 != null) {
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		} else {
			// init is 0 on a new instance, so this branch always runs when the category cache is
			// missing.
			if (init == 0) {
				onRefresh(1);
			}
		}
	}

	/**
	 * showLoading 1 shows the progress dialog and 0 refreshes silently (onResume passes 0).
	 * Removing the four keys first means that if the request fails, the next onCreate finds no
	 * category cache and loads from the network again.
	 */
	public void onRefresh(int showLoading) {
		if (showLoading == 1) {
			hud = ProgressHUD.show(BBSMainUI.this, "正在加载数据，请稍后", true, true, null);
		}
		mcache.remove("cache_bbs_cate_list");
		mcache.remove("cache_bbs_tag_list");
		mcache.remove("cache_bbs_article_list");
		mcache.remove("cache_notify_num");
		getBBSIndexContent();
	}

	/**
	 * Created without a Looper argument during construction on the main thread, so every message
	 * runs on the UI thread even when the network callbacks post from elsewhere. msg.what selects
	 * the action: 1 rebinds from cache, 5 hides the category grid, 6 hides the tag grid and
	 * content layout, 7 opens a story.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				LogUtil.trace("onResume", "bbsmainui");
				Object dataCache1 = mcache.getAsObject("cache_bbs_cate_list");
				Object dataCache2 = mcache.getAsObject("cache_bbs_tag_list");
				Object dataCache3 = mcache.getAsObject("cache_bbs_article_list");
				String notify_num_str = mcache.getAsString("cache_notify_num");
				if (dataCache1 != null) {
					ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache1;
					if (dataListTmp != null) {
						// type is set again before binding, so the adapter renders category cells
						// whatever its type was.
						grid1.type = 2;
						grid1.setData(dataListTmp);
						grid1.notifyDataSetChanged();
					}
				}
				if (dataCache2 != null) {
					ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache2;
					grid2.type = 3;
					grid2.setData(dataListTmp);
					grid2.notifyDataSetChanged();
				}

				if (dataCache3 != null) {
					ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache3;

					Log.d("cache_article_list", "datalisttmp:   " + dataListTmp.toString());
					list3.type = 4;
					list3.setData(dataListTmp);
					// The height is measured through the ListView's adapter, which is list3 from
					// initView and already holds the new data via setData. The grid heights are
					// not recomputed here.
					setListViewHeightBasedOnChildren(Content_listview);// 计算listview的高度
					list3.notifyDataSetChanged();
				}
				// The cached count is parsed as an integer. For example, "5" shows 5, "120" shows
				// "...", and "0" hides the badge. If the key is absent, because the last response
				// had no notify_num, the badge is left as it was.
				if (notify_num_str != null) {
					if (Integer.valueOf(notify_num_str) > 0) {
						message_new_point.setVisibility(View.VISIBLE);
						message_new_point.setText(notify_num_str);
						if (Integer.valueOf(notify_num_str) > 99) {
							message_new_point.setText("...");
						}
					} else {
						message_new_point.setVisibility(View.GONE);
					}
				}
				// The dialog exists only if onRefresh(1) ran, and it is dismissed only while still
				// showing.
				if (hud != null) {
					if (hud.isShowing()) {
						hud.dismiss();
					}
				}
				// From here on, each onResume schedules a silent refresh.
				init = 1;
			}
			// Posted when the response's cate_list is null. An empty list is still cached, so the
			// later message 1 binds an empty grid as well.
			if (msg.what == 5) {
				gridview_bbs_modules.setVisibility(View.GONE);
			}
			// Posted when tag_list is null; the whole content layout is hidden along with the tag
			// grid.
			if (msg.what == 6) {
				gridview_bbs_modules2.setVisibility(View.GONE);
				bbsContentLayout.setVisibility(View.GONE);
			}
			// msg.obj is the story map built in getStoryInfo. A filename of "outvideo.mp4" opens
			// the web page in outfilename. Any other ".mp4" opens VideoPageActivity. Anything
			// else, such as "a.m3u8", opens StoryPlayPOP.
			if (msg.what == 7) {
				HashMap<String, Object> story_map = (HashMap<String, Object>) msg.obj;
				String m3uFile = story_map.get("filename").toString();
				if (m3uFile.endsWith(".mp4")) {
					if (m3uFile.equals("outvideo.mp4")) {
						String outfilename = story_map.get("outfilename").toString();
						Intent intent = new Intent(BBSMainUI.this, WebActivity.class);
						intent.putExtra("url", outfilename);
						intent.putExtra("title", "视频");
						startActivity(intent);
					} else {
						// Reports the view with the story's ident before the video page opens.
						ApiManager.countStory(story_map.get("ident").toString(), "12");
						Intent intent = new Intent(BBSMainUI.this, VideoPageActivity.class);

						Bundle bundle = new Bundle();
						// cate_id is stored as a string in the map and must parse as an int here.
						bundle.putInt("cate_id", Integer.valueOf(story_map.get("cate_id").toString()));

						// Maps built by getStoryInfo store the key "catename", not "cate_name", so
						// for them the title is used.
						if (story_map.containsKey("cate_name")) {
							bundle.putString("catename", story_map.get("cate_name").toString());
						} else {
							bundle.putString("catename", story_map.get("title").toString());
						}
						String image1 = story_map.get("image1") != null ? story_map.get("image1").toString() : null;
						if (image1 != null) {
							bundle.putString("image1", image1);
						}
						bundle.putSerializable("info", story_map);

						// ident already carries an "ident_" prefix, so id 42 is cached here as
						// "story_ident_42", while getStoryInfo cached the same map as "story_42".
						String kname2 = "story_" + story_map.get("ident").toString();
						mcache.put(kname2, story_map);

						intent.putExtras(bundle);

						BBSMainUI.this.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(BBSMainUI.this, StoryPlayPOP.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", story_map);
					intent.putExtras(bundle);
					BBSMainUI.this.startActivity(intent);
				}
			}
		}
	};

	/**
	 * Sends the user's uuid, os and uid as JSON under the action name "bbs_getIndexContent". The
	 * answer arrives asynchronously in onResponse, which writes the cache and then signals
	 * mHandler.
	 */
	public void getBBSIndexContent() {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("bbs_getIndexContent", ""));

			ConnectionManager.ClientPost(mJson.toString(), "bbs_getIndexContent", new StringCallback() {

				@Override
				public void onResponse(String response) {
					// errorTest fills the static state in ParseResultBean that the next lines
					// read, so it must run first.
					errorTest(response, "bbs_getIndexContent");
					boolean isErrorExist = ParseResultBean.getIsErrorExist();
					try {
						if (!isErrorExist) {
							if (!ParseResultBean.getResultDate().equals(null)) {
								JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
								ArrayList<HashMap<String, Object>> cate_list = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> tag_list = new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> article_list = new ArrayList<HashMap<String, Object>>();
								// The count is cached only when present. onRefresh removed the old
								// key, so a response without it leaves the badge untouched.
								if (obj.has("notify_num")) {
									mcache.put("cache_notify_num", obj.getString("notify_num"));
								}
								// A null cate_list sends message 5 and leaves cate_list empty, but
								// the empty list is still cached below.
								if (obj.isNull("cate_list")) {
									Message msg = new Message();
									msg.what = 5;
									mHandler.sendMessage(msg);
								} else {
									// Every value is read with getString, so each map holds
									// strings. A number 3 becomes "3", and a nested object becomes
									// its JSON text.
									JSONArray array_list1 = new JSONArray(obj.getString("cate_list"));
									for (int i = 0; i < array_list1.length(); ++i) {
										JSONObject itemObj = array_list1.getJSONObject(i);
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										Iterator<String> it = itemObj.keys();

										while (it.hasNext()) {
											String key = it.next();
											String value = itemObj.getString(key);
											map1.put(key, value);
										}

										cate_list.add(map1);
									}
								}
								Log.i("cache_bbs_list", "cate_list:" + cate_list.toString());
								mcache.put("cache_bbs_cate_list", cate_list);

								// Same handling as cate_list: a null tag_list sends message 6 and
								// an empty list is cached.
								if (obj.isNull("tag_list")) {
									Message msg = new Message();
									msg.what = 6;
									mHandler.sendMessage(msg);
								} else {
									JSONArray array_list2 = new JSONArray(obj.getString("tag_list"));
									for (int i = 0; i < array_list2.length(); ++i) {
										JSONObject itemObj = array_list2.getJSONObject(i);
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										Iterator<String> it = itemObj.keys();

										while (it.hasNext()) {
											String key = it.next();
											String value = itemObj.getString(key);
											map1.put(key, value);
										}
										tag_list.add(map1);
									}
								}
								Log.i("cache_bbs_list", "tag_list:" + tag_list.toString());
								mcache.put("cache_bbs_tag_list", tag_list);

								// Unlike the other two lists, article_list has no null branch. If
								// it is absent, getString throws, the catch below logs it and
								// message 1 is never sent.
								JSONArray array_list3 = new JSONArray(obj.getString("article_list"));
								for (int i = 0; i < array_list3.length(); ++i) {
									JSONObject itemObj = array_list3.getJSONObject(i);
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									Iterator<String> it = itemObj.keys();

									while (it.hasNext()) {
										String key = it.next();
										String value = itemObj.getString(key);
										map1.put(key, value);
									}
									article_list.add(map1);
								}
								Log.i("cache_article_list", "article_list:" + article_list.toString());
								mcache.put("cache_bbs_article_list", article_list);
							}
							// Sent only when errorTest reported no error. On an error response, no
							// message is sent and the progress dialog is not dismissed by this
							// code.
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						Log.e("bbs_getIndexContent", e.toString());
					}

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Finds the views, loads the header image and creates the three adapters. Each adapter first
	 * receives an empty list so getCount never reads a null list, then the cached list if one
	 * exists. Bound data is refreshed later by message 1.
	 */
	private void initView() {
		bbsContentLayout = (LinearLayout) findViewById(R.id.bbsContentLayout);
		// The URL comes only from the cache, so whatever was last stored under "topheaderimg_bg"
		// is shown.
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		Glide.with(this).load(topheaderimg_bg_str).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
		message_relativelayout = (RelativeLayout) findViewById(R.id.message_relativelayout);
		message_new_point = (Button) findViewById(R.id.message_new_point);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("社区");
		// Must run after message_relativelayout has been found, because it attaches the click
		// listener to it.
		viewClick();
		// 栏目列表
		gridview_bbs_modules = (MyGridView) findViewById(R.id.gridview_bbs_modules);
		grid1 = new MoreAdapter(BBSMainUI.this);
		grid1.type = 2;
		Object dataCache1 = mcache.getAsObject("cache_bbs_cate_list");
		// Seeds an empty list, so the adapter is usable even when nothing is cached.
		grid1.setData(new ArrayList<HashMap<String, Object>>());
		if (dataCache1 != null) {
			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache1;
			if (dataListTmp != null) {
				grid1.setData(dataListTmp);
				setGridViewHeight(gridview_bbs_modules, 5);
			}
		}
		gridview_bbs_modules.setAdapter(grid1);

		// 标签列表
		gridview_bbs_modules2 = (MyGridView) findViewById(R.id.gridview_bbs_modules2);
		grid2 = new MoreAdapter(BBSMainUI.this);
		grid2.type = 3;
		Object dataCache2 = mcache.getAsObject("cache_bbs_tag_list");
		// Same seeding as the category grid, for the same reason.
		grid2.setData(new ArrayList<HashMap<String, Object>>());
		if (dataCache2 != null) {
			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache2;
			if (dataListTmp != null) {
				grid2.setData(dataListTmp);
				setGridViewHeight(gridview_bbs_modules2, 2);
			}
		}
		gridview_bbs_modules2.setAdapter(grid2);

		// 社区文章列表
		Content_listview = (ListView) findViewById(R.id.Content_listview);
		list3 = new MoreAdapter(BBSMainUI.this);
		list3.type = 4;
		Object dataCache3 = mcache.getAsObject("cache_bbs_article_list");
		// Same seeding for the article list.
		list3.setData(new ArrayList<HashMap<String, Object>>());
		if (dataCache3 != null) {
			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache3;
			if (dataListTmp != null) {
				list3.setData(dataListTmp);
				Log.d("dataListTmpdataListTmplist3", dataListTmp.toString());
				setListViewHeightBasedOnChildren(Content_listview);// 计算listview的高度
			}
		}
		Content_listview.setAdapter(list3);
	}

	/**
	 * Sums one item per row, stepping i by col and adding 30 px to each measured height. For
	 * example, 7 items with col 5 measure items 0 and 5, giving h0+30 + h5+30. When the grid has
	 * no adapter yet, nothing changes.
	 */
	public void setGridViewHeight(GridView gridView, int col) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i += col) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, gridView);
				// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each item measures at the
				// size it asks for.
				listItem.measure(0, 0);
				// 计算子项View 的宽高
				totalHeight += (listItem.getMeasuredHeight() + 30);
				// 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			gridView.setLayoutParams(params);
		}

	}

	/**
	 * Unlike the grid version, this measures every row and adds 100 px to each. For example, 3
	 * rows of 120 px give 3 × 220 = 660.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				// listAdapter.getCount()
				// 返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				// 计算子项View 的宽高
				totalHeight += (listItem.getMeasuredHeight() + 100);
				// 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	private void viewClick() {
		message_relativelayout.setOnClickListener(llclick);
	}

	/**
	 * Opening the message screen also writes "0" to the cached count and hides the badge, so
	 * message 1 keeps it hidden until a refresh stores a new count.
	 */
	private View.OnClickListener llclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.message_relativelayout:
				Intent intent = new Intent();
				intent.putExtra("title", "消息");
				intent.setClass(getApplicationContext(), MsgNotify.class);
				startActivity(intent);
				mcache.put("cache_notify_num", "0");
				message_new_point.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns true as soon as any network in CONNECTED state is Wi-Fi or mobile. Other connected
	 * types, a null ConnectivityManager or a null info array give false.
	 */
	public boolean checkNetworkAvailable(final Context context) {
		boolean result = false;
		final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			final NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; ++i) {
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
		return result;
	}

	/**
	 * One adapter class serves three layouts, chosen by type: 2 is a category cell, 3 a tag cell
	 * and 4 an article row. type must be set to one of these before the adapter is attached,
	 * because getView builds a view only for those values.
	 */
	public class MoreAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, Object>> list;
		private Context context;
		private LayoutInflater inflater;
		public int type = 1;

		public MoreAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps the given list object itself, so later changes to that list appear after the next
		 * notifyDataSetChanged.
		 */
		public void setData(final ArrayList<HashMap<String, Object>> list) {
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
			// Uses the position as the id, so ids are not stable across data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder holder = new ViewHoder();
			if (type == 2) {
				Log.d("typetypetypetype2", list.get(position).toString());
				convertView = inflater.inflate(R.layout.item_bbs_gridview, null);
				holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
				holder.category_new_point = (ImageView) convertView.findViewById(R.id.category_new_point);
				holder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
				Glide.with(BBSMainUI.this).load(list.get(position).get("image").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView1);
				String name = list.get(position).get("name").toString();
				holder.category_name.setText(name);
				// The dot shows when no "update_time_<id>" is cached or the cached value differs,
				// and hides only on an exact string match. For example, id 9 with update_time
				// "100" and cache "99" shows the dot. This adapter only reads that key.
				String update_time = list.get(position).get("update_time").toString();
				String cache_update_time = mcache.getAsString("update_time_" + list.get(position).get("id").toString());
				if (cache_update_time == null) {
					holder.category_new_point.setVisibility(View.VISIBLE);
				} else {
					if (!update_time.equals(cache_update_time)) {
						holder.category_new_point.setVisibility(View.VISIBLE);
					} else {
						holder.category_new_point.setVisibility(View.GONE);
					}
				}
			} else if (type == 3) {
				Log.d("typetypetypetype3", list.get(position).toString());
				convertView = inflater.inflate(R.layout.item_bbs_gridview2, null);
				holder.category_title = (TextView) convertView.findViewById(R.id.category_title);
				holder.category_bg = (ImageView) convertView.findViewById(R.id.category_bg);
				String name = list.get(position).get("name").toString();
				holder.category_title.setText(name);
				Glide.with(BBSMainUI.this).load(list.get(position).get("image").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.category_bg);
				// Tag cells flagged with is_record "1" show a fixed label in place of their name.
				if (list.get(position).get("is_record").toString().equals("1")) {
					holder.category_title.setText("录音");
				}
			} else if (type == 4) {
				convertView = inflater.inflate(R.layout.item_bbs_post, null);
				holder.post_update_time = (TextView) convertView.findViewById(R.id.post_update_time);
				holder.post_title = (TextView) convertView.findViewById(R.id.post_title);
				holder.post_brief_intro = (TextView) convertView.findViewById(R.id.post_brief_intro);
				holder.post_tag = (TextView) convertView.findViewById(R.id.post_tag);
				holder.tv_post_read_cnt = (TextView) convertView.findViewById(R.id.tv_post_read_cnt);
				holder.tv_post_comment = (TextView) convertView.findViewById(R.id.tv_post_comment);
				holder.user_nickname = (TextView) convertView.findViewById(R.id.user_nickname);
				holder.user_avatar = (ImageView) convertView.findViewById(R.id.user_avatar);

				holder.contentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.contentRelativeLayout);
				holder.bbs_content_image = (ImageView) convertView.findViewById(R.id.bbs_content_image);
				holder.post_update_time.setText(list.get(position).get("dtime").toString());
				holder.post_title.setText(list.get(position).get("name").toString());
				holder.post_brief_intro.setText(list.get(position).get("content").toString());
				holder.post_tag.setText(list.get(position).get("cate_name").toString());
				Log.d("log log post", list.get(position).toString());
				// Compared as strings, so only the exact text "0" hides the read count; the
				// comment count below works the same way.
				if (list.get(position).get("views").toString().equals("0")) {
					holder.tv_post_read_cnt.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_post_read_cnt.setText(list.get(position).get("views").toString());
				}
				if (list.get(position).get("comment_num").toString().equals("0")) {
					holder.tv_post_comment.setVisibility(View.INVISIBLE);
				} else {
					holder.tv_post_comment.setText(list.get(position).get("comment_num").toString());
				}
				holder.user_nickname.setText(list.get(position).get("author").toString());

				String avatar_url = bbs_prefix + "_user_img/sso_id/" + list.get(position).get("sso_id").toString() + "/os/ios/version/5/random/" + "123";
				imageLoader.displayImage(avatar_url, holder.user_avatar, options);

				android.view.ViewGroup.LayoutParams para = holder.contentRelativeLayout.getLayoutParams();

				WindowManager wm = BBSMainUI.this.getWindowManager();

				// Sizes the content block to the screen width and a height of width*210/560 using
				// integer division. For example, 1080 gives 405. A width of 0 leaves the layout
				// params unchanged.
				int imagewidth1 = wm.getDefaultDisplay().getWidth();
				if (imagewidth1 != 0) {
					para.width = imagewidth1;
					para.height = imagewidth1 * 210 / 560;
					holder.contentRelativeLayout.setLayoutParams(para);
				}

				imageLoader.displayImage(list.get(position).get("image").toString(), holder.bbs_content_image, options);
			}

			// Stores the position, so the single shared listener can find the row's map when
			// tapped.
			convertView.setTag(position);
			convertView.setOnClickListener(onClickListener);
			return convertView;
		}

		/**
		 * Reads the position back from the tag and passes the row's map to setlabelStatistics.
		 * Categories and tags are routed through goActivity; an article opens SinglePost with the
		 * whole map as "post_info".
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> info = list.get(pos);
				setlabelStatistics(info);
				Log.i("adapterinfo", "info:" + info.toString());
				Log.i("adapterinfo", "pos:" + String.valueOf(pos));

				if (type == 2) {
					Log.d("type2222", "openvar:   " + info.get("name").toString());
					Log.d("type2222", "id:   " + info.get("id").toString());
					goActivity(info);
				} else if (type == 3) {
					goActivity(info);
					Log.d("goinfoo", info.toString());
				} else if (type == 4) {
					Intent intent = new Intent();
					intent.setClass(mContext, SinglePost.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("post_info", info);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		};

		/**
		 * Each type fills only the fields of its own layout, so the others stay null.
		 */
		private class ViewHoder {
			TextView category_name;
			TextView category_title;
			ImageView category_bg;
			RoundedImageView imageView1;
			ImageView category_new_point;
			TextView post_update_time;
			TextView post_title;
			TextView post_brief_intro;
			TextView post_tag;
			TextView tv_post_read_cnt;
			TextView tv_post_comment;
			TextView user_nickname;
			ImageView user_avatar;
			RelativeLayout contentRelativeLayout;
			ImageView bbs_content_image;
			ImageView bbs_play_img;
		}
	}

	/**
	 * Exit takes two presses. The first press sets the shared exit flag in UserHelper and
	 * schedules a fresh ExitTimerTask for 2000 ms, cancelling any earlier one. A press while the
	 * flag is set stops the refresh service and the player, cancels notification id 1 and
	 * finishes.
	 */
	@Override
	public void onBackPressed() {

		if (UserHelper.getIsExit() == false) {
			Toast.makeText(this, "再按一次可退出程序", Toast.LENGTH_SHORT).show();
			UserHelper.setIsExit(true);
			// If tExit is null, no task is scheduled and the flag stays true until the next press.
			if (tExit != null) {
				if (exitTimerTask != null) {
					Log.d("exit123", "kill_notexit");
					exitTimerTask.cancel();
				}
				exitTimerTask = new ExitTimerTask();
				tExit.schedule(exitTimerTask, 2000);
			}
		} else {
			Log.d("exit123", "exit");
			MobclickAgent.onKillProcess(this);
			// The flag is cleared before finishing, so a later instance starts with the one-press
			// warning again.
			UserHelper.setIsExit(false);
			Intent intentService = new Intent();
			intentService.setClass(this, HuhuRefreshService.class);
			stopService(intentService);
			killPlayerService(BBSMainUI.this);
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(1);
			killPlayerService(BBSMainUI.this);
			finish();
			super.onBackPressed();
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

	/**
	 * After the first successful load, each resume schedules a silent refresh 2000 ms later. The
	 * no-argument Handler binds to the main thread here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (init == 1) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					onRefresh(0);
				}
			}, 2000);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy with the fixed name "ClientPost".
		cancelClient("ClientPost");
	}

	/**
	 * Checks in this order: a "need_login" of "1" without a login, then "is_record", then
	 * "opentype". An sso_id below 1 sends the user to Login in each gated branch. An opentype that
	 * matches no branch opens nothing.
	 */
	private void goActivity(HashMap<String, Object> info_hash) {

		if (info_hash.containsKey("need_login") &&info_hash.get("need_login").toString().equals("1") && userBean.myInfoBean.getSso_id() < 1) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Login.class);
			startActivity(intent);
		} else {
			Log.d("infohash:", info_hash.toString());
			// Tag cells flagged with is_record "1" open the recorder, again only with sso_id of 1
			// or more.
			if (info_hash.containsKey("is_record") &&info_hash.get("is_record").toString().equals("1")) {
				if (userBean.myInfoBean.getSso_id() < 1) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), Login.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(BBSMainUI.this, AudioRecording.class);
					startActivity(intent);
				}

			} else {

				if (info_hash.get("opentype").toString().equals("story")) {
					// The player is not opened here. getStoryInfo's callback posts message 7, and
					// mHandler chooses the screen.
					getStoryInfo(info_hash.get("openvar").toString());
					MobclickAgent.onEvent(getApplicationContext(), "index_story", "首页单个节目");
				} else if (info_hash.get("opentype").toString().equals("theme")) {
					ThemeCateBean theme = new ThemeCateBean();
					// openvar is normalised through Integer.valueOf, so "07" looks up
					// "theme_cate_7". A non-numeric openvar throws here.
					theme = (ThemeCateBean) mcache.getAsObject("theme_cate_" + Integer.valueOf(info_hash.get("openvar").toString()));
					// On a miss the cache is read again. If that second read also misses, nothing
					// is opened.
					if (theme == null) {
						theme = (ThemeCateBean) mcache.getAsObject("theme_cate_" + Integer.valueOf(info_hash.get("openvar").toString()));
					}
					if (theme != null) {
						Log.i("jab", theme.toString());
						Log.i("jab2", "id:" + theme.getCateId());
						Intent intent = new Intent(mContext, StoryListUI.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("themeCate", theme);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
						MobclickAgent.onEvent(getApplicationContext(), "index_theme", "首页单个主题");
					}
				} else if (info_hash.get("opentype").toString().equals("cate")) {
					Intent intent = new Intent(mContext, TagThemeList.class);
					Bundle bundle = new Bundle();
					// The title is optional; tag_id is always sent.
					if (info_hash.containsKey("name")) {
						bundle.putString("title", info_hash.get("name").toString());
					}

					bundle.putString("tag_id", info_hash.get("openvar").toString());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					MobclickAgent.onEvent(getApplicationContext(), "index_cate", "首页多个主题");
				} else if (info_hash.get("opentype").toString().equals("link")) {
					Intent intent = new Intent(BBSMainUI.this, WebviewActivity.class);
					intent.putExtra("url", info_hash.get("openvar").toString());
					startActivity(intent);
				} else if (info_hash.get("opentype").toString().equals("ioslink")) {
					Intent intent = new Intent(BBSMainUI.this, WebviewActivity.class);
					intent.putExtra("url", info_hash.get("openvar").toString());
					startActivity(intent);
				} else if (info_hash.get("opentype").toString().equals("article")) {
					Intent intent = new Intent();
					intent.setClass(mContext, SinglePost.class);
					intent.putExtra("article_id", info_hash.get("openvar").toString());
					mContext.startActivity(intent);
				} else if (info_hash.get("opentype").toString().equals("articlelist")) {
					// Passes openvar as the category id and requires a "name" entry for the title.
					Intent intent = new Intent();
					intent.setClass(mContext, Category.class);
					intent.putExtra("cate_id", info_hash.get("openvar").toString());
					intent.putExtra("title", info_hash.get("name").toString());
					mContext.startActivity(intent);
				} else if (info_hash.get("opentype").toString().equals("duiba")) {
					if (userBean.myInfoBean.getSso_id() < 1) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), Login.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(BBSMainUI.this, CreditActivity.class);
						intent.putExtra("navColor", "#FF7393");
						intent.putExtra("titleColor", "#ffffff");
						intent.putExtra("url", "http://credits.example/ScoreApp/toduiba/from_os/android/from_source/app/ssoid/" + userBean.myInfoBean.getSso_id());
						mContext.startActivity(intent);
						// The listener is a static field on CreditActivity, assigned after
						// startActivity; each opening replaces it. Its callbacks only show
						// dialogs, and onLocalRefresh does nothing.
						CreditActivity.creditsListener = new CreditActivity.CreditsListener() {

							@Override
							public void onShareClick(final WebView webView, final String shareUrl, final String shareThumbnail, final String shareTitle, final String shareSubtitle) {
								// 分享回调
								new AlertDialog.Builder(webView.getContext()).setTitle("分享信息").setItems(new String[] { "标题：" + shareTitle, "副标题：" + shareSubtitle, "缩略图地址：" + shareThumbnail, "链接：" + shareUrl }, null).setNegativeButton("确定", null)
										.show();
							}

							@Override
							public void onLoginClick(final WebView webView, final String currentUrl) {
								// 请登录回调
								new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？").setPositiveButton("是", null).setNegativeButton("否", null).show();
							}

							@Override
							public void onCopyCode(final WebView webView, final String code) {
								// 单独复制完成回调
								new AlertDialog.Builder(webView.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code).setPositiveButton("是", null).setNegativeButton("否", null).show();
							}

							@Override
							public void onLocalRefresh(final WebView mWebView, final String credits) {
							}
						};
					}

				} else if (info_hash.get("opentype").toString().equals("shop")) {

					if (userBean.myInfoBean.getSso_id() < 1) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), Login.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), H5ShopMall.class);
						intent.putExtra("URL", info_hash.get("openvar").toString());
						intent.putExtra("title", "呼呼商城");
						mContext.startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Posts {"story_id": ...} as "story_getInfo". The callback turns the result into a story map,
	 * caches it under "story_<id>" and posts it as message 7. For id "42" and cate_id "3", ident
	 * becomes "ident_42" and theme_ident "theme_ident_3".
	 */
	public void getStoryInfo(String story_id) {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value(story_id + "");
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_getInfo", mJson2.toString()));

			ConnectionManager.ClientPost(mJson2.toString(), "story_getInfo", new StringCallback() {

				@Override
				public void onResponse(String response) {
					Log.v("response", response + "");
					errorTest(response, "story_getInfo");
					if (!ParseResultBean.getIsErrorExist()) {
						try {
							if (!ParseResultBean.getResultDate().equals(null)) {
								JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
								HashMap<String, Object> map = new HashMap<String, Object>();

								map.put("id", obj.getString("id"));
								map.put("cate_id", obj.getString("cate_id"));
								map.put("ident", "ident_" + obj.getString("id"));
								map.put("theme_ident", "theme_ident_" + obj.getString("cate_id"));
								map.put("title", obj.getString("title"));

								// getString throws when "image" is missing, so "image" is
								// effectively required, and the catch below then drops the whole
								// response.
								if (obj.getString("image") != null) {
									map.put("image", obj.getString("image"));
								}

								if (obj.has("image1")) {
									map.put("image1", obj.getString("image1"));
								}

								if (obj.has("content")) {
									map.put("content", obj.getString("content"));
								}

								// If both "catename" and "cateName" exist, the later "cateName"
								// wins.
								if (obj.has("catename"))
									map.put("catename", obj.getString("catename"));
								if (obj.has("cateName"))
									map.put("catename", obj.getString("cateName"));
								if (obj.has("iscenter"))
									map.put("iscenter", obj.getString("iscenter"));
								// An outfilename longer than 5 characters sets the filename
								// "outvideo.mp4", which sends message 7 to the WebActivity branch.
								if (obj.has("outfilename") && obj.getString("outfilename").length() > 5) {
									map.put("filename", "outvideo.mp4");
									map.put("outfilename", obj.getString("outfilename"));
								}
								map.put("size", obj.getString("size"));
								map.put("like_num", obj.getString("like_num"));
								// The filename is read only when no "outvideo.mp4" marker was set
								// just above.
								if (!map.containsKey("filename"))
									map.put("filename", obj.getString("filename"));
								// duration gets a leading "0", so "35" is stored as "035".
								map.put("duration", "0" + obj.getString("duration"));
								map.put("view_num", obj.getString("view_num"));
								map.put("view_num_", obj.getString("view_num_"));
								// progress is the only non-string value in the map, an Integer 0.
								map.put("progress", 0);
								Log.v("map:", map.toString() + "");
								mcache.put("story_" + obj.getString("id"), map);
								Message msg = new Message();
								msg.what = 7;
								msg.obj = map;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns tab at once. Its fields are filled only later, when the response callback runs, so a
	 * caller that reads it right away sees an unset bean.
	 */
	public ThemeCateBean getStoryInfo2(String story_id) {
		final ThemeCateBean tab = new ThemeCateBean();
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value(story_id + "");
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_getInfo", mJson2.toString()));

			ConnectionManager.ClientPost("", "story_getInfo", new StringCallback() {

				@Override
				public void onResponse(String response) {
					Log.v("response", response + "");
					errorTest(response, "story_getInfo");
					if (!ParseResultBean.getIsErrorExist()) {
						try {
							if (!ParseResultBean.getResultDate().equals(null)) {
								JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
								HashMap<String, Object> map = new HashMap<String, Object>();
								tab.setId(Integer.parseInt(obj.getString("id")));
								tab.setCateId(Integer.parseInt(obj.getString("cate_id")));
								tab.setIdent(obj.getString("id"));
								tab.setName(obj.getString("title"));
								if (obj.getString("image") != null) {
									tab.setImage(obj.getString("image"));
								}

								// When "image1" is present it replaces the image set just above.
								// If it is missing, getString throws and nothing below is cached.
								if (obj.getString("image1") != null) {
									tab.setImage(obj.getString("image1"));
								}

								map.put("id", obj.getString("id"));
								map.put("cate_id", obj.getString("cate_id"));
								map.put("ident", "ident_" + obj.getString("id"));
								map.put("theme_ident", "theme_ident_" + obj.getString("cate_id"));
								map.put("title", obj.getString("title"));

								if (obj.getString("image") != null) {
									map.put("image", obj.getString("image"));
								}

								if (obj.has("image1")) {
									map.put("image1", obj.getString("image1"));
								}

								if (obj.has("content")) {
									map.put("content", obj.getString("content"));
								}

								if (obj.has("catename"))
									map.put("catename", obj.getString("catename"));
								if (obj.has("cateName"))
									map.put("catename", obj.getString("cateName"));
								if (obj.has("iscenter"))
									map.put("iscenter", obj.getString("iscenter"));
								if (obj.has("outfilename") && obj.getString("outfilename").length() > 5) {
									map.put("filename", "outvideo.mp4");
									map.put("outfilename", obj.getString("outfilename"));
								}
								map.put("size", obj.getString("size"));
								map.put("like_num", obj.getString("like_num"));
								if (!map.containsKey("filename"))
									map.put("filename", obj.getString("filename"));
								map.put("duration", "0" + obj.getString("duration"));
								map.put("view_num", obj.getString("view_num"));
								map.put("view_num_", obj.getString("view_num_"));
								map.put("progress", 0);
								Log.v("map:", map.toString() + "");
								// Caches the story under "story_<id>" like getStoryInfo but posts
								// no message, so no screen opens.
								mcache.put("story_" + obj.getString("id"), map);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return tab;
	}
}
