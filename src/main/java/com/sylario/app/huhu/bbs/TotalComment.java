/*
 * Shows every reply to one forum thread in a list that reloads on pull-down and loads more on
 * pull-up, and lets the signed-in user reply, like, report or delete replies and play attached
 * voice recordings. Each request goes out through the inherited ClientPost. Most callbacks parse
 * the response into maps of strings and post a numbered message to mHandler, which edits dataList,
 * the list shared with MoreAdapter, and redraws it. Paging is driven by offset and limit:
 * onRefresh resets offset to 0 so the first page replaces the list, and onLoadMore advances offset
 * so the page is appended. Audio plays through one static MediaPlayer, a call-state listener
 * pauses and resumes it around incoming calls, and onDestroy releases both.
 */
package com.sylario.app.huhu.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ImagePublishAdapter;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.homewall.XListView;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.tools.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ImagePagerActivity;
import com.sylario.app.huhu.tools.NoScrollGridAdapter;
import com.sylario.app.huhu.tools.RoundedImageView;
import com.sylario.app.huhu.widget.CycleViewPager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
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

/**
 * Implements XListView's listener, so pulling down calls onRefresh and pulling up calls
 * onLoadMore. ClientPost, errorTest, hud, mcache and userBean used below come from
 * ConnectionManager.
 */
public class TotalComment extends ConnectionManager implements XListView.IXListViewListener {
	private MoreAdapter commentlistAdapter;
	private XListView Comment_listview;
	private View pageview;
	private ListView list3;
	private RelativeLayout footerRelativeLayout;
	private ImagePublishAdapter mAdapter;
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private String topheaderimg_bg_str;
	public CycleViewPager cycleViewPager;
	private Button message_new_point;
	public List<ADInfo> infos = new ArrayList<ADInfo>();
	private Timer timer1;
	public String bbs_prefix = "http://forum.example/index.php?s=/Service/Index/index";
	/**
	 * Page size sent as limit on every bbs_getreply request. onLoadMore and the error rollback
	 * both step offset by this amount.
	 */
	private int limit = 20;
	/**
	 * Start index of the page being requested: 0 for a refresh, then 20, 40 and so on after each
	 * load-more with limit 20. The response path treats offset 0 as the first page.
	 */
	private int offset = 0;
	/**
	 * Rows currently shown. MoreAdapter holds this same list object, so the handler edits it in
	 * place and then calls notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();
	/**
	 * Staging buffer: the response callback fills it with the parsed page, and mHandler copies it
	 * into dataList and clears it.
	 */
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
	private String tid;
	private String comment_cnt;
	/**
	 * Static, so one player is shared by all rows and all instances of this screen. playMusic
	 * reuses it with reset, and onDestroy releases it.
	 */
	public static MediaPlayer mMediaPlayer = null;
	/**
	 * True while a recording started by a play press has not been stopped or completed. It is one
	 * flag for the whole screen, so a press on any row while it is true stops playback instead of
	 * starting another recording.
	 */
	private boolean record_play_is = false;
	/**
	 * Playback position in milliseconds, saved when a call rings and used to seek back when the
	 * call ends.
	 */
	private int playPosition;
	/**
	 * Set to 1 only when a ringing call paused active playback. The idle branch resumes only then
	 * and resets it to 0.
	 */
	private int is_play_tel = 0;
	/**
	 * Registered on the first play press and unregistered in onDestroy.
	 */
	private MyPhoneListener phoneListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageview = LayoutInflater.from(this).inflate(
				R.layout.activity_bbs_comment_ui, null);
		setContentView(pageview);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.build();
		Intent intent = getIntent();
		if (intent.equals(null)) {
		} else {
			// Both the tid and comment_cnt extras must be present: getStringExtra returns null for
			// a missing extra, and toString on that null throws.
			tid = getIntent().getStringExtra("tid").toString();
			comment_cnt = getIntent().getStringExtra("comment_cnt").toString();
			Log.d("bbs_getreply", tid);
			// initView must run before onRefresh, because the response path uses Comment_listview
			// and commentlistAdapter, which initView creates.
			initView();
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Shows the progress dialog that the response path dismisses on both success and error.
		hud = ProgressHUD.show(this, "正在加载数据，请稍后", true, true, null);
		// Resetting to 0 makes the response count as the first page (message 1), which replaces
		// dataList instead of appending to it.
		offset = 0;
		getBBSTotalComment(tid);
	}

