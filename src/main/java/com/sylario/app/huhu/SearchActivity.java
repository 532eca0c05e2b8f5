/*
 * Runs the search screen: a default panel of hot keyword tags and search history, and a results
 * panel that replaces it after a search. A keyword from the text box, the search button or a hot
 * tag goes to getSearchList. Its response is parsed into search_theme_list2 and shown through
 * message 3 and setListView, while an empty keyword result sends message 5, which asks for
 * recommendations with hot set to "1". Tapping a result records it in the cached history, then
 * either opens a cached theme or calls getStoryInfo, whose parsed story reaches the message 1
 * branch of mHandler, which picks the screen to open. mcache holds the hot tags, recommendations,
 * history list and history count that these methods share, and setHotGridView fills the grid from
 * that cache rather than from the fetched list.
 */
package com.sylario.app.huhu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.intro.StoryListUI;
import com.sylario.app.huhu.intro.StoryPlayPOP;
import com.sylario.app.huhu.intro.VideoPageActivity;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.DensityUtil;
import com.sylario.app.huhu.webview.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SearchActivity extends ConnectionManager {
	private static int clikitem = -1;
	private GridView hot_gridview;
	private ListView search_ListView;
	private ListView history_ListView;
	private TextView tv_search_word;
	private RelativeLayout hot_RelativeLayout;
	private RelativeLayout hot_RelativeLayout2;//热门搜索关键词布局
	private RelativeLayout history_RelativeLayout;//历史搜索关键词布局
	private RelativeLayout history_RelativeLayout2;
	private RelativeLayout third_RelativeLayout2;//搜索结果列表布局
	private RelativeLayout search_default_RelativeLayout;//第一屏为搜索热门和历史
	private RelativeLayout nullsearch_RelativeLayout;//推荐列表
	public static MoreAdapter tagItem_Adatper;
	public static MoreAdapter listItem_Adapter;
	private String search_keyword = null;
	private EditText search_et = null;
	/**
	 * Scratch map shared by the response parsers; each parsed item gets a fresh HashMap assigned
	 * here before it is added to a list, so rows already added are not overwritten.
	 */
	private HashMap<String, Object> map;
	/**
	 * Rows of the current results, cleared and rebuilt on each getSearchList response, whether it
	 * is a keyword search or a recommendation request.
	 */
	private ArrayList<HashMap<String, Object>> search_theme_list2;
	private ArrayList<HashMap<String, Object>> recommend_search_list;
	/**
	 * Parsed hot keywords; getSearchHotList fills it and writes it to cache_hot_search_tag, and
	 * the grid is filled from that cache entry.
	 */
	private ArrayList<HashMap<String, Object>> hot_search_list;
	private MoreAdapter history_ListView_Adapter;
    private ImageView btn_cancel_history_search;
    private TagAdapter hot_gridviewAdapter;
    private String hot_int = "0";
    private int search_count = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1){
				HashMap<String,Object> story_map = (HashMap<String,Object>)msg.obj;
				String m3uFile = story_map.get("filename").toString();
				// The filename decides the screen: a name ending in .mp4 is a video, and anything
				// else goes to StoryPlayPOP. The parsers store the marker "outvideo.mp4" as the
				// filename when an outfilename longer than five characters came back, so that
				// marker opens the outfilename in WebActivity.
				if (m3uFile.endsWith(".mp4")) {
					if (m3uFile.equals("outvideo.mp4")){
						String outfilename = story_map.get("outfilename").toString();
							Intent intent = new Intent(SearchActivity.this,WebActivity.class);
							intent.putExtra("url", outfilename);
							intent.putExtra("title", "视频");
							startActivity(intent);
					}else{
						// Other videos count a play and open VideoPageActivity. The parsers store
						// cate_id as a string and it is parsed back to an int here, so a
						// non-numeric value throws NumberFormatException.
						ApiManager.countStory(story_map.get("ident").toString(),"12");// 增加播放量
                        Intent intent = new Intent(SearchActivity.this,VideoPageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("cate_id", Integer.valueOf(story_map.get("cate_id").toString()));
                        bundle.putString("catename", story_map.get("catename").toString());
                        Object image1 = story_map.get("image1");
                        if (image1!=null){
                            bundle.putString("image1", image1.toString());//相关推荐内容里面有
                        }
                        bundle.putSerializable("info", story_map);
                        // The map is also cached under "story_" plus its ident value; with the
                        // "ident_" + id form from getStoryInfo, story 42 is stored under
                        // "story_ident_42", next to the "story_42" entry that getStoryInfo writes.
                        String kname2 = "story_"+story_map.get("ident").toString();
						mcache.put(kname2, story_map);
                        intent.putExtras(bundle);
                        startActivity(intent);
					}
				} else {
					Intent intent = new Intent(SearchActivity.this,StoryPlayPOP.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", story_map);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else if(msg.what==3){
				setListView();
			}else if(msg.what==4){
				setHotGridView();
			}else if(msg.what==5){
				// No keyword results: the results panel is shown with the no-result panel on it,
				// and a request with an empty keyword and hot "1" fetches recommendations into the
				// same list.
				search_default_RelativeLayout.setVisibility(View.GONE);
				third_RelativeLayout2.setVisibility(View.VISIBLE);
				nullsearch_RelativeLayout.setVisibility(View.VISIBLE);
				getSearchList("", "1");// goto random search list
			}
		}	
	};
	/**
	 * Wires both panels and starts on the default one with the results panel hidden. Hot tags come
	 * from the cache when present; otherwise getSearchHotList fetches them and message 4 fills the
	 * grid. The history list is filled only if cache_history_search_list exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mcache = ACache.get(this);
		search_theme_list2 = new ArrayList<HashMap<String, Object>>();
		hot_search_list = new ArrayList<HashMap<String, Object>>();
		recommend_search_list = new ArrayList<HashMap<String, Object>>();// 推荐搜索
		third_RelativeLayout2 = (RelativeLayout) findViewById(R.id.third_RelativeLayout2);
		search_default_RelativeLayout = (RelativeLayout) findViewById(R.id.search_default_RelativeLayout);
		hot_gridview = (GridView) findViewById(R.id.hot_gridview);
		history_ListView = (ListView) findViewById(R.id.history_ListView);
		btn_cancel_history_search = (ImageView)findViewById(R.id.btn_cancel_history_search);
		
		nullsearch_RelativeLayout = (RelativeLayout) findViewById(R.id.nullsearch_RelativeLayout);
		search_default_RelativeLayout.setVisibility(View.VISIBLE);
		third_RelativeLayout2.setVisibility(View.GONE);// if had search result,set visible
		

		// The adapter starts with no data; getCount treats a null list as zero rows until setData
		// is called.
		hot_gridviewAdapter = new TagAdapter(this, null);
		if (mcache.getAsObject("cache_hot_search_tag")!=null){
			Log.d("cache_hot_search_tag:", mcache.getAsObject("cache_hot_search_tag").toString());
			Object dataCache = mcache.getAsObject("cache_hot_search_tag");
			hot_gridviewAdapter.setData(new ArrayList<HashMap<String, Object>>());
			if (dataCache != null) {
				ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) dataCache;	 
				if (dataListTmp != null) {
					hot_gridviewAdapter.setData(dataListTmp);
				}
			}
			hot_gridview.setAdapter(hot_gridviewAdapter);
		}else{
			getSearchHotList();	
		}
		
		
		// The "ishistorysearch" tag makes MoreAdapter draw a delete button on each row and wire
		// the clear-all button.
		history_ListView_Adapter = new MoreAdapter(this, "ishistorysearch");
		history_ListView.setAdapter(history_ListView_Adapter);
		if (mcache.getAsObject("cache_history_search_list")!=null){
			Object aobT2 = mcache.getAsObject("cache_history_search_list");
			history_ListView_Adapter.setData((ArrayList<HashMap<String, Object>>)aobT2);
			history_ListView_Adapter.notifyDataSetChanged();
		}
		
		
		
		history_RelativeLayout = (RelativeLayout) findViewById(R.id.history_RelativeLayout);
		history_RelativeLayout2 = (RelativeLayout) findViewById(R.id.history_RelativeLayout2);
		// Results adapter; its data is only set to search_theme_list2 when setListView runs.
		listItem_Adapter = new MoreAdapter(this, null);
		
		search_ListView = (ListView) findViewById(R.id.search_ListView);
		search_ListView.setAdapter(listItem_Adapter);
		search_et = (EditText) findViewById(R.id.search_et);
		// The keyboard's search action hides the keyboard and runs a keyword search. Returning
		// true marks that action as consumed, while any other action returns false and keeps its
		// default handling.
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				boolean handle = false;
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) arg0
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(arg0
								.getApplicationWindowToken(), 0);
					}
					search_keyword = search_et.getText().toString();
					// The length check is what rejects an empty box; any non-empty text, even only
					// spaces, is sent as the keyword with hot "0".
					if (search_keyword!="" && search_keyword.length() > 0){
                        getSearchList(search_keyword, "0");
                    }else{
                        Toast.makeText(SearchActivity.this.getApplicationContext(), "请输入搜索内容~", Toast.LENGTH_SHORT).show();
                    }
					handle = true;
				}
				return handle;
			}
		});
		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_left_btn.setOnClickListener(myclickListener);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setOnClickListener(myclickListener);
		// The keyboard is kept hidden on entry both by the window's soft input mode and by an
		// explicit hide call.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);//强制隐藏键盘
		
	}
	@Override
	public void onResume() {
		super.onResume();
		if (mcache.getAsInt("history_search_count")!=null&&mcache.getAsInt("history_search_count")>10){
			removeSpareSearchHistory();	
		}
	}
	 /**
	  * Fetches hot keywords. The callback parses an array of objects with a keyword field into
	  * hot_search_list, caches it as cache_hot_search_tag with a lifetime argument of 86400 (the
	  * seconds in a day), then sends message 4. setHotGridView reads only the cache, so a parse
	  * that throws before the cache put still sends message 4 but leaves the grid as it was. A
	  * failure while building the request is dropped by the outer catch, and nothing is fetched.
	  */
	 public void getSearchHotList() {// 搜索热词列表
	        hot_search_list.clear();
	        try {
	                // User identity built from userBean; the post below sends an empty body under
	                // the action story_searchhotlist.
	                mJson = new JSONStringer().object()
	                        .key("uuid")
	                        .value(userBean.myInfoBean.getUuId())
	                        .key("uid")
	                        .value(userBean.myInfoBean.getUserId())
	                        .endObject().toString();
	                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
	                params2.add(new BasicNameValuePair("u", mJson));
	                LogUtil.trace("BasicNameValuePair_mJson", mJson.toString());

	                params2.add(new BasicNameValuePair("story_searchhotlist", ""));
	                ClientPost("", "story_searchhotlist", new StringCallback(){

						private JSONArray theme_list_array;

						@Override
						public void  onResponse(String response) {
							Log.v("searchresponseonSuccess",response+"");
	         	        	// Any progress dialog still showing is closed before the response is
	         	        	// checked.
	         	        	if(hud!=null && hud.isShowing()){
	        	        		hud.dismiss();
	        	        	}
	        	        	// The ParseResultBean getters below are read after errorTest has
	        	        	// handled this response.
	        	        	errorTest(response, "story_searchhotlist");//判断出不进else
	        	    		if (!ParseResultBean.getIsErrorExist()) {
	        	        	try{
	        	        		Log.v("updataList1search_hot:",ParseResultBean.getResultDate()+"");
	        	        		// An empty result string skips parsing: hot_search_list stays
	        	        		// empty, nothing is cached, and message 4 redraws from whatever
	        	        		// the cache already holds.
	        	        		if (ParseResultBean.getResultDate().equals(null)||ParseResultBean.getResultDate().equals("")){

	        	        		}else{
		        	        		JSONArray jsa = new JSONArray(ParseResultBean.getResultDate());
		        	        		for (int i=0;i<jsa.length();i++){
		        	        			JSONObject obj = jsa.getJSONObject(i);
		        	        			map = new HashMap<String,Object>();
		        	        			String str_current = "";
		        	        			// str_current and str_tmp are created anew on each pass,
		        	        			// so str_tmp is always empty when compared. Any non-empty
		        	        			// keyword is stored, and an empty one leaves the map
		        	        			// without a keyword key, which TagAdapter draws as a blank
		        	        			// tag. A missing keyword field makes getString throw and
		        	        			// ends the loop in the catch.
		        	        			if(obj.getString("keyword") != null){
		        	        				String str_tmp = "";
		        	        				if (i == 0) {
												str_current = obj.getString("keyword");
											} else {
												str_tmp = str_current;
												str_current = obj.getString("keyword");
											}
		        	        				if (!str_tmp.equals(str_current)) {
		        	        				map.put("keyword", obj.getString("keyword"));
											}
		        	        			}
		        	        			hot_search_list.add(map);
		        	        		}
		        	        		Log.d("cache_hot_search_tagmcache:", hot_search_list.toString());
		        	        		mcache.put("cache_hot_search_tag", hot_search_list,86400);
	        	        		}
	        	        	}catch (Exception e) {
	        	        		Log.v("response5",response+"");
	                            e.printStackTrace();
	                        }
	        	        	// hot_search_list is created in onCreate and never reassigned, so
	        	        	// message 4 is sent for every response that passes the error check.
	        	        	if(hot_search_list !=null){
	        	        		Message msg = new Message();
		        	        	msg.what = 4;
		    	            	mHandler.sendMessage(msg);
	        	        	}
	        	    		}
						}
	                });
	        } catch (Exception e) {
	        }
	    }
	 /**
	  * Posts story_searchlist with the body {"hot": hot_search, "keyword": search_string}. Hot "0"
	  * is a keyword search, and hot "1" asks for recommendations and is sent with an empty keyword
	  * by message 5. The callback rebuilds search_theme_list2 and sends message 3 to show it, or
	  * sends message 5 on an empty keyword result.
	  */
	 public void getSearchList(final String search_string,final String hot_search) {
		        // setListView hands this same list to listItem_Adapter, so clearing it here also
		        // empties the list that adapter holds, and the list view is told.
		        search_theme_list2.clear();
		        listItem_Adapter.notifyDataSetChanged();
		        try {
		                mJson = new JSONStringer().object()
		                        .key("uuid")
		                        .value(userBean.myInfoBean.getUuId())
		                        .key("uid")
		                        .value(userBean.myInfoBean.getUserId())
		                        .endObject().toString();
		                JSONStringer mJson2= new JSONStringer();
		                mJson2.object();
		                // For the tag "cat" the body is {"hot":"0","keyword":"cat"}.
		                mJson2.key("hot").value(hot_search);
		                mJson2.key("keyword").value(search_string);
		                mJson2.endObject();
		                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		                params2.add(new BasicNameValuePair("u", mJson));
		                LogUtil.trace("BasicNameValuePair_mJson", mJson.toString());
		                LogUtil.trace("mJson2.toString()", mJson2.toString());
		                params2.add(new BasicNameValuePair("story_searchlist", mJson2.toString()));                 
		                LogUtil.trace("story_searchlist", mJson2.toString());
		                
		                ClientPost(mJson2.toString(), "story_searchlist", new StringCallback(){

							private JSONArray theme_list_array;

							@Override
							public void  onResponse(String response) {
								Log.v("searchresponseonSuccess",response+"");
		         	        	if(hud!=null && hud.isShowing()){
		        	        		hud.dismiss();
		        	        	}
		        	        	errorTest(response, "story_searchlist");//判断出不进else
		        	    		if (!ParseResultBean.getIsErrorExist()) {
		        	        	try{
		        	        		Log.v("updataList1:",ParseResultBean.getResultDate()+"");
		        	        		// Empty result data of a keyword search sends message 5, which switches
		        	        		// to the no-result panel and requests recommendations.
		        	        		if (ParseResultBean.getResultDate().equals(null)||ParseResultBean.getResultDate().equals("")){
		        	        			Log.d("nosearchresult", "nosearchresult");
		        	        			Message msg = new Message();
		        	        	        msg.what = 5;
		        	        	        // Message 5 starts a recommendation request with hot "1".
		        	        	        // If an empty recommendation result sent it too, the
		        	        	        // request would repeat without end, so only keyword
		        	        	        // searches send it.
		        	        	        if (!hot_search.equals("1")) {
		        	    	            	mHandler.sendMessage(msg);
		        	        	        }
		        	        		}else{
		        	        			JSONArray jsa = new JSONArray(ParseResultBean.getResultDate());
		        	        			for (int i=0;i<jsa.length();i++){
		        	        				JSONObject obj = jsa.getJSONObject(i);
		        	        				// Items with a type field are kept only when the type
		        	        				// is theme or story; any other type value adds
		        	        				// nothing. Items without a type are copied field by
		        	        				// field, and only where a field exists.
		        	        				if (obj.has("type")){
		        	        					map = new HashMap<String, Object>();
			        	        				map.put("type", obj.getString("type"));
		        	        					if (obj.getString("type").equals("theme")){
			        	        					// A theme keeps its id twice: as an int in theme_id,
			        	        					// which the click handler uses to find the cached
			        	        					// ThemeCateBean, and as a string in id, which
			        	        					// history de-duplication compares. Its ident is
			        	        					// "theme_ident_" plus the id.
			        	        					map.put("theme_id", obj.getInt("id"));
			        	        					map.put("id", obj.getString("id"));
			        	        					map.put("ident", "theme_ident_"+obj.getString("id"));
			        	        					map.put("name", obj.getString("name"));
			        	        					// org.json getString throws on a missing field
			        	        					// instead of returning null, so a theme lacking
			        	        					// image_app, content or story_num stops the parse in
			        	        					// the catch below.
			        	        					if (obj.getString("image_app")!=null){
			        	        						map.put("image", obj.getString("image_app"));
			        	        					}		        	        	
			        	        					if (obj.getString("content")!=null){
			        	        						map.put("content", obj.getString("content"));
			        	        					}
			        	        					if (obj.getString("story_num")!=null){
			        	        						map.put("story_num", obj.getString("story_num"));
			        	        					}
				        	        				search_theme_list2.add(map);
		        	        					}else if (obj.getString("type").equals("story")){
			        	        					map.put("id", obj.getInt("id"));
			        	        					map.put("cate_id", obj.getString("cate_id"));
			        	        					// A story's ident is "ident_" plus its numeric id,
			        	        					// so id 42 gives "ident_42". This is the same form
			        	        					// getStoryInfo builds and the handler passes to
			        	        					// countStory.
			        	        					if(obj.getString("ident") != null&&obj.getString("ident")!="null"){
				        	        					map.put("ident", "ident_"+obj.getInt("id"));
			        	        					}
			        	        					if (obj.getString("title")!=null){
			        	        						map.put("title", obj.getString("title"));
			        	        					}
			        	        					if (obj.getString("image")!=null){
			        	        						map.put("image", obj.getString("image"));
			        	        					}
			        	        					if (obj.getString("image1")!=null){
			        	        						map.put("image1", obj.getString("image1"));
			        	        					}
			        	        					if (obj.getString("cateName")!=null){
			        	        						map.put("catename", obj.getString("cateName"));
			        	        					}		        	        	
			        	        					if (obj.getString("content")!=null){
			        	        						map.put("content", obj.getString("content"));
			        	        					}
			        	        					if (obj.getString("filename")!=null){
			        	        						map.put("filename", obj.getString("filename"));
			        	        					}
			        								// An outfilename longer than five characters
			        								// replaces the filename with the "outvideo.mp4"
			        								// marker and is kept beside it. The row then gets
			        								// the video badge, and getStoryInfo applies the same
			        								// rule before the handler opens WebActivity.
			        								if (obj.has("outfilename") && obj.getString("outfilename").length()>5){		    	
					    	        					map.put("filename", "outvideo.mp4");
					    	        					map.put("outfilename", obj.getString("outfilename"));

				            						}
				        	        				search_theme_list2.add(map);
		        	        					}
		        	        				} else{
			        	        				// Untyped items are handled as stories: the id with
			        	        				// ident "ident_" plus id, and the other fields only
			        	        				// when present, so a missing field here does not
			        	        				// stop the parse.
			        	        				map = new HashMap<String, Object>();
			        	        				if (obj.has("id")){
				        	        				map.put("id", obj.getInt("id"));
				        	        				map.put("ident","ident_"+obj.getString("id"));
			        	        				}
			        	        				if (obj.has("cate_id")){
			        	        					map.put("cate_id", obj.getString("cate_id"));
			        	        				}
			        	        				if (obj.has("title")){
			        	        					map.put("title", obj.getString("title"));
			        	        				}
			        	        				if (obj.has("image")){
			        	        					map.put("image", obj.getString("image"));
			        	        				}
			        	        				if (obj.has("image1")){
			        	        					map.put("image1", obj.getString("image1"));
			        	        				}
			        	        				if (obj.has("cateName")){
			        	        					map.put("catename", obj.getString("cateName"));
			        	        				}		        	        	
			        	        				if (obj.has("content")){
			        	        					map.put("content", obj.getString("content"));
			        	        				}
			        	        				if (obj.has("filename")){
			        	        					map.put("filename", obj.getString("filename"));
			        	        				}
			        								if (obj.has("outfilename") && obj.getString("outfilename").length()>5){		    	
					    	        					map.put("filename", "outvideo.mp4");
					    	        					map.put("outfilename", obj.getString("outfilename"));

				            						}
		        	        				
			        	        				search_theme_list2.add(map);
		        	        				}
		        	        			}
		        	        			Log.v("search_theme_listdataListTmp:",search_theme_list2.toString());
		        	        			// Recommendations are also cached as
		        	        			// cache_recommend_search_tag with the one-day lifetime
		        	        			// argument; keyword results are not cached.
		        	        			if(hot_search.equals("1")){
		        	        				Log.d("cache_recommend_search_tagmcache:", search_theme_list2.toString());
				        	        		mcache.put("cache_recommend_search_tag", search_theme_list2,86400);
		        	        			}
		        	        		}
		        	        	}catch (Exception e) {
		        	        		Log.v("response5",response+"");
		                            e.printStackTrace();
		                        }
		        	        	// Message 3 follows any non-empty result, even when parsing threw
		        	        	// part way, so the list shows the items parsed before the failure.
		        	        	// For recommendations the no-result panel stays visible above
		        	        	// them; a keyword result hides it.
		        	        	if(search_theme_list2 !=null&&!ParseResultBean.getResultDate().equals(null)&&!ParseResultBean.getResultDate().equals("")){
		        	        		if(hot_search.equals("1")){// 表示无结果随机求推荐推荐
		        	        			nullsearch_RelativeLayout.setVisibility(View.VISIBLE);

			        	        		Message msg = new Message();
			        	        		msg.what = 3;
			        	    			mHandler.sendMessage(msg);
		        	        			
		        	        		}else{
		        	        			nullsearch_RelativeLayout.setVisibility(View.GONE);
		        	        			Message msg = new Message();
			        	        		msg.what = 3;
			        	    			mHandler.sendMessage(msg);
		        	        		}
		        	       		}
		        	    		}
							}
		                });
		        } catch (Exception e) {
		
		        }
		    }
   
	 /**
	  * Fills the hot tag grid from cache_hot_search_tag, not from hot_search_list, and returns to
	  * the default panel. When the cache holds nothing, the grid and panels are left as they are.
	  */
	 public void setHotGridView() {// set hot search tag gridview adapter
	    	Log.d("setHotgridview", "1");
			if (mcache.getAsObject("cache_hot_search_tag")!=null){
				Object aob= mcache.getAsObject("cache_hot_search_tag");
				Log.d("cache_hot_search_tagsethot:", aob.toString());

				hot_gridviewAdapter
						.setData(new ArrayList<HashMap<String, Object>>());
				if (aob != null) {
					ArrayList<HashMap<String, Object>> dataListTmp = (ArrayList<HashMap<String, Object>>) aob;	 
					if (dataListTmp != null) {
						hot_gridviewAdapter.setData(dataListTmp);
						search_default_RelativeLayout.setVisibility(View.VISIBLE);// if  have search result ,set gone
						third_RelativeLayout2.setVisibility(View.GONE);
						
					}
					
				}
				hot_gridview.setAdapter(hot_gridviewAdapter);			
			}
	    }
	 /**
	  * Hands search_theme_list2 to the results adapter, shows the results panel, and sizes the
	  * list to hold every row. Each row is built with getView and measured with measure(0, 0),
	  * which lets it take its natural size. The list height becomes the sum of those heights plus
	  * 45dp converted by DensityUtil.dip2px, so three rows of 120px with 45dp at 90px give 450px.
	  */
	 public void setListView() {// set user search theme adatper
			if (search_theme_list2 != null) {
				listItem_Adapter.setData(search_theme_list2);
				third_RelativeLayout2.setVisibility(View.VISIBLE);
				search_default_RelativeLayout.setVisibility(View.GONE);// if  have search result ,set gone
			}
			int totalHeight = 0;
			int cout = listItem_Adapter.getCount();
			for (int i = 0; i < cout; i++) {
				// Rows built here are only measured and never attached; getView inflates a fresh
				// view on each call.
				View listItem = listItem_Adapter.getView(i, null, search_ListView);
				listItem.measure(0, 0);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
			}
			listItem_Adapter.notifyDataSetChanged();
			ViewGroup.LayoutParams params = search_ListView.getLayoutParams();

			params.height = DensityUtil.dip2px(this, 45) + totalHeight;
			search_ListView.setLayoutParams(params);
		}

	 /**
	  * Fetches one story by id with action story_getInfo and turns it into the map the player
	  * screens expect. It caches that map as "story_" plus the id and sends it in message 1 so
	  * mHandler opens the right screen. Fields read with getString and no has check (id, cate_id,
	  * title, image, size, like_num, duration, view_num, view_num_, and filename when there is no
	  * outfilename) stop the whole step in the catch if absent, and then no screen opens.
	  */
	 public void getStoryInfo( String story_id) {
	        try {
	            JSONStringer mJson = new JSONStringer();
	            mJson.object();
	            mJson.key("uuid").value(userBean.myInfoBean.getUuId());
	            mJson.key("os").value("android");
	            mJson.key("uid").value(
	                    userBean.myInfoBean.getUserId());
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
	                	Log.v("response",response+"");
	                	errorTest(response, "story_getInfo");//判断出不进else
	            		if (!ParseResultBean.getIsErrorExist()) {
	                		
							JSONObject obj;
							try {
								if (ParseResultBean.getResultDate().equals(null)){
									
								}else{
									obj = new JSONObject(ParseResultBean.getResultDate());
									
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("id", obj.getString("id"));
								map.put("cate_id", obj.getString("cate_id"));
								map.put("ident", "ident_"+obj.getString("id"));
								map.put("theme_ident", "theme_ident_"+obj.getString("cate_id"));
								map.put("title", obj.getString("title"));
								if (obj.getString("image")!=null){
									map.put("image", obj.getString("image"));
								}		        	        	
								if (obj.has("image1")){
								map.put("image1", obj.getString("image1"));
								}
								if (obj.has("content")){
								map.put("content", obj.getString("content"));
								}
								// catename is copied from either spelling; when both are present,
								// cateName is written last and wins.
								if (obj.has("catename")){
								map.put("catename", obj.getString("catename"));
								}
								if (obj.has("cateName")){
								map.put("catename", obj.getString("cateName"));
								}
								if (obj.has("iscenter")){
								map.put("iscenter", obj.getString("iscenter"));
								}
            							// The outfilename check runs before filename is read, so
            							// the "outvideo.mp4" marker it sets is not overwritten by
            							// the filename copy below.
            							if (obj.has("outfilename") && obj.getString("outfilename").length()>5){
					    			    	map.put("filename", "outvideo.mp4");
    				    	        		map.put("outfilename", obj.getString("outfilename"));

				            			}
								map.put("size", obj.getString("size"));
								map.put("like_num", obj.getString("like_num"));
								if (!map.containsKey("filename")){
								map.put("filename", obj.getString("filename"));
								}
								// duration is stored with a leading zero, so "7" becomes "07".
								map.put("duration", "0"+obj.getString("duration"));
								map.put("view_num", obj.getString("view_num"));//保证在播放页面能显示
								map.put("view_num_", obj.getString("view_num_"));//保证在播放页面能显示
								map.put("progress", 0);
								Log.v("map:",map.toString()+"");
								mcache.put("story_"+obj.getString("id"), map);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = map;
				                mHandler.sendMessage(msg);	
								}
							} catch (Exception e) {
								e.printStackTrace();
						}}
					}
	            });
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }catch (Exception e) {

	        }
	    }
	 
	 /**
	  * Cuts the cached history down to its first 10 entries. The inner loop only runs once the
	  * outer index passes 10, which needs at least 12 entries, and then deletes from the end back
	  * to index 10; with 11 entries nothing is removed. For 13 entries, i reaches 11, indexes 12,
	  * 11 and 10 are removed, 10 remain, and the stored count drops by 3. The count is written
	  * back even when nothing was removed, but the list and adapter are only updated after a
	  * removal.
	  */
	 public void removeSpareSearchHistory() {// 删除更多的history search cache
		        ArrayList<HashMap<String,Object>> aobT=(ArrayList<HashMap<String, Object>>)mcache.getAsObject("cache_history_search_list");//历史记录
		        Log.d("cbean1search:", aobT.toString());
		        Log.d("cbean1search:", aobT.size()+"");
		        // getAsInt is unboxed here; onResume only calls this method after checking that
		        // the count is non-null.
		        int tmp_cnt = mcache.getAsInt("history_search_count");
		        boolean have_down_it = false;
		        if (aobT != null) {
		        	for (int i = 0; i < aobT.size(); i++) {

			            if (i>10){//保留10条
			            	for (int j = aobT.size()-1; j >= 10; j--) {
				            	Log.d("cbean1searchsearch:", "j:"+String.valueOf(j));
				            	aobT.remove(j);

				            	tmp_cnt = tmp_cnt - 1;
				            	Log.d("cbean1searchsearch:", "aobT.size():"+String.valueOf(aobT.size()));
							}	
			            	have_down_it = true;

			            }
					}	
		        
		        	mcache.put("history_search_count", tmp_cnt);
		        }
		        if (have_down_it){
		        	mcache.put("cache_history_search_list", aobT);
		        	history_ListView_Adapter.setData(aobT);
		        	
		        	history_ListView_Adapter.notifyDataSetChanged();
		        }
		        
		    }
	 
	 /**
	  * Puts the tapped entry at the head of the history and keeps each older entry whose id
	  * differs, so tapping an entry again moves it to the front instead of duplicating it. Older
	  * entries without an id key are dropped. The stored count becomes the old count plus one per
	  * kept entry plus one: a count of 3 with three kept entries becomes 7, which onResume
	  * compares against 10. When no list is cached, the history becomes the single new entry and
	  * the count is not written.
	  */
	 public void addHistorySearchResult(HashMap<String, Object> story_info) {
			/* 加到缓存中 */
	        ArrayList<HashMap<String,Object>> history_search_list = new ArrayList<HashMap<String,Object>> (); 
	        history_search_list.add(story_info);
	        ArrayList<HashMap<String,Object>> aobT=(ArrayList<HashMap<String, Object>>)mcache.getAsObject("cache_history_search_list");//历史记录
	        
	        if (aobT != null) {
	        	int tmp_cnt = 0;
				Log.d("tmp_cnt:", "aobT.size():"+String.valueOf(aobT.size()));
		        if (mcache.getAsInt("history_search_count")!=null){
			        tmp_cnt = mcache.getAsInt("history_search_count");
				}
	        	for (int i = 0; i < aobT.size(); i++) {
		            HashMap<String,Object> tmp = aobT.get(i);
		            
		            // keep older entries except the one being re-added
		            if (tmp!=null&&story_info!=null&&tmp.containsKey("id") && story_info.containsKey("id")
		            		&& !tmp.get("id").equals(story_info.get("id"))){
			            		history_search_list.add(tmp);
			            		
			            		tmp_cnt += 1;
					            
			            		Log.d("tmp_cnt:", "tmp_cnt:"+String.valueOf(tmp_cnt));
		            }
				}	
	        	mcache.put("history_search_count", tmp_cnt+1);
	        }
			Log.d("history_search_list:", history_search_list.toString());
			Log.d("history_search_listlength:", String.valueOf(mcache.getAsInt("history_search_count")));
			mcache.put("cache_history_search_list",history_search_list);
			history_ListView_Adapter.setData(history_search_list);
			history_ListView_Adapter.notifyDataSetChanged();
	    }
	/**
	 * The back button leaves the results panel for the default panel while results are showing,
	 * and closes the screen only from the default panel. The right button runs the same keyword
	 * search as the keyboard's search action.
	 */
	private View.OnClickListener myclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.header_left_btn:
				if(third_RelativeLayout2.isShown()){
					third_RelativeLayout2.setVisibility(View.GONE);
					search_default_RelativeLayout.setVisibility(View.VISIBLE);// if  have search result ,set gone
				}else{
					finish();
				}
				break;
			case R.id.header_right_btn:
				search_keyword = search_et.getText().toString();
				if (search_keyword!="" && search_keyword.length() > 0){
                    getSearchList(search_keyword, "0");
                }else{
                    Toast.makeText(SearchActivity.this.getApplicationContext(), "请输入搜索内容~", Toast.LENGTH_SHORT).show();
                }
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Draws rows for both the search results and the history; a search_str of "ishistorysearch"
	 * adds the history delete controls. setData stores the given list itself, so later changes to
	 * that list appear after notifyDataSetChanged.
	 */
	public class MoreAdapter extends BaseAdapter {

		private Context context;
		private List<HashMap<String, Object>> list;
		private LayoutInflater inflater;
		private String search_str;

		public MoreAdapter(Context context, String search_str) {
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.search_str = search_str;
		}

		public void setData(List<HashMap<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list, as left after clearing all history, counts as zero rows.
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
		private class ViewHoder {
			ImageView iv_item_video;
			TextView program_name_tv;
			TextView theme_name_tv;
			ImageView new_image;
			TextView item_subname;
			ImageView imageView1;
			TextView item_sound_time;
			RelativeLayout single_listview;
			RelativeLayout story_item_bg;
			ImageView iv_item_new;
			ImageView imageViewDown;// delete button in history list
			RelativeLayout search_tag;// tag container
			Button search_tag_theme;// button theme display
			Button search_tag_video;// button video display
			
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_search_object,
					null);
			
			holder.program_name_tv = (TextView) view
					.findViewById(R.id.program_name_tv);
			holder.theme_name_tv = (TextView) view
					.findViewById(R.id.theme_name_tv);
			holder.new_image = (ImageView) view
					.findViewById(R.id.new_image);
			holder.imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);
            holder.imageViewDown = (ImageView) view.findViewById(R.id.imageViewDown);
			// History rows get a delete button that works on the cached list, not on this
			// adapter's list. It removes the first cached entry whose id equals this row's id,
			// writes the list back, shows it, and lowers the count by one when the count is at
			// least 1.
			if (search_str!=null&&search_str.equals("ishistorysearch")) {
				holder.imageViewDown.setImageResource(R.drawable.search_history_delete_btn);
	            holder.imageViewDown.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	HashMap<String, Object> cBean1 = list.get(position);

		    	        ArrayList<HashMap<String,Object>> aobT=(ArrayList<HashMap<String, Object>>)mcache.getAsObject("cache_history_search_list");//历史记录
		    	        boolean have_down_it = false;
		    	        if (aobT != null) {
		    	        	for (int i = 0; i < aobT.size(); i++) {
		    		            if (aobT.get(i).get("id").equals(cBean1.get("id")) ) {
		    		            	have_down_it = true;
		    		            	aobT.remove(i);
		    		            	Log.d("remove___",  cBean1.get("id").toString());
		    		                break;//此处跳出循环
		    		            }
		    		        }
		    	        }
		    	        if (have_down_it){
		    	        	mcache.put("cache_history_search_list", aobT);
		    	        	history_ListView_Adapter.setData(aobT);
		    	        	history_ListView_Adapter.notifyDataSetChanged();
		    	        	if (mcache.getAsInt("history_search_count")!=null&&mcache.getAsInt("history_search_count")>=1){
		    	        		int tmp_cnt = mcache.getAsInt("history_search_count")-1;
			    	        	mcache.put("history_search_count", tmp_cnt);
		    	        	}
		    	        	
		    	        }
		    	        
	                }
	                });
	            // The clear-all button is in the activity layout but is only given a listener
	            // here, when a history row is drawn, so it does nothing while the history shows no
	            // rows.
	            btn_cancel_history_search.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	new AlertDialog.Builder(SearchActivity.this).setTitle("提示")
	                    .setMessage("删除所有搜索历史？")
	                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                        	// Clearing stores a null list and a count of 0L, and hands null to
	                        	// the adapter, which then shows no rows.
	                        	MobclickAgent.onEvent(getApplicationContext(), "cate_search_del", "删除历史搜索");
	                        	if (mcache.getAsObject("cache_history_search_list")!=null){
		                        	ArrayList<HashMap<String,Object>> aobT = 
		                        			(ArrayList<HashMap<String, Object>>)mcache.getAsObject("cache_history_search_list");//保存前的记录
		                        	aobT = null;
		                        	mcache.put("cache_history_search_list", aobT);
			    	        		mcache.put("history_search_count", 0L);
			    	        		history_ListView_Adapter.setData(aobT);
			    	        		history_ListView_Adapter.notifyDataSetChanged();

	                        	}
	                        }
	                    })
	                    .setNegativeButton("取消", null).show();
	                }
	                });
			}
			

			holder.search_tag = (RelativeLayout) view
					.findViewById(R.id.search_tag);
			holder.search_tag_theme = (Button) view
					.findViewById(R.id.search_tag_theme);
			holder.search_tag_video = (Button) view
					.findViewById(R.id.search_tag_video);
			final HashMap<String, Object> cBean1 = list.get(position);
			Log.d("cBean1cBean1cBean1cBean1:",cBean1.toString());
			// Each branch reads its keys with toString and no check. A theme needs name and image,
			// a story needs title, image, catename and filename, and an untyped row needs title,
			// image and catename; a missing key throws.
			if(cBean1 != null){

				if(cBean1.containsKey("type")){
					if(cBean1.get("type").equals("theme")){
						holder.theme_name_tv.setVisibility(View.GONE);
						holder.search_tag.setVisibility(View.VISIBLE);
						holder.search_tag_theme.setVisibility(View.VISIBLE);

						holder.program_name_tv.setText(cBean1.get("name").toString());
						imageLoader.displayImage(cBean1.get("image").toString(),holder.imageView1, options);

					}else if(cBean1.get("type").equals("story")){	
						holder.program_name_tv.setText(cBean1.get("title").toString());

						imageLoader.displayImage(cBean1.get("image").toString(),holder.imageView1, options);
						holder.theme_name_tv.setVisibility(View.VISIBLE);
						holder.theme_name_tv.setText(cBean1.get("catename").toString());
						// The outvideo.mp4 marker also ends in .mp4, so web videos get the video
						// badge too.
						if (cBean1.get("filename").toString().endsWith(".mp4")){
							holder.search_tag_video.setVisibility(View.VISIBLE);						
						}
					}
				}else{
					holder.program_name_tv.setText(cBean1.get("title").toString());
					imageLoader.displayImage(cBean1.get("image").toString(),holder.imageView1, options);
					holder.theme_name_tv.setVisibility(View.VISIBLE);
					holder.theme_name_tv.setText(cBean1.get("catename").toString());
					
					if (cBean1.containsKey("is_new")&&cBean1.get("is_new").toString().equals("1")){
						holder.new_image.setVisibility(View.VISIBLE);
					}
				}
				
			}
			
					// The position is stored as the view's tag so the shared click listener can
					// find the row in list.
					view.setTag(position);
					view.setOnClickListener(onClickListener);

			return view;
		}

		/**
		 * Typed entries are first added to the history. A theme then opens StoryListUI only when a
		 * ThemeCateBean is cached under "theme_cate_" plus theme_id; otherwise the tap does
		 * nothing more. A story, like an untyped entry, goes through getStoryInfo, whose response
		 * opens a screen later through message 1. Untyped entries are not added to the history.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			int pos = Integer.parseInt(v.getTag().toString());
			final HashMap<String, Object> cBean1 = list.get(pos);
			Log.d("search_result:", cBean1.toString());
			if (cBean1!=null){
				
				if(cBean1.containsKey("type")){
					String tag_tmp = cBean1.get("type").toString();
					addHistorySearchResult(cBean1);
					if(tag_tmp.equals("theme")){
						String kname = "theme_cate_"+cBean1.get("theme_id").toString();
						Object obj=mcache.getAsObject(kname);
						if (obj!=null){
							ThemeCateBean themeCate = (ThemeCateBean)obj;
													
							Intent intent = new Intent(SearchActivity.this,StoryListUI.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("themeCate", themeCate);
							intent.putExtras(bundle);
							startActivity(intent);
						}					
						
					}else if(tag_tmp.equals("story")){
						getStoryInfo(cBean1.get("id").toString());
					}
				}else{
					getStoryInfo(cBean1.get("id").toString());
				}
				
			}
			}
		};
	}

	/**
	 * Draws one hot keyword per grid cell. Tapping a cell runs a keyword search with hot "0" for
	 * its keyword; a cell without a keyword key shows no text and does nothing when tapped.
	 */
	public class TagAdapter extends BaseAdapter {

		private Context context;
		private List<HashMap<String, Object>> list;
		private LayoutInflater inflater;

		public TagAdapter(Context context, List<HashMap<String, Object>> list) {
			this.context = context;
			this.list = list;
			this.inflater = (LayoutInflater) context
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
		private class ViewHoder {
			TextView hot_tag_tv;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoder holder = new ViewHoder();
			View view = inflater.inflate(R.layout.item_hot_tag,
					null);
			holder.hot_tag_tv = (TextView) view
					.findViewById(R.id.hot_tag_tv);
			final HashMap<String, Object> cBean1 = list.get(position);
			Log.d("tagcbean1:", cBean1.toString());
			if (cBean1.containsKey("keyword")) {
				holder.hot_tag_tv.setText(cBean1.get("keyword").toString());
			}

			view.setTag(position);
			view.setOnClickListener(onClickListener);
			return view;
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				final HashMap<String, Object> cBean1 = list.get(pos);
				if (cBean1.containsKey("keyword")) {
					getSearchList(cBean1.get("keyword").toString(), "0");
				}
			
			}
		};
}
}
