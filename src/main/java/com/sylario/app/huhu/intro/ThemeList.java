/*
 * Shows a list of theme categories taken from the ACache cache, with a header of up to three
 * recommended-story images and a footer play control tied to the PlayerService media player.
 * onCreate builds the header, the empty adapter and the list. onResume reads the intent extras,
 * fills the adapter from the "cache_theme" entry, sets up the footer and registers a
 * PlayStateReceiver, which onPause unregisters again. Tapping a category row opens StoryListUI
 * with that ThemeCateBean, and the list's item listener opens StoryPlay with an entry of the
 * static dataList. The adapter, the rotating footer image and mReceiverHandler are static, so the
 * static handler and the listeners reach them through the class name.
 */
package com.sylario.app.huhu.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sylario.app.huhu.PlayStateReceiver;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.Async;
import com.sylario.app.huhu.down.DataHelper;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;
import com.sylario.app.huhu.tools.RotationImageView;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ThemeList extends ConnectionManager implements XListView.IXListViewListener {
    /**
     * Static so the item and footer listeners can reach it through the class name; a new instance
     * replaces it on every onCreate.
     */
    public static MoreAdapter listItemAdapter;
    /**
     * Entries are looked up by position in the item click listener; each one needs an "ident" key,
     * which builds the cache key passed along to StoryPlay.
     */
    public static ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    public static ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();// 下拉更新
    public static List<Map<String, Async>> listTask = new ArrayList<Map<String, Async>>();
    public static Dictionary<String,Async> asyncListTask = new Hashtable<String,Async>();
    private XListView mListView1 = null;
    static final int PROGRESS_DIALOG_CONNECTING = 1000;
    ArrayList<HashMap<String, String>> map_list1 = new ArrayList<HashMap<String, String>>();
    private int limit = 20;
    private ImageView footer_gaga,footer_play;
	private int click_more = 0;// 加载更多
	private DataHelper dataHelper = null;
	public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();
	/**
	 * Static so the static mReceiverHandler can start and stop its spin; it is assigned in
	 * clickview from the footRotateView view.
	 */
	private static RotationImageView mRotateImageView;
	private int ll_id;
	private UserBean userBean;
	/**
	 * Cache-key prefix; onResume appends the category id, so category 7 gives "theme_cate_list_7".
	 */
	private String kname = "theme_cate_list_";
	private ThemeCateBean themeCate;
	private int cate_id;
	private ProgressBar  story_pb;
	private PlayStateReceiver psRec;
	private int intent_list_type = 0;
	private ParseResultBean resultBean;
	private TextView hdText;
	private ACache mcache;
	/**
	 * Position of the last tapped item, or -1 for none; every onResume resets it to -1.
	 */
	private static int clikitem = -1; // 点击的item
	
	private ErrorCode errorCode;
	
	private View headerView;
	private Timer timer1;
    private WebView story_banner_wv;
    private WebSettings mWebSettings;
    /**
     * Message what 1 cancels timer1 and clears the field; onLoadMore also posts its delayed stop
     * through this handler.
     */
    private Handler  mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	if(timer1!=null){
            		timer1.cancel();
     				timer1 = null;
            	}
				break;
			default:
				break;
            
			}
         }
       };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_list);
		
		mcache =  ACache.get(this);
		mcache.remove("list_type");
		hdText = (TextView) findViewById(R.id.header_title);
		
		setLeftMenu();
		
		// Starts with no data, so the list shows zero rows until onResume supplies the cached
		// theme list.
		listItemAdapter = new MoreAdapter(this, null);
		
		
		mListView1 = (XListView) this.findViewById(R.id.listView1);
		headerView = View.inflate(this, R.layout.activity_theme_list_header, null);
		
		
	    ArrayList<HashMap<String, Object>> story_recommend =(ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_story_recommend");
	    if(story_recommend!=null){

		   RoundedImageView imageRecommend1 = (RoundedImageView) headerView.findViewById(R.id.imageRecommend1);
		   RoundedImageView imageRecommend2 = (RoundedImageView) headerView.findViewById(R.id.imageRecommend2);
		   RoundedImageView imageRecommend3 = (RoundedImageView) headerView.findViewById(R.id.imageRecommend3);
		   // Index 0 fills the first header image, 1 the second, and every later index the third,
		   // so with five entries the third image ends up showing the fifth.
		   for (int i = 0; i < story_recommend.size(); i++) {
				HashMap<String, Object> recommend = story_recommend.get(i);
				Log.i("commendName", recommend.toString());
				// Entries without an "image" value are skipped and leave their slot at its layout
				// default.
				if(recommend.get("image")!=null){
			 	   if(i==0){
						imageLoader.displayImage(recommend.get("image").toString(),imageRecommend1, options);
				   }else if(i==1){
						imageLoader.displayImage(recommend.get("image").toString(),imageRecommend2, options);
				   }else{
						imageLoader.displayImage(recommend.get("image").toString(),imageRecommend3, options);
				   }

				}
			}
	   }
		
	   // The header is added before setAdapter, which older ListView versions require for header
	   // views.
	   mListView1.addHeaderView(headerView);
	   
	   mListView1.setAdapter(listItemAdapter);
	   mListView1.setPullLoadEnable(false);
       mListView1.setPullRefreshEnable(false);
	   mListView1.setOnItemClickListener(itemClickListener);
			
		story_pb = (ProgressBar) findViewById(R.id.story_pb);
		
		footer_gaga = (ImageView) findViewById(R.id.footer_gaga);
		
		footer_play  = (ImageView) findViewById(R.id.footer_play);
		

	}

	@Override
	protected void onStart() {

		super.onStart();

	}


   @Override
   protected void onPause() {
	   super.onPause();
	   isActivityOut = true;
	   //取消注册播放状态广播
	   unregisterReceiver(psRec);
   }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		ThemeList.clikitem = -1;
		
		Intent intent = getIntent();
		Log.d("iiii", intent.toString());
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// The category name shown here is replaced by the fixed header text set after this
				// block; cate_id and kname keep the category's values.
				if(bundle.containsKey("themeCate")){ // 主题分类列表
					themeCate = (ThemeCateBean) bundle.getSerializable("themeCate");
					cate_id = themeCate.getCateId();
				 	hdText.setText(themeCate.getName());
					kname ="theme_cate_list_"+cate_id;
				}
				if(bundle.containsKey("list_type")){ // 主播电台类型列表
					intent_list_type=1;
					
				}
			}
		}

        hdText.setText("主题故事");
        // With no "cache_theme" entry, the adapter keeps its earlier data and the list and
        // progress bar keep their current visibility.
        ArrayList<ThemeCateBean> theme_list =(ArrayList<ThemeCateBean>) mcache.getAsObject("cache_theme");
        if(theme_list!=null){
        	listItemAdapter.setData(theme_list);
        	listItemAdapter.notifyDataSetChanged();
    		mListView1.setVisibility(View.VISIBLE);
    		story_pb.setVisibility(View.INVISIBLE);
        }
            

    	setFootView();
    	//注册播放状态改变广播
    	psRec = new PlayStateReceiver();
		registerReceiver(psRec, new IntentFilter("com.huhu.BroadcastReceiver.PlayState"));
		
	};
	
    @SuppressLint("NewApi")
	private void clickview(){
	    	 mRotateImageView = (RotationImageView) findViewById(R.id.footRotateView);
		    	HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");		
			    if(story_play_tmp==null){
  					ArrayList<HashMap<String, Object>> story_recommend =(ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_story_recommend");
  					 if(story_recommend!=null){
  						  // 取第一个推荐故事
  						  for (int i = 0; i < story_recommend.size(); i++) {
						    	  story_play_tmp = story_recommend.get(i);
						    	  break;
						     }
  					 }
			    }
					
				if(story_play_tmp!=null)
				imageLoader.loadImage(story_play_tmp.get("image").toString(), options, new SimpleImageLoadingListener() {
				    @Override
				    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				        Bitmap bitmap = getRoundedCornerBitmap(loadedImage,0);
				        mRotateImageView.setImageBitmap(bitmap);
				    }
				});
				mRotateImageView.setOnClickListener(footerPlayClickListener);
				
				
         footer_play.setOnClickListener(footerPlayClickListener);


	};
	/**
	 * Gets the ORMLite helper from OpenHelperManager on the first call and returns the same one
	 * afterwards.
	 */
	protected DataHelper getHelper() {
		if (dataHelper == null) {
			dataHelper = OpenHelperManager
					.getHelper(this, DataHelper.class);
		}
		return dataHelper;
	}



	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
	  @Override
	  public void onItemClick(AdapterView<?> parent, final View view, int pos,
		long id) {
			    // Shifts the list position by two to get the data index, so position 5 maps to
			    // dataList index 3, and positions 0 and 1 both clamp to index 0.
			    pos = pos- 2;
				Log.d("position","----" + pos);
				if(pos<0) pos = 0;
				if(dataList!=null&&dataList.size()>=1){
					clikitem = (int)parent.getAdapter().getItemId(pos);
                    ThemeList.listItemAdapter.notifyDataSetChanged();  
					Intent intent = new Intent(ThemeList.this, StoryPlay.class);	
					Bundle bundle = new Bundle();  
					bundle.putSerializable("info", dataList.get(pos));
					// The entry is also cached under "story_" plus its ident; ident 42 gives
					// "story_42".
					String kname = "story_"+dataList.get(pos).get("ident").toString();
				    mcache.put(kname,dataList.get(pos));
				    intent.putExtras(bundle);  
					startActivity(intent);
				}

	  }
	 };
	/**
	 * 主题分类列表适配器
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Backs the list with ThemeCateBean items; each row's tag holds its position, so one shared
	 * click listener can find the bean for any row.
	 */
	public class MoreAdapter extends BaseAdapter {
		Async asyncTask = null;
		Map<String, Async> map = null;
		private Context context;					
		private ArrayList<ThemeCateBean> list;
		 public void setData(ArrayList<ThemeCateBean> list) {
			this.list = list;
		 }
		private LayoutInflater inflater;											 
		public MoreAdapter(Context context,ArrayList<ThemeCateBean> cateList) {				
			this.context = context;					
			this.list = cateList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}															
		@Override
		public int getCount() {
			// A null list counts as empty, so the list can be attached before data arrives.
			return this.list == null ? 0 : this.list.size();          
		}		
		public Object getItem(int position) {					
			return this.list.get(position);                   	     
		}
		@Override
		public long getItemId(int position) {					
			return position;						
		}
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {												
			// A fresh row is inflated on every call and convertView is not used; the holder only
			// groups the views looked up below.
			ViewHoder holder = new ViewHoder();
			
			View view = inflater.inflate(R.layout.item_theme_list, null);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.item_subname = (TextView) view.findViewById(R.id.item_subname);
			holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			
			ThemeCateBean cBean1 = list.get(position);
			if(cBean1!=null){
				imageLoader.displayImage(cBean1.getImage(), holder.imageView1, (options));		
				String name =cBean1.getName();
				holder.name.setText(name);		
				// Subtitle states the story count; 12 stories gives "共12个故事".
				holder.item_subname.setText("共"+cBean1.getStoryNum()+"个故事");	
			}	
			view.setTag(position);
			view.setOnClickListener(onClickListener);	
			return view;
		}


		private class ViewHoder {	
			ImageView imageView1;
			ImageView imageViewDown,iv_item_video,iv_item_new;
			TextView name,item_subname,item_sound_time;
			RelativeLayout story_item_bg;
		}
		
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Parses the tag set in getView back into an index into the same list.
				int pos =Integer.parseInt(v.getTag().toString());
                ThemeCateBean cBean1 = list.get(pos);		
				Intent intent = new Intent(ThemeList.this, StoryListUI.class);
				Bundle bundle = new Bundle();
				bundle.putString("a_id", cBean1.getIdent());
				bundle.putString("from_act", "HomeWallUI");
				
				bundle.putSerializable("themeCate", cBean1);
				intent.putExtras(bundle);
				ThemeList.this.startActivity(intent);
				
			}
		};

	}

	/**
	 * 给播放控制按钮添加点击事件
	 ********/
	private View.OnClickListener footerPlayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            // Does nothing when the service has no media player. Otherwise it pauses a playing
            // player and stops the spin, or starts a paused one, hides the play button and starts
            // the spin.
            if(PlayerService.mMediaPlayer!=null){
            	if(PlayerService.mMediaPlayer.isPlaying()){
                  	footer_play.setVisibility(View.VISIBLE);
                    PlayerService.mMediaPlayer.pause();
                  	footer_play.setVisibility(View.VISIBLE);
                    mRotateImageView.stopAnimate();
            	}else{
            		footer_play.setVisibility(View.INVISIBLE);
            		PlayerService.mMediaPlayer.start();
            		footer_play.setVisibility(View.GONE);
                	mRotateImageView.toggle();

            	}
                ThemeList.listItemAdapter.notifyDataSetChanged(); 
            }

		}
	};
	/**
	 * Static handler for message what 1: it spins the footer image while the player plays and
	 * stops it otherwise; other messages are ignored.
	 */
	public static Handler mReceiverHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) { // 播放状态刷新
				Log.d("mReceiverHandler", "mReceiverHandlermReceiverHandlermReceiverHandlermReceiverHandler");
				if(PlayerService.mMediaPlayer!=null){
					if (PlayerService.mMediaPlayer.isPlaying()) {
						mRotateImageView.toggle();
					}else{
						mRotateImageView.stopAnimate();
					}
					
				}
			}
		};
	};
	


	@Override
	public void onBackPressed() {
		finish();
	}

	// 首次加载图片时显示动态加载效果
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * URIs already shown, so the 500 ms fade-in runs only on the first load of each URI.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				 // Every completed load also replaces the rotating footer image with the rounded
				 // bitmap.
				 Bitmap rm = getRoundedCornerBitmap(loadedImage,0);
			
			     mRotateImageView.setImageBitmap(rm);
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Waits 500 ms on mHandler before ending the load-more state.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 500);
	}

	private void onLoad() {
        mListView1.stopLoadMore();
	}
}
