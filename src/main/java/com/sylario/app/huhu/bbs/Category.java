/*
 * An Android screen that lists the forum posts of one category, named by the launching intent, as
 * pages of 20 rows with pull-to-refresh and load-more. Each page is posted with ClientPost under
 * the action "bbs_threadList". The JSON array in the response is turned into string maps in
 * dataListTmp. mHandler then replaces dataList (first page) or appends to it (later pages),
 * refreshes the adapter and stops the spinners. Any list cached for the category is shown before
 * the first response. Tapping a row opens SinglePost with that row's map. getStoryInfo fetches one
 * story, and mhandler picks which screen plays it.
 */
package com.sylario.app.huhu.bbs;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.intro.StoryPlayPOP;
import com.sylario.app.huhu.intro.VideoPageActivity;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.base.widget.CycleViewPager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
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

public class Category extends ConnectionManager implements XListView.IXListViewListener {

	private Context mContext = this;

	private View pageview;

	/**
	 * Pull-to-refresh list whose refresh and load-more callbacks come back to this activity, set
	 * up in initView.
	 */
	private XListView Content_listview;
	public CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private Timer timer1;
	public List<ADInfo> infos = new ArrayList<ADInfo>();

	private MoreAdapter list3;
	/**
	 * Rows the adapter shows: the first page replaces them and each later page is appended.
	 */
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Staging list that the network callback fills with one parsed page and mHandler drains into
	 * dataList.
	 */
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();

	/**
	 * Page size and start index sent with each request: onRefresh sets offset to 0 and each
	 * onLoadMore adds limit, giving 0, 20, 40 and so on.
	 */
	private int limit = 20;
	private int offset = 0;

	private Button header_right_btn;
	private SocializeListeners.SnsPostListener mSnsPostListener;

	/**
	 * Base used to build each author's avatar URL in MoreAdapter.getView.
	 */
	public String bbs_prefix = "http://forum-api.example/index.php?s=/Service/Index/index";

	/**
	 * Runs on the main thread: what 1 replaces the shown rows with the staged page, and what 2
	 * appends the staged rows (nothing, when a failed request left the staging list empty).
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				// Rows are copied into dataList rather than handing dataListTmp to the adapter,
				// because dataListTmp is cleared a few lines below and would empty the visible
				// list.
				dataList.clear();
				dataList.addAll(dataListTmp);

				if (dataList != null) {
					list3.type = 4;
					list3.setData(dataList);
					list3.notifyDataSetChanged();
				}

				dataListTmp.clear();
				// Both the header and footer animations are stopped, because the same message may
				// answer either a refresh or a load-more; the HUD shown by that call is closed
				// here too.
				Content_listview.stopRefresh();
				Content_listview.stopLoadMore();
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}

			} else if (msg.what == 2) {

				if (dataListTmp != null) {
					dataList.addAll(dataListTmp);
					dataListTmp.clear();

					list3.type = 4;
					list3.setData(dataList);
					list3.notifyDataSetChanged();
				}

				Content_listview.stopRefresh();
				Content_listview.stopLoadMore();
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
			}

		}
	};
	private String topheaderimg_bg_str;
	private String title_str;
	private String cate_id;
	private Button message_new_point;

	/**
	 * Only the share button is wired to this listener, through viewClick.
	 */
	private android.view.View.OnClickListener llclick = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_right_btn:
				showShare(false, null);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, since initView looks up its views. init must run
		// before onRefresh, because it reads cate_id for the request and creates list3, which
		// mHandler uses.
		super.onCreate(savedInstanceState);

		LayoutInflater factory = LayoutInflater.from(this);

		pageview = factory.inflate(R.layout.activity_bbs_category_ui, null);
		setContentView(pageview);

		init();

