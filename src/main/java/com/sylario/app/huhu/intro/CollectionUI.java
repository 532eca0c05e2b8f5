/*
 * Shows the user's saved themes and stories in one list with two tabs, loading both from the
 * server with a single "story_getcollection" request. onCreate picks the theme tab and starts the
 * load. getCollectionList clears and refills theme_list_temp and story_list_temp from the
 * response, then posts message 3 so that mHandler redraws the current tab through selectedId and
 * closes the progress HUD. The adapter holds a reference to whichever of the two lists is shown,
 * so row deletes and reloads change that list in place. A tap on a row opens a detail screen, and
 * a leftward swipe reveals the row's delete button.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Extends ConnectionManager, from which it takes hud, mcache, userBean, mJson, imageLoader,
 * options, ClientPost and errorTest.
 */
public class CollectionUI extends ConnectionManager {

	private Button header_right_btn;
	/**
	 * Holds either "theme" or "story". selectedId sets it, and getView, clickItem and the row
	 * delete button read it to choose which map keys and which deleteCollectionList argument to
	 * use.
	 */
	public String collection_type = null;
	private ListView lv_Collection;
	private RelativeLayout all_collection_relativelayout;
	private ImageView none_collection;
	private CollectionAdapter hAdapter;
	/**
	 * Theme rows parsed from the last response, each a map with theme_id, name, image and
	 * new_story. The adapter gets this same object, so clearing it or removing from it changes
	 * what the list shows.
	 */
	private ArrayList<HashMap<String, Object>> theme_list_temp;
	/**
	 * Story rows parsed from the last response, keyed id, cate_id, ident, title, image, image1,
	 * catename and the fields copied out of info. The adapter shares this object in the same way
	 * as the theme list.
	 */
	private ArrayList<HashMap<String, Object>> story_list_temp;
	private RadioButton topic_radiobtn;
	private RadioButton program_radiobtn;
	/**
	 * Badge on the theme tab that shows the count cached under "theme".
	 */
	private Button topics_new_point;
	private String catename = null;

	private int cate_story_num;
	private List<Integer> historylist;
	private String history_id;
	/**
	 * Counts responses that brought a non-empty theme list. While it stays 0, resuming on the
	 * theme tab sends no new request.
	 */
	private int getThemeList_count = 0;

	private TextView hdText;

	private ImageView footer_gaga;
	private ImageView footer_play;

	private ImageView iv_listen;
	private ImageView iv_download;
	private ImageView iv_collect;
	private TextView tv_listen;
	private TextView tv_download;
	private TextView tv_collect;
	private RelativeLayout ll1;
	private RelativeLayout ll2;
	private RelativeLayout ll3;
	private RelativeLayout ll4;
	private RelativeLayout ll5;
	private RelativeLayout ll6;
	private RelativeLayout ll7;
	private RelativeLayout ll8;
	private RelativeLayout ll9;
	private RelativeLayout ll10;
	private RelativeLayout ll11;
	private RelativeLayout ll12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		lv_Collection = (ListView) findViewById(R.id.lv_collection);
		hdText = (TextView)findViewById(R.id.header_title);

		header_right_btn = (Button) findViewById(R.id.header_right_btn);
		topic_radiobtn = (RadioButton) findViewById(R.id.topic_radiobtn);
		program_radiobtn = (RadioButton) findViewById(R.id.program_radiobtn);
		topics_new_point = (Button) findViewById(R.id.topics_new_point);
		none_collection = (ImageView) findViewById(R.id.none_collection);
		all_collection_relativelayout = (RelativeLayout) findViewById(R.id.all_collection_relativelayout);
		header_right_btn.setOnClickListener(myclickListener);
		topic_radiobtn.setOnClickListener(myclickListener);
		program_radiobtn.setOnClickListener(myclickListener);