	private void initView() {

		// The header background URL is read from the app cache under topheaderimg_bg and loaded
		// with Glide, with disk caching.
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		Glide.with(this).load(topheaderimg_bg_str).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("评论");
		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK to the caller, the same result onBackPressed sets.
				Intent aintent = new Intent(getApplicationContext(),
						SinglePost.class);
				setResult(RESULT_OK, aintent);
				finish();
			}
		});
		footerRelativeLayout = (RelativeLayout) findViewById(R.id.footerRelativeLayout);
		footerRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An sso_id below 1 is treated as not logged in, so the tap opens Login instead of
				// the reply form. The like and nested-reply buttons use the same check.
				if (userBean.myInfoBean.getSso_id() < 1) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), Login.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("title", "回复");
					// This footer sends reply_type 1 with only tid. The per-row reply button sends
					// 2 plus reply_id, username and content. Request code 111 makes
					// onActivityResult reload the list.
					intent.putExtra("reply_type", "1");
					intent.putExtra("tid", tid);
					intent.setClass(getApplicationContext(), BBSReply.class);
					startActivityForResult(intent, 111);
				}
			}
		});

		viewClick();

		Comment_listview = (XListView) findViewById(R.id.Comment_listview);

		commentlistAdapter = new MoreAdapter(this);
		// Both pulls are enabled, so the list calls back into onRefresh and onLoadMore.
		Comment_listview.setPullLoadEnable(true);
		Comment_listview.setPullRefreshEnable(true);
		Comment_listview.setXListViewListener(this);
		// The adapter gets an empty list first so getCount never sees a null list. It is then
		// pointed at dataList, which the handler fills later.
		commentlistAdapter.setData(new ArrayList<HashMap<String, Object>>());
		if (dataList != null) {
			ArrayList<HashMap<String, Object>> dataListTmp333 = dataList;
			if (dataList != null) {
				commentlistAdapter.setData(dataListTmp333);
			}
		}
		Comment_listview.setAdapter(commentlistAdapter);

	}

	private void viewClick() {

	}

	private View.OnClickListener llclick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	/**
	 * Sizes a ListView to show all its rows at once; it is used for the recordings list nested
	 * inside a comment row. Each row is inflated, measured without constraints, and given 15 extra
	 * pixels. Two rows of 40 give 2 × (40 + 15) = 110. The fixed height lets the nested list show
	 * every row without scrolling on its own.
	 */
	private void fixedListView(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + 15;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Sizes a three-column GridView by measuring only the first item of each row and adding 30
	 * pixels per row. With 7 images the loop visits items 0, 3 and 6, so three rows of height 100
	 * give 3 × 130 = 390. A single item still counts as one row.
	 */
	public void setGridViewHeight(GridView gridView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// Assumes three columns. A grid laid out with another column count would get the wrong row
		// count.
		int col = 3;
		int totalHeight = 0;
		// 计算所有子项的高度
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// listAdapter.getCount()小于列数时也能正常计算高度
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + 30;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * Opens the full-screen pager on the tapped image, passing all of the comment's image URLs and
	 * the start index.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);

	}

	/**
	 * Requests one page of replies for the thread, using the offset and limit values at call time.
	 * Only the offset/limit/tid JSON is passed to ClientPost, under the action name bbs_getreply.
	 * The callback parses the page into dataListTmp and posts message 1 for the first page or 2
	 * for later pages, and the handler merges it.
	 */
	public void getBBSTotalComment(final String tid) {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("offset").value(offset);
			Log.d("offsetoffset", String.valueOf(offset));
			mJson2.key("limit").value(limit);
			mJson2.key("tid").value(tid);
			mJson2.endObject();

			Log.i("mmm", "mmm:" + mJson2.toString());

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("bbs_getreply", mJson2.toString()));
			ClientPost(mJson2.toString(), "bbs_getreply", new StringCallback() {
				@Override
				public void onResponse(String response) {
					Log.v("bbs_getreply123", tid);
					Log.v("bbs_getreply123", String.valueOf(response));
					// errorTest is handed the response before ParseResultBean is read, so these
					// two steps must stay in this order.
					errorTest(response, "bbs_getreply");

					if (ParseResultBean.getIsErrorExist()) {
						// A failed load-more undoes its step: offset 20 falls back to 0, so the
						// next pull asks for the same page again. A failed refresh at offset 0
						// stays at 0.
						if (offset >= limit) {
							offset = offset - limit;
						}
						Comment_listview.stopRefresh();
						Comment_listview.stopLoadMore();
						if (hud != null && hud.isShowing()) {
							hud.dismiss();
						}
					} else {
						try {
							if (ParseResultBean.getResultDate().equals(null)) {
							} else {
								// Cleared before parsing so the buffer holds only this page.
								dataListTmp.clear();
								JSONArray array_list1 = new JSONArray(
										ParseResultBean.getResultDate());
								for (int i = 0; i < array_list1.length(); i++) {
									JSONObject jsoo = array_list1
											.getJSONObject(i);
									// Every top-level field is stored as its string form, so
									// praise, status and reply_id compare as strings in the
									// adapter. A nested array arrives as its JSON text unless it
									// is replaced below.
									HashMap<String, Object> map1 = new HashMap<String, Object>();
									Iterator<String> it = jsoo.keys();
									while (it.hasNext()) { // 遍历JSONObject
										String key = it.next();
										String value = jsoo.getString(key);
										map1.put(key, value);
									}
									// When record_list_count is a positive number, record_list
									// becomes maps holding record_filename and record_content,
									// stored under dataListRecord. A count of 0, empty or "null"
									// leaves that key absent, which hides the recordings list. A
									// non-numeric count throws, which ends parsing early.
									if (jsoo.has("record_list_count")) {
										String record_list_count = jsoo.get(
												"record_list_count").toString();
										if (record_list_count.equals("null")
												|| record_list_count
														.equals("")) {

										} else {
											if (Integer
													.valueOf(record_list_count) > 0) {
												ArrayList<HashMap<String, Object>> dataListRecord = new ArrayList<HashMap<String, Object>>();
												dataListRecord.clear();
												JSONArray array_list = (JSONArray) jsoo
														.get("record_list");
												for (int j = 0; j < array_list
														.length(); j++) {
													JSONObject jsoo2 = array_list
															.getJSONObject(j);
													HashMap<String, Object> map2 = new HashMap<String, Object>();
													map2.put("record_filename",
															jsoo2.get(
																	"filename")
																	.toString());
													map2.put("record_content",
															jsoo2.get("content")
																	.toString());
													dataListRecord.add(map2);
												}
												map1.put("dataListRecord",
														dataListRecord);
											}
										}
									}

									// image_list is a semicolon-separated string of URLs, so
									// "a.jpg;b.jpg" becomes a two-element list under
									// grid_image_urls. Only present, non-empty, non-"null" values
									// are split. Otherwise the key is absent and the grid stays
									// hidden.
									if (jsoo.has("image_list")
											&& !jsoo.get("image_list")
													.equals("")
											&& !jsoo.get("image_list").equals(
													"null")
											&& !jsoo.get("image_list").equals(
													null)) {
										String imagelist_str = jsoo.getString(
												"image_list").toString();
										ArrayList<String> grid_image_urls = new ArrayList<String>();
										String[] sourceStrArray = imagelist_str
												.split(";");
										for (int k = 0; k < sourceStrArray.length; k++) {
											grid_image_urls
													.add(sourceStrArray[k]);
										}
										Log.d("urls_3",
												"url4"
														+ grid_image_urls
																.toString());
										map1.put("grid_image_urls",
												grid_image_urls);
									}
									dataListTmp.add(map1);
								}
							}

						} catch (Exception e) {
							// Any parse failure is logged and ends the loop, but the items already
							// in dataListTmp are still delivered by the message below.
							Log.e("bbs_getreply", e.getMessage());
						}
						Message msg = new Message();
						// Offset 0 means a refresh (message 1, replace). Any other value means a
						// load-more (message 2, append).
						if (offset == 0) {
							msg.what = 1;
						} else {
							msg.what = 2;
						}
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Sends bbs_delreply for one reply. On success "yes" it posts message 4 with the reply id, and
	 * the handler blanks that row in place. On "no" it posts message 5 for a failure toast. Server
	 * errors and any other success value change nothing.
	 */
	public void deleteComment(final String reply_id, final ACache mcache) {
		try {
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(userBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(userBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("reply_id").value(reply_id);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("bbs_delreply", mJson2.toString()));
			ClientPost(mJson2.toString(), "bbs_delreply", new StringCallback() {
				@Override
				public void onResponse(String response) {
					Log.v("bbs_bbs_delreply123", reply_id);
					Log.v("bbs_bbs_delreply123", String.valueOf(response));
					errorTest(response, "bbs_delreply");

					if (ParseResultBean.getIsErrorExist()) {
					} else {
						try {
							if (ParseResultBean.getResultDate().equals(null)) {
							} else {
								JSONObject all_obj = new JSONObject(
										ParseResultBean.getResultDate());
								Log.v("bbs_postreply", "all_obj"
										+ all_obj.toString());
								if (all_obj.has("success")) {
									if (all_obj.getString("success").equals(
											"yes")) {
										Message msg = new Message();
										msg.what = 4;
										Bundle b = new Bundle();// 存放数据
										b.putString("bbs_id", reply_id);
										msg.setData(b);
										mHandler.sendMessage(msg);
									} else if (all_obj.getString("success")
											.equals("no")) {
										Message msg = new Message();
										msg.what = 5;
										mHandler.sendMessage(msg);
									}
								}
							}

						} catch (Exception e) {
							Log.e("bbs_delreply", e.getMessage());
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
	 * Created in a field initializer on the UI thread, so handleMessage runs on that thread's
	 * looper and can touch views. Message codes: 1 replaces the list, 2 appends a page, 3 updates
	 * a like count, 4 marks a deleted reply, 5 reports a failed delete.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				// A refresh replaces the whole list with the staged page, so rows from earlier
				// pages are dropped.
				dataList.clear();
				dataList.addAll(dataListTmp);
				if (dataList != null) {
					commentlistAdapter.setData(dataList);
					commentlistAdapter.notifyDataSetChanged();
				}
				// Clearing afterwards leaves the buffer empty for the next request.
				dataListTmp.clear();
				Comment_listview.stopRefresh();
				Comment_listview.stopLoadMore();
				if (hud != null) {
					if (hud.isShowing()) {
						hud.dismiss();
					}
				}
			} else if (msg.what == 2) {
				Log.d("offsetoffset", "msg=2:" + String.valueOf(offset));
				if (dataListTmp != null) {
					// A load-more appends, so with limit 20 and two pages loaded, dataList holds
					// up to 40 rows.
					dataList.addAll(dataListTmp);
					dataListTmp.clear();
					commentlistAdapter.setData(dataList);
					commentlistAdapter.notifyDataSetChanged();
				}
				Comment_listview.stopRefresh();
				Comment_listview.stopLoadMore();

				if (hud != null) {
					if (hud.isShowing()) {
						hud.dismiss();
					}
				}
			} else if (msg.what == 3) {
				Bundle b = msg.getData();
				String bbs_id = b.getString("bbs_id");
				String bbs_praise = b.getString("bbs_praise");
				// Only rows whose id equals bbs_id get the new praise string, and only if they
				// already have a praise key. The adapter then shows the count, or hides it when it
				// is "0".
				if (dataList != null && bbs_praise != null && bbs_id != null) {
					ArrayList<HashMap<String, Object>> dataListTmp333 = dataList;
					for (int i = 0; i < dataListTmp333.size(); i++) {
						if (dataListTmp333.get(i).get("id").equals(bbs_id)) {
							if (dataListTmp333.get(i).containsKey("praise")) {
								dataListTmp333.get(i).put("praise",
										bbs_praise);
							}

						}
					}
					commentlistAdapter.setData(dataListTmp333);
					commentlistAdapter.notifyDataSetChanged();
				}
				Toast.makeText(getApplicationContext(), "点赞成功", 0).show();
			} else if (msg.what == 4) {
				Toast.makeText(TotalComment.this, "删除成功！", 0).show();
				Bundle b = msg.getData();
				String bbs_id = b.getString("bbs_id");
				// The deleted row is marked in place instead of removed: content becomes the
				// deleted notice, recordings become null, grid_image_urls becomes the string
				// "null", and reply_id and status become "0". In getView these values hide the
				// recordings, the image grid, the quote and the delete button.
				String delete_content_str = "本帖已删除";
				if (dataList != null && bbs_id != null) {
					ArrayList<HashMap<String, Object>> dataListTmp333 = dataList;
					for (int i = 0; i < dataListTmp333.size(); i++) {
						if (dataListTmp333.get(i).get("id").equals(bbs_id)) {
							if (dataListTmp333.get(i).containsKey("content")) {
								dataListTmp333.get(i).put("content",
										delete_content_str);
							}
							if (dataListTmp333.get(i)
									.containsKey("dataListRecord")) {
								dataListTmp333.get(i).put("dataListRecord",
										null);
							}
							if (dataListTmp333.get(i).containsKey(
									"grid_image_urls")) {
								dataListTmp333.get(i).put("grid_image_urls",
										"null");
							}
							if (dataListTmp333.get(i).containsKey("reply_id")) {
								dataListTmp333.get(i).put("reply_id", "0");
							}
							if (dataListTmp333.get(i).containsKey("status")) {
								dataListTmp333.get(i).put("status", "0");
							}
						}
					}
					commentlistAdapter.setData(dataListTmp333);
					commentlistAdapter.notifyDataSetChanged();
				}
				commentlistAdapter.notifyDataSetChanged();
			} else if (msg.what == 5) {
				Toast.makeText(TotalComment.this, "对不起，删除失败~", 0).show();
			}
		}
	};

	/**
	 * Draws one comment row from a map built by getBBSTotalComment and runs its like, report,
	 * delete and reply actions. Each row map must hold id, username, content, dtime, praise and
	 * sso_id, because getView calls toString on them directly. The nested reply also needs tid.
	 */
	public class MoreAdapter extends BaseAdapter {
		public int type = 1;
		public TextAppearanceSpan textorange;
		public TextAppearanceSpan textgray;
		private ArrayList<HashMap<String, Object>> list;
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		private Context context;
		private LayoutInflater inflater;

		public MoreAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Keeps the given list object itself, so the handler's later edits appear after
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHoder viewHoder = null;
			final HashMap<String, Object> info = list.get(position);
			Log.d("infosssss", info.toString());
			// Rows are recycled. A new row is inflated and its views are found once and stored in
			// the tag, then reused through getTag. Any visibility set below carries over to the
			// next item unless it is set again.
			if (convertView == null) {
				viewHoder = new ViewHoder();
				convertView = inflater.inflate(
						R.layout.item_bbs_comment_layout, null);
				viewHoder.user_nickname = (TextView) convertView
						.findViewById(R.id.user_nickname);
				viewHoder.delete_comment_btn = (TextView) convertView
						.findViewById(R.id.delete_comment_btn);
				viewHoder.show_record_listview = (ListView) convertView
						.findViewById(R.id.show_record_listview);
				viewHoder.comment_gridview = (GridView) convertView
						.findViewById(R.id.comment_gridview);
				viewHoder.commentLikeRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.commentLikeRelativeLayout);
				viewHoder.tv_post_user_gender = (TextView) convertView
						.findViewById(R.id.tv_post_user_gender);
				viewHoder.tv_post_user_age = (TextView) convertView
						.findViewById(R.id.tv_post_user_age);
				viewHoder.report_btn = (TextView) convertView
						.findViewById(R.id.report_btn);
				viewHoder.tv_comment_content = (TextView) convertView
						.findViewById(R.id.tv_comment_content);
				viewHoder.user_quote = (TextView) convertView
						.findViewById(R.id.user_quote);
				viewHoder.comment_submit_time = (TextView) convertView
						.findViewById(R.id.comment_submit_time);
				viewHoder.tv_comment_like_cnt = (TextView) convertView
						.findViewById(R.id.tv_comment_like_cnt);
				viewHoder.addCommentToCommentRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.addCommentToCommentRelativeLayout);
				viewHoder.user_avatar = (RoundedImageView) convertView
						.findViewById(R.id.user_avatar);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}

			// The delete button shows only on the signed-in user's own reply whose status is "1".
			// A deleted row has status "0" and loses the button.
			if (info.containsKey("sso_id")) {
				if (info.get("sso_id").toString()
						.equals(String.valueOf(userBean.myInfoBean.getSso_id()))
						&& info.get("status").toString().equals("1")) {
					viewHoder.delete_comment_btn.setVisibility(View.VISIBLE);
					viewHoder.delete_comment_btn
							.setOnClickListener(new View.OnClickListener() {
										public void onClick(View arg0) {
											deleteComment(info.get("id")
													.toString(), mcache);
										}
									});
				} else {
					viewHoder.delete_comment_btn.setVisibility(View.INVISIBLE);
				}
			}
			// If dataListRecord holds a list, the recordings are shown. If the key is present but
			// null, as after a delete, or absent, the list is hidden. A new RecordlistAdapter is
			// built on each bind, and the nested list is resized to fit.
			if (info.containsKey("dataListRecord")) {
				viewHoder.show_record_listview.setVisibility(View.VISIBLE);
				RecordlistAdapter recordAdapter = new RecordlistAdapter(
						TotalComment.this);
				if (info.get("dataListRecord") != null) {
					Log.d("dataListRecord",
							"dataListRecord:  "
									+ info.get("id").toString()
									+ "   "
									+ info.get("dataListRecord")
											.toString());
					recordAdapter
							.setData((ArrayList<HashMap<String, Object>>) info
									.get("dataListRecord"));
					recordAdapter.notifyDataSetChanged();
				} else {
					viewHoder.show_record_listview.setVisibility(View.GONE);
				}
				viewHoder.show_record_listview.setAdapter(recordAdapter);
				fixedListView(viewHoder.show_record_listview);
			} else {
				viewHoder.show_record_listview.setVisibility(View.GONE);
			}
			// A grid_image_urls value of "null" is the deleted marker set by message 4. A real
			// list of URLs fills the three-column grid, and tapping an image opens the pager at
			// its index.
			if (info.containsKey("grid_image_urls")) {
				if (info.get("grid_image_urls").equals("null")
						|| info.get("grid_image_urls").equals("")) {
					viewHoder.comment_gridview.setVisibility(View.GONE);
				} else {
					final ArrayList<String> grid_image_urls = (ArrayList<String>) info
							.get("grid_image_urls");
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnFail(R.drawable.ic_launcher)
							.cacheInMemory(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					if (grid_image_urls == null) {
						viewHoder.comment_gridview.setVisibility(View.GONE);
					} else if (grid_image_urls.size() == 0) {
						viewHoder.comment_gridview.setVisibility(View.GONE);
					} else {
						viewHoder.comment_gridview.setVisibility(View.VISIBLE);
						NoScrollGridAdapter mAdapter = new NoScrollGridAdapter(
								TotalComment.this, grid_image_urls);
						viewHoder.comment_gridview.setAdapter(mAdapter);
						setGridViewHeight(viewHoder.comment_gridview);
					}
					viewHoder.comment_gridview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											imageBrower(position,
													grid_image_urls);
										}
									});
				}
			} else {
				viewHoder.comment_gridview.setVisibility(View.GONE);
			}
			viewHoder.commentLikeRelativeLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (userBean.myInfoBean.getSso_id() < 1) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										Login.class);
								startActivity(intent);
							} else {
								likeBBSreply(info.get("id").toString(), mcache);
							}
						}
					});
			viewHoder.user_nickname.setText(info.get("username").toString());
			if (info.containsKey("baby_tips")) {
				if (info.get("baby_tips").toString().equals("")) {
					viewHoder.tv_post_user_gender.setVisibility(View.GONE);
				} else {
					viewHoder.tv_post_user_gender.setText(info.get("baby_tips")
							.toString());
				}
			}
			// On confirm, the report dialog reads the row's id from list at the current position,
			// not from the info captured at bind time.
			viewHoder.report_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Dialog dialog = new AlertDialog.Builder(
									TotalComment.this)
									.setMessage("确定举报该评论？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													reportBBSreply(list.get(
																	position)
																	.get("id")
																	.toString());
												}
											})
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											}).create();
							dialog.show();
						}
					});
			viewHoder.tv_comment_content.setText(info.get("content")
					.toString());
			viewHoder.comment_submit_time.setText(info.get("dtime")
					.toString());
			// A praise of "0" hides the count but keeps its space, since INVISIBLE is used rather
			// than GONE.
			if (info.get("praise").toString().equals("0")) {
				viewHoder.tv_comment_like_cnt.setVisibility(View.INVISIBLE);

			} else {
				viewHoder.tv_comment_like_cnt.setVisibility(View.VISIBLE);
				viewHoder.tv_comment_like_cnt.setText(info.get("praise")
						.toString());
			}
			viewHoder.addCommentToCommentRelativeLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (userBean.myInfoBean.getSso_id() < 1) {
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(),
										Login.class);
								startActivity(intent);
							} else {
								// reply_type 2 carries the target reply's id, author and text so
								// the reply form can quote it. Request code 111 reloads the list
								// afterwards.
								Intent it = new Intent();
								it.putExtra("reply_type", "2");
								it.putExtra("tid", info.get("tid").toString());
								it.putExtra("reply_id", info.get("id")
										.toString());
								it.putExtra("reply_username",
										info.get("username").toString());
								it.putExtra("reply_content",
										info.get("content").toString());
								it.setClass(getApplicationContext(),
										BBSReply.class);
								startActivityForResult(it, 111);
							}
						}
					});
			// The avatar address is bbs_prefix plus a user-image path with the poster's sso_id
			// appended. It is loaded with Glide and cached on disk.
			String avatar_url = bbs_prefix;
			avatar_url += "_user_img/sso_id/";
			avatar_url += info.get("sso_id").toString();
			avatar_url += "/os/ios/version/5/random/123";
			Glide.with(TotalComment.this).load(avatar_url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(viewHoder.user_avatar);
			// A reply_id of "0" means the comment quotes nothing. Otherwise the quote line shows
			// "@name:  " in the orange style, followed by the quoted text in the gray style, and
			// reply_username and reply_content must then be present.
			if (info.containsKey("reply_id")) {
				if (info.get("reply_id").equals("0")) {
					viewHoder.user_quote.setVisibility(View.GONE);
				} else {
					textorange = new TextAppearanceSpan(TotalComment.this,
							R.style.orange_txtstyle);
					textgray = new TextAppearanceSpan(TotalComment.this,
							R.style.gray_txtstyle);
					viewHoder.user_quote.setVisibility(View.VISIBLE);
					String reply_name = info.get("reply_username")
							.toString();
					String reply_content = info.get("reply_content")
							.toString();
					SpannableString reply_username_span = new SpannableString(
							"@" + reply_name + ":  ");
					SpannableString reply_content_span = new SpannableString(
							reply_content);
					reply_username_span.setSpan(textorange, 0,
							reply_username_span.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					reply_content_span.setSpan(textgray, 0,
							reply_content_span.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					viewHoder.user_quote.setText("");
					viewHoder.user_quote.append(reply_username_span);
					viewHoder.user_quote.append(reply_content_span);
				}
			}
			// Any status other than "1" hides the grid, recordings and quote, even if earlier
			// branches showed them.
			if (info.containsKey("status")) {
				if (info.get("status").toString().equals("1")) {
				} else {
					viewHoder.comment_gridview.setVisibility(View.GONE);
					viewHoder.show_record_listview.setVisibility(View.GONE);
					viewHoder.user_quote.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * Sends bbs_reportreply for one reply and reports the outcome with toasts: a fixed message
		 * on "yes", the server's str text on "no". It posts no handler message and leaves the list
		 * unchanged.
		 */
		public void reportBBSreply(final String reply_id) {
			try {
				JSONStringer mJson = new JSONStringer();
				mJson.object();
				mJson.key("uuid").value(userBean.myInfoBean.getUuId());
				mJson.key("os").value("android");
				mJson.key("uid").value(userBean.myInfoBean.getUserId());
				mJson.endObject();

				JSONStringer mJson2 = new JSONStringer();
				mJson2.object();
				mJson2.key("reply_id").value(reply_id);
				mJson2.endObject();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("u", mJson.toString()));
				params.add(new BasicNameValuePair("bbs_reportreply", mJson2
						.toString()));
				ClientPost(mJson2.toString(), "bbs_reportreply",
						new StringCallback() {
							@Override
							public void onResponse(String response) {
								Log.v("bbs_reportreply", String.valueOf(response));
								errorTest(response, "bbs_reportreply");

								if (ParseResultBean.getIsErrorExist()) {
								} else {
									try {
										if (ParseResultBean.getResultDate()
												.equals(null)) {

										} else {
											JSONObject all_obj = new JSONObject(
													ParseResultBean
															.getResultDate());
											Log.d("successstr",
													all_obj.toString());
											if (all_obj.has("success")) {
												if (all_obj.getString("success")
														.equals("yes")) {
													Toast.makeText(TotalComment.this, "举报成功！", 0).show();

												} else if (all_obj
														.getString("success")
														.equals("no")) {
													String fail_str = all_obj
															.getString("str")
															.toString();
													Log.d("successstr", fail_str);
													Toast.makeText(TotalComment.this,
																	fail_str, 0)
															.show();

												}
											}

										}
									} catch (Exception e) {
										Log.e("bbs_reportreply", e.getMessage());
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
		 * Sends bbs_likereply. On "yes" it posts message 3 with the server's new praise count and
		 * the reply id, so the handler updates that row. On "no" it shows the server's str text.
		 */
		public void likeBBSreply(final String reply_id, final ACache mcache) {
			try {
				JSONStringer mJson = new JSONStringer();
				mJson.object();
				mJson.key("uuid").value(userBean.myInfoBean.getUuId());
				mJson.key("os").value("android");
				mJson.key("uid").value(userBean.myInfoBean.getUserId());
				mJson.endObject();

				JSONStringer mJson2 = new JSONStringer();
				mJson2.object();
				mJson2.key("reply_id").value(reply_id);
				mJson2.endObject();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("u", mJson.toString()));
				params.add(new BasicNameValuePair("bbs_likereply", mJson2
						.toString()));
				Log.v("bbs_likereply", "mJson2" + mJson2.toString());
				ClientPost(mJson2.toString(), "bbs_likereply",
						new StringCallback() {
							@Override
							public void onResponse(String response) {
								Log.v("bbs_likereply", String.valueOf(response));
								errorTest(response, "bbs_likereply");

								if (ParseResultBean.getIsErrorExist()) {
								} else {
									try {
										if (ParseResultBean.getResultDate()
												.equals(null)) {

										} else {
											JSONObject all_obj = new JSONObject(
													ParseResultBean
															.getResultDate());
											Log.d("successstr",
													all_obj.toString());
											if (all_obj.has("success")) {
												if (all_obj.getString("success")
														.equals("yes")) {
													Message msg = new Message();
													msg.what = 3;
													Bundle b = new Bundle();// 存放数据
													b.putString("bbs_praise",
															all_obj.getString(
																	"praise")
																	.toString());
													b.putString("bbs_id",
																	reply_id);
													msg.setData(b);
													mHandler.sendMessage(msg);
												} else if (all_obj
														.getString("success")
														.equals("no")) {
													String fail_str = all_obj
															.getString("str")
															.toString();
													Log.d("successstr", fail_str);
													Toast.makeText(
																	TotalComment.this,
																	fail_str, 0)
															.show();
												}
											}

										}
									} catch (Exception e) {
										Log.e("bbs_likereply", e.getMessage());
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
		 * Holds one comment row's views, found once when the row is inflated and kept in its tag.
		 */
		private final class ViewHoder {
			TextView user_nickname, tv_post_user_gender, report_btn,
					tv_post_user_age, tv_comment_content, tv_comment_like_cnt,
					comment_submit_time, user_quote, delete_comment_btn;
			RoundedImageView user_avatar;
			ListView show_record_listview;
			RelativeLayout commentLikeRelativeLayout,
					addCommentToCommentRelativeLayout;
			GridView comment_gridview;
		}
	}

	/**
	 * Both reply forms are started with request code 111, so any return from them reloads the
	 * first page, whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			Log.d("onfreshbget", "requestCode");
			onRefresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		hud = ProgressHUD.show(this, "正在加载数据，请稍后", true, true, null);
		Log.d("offsetoffset123", "before:" + String.valueOf(offset));
		// Moves offset one page ahead before the request, so 0 becomes 20 with limit 20. If the
		// request fails, the callback moves it back.
		offset = offset + limit;
		getBBSTotalComment(tid);
		Log.d("offsetoffset123", "after:" + String.valueOf(offset));

	}

	@Override
	public void onBackPressed() {
		// Sets the same result as the header back button.
		Intent aintent = new Intent(getApplicationContext(), SinglePost.class);
		setResult(RESULT_OK, aintent);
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
		// Paging is kept when leaving the screen, so the next load-more continues from the last page.
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is static, so releasing it here and clearing the field stops playback started
		// from any row of this screen.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// LISTEN_NONE unregisters the call-state listener, so it gets no more call events once the
		// screen is gone.
		if (phoneListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
		cancelClient("ClientPost");
	}

	/**
	 * Lists the voice recordings attached to one comment. Each row shows its text and a play
	 * button that toggles the shared player.
	 */
	public class RecordlistAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<HashMap<String, Object>> list;
		private Context context;
		private LayoutInflater inflater;

		public RecordlistAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list, as before setData is called, counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			final ViewHolder holder = new ViewHolder();
			final HashMap<String, Object> info = list.get(position);
			View view = inflater.inflate(R.layout.item_bbs_show_record, null);
			holder.record_play_btn = (ImageView) view
					.findViewById(R.id.record_play_btn);
			holder.record_name = (TextView) view.findViewById(R.id.record_name);
			// Rows without both keys show the layout's default text and get no click handler.
			if (info != null && info.containsKey("record_filename")
					&& info.containsKey("record_content")) {
				Log.d("record_name", "setdata   "
						+ info.get("record_content").toString()
						+ info.get("record_filename").toString());
				holder.record_name.setText(info.get("record_content")
						.toString());
				holder.record_play_btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								TelephonyManager telephonyManager = (TelephonyManager) TotalComment.this
										.getSystemService(Context.TELEPHONY_SERVICE);
								// The call-state listener is registered once and removed in onDestroy.
								if (phoneListener == null) {
									phoneListener = new MyPhoneListener();
									telephonyManager.listen(phoneListener,
											PhoneStateListener.LISTEN_CALL_STATE);
								}
								// If something is playing, the player is stopped and freed and the
								// play icon is restored. Otherwise the pause icon is set and the
								// tapped recording starts.
								if (record_play_is) {
									if (mMediaPlayer != null) {
										mMediaPlayer.reset();
										mMediaPlayer.release();
										mMediaPlayer = null;
									}
									holder.record_play_btn
											.setImageResource(R.drawable.btn_storylist_play);
									record_play_is = false;
								} else {
									record_play_is = true;
									holder.record_play_btn
											.setImageResource(R.drawable.record_pause2);
									playMusic(info.get("record_filename")
											.toString(), holder);
								}
							}
						});
			}
			return view;
		}

		private class ViewHolder {
			TextView record_name;
			ImageView record_play_btn;
		}

		/**
		 * Streams the recording at the given address through the shared static player, which is
		 * reset for reuse or created on first use. Playback starts in the prepared listener, and
		 * completion restores the play icon and clears record_play_is. Exceptions during setup are
		 * only logged, so the pause icon stays.
		 */
		public void playMusic(String m3uFile, final ViewHolder holder) {
			if (m3uFile != null) {
				try {
					if (mMediaPlayer != null) {
						mMediaPlayer.reset();
					} else {
						mMediaPlayer = new MediaPlayer();
					}
					Log.d("pService", "-----------111-" + m3uFile);
					mMediaPlayer.setDataSource(m3uFile);
					Log.d("pService", "-----------prepareAsync-" + m3uFile);
					// prepareAsync() returns at once; the prepared listener below starts playback.
					mMediaPlayer.prepareAsync(); // 异步
					mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

								@Override
								public boolean onError(MediaPlayer mp,
										int what, int extra) {
									Log.e("MEDIAPLAYER ERRORS", "what: " + what
											+ "  extra: " + extra);

									// Returning false from onError makes MediaPlayer call the
									// completion listener next, which resets the button and the
									// flag.
									return false;
								}
							});
					mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer arg0, int arg1,
								int arg2) {
							Log.e("MEDIAPLAYER ERRORS", "what: " + arg1
									+ "  extra: " + arg2);
							return false;
						}
					});
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer player) {
									Log.d("pService", "-----------onPrepared-"
											+ player.getDuration());
									player.start();
									Log.d("pService", "-----------start-"
											+ player.getDuration());
								}
							});
					mMediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									holder.record_play_btn
											.setImageResource(R.drawable.btn_storylist_play);
									record_play_is = false;
								}
							});
					Log.d("pService", "-----------finish-" + m3uFile);
				} catch (IOException ioe) {
					Log.e("MEDIAPLAYER ERRORS", "IOException: "
							+ ioe.getMessage());
				} catch (Exception ex) {
					Log.e("MEDIAPLAYER ERRORS",
							"Exception: " + ex.getMessage());
				}
			}
		}
	}

	/**
	 * Pauses record playback for an incoming call. On ringing it saves the position and pauses; on
	 * idle it seeks back and resumes only when is_play_tel shows a call interrupted playback.
	 */
	private final class MyPhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				// Only a player that is actually playing is paused and marked, so a call during
				// stopped playback does not resume anything later.
				if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					is_play_tel = 1;
					playPosition = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.pause();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// Resumes only after a ring paused playback at a position above 0. Both markers
				// are then reset, even with no player, so a later call does not resume again.
				if (playPosition > 0 && is_play_tel == 1) {
					if (mMediaPlayer != null) {
						mMediaPlayer.seekTo(playPosition);
						mMediaPlayer.start();
					}
					playPosition = 0;
					is_play_tel = 0;
				}
				break;
			default:
				break;
			}
		}
	}
}