		onRefresh();

	}

	public void init() {

		Intent intent = getIntent();
		if (intent != null) {
			// Both "title" and "cate_id" extras are required: calling toString on a missing extra
			// throws a NullPointerException.
			title_str = getIntent().getStringExtra("title").toString();
			cate_id = getIntent().getStringExtra("cate_id").toString();
			Log.d("bbs_threadlistC", ("title_str:   " + title_str));
			Log.d("bbs_threadlistC", ("cate_id:   " + cate_id));
		}

		initView();
		initPlatforms();
		mController.setAppWebSite(getApplicationContext().getString(R.string.app_name));
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		// The listener is attached on each showShare call; a status code of 200 counts as a
		// successful share and any other code shows the retry message.
		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				Log.d("stcode", ("stcode"));
				if (stCode == 200) {
					Toast.makeText(Category.this, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Category.this, "sorry~分享失败，请重试一次", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onRefresh() {

		// A refresh always restarts at offset 0, so its response arrives as message 1 and replaces
		// the list.
		hud = ProgressHUD.show(Category.this, "正在加载数据，请稍后", true, true, null);
		offset = 0;
		getBBSthreadList();
	}

	@Override
	public void onLoadMore() {

		hud = ProgressHUD.show(Category.this, "正在加载数据，请稍后", true, true, null);
		// The offset moves forward before the request; if the server reports an error, the
		// callback moves it back by limit.
		offset = offset + limit;
		getBBSthreadList();

	}

	/**
	 * Only mJson2 is sent, for example {"offset":20,"limit":20,"cate_id":"7"}. The request runs
	 * asynchronously and its result reaches the list only through mHandler.
	 */
	public void getBBSthreadList() {

		try {
			JSONStringer mJson;

			mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("offset").value(offset);
			mJson2.key("limit").value(limit);
			mJson2.key("cate_id").value(cate_id);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("bbs_threadList", mJson2.toString()));
			ClientPost(mJson2.toString(), "bbs_threadList", new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					
					// errorTest sets the ParseResultBean error flag and result data that the lines
					// below read.
					errorTest(response, "bbs_threadList");
					// When errorTest reports no error, a parse failure inside the try still posts
					// the message with whatever rows were collected.
					if (ParseResultBean.getIsErrorExist() == false) {
						try {
							if (!ParseResultBean.getResultDate().equals(null)) {

								// The staging list is cleared first so a new page never mixes with
								// leftover rows.
								dataListTmp.clear();

								JSONArray array_list1 = new JSONArray(ParseResultBean.getResultDate());
								if (array_list1 != null) {
									for (int i = 0; i < array_list1.length(); i++) {
										JSONObject jsoo = array_list1.getJSONObject(i);
										HashMap<String, Object> map1 = new HashMap<String, Object>();
										// Every field is stored with getString, so numbers arrive
										// as text (a view count of 0 becomes "0"), which is what
										// getView compares against.
										for (Iterator it = jsoo.keys(); it.hasNext();) {
											String key = (String) it.next();
											String value = jsoo.getString(key);
											map1.put(key, value);
										}
										dataListTmp.add(map1);
									}
								}
							}
						} catch (Exception e) {
							Log.e("bbs_threadList", e.toString());
						}
						Message msg = new Message();
						// offset is read when the response arrives, so the message type follows
						// the most recent refresh or load-more.
						if (offset == 0) {
							msg.what = 1;
						} else {
							msg.what = 2;
						}
						mHandler.sendMessage(msg);
					} else {
						// The page did not come: a later load-more asks for it again, and the
						// progress and the list's spinners stop with the rows kept.
						if (offset > 0) {
							// Example: a failed load-more at offset 40 sets it back to 20, so the
							// next load-more asks for 40 again; a failed refresh stays at 0.
							offset = offset - limit;
						}
						mHandler.sendEmptyMessage(2);
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	private void initView() {
		
		// The header background URL comes from the inherited cache under "topheaderimg_bg".
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		Glide.with(Category.this).load(topheaderimg_bg_str).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);

		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(title_str);
		// A cached category name, when present, replaces the title passed in the intent.
		if (mcache.getAsString("zcy_cate_name") != null) {
			header_title.setText(mcache.getAsString("zcy_cate_name"));
		}
		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Category.this.finish();
			}
		});

		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setBackgroundResource(R.drawable.btn_share);

		viewClick();

		Content_listview = (XListView) pageview.findViewById(R.id.Content_listview);
		Content_listview.setPullLoadEnable(true);
		Content_listview.setPullRefreshEnable(true);
		Content_listview.setXListViewListener(this);

		list3 = new MoreAdapter(this);
		list3.type = 4;
		// Rows cached under "cache_bbs_catelist_" plus the category id are shown until the first
		// response arrives.
		Object dataCache3 = mcache.getAsObject("cache_bbs_catelist_" + cate_id);

		// An empty list is set first so getCount has a list to size even when no cache exists.
		list3.setData(new ArrayList<HashMap<String, Object>>());
		if (dataCache3 != null) {
			ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache3;
			if (dataListTmp != null) {
				list3.setData(dataListTmp);
			}

		}

		Content_listview.setAdapter(list3);
	}

	private void viewClick() {
		header_right_btn.setOnClickListener(llclick);
	}

	private void setShareContent() {
	}

	/**
	 * The listener is unregistered before it is registered, so repeated taps on share do not
	 * attach it more than once.
	 */
	private void showShare(final boolean silent, final String platform) {
		mController.unregisterListener(mSnsPostListener);
		mController.registerListener(mSnsPostListener);
		mController.openShare(thisActivity, false);
	}
	
	/**
	 * Returns true as soon as it finds a connected network of Wi-Fi or mobile type; returns false
	 * when the service or the network array is null, or when no such network is connected.
	 */
	public boolean checkNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo netWorkInfo;
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						netWorkInfo = info[i];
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

	public static class ViewFactory {

		/**
		 * Inflates the view_banner layout, which must have an ImageView as its root for the cast,
		 * and starts Glide loading the URL into it with full disk caching.
		 */
		public static ImageView getImageView(Context context, String url) {
			ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);

			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

			return imageView;
		}
	}

	/**
	 * Adapter over the shared row maps; it shows whatever list setData last gave it.
	 */
	public class MoreAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> list;
		private Context context;
		public int type = 1;

		public MoreAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Stores the list reference itself, so later changes to that list appear only after
		 * notifyDataSetChanged.
		 */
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

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row position comes from the tag set in getView, and the whole row map goes
				// to SinglePost as the serializable "post_info" extra.
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, Object> info = list.get(pos);

				Log.i("adapterinfo", ("info:" + info.toString()));
				Log.i("adapterinfo", ("pos:" + String.valueOf(pos)));
				Intent intent = new Intent(Category.this, SinglePost.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("post_info", info);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, so no visibility or text
			// carries over from another row; this is why the INVISIBLE branches below need no
			// reset.
			ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_bbs_post, null);

			holder.post_update_time = (TextView) view.findViewById(R.id.post_update_time);
			holder.post_title = (TextView) view.findViewById(R.id.post_title);
			holder.post_brief_intro = (TextView) view.findViewById(R.id.post_brief_intro);
			holder.post_tag = (TextView) view.findViewById(R.id.post_tag);
			holder.tv_post_read_cnt = (TextView) view.findViewById(R.id.tv_post_read_cnt);
			holder.tv_post_comment = (TextView) view.findViewById(R.id.tv_post_comment);
			holder.user_nickname = (TextView) view.findViewById(R.id.user_nickname);

			holder.user_avatar = (ImageView) view.findViewById(R.id.user_avatar);

			holder.contentRelativeLayout = (RelativeLayout) view.findViewById(R.id.contentRelativeLayout);
			holder.bbs_content_image = (ImageView) view.findViewById(R.id.bbs_content_image);

			// Each row map must hold dtime, name, content, cate_name, views, comment_num, author,
			// sso_id and image, or toString throws while the row is drawn.
			holder.post_update_time.setText(list.get(position).get("dtime").toString());
			holder.post_title.setText(list.get(position).get("name").toString());
			holder.post_brief_intro.setText(list.get(position).get("content").toString());
			holder.post_tag.setText(list.get(position).get("cate_name").toString());

			// A count of exactly "0" hides its label instead of showing zero.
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

			// Example: an sso_id of "15" gives the prefix followed by
			// "_user_img/sso_id/15/os/ios/version/5/random/123".
			String avatar_url = bbs_prefix + "_user_img/sso_id/" + list.get(position).get("sso_id").toString() + "/os/ios/version/5/random/123";

			Glide.with(Category.this).load(avatar_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.user_avatar);

			ViewGroup.LayoutParams para = holder.contentRelativeLayout.getLayoutParams();
			WindowManager wm = Category.this.getWindowManager();

			// The image area takes the full display width and keeps a 210:560 ratio; a width of
			// 1080 gives a height of 226800 / 560 = 405 pixels.
			int imagewidth1 = wm.getDefaultDisplay().getWidth();
			if (imagewidth1 != 0) {
				para.width = imagewidth1;
				para.height = (imagewidth1 * 210) / 560;
				holder.contentRelativeLayout.setLayoutParams(para);
			}

			Glide.with(Category.this).load(list.get(position).get("image").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.bbs_content_image);

			view.setTag(position);
			view.setOnClickListener(onClickListener);

			return view;
		}

		/**
		 * Holds the views looked up for one row; it lives only inside one getView call and is not
		 * stored as a tag.
		 */
		private class ViewHoder {
			TextView category_title;
			TextView category_name;
			RoundedImageView imageView1;
			ImageView category_bg;
			ImageView category_new_point;
			TextView post_title;
			TextView post_brief_intro;
			TextView post_update_time;
			TextView tv_post_comment;
			TextView tv_post_read_cnt;
			ImageView bbs_play_img;
			ImageView bbs_content_image;
			RelativeLayout contentRelativeLayout;
			TextView user_nickname;
			ImageView user_avatar;
			TextView post_tag;
		}

	}

	@Override
	public void onBackPressed() {

		// finish is called first, then the default back handling runs.
		finish();

		super.onBackPressed();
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
		super.onDestroy();
		// Passes the "ClientPost" tag to cancelClient once the activity is being destroyed.
		cancelClient("ClientPost");
	}

	/**
	 * Receives the story map built by getStoryInfo. An "outvideo.mp4" filename opens the external
	 * URL in WebActivity. Any other ".mp4" file is counted and opened in VideoPageActivity. Every
	 * other filename goes to StoryPlayPOP.
	 */
	private Handler mhandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				@SuppressWarnings("rawtypes")
				HashMap story_map = (HashMap) msg.obj;
				String filename = story_map.get("filename").toString();

				if (filename.endsWith(".mp4")) {
					if (filename.equals("outvideo.mp4")) {
						String outfilename = story_map.get("outfilename").toString();
						Intent intent = new Intent(Category.this, WebActivity.class);
						intent.putExtra("url", outfilename);
						intent.putExtra("title", "视频");
						startActivity(intent);
					} else {
						ApiManager.countStory(story_map.get("ident").toString(), "12");
						Intent intent = new Intent(Category.this, VideoPageActivity.class);
						Bundle bundle = new Bundle();
						// cate_id arrives as text, and a non-numeric value makes Integer.valueOf
						// throw NumberFormatException.
						bundle.putInt("cate_id", Integer.valueOf(story_map.get("cate_id").toString()));
						// catename is preferred for the category label, with title used as the
						// fallback.
						if (story_map.containsKey("catename")) {

							bundle.putString("catename", story_map.get("catename").toString());

						} else {
							bundle.putString("catename", story_map.get("title").toString());
						}
						Object image1 = story_map.get("image1");
						if (image1 != null) {
							bundle.putString("image1", image1.toString());
						}

						bundle.putSerializable("info", story_map);
						String kname2 = "story_" + story_map.get("ident").toString();
						// The key uses ident, so story id 42 is cached as "story_ident_42", next
						// to the "story_42" entry that getStoryInfo writes.
						mcache.put(kname2, story_map);

						intent.putExtras(bundle);
						startActivity(intent);
					}

				} else {
					Intent intent = new Intent(Category.this, StoryPlayPOP.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", story_map);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		};
	};

	@SuppressWarnings("unchecked")
	public void getStoryInfo(String story_id) {

		try {
			JSONStringer mJson;

			mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value("" + story_id);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("story_getInfo", mJson2.toString()));
			ClientPost(mJson2.toString(), "story_getInfo", new StringCallback() {
				
				@Override
				public void onResponse(String response) {
					
					Log.v("response", String.valueOf(response));
					errorTest(response, "story_getInfo");
					if (ParseResultBean.getIsErrorExist() == false) {
						try {
							if (!ParseResultBean.getResultDate().equals(null)) {

								JSONObject obj = new JSONObject(ParseResultBean.getResultDate());
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("id", obj.getString("id"));
								map.put("cate_id", obj.getString("cate_id"));
								// Derived keys prefix the raw ids: id 42 gives "ident_42" and
								// cate_id 3 gives "theme_ident_3".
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

								if (obj.has("catename")) {
									map.put("catename", obj.getString("catename"));
								}

								// When both spellings are present, "cateName" wins because it is
								// written last.
								if (obj.has("cateName")) {
									map.put("catename", obj.getString("cateName"));
								}

								if (obj.has("iscenter")) {
									map.put("iscenter", obj.getString("iscenter"));
								}

								if (obj.has("outfilename")) {
									if (obj.getString("outfilename").length() > 5) {
										map.put("filename", "outvideo.mp4");
										map.put("outfilename", obj.getString("outfilename"));
									}
								}

								map.put("size", obj.getString("size"));
								map.put("like_num", obj.getString("like_num"));
								if (!map.containsKey("filename")) {
									map.put("filename", obj.getString("filename"));
								}
								// Duration is stored with a leading "0", so "35" becomes "035".
								map.put("duration", "0" + obj.getString("duration"));
								map.put("view_num", obj.getString("view_num"));
								map.put("view_num_", obj.getString("view_num_"));

								// progress is the one value stored as an Integer rather than a
								// String.
								map.put("progress", 0);
								Log.v("map:", (map.toString()));

								mcache.put("story_" + obj.getString("id"), map);

								// 交给主线程处理
								Message msg = new Message();
								msg.what = 1;
								msg.obj = map;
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
		} catch (Exception e) {
		}
	}

}