		theme_list_temp = new ArrayList<HashMap<String, Object>>();
		story_list_temp = new ArrayList<HashMap<String, Object>>();

		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Theme is the starting tab; the handler shows its rows once the response arrives.
		collection_type = "theme";
		getCollectionList();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh adapter is made on every resume. selectedId dereferences hAdapter, so it relies
		// on this having run before the first response is handled.
		hAdapter = new CollectionAdapter(this);
		lv_Collection.setAdapter(hAdapter);
		// A null cached count leaves the badge as it was. A count of 0 hides it, and a count of 3
		// shows "3".
		if (mcache.getAsInt("theme")!=null) {
			if (mcache.getAsInt("theme")>0) {
				topics_new_point.setVisibility(View.VISIBLE);
				topics_new_point.setText(mcache.getAsInt("theme").toString());
			}else {
				topics_new_point.setVisibility(View.GONE);
			}
		}
		if (collection_type.equals("theme")) {
			selectedId(3);
			if(getThemeList_count>0){
				getCollectionList();
			}
		}
		// Unlike the theme tab, the story tab reloads on every resume.
		if (collection_type.equals("story")) {
			selectedId(4);
			getCollectionList();
		}

	}

	private View.OnClickListener myclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.topic_radiobtn:
				selectedId(3);
				break;
			case R.id.program_radiobtn:
				selectedId(4);
				break;
			case R.id.header_right_btn:
				// Asks before removing everything. This dialog passes "1" as the third
				// deleteCollectionList argument, while row deletes leave it empty and pass an id
				// instead.
				new AlertDialog.Builder(CollectionUI.this)
				.setTitle("提示")
				.setMessage("确认删除全部收藏的主题和节目？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ApiManager.deleteCollectionList("", "","1");
						// Reloads both lists right after the delete call. The HUD stays up and the
						// handler redraws the tab when that reload answers.
						getCollectionList();
						hAdapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).show();

				break;
			default:
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 3 is handled, which getCollectionList posts after a response without
			// error. It redraws whichever tab is current from the refilled lists and then closes
			// the loading HUD.
			if (msg.what == 3) {
				if (collection_type.equals("theme")) {
					selectedId(3);
				} else if (collection_type.equals("story")) {
					selectedId(4);
				}
				if (hud != null) {
					if (hud.isShowing()) {
						hud.dismiss();
					}
				}
			}
		}
	};

	/**
	 * id 3 shows the theme list and 4 the story list. An empty list shows the placeholder and
	 * hides the delete-all button. collection_type and the adapter follow the chosen tab, even when
	 * its list is empty.
	 */
	private void selectedId(int id) {
		List<HashMap<String, Object>> collection_list = new ArrayList<HashMap<String, Object>>();
		// 选择了主题的情况下
		if (id == 3) {
			if (theme_list_temp != null) {
				if (theme_list_temp.size() == 0) {
					collection_type = "theme";
					// The empty list is still handed to the adapter so the old rows disappear
					// before the placeholder shows.
					hAdapter.setData(theme_list_temp);
					hAdapter.notifyDataSetChanged();
					none_collection.setVisibility(View.VISIBLE);
					all_collection_relativelayout.setVisibility(View.GONE);
					header_right_btn.setVisibility(View.GONE);
				} else {
					header_right_btn.setVisibility(View.VISIBLE);
					none_collection.setVisibility(View.GONE);
					all_collection_relativelayout.setVisibility(View.VISIBLE);

					collection_list = theme_list_temp;
					collection_type = "theme";
					Log.d("theme_list_temp123",theme_list_temp.toString());
					Log.d("theme_list_temp123","themelength:"+theme_list_temp.size());
					hAdapter.setData(theme_list_temp);
					hAdapter.notifyDataSetChanged();
				}
			}
		} else if (id == 4) {
			if (story_list_temp != null) {
				if (story_list_temp.size() == 0) {
					collection_type = "story";
					hAdapter.setData(story_list_temp);
					hAdapter.notifyDataSetChanged();
					none_collection.setVisibility(View.VISIBLE);
					all_collection_relativelayout.setVisibility(View.GONE);
					header_right_btn.setVisibility(View.GONE);
				} else {
					header_right_btn.setVisibility(View.VISIBLE);
					none_collection.setVisibility(View.GONE);
					all_collection_relativelayout.setVisibility(View.VISIBLE);

					collection_list = story_list_temp;
					collection_type = "story";
					Log.d("theme_list_temp123","story_list_temp:"+story_list_temp.toString());
					Log.d("theme_list_temp123","storylength:"+story_list_temp.size());
					hAdapter.setData(story_list_temp);
					hAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*************************
	 * 收藏列表API
	 */
	@SuppressLint("NewApi")
	public void getCollectionList() {
		try {
			// The HUD is closed by mHandler once a response without error has been parsed.
			hud = ProgressHUD.show(CollectionUI.this, "正在加载数据，请稍后", true, true, null);
			// Both lists are cleared before the request. Because the adapter shares these objects,
			// the list shows no rows at its next redraw until the response refills them.
			theme_list_temp.clear();
			story_list_temp.clear();
			mJson = new JSONStringer().object().key("uuid")
					.value(userBean.myInfoBean.getUuId()).key("uid")
					.value(userBean.myInfoBean.getUserId()).endObject().toString();
			// The posted body is this empty object "{}"; the action name "story_getcollection"
			// selects the server call.
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.endObject();
			List<NameValuePair> list1 = new ArrayList<NameValuePair>();
			list1.add(new BasicNameValuePair("u", mJson));
			LogUtil.trace("BasicNameValuePair_mJson", mJson.toString());
			LogUtil.trace("mJson2.toString()", mJson2.toString());
			list1.add(new BasicNameValuePair("story_getcollection", mJson2.toString()));
			LogUtil.trace("story_getcollection", mJson2.toString());
			ClientPost(mJson2.toString(), "story_getcollection", new StringCallback() {
				@SuppressLint("NewApi")
				@Override
				public void onResponse(String response) {
					Log.v("responseonSuccess12321", response+"");
					// errorTest fills ParseResultBean from the raw response, and its error flag
					// and result data are read right after.
					errorTest(response, "story_getcollection");
					if (!ParseResultBean.getIsErrorExist()) {
						try {
							Log.v("updataList1collect:", ParseResultBean.getResultDate() + "");
							if (!ParseResultBean.getResultDate().equals(null)) {
								JSONObject all_obj = new JSONObject(ParseResultBean.getResultDate());
								Log.d("story_list_temp", "all_obj:" + all_obj.toString());
								JSONArray theme_list_array = null;
								JSONArray story_list_array = null;

								// 获取主题类数据
								if (all_obj.getString("theme_list") == null
										|| "null".equals(all_obj.getString("theme_list"))) {
									Log.d("story_list_temp", "t2");
									theme_list_array = null;
								} else {
									Log.d("story_list_temp", "t1");
									theme_list_array = new JSONArray(all_obj.getString("theme_list"));
								}

								if (all_obj.getString("story_list") == null
										|| "null".equals(all_obj.getString("story_list"))) {
									Log.d("story_list_temp", "s2");
									story_list_array = null;
								} else {
									Log.d("story_list_temp", "s1");
									story_list_array = new JSONArray(all_obj.getString("story_list"));
								}
								Log.d("story_list_temp", "afterlength");
								if (theme_list_array != null && theme_list_array.length() > 0) {
									for (int i = 0; i < theme_list_array.length(); i++) {
										JSONObject obj = theme_list_array.getJSONObject(i);
										HashMap<String, Object> theme_map = new HashMap<String, Object>();
										theme_map.put("theme_id", obj.getInt("theme_id"));
										theme_map.put("name", obj.getString("name"));
										if (obj.getString("image") != null) {
											theme_map.put("image", obj.getString("image"));
										}
										if (obj.getString("new_story") != null) {
											theme_map.put("new_story", obj.getInt("new_story"));
										}
										theme_list_temp.add(theme_map);
									}
									// Counted only when at least one theme arrived; an empty or
									// null theme_list leaves the count unchanged.
									getThemeList_count++;
								}
								Log.d("story_list_temp", "pre");
								if (story_list_array != null && story_list_array.length() > 0) {
									for (int i = 0; i < story_list_array.length(); i++) {
										JSONObject obj = story_list_array.getJSONObject(i);
										HashMap<String, Object> story_map = new HashMap<String, Object>();
										story_map.put("id", obj.getInt("story_id"));
										story_map.put("cate_id", obj.getString("cate_id"));
										// ident is "ident_" plus the story id, so id 42 gives
										// "ident_42". clickItem caches the map under "story_" plus
										// this key.
										story_map.put("ident", "ident_" + obj.getInt("story_id"));
										story_map.put("title", obj.getString("title"));
										if (obj.getString("image") != null) {
											story_map.put("image", obj.getString("image"));
										}
										if (obj.getString("image1") != null) {
											story_map.put("image1", obj.getString("image1"));
										}
										if (obj.getString("catename") != null) {
											story_map.put("catename", obj.getString("catename"));
										}

										if (obj.getString("info") != null) {
											// info holds a nested JSON object as a string. Its
											// content, filename and size are copied to the top
											// level of the story map.
											JSONObject story_info = new JSONObject(
													obj.getString("info"));
											if (story_info.getString("content") != null) {
												story_map.put("content", story_info.getString("content"));
											}
											if (story_info.getString("filename") != null) {
												story_map
												.put("filename", story_info.getString("filename"));
											}
											if (story_info.getString("size") != null) {
												story_map.put("size", story_info.getString("size"));
											}
											if (story_info.has("outfilename")) {
												story_map.put("outfilename",
														story_info.getString("outfilename"));
												// An outfilename longer than five characters
												// replaces filename with "outvideo.mp4". For
												// example, "clip01.mp4" has ten characters and does
												// so, and clickItem then sends the story to the
												// video screen because the name ends with ".mp4".
												if (story_info.getString("outfilename").length() > 5) {
													story_map.put("filename", "outvideo.mp4");
												}

											}
										}
										Log.d("story_list_temp", "11111");
										story_list_temp.add(story_map);
									}
								}
								Log.d("theme_list_temp", theme_list_temp.toString());
								Log.d("story_list_temp", story_list_temp.toString());
							}
						} catch (Exception e) {
							// A parse failure stops filling the lists but keeps the rows already
							// added. The message below is still sent, so the tab redraws with
							// those rows.
							e.printStackTrace();
						}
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
	 * Renders whichever list setData last received and uses collection_type to pick the keys to
	 * read. It turns touches on a row into taps or delete swipes.
	 */
	private class CollectionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		/**
		 * The delete button opened by the last swipe. It is shared across rows, so the next press
		 * on any row hides it.
		 */
		private TextView curDel_btn;
		/**
		 * Release x of the current gesture, compared with the press x below.
		 */
		private float ux;
		/**
		 * Press x of the current gesture. Like ux, it is shared by every row.
		 */
		private float x;
		private ArrayList<HashMap<String, Object>> list;
		
		View.OnClickListener onClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	int pos=Integer.parseInt(v.getTag().toString());
            	HashMap<String, Object> map = list.get(pos);
            }
		};
		private class ViewHoder {
			RelativeLayout story_item_bg;
			TextView program_name_tv, last_listening_time_tv, date_tv, topic_name_tv, btnDel,
			item_subname;
			ImageView new_image, imageView1, imageViewDown, theme_new_point, iv_item_new,
			iv_item_video;
		}

		public CollectionAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setData(ArrayList<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A list that was never set counts as empty.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call instead of reusing convertView. The holder
			// is stored as the view's tag so the touch listener can find this row's delete button.
			ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_playhistory, null);
			holder.program_name_tv = (TextView) view.findViewById(R.id.program_name_tv);
			holder.new_image = (ImageView) view.findViewById(R.id.new_image);
			holder.last_listening_time_tv = (TextView) view.findViewById(R.id.last_listening_time_tv);
			holder.date_tv = (TextView) view.findViewById(R.id.date_tv);
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.btnDel = (TextView) view.findViewById(R.id.delButton);
			view.setTag(holder);
			final HashMap<String, Object> cBean1 = list.get(position);
			if (cBean1 != null) {
				none_collection.setVisibility(View.GONE);
				all_collection_relativelayout.setVisibility(View.VISIBLE);
				LogUtil.trace("sssss", cBean1.toString());
				if (collection_type.equals("theme")) {
					holder.program_name_tv.setText(cBean1.get("name").toString());
					// Reads name and image, which the parser sets on every theme it keeps.
					imageLoader.displayImage(cBean1.get("image").toString(), holder.imageView1, options);
					if (cBean1.containsKey("new_story")
							&& cBean1.get("new_story").toString().equals("1")) {
						holder.new_image.setVisibility(View.VISIBLE);
					}
				} else if (collection_type.equals("story")) {
					holder.program_name_tv.setText(cBean1.get("title").toString());
					imageLoader.displayImage(cBean1.get("image").toString(), holder.imageView1, options);
					holder.last_listening_time_tv.setVisibility(View.VISIBLE);
					holder.last_listening_time_tv.setText(cBean1.get("catename").toString());
					if (cBean1.containsKey("is_new")) {
						if (cBean1.get("is_new").toString().equals("1")) {
							holder.new_image.setVisibility(View.VISIBLE);
						}else{
							holder.new_image.setVisibility(View.GONE);
						}
					}
				}
				// The date column shows the current day as two-digit month and day, not a stored
				// collection date.
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
				String date_string = sdf.format(new Date());
				holder.date_tv.setText(date_string);
			} else {
				none_collection.setVisibility(View.VISIBLE);
				all_collection_relativelayout.setVisibility(View.GONE);
			}

			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean consume = true;
					ViewHoder holder = (ViewHoder) v.getTag();
					// 按下时左右滑动才可以
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						x = event.getX();
						LogUtil.trace("ACTION_DOWN", ":" + x);
						// Any new press first closes a delete button left open by an earlier
						// swipe.
						if (curDel_btn != null && View.VISIBLE == curDel_btn.getVisibility()) {
							curDel_btn.setVisibility(View.GONE);
						} else {
							LogUtil.trace("ACTION_DOWN_END", ":" + x);
						}

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						ux = event.getX();
						LogUtil.trace("ACTION_UP", ":" + ux);
						if (holder.btnDel != null) {
							LogUtil.trace("ACTION_UP2", ":" + ux);
							// A leftward move of more than 150 pixels opens this row's delete
							// button. For example, a press at 400 and a release at 220 give 180.
							// Returning false skips the tap check below.
							if ((x - ux) > 150) {
								holder.btnDel.setVisibility(View.VISIBLE);
								curDel_btn = holder.btnDel;
								return false;
							}
						}

						// A tap counts when the release is within the touch slop of the press x. x
						// and ux are shared by all rows of the adapter.
						if (Math.abs(x - ux) <= ViewConfiguration.get(context).getScaledTouchSlop() && x > 0) {
							clickItem(position);
						}
						// A release that was neither a swipe nor a tap is passed on unconsumed.
						consume = false;
					} else if (event.getAction() != MotionEvent.ACTION_MOVE) {
						LogUtil.trace("ACTION_X", ":" + event.getAction());
						ux = event.getX();
						LogUtil.trace("ACTION_X2", ":" + ux);
						if (holder.btnDel != null) {
							LogUtil.trace("ACTION_UP2", ":" + ux);
							if ((x - ux) > 150) {
								holder.btnDel.setVisibility(View.VISIBLE);
								curDel_btn = holder.btnDel;
								return false;
							}
						}
						consume = false;
					}
					return consume;
				}
			});
			// 删除本次收藏
			holder.btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A theme is deleted by passing its theme_id as the second argument, a story
					// by passing its id as the first. The row is then removed from the shared
					// list, which is the same object as theme_list_temp or story_list_temp, at the
					// position captured when the row was drawn.
					if(collection_type.equals("theme")){
						Log.d("cBean1.get(theme_id)", cBean1.get("theme_id").toString());
						ApiManager.deleteCollectionList("", cBean1.get("theme_id").toString(),"");
						list.remove(position);
						hAdapter.notifyDataSetChanged();
					}else if(collection_type.equals("story")){
						Log.d("cBean1.get(id)", cBean1.get("id").toString());
						ApiManager.deleteCollectionList(cBean1.get("id").toString(), "","");
						list.remove(position);
						hAdapter.notifyDataSetChanged();
					}
				}
			});
			// The empty click listener only makes the row clickable; taps reach clickItem through
			// the touch listener.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return view;
		}

		private void clickItem(int pos) {
			HashMap<String, Object> cBean1 = list.get(pos);
			Log.d("list.get(pos)list.get(pos)", list.get(pos).toString());
			if (collection_type.equals("theme")) {
				//如果是点击进入某个主题 
				String kname = "theme_cate_" + cBean1.get("theme_id").toString();
				Object themeObject =  mcache.getAsObject(kname);
				if (themeObject != null) {
					ThemeCateBean themeBean2 = (ThemeCateBean) themeObject;
					Log.d("list.get(pos)list.get(pos)2", themeBean2.toString());
					Intent intent = new Intent(CollectionUI.this, StoryListUI.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("themeCate", themeBean2);
					// A theme flagged with new_story 1 passes its own id as the new_story extra.
					if (cBean1.containsKey("new_story")
							&& cBean1.get("new_story").toString().equals("1")) {
						bundle.putString("new_story", cBean1.get("theme_id").toString());

					}
					intent.putExtras(bundle);
					startActivity(intent);
				}

			} else if (collection_type.equals("story")) {
				// Stories whose filename ends with ".mp4" go to the video screen with catename,
				// image1 and the whole map, and the map is also cached under "story_ident_" plus
				// its id. Other stories go to the play popup with only the map.
				if (list.get(pos).get("filename").toString().endsWith(".mp4")) {
					Intent intent = new Intent(CollectionUI.this, VideoPageActivity.class);
					Bundle bundle = new Bundle();
					catename=list.get(pos).get("catename").toString();
					if (catename != null) {
						bundle.putString("catename", catename);
					}
					String image1=list.get(pos).get("image1").toString();
					if (image1 != null) {
						bundle.putString("image1", image1);
					}
					bundle.putSerializable("info", list.get(pos));
					String kname = "story_" + list.get(pos).get("ident").toString();
					mcache.put(kname, list.get(pos));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(CollectionUI.this, StoryPlayPOP.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", cBean1);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}

	}
}
