/*
 * Lets the user edit a profile (nickname, phone, address, gender, birthday) and replace the
 * avatar, then submits the changes and claims a profile-completion reward. The avatar flow runs
 * through several steps. A gallery pick or camera shot ends in onActivityResult, which registers
 * MediaActionReceiver and broadcasts a media-scan request for the file. The receiver posts codes
 * to mHandler, which starts ScanMediaThread to poll MediaStore until the file appears.
 * galleryPhoto then launches a crop, and the cropped bitmap is saved as JPEG and sent by
 * updateUserImg. mCurrentPhotoFile, mCurrentCutPhotoFile and the static actionReceiver carry state
 * between these steps. A Timer started in onResume refreshes the huhu number label through
 * mHandler2 until onDestroy cancels it.
 */
package com.sylario.app.huhu.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.activity.login.BangDingActivity;
import com.sylario.app.huhu.activity.login.SelectHuhuNumberActivity;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.Tools;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Fields and methods used here but not declared here (mcache, imageLoader, options, userBean, hud,
 * mJson, mJson2, mContext, ClientPost, ClientFile, errorTest) are inherited through
 * ConnectionManager.
 */
public class PersonalCenterDetailSetupActivity extends ConnectionManager{
	private TextView huhunumber_tv, bangding, gender_tv, birthday_tv;
	private RelativeLayout third_RelativeLayout3,
			head_relativelayout,huhunumber_relativelayout,nickname_relativelayout, 
			phone_relativelayout, birthday_relativelayout, address_relativelayout,gender_relativelayout,
			ll_header, ll1, ll2, ll3,
			ll4, ll5, ll6, ll7, ll8,
			ll9, ll10, ll11, ll12,
			ll_personalcenter2,ll_clearcache,ll_playsetting;
	/**
	 * Avatar preview; it is filled from the profile URL in onCreate and from the cropped bitmap in
	 * onActivityResult and the upload callback.
	 */
	private ImageView personalcenter_image_inner;
	private EditText nickname_et, phone_et, address_et;
	/**
	 * Holds only the reward popup shown by addScoreForAddInfo; the gender popup uses its own local
	 * dialog of the same name.
	 */
	private Dialog mdialog;
	private Button gender_boy_btn,gender_girl_btn;

	/**
	 * Request codes that onActivityResult switches on: crop result, camera capture, and gallery
	 * pick.
	 */
	private static final int PIC_REQUEST_CODE_WITH_DATA = 1;
	private static final int PIC_REQUEST_CODE_SELECT_CAMERA = 2;
	private static final int PIC_Select_CODE_ImageFromLoacal = 3;
	private String currentfileUri = null;
	private String topheaderimg_bg_str;
	/**
	 * Order matters: showHeadDialog treats index 0 as gallery and index 1 as camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	ParseResultBean resultBean;
	/**
	 * Both camera shots and cropped avatars are written into this external-storage folder.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/huhuRdioImg");
	/**
	 * Set from the crop result's "data" extra. Being static, it outlives this activity instance,
	 * and it is read again in the upload success callback.
	 */
	private static Bitmap Headphoto; // 头像Bitmap
	/**
	 * Source image for the scan and crop steps; set by the camera branch or by the gallery branch
	 * of onActivityResult.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Destination of the crop; created in galleryPhoto, then written and uploaded in the
	 * crop-result branch.
	 */
	private File mCurrentCutPhotoFile;// 切完的图片
	private String fileName, cutfileName;

	ProgressDialog delLoadingDialog = null;
	/**
	 * Recreated on each onCreate, registered before each scan broadcast, and unregistered by
	 * galleryPhoto or by the scan-failure case.
	 */
	private static MediaActionReceiver actionReceiver;
	/**
	 * Message codes sent to mHandler by MediaActionReceiver (START, FINISH, FILE) and by
	 * ScanMediaThread (FILE_FINISH_INT, FILE_FAIL_INT).
	 */
	private static final int SCAN_MEDIA_START = 0x01;
	private static final int SCAN_MEDIA_FINISH = 0x02;
	private static final int SCAN_MEDIA_FILE = 0x03;
	private static final int SCAN_MEDIA_FILE_FINISH_INT = 0x04;
	private static final int SCAN_MEDIA_FILE_FAIL_INT = 0x05;
	
    private ArrayList<String> options1Items = new ArrayList<String>();
    /**
     * 0 means unset, 1 male, 2 female; it is seeded from the profile in onCreate and sent as a
     * string by updateData.
     */
    int sex_id=0;

