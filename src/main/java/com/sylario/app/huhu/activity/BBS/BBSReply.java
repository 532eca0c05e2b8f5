/*
 * Screen for composing a reply to a forum post or to a comment on one. onCreate reads the intent
 * extras and builds the view. The user can attach photos, either taken with the camera or picked
 * in ImageBucketChooseActivity, and records picked in RecordSelect. Picks come back through the
 * ACache keys "selectedImgs" and "record_id_list", which onResume reads. The photos are kept in
 * the static mDataList. Sending posts a JSON body with the text, the record ids and mDataList
 * through GlobalBeans.ClientFiles, and mHandler turns the server's yes/no answer into a toast and
 * a result. onDestroy clears the static list and both cache keys so the next reply starts empty.
 */
package com.sylario.app.huhu.activity.BBS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.tools.ImageBucketChooseActivity;
import com.sylario.app.huhu.activity.tools.ImageZoomActivity;
import com.sylario.app.huhu.adapter.ImagePublishAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ImageItem;
import com.zhy.http.okhttp.callback.StringCallback;
import com.sylario.app.huhu.constant.CustomConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BBSReply extends BaseActivity {
	private Context mContext;
	private String reply_id,tid,reply_type,reply_username,reply_content;
	private LinearLayout add_pic_linear;
	private ImageView add_pic;
	private GridView add_image_grid;
	private ImagePublishAdapter mAdapter;
	/**
	 * Being static, the list outlives any single activity instance until onDestroy clears it. The
	 * adapter, ImageZoomActivity and the upload all read it.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();//存储记录拍照的临时图片，原始路径
	private ImageView add_record;
	private LinearLayout add_record_relativelayout;
	private TextView reply_receive_tv;
	private View pageview;
	private ACache mcache;
	private ArrayList<String> record_id_list;
	/**
	 * Comma-joined record ids built in onResume, e.g. ["7","9"] becomes "7,9". It stays null until
	 * the cache holds a record list, and then the key is left out of the request JSON.
	 */
	private String record_id_list_str;
	private String topheaderimg_bg_str;
	private Button record_cnt_point;
	private EditText reply_sent_ed;
	private String reply_content_str;
	/**
	 * Request code matched in onActivityResult to recognise the camera result.
	 */
	private static final int TAKE_PICTURE = 0x000000;//拍照
	/**
	 * Set by takePhoto before the camera starts and read back in onActivityResult, because the
	 * saved image's location comes from this field, not from the result intent.
	 */
	private String path = "";//为拍照的图片的路径
	private Button reply_submit_btn;
	public BBSReply() {
		super();
		mContext = this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_reply_layout);
		mcache = ACache.get(this);
	    Intent intent = getIntent();  
		if(!intent.equals(null)){
			 // Each extra is read only when present, so a missing one leaves its field null.
			 // reply_type must be supplied, because initView calls equals on it.
			 if(intent.hasExtra("tid"))
			 {
				tid = BBSReply.this.getIntent().getStringExtra("tid").toString(); 
			 }
			 if(intent.hasExtra("reply_id"))
			 {
				reply_id = BBSReply.this.getIntent().getStringExtra("reply_id").toString(); 
			 }
			 if(intent.hasExtra("tid"))
			 {
				tid = BBSReply.this.getIntent().getStringExtra("tid").toString(); 
			 }
			 if(intent.hasExtra("reply_type"))
			 {
				reply_type = BBSReply.this.getIntent().getStringExtra("reply_type").toString(); 
			 }
			 if(intent.hasExtra("reply_username"))
			 {
				reply_username = BBSReply.this.getIntent().getStringExtra("reply_username").toString(); 
			 }
			 if(intent.hasExtra("reply_content"))
			 {
				reply_content = BBSReply.this.getIntent().getStringExtra("reply_content").toString(); 
			 }
			 initView();
		}

	}
	/**
	 * getTempFromPref may first replace mDataList with a list saved in preferences. The cached
	 * chooser selection is then appended, which is why onResume calls mAdapter.setData after this
	 * method to rebind the adapter to the current list object.
	 */
	private void initData(){
		getTempFromPref();
		List<ImageItem> incomingDataList = (List<ImageItem>) mcache.getAsObject("selectedImgs");
		List<String> imgfilelist = new ArrayList<String>();
		// Nothing is added when the cache holds no selection or when the list already has 10 or
		// more items.
		if(incomingDataList==null){ return;} else if(mDataList.size()>=10){return;}
		else{
			for (int i=0; i<incomingDataList.size(); i++) {
				String incomingimgfilename = incomingDataList.get(i).imageId;
				if(mDataList.size()>0){
					for (int n=0; n<mDataList.size(); n++) {
						String datalistimg = mDataList.get(n).imageId;
					}
				}
			}
		// The whole incoming selection is appended in one step.
		mDataList.addAll(incomingDataList);
		}
	}
	/**
	 * Position getDataSize() is the slot just after the last image. With 3 images, positions 0 to
	 * 2 open ImageZoomActivity at that index with the full list, and position 3 opens the photo
	 * source popup.
	 */
	private void initgrid(){
		add_image_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == getDataSize()) {//如果点击了【＋】
					new PopupWindows(BBSReply.this, add_image_grid);
				} else {//如果点击了图片
					Intent intent = new Intent(BBSReply.this,ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable)mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}
			}
		});
	}
	private void initView() {
		/**标题**/
		TextView header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setText("回复");
		/**标题左边按钮**/
		Button header_left_btn = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_left_btn.setVisibility(View.VISIBLE);
		header_left_btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BBSReply.this.finish();
			}
		});
		/**标题右边按钮**/
		TextView header_title_text2 = (TextView) findViewById(R.id.header_title_rightTv);
		header_title_text2.setText("发送");
		header_title_text2.setVisibility(View.VISIBLE);
		header_title_text2.setOnClickListener(new OnClickListener(){
			
			public void onClick(View v) {
				reply_content_str = reply_sent_ed.getText().toString();
				// Empty text only shows a toast and sends nothing.
				if(reply_content_str==null ||reply_content_str.equals("")){
					Toast.makeText(BBSReply.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Type "1" needs only tid, while type "2" needs both reply_id and tid. Any
					// other type, or a missing id, makes the tap do nothing.
					if(reply_type.equals("1")){
						if(tid!=null){
							replyToBBSpost(reply_id,tid);
						}
					}else if(reply_type.equals("2")){//评论评论上的回复
						if(reply_id!=null && tid !=null){
							replyToBBSpost(reply_id,tid);
						}
					}
				}
			}});
		reply_receive_tv = (TextView) findViewById(R.id.reply_receive_tv);
		add_pic_linear = (LinearLayout) findViewById(R.id.add_pic_linear);
		add_pic = (ImageView) findViewById(R.id.add_pic);
		add_image_grid = (GridView)findViewById(R.id.add_image_grid);
		add_image_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(this);
		// The adapter holds this list object, so if mDataList is reassigned later the adapter must
		// be given the new list.
		mAdapter.setData(mDataList);
		add_image_grid.setAdapter(mAdapter);
		add_pic_linear.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				add_pic.setImageResource(R.mipmap.single_add_pic_pre); 
				new PopupWindows(BBSReply.this, add_image_grid);
			}});
		add_record = (ImageView) findViewById(R.id.add_record);
		add_record_relativelayout = (LinearLayout)findViewById(R.id.add_record_relativelayout);
		add_record_relativelayout.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				add_record.setImageResource(R.mipmap.single_add_record_pre); 
				Intent intent = new Intent();
				intent.putExtra("tid", tid);
				// The records picked there return through the ACache key "record_id_list", which
				// onResume reads.
				intent.setClass(getApplicationContext(),RecordSelect.class);
				startActivity(intent);
			}});
		record_cnt_point = (Button) findViewById(R.id.record_cnt_point);
		reply_sent_ed = (EditText) findViewById(R.id.reply_sent_ed);
		// For type "2" the quoted comment is shown as "回复" plus the orange username span and the
		// gray content span. For example, name "amy" and content "hi" give "回复@amy:  hi".
		if(reply_type.equals("1"))
		{
			reply_receive_tv.setVisibility(View.GONE);
		}else if(reply_type.equals("2")){
			SpannableString reply_username_span = new SpannableString("@"+reply_username+":  ");
	        SpannableString reply_content_span = new SpannableString(reply_content);
	        reply_username_span.setSpan(new TextAppearanceSpan(this, R.style.orange_txtstyle), 0, reply_username_span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        reply_content_span.setSpan(new TextAppearanceSpan(this, R.style.gray_txtstyle), 0, reply_content_span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
			reply_receive_tv.setText("回复");
			reply_receive_tv.append(reply_username_span);
			reply_receive_tv.append(reply_content_span);
		}
		// The grid stays hidden until onResume finds images to show.
		add_image_grid.setVisibility(View.GONE);
	}
	/**
	 * 显示选择对话框
	 */
	
	public class PopupWindows extends PopupWindow {

		/**
		 * The constructor shows the popup immediately as a full-screen, focusable window anchored
		 * to the bottom of parent, so creating an instance is enough. Camera calls takePhoto,
		 * album opens the bucket chooser with the remaining capacity, and cancel only dismisses.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.bbs_item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(BBSReply.this,ImageBucketChooseActivity.class);
			        // The chooser receives how many more images may still be added.
			        intent.putExtra("can_add_image_size", getAvailableSize());
			        startActivity(intent);
			        dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
		
	}
	/**
	 * 拍照
	 */
	public void takePhoto()
	{
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds under /myimage/ on external storage.
		// The parent directory is created when the file does not exist yet, and an existing file
		// with that name is deleted first.
		File vFile = new File(Environment.getExternalStorageDirectory()+"/myimage/", String.valueOf(System.currentTimeMillis())+ ".jpg");
		if(!vFile.exists()){
			File vDirPath = vFile.getParentFile(); 
			vDirPath.mkdirs();
		}else{
			if(vFile.exists()){
				vFile.delete();
			}
		}
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// The result arrives in onActivityResult with requestCode TAKE_PICTURE.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * A non-empty saved JSON array replaces mDataList entirely instead of being merged into it.
	 */
	private void getTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);

		String imagesStr = sp.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(imagesStr)) {
			List<ImageItem> savedList = JSON.parseArray(imagesStr,ImageItem.class);
            mDataList = savedList;
         
		}
	}
	
	/**
	 * Removing the key stops getTempFromPref from restoring the saved list later.
	 */
	private void removeTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
		sp.edit().remove("pref_temp_images").commit();
	}
	/**
	 * The count also serves as the grid position of the add tile.
	 */
	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Returns MAX_IMAGE_SIZE minus the current count, clamped to 0 when the list already exceeds
	 * the maximum.
	 */
	private int getAvailableSize() {
		int availSize = CustomConstants.MAX_IMAGE_SIZE - mDataList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}
	/**
	 * Files under 204800 bytes are returned untouched. Larger files are decoded with inSampleSize
	 * set to sqrt(size/204800) rounded, then rewritten in place as JPEG at quality 90. For
	 * example, 819200 bytes gives a ratio of 4, scale 2.0, and (int)(2.5) = 2. If decoding fails,
	 * the file at path is returned unchanged.
	 */
	public static File scal(String path) {
		File outputFile = new File(path);
	   long fileSize = outputFile.length();
	   Log.d("outputfilelen",String.valueOf(outputFile.length()));
	       if(fileSize >= 204800 ){  
	           final BitmapFactory.Options options = new BitmapFactory.Options();  
	            // This pass reads only the image dimensions, without allocating pixels.
	            options.inJustDecodeBounds = true;  
	            BitmapFactory.decodeFile(path, options);
	            int height = options.outHeight;  
	            int width = options.outWidth; 
	            
	            double scale = Math.sqrt((float)fileSize/204800);
	            options.outHeight = (int) (height / scale);
	            options.outWidth = (int) (width / scale);
	            options.inSampleSize = (int) (scale + 0.5);
	            options.inJustDecodeBounds = false;  
	           Bitmap bitmap = BitmapFactory.decodeFile(path,options);  
	           if (bitmap == null) {
	        	   return outputFile;
	           }
	           outputFile = new File(path);
	           try {
				FileOutputStream fos = new FileOutputStream(outputFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
	           Log.d("outputfilelen",String.valueOf(outputFile.length()));
	           // The bitmap is recycled after writing so its pixel memory is released before
	           // returning.
	           if(!bitmap.isRecycled()){
					bitmap.recycle();
					return outputFile;
				}else{
					File inputFile = outputFile;
					outputFile = new File(path);
					copyFileUsingFileChannels(inputFile, outputFile);
					return outputFile;
				}
	       }  
	       return outputFile;  
	   } 
	/**
	 * Transfers the entire source into dest starting at position 0. IO errors are printed, and
	 * both channels are closed in finally whether or not the copy succeeded.
	 */
	public static void copyFileUsingFileChannels(File source, File dest) {
	    FileChannel inputChannel = null;
	    FileChannel outputChannel = null;
	    try {
	        inputChannel = new FileInputStream(source).getChannel();
	        outputChannel = new FileOutputStream(dest).getChannel();
	        outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
	    } catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (inputChannel != null) {
					inputChannel.close();
				}
				if (outputChannel != null) {
			        outputChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * what 1 closes the dialog, shows success, returns RESULT_OK to the caller and finishes. what
	 * 2 closes the dialog and shows a failure toast, leaving the screen open so the user can
	 * resend.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				closeDialogProgress();
				Toast.makeText(BBSReply.this, "回复成功", Toast.LENGTH_SHORT).show();
				Intent aintent = new Intent(getApplicationContext(),TotalComment.class);
				setResult(RESULT_OK, aintent);
				BBSReply.this.finish();
			}else if (msg.what == 2) {
				closeDialogProgress();
				Toast.makeText(BBSReply.this, "对不起，回复失败，请重新提交",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Shows a progress dialog and builds a JSON object with reply_id and tid, adding content and
	 * record_id_list only when they are non-null. The JSON, text, record ids and mDataList are
	 * then uploaded. A response is expected to contain an object "bbs_postreply" whose "success"
	 * is "yes" or "no". Any other value, or an exception while parsing, posts no message.
	 */
	public void replyToBBSpost(String reply_id,String tid){
		try{
			dialogProgress = DialogProgress.show(BBSReply.this, "正在加载数据，请稍后", true,
					true, null);
			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("reply_id").value(reply_id);
			mJson2.key("tid").value(tid);
			if(reply_content_str!=null)
			{
				mJson2.key("content").value(reply_content_str);
			}
			if(record_id_list_str!=null)
			{
				mJson2.key("record_id_list").value(record_id_list_str);
			}
			mJson2.endObject();
			GlobalBeans.ClientFiles(mJson2.toString(),
				"bbs_postreply",
				reply_content_str,record_id_list_str,mDataList,new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					// On a transport error the dialog is closed and an upload failure toast is
					// shown.
					closeDialogProgress();
					Toast.makeText(BBSReply.this, "上传失败", Toast.LENGTH_SHORT)
							.show();

				}

				@Override
				public void onResponse(String response, int id) {
					try {
						closeDialogProgress();
						L.i("bbs_ClientFiles:::"+response.toString());
						JSONObject jsonObject = new JSONObject(response);
						JSONObject all_obj = jsonObject.getJSONObject("bbs_postreply");
						if (all_obj.has("success")) {
							if(all_obj.getString("success").equals("yes"))
							{
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}else if(all_obj.getString("success").equals("no"))
							{
								Message msg = new Message();
								msg.what = 2;
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}catch(JSONException e){
			e.printStackTrace();
		}catch(Exception e){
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE://拍摄
			// A photo is added only while the list is below MAX_IMAGE_SIZE, the camera returned
			// RESULT_OK and a path was recorded. The new item carries only sourcePath, and the
			// grid picks it up in onResume, which runs after this callback.
			if (mDataList.size()<CustomConstants.MAX_IMAGE_SIZE&& resultCode == RESULT_OK&& !TextUtils.isEmpty(path)) {
				ImageItem item = new ImageItem();
				item.sourcePath = path;
				mDataList.add(item);
			}
			break;
		}	
	}
	@Override
	public void onResume(){
		super.onResume();
		// A fresh chooser selection is merged and then its cache key is removed. Without it, the
		// grid is still refreshed when photos already exist, for example after a camera shot.
		if(mcache.getAsObject("selectedImgs")!=null)
		{
			add_image_grid.setVisibility(View.VISIBLE);
			initData();
			initgrid();
			mAdapter.setData(mDataList);
			mAdapter.notifyDataSetChanged();
			// Removing the key prevents the same selection from being appended again on the next
			// resume.
			mcache.remove("selectedImgs");
		}
		else if(mDataList.size()>0)
		{
			add_image_grid.setVisibility(View.VISIBLE);
			initData();
			initgrid();
			mAdapter.setData(mDataList);
			mAdapter.notifyDataSetChanged();
		}
		// The cached record ids are joined into record_id_list_str. The count badge is shown when
		// at least one id exists and hidden when the list is empty.
		if(mcache.getAsObject("record_id_list")!=null)
		{
			ArrayList<String>  record_id_arraylist = (ArrayList<String>) mcache.getAsObject("record_id_list");
			record_id_list_str = "";
			if(record_id_arraylist.size()>0)
			{
				for(int i=0;i<record_id_arraylist.size();i++)
	        	{
					if(i==record_id_arraylist.size()-1)
					{
						record_id_list_str += record_id_arraylist.get(i).toString();
					}else{
						record_id_list_str += record_id_arraylist.get(i).toString()+",";
					}
				}
				record_cnt_point.setVisibility(View.VISIBLE);
			}else if(record_id_arraylist.size()==0){
				record_cnt_point.setVisibility(View.GONE);
			}
			record_cnt_point.setText(String.valueOf(record_id_arraylist.size()));
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		closeDialogProgress();
		// The cache keys and the static list are cleared so the next instance starts empty. Any
		// pending request tagged "ClientFiles" is cancelled.
		if(mcache.getAsObject("selectedImgs")!=null)
		{
			mcache.remove("selectedImgs");
		}
		mDataList.clear();
		if(mcache.getAsObject("record_id_list")!=null)
		{
			mcache.remove("record_id_list");
		}
		ApiManager.cancelClient("ClientFiles");
	}
}
