/*
 * Runs the screen where the user writes a reply to a forum thread or to one of its replies,
 * optionally with photos and voice-record ids. onCreate copies the intent extras into fields, and
 * initView then wires the header, the image grid and the record picker. Images collect in the
 * static mDataList from three sources: camera results, the "selectedImgs" cache entry and the
 * "pref_temp_images" preference. onResume merges them into the grid and joins cached record ids
 * into a comma-separated string. Submitting calls replyToBBSpost, whose upload callback posts
 * message 1 or 2 to mHandler, which either finishes with RESULT_OK or shows a failure toast.
 */
package com.sylario.app.huhu.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ImagePublishAdapter;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.tools.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ImageBucketChooseActivity;
import com.sylario.app.huhu.tools.ImageZoomActivity;
import com.zhy.http.okhttp.callback.StringCallback;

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

/**
 * hud, ClientFiles, errorTest and cancelClient are not declared here, so they are inherited
 * through ConnectionManager.
 */
public class BBSReply extends ConnectionManager {

	private Context mContext = this;

	private TextView reply_receive_tv;
	private EditText reply_sent_ed;
	private Button reply_submit_btn;

	private ACache mcache;
	private String tid;
	private String reply_id;

	private ImageView add_pic;
	/**
	 * Request code passed to startActivityForResult in takePhoto and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private GridView add_image_grid;

	private ImagePublishAdapter mAdapter;
	/**
	 * Static, so the list outlives any one instance; onDestroy clears it, and getTempFromPref can
	 * replace it with a new list object.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Set by takePhoto before the camera starts, because onActivityResult only learns where the
	 * photo was written from this field.
	 */
	private String path = "";

	private String reply_content_str;
	private String topheaderimg_bg_str;

	private RelativeLayout add_record_relativelayout;
	private Button record_cnt_point;
	/**
	 * Built in onResume from the cached record ids and sent as record_id_list; it stays null until
	 * such ids are found.
	 */
	private String record_id_list_str;
	private ArrayList<String> record_id_list;

	private String reply_type;
	private String reply_username;
	private String reply_content;

