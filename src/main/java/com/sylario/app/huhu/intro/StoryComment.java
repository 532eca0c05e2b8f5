/*
 * Shows the comments on one story in a paging pull-to-refresh list and lets the user post a new
 * comment from an edit box. The story's details arrive as a "story_info" extra, and its category
 * bean is read from the cache to fill the header. getlist posts the story id with limit and
 * offset, parses the reply into dataListTmp and sends mHandler a message: 1 replaces dataList with
 * the first page, 2 appends to it, and 3 reports an error. Messages 1 and 2 both advance offset by
 * limit. onResume, onRefresh and a successful postComment reset offset to 0 first, while
 * onLoadMore keeps it.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

@SuppressWarnings("deprecation")
public class StoryComment extends ConnectionManager implements
		 XListView.IXListViewListener{
	private XListView mListView1 = null;

	/**
	 * Rows shown by the adapter. setData hands the adapter this same list, so the handler's clear
	 * and addAll change what is displayed once notifyDataSetChanged runs.
	 */
	public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>(); // 当前的数据
	ArrayList<HashMap<String, String>> map_list1 = new ArrayList<HashMap<String, String>>();
	/**
	 * Static, so a single adapter is shared across instances. It is created with a null list,
	 * which getCount reports as zero rows until the first load arrives.
	 */
	public static MoreAdapter listItemAdapter; // 列表适配器
	private int limit = 20; // 每次取多少条数据
	/**
	 * Advanced by limit after each successful response and reset to 0 by onResume, onRefresh and a
	 * posted comment. For example, it is 0 for the first page, 20 after that page, and 40 after
	 * one load-more.
	 */
	private int offset = 0; // 偏移量（重新加载时为0）
	private int click_more = 0;
	private WebSettings mWebSettings;
	private DataHelper dataHelper = null;
	/**
	 * Scratch list filled by each response before the handler copies it into dataList or appends
	 * it.
	 */
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
	private int intent_list_type = 0;
	private TextView hdText;
	public HashMap<String, Object> story_info = new HashMap<String, Object>();
	private ProgressBar story_pb;
	private ACache mcache;
	private ThemeCateBean themeCate;
	private View headerView;
	private ImageView footer_play;
	private ImageView footer_gaga;
	private ParseResultBean resultBean;
	private ErrorCode errorCode;
	private WebView story_banner_wv;
	private Timer timer1;
	private UserBean userBean;
	private int cate_id; // 主题分类id
	private int ll_id;
	private static int clikitem = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_comment);
		mcache = ACache.get(this);
		// Any stale "list_type" entry is cleared on entry, so the first back press finishes the
		// screen instead of only removing that key.
		mcache.remove("list_type");
		hdText = (TextView) findViewById(R.id.header_title);
		Button hdlbtn0 = (Button) findViewById(R.id.header_left_btn);
		hdlbtn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listItemAdapter = new MoreAdapter(this, null);
		mListView1 = (XListView) findViewById(R.id.listView1);
		headerView = View.inflate(this, R.layout.activity_story_list_header,
				null);
		LinearLayout cateHeaderBtns = (LinearLayout) headerView
				.findViewById(R.id.cateHeaderBtns);
		cateHeaderBtns.setVisibility(View.GONE);
		mListView1.addHeaderView(headerView);
		mListView1.setAdapter(listItemAdapter);

		mListView1.setPullLoadEnable(true); // 设置上拉加载更多
		mListView1.setPullRefreshEnable(true); // 设置下拉刷新
		mListView1.setOnItemClickListener(itemClickListener);
		mListView1.setXListViewListener(this);

		story_pb = (ProgressBar) findViewById(R.id.story_pb);
		Intent intent = this.getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("story_info")) {
					story_info = (HashMap<String, Object>) b
							.getSerializable("story_info");
					// The category bean is looked up in the cache by "theme_cate_" plus the
					// story's cate_id. clickview dereferences it, so the screen needs a
					// "story_info" extra whose category is already cached.
					themeCate = (ThemeCateBean) mcache
							.getAsObject("theme_cate_"
									+ story_info.get("cate_id"));
					cate_id = themeCate.getCateId();
					hdText.setText(story_info.get("title").toString());
					TextView cateNum = (TextView) headerView
							.findViewById(R.id.cateNum);
					cateNum.setText("共" + themeCate.getStoryNum() + "个");
				}
			}
		}
		clickview();
	}

	@SuppressLint("NewApi")
	private void clickview() {
		final ImageView imageCateView = (ImageView) headerView
				.findViewById(R.id.imageCateView);
		// The image loads asynchronously. When it arrives, it is passed through
		// getRoundedCornerBitmap with radius 0 before being set on the header view.
		if (themeCate.getImage() != null) {
			imageLoader.loadImage(themeCate.getImage(), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Bitmap bitmap = getRoundedCornerBitmap(loadedImage,
									0);
							imageCateView.setImageBitmap(bitmap);
						}
					});
		}

		final EditText mUserEdit = (EditText) findViewById(R.id.editText1);
		mUserEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		mUserEdit.setCursorVisible(false);
		mUserEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the send action posts. The text is submitted, the box is cleared and its
				// cursor hidden; returning false still lets the editor apply its default handling
				// of the action.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Log.d("mUserEdit", mUserEdit.getText().toString()
							+ "-----2-2-2-22-2-2-");
					postComment(mUserEdit.getText().toString());
					mUserEdit.setText("");
					mUserEdit.setCursorVisible(false);
					mUserEdit.computeScroll();
				}
				return false;
			}
		});
	}

	public void postComment(String comment) {
		// mHandler dismisses this dialog once the reload triggered by a successful post gets its
		// answer.
		hud = ProgressHUD.show(this, "正在提交，请稍后", true, false, null);
		try {
			// mJson carries the user's identity. Only mJson2, holding story_id and content, is
			// passed to ClientPost along with the action name.
			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value(story_info.get("id").toString());
			mJson2.key("content").value(comment);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("storyComment_submit", mJson2
					.toString()));
			ClientPost(mJson2.toString(), "storyComment_submit",
					new StringCallback() {
						@Override
						public void onResponse(String response) {
							errorTest(response, "storyComment_submit");
							if (!ParseResultBean.getIsErrorExist()) {
								try {
									if (!ParseResultBean.getResultDate()
											.equals(null)) {
										// A successful post reloads from the first page, so the
										// new comment appears in a fresh list rather than being
										// appended.
										offset = 0;
										getlist();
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

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityOut = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads page one, so dataList is rebuilt rather than appended
		// to.
		offset = 0;
		getlist();

	}

	public void getlist() {
		try {

			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("story_id").value(story_info.get("id").toString());
			mJson2.key("limit").value(limit);
			mJson2.key("offset").value(offset);
			mJson2.endObject();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("storyComment_getList", mJson2
					.toString()));
			Log.v("mJson2", mJson2.toString() + "");
			ClientPost(mJson2.toString(), "storyComment_getList",
					new StringCallback() {
						@SuppressWarnings("deprecation")
						@Override
						public void onResponse(String response) {
							Log.v("response", response + "");
							// errorTest records the outcome in ParseResultBean's static state,
							// which is read back just below through getIsErrorExist and
							// getResultDate.
							errorTest(response, "storyComment_getList");
							if (!ParseResultBean.getIsErrorExist()) {
								try {
									Log.v("updataList1:",
											ParseResultBean.getResultDate()
													+ "");
									if (!ParseResultBean.getResultDate().equals(
											null)) {

										// The scratch list is cleared before parsing, so each
										// response replaces any rows left from the previous one.
										dataListTmp.clear();
										JSONArray newlist = new JSONArray(
												ParseResultBean.getResultDate());
										for (int i = 0; i < newlist.length(); i++) {
											JSONObject obj;
											obj = newlist.getJSONObject(i);

											HashMap<String, Object> map = new HashMap<String, Object>();

											// getString throws when a key is absent. The catch
											// below then stops parsing but keeps the entries
											// already added, and the message is still sent.
											map.put("id", obj.getString("id"));
											map.put("mid", obj.getString("mid"));
											map.put("username",
													obj.getString("username"));
											map.put("update_time",
													obj.getString("update_time"));
											map.put("content",
													obj.getString("content"));
											dataListTmp.add(map);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message msg = new Message();

								// The message is chosen by offset at the moment the response
								// arrives. An offset of 0 means the first page (what 1), anything
								// else an appended page (what 2), and errors send what 3.
								if (offset == 0) {
									msg.what = 1;
								} else {
									msg.what = 2;
								}
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 3;
								mHandler.sendMessage(msg);
							}

						}
					});
		} catch (JSONException e) {
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
			e.printStackTrace();
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// Dismisses the dialog left by postComment. getlist itself shows none, hence the null
			// check.
			if (hud != null && hud.isShowing()) {
				hud.dismiss();
			}
			if (msg.what == 1) // 第一次加载数据
			{
				// offset moves on by limit whatever the row count, so a first page of 5 rows still
				// leaves offset at 20.
				offset = offset + limit;

				// Any timer held in timer1 is cancelled and dropped before a fresh first page is
				// shown.
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}

				dataList.clear();
				// Copies at most limit rows; with 25 parsed entries, only the first 20 reach
				// dataList.
				for (int i = 0; i < dataListTmp.size(); i++) {
					if (i < limit) {
						dataList.add(dataListTmp.get(i));
					}
				}
				listItemAdapter.setData(dataList);
				listItemAdapter.notifyDataSetChanged();
				mListView1.setVisibility(View.VISIBLE);
				story_pb.setVisibility(View.INVISIBLE);
				Log.d("onResume", "0009");
			} else if (msg.what == 2) // 后面累加
			{
				offset = offset + limit;
				// Later pages are appended and the scratch list is emptied. With 20 rows shown and
				// 12 more parsed, dataList reaches 32.
				dataList.addAll(dataListTmp);
				dataListTmp.clear();
				listItemAdapter.setData(dataList);
				listItemAdapter.notifyDataSetChanged();
				mListView1.setVisibility(View.VISIBLE);
				story_pb.setVisibility(View.INVISIBLE);
			} else if (msg.what == 3) {
				// Errors leave the data untouched and only redraw the list.
				listItemAdapter.notifyDataSetChanged();
			}
			// Both indicators are stopped for every message, so neither a pull-refresh nor a
			// load-more stays spinning.
			mListView1.stopRefresh();
			mListView1.stopLoadMore();

		};
	};

	// ListView item点事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int path = position - 2;
		}
	};

	/**
	 * Lazily obtains the DataHelper through OpenHelperManager on the first call and returns the
	 * same instance afterwards.
	 */
	protected DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}

	@Override
	public void onBackPressed() {
		// When "list_type" is in the cache, back only removes it and the screen stays; the next
		// press, with the key gone, finishes.
		String list_type = mcache.getAsString("list_type");
		if (list_type != null) {
			mcache.remove("list_type");
		} else {
			finish();
		}
	}

	/**
	 * Adapter over the list reference set by setData; getCount tolerates a null list.
	 */
	public class MoreAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<HashMap<String, Object>> list;

		public MoreAdapter(Context context, List<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(List<HashMap<String, Object>> list) {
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
			// Every call inflates a new row and ignores convertView, so no row state carries over
			// between positions.
			ViewHoder holder = new ViewHoder();

			convertView = inflater.inflate(R.layout.item_story_comment, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.update_time = (TextView) convertView
					.findViewById(R.id.update_time);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			HashMap<String, Object> story = list.get(position);

			// The avatar address is a fixed service path with the commenter's "mid" appended. Each
			// map must also carry "username", "content" and "update_time".
			String uri = "http://avatars.example/index.php?s=/Service/Index/index_user_img/uid/"
					+ story.get("mid").toString();
			imageLoader.displayImage(uri, holder.imageView1, options);
			holder.name.setText(story.get("username").toString());
			holder.content.setText(story.get("content").toString());
			holder.update_time.setText(story.get("update_time").toString());

			return convertView;
		}

		private class ViewHoder {
			TextView name;
			TextView content;
			TextView update_time;
			ImageView imageView1;
		}
	}

	/**
	 * Static handler that only logs on what 1 and ignores every other message.
	 */
	public static Handler mReceiverHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.d("mReceiverHandler", "mReceiverHandlermReceiverHandlermReceiverHandlermReceiverHandler");
			}
		}

	};
	@Override
	public void onRefresh() {
		// Pull-down refresh restarts from offset 0, so the response takes the what-1 path and
		// replaces the list.
		offset = 0;
		getlist();
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the current offset, so after the first page it requests from 20 and the
		// response is appended.
		getlist();
	}
}