	/**
	 * Created with the no-argument constructor during activity construction, so it runs on the
	 * main thread and may touch views for messages posted from the receiver and the polling
	 * thread.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.i("message", "msg.what:" + msg.what);
			switch (msg.what) {
			case SCAN_MEDIA_START:
				Log.i("handle", "sccan media started");
				// Each start message builds a new dialog and overwrites the reference, so only the
				// latest one can be dismissed later.
				delLoadingDialog = onCreateDialogByResId(R.string.app_name);
				delLoadingDialog.show();
				break;
			case SCAN_MEDIA_FINISH:
				Log.i("handle", "sccan media finish");
				galleryPhoto();
				break;
			case SCAN_MEDIA_FILE:
				Log.i("handle", "sccan file");
				delLoadingDialog = onCreateDialogByResId(R.string.app_name);
				delLoadingDialog.show();
				// 40 attempts spaced 300 ms apart give the file up to about 12 s to appear in
				// MediaStore before failure is reported.
				ScanMediaThread sthread = new ScanMediaThread(
						PersonalCenterDetailSetupActivity.this, 40, 300);
				sthread.start();
				break;
			case SCAN_MEDIA_FILE_FINISH_INT:
				Log.i("handle", "sccan file finish");
				galleryPhoto();
				break;
			case SCAN_MEDIA_FILE_FAIL_INT:
				Log.i("handle", "sccan file fail");
				if (delLoadingDialog != null && delLoadingDialog.isShowing()) {
					delLoadingDialog.dismiss();
				}
				// unregisterReceiver throws when the receiver is not registered, for example after
				// galleryPhoto already removed it, so the exception is ignored.
				try {
					unregisterReceiver(actionReceiver);
				} catch (Exception ex) {

				}
				break;
			}
		}

	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_personaldetail);
		
		third_RelativeLayout3 = (RelativeLayout) this.findViewById(R.id.third_RelativeLayout3);
		// The binding row opens BangDingActivity with no extras.
		third_RelativeLayout3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), BangDingActivity.class);
				startActivity(intent);
			}
		});
		
    	topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
    	final ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
    	imageLoader.displayImage(topheaderimg_bg_str,
    			mImageView);


		TextView header_title = (TextView) this
				.findViewById(R.id.header_title);
		header_title.setText("个人信息设置");
		final Button header_left = (Button) findViewById(R.id.header_left_btn);
		header_left.setVisibility(View.VISIBLE);
		// The header's left button does not simply go back. It applies the same three-field check
		// as the submit button and submits, and the screen closes only from updateData's success
		// callback.
		header_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!nickname_et.getText().toString().equals("")&&!address_et.getText().toString().equals("")&&!phone_et.getText().toString().equals("")) {
					updateData();
				}else{
					Toast.makeText(PersonalCenterDetailSetupActivity.this, "请填写完整信息~", Toast.LENGTH_LONG).show();
				}	
			}
		});
		 
    	head_relativelayout = (RelativeLayout) this.findViewById(R.id.head_relativelayout);	
    	personalcenter_image_inner = (ImageView)this.findViewById(R.id.personalcenter_image_inner);
    	head_relativelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showHeadDialog();
			}
		});
    	

		nickname_relativelayout = (RelativeLayout) this.findViewById(R.id.nickname_relativelayout);
		phone_relativelayout = (RelativeLayout) this.findViewById(R.id.phone_relativelayout);
		address_relativelayout = (RelativeLayout) this.findViewById(R.id.address_relativelayout);
		
		nickname_et = (EditText) this.findViewById(R.id.nickname_et);
		nickname_et.setInputType(InputType.TYPE_CLASS_TEXT);
		// Keeps the soft keyboard closed when the screen opens, even though the nickname field
		// exists.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nickname_et.getWindowToken(), 0);

	      gender_tv = (TextView) this.findViewById(R.id.gender_tv);
	      gender_relativelayout = (RelativeLayout) this.findViewById(R.id.gender_relativelayout);
	      // Each tap inflates a fresh popup and dialog. Each button stores the choice in sex_id
	      // and the label but sends nothing until submit.
	      gender_relativelayout.setOnClickListener(new OnClickListener() {

  			@Override
  			public void onClick(View v) {
  				// 添加选择
  				LayoutInflater inflater = LayoutInflater
  						.from(PersonalCenterDetailSetupActivity.this);
  				View BriefIntroView = inflater.inflate(
  						R.layout.item_gender_select_popup, null);
  				new AlertDialog.Builder(PersonalCenterDetailSetupActivity.this).setCancelable(false);

  				// This local dialog shadows the field of the same name, so the button handlers
  				// dismiss this instance.
  				final Dialog mdialog = new Dialog(
  						PersonalCenterDetailSetupActivity.this, R.style.alert_dialog);

  				mdialog.getWindow().setContentView(BriefIntroView);
  				mdialog.show();
	      	
	      	gender_boy_btn = (Button) BriefIntroView.findViewById(R.id.gender_boy_btn);
	      	gender_boy_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sex_id = 1;
					mdialog.dismiss();
		      		gender_tv.setText("男");
				}
			});
	      	
	      	gender_girl_btn = (Button) BriefIntroView.findViewById(R.id.gender_girl_btn);
	      	gender_girl_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sex_id = 2;
					mdialog.dismiss();
		      		gender_tv.setText("女");
				}
			});
	      	
	  		}
  		});
	      
	      
	      huhunumber_relativelayout = (RelativeLayout) this.findViewById(R.id.huhunumber_relativelayout);	
	      huhunumber_relativelayout.setVisibility(View.VISIBLE);
		  huhunumber_tv = (TextView) this.findViewById(R.id.huhunumber_tv);
		   // The server value "no" marks an account with no huhu number chosen yet; the label then
		   // invites the user to pick one.
		   if (userBean.myInfoBean.getHuhuno()!=null) {
			   Log.d("gethuhuno", userBean.myInfoBean.getHuhuno());
			   if (userBean.myInfoBean.getHuhuno().equals("no")) {
				   huhunumber_tv.setText("点击选号");
			}else {
				huhunumber_tv.setText(userBean.myInfoBean.getHuhuno());
			}
		}
		   	huhunumber_relativelayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Only the "no" state opens the selection screen, passing "huhu"="person2";
				// otherwise a toast says the number cannot be changed.
				if (userBean.myInfoBean.getHuhuno().equals("no")) {
					//进入选号界面
					 Intent intent = new Intent();
					 intent.setClass(getApplicationContext(), SelectHuhuNumberActivity.class);
					 intent.putExtra("huhu",  "person2");
					 startActivity(intent);	
				}else {
					Toast.makeText(PersonalCenterDetailSetupActivity.this, "您已经选过呼呼号，不能再选", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
	      
		birthday_tv = (TextView) this.findViewById(R.id.birthday_tv);
		birthday_relativelayout = (RelativeLayout) this.findViewById(R.id.birthday_relativelayout);
		birthday_relativelayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();

				int year, month, day;
				// The cached birthday uses onDateSet's unpadded "year-month-day" form. For
				// example, "1990-5-7" splits into year 1990, month 5−1=4 and day 7. With no cached
				// value, the picker starts at today.
				String my_birthday = mcache.getAsString("my_birthday");	
				if (my_birthday!=null) {
					year = Integer.valueOf(my_birthday.split("-")[0]);
					// 保存的月份从1开始，DatePickerDialog的月份从0开始
					month = Integer.valueOf(my_birthday.split("-")[1]) - 1;
					day = Integer.valueOf(my_birthday.split("-")[2]);
				}else{
					 year = c.get(Calendar.YEAR);
					 month = c.get(Calendar.MONTH);
					 day = c.get(Calendar.DAY_OF_MONTH);
				}
				
				new DatePickerDialog(mContext,new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Picking May 7, 1990 arrives as monthOfYear 4 and is stored as
						// "1990-5-7". It goes to the label, userBean and the cache, so the next
						// opening of the picker starts from it, and updateData sends the label
						// text.
						String time = new StringBuilder().append(year)
								.append("-").append((monthOfYear + 1))
								.append("-").append(dayOfMonth).toString();
						birthday_tv.setText(time);
						userBean.myInfoBean.setBirthDay(time);
						mcache.put("my_birthday", time);
					}
				}, year, month, day).show();
			}
		});

		address_et = (EditText) this.findViewById(R.id.address_et);
		address_et.setInputType(InputType.TYPE_CLASS_TEXT);
		
		phone_et = (EditText) this.findViewById(R.id.phone_et);
		phone_et.setInputType(InputType.TYPE_CLASS_PHONE);
		if (userBean.myInfoBean != null) {
			nickname_et.setText(userBean.myInfoBean.getNickName());

			// A null mobile, an empty one, or the literal text "null" all leave the phone field
			// empty.
			if (userBean.myInfoBean.getMobile() != null
					&& !userBean.myInfoBean.getMobile().equals("")
					&& !userBean.myInfoBean.getMobile().equals("null")
					&& !userBean.myInfoBean.getMobile().equals(null))
				phone_et.setText(userBean.myInfoBean.getMobile());
			else
				phone_et.setText("");

			birthday_tv.setText(userBean.myInfoBean.getBirthDay());
			address_et.setText(userBean.myInfoBean.getAddress());
			
			
			// Seeding sex_id here lets a submit without touching the gender popup keep the stored
			// value; an unknown value leaves it 0.
			if (userBean.myInfoBean.getSex_id() == 1) {
				gender_tv.setText("男");
				sex_id=1;
			}else if (userBean.myInfoBean.getSex_id() == 2) {
				gender_tv.setText("女");
				sex_id=2;
			}else{
				gender_tv.setText("未填写");
			}

			
			if (userBean.myInfoBean.getAvator() != null) {

				// The avatar URL loads asynchronously, and the preview is set only when loading
				// completes, with corner radius 0.
				imageLoader.loadImage(userBean.myInfoBean.getAvator(), options,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap loadedImage) {// 加载完成
								Bitmap bitmap = PersonalCenterDetailSetupActivity.getRoundedCornerBitmap(
										loadedImage, 0);
								personalcenter_image_inner.setImageBitmap(bitmap);
							}
						});
			}
		}

		

		Button person_detail_submit_btn = (Button) this.findViewById(R.id.person_detail_submit_btn);
		person_detail_submit_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!nickname_et.getText().toString().equals("")&&!address_et.getText().toString().equals("")&&!phone_et.getText().toString().equals("")) {
					updateData();
				}else{
					Toast.makeText(PersonalCenterDetailSetupActivity.this, "请填写完整信息~", Toast.LENGTH_LONG).show();
				}	
			}
		});
		
		// The receiver is only created here; registration happens just before each scan broadcast
		// in onActivityResult.
		actionReceiver = new MediaActionReceiver();

    }
	
	/**
	 * Both options require mounted external storage and show a toast otherwise. The camera option
	 * passes the file as EXTRA_OUTPUT, so the result branch reads mCurrentPhotoFile rather than
	 * the returned intent. A missing camera app raises ActivityNotFoundException, which is
	 * ignored, so nothing happens.
	 */
	private void showHeadDialog() {
		new android.app.AlertDialog.Builder(PersonalCenterDetailSetupActivity.this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) { // 选择类型
						case 0: {// 从图库选取
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intent,
										PIC_Select_CODE_ImageFromLoacal);
							} else {
								Toast.makeText(PersonalCenterDetailSetupActivity.this,
										"没有SD卡", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 1: {// 摄像机取照片
							try {
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									PHOTO_DIR.mkdirs();
									fileName = getPhotoFileName();
									mCurrentPhotoFile = new File(PHOTO_DIR,
											fileName);
									currentfileUri = "sdcard/msp" + fileName;

									Intent cIntent = getTakePickIntent(mCurrentPhotoFile);
									startActivityForResult(cIntent,
											PIC_REQUEST_CODE_SELECT_CAMERA);
								} else {
									Toast.makeText(PersonalCenterDetailSetupActivity.this,
											"没有SD卡", Toast.LENGTH_LONG)
											.show();
								}

							} catch (android.content.ActivityNotFoundException ex) {
							}
							break;
						}
						}
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();// 销毁对话框
							}
						}).show();
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Names follow "IMG_" plus yyyyMMdd_HHmmss plus ".jpg", so two calls within the same
		// second produce the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss"); 
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 摄像机拍照的Intent
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode - RESULT_OK = -1，当用户执行某个操作并成功结束时会返回这个代码。
		// resultCode - RESULT_CANCELED = 0，当用户放弃某个操作时会返回这个代码。
		// resultCode - RESULT_FIRST_USER = 1，当用户活动要返回某个特定错误的代码时可使用这个代码。
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PIC_REQUEST_CODE_WITH_DATA: {
				// The crop intent asks for return-data, so the bitmap arrives in the "data" extra.
				// It is written as 90-quality JPEG over the cut file. Write errors are ignored and
				// the file is uploaded regardless.
				Headphoto = data.getParcelableExtra("data");
				Log.i("ontabresulat", "mCurrentCutPhotoFile:"
						+ mCurrentCutPhotoFile.exists());

				if (Headphoto != null) {
					try {
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(mCurrentCutPhotoFile));
						Headphoto.compress(Bitmap.CompressFormat.JPEG, 90, bos);
						bos.flush();
						bos.close();
					} catch (Exception e) {
					}
				}

				updateUserImg(mCurrentCutPhotoFile);

				// The preview changes right away, before the upload result is known.
				personalcenter_image_inner.setImageBitmap(Tools.getRoundedCornerBitmap(Headphoto));

				break;
			}
			case PIC_REQUEST_CODE_SELECT_CAMERA: {
				try {
					Uri fileUri = Uri.fromFile(mCurrentPhotoFile);

					try {

						// The filter has to declare the "file" scheme because scanner broadcasts
						// carry a file URI, and a filter without data would not match them.
						IntentFilter intentFilter = new IntentFilter(
								Intent.ACTION_MEDIA_SCANNER_STARTED);
						intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
						intentFilter.addDataScheme("file");
						intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

						registerReceiver(actionReceiver, intentFilter);

					} catch (RuntimeException re) {
					}

					// The receiver also catches this very broadcast (SCAN_FILE), which is what
					// starts the polling thread through mHandler.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
				} catch (Exception ex) {
					Toast.makeText(this, "获取图片异常，请重新尝试。",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case PIC_Select_CODE_ImageFromLoacal: {
				// The picked URI is first resolved through the content resolver for a real path
				// and name; isSDCard stays true only when the query returns no cursor.
				Uri uri = data.getData();
				Cursor cursor = null;
				boolean isSDCard = true;
				cursor = getContentResolver().query(uri, null, null, null,
						null);
				if (cursor != null) {
					cursor.moveToFirst();
					isSDCard = false;
					// The path and name columns are looked up by name; when the query gives no
					// cursor the URI's own path is used instead.
					int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					fileName = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
					String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
					mCurrentPhotoFile = new File(path != null ? path : "");
				}
				if (isSDCard) { // 从SDCard 里选取图片
					mCurrentPhotoFile = new File(uri.getEncodedPath());
					currentfileUri = uri.getEncodedPath();
					// The substring starts at the last slash, so it keeps it: path "/x/a.jpg"
					// gives "/a.jpg".
					fileName = uri.getEncodedPath().substring(
							uri.getEncodedPath().lastIndexOf("/"));
				}
				// A picked image with no readable file on disk ends the flow silently, with no
				// scan and no crop.
				if (mCurrentPhotoFile.exists()) {
					Log.d("zzz", ":" + fileName);

					Uri fileUri = Uri.fromFile(mCurrentPhotoFile);

					try {

						IntentFilter intentFilter = new IntentFilter(
								Intent.ACTION_MEDIA_SCANNER_STARTED);
						intentFilter
								.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
						intentFilter.addDataScheme("file");
						intentFilter
								.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

						registerReceiver(actionReceiver, intentFilter);

					} catch (RuntimeException ex) {
					}

					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
				}

				break;
			}
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择图库裁剪
	 */
	public static Intent getCropImageIntent(Uri photoUri, File f) {
		// Requests a square crop scaled to 200×200. The bitmap is returned in the result's "data"
		// extra and the output URI also points at the cut file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setData(photoUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 获取当前拍摄的图片并裁剪
	 */
	private void galleryPhoto() {
		Log.i("galleryPhoto", "galleryPhoto");

		try {
			Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver cr = this.getContentResolver();
			Cursor cursor = cr
					.query(imgUri,
							null,
							"_display_name=?",
							new String[] { mCurrentPhotoFile.getName() }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToLast();

				long _id = cursor.getLong(0);

				Uri uri = ContentUris.withAppendedId(imgUri, _id);
				cutfileName = getPhotoFileName();
				mCurrentCutPhotoFile = new File(PHOTO_DIR, cutfileName);
				// mkdir creates only the last folder level, which is enough because PHOTO_DIR's
				// parent is the storage root.
				mCurrentCutPhotoFile.getParentFile().mkdir();

				Intent intent = getCropImageIntent(uri, mCurrentCutPhotoFile);
				if (intent != null) {
					startActivityForResult(intent,
							PIC_REQUEST_CODE_WITH_DATA);
				}

			}

			if (delLoadingDialog != null && delLoadingDialog.isShowing()) {
				delLoadingDialog.dismiss();
			}

			unregisterReceiver(actionReceiver);
		} catch (Exception ex) {

		}
	}

	/**
	 * Indeterminate and cancelable, so the user can close it if the scan never reports back.
	 */
	protected ProgressDialog onCreateDialogByResId(int resId) {

		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getText(resId));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;

	}

	// 扫描媒体库
	public class MediaActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The checks are independent ifs, and each recognized action posts exactly one code.
			String action = intent.getAction();

			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				mHandler.sendEmptyMessage(SCAN_MEDIA_START);
			}
			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				mHandler.sendEmptyMessage(SCAN_MEDIA_FINISH);
			}

			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action)) {

				mHandler.sendEmptyMessage(SCAN_MEDIA_FILE);
			}

		}
	}

	public class ScanMediaThread extends Thread {
		/**
		 * The defaults are always replaced by the constructor arguments.
		 */
		private int scanCount = 5;
		private int interval = 50;
		private Context cx = null;

		public ScanMediaThread(Context context, int count, int i) {
			super();
			Log.i("handle", "scanmediathread");
			scanCount = count;
			interval = i;
			cx = context;
			this.setName(new StringBuilder()
					.append(System.currentTimeMillis()).append("_")
					.append("ScanMediaThread").toString());
		}

		/**
		 * Polls MediaStore by the photo's file name from a background thread and reports the
		 * outcome only through mHandler.
		 */
		public void run() {
			if (cx != null) {
				try {
					Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver cr = PersonalCenterDetailSetupActivity.this
							.getContentResolver();
					int i = 0;
					// A hit breaks out with i below scanCount, so i equals scanCount only when
					// every attempt missed. With 40 attempts and 300 ms, a hit on the third try
					// reports after about 900 ms, and a total miss reports failure after about 12
					// s.
					for (i = 0; i < scanCount; i++) {
						Thread.sleep(interval);
						Cursor cursor = cr.query(imgUri, null,
								"_display_name=?",
								new String[] { mCurrentPhotoFile.getName() }, null);
						if (cursor != null && cursor.getCount() > 0) {
							mHandler.sendEmptyMessage(SCAN_MEDIA_FILE_FINISH_INT);
							break;
						}
					}

					if (i == scanCount) {
						mHandler.sendEmptyMessage(SCAN_MEDIA_FILE_FAIL_INT);

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Reads the entity in 512-byte chunks using the platform default charset. An unknown length
	 * (negative, as with chunked responses) returns "" without reading. Read errors end the loop
	 * early and keep what was already read.
	 */
	public String convertResponseToString(HttpResponse response)
			throws IllegalStateException, IOException {

		String res = "";
		StringBuffer buffer = new StringBuffer();
		InputStream inputStream = response.getEntity().getContent();
		int contentLength = (int) response.getEntity().getContentLength();
																
		if (contentLength >= 0) {
			byte[] data = new byte[512];
			int len = 0;
			try {
				while (-1 != (len = inputStream.read(data))) {
					buffer.append(new String(data, 0, len));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			res = buffer.toString();
		}
		return res;
	}

	/**
	 * Guards against overlapping uploads; every exit path of the request (response, JSON error,
	 * network error, setup exception) resets it.
	 */
	boolean is_Uploading_Avator = false;

	private void updateUserImg(File file) {
		// The HUD appears before the guard check, so a call made while an upload is running shows
		// a HUD without starting a request.
		hud = ProgressHUD.show(PersonalCenterDetailSetupActivity.this, "正在上传，请稍后", true, true, null);
		if (!is_Uploading_Avator) {
			is_Uploading_Avator = true;
			try {
				
				 mJson = new JSONStringer()
					.object()
					.key("uuid")
					.value(userBean.myInfoBean.getUuId())
					.key("uid")
					.value(userBean.myInfoBean.getUserId())
					.endObject().toString();

					RequestParams params = new RequestParams();
					params.put("u", mJson);
					params.put("member_uploadAvator", "{}");
					params.put("avator", file);
					
					// Sends the inherited mJson2 content under action name "member_uploadAvator"
					// with the file in the "avator" field.
					ClientFile(mJson2.toString(), "member_uploadAvator", "avator", file, new StringCallback() {

						@Override
						public void onResponse(String response) {
							is_Uploading_Avator = false;
							if (hud != null && hud.isShowing()) { 
								hud.dismiss();
							}
							try {
								// The reply is expected to nest its result under
								// "member_uploadAvator". Status 1 shows a success dialog and
								// stores the returned "photo" URL in userBean. A reply with only
								// an "e" key shows a failure dialog, and any other shape only
								// dismisses the HUD.
								JSONObject jso = new JSONObject(response).getJSONObject("member_uploadAvator");
								if (jso.has("status")) {

									if (jso.getInt("status") == 1) {// 修改成功

										AlertDialog alertDialog = new AlertDialog.Builder(PersonalCenterDetailSetupActivity.this)
												.setIcon(R.drawable.ic_launcher).setMessage("上传成功！")
												.setPositiveButton("确定", 
														new DialogInterface.OnClickListener() {

															public void onClick(DialogInterface dialog,
																	int which) {
																if (hud != null
																		&& hud.isShowing()) {
																	hud.dismiss();
																}
																dialog.dismiss();
															}
														}).create();
										alertDialog.show();
										Log.d("loginlogininin", jso.getString("photo"));
										  userBean.myInfoBean.setAvator(jso.getString("photo"));
										
										  if (Headphoto != null) {
											  personalcenter_image_inner.setImageBitmap(Tools.getRoundedCornerBitmap(Headphoto));
										}
											  
									} 

								} else if (jso.has("e")) {

									AlertDialog alertDialog = new AlertDialog.Builder(PersonalCenterDetailSetupActivity.this)
											.setMessage("上传失败").setIcon(R.drawable.ic_launcher)
											.setPositiveButton("确定", 
													new DialogInterface.OnClickListener() {

														public void onClick(
																DialogInterface dialog, int which) {
															if (hud != null && hud.isShowing()) {
																hud.dismiss();
															}
															dialog.dismiss();
														}

													})
											.create();
									alertDialog.show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								is_Uploading_Avator = false;
							}

						}

						@Override
						public void onError(Call request, Exception e) {
							is_Uploading_Avator = false;
							if (hud != null && hud.isShowing()) {
								hud.dismiss();
							}
						}
					});
				
			} catch (Exception e) {
				is_Uploading_Avator = false;
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}

				Dialog alertDialog = new AlertDialog.Builder(PersonalCenterDetailSetupActivity.this)
						.setMessage("上传失败").setIcon(R.drawable.ic_launcher)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						}).create();
				alertDialog.show();
			}

		}
	}
	
	/**
	 * Claims the reward with type "myinfo". Once errorTest finds no error, the "success" value of
	 * the parsed result decides the outcome: "1" shows a popup with a fixed 30 points, and "0" or
	 * any other value stays silent. The popup is built from the passed context.
	 */
	public void addScoreForAddInfo(final Context context) {
		try {
			JSONStringer mJson = new JSONStringer();
				mJson.object();
				mJson.key("uuid").value(userBean.myInfoBean.getUuId());
				mJson.key("os").value("android");
				mJson.key("uid").value(userBean.myInfoBean.getUserId());
				mJson.endObject();

				JSONStringer mJson2 = new JSONStringer();
				mJson2.object();
				mJson2.key("type").value("myinfo");
				mJson2.endObject();
			

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("u", mJson.toString()));
			params.add(new BasicNameValuePair("about_addScore", mJson2.toString()));
			Log.d("responseabout_addScoremore", mJson.toString());
		    ClientPost(mJson2.toString(),"about_addScore", new StringCallback() {
		    	 @Override
                public void onResponse(String response) {
		    		 Log.v("responseabout_addScoremore", new StringBuilder().append(response).toString());
		 				errorTest(response, "about_addScore");
		 				if (!ParseResultBean.getIsErrorExist()) {
		 					try {
								if (!ParseResultBean.getResultDate().equals(null)) {
									String dialog_type = new JSONObject(ParseResultBean.getResultDate()).getString("success").toString();
									if (!dialog_type.equals("0")) {
										if (dialog_type.equals("1")) {
											int point = 30;
											LayoutInflater inflater = LayoutInflater
													.from(context);
											View BriefIntroView = inflater.inflate(
													R.layout.item_share_succeed_popup, null);
											new AlertDialog.Builder(context).setCancelable(true);

											mdialog = new Dialog(context, R.style.alert_dialog);

											mdialog.getWindow().setContentView(BriefIntroView);
											mdialog.show();
											((TextView) BriefIntroView
													.findViewById(R.id.tv_point_content))
													.setText("用户资料补全奖励");
											((TextView) BriefIntroView
													.findViewById(R.id.tv_point))
													.setText(point + "积分");
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
				
		 				}
                	
                }
            });
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception ex){
			
		}

	}

	/**
	 * Copies the fields into userBean before validating, so an invalid phone still changes the
	 * local profile. A non-empty phone must pass isMobile. The request sends nickname, address,
	 * mobile, sex_id and the birthday label text.
	 */
	public void updateData() {
		hud = ProgressHUD.show(PersonalCenterDetailSetupActivity.this,
				"正在提交，请稍后", true, true, null);
		try {

			userBean.myInfoBean.setNickName(nickname_et.getText().toString());
			userBean.myInfoBean.setAddress(address_et.getText().toString());
			userBean.myInfoBean.setMobile(phone_et.getText().toString());
			userBean.myInfoBean.setSex_id(sex_id);
			if (phone_et.getText().toString().length() > 0 && !isMobile(phone_et.getText().toString())) {
				Toast.makeText(PersonalCenterDetailSetupActivity.this,
						"请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
			} else {
				JSONStringer mJson = new JSONStringer();
					mJson.object();
					mJson.key("uuid").value(userBean.myInfoBean.getUuId());
					mJson.key("os").value("android");
					mJson.key("uid").value(userBean.myInfoBean.getUserId());
					mJson.endObject();

					JSONStringer mJson2 = new JSONStringer();
					mJson2.object();
					mJson2.key("nickname").value(nickname_et.getText().toString());
					mJson2.key("address").value(address_et.getText().toString());
					mJson2.key("mobile").value(phone_et.getText().toString());
					// Sent as text, so the server receives "0", "1" or "2".
					mJson2.key("sex_id").value(String.valueOf(sex_id));
					mJson2.key("birthday").value(birthday_tv.getText().toString());
					mJson2.endObject();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("u", mJson.toString()));
				params.add(new BasicNameValuePair("member_updateData", mJson2.toString()));
				Log.d("member_updateDataresponse",new StringBuilder().append(mJson.toString()).append(mJson2.toString()).toString());
			    ClientPost(mJson2.toString(),"member_updateData", new StringCallback() {
			    	 @Override
			                public void onResponse(String responselist) {
			    		 		Log.v("response___", new StringBuilder().append(responselist).toString());
								errorTest(responselist, "member_updateData");
								// On success, dismissing the HUD, claiming the reward and closing
								// happen in that order. addScoreForAddInfo's reply arrives after
								// onBackPressed has begun closing the screen.
								if (!ParseResultBean.getIsErrorExist()) {
									try {
									if (hud != null && hud.isShowing()) {
										hud.dismiss();
									}
									Toast.makeText(PersonalCenterDetailSetupActivity.this,
											"成功提交", Toast.LENGTH_SHORT).show();
									addScoreForAddInfo(PersonalCenterDetailSetupActivity.this);
									onBackPressed();
								} catch (Exception e) {
								}
				
								}
                    	
                    }
                });
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception ex) {

		}

	}

	private Timer mTimer;
	
	@Override
	protected void onResume() {
		super.onResume();	
	    // Cancelling the previous timer leaves at most one running. The first tick fires after 1 s
	    // and then every 3 s, and it keeps running while paused until the next resume or
	    // onDestroy.
	    if (mTimer != null) {
	        mTimer.cancel();
	    }
	    mTimer = new Timer();
	    TimerTask mTimerTask = new TimerTask() {
	        @Override
	        public void run() {
	            Message message = new Message();
	            message.what = 111;
	            mHandler2.sendMessage(message);
	        }
	    };
	    mTimer.schedule(mTimerTask, 1000, 3 * 1000);
	}
	@Override
	protected void onStart() {
		super.onStart();	
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    if (mTimer != null) {
	        mTimer.cancel();
	        mTimer = null;
	    }
	}
	
	// 定时刷新呼呼号显示
	private Handler mHandler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Reapplies the "no" rule to userBean, so a huhu number changed in userBean while this
			// screen is open appears within about 3 s.
			switch (msg.what) {
			case 111:
            	if (userBean.myInfoBean.getHuhuno() != null && !userBean.myInfoBean.getHuhuno().equals("no")) {
        			Log.d("userBean.myInfoBean.getHuhuno()", userBean.myInfoBean.getHuhuno());
                	huhunumber_tv.setText(userBean.myInfoBean.getHuhuno());
    			}else{
    				huhunumber_tv.setText("点击选号");
    			}
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 验证手机格式
	 */
	public boolean isMobile(String number) {
		// Requires exactly 11 digits, starting with 1 and then 3–9. "13812345678" matches;
		// "12812345678" fails on the second digit; "1381234567" fails with only 10 digits.
		String num = "^[1][3-9][0-9]{9}$";
		return Pattern.compile(num).matcher(number).matches();
	}
	
}
