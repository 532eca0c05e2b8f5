/*
 * Shows and edits the logged-in user's profile, reading from and writing back to the shared
 * userBean.myInfoBean. Nickname, phone, address and number edits open separate activities, and
 * onRestart re-runs initData so their changes show on return. Sex and birthday are edited in
 * place; each change ends in updateData, which posts both values through ApiManager, and the
 * result comes back to handler, which on success copies them into myInfoBean. Avatar changes go
 * from PhotoUtils.getPhoto through onActivityResult (capture or pick, then crop into tempPath) to
 * updateUserImg, which uploads the cropped file.
 */
package com.sylario.app.huhu.activity.Personal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.dialog.TsDialogWhite;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.util.PermissionUtils;
import com.sylario.app.base.util.PhotoUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.BangDingActivity;
import com.sylario.app.huhu.activity.login.SelectHuhuNumberActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

//普通用户  登录 后进入个人信息详情界面
public class PersonalInfoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TsDialogWhite tsDialog;
	private Button header_title_leftBtutton1;

	private TextView header_title_text;
	private RoundedImageView personalcenter_image_inner;
	private TextView nickname_et;
	
	private TextView huhunumber_tv;
	
	private TextView gender_tv;
	private RelativeLayout gender_relativelayout;
	private Dialog sexDialog;
	
	private RelativeLayout birthday_relativelayout;
	private TextView birthday_tv;
	private TextView phone_et;
	private TextView address_et;


	private RelativeLayout band_RelativeLayout;
	private ImageView wode_bangding_weixin;
	private ImageView wode_bangding_qq;

	
	/**
	 * One file path serves as camera output, crop output and upload source, so capture, crop and
	 * upload all read and write the same file.
	 */
	private String tempPath = Environment.getExternalStorageDirectory()
			+ "/Android/data/com.sylario.app.huhu/files/huhudown/tempPhoto.jpg";
	/**
	 * Request codes that onActivityResult uses to tell the camera, album and crop results apart.
	 */
	protected static final int CAMERA_CODE = 100;
	protected static final int ALBUM_CODE = 101;
	protected static final int ZOOM_CODE = 102;
	/**
	 * Message codes handled by mHandler; MediaActionReceiver sends the first three.
	 */
	private static final int SCAN_MEDIA_START = 1;
	private static final int SCAN_MEDIA_FINISH = 2;
	private static final int SCAN_MEDIA_FILE = 3;
	private static final int SCAN_MEDIA_FILE_FINISH_INT=4;
	private static final int SCAN_MEDIA_FILE_FAIL_INT=5;
	ProgressDialog delLoadingDialog = null;
	private static MediaActionReceiver actionReceiver;
	/**
	 * Sex value sent by updateData: 0 means not set, 1 and 2 match the two choices in SelectSex;
	 * initData seeds it from myInfoBean.
	 */
	int sex_id=0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_detail);
		// Views must be bound before initData fills them and setOnClick attaches listeners.
		initView();
		actionReceiver = new MediaActionReceiver();
		tsDialog = new TsDialogWhite(this);
		// initData runs before setOnClick attaches the birthday watcher, so filling in the stored
		// birthday here does not trigger a submit.
		initData();
		setOnClick();
		
		PermissionUtils.addPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The watcher is attached by now, so if initData sets the birthday text here,
		// afterTextChanged fires and updateData submits again.
		initData();
	}

	private void initView() {
		header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_title_leftBtutton1.setVisibility(View.VISIBLE);
		header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setVisibility(View.VISIBLE);
		header_title_text.setText("个人信息");
		personalcenter_image_inner = (RoundedImageView) findViewById(R.id.personalcenter_image_inner);
		nickname_et = (TextView) findViewById(R.id.nickname_et);
		huhunumber_tv = (TextView) findViewById(R.id.huhunumber_tv);
		gender_tv = (TextView) findViewById(R.id.gender_tv_a);
		gender_relativelayout = (RelativeLayout) findViewById(R.id.gender_relativelayout);
		birthday_relativelayout = (RelativeLayout) findViewById(R.id.birthday_relativelayout);
		birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		phone_et = (TextView) findViewById(R.id.phone_et);
		address_et = (TextView) findViewById(R.id.address_et);
		nickname_et = (TextView) findViewById(R.id.nickname_et);
	    band_RelativeLayout = (RelativeLayout) findViewById(R.id.band_RelativeLayout);
	    wode_bangding_weixin = (ImageView) findViewById(R.id.wode_bangding_weixin);
		wode_bangding_qq = (ImageView) findViewById(R.id.wode_bangding_qq);
	}

	/**
	 * Copies myInfoBean into the views; fields that are null, empty or the literal string "null"
	 * leave the view's current text unchanged.
	 */
	private void initData() {
		if (userBean.myInfoBean.getHuhuno()!=null){
			// The value "no" marks a user without a number, shown as a tap-to-choose label;
			// onClick relies on the same marker.
			if (userBean.myInfoBean.getHuhuno().equals("no")){
				huhunumber_tv.setText("点击选号");
			} else{
				huhunumber_tv.setText(""+userBean.myInfoBean.getHuhuno());
			}
		}
		this.nickname_et.setText("" + userBean.myInfoBean.getNickName());
		if (userBean.myInfoBean.getAvator()!= null && !userBean.myInfoBean.getAvator().equals("")){
			Glide.with(getApplicationContext())
				.load(userBean.myInfoBean.getAvator())
					.into(personalcenter_image_inner);
		}
		// Sex id 1 shows male, any other non-zero value shows female; 0 leaves both the label and
		// sex_id untouched.
		if (userBean.myInfoBean.getSex_id() != 0)
	    {
	      if (userBean.myInfoBean.getSex_id() == 1) {
	    	  gender_tv.setText("男");
	    	  sex_id=1;
	      }
	      else
	      {
	    	  gender_tv.setText("女");
	    	  sex_id=2;
	      }
	    }
		if (!"null".equals(userBean.myInfoBean.getBirthDay()) && userBean.myInfoBean.getBirthDay()!=null && !userBean.myInfoBean.getBirthDay().equals("")){
			birthday_tv.setText(userBean.myInfoBean.getBirthDay());
		}
		if (userBean.myInfoBean.getMobile()!=null 
				&& !userBean.myInfoBean.getMobile().equals("")
				&& !userBean.myInfoBean.getMobile().equals("null")){
			phone_et.setText(userBean.myInfoBean.getMobile());
		}
		if (userBean.myInfoBean.getAddress()!=null 
				&& !userBean.myInfoBean.getAddress().equals("")
				&& !userBean.myInfoBean.getAddress().equals("null")){
			address_et.setText(userBean.myInfoBean.getAddress());
		}	
	}
	
	private void setOnClick() {
		header_title_leftBtutton1.setOnClickListener(this);
		personalcenter_image_inner.setOnClickListener(this);
		nickname_et.setOnClickListener(this);
		huhunumber_tv.setOnClickListener(this);
		gender_relativelayout.setOnClickListener(this);
		birthday_relativelayout.setOnClickListener(this);
		phone_et.setOnClickListener(this);
		address_et.setOnClickListener(this);
		band_RelativeLayout.setOnClickListener(this);
		
		// Every change to the birthday text ends in a submit, including text set by the date
		// picker or by initData.
		birthday_tv.addTextChangedListener(new TextWatcher() {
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
            	if (birthday_tv.getText().toString()!="null" 
            				&& birthday_tv.getText().toString()!=null 
            				&& !birthday_tv.getText().toString().equals("") 
            				&& !birthday_tv.getText().toString().equals("0000-00-00")){
            		Date nowdate = new Date();
        			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        			String strbirth = birthday_tv.getText().toString();
        			Date dd = null;
        			try {
        				// SimpleDateFormat is lenient by default, so unpadded picker output such
        				// as "1990-5-5" still parses; a parse failure returns without submitting.
        				dd = sdf.parse(strbirth);
        			} catch (ParseException e1) {
        				e1.printStackTrace();
        				return;
        			}
        			Calendar cal = Calendar.getInstance();
        			cal.get(Calendar.YEAR);
        			cal.get(Calendar.YEAR);
        			if (strbirth.split("-")[0]!="null" 
        					&& strbirth.split("-")[0]!=null 
        					&& !strbirth.split("-")[0].equals("")){
        				Integer.parseInt(strbirth.split("-")[0]);
            		}
        			// a birthday must lie before today
        			if (!dd.before(nowdate)) {
        				Toast.makeText(PersonalInfoDetailActivity.this, "日期不能是今日之后的哦",
        						Toast.LENGTH_LONG).show();
        				return;
        			}
        		}                
        		updateData();
            }
        });
		
	}



	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.header_title_leftBtutton1:
			finish();
			break;//返回

		case R.id.personalcenter_image_inner://更换头像
			PhotoUtils.getPhoto(PersonalInfoDetailActivity.this, CAMERA_CODE,
					ALBUM_CODE, tempPath);
			break;
		case R.id.huhunumber_tv://带号
			// A null number or the "no" marker opens number selection; any other value means a
			// number already exists.
			if (userBean.myInfoBean.getHuhuno()==null || userBean.myInfoBean.getHuhuno().equals("no")){
				openActivity(SelectHuhuNumberActivity.class);
			}else{
				Toast.makeText(getApplicationContext(), "您已经有呼呼号啦", Toast.LENGTH_SHORT).show();
			}
			break;
	
		case R.id.nickname_et://修改昵称
			
			openActivity(UpdateNicknameActivity.class);
			break;
		
		case R.id.band_RelativeLayout://进入绑定界面
			intent = new Intent(getApplicationContext(),BangDingActivity.class);
			startActivity(intent);
			break;

		case R.id.gender_relativelayout://修改性别弹框
			SelectSex();
			break;
		case R.id.birthday_relativelayout: //修改生日弹框
			selectBirthday();
			break;
		case R.id.phone_et://修改手机
			
			openActivity(UpdateMobileActivity.class);
			break;
		case R.id.address_et://修改地址
			
			openActivity(UpdateAddressActivity.class);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the sex dialog, pre-highlights the stored choice, and on a tap updates the label and
	 * sex_id, submits, and closes the dialog shortly afterwards.
	 */
	public void SelectSex(){
		 	sexDialog = new Dialog(PersonalInfoDetailActivity.this,R.style.MyDialog);
			sexDialog.setContentView(R.layout.sex_select);
			sexDialog.setCancelable(true);
			sexDialog.show();
			final LinearLayout sexNan=(LinearLayout) sexDialog.findViewById(R.id.sex_nan);
			final ImageView sex_img_nan=(ImageView) sexDialog.findViewById(R.id.sex_img_nan);
			sex_img_nan.setBackgroundResource(R.mipmap.sex_nan_no);
			final LinearLayout sexNv=(LinearLayout) sexDialog.findViewById(R.id.sex_nv);
			final ImageView sex_img_nv=(ImageView) sexDialog.findViewById(R.id.sex_img_nv);
			if(userBean.myInfoBean.getSex_id()==1){
				sex_img_nan.setImageResource(R.mipmap.sex_nan_sel);
				sex_img_nv.setImageResource(R.mipmap.sex_nv_no);
			}else if(userBean.myInfoBean.getSex_id()==2){
				sex_img_nv.setImageResource(R.mipmap.sex_nv_sel);
				sex_img_nan.setImageResource(R.mipmap.sex_nan_no);
			}else{
				sex_img_nan.setImageResource(R.mipmap.sex_nan_no);
				sex_img_nv.setImageResource(R.mipmap.sex_nv_no);
			}
			
			sexNan.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					sex_img_nan.setImageResource(R.mipmap.sex_nan_sel);
					sex_img_nv.setImageResource(R.mipmap.sex_nv_no);
					gender_tv.setText("男");
					 sex_id=1;
					 	// The timer's total is 50 ms and its 1000 ms interval is longer, so
					 	// onFinish fires after about 50 ms with no tick, dismissing the dialog
					 	// once the new highlight has been drawn.
					 	time = new TimeCount(50,1000);  //短暂延时后关闭弹框
						time.start();
					 updateData();
				}
			
			} );
			sexNv.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					sex_img_nv.setImageResource(R.mipmap.sex_nv_sel);
					sex_img_nan.setImageResource(R.mipmap.sex_nan_no);
					sex_id=2;
					gender_tv.setText("女");
					time = new TimeCount(50,1000);  //短暂延时后关闭弹框
					time.start();
					 updateData();
				}
			
			} );
	}
	private TimeCount time;
	/**
	 * Countdown used only to dismiss sexDialog when it finishes; onTick does nothing.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sexDialog.dismiss();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
	}
	
	/**
	 * Opens a date picker seeded from the stored "yyyy-M-d" birthday; picking a date writes it to
	 * birthday_tv, which triggers the watcher and the submit.
	 */
	public void selectBirthday(){
		Calendar c = Calendar.getInstance();
		String my_birthday =userBean.myInfoBean.getBirthDay();
		int year,month,day;
		if (!"null".equals(my_birthday) && my_birthday !=null && !my_birthday.equals("") && !my_birthday.equals("0000-00-00")){
			String[] arr = my_birthday.split("-");
	        // Stored months are one-based; e.g. "1990-05-20" gives month 5, passed to the picker
	        // as 4 because DatePickerDialog takes zero-based months.
	        year = Integer.valueOf(arr[0]);
	        month = Integer.valueOf(arr[1]);
	        day = Integer.valueOf(arr[2]);
		}else{
			year = c.get(Calendar.YEAR);
	        month = c.get(Calendar.MONTH);
	        day = c.get(Calendar.DAY_OF_MONTH);
		}
		
        new DatePickerDialog(PersonalInfoDetailActivity.this, new DatePickerDialog.OnDateSetListener() {

			@Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence +1; values are not zero-padded, so picking 5
                // May 1990 yields "1990-5-5".
                String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                birthday_tv.setText(time);
            }
        }, year, month-1, day).show();
	}
	
	/** 
	 * 更新个人信息JSON数据
	 */
	public void updateData(){
		dialogProgress = DialogProgress.show(PersonalInfoDetailActivity.this, "正在提交，请稍后", true, true, null);
		JSONStringer mJson2 = null;
		try {
			mJson2 = new JSONStringer();
			mJson2.object()
				
			.key("sex_id").value(String.valueOf(sex_id)) 
			.key("birthday").value(birthday_tv.getText().toString())
		
			.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		
		}
		
		L.i("updateData....mJson2....." + mJson2.toString());
		// The result arrives asynchronously on handler; myInfoBean is only updated there, not
		// here.
		ApiManager.updateUserData(mJson2.toString(), handler);

		
	}
	
	/**
	 * Receives the result of updateUserData: 200 is success, 201 failure; any other code only
	 * dismisses the progress dialog.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msgTmp) {
			super.handleMessage(msgTmp);
			if(dialogProgress != null && dialogProgress.isShowing()){
				dialogProgress.dismiss();
			}
			if(msgTmp.what == 200){
				// On success msg.obj carries the response fields as a map, from which only the
				// optional "birthday_tips" is read.
				HashMap<String,Object> map = (HashMap<String, Object>) msgTmp.obj;
				
				Toast.makeText(PersonalInfoDetailActivity.this, "成功提交", Toast.LENGTH_SHORT).show();
				// Writes back the submitted values so later initData calls and other screens see
				// them without a reload.
				userBean.myInfoBean.setBirthDay(birthday_tv.getText().toString());
				if (map.containsKey("birthday_tips")){
					userBean.myInfoBean.setBirthDayTips(map.get("birthday_tips").toString());
				}
				userBean.myInfoBean.setSex_id(sex_id);
				// Reports the profile update to the score service under the "myinfo" key.
				ApiManager.addScore(getApplicationContext(),"myinfo","");
				
			}else if(msgTmp.what == 201){
				if(dialogProgress != null && dialogProgress.isShowing()){
					dialogProgress.dismiss();
				}
				Toast.makeText(PersonalInfoDetailActivity.this, "修改失败,请稍后再试~", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ------- 更换头像 START -------

		// 拍照//处理SD卡保存头像
		if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
			PhotoUtils.photoZoom(PersonalInfoDetailActivity.this,
					Uri.fromFile(new File(tempPath)), tempPath, ZOOM_CODE, 1, 1);
		}

		// 相册选取
		if (requestCode == ALBUM_CODE && resultCode == RESULT_OK) {
			// The album returns a content Uri; the crop writes its output to tempPath so the
			// upload step finds it there.
			Uri uri = data.getData();
			PhotoUtils.photoZoom(PersonalInfoDetailActivity.this, uri, tempPath,
					ZOOM_CODE, 1, 1);
		}

		// Cropping is the final step, so only a successful crop uploads; cancelling at any step
		// leaves the avatar unchanged.
		if (requestCode == ZOOM_CODE && resultCode == RESULT_OK) {
			File file = new File(tempPath);
			//更换头像图片上传
			updateUserImg(file);
		}
		// ------- 更换头像 END -------
	}
	
	/**
	 * Builds an indeterminate, cancelable progress dialog whose message comes from a string
	 * resource.
	 */
	protected ProgressDialog onCreateDialogByResId(int resId) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getText(resId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * Forwards media-scanner broadcasts to mHandler so they are handled on the main thread.
	 */
	public class MediaActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 开始扫描文件
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				mHandler.sendEmptyMessage(SCAN_MEDIA_START);
			}
			// 扫描文件结束
			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				mHandler.sendEmptyMessage(SCAN_MEDIA_FINISH);
			}
			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action)) {
				L.i("MediaActionReceiver  123456");
				mHandler.sendEmptyMessage(SCAN_MEDIA_FILE);
			}
		}
	}
	
	/**
	 * Shows a loading dialog when scanning starts; the fail code dismisses it and unregisters
	 * actionReceiver, other codes are only logged.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("message", "msg.what:" + msg.what);
			switch (msg.what) {
			case SCAN_MEDIA_START:
				L.i("handle::sccan media started");
				delLoadingDialog = onCreateDialogByResId(R.string.app_name);
				delLoadingDialog.show();
				break;
			case SCAN_MEDIA_FILE_FINISH_INT:
				L.i("handle::sccan file finish");
				break;
			case SCAN_MEDIA_FILE_FAIL_INT:
				L.i("handle::sccan file fail");
				
				if (delLoadingDialog != null && delLoadingDialog.isShowing()) {
					delLoadingDialog.dismiss();
				}
				// unregisterReceiver throws IllegalArgumentException if the receiver is not
				// registered; the empty catch ignores that.
				try {
					unregisterReceiver(actionReceiver);
				} catch (Exception e) {
				}
				break;
			case SCAN_MEDIA_FINISH:
				L.i("handle::sccan media finish");
				break;
			}
		}
	};
	
	/**
	 * Uploads the cropped avatar as the "avator" part of the "member_uploadAvator" request and
	 * updates the view from the JSON reply.
	 */
	private void updateUserImg(File file){
		try {
			GlobalBeans.ClientFile("", "member_uploadAvator","avator", file, new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					Log.e("Exception",e.toString());
				}
				@Override
				public void onResponse(String response, int id) {
					try {
						JSONObject json = new JSONObject(response);
						// The reply nests its result under the request name; status 1 is success,
						// and a reply without status but with "e" is failure.
						JSONObject jso = json.getJSONObject("member_uploadAvator") ;
						if(jso.has("status")){
							if(jso.getInt("status") == 1){
								tsDialog.showTsDialog("上传成功！");
								// The stored avatar becomes the server's photo URL, while the view
								// shows the local cropped file decoded at 80 by 80.
								userBean.myInfoBean.setAvator(jso.getString("photo"));
								personalcenter_image_inner.setImageBitmap(PhotoUtils.convertToBitmap(tempPath,80,80));
								
							}
						}else if(jso.has("e")){
							closeDialogProgress();
							tsDialog.showTsDialog("上传失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			} catch (Exception e) {
				closeDialogProgress();
				Dialog alertDialog = new AlertDialog.Builder(this).
						setMessage("上传失败").
						setIcon(R.mipmap.ic_launcher).
						setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).
						create();
				alertDialog.show();
		}
	}
	
	 @Override
	  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    // Passes the result to PermissionUtils, which handles the permissions requested in
	    // onCreate.
	    PermissionUtils.OnClickPermissions(this, requestCode, permissions, grantResults);
	  }
	
}