	private View pageview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_reply_layout);

		mcache = ACache.get(this);
		//获取用户点击的某条回复的回复id
		Intent intent = getIntent();

		// 获取用户选择某项评论的内容
		if (!intent.equals(null)) {
			// Each extra is read only when present, so any missing one leaves its field null;
			// initView calls reply_type.equals, so reply_type must be supplied.
			if (intent.hasExtra("tid")) {
				tid = getIntent().getStringExtra("tid").toString();
			}
			if (intent.hasExtra("reply_id")) {
				reply_id = getIntent().getStringExtra("reply_id").toString();
			}

			if (intent.hasExtra("tid")) {
				tid = getIntent().getStringExtra("tid").toString();
			}
			if (intent.hasExtra("reply_type")) {
				reply_type = getIntent().getStringExtra("reply_type")
						.toString();
			}
			if (intent.hasExtra("reply_username")) {
				reply_username = getIntent().getStringExtra("reply_username")
						.toString();
			}
			if (intent.hasExtra("reply_content")) {
				reply_content = getIntent().getStringExtra("reply_content")
						.toString();
			}
			// Must run after the extras are read, since it branches on reply_type and builds spans
			// from reply_username and reply_content.
			initView();
		}

	}

	/**
	 * Lets getTempFromPref replace mDataList first, then appends the cached "selectedImgs" list
	 * only while the current list holds fewer than 10 items.
	 */
	private void initData() {
		getTempFromPref();
		// 取出之前的图片
		List<ImageItem> incomingDataList = (List<ImageItem>) mcache
				.getAsObject("selectedImgs");
		List<ImageItem> currentDataList = new ArrayList<ImageItem>();
		if (incomingDataList != null) {
			if (mDataList.size() < 10) {
				for (int i = 0, len = incomingDataList.size(); i < len; i++) {
					String a_imageId = incomingDataList.get(i).imageId;
					if (mDataList.size() > 0) {
						for (int j = 0, len_ = mDataList.size(); j < len_; j++) {
							String b_imageId = mDataList.get(j).imageId;
						}
					}
				}
				// Appends every incoming item without a further cap, e.g. 8 existing plus 3
				// incoming gives 11.
				mDataList.addAll(incomingDataList);
			}
		}
	}

	private void initgrid() {
		add_image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the image count (one past the last image) opens the source
				// picker; any other position opens ImageZoomActivity on the whole list at that
				// index.
				if (position == getDataSize()) {
					PopupWindows pop = new PopupWindows(BBSReply.this,
							add_image_grid);
				} else { // 查看大图页面
					Intent it = new Intent(BBSReply.this,
							ImageZoomActivity.class);
					it.putExtra("image_list", (Serializable) mDataList);
					it.putExtra("current_img_position", position);
					startActivity(it);
				}
			}
		});
	}

	private void initView() {
		// Header background URL comes from the cache and is loaded by Glide with all disk caching
		// enabled.
		topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
		ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
		Glide.with(this).load(topheaderimg_bg_str)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("回复");

		Button header_left_btn = (Button) findViewById(R.id.header_left_btn);
		header_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 点击发表评论按钮
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reply_content_str = reply_sent_ed.getText().toString();
				// getText().toString() does not return null here, so this check only rejects empty
				// text; text made only of spaces still gets sent.
				if (reply_content_str == null
						|| reply_content_str.equals("")) {
					Toast.makeText(BBSReply.this, "发送内容不能为空",
							Toast.LENGTH_SHORT).show();

				} else {

					// Type "1" answers the thread and needs only tid, and type "2" answers a reply
					// and needs both ids; any other type or a missing id makes the button do
					// nothing.
					if (reply_type.equals("1")) {
						if (tid != null) {
							replyToBBSpost(reply_id, tid);
						}
					} else if (reply_type.equals("2")) {
						if (reply_id != null && tid != null) {
							replyToBBSpost(reply_id, tid);
						}
					}
				}

			}
		});
		// 显示回复内容
		reply_receive_tv = (TextView) findViewById(R.id.reply_receive_tv);
		// 添加
		add_pic = (ImageView) findViewById(R.id.add_pic);
		add_image_grid = (GridView) findViewById(R.id.add_image_grid);
		// A fully transparent selector hides the grid's pressed highlight.
		add_image_grid.setSelector(new ColorDrawable(0x00000000));
		mAdapter = new ImagePublishAdapter(this);
		// The adapter receives the current list object; because getTempFromPref can swap
		// mDataList, onResume calls setData again before refreshing.
		mAdapter.setData(mDataList);
		add_image_grid.setAdapter(mAdapter);
		add_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindows pop = new PopupWindows(BBSReply.this,
						add_image_grid);
			}
		});

		add_record_relativelayout = (RelativeLayout) findViewById(R.id.add_record_relativelayout);
		add_record_relativelayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens record selection for this thread; onResume later reads the chosen
						// ids back from the "record_id_list" cache entry.
						Intent intent = new Intent();
						intent.putExtra("tid", tid);
						intent.setClass(getApplicationContext(),
								RecordSelect.class);
						startActivity(intent);
					}
				});
		record_cnt_point = (Button) findViewById(R.id.record_cnt_point);

		reply_sent_ed = (EditText) findViewById(R.id.reply_sent_ed);

		if (reply_type.equals("1")) {
			reply_receive_tv.setVisibility(View.GONE);
		} else if (reply_type.equals("2")) {
			// For type "2" the quote reads "回复" + "@name:  " in the orange style + the quoted
			// content in the gray style.
			SpannableString span_reply_type_str = new SpannableString(
					"@" + reply_username + ":  ");
			SpannableString spanner_reply_content = new SpannableString(
					reply_content);
			SpannableString span_reply_type_str2 = span_reply_type_str;

			span_reply_type_str2.setSpan(new TextAppearanceSpan(this,
					R.style.orange_txtstyle), 0, span_reply_type_str2.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			SpannableString spanner_reply_content2 = spanner_reply_content;

			spanner_reply_content2.setSpan(new TextAppearanceSpan(this,
					R.style.gray_txtstyle), 0, spanner_reply_content2.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			reply_receive_tv.setText("回复");
			reply_receive_tv.append(span_reply_type_str2);
			reply_receive_tv.append(spanner_reply_content2);

		}

		// The grid starts hidden, and onResume shows it once there are images to display.
		add_image_grid.setVisibility(View.GONE);

	}

	/**
	 * Names the photo after the current milliseconds under a myimage folder on external storage,
	 * creating the folder when the file is absent and deleting any file already at that name.
	 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String
				.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		// Stored before launching because the camera writes to EXTRA_OUTPUT, and onActivityResult
		// needs this path to add the item.
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	// 选择图片，头像
	public class PopupWindows extends PopupWindow {
		/**
		 * Building an instance is enough to show it, because the constructor inflates, animates
		 * and displays the popup at the bottom of the given parent; its three buttons open the
		 * camera, open the gallery chooser, or close the popup.
		 */
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.bbs_item_popupwindow,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(BBSReply.this,
							ImageBucketChooseActivity.class);
					// The chooser is told how many more images fit, so it can limit the selection
					// to the remaining room.
					intent.putExtra("can_add_image_size",
							getAvailableSize());
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * When the preference holds JSON, the parsed list replaces mDataList entirely rather than
	 * merging with it; a missing or empty value leaves the list as it is.
	 */
	private void getTempFromPref() {
		// 从 SharedPreferences 获取 temp List<ImageItem>
		SharedPreferences sp = getSharedPreferences("myApp",
				Context.MODE_PRIVATE);
		String tempListJson = sp.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(tempListJson)) {
			List<ImageItem> tempImages = JSON.parseArray(tempListJson,
					ImageItem.class);
			mDataList = tempImages;

		}
	}

	private void removeTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp",
				Context.MODE_PRIVATE);
		sp.edit().remove("pref_temp_images").commit();
	}

	private int getDataSize() {
		// Treats a null list as empty, giving the index of the trailing grid cell.
		return mDataList == null ? 0 : mDataList.size();
	}

	private int getAvailableSize() {
		// Remaining room out of 9, floored at zero, e.g. 7 images give 2 and 11 images give 0.
		int availSize = 9 - mDataList.size();
		if (availSize < 0)
			availSize = 0;
		return availSize;
	}

	/**
	 * Files under 200 KiB come back untouched. Larger ones are decoded at a reduced size and
	 * rewritten as JPEG at quality 90. If decoding fails, the original file is returned.
	 */
	public static File scal(String fileName) {

		File file = new File(fileName);

		long fileSize = file.length();
		final long fileMaxSize = 200 * 1024;
		Log.d("outputfilelen", String.valueOf(file.length()) + "");

		if (fileSize >= fileMaxSize) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass fills outHeight and outWidth without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			int height = options.outHeight;
			int width = options.outWidth;
			// The scale is the square root of the size ratio, because pixel count grows with the
			// square of each side. For example, 800 KiB gives a ratio of 4 and a scale of 2, so
			// inSampleSize is 2; 1 MiB gives a ratio of 5 and a scale near 2.24, and adding 0.5
			// before truncating still yields 2.
			double scale = Math.sqrt((float) fileSize / fileMaxSize);
			options.outHeight = (int) (height / scale);
			options.outWidth = (int) (width / scale);
			options.inSampleSize = (int) (scale + 0.5);
			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
			if (bitmap == null) {
				return file;
			}
			// 压缩后覆盖原文件
			file = new File(fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("outputfilelen", String.valueOf(file.length()) + "");

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			} else {
				File sourcefile = file;
				file = new File(fileName);
				copyFileUsingFileChannels(sourcefile, file);
			}

		}

		return file;
	}

	/**
	 * Copies the whole source through one transferFrom call; I/O errors are printed, not thrown,
	 * so callers get no failure signal.
	 */
	public static void copyFileUsingFileChannels(File source, File dest) {
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		try {
			inputChannel = new FileInputStream(source).getChannel();
			outputChannel = new FileOutputStream(dest).getChannel();
			outputChannel
					.transferFrom(inputChannel, 0, inputChannel.size());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputChannel.close();
				outputChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the result on the main thread. Message 1 closes the progress HUD, returns RESULT_OK and
	 * finishes; message 2 closes the HUD and keeps the screen open so the text can be resubmitted.
	 * Any other value is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 回复成功，页面跳转
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
				Toast.makeText(BBSReply.this, "回复成功！", Toast.LENGTH_SHORT)
						.show();

				Intent aintent = new Intent(getApplicationContext(),
						TotalComment.class);
				setResult(RESULT_OK, aintent);

				finish();
			} else if (msg.what == 2) {
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
				Toast.makeText(BBSReply.this, "对不起，回复失败，请重新提交~",
						Toast.LENGTH_SHORT).show();
			}

		};
	};

	/**
	 * Shows the HUD, then builds two JSON strings: one with the user's uuid, os and uid, and one
	 * with the reply body. It passes the reply body, content, record ids and image list to
	 * ClientFiles under the "bbs_postreply" action.
	 */
	public void replyToBBSpost(String reply_id, String tid) {
		try {
			hud = ProgressHUD.show(BBSReply.this, "正在加载数据，请稍后", true,
					true, null);

			JSONStringer mJson = new JSONStringer();
			mJson.object();
			mJson.key("uuid").value(UserBean.myInfoBean.getUuId());
			mJson.key("os").value("android");
			mJson.key("uid").value(UserBean.myInfoBean.getUserId());
			mJson.endObject();

			JSONStringer mJson2 = new JSONStringer();
			mJson2.object();
			mJson2.key("reply_id").value(reply_id);
			mJson2.key("tid").value(tid);

			// 回复内容
			if (reply_content_str != null) {
				mJson2.key("content").value(reply_content_str);
			}

			// 语音文件id列表
			if (record_id_list_str != null) {
				mJson2.key("record_id_list").value(record_id_list_str);
			}
			mJson2.endObject();

			RequestParams params = new RequestParams();
			params.put("u", mJson.toString());
			params.put("bbs_postreply", mJson2.toString());

			// Only the first ten images (indexes 0 to 9) go through scal, which may rewrite large
			// image files in place at their sourcePath.
			for (int i = 0; i < mDataList.size(); i++) {
				if (i < 10) {
					ImageItem imageitem = mDataList.get(i);

					File mCurrentPhotoFile = scal(imageitem.sourcePath);
					if (mCurrentPhotoFile != null
							&& mCurrentPhotoFile.exists()) {
						params.put("image_" + String.valueOf(i + 1),
								mCurrentPhotoFile);
					}
				}
			}

			ClientFiles(mJson2.toString(), "bbs_postreply",
					reply_content_str, record_id_list_str, mDataList,
					new StringCallback() {

						@Override
						public void onError(Call call, Exception e) {
							Toast.makeText(BBSReply.this, "上传失败！",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onResponse(String response) {
							// Nothing is read from response directly; success is judged only from
							// ParseResultBean's static getters after errorTest has been given the
							// response.
							errorTest(response, "bbs_postreply");
							boolean isErrorExist = ParseResultBean.getIsErrorExist();
							try {
								if (isErrorExist) {
								} else {

									if (!ParseResultBean.getResultDate().equals(
											null)) {
										JSONObject all_obj = new JSONObject(
												ParseResultBean.getResultDate());
										if (all_obj.has("success")) {
											String success = all_obj
													.getString("success");
											// Only "yes" or "no" send a message; an error flag, a
											// missing success key, any other value or an exception
											// inside this block send nothing, so mHandler is never
											// reached.
											if (success.equals("yes")) {
												Message msg = new Message();
												msg.what = 1;
												mHandler.sendMessage(msg);

											} else if (success.equals("no")) {
												Message msg = new Message();
												msg.what = 2;
												mHandler.sendMessage(msg);
											}
										}
									}
								}
							} catch (Exception e) {

							}

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	/**
	 * One static client is shared by every instance, and ClientPost2 sets its 30-second timeout.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void ClientPost2(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post("http://forum.example/index.php?s=/Service/Index/index",
				params, responseHandler);
		client.setTimeout(30 * 1000);
	}

	private View.OnClickListener llclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}
		};
	};

	/**
	 * Asks for confirmation first; confirming finishes the screen without sending, and cancelling
	 * just closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		Dialog dialog = new AlertDialog.Builder(BBSReply.this)
				.setMessage("确定放弃回复？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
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
		case TAKE_PICTURE:
			// Adds the new photo only when the camera returned OK, fewer than 9 images are held
			// and path was set; onResume, which follows this callback, then shows and refreshes
			// the grid.
			if (mDataList.size() < 9 && resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					mDataList.add(item);
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Images picked in the chooser arrive through the "selectedImgs" cache entry; otherwise an
		// existing list is simply re-bound.
		if (mcache.getAsObject("selectedImgs") != null) {
			add_image_grid.setVisibility(View.VISIBLE);
			initData();
			initgrid();
			mAdapter.setData(mDataList);
			mAdapter.notifyDataSetChanged();
			// 清空缓存
			mcache.remove("selectedImgs");
		} else {

			if (mDataList.size() > 0) {
				add_image_grid.setVisibility(View.VISIBLE);
				initData();
				initgrid();
				mAdapter.setData(mDataList);
				mAdapter.notifyDataSetChanged();
			}
		}

		if (mcache.getAsObject("record_id_list") != null) {
			ArrayList<String> record_id_arraylist = (ArrayList<String>) mcache
					.getAsObject("record_id_list");
			// Joins the ids with commas and no trailing comma, e.g. ["a","b","c"] becomes "a,b,c";
			// an empty list leaves "" and hides the count badge.
			record_id_list_str = "";
			if (record_id_arraylist.size() > 0) {
				for (int i = 0; i < record_id_arraylist.size(); i++) {

					if (i == record_id_arraylist.size() - 1) {
						record_id_list_str = record_id_list_str
								+ record_id_arraylist.get(i).toString();
					} else {
						record_id_list_str = record_id_list_str
								+ record_id_arraylist.get(i).toString() + ",";
					}
				}
				record_cnt_point.setVisibility(View.VISIBLE);
			} else if (record_id_arraylist.size() == 0) {
				record_cnt_point.setVisibility(View.GONE);
			}
			// The badge shows the number of ids, not the length of the joined string.
			record_cnt_point.setText(String.valueOf(record_id_arraylist.size()));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cache entries and the static list so the next reply screen starts with no
		// images or records, and cancels any upload still running under the "ClientFiles" tag.
		if (mcache.getAsObject("selectedImgs") != null) {
			mcache.remove("selectedImgs");
		}
		mDataList.clear();
		if (mcache.getAsObject("record_id_list") != null) {
			mcache.remove("record_id_list");
		}

		cancelClient("ClientFiles");

	}

}
