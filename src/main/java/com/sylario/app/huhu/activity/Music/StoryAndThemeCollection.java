/*
 * Shows the user's saved themes and stories from the server as two tabs, with a batch delete.
 * getCollectionList posts to "story_getcollection" and turns the reply into two lists of maps. It
 * then sends message 3 to mHandler, which calls selectedId for the current collection_type;
 * selectedId resets the selection state and gives that list to CollectionAdapter. In edit mode
 * (flag) a row tap adds or removes its id in a pending-delete list, and delect_all sends those ids
 * and reloads. Outside edit mode a tap opens a theme, video or audio screen. Row checkbox state
 * sits in the static isSelected map, keyed by row position and shared by both tabs; the adapter
 * constructor creates it.
 */
package com.sylario.app.huhu.activity.Music;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.base.util.CheckChineseOrEnglish;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.service.DownVideoService;
import com.sylario.app.huhu.service.PlayerService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class StoryAndThemeCollection extends BaseActivity {
	private TextView hdText;
	private ListView collection_listview;
    private CollectionAdapter hAdapter;
    /**
     * Either "theme" or "story". It picks the row layout in getView, the list and delete list the
     * click handlers use, and the tab that message 3 redraws.
     */
    public String collection_type = null;
    private String  catename = null;
    private Button  header_right_btn = null;
    private Button topics_new_point = null;
    private RadioGroup header_title_center2;
    private RadioButton topic_radiobtn,program_radiobtn;
    private Dialog netDialog;
	private Button header_title_leftBtutton1;
	/**
	 * Filled by getCollectionList. After selectedId, the adapter holds this same list object, so
	 * clearing or refilling it changes what the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> theme_list_temp;
	private ArrayList<HashMap<String, Object>> story_list_temp;
	private ImageView none_collection;	   
	private RelativeLayout all_collection_relativelayout;//最新节目那个整个布局
	private RelativeLayout rea_collect_story;
	private int getThemeList_count = 0;
	private ImageView select_cancel_all;//全选取消全选
	/**
	 * True while in edit mode. getView reads it to show or hide each row's checkbox, and row taps
	 * check it to choose between selecting and opening.
	 */
	private boolean flag = false;//判断编辑状态
	/**
	 * "SELECT" means the next tap on select_cancel_all selects every row; "CANCEL" means it clears
	 * them.
	 */
	private String allFlag = "SELECT";
	
	/**
	 * Ids (as strings) of the story rows checked for deletion; del_theme_list does the same for
	 * themes. Both are joined by FromListToString when delect_all is tapped.
	 */
	private ArrayList<String> del_story_list = new ArrayList<String>();
	private ArrayList<String> del_theme_list = new ArrayList<String>();
	private Button delect_all;//清除收藏列表
	
	/**
	 * Keyed by row position, not by id, so entry 2 means the third row of whichever tab is
	 * showing. getView unboxes the value for each position, so every visible position needs an
	 * entry before the list is drawn.
	 */
	private static HashMap<Integer,Boolean> isSelected;  //声明一个集合, 用于封装CheckBox的状态, 保证CheckBox选择状态的唯一性 
	
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_story_theme);

        // Views must be bound before the adapter and the request, because selectedId and the
        // handler write to them once data arrives.
        initView();
        netDialog = new Dialog(this);
        theme_list_temp = new ArrayList<HashMap<String,Object>>();
        story_list_temp = new ArrayList<HashMap<String,Object>>();
    	// The adapter constructor also creates the static isSelected map, so this must run before
    	// any selectedId call.
    	hAdapter = new CollectionAdapter(this);
        collection_listview.setAdapter(hAdapter);
        // Set before loading so the first message 3 opens the theme tab.
        collection_type = "theme";
        getCollectionList();    
    }
    
    @Override
    protected void onRestart() {
       super.onRestart();
       L.i("onRestart收藏......................");
       // Reloads both lists whenever the activity comes back to the front, so changes made on the
       // screens opened from here show up.
       getCollectionList();
    }
    
    @Override
	public void onResume() {
		super.onResume();
	
	}
        
   public void initView(){
	   	collection_listview = (ListView) findViewById(R.id.collection_listview);
	   	hdText = (TextView) findViewById(R.id.header_title_text);
	   	hdText.setVisibility(View.GONE);
	   	header_right_btn = (Button) findViewById(R.id.header_title_rightBtutton1);
	   	// The header's right button is the edit-mode toggle; myclickListener handles it under
	   	// header_title_rightBtutton1.
	   	header_right_btn.setBackgroundResource(R.mipmap.delete_all_items_no);
	   	
		header_title_center2 = (RadioGroup) findViewById(R.id.header_title_center2);
	    header_title_center2.setVisibility(View.VISIBLE);
	    topic_radiobtn = (RadioButton) findViewById(R.id.header_title_center2_leftButton);//专题按键
		program_radiobtn = (RadioButton) findViewById(R.id.header_title_center2_rightButton);//节目按键
		
		header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_title_leftBtutton1.setVisibility(View.VISIBLE);

        none_collection = (ImageView) findViewById(R.id.none_collection);
		all_collection_relativelayout = (RelativeLayout) findViewById(R.id.all_collection_relativelayout);
		
	    rea_collect_story = (RelativeLayout) findViewById(R.id.rea_collect_story);
	    // The select-all and delete bar stays hidden until edit mode is turned on.
	    rea_collect_story.setVisibility(View.GONE);
	    select_cancel_all = (ImageView) findViewById(R.id.select_cancel_all);
	    delect_all =(Button) findViewById(R.id.delect_all);
	    select_cancel_all.setOnClickListener(myclickListener);
	    delect_all.setOnClickListener(myclickListener);
	    header_right_btn.setOnClickListener(myclickListener);
		topic_radiobtn.setOnClickListener(myclickListener);//专题键盘监听
		program_radiobtn.setOnClickListener(myclickListener);//节目键盘监听
		header_title_leftBtutton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
   }

   /**
    * 3: 专题, 4: 节目
    */
   public void selectedId(int id1) {
	   L.i(theme_list_temp.size()+"---++++++++---"+story_list_temp.size());
	   // For an empty tab, only the "no collection" image shows, and collection_type and the
	   // adapter's list keep their earlier values. For a non-empty tab, pending deletions for that
	   // tab are dropped, and positions 0 to size-1 are set unchecked (size 3 gives
	   // {0:false,1:false,2:false}). The type is then switched and the adapter rebound. Entries at
	   // higher positions from the other tab stay in isSelected.
	   if (id1 == 3) {
		   if (theme_list_temp != null) {
			if (theme_list_temp.size()==0) {
				none_collection.setVisibility(View.VISIBLE);
				all_collection_relativelayout.setVisibility(View.GONE);
				header_right_btn.setVisibility(View.GONE);
			}else{
				L.i("theme_list_temp.size()......"+theme_list_temp.size());
				del_theme_list.clear();
				 for(int i=0; i<theme_list_temp.size(); i++) {   
				        	isSelected.put(i, false);  
				   } 
				header_right_btn.setVisibility(View.VISIBLE);
				none_collection.setVisibility(View.GONE);
			   	all_collection_relativelayout.setVisibility(View.VISIBLE);
		        collection_type = "theme";
		        hAdapter.setData(theme_list_temp);
			   	hAdapter.notifyDataSetChanged();
			    }
		}
	} else if (id1 == 4) {
			if (story_list_temp != null) {
			if (story_list_temp.size()==0) {
				none_collection.setVisibility(View.VISIBLE);
				all_collection_relativelayout.setVisibility(View.GONE);
				header_right_btn.setVisibility(View.GONE);
			}else{
				L.i("story_list_temp.size()......"+story_list_temp.size());
				del_story_list.clear();
				for(int i=0; i<story_list_temp.size(); i++) {   
			        isSelected.put(i, false);  
			    } 
				header_right_btn.setVisibility(View.VISIBLE);
				none_collection.setVisibility(View.GONE);
			   	all_collection_relativelayout.setVisibility(View.VISIBLE);
		        collection_type = "story";
		        hAdapter.setData(story_list_temp);
			   	hAdapter.notifyDataSetChanged();
			    }
		} 
   } 
   }

  /**
   * 获取列表数据
   */
   public void getCollectionList() {
	try {
		// Both lists are emptied first, so the visible list goes blank while the request runs. The
		// dialog is closed in onResponse or by message 3.
		dialogProgress = DialogProgress.show(this, "正在加载数据，请稍后", true, true, null);
	    //清空数据，初始化数据
	    theme_list_temp.clear();
	    story_list_temp.clear();
	    hAdapter.notifyDataSetChanged();
	   
		// The request body is just an empty JSON object, "{}".
		JSONStringer mJson2 = new JSONStringer();
		mJson2.object();
        mJson2.endObject();
			
        GlobalBeans.ClientPost(mJson2.toString(), "story_getcollection", new StringCallback() {
			 
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("Exception", e.toString());
				// On failure, message 3 still closes the dialog and redraws the current tab from
				// the lists that were just cleared, so the tab shows as empty.
				mHandler.sendEmptyMessage(3);
			}
 
			@Override
			public void onResponse(String response, int id) {
				JSONObject all_obj;
				try {
					// The reply must wrap its data in a "story_getcollection" object with
					// "theme_list" and "story_list" keys. org.json returns a JSON null as the text
					// "null", which the checks below treat as no list. A missing key throws, lands
					// in the catch at the end, and skips message 3.
					all_obj = new JSONObject(response).getJSONObject("story_getcollection");
					JSONArray theme_list_array = null;
					JSONArray story_list_array = null;
							if (all_obj.getString("theme_list")!=null&&!"null".equals(all_obj.getString("theme_list"))) {
								theme_list_array=new JSONArray(all_obj.getString("theme_list"));
								L.i("theme_list---------"+theme_list_array.toString());	
							}
							if (all_obj.getString("story_list")!=null&&!"null".equals(all_obj.getString("story_list"))) {
								story_list_array=new JSONArray(all_obj.getString("story_list"));	
								L.i("story_list----------"+all_obj.getString("story_list").toString());
							}					 
				// Each theme becomes a map. Its "ident" is "theme_ident_" plus the id, and
				// theme_id is stored under both "theme_id" and "cate_id" (theme_id 12 gives
				// cate_id 12).
				if (theme_list_array != null && theme_list_array.length() > 0) {
						   
							for(int i=0;i<theme_list_array.length();i++) {
									JSONObject obj = theme_list_array.getJSONObject(i);
									HashMap<String, Object> theme_map = new HashMap<String, Object>();
							if(obj.has("id")) {
									theme_map.put("id",obj.get("id"));
									theme_map.put("ident","theme_ident_"+obj.getString("id"));
							}
							if(obj.has("theme_id")) {
									theme_map.put("theme_id",obj.getInt("theme_id"));
									theme_map.put("cate_id", obj.getInt("theme_id"));
							}
							if(obj.has("name")) {
									theme_map.put("name",obj.getString("name"));
							}
							if(obj.has("image")&&obj.getString("image")!=null) {
									theme_map.put("image",obj.getString("image"));
								}
							if(obj.has("new_story")&&obj.getString("new_story")!=null) {
									theme_map.put("new_story",obj.getInt("new_story"));
								 }
							if(obj.has("vip")) {
									theme_map.put("vip",obj.getString("vip"));
								}
							// getJSONObject throws if "info" is absent, so a theme without an info
							// object ends parsing for the whole reply.
							if(obj.getJSONObject("info")!=null) {
									JSONObject ob = obj.getJSONObject("info");
									if(ob.has("views")) {
											theme_map.put("views",ob.getString("views"));
									}
									if(ob.has("story_num")) {
											// story_num comes as text and is stored as an Integer;
											// getView later prints it with toString.
											theme_map.put("story_num", Integer.valueOf(ob.getString("story_num")));
									}
									if(ob.has("content")) {								
											theme_map.put("content", ob.getString("content"));
									}								
							    }
									theme_list_temp.add(theme_map);
						  }
					   }
			    	// Each story becomes a map. Its "ident" is "ident_" plus story_id, and its
			    	// "info" field is itself JSON text, parsed again below.
			    	if (story_list_array != null && story_list_array.length() > 0) {
								   
							for(int i=0;i<story_list_array.length();i++) {
									JSONObject obj = story_list_array.getJSONObject(i);
									HashMap<String, Object> story_map = new HashMap<String, Object>();
							if(obj.has("id")) {
									story_map.put("id",obj.getInt("id"));
							}
							if(obj.has("cate_id")) {
									story_map.put("cate_id",obj.getInt("cate_id"));
							}
							if(obj.has("story_id")) {
									story_map.put("ident","ident_"+obj.getInt("story_id"));
									story_map.put("story_id", obj.getString("story_id"));
								}
							if(obj.has("title")) {
									story_map.put("title",obj.getString("title"));
								}
							if(obj.has("image")&&obj.getString("image")!=null) {
									story_map.put("image",obj.getString("image"));
								}
							if(obj.has("image1")&&obj.getString("image1")!=null) {
									story_map.put("image1",obj.getString("image1"));
								}
							if(obj.has("catename")&&obj.getString("catename")!=null) {
									story_map.put("catename",obj.getString("catename"));
								}
							if(obj.has("vip")) {
									story_map.put("vip",obj.getString("vip"));
							}
							if(obj.getString("info")!=null) {
									JSONObject story_info =new JSONObject(obj.getString("info"));
									if(story_info.has("content")) {
											story_map.put("content",story_info.getString("content"));
									}else {
											// content defaults to the empty string, so later
											// readers of "content" always find a value.
											story_map.put("content", "");
									    }
									if(story_info.has("filename")) {
											story_map.put("filename",story_info.getString("filename"));
								    }if(story_info.has("size")) {
											story_map.put("size",story_info.getString("size"));
								    }if(story_info.has("outfilename")) {
										story_map.put("outfilename",story_info.getString("outfilename"));
										// An outfilename longer than five characters replaces
										// filename with "outvideo.mp4". Because that name ends in
										// ".mp4", clickItem then opens the row in VideoUiActivity
										// instead of the audio player.
										if(story_info.getString("outfilename").length()>5) {
												story_map.put("filename","outvideo.mp4");
										}
							    }
									// duration and view_num are read without a has() check; if
									// either is missing, getString throws and parsing stops there.
									story_map.put("duration",story_info.getString("duration"));
									story_map.put("view_num",story_info.getString("view_num"));
								}								
									story_list_temp.add(story_map);
								}
						  }     
					// Sent only after both lists are fully built, so the handler's selectedId sees
					// complete data.
					Message msg = new Message();
			    	msg.what = 3;
			    	mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				closeDialogProgress();
			       }
				});
		} catch (Exception e1) {
		
		}
    }  

 private OnClickListener myclickListener = new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.select_cancel_all:
			// Selecting all marks every position true and rebuilds the delete list from every row
			// id (ids 5 and 9 give ["5","9"]). Cancelling sets them back to false and empties the
			// list. A collection_type other than "theme" is treated as story here.
			if(allFlag.equals("SELECT")) {
				allFlag = "CANCEL";
				select_cancel_all.setImageResource(R.mipmap.cancel_all);
					if (collection_type.equals("theme")) {
						del_theme_list.clear();
						for(int i=0; i<theme_list_temp.size(); i++) {   
					        isSelected.put(i, true);
					        del_theme_list.add(theme_list_temp.get(i).get("id").toString());	
					    } 
					}
					else {
						del_story_list.clear();
						for(int i=0; i<story_list_temp.size(); i++) {   
				        	isSelected.put(i, true);  
				        	del_story_list.add(story_list_temp.get(i).get("id").toString());
				       } 
							  
					}
			}else {
				allFlag = "SELECT";
				select_cancel_all.setImageResource(R.mipmap.select_all);
					if (collection_type.equals("theme")) {
						for(int i=0; i<theme_list_temp.size(); i++) {   
			        		if (isSelected.get(i)==true) {
			            		isSelected.put(i, false);   
							}
					}
					 del_theme_list.clear();
					}else {
						for(int i=0; i<story_list_temp.size(); i++) {   
			        		if (isSelected.get(i)==true) {
			            		isSelected.put(i, false);   
							}
					}
						del_story_list.clear();
					}
			}				
			 hAdapter.notifyDataSetChanged();
			 break;
		case R.id.delect_all:
		
			// Leaves edit mode and resets the select-all icon before deleting, so the reloaded
			// list draws without checkboxes.
			rea_collect_story.setVisibility(View.GONE);//编辑栏和清空那个选项
			allFlag = "SELECT";
			 flag = false;
			 select_cancel_all.setImageResource(R.mipmap.select_all);
			if (collection_type.equals("theme")) {
				for(int i=0; i<theme_list_temp.size(); i++) {   
		            isSelected.put(i, false); 
				}
				// The checked ids go to the server as one comma-joined string, and
				// getCollectionList then reloads both lists.
				String collectionIdArr=FromListToString(del_theme_list);
				ApiManager.story_batchdeletecollection(collectionIdArr,getApplicationContext());
				del_theme_list.clear();
				
                getCollectionList();

				
				hAdapter.notifyDataSetChanged();
				
			}else if (collection_type.equals("story")) {
				for(int i=0; i<story_list_temp.size(); i++) {   
		            isSelected.put(i, false);   
				} 
				String collectionIdArr=FromListToString(del_story_list);
				ApiManager.story_batchdeletecollection(collectionIdArr,getApplicationContext());
				del_story_list.clear();
				
				getCollectionList();

				
				hAdapter.notifyDataSetChanged();
			}
			
			break;
			
		   case R.id.header_title_rightBtutton1:
			// Only flips edit mode; notifyDataSetChanged is needed because getView reads flag to
			// show or hide each row's checkbox.
			if (flag) {
				  flag = false;
				  
				 rea_collect_story.setVisibility(View.GONE);//编辑栏和清空那个选项
				 
				 hAdapter.notifyDataSetChanged();
				
			} else {
				flag = true;
				
				rea_collect_story.setVisibility(View.VISIBLE);//编辑栏和清空那个选项
				
				hAdapter.notifyDataSetChanged();
				
			}
			break;
		   case R.id.header_title_center2_leftButton:
			   selectedId(3);
		   	   break;
		   case R.id.header_title_center2_rightButton:
			   selectedId(4);
		   	   break;
		}
	}
};
   /**
    * 点击事件
    * @param pos 列表中的位置
    */
   private void clickItem(int pos,ArrayList<HashMap<String, Object>> list) {
	   // Themes open StoryUiActivity. Stories whose filename ends in ".mp4" open VideoUiActivity,
	   // and other stories open PlayStoryMainActivity. In each case the row map is passed as
	   // "post_info".
	   HashMap<String, Object> cBean1 = list.get(pos);
	   L.i("cbean1....333....."+cBean1.toString());

	   if (collection_type.equals("theme")) {
		    Intent intent = new Intent(StoryAndThemeCollection.this,StoryUiActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putSerializable("post_info", list.get(pos));
		    intent.putExtras(bundle);
		    startActivity(intent);	
		}else if (collection_type.equals("story")) {
			    if (list.get(pos).get("filename").toString().endsWith(".mp4")) {
			    	Intent intent = new Intent();
					intent.setClass(getApplicationContext(), VideoUiActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("post_info", list.get(pos));
					intent.putExtras(bundle);
					startActivity(intent);	
				}else{
					if (PlayerService.mMediaPlayer!=null) {
						// Before switching to another audio story, the player's position is cached
						// under the current story's story_id and title joined together (story_id
						// "42" and title "Moon" give the key "42Moon").
						HashMap<String, Object> map = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
						if (map!=null) {
							String key = map.get("story_id").toString()+map.get("title").toString();
							GlobalBeans.cache.put(key, PlayerService.mMediaPlayer.getCurrentPosition());//保存播放位置信息
						}
					}
					Intent intent = new Intent(StoryAndThemeCollection.this,PlayStoryMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("post_info", cBean1);
					// The row's vip must be "1" for the player screen to get the extra "vip_theme"
					// flag.
					if (list.get(pos).get("vip").equals("1")) {
						bundle.putString("vip_theme", "vip_theme");
					}
			        intent.putExtras(bundle);
			        startActivity(intent);
				}
	 
		  }
	   }
   /**
    * 获取VIP信息
    */
   public String getIsVip(HashMap story_info) {
       // Returns "1" if the map has a "canbuy" or "istry" key, whatever their values. Otherwise it
       // returns "1" when vip equals "1", and "0" otherwise, including for a null map. getView
       // compares this with a row's vip to decide highlighting.
       String vip = "0";
       if (story_info != null ) {
           if (story_info.containsKey("canbuy") || story_info.containsKey("istry")) {
               vip = "1";
           }else {
               if (story_info.containsKey("vip") ) {
                   if (story_info.get("vip").equals("1")) {
                       vip = "1";
                   }
               }
           }
       }
       return vip;
   }
   
   public  void downStory(ArrayList<HashMap<String, Object>> list, int position) {
	   	int id = Integer.valueOf(list.get(position).get("id").toString());

		Video video = new Video();
		
		video.setStory_id(list.get(position).get("id").toString());
		video.setCate_id(list.get(position).get("cate_id").toString());
		video.setFilename("http"+list.get(position).get("filename").toString().substring(5, list.get(position).get("filename").toString().length()));
		video.setTitle(list.get(position).get("title").toString());
		video.setState("0");
		video.setDuration(list.get(position).get("duration").toString());
		video.setIdent(list.get(position).get("ident").toString());//设置标志
		video.setView_num(list.get(position).get("view_num").toString());
		video.setImage1(list.get(position).get("image1").toString());
		video.setActname("StoryAndThemeCollection");
		
		
		DatabaseHelper  helper = DatabaseHelper.getHelper(this);//初始化数据库帮助类
		Video videoDown;  
		try {  

			// The database is looked up by the numeric story id; the download service is started
			// only when no record exists for it.
			videoDown = helper.getDao().queryForId(id);  
			if (videoDown != null) {   
				if (videoDown.getState().equals("0")) {//说明已经开启下载了
					
				}else if (video.getState().equals("1")) {//说明已经下载完成了
					
				}else if (video.getState().equals("2")) {//说明已暂停
					
				}
			}else{ 
				Intent intentService = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("video", video);
				intentService.putExtras(bundle);
				intentService.setClass(StoryAndThemeCollection.this,DownVideoService.class);  
				this.startService(intentService);
			}

		} catch (SQLException e) {  
			e.printStackTrace();  
		}
   }
   
   /**
    * 获取节目选择状态
    * @return
    */
   public static HashMap<Integer,Boolean> getIsSelectedStory() {  
        // Both this getter and getIsSelectedTheme return the same static map, so the theme and
        // story tabs share one selection state.
        return isSelected;  
   }  
   public static void setIsSelectedStory(HashMap<Integer,Boolean> isSelected) {  
   }  
   
   /**
    * 获取专题选择状态
    * @return
    */
   public static HashMap<Integer,Boolean> getIsSelectedTheme() {  
    return isSelected;  
   }  
   public static void setIsSelectedTheme(HashMap<Integer,Boolean> isSelected) {  
   }  
   
   /**
	 * 为了将list存的id转换成String类型
	 */
	public String FromListToString(ArrayList<String> list){
		// Joins ids with commas and no trailing comma: ["5","9","12"] gives "5,9,12", and an empty
		// list gives "".
		String str="";
		if (list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				if (i==(list.size()-1)) {//最后一个元素 
						str=str+list.get(i);
				  }else {
					    str = str + list.get(i)+",";
				   }
				}
		}
		return str;
	}
   
   /**
    * 适配器 数据适配器
    * 
    */
   public class CollectionAdapter extends BaseAdapter {

    /**
     * Inner adapter; it reads the outer activity's flag, collection_type, temp lists and delete
     * lists directly.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> list;
    
    public CollectionAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the static selection map, so a new adapter starts with no selections.
        isSelected = new HashMap<Integer, Boolean>();  
    }

    public void setData(ArrayList<HashMap<String, Object>> list) {
        // Keeps the caller's list object, not a copy.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, before any setData, counts as zero rows.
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
        View view = null;
		
        // A fresh row is inflated on every call, so visibility such as the new-story icon starts
        // from the layout default each time.
        if (collection_type.equals("theme")) {
            view = inflater.inflate(R.layout.item_playcollect, null);
            final ViewHoderCollect holderC = new ViewHoderCollect();
            holderC.item_cb_theme = (CheckBox) view.findViewById(R.id.item_cb_theme);
            holderC.program_name_tv = (TextView) view.findViewById(R.id.program_name_tv);//标题
            holderC.program_num = (TextView)view.findViewById(R.id.program_num);//节目数
            holderC.new_image = (ImageView) view.findViewById(R.id.new_image);//new图标
		    holderC.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		    
			if (flag) {
				holderC.item_cb_theme.setVisibility(View.VISIBLE);
			}else {
				holderC.item_cb_theme.setVisibility(View.GONE);
			} 
		    
		    view.setTag(holderC);
		   
		    final HashMap<String, Object> cBean1 = list.get(position);
		    if ((list!=null)&& list.size() != 0) {
				if (cBean1 != null) {
						holderC.program_name_tv.setText(cBean1.get("name").toString());//标题
						
						Glide.with(getApplicationContext()).load(cBean1.get("image").toString())
						.placeholder(R.mipmap.load_default)
						.transform(new GlideRoundTransform(getApplicationContext(),2))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holderC.imageView1);
					
				        // The new icon shows when new_story is "1". An "is_new" key, if present,
				        // then sets the icon's visibility again, showing it only for "1" and
				        // hiding it otherwise.
				        if (cBean1.containsKey("new_story") && cBean1.get("new_story").toString().equals("1")) {
				        	holderC.new_image.setVisibility(View.VISIBLE);
					    }				        
				         String story_num="";
				        if (cBean1.containsKey("story_num")) {
				        	story_num=cBean1.get("story_num").toString();
					    }
				        // Renders the count as "共8个节目" for story_num 8, and as "共个节目" when the key
				        // is missing.
				        holderC.program_num.setText("共"+story_num+"个节目");	//节目数
				        // Unboxes the Boolean for this position, which relies on selectedId having
				        // filled an entry for it.
				        holderC.item_cb_theme.setChecked(getIsSelectedTheme().get(position));
				        if (cBean1.containsKey("is_new")) {
				        	if (cBean1.get("is_new").toString().equals("1")) {
				        		  
				        		holderC.new_image.setVisibility(View.VISIBLE);
				        		  
				        		} else {
						        holderC.new_image.setVisibility(View.GONE);
						        }
						}
				}
			}	
		   	view.setOnClickListener(new OnClickListener() {
	    		
				@Override
				public void onClick(View v) {
					if (flag) {
						// In edit mode a tap toggles the box and keeps the delete list in step.
						// remove(Object) drops the first matching id string, so unchecking undoes
						// the add.
						holderC.item_cb_theme.toggle();
						L.i("---**---"+theme_list_temp.get(position).toString());
						if (holderC.item_cb_theme.isChecked()) {
							del_theme_list.add(theme_list_temp.get(position).get("id").toString());
							getIsSelectedTheme().put(position, true);
						}else{
							del_theme_list.remove(theme_list_temp.get(position).get("id").toString());//去除操作
							getIsSelectedTheme().put(position, false);
						}
					}else {
						
						clickItem(position,theme_list_temp);
					}
				}
			});
        } 
        else if (collection_type.equals("story")) {
        	final ViewHoder holder = new ViewHoder();
		    view = inflater.inflate(R.layout.item_playhistory, null);
		    
		    holder.item_duration = (TextView) view.findViewById(R.id.item_duration);
		    holder.item_num = (TextView) view.findViewById(R.id.item_num);
		    holder.item_cb = (CheckBox) view.findViewById(R.id.item_cb);
		    holder.program_name_tv = (TextView) view.findViewById(R.id.program_name_tv);		    
		    holder.new_image = (ImageView) view.findViewById(R.id.new_image);
		    holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		    
		    holder.iv_item_sound = (ImageView) view.findViewById(R.id.iv_item_sound);
		    holder.iv_item_time = (ImageView) view.findViewById(R.id.iv_item_time);
		    
		    holder.imageViewDown = (ImageView) view.findViewById(R.id.imageViewDown);
		    holder.imageViewDown_loading = (ImageView) view.findViewById(R.id.imageViewDown_loading);
		    
		    if (flag) {
				holder.item_cb.setVisibility(View.VISIBLE);
			}else {
				holder.item_cb.setVisibility(View.GONE);
			}			 
		    view.setTag(holder);
		    final HashMap<String, Object> cBean1 = list.get(position);
		    if ((list!=null)&& list.size() != 0) {
				if (cBean1 != null) {
			        Integer.valueOf(list.get(position).get("id").toString());
			        
			        String title=cBean1.get("title").toString();
					String s1;
					// The language check skips the first three characters when the title is longer
					// than three. Titles judged "chinese" are cut to 15 characters plus "...", and
					// others to 30; a 20-character Chinese title shows its first 15 characters and
					// "...".
					if (title.length()>3) {
						s1 = title.substring(3,title.length());
					} else {
						s1 = title.substring(0,title.length());
					}
					if (CheckChineseOrEnglish.checkString(s1).equals("chinese")) {
						if (title.length() > 15) {
							holder.program_name_tv.setText(title.substring(0, 15)+"...");
						} else {
							holder.program_name_tv.setText(title);
						}
					} else {
						if (title.length() > 30) {
							holder.program_name_tv.setText(title.substring(0, 30)+"...");
						} else {
							holder.program_name_tv.setText(title);
						}
					}
			        
			        // Unboxes the selection flag for this position, so selectedId must have filled
			        // it.
			        holder.item_cb.setChecked(getIsSelectedStory().get(position));//checkbox 状态
			        String duration ="";
			        if (cBean1.containsKey("duration")) {
			           duration = cBean1.get("duration").toString();
					}
			        holder.item_duration.setText(duration);
			        String view_num ="";
			        if (cBean1.containsKey("view_num")) {
			        	view_num = cBean1.get("view_num").toString();
					}
			        holder.item_num.setText(view_num);
			        if (cBean1.containsKey("is_new")) {
			        	if (cBean1.get("is_new").toString().equals("1")) {
			          	  holder.new_image.setVisibility(View.VISIBLE);
			        	} else {
					        holder.new_image.setVisibility(View.GONE);
					     }
					}
			        }
				
		         }
		      //当前播放的节目高亮显示
		      HashMap<String, Object> story_info_tmp_temp = (HashMap<String, Object>) mcache.getAsObject("current_story_temp");
		      // A row is highlighted as the current story only when its story_id matches the
		      // cached current story and getIsVip of that story equals the row's vip. A row with
		      // no vip value never matches.
		      if (story_info_tmp_temp!=null) {
				if (story_info_tmp_temp.get("story_id").toString().equals(list.get(position).get("story_id").toString())
						&& getIsVip(story_info_tmp_temp).equals(list.get(position).get("vip"))) {
	
						if (PlayerService.mMediaPlayer!=null) {
						   // The highlighted row shows item_play_play while the shared player is
						   // playing, and item_play_pause when it is paused or absent.
						   if (PlayerService.mMediaPlayer.isPlaying()) {
							   holder.imageView1.setImageResource(R.mipmap.item_play_play);
						   }else {
							   holder.imageView1.setImageResource(R.mipmap.item_play_pause);
						   }
						} else {
					       holder.imageView1.setImageResource(R.mipmap.item_play_pause);
				        }	
						
						L.i("123465");
						holder.program_name_tv.setTextColor(Color.parseColor("#f7516d"));
						holder.item_num.setTextColor(Color.parseColor("#f7516d"));
						holder.item_duration.setTextColor(Color.parseColor("#f7516d"));
						
						holder.iv_item_sound.setBackgroundResource(R.mipmap.item_sound_press);//音量图标被选中
						holder.iv_item_time.setBackgroundResource(R.mipmap.item_time_press);//时间图标被选中
				    } else {
				    	   
				    	    L.i("987456321afdgs-------------");
			        		holder.imageView1.setImageResource(R.mipmap.item_play_no);
			        		holder.program_name_tv.setTextColor(Color.parseColor("#666666"));
			        		holder.item_num.setTextColor(Color.parseColor("#969696"));
			        		holder.item_duration.setTextColor(Color.parseColor("#969696"));
			        		
			        		holder.iv_item_sound.setBackgroundResource(R.mipmap.item_sound_no);//音量图标未被选中
			        		holder.iv_item_time.setBackgroundResource(R.mipmap.item_time_no);//时间图标未被选中
			        	
				      } 
		       }          
        
		    // Replaces the holder tag set earlier with the row position.
		    view.setTag(position);
		    view.setOnClickListener(new OnClickListener() {
		    		
				@Override
				public void onClick(View v) {
					
					// Same edit-mode toggling as the theme rows, working on del_story_list and
					// story_list_temp.
					if (flag) {
						holder.item_cb.toggle();
						if (holder.item_cb.isChecked()) {
							del_story_list.add(story_list_temp.get(position).get("id").toString());
							getIsSelectedStory().put(position, true);
						}else{
							del_story_list.remove(story_list_temp.get(position).get("id").toString());//去除操作
							getIsSelectedStory().put(position, false);
						}
					}else {
						clickItem(position,story_list_temp);
					}
				}
			});
		    }
      return view;
    }
//专题View层 
    private class ViewHoderCollect{
    	TextView program_name_tv,program_num;
    	ImageView new_image,imageView1;
    	CheckBox item_cb_theme;
    }
//节目View保存 
    public class ViewHoder{
    	TextView item_duration,item_num,program_name_tv;
    	CheckBox item_cb;
    	ImageView  new_image,iv_item_sound,iv_item_time;
    	ImageView imageView1;
	    ImageView imageViewDown,imageViewDown_loading;
    }
	private float x,ux;
    private TextView curDel_btn;
    View.OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int pos = Integer.parseInt(v.getTag().toString());
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = list.get(pos);
		}
	};
	
   }
   
    
    private void showSelectedDialog(final String story_intent_string,final ArrayList<HashMap<String, Object>> list,final int position,final CollectionAdapter.ViewHoder holder) {
		netDialog = new Dialog(this, R.style.MyDialog);
		netDialog.setContentView(R.layout.item_selected_dialog); 
		netDialog.setCancelable(true);
		netDialog.show();
		
		 TextView selected_huhuNum = (TextView) netDialog.findViewById(R.id.selected_huhuNum);//内容
	     TextView cancel = (TextView) netDialog.findViewById(R.id.chongxuan);//取消
		 cancel.setText("取消");

	     TextView ok = (TextView) netDialog.findViewById(R.id.huhuNumOk);
	     ok.setText("继续使用流量");
	     selected_huhuNum.setText("当前网络无wifi，继续收听/下载，可能会被运营商收取费用");

		if (story_intent_string.equals("download")) {
			selected_huhuNum.setText("当前网络无wifi，继续下载，可能会被运营商收取费用");
		}else {
			selected_huhuNum.setText("当前网络无wifi，继续收听，可能会被运营商收取费用");
		}

		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				netDialog.dismiss();
			}
		});
		
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the "download" action does anything beyond closing the dialog. It calls
				// downStory, swaps the row's download icon, and spins the loading image at a
				// constant speed using the linear interpolator.
				netDialog.dismiss();
				if (story_intent_string.equals("download")) {
					downStory(list, position);//下载
					
					holder.imageViewDown.setBackgroundResource(R.mipmap.item_download_style2_no2);
					holder.imageViewDown_loading.setVisibility(View.VISIBLE);
					Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_play_rotate_15000);
					LinearInterpolator lin = new LinearInterpolator();
					rotate.setInterpolator(lin);
					holder.imageViewDown_loading.setAnimation(rotate);
					
					Toast.makeText(StoryAndThemeCollection.this, "已开始下载", Toast.LENGTH_SHORT).show();
			
				}				
			}
		});
	 }
    
	   /**
	    * 消息机制
	    */
	   @SuppressLint("HandlerLeak") 
	   	private Handler mHandler = new Handler() {
	   	   // Message 3 is sent after a load or a failed request. It closes the progress dialog and reopens
	   	   // the current tab, which resets isSelected and hands the adapter the new list.
	   	   public void handleMessage(Message msg) {
	   		   // Only what == 3 is handled here; other message codes are ignored.
	   		   if (msg.what == 3) {
	   			closeDialogProgress();
				L.i("33333333333333");
				if (collection_type.equals("theme")) {
					selectedId(3);
				}else if (collection_type.equals("story")) {
					selectedId(4);
				}
	   			 
	   		}
	   	}
	   };

}
