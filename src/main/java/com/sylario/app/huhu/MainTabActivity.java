/*
 * Hosts four tab screens under a radio-button bar and keeps the selected tab index in the static
 * cur_act_id, so the choice is still there after a pause and resume. Three paths change tabs, and
 * each writes cur_act_id and the shared ConnectionManager.isCurAct1 flag: onCheckedChanged for
 * button changes, mIntentReceiver for broadcasts received between onStart and onStop, and
 * onResume, which restores the bar from cur_act_id. With a connection, onCreate posts an update
 * check and starts a one-minute timer. Without one, it locks the bar to the story tab. The static
 * mHandler1 writes coupon and inform counts into static badge views when other code sends it
 * messages.
 */
package com.sylario.app.huhu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.homewall.HomeWallUI;
import com.sylario.app.huhu.intro.ShopViewUI;
import com.sylario.app.huhu.log.LogUtil;
import com.sylario.app.huhu.log.MyStoryListUI;
import com.sylario.app.huhu.setting.InformBean;
import com.sylario.app.huhu.setting.MoreListUI;
import com.sylario.app.huhu.tools.ConnectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MainTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioderGroup;
	private RadioButton home_rb, story_rb, more_rb, shop_rb;
	private TabHost mHost;
	/**
	 * Index of the visible tab: 0 HOME, 1 STORY, 2 MORE, 3 SHOP, matching the order the tabs are
	 * added in onCreate. It is static, so it outlives this activity instance, and message 991
	 * resets it to 0.
	 */
	private static int cur_act_id = 0;
	/**
	 * Broadcast actions that mIntentReceiver matches against intent.getAction() to pick a tab.
	 */
	public final static String CMDSHOP = "shop";
	public final static String CMDHOME = "com.sylario.huhu.home";
	public final static String CMDMY = "mystory";
	public final static String CMDMORE = "more";
	private UserBean userBean;
	private InformBean informBean;
	private SoundManager mSoundManager;
	private Vibrator vibrator;//震动效果
	private static TextView countOfCounon;
	private static TextView newInform;
	private static ConnectionManager connectionManager = new ConnectionManager();
	private UpdateManager mUpdateManager;//版本更新
	private Dialog noticeDialog;
	NotificationManager manager;
	public static List<Coupons> couponList2 = new ArrayList<Coupons>();
	/**
	 * what values matched in mHandler1's switch; any other value is ignored there.
	 */
	protected static final int SUCCESS_GET_RESULT = 0;
	protected static final int ADD_ONE_COUNPON = 1;
	protected static final int MINUS_ONE_COUNPON = 2;
	protected static final int HAS_INTERNET = 4;
	protected static final int NO_INTERNET = 3;
	protected static final int UPDATA_COUPON = 5;
	public static final int EXIT=2;
	protected static final int UPDATA_INFORM = 6;
	
	/**
	 * Created when the class is loaded and bound to that thread's looper. SUCCESS_GET_RESULT
	 * replaces the shared coupon count with msg.obj, so an obj of "7" shows 7 and sets
	 * NumOfmyCoupons to 7. ADD_ONE_COUNPON and MINUS_ONE_COUNPON move that count by one and
	 * redisplay it.
	 */
	public static Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_GET_RESULT:
				countOfCounon.setText(msg.obj.toString());
				// parseInt throws NumberFormatException unless obj's text is a plain integer, so
				// senders must pass digits only.
				ConnectionManager.NumOfmyCoupons = Integer.parseInt(msg.obj.toString());
				break;
			case ADD_ONE_COUNPON:
				ConnectionManager.NumOfmyCoupons++;
				countOfCounon.setText(ConnectionManager.NumOfmyCoupons+ "");
				break;
			case MINUS_ONE_COUNPON:
				ConnectionManager.NumOfmyCoupons--;
				countOfCounon.setText(ConnectionManager.NumOfmyCoupons + "");
				break;
			case UPDATA_INFORM:
				// A count of zero clears the badge text instead of showing 0.
				if(ConnectionManager.NewInform!=0)
					newInform.setText(ConnectionManager.NewInform+"");
				else
					newInform.setText("");
				break;
			case 991:
				cur_act_id=0;
				break;
			}
		}

	};

	/**
	 * Only stores the index and does not switch the TabHost; onResume applies it the next time it
	 * runs with a connection.
	 */
	public void setcurrentActivity(int curActivity_ID) {
		cur_act_id = curActivity_ID;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the app as live; onDestroy sets the flag back to true.
		UserHelper.hasdestoryApp = false;
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_main_tab2);
		home_rb = (RadioButton) findViewById(R.id.home_rb);
		story_rb = (RadioButton) findViewById(R.id.story_rb);
		more_rb = (RadioButton) findViewById(R.id.more_rb);
		shop_rb = (RadioButton) findViewById(R.id.shop_rb);
		connectionManager = new ConnectionManager();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());            
		mSoundManager.addSound(1, R.raw.yyy);
		mSoundManager.addSound(2, R.raw.aaa);
		// Tabs are added in the order HOME, STORY, MORE, SHOP, so their indexes 0 to 3 are the
		// values cur_act_id holds.
		mHost = getTabHost();
		mHost.addTab(mHost.newTabSpec("HOME").setIndicator("HOME")
				.setContent(new Intent(this, HomeWallUI.class)));
		mHost.addTab(mHost.newTabSpec("STORY").setIndicator("STORY")
				.setContent(new Intent(this, MyStoryListUI.class)));
		mHost.addTab(mHost.newTabSpec("MORE").setIndicator("MORE")
				.setContent(new Intent(this, MoreListUI.class)));
		mHost.addTab(mHost.newTabSpec("SHOP").setIndicator("SHOP")
				.setContent(new Intent(this, ShopViewUI.class)));
		mHost.setCurrentTab(0);
		cur_act_id = 0;
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);
		if(ConnectionManager.isConn(getApplicationContext())){
			CheckUpdate();
			mTimer = new Timer(true);
			// handler is assigned only in this connected branch, which is why the timer task
			// checks it for null before sending.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					int i = msg.what;
					switch (i) {
					case UPDATE_DATA:
						break;
					}
				}
			};
			startTimer();
		} else {
			// Offline, STORY is forced and the other three buttons are made unclickable, so the
			// user stays on the story list.
			mHost.setCurrentTab(1);
			cur_act_id = 1;
			story_rb.setChecked(true);
			home_rb.setClickable(false);
			more_rb.setClickable(false);
			shop_rb.setClickable(false);
			// Releases any timer state still held in the fields; on a fresh instance both are null
			// and nothing runs.
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			Toast.makeText(this, "网络不可用", 3000).show();
		}
	}

	private Cursor cursor;
	private SQLiteDatabase db;
	private Handler handler;
	private Timer mTimer;
	private TimerTask timerTask = null;
	private final int UPDATE_DATA = 0x100;
	/**
	 * Sets hasdestoryApp, cancels the task before its timer, then closes cursor and db if they are
	 * set.
	 */
	protected void onDestroy() {
		super.onDestroy();
		UserHelper.hasdestoryApp = true;
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}
	
	/**
	 * Does nothing while timerTask is non-null, so repeated calls from onCreate and onResume keep
	 * a single task. A new task runs at once and then every 60 * 1000 = 60000 ms, sending
	 * UPDATE_DATA to handler.
	 */
	private void startTimer() {
		if (timerTask == null) {
			timerTask = new TimerTask() {
				public void run() {
					Message msg = new Message();
					msg.what = UPDATE_DATA;
					// handler is only created when onCreate found a connection
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			};
			// Overwrites mTimer with a new non-daemon Timer, and this Timer is the one that runs
			// the task.
			mTimer = new Timer();
			mTimer.schedule(timerTask, 0, 60 * 1000);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("tab", "index");
		// Offline, nothing is restored and the tab chosen in onCreate stays.
		if(ConnectionManager.isConn(getApplicationContext())){
			Log.i("tab", "cur_act_id:" + String.valueOf(cur_act_id));
			// Restores the saved tab, so 3 shows SHOP and checks shop_rb. Checking a button that
			// was not yet checked also fires onCheckedChanged, which selects the same tab again.
			mHost.setCurrentTab(cur_act_id);
			if (cur_act_id == 1)
				story_rb.setChecked(true);
			else if (cur_act_id == 2)
				more_rb.setChecked(true);
			else if (cur_act_id == 3)
				shop_rb.setChecked(true);
			else if (cur_act_id == 0)
				home_rb.setChecked(true);
			// isCurAct1 is true only while HOME is the current tab.
			if(cur_act_id==0)
				ConnectionManager.isCurAct1=true;
			else
				ConnectionManager.isCurAct1=false;
			if (manager != null) {
				manager.cancelAll();
			}
			mTimer = new Timer(true);
			startTimer();
			// isActivityOut is false while resumed; onPause sets it back to true.
			ConnectionManager.isActivityOut=false;
		}
	}

	protected void onPause() {
		super.onPause();
		ConnectionManager.isActivityOut=true;
	}

	/**
	 * Each of the four command actions sets the tab, its radio button, cur_act_id and isCurAct1,
	 * while the command extra is only logged. Because the receiver is registered only from onStart
	 * to onStop, broadcasts sent while the activity is stopped are missed.
	 */
	public BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String cmd = intent.getStringExtra("command");
			LogUtil.trace("onReceive", "notify - pause go:" + action + "-" + cmd);
			if (CMDHOME.equals(action)) {
				mHost.setCurrentTabByTag("HOME");
				home_rb.setChecked(true);
				cur_act_id = 0;
				ConnectionManager.isCurAct1=true;
			} else if (CMDMY.equals(action)) {
				mHost.setCurrentTabByTag("STORY");
				story_rb.setChecked(true);
				cur_act_id = 1;
				ConnectionManager.isCurAct1=false;
			} else if (CMDMORE.equals(action)) {
				mHost.setCurrentTabByTag("MORE");
				more_rb.setChecked(true);
				cur_act_id = 2;
				ConnectionManager.isCurAct1=false;
			} else if (CMDSHOP.equals(action)) {
				mHost.setCurrentTabByTag("SHOP");
				shop_rb.setChecked(true);
				cur_act_id = 3;
				ConnectionManager.isCurAct1=false;
			}
		}
	};

	protected void onStart() {
		super.onStart();
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(CMDHOME);
		commandFilter.addAction(CMDMY);
		commandFilter.addAction(CMDMORE);
		commandFilter.addAction(CMDSHOP);
		registerReceiver(mIntentReceiver, commandFilter);
		Log.i("mainTAB", "registerReceiver");
	}

	protected void onStop() {
		super.onStop();
		unregisterReceiver(mIntentReceiver);
	}

	/**
	 * Clears the UserHelper exit flag when the timer runs it.
	 */
	public class ExitTimerTask extends TimerTask {
		public void run() {
			UserHelper.setIsExit(false);
		}
	}

	private void getLocation() {

	}

	/**
	 * Runs for user taps and for setChecked calls made elsewhere, switching the tab by tag and
	 * recording its index. Only the home case checks its button again, which is already checked
	 * when this runs.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.d("change", "onCheckedChanged:" + String.valueOf(checkedId));
		switch (checkedId) {
		case R.id.home_rb:
			mHost.setCurrentTabByTag("HOME");
			home_rb.setChecked(true);
			cur_act_id = 0;
			ConnectionManager.isCurAct1=true;
			break;
		case R.id.story_rb:
			mHost.setCurrentTabByTag("STORY");
			cur_act_id = 1;
			ConnectionManager.isCurAct1=false;
			break;
		case R.id.more_rb:
			mHost.setCurrentTabByTag("MORE");
			cur_act_id = 2;
			ConnectionManager.isCurAct1=false;
			break;
		case R.id.shop_rb:
			mHost.setCurrentTabByTag("SHOP");
			cur_act_id = 3;
			ConnectionManager.isCurAct1=false;
			break;
		}
	}

	/**
	 * Reads the channel from the application's meta-data and keeps huhu_story only when the
	 * package lookup throws. It then posts the update request, and if the reply reports an update
	 * it shows a download dialog.
	 */
	private void CheckUpdate() {
		//检查更新
		String BaiduMobAd_CHANNEL="huhu_story";
		try {  
		        ApplicationInfo appInfo = this.getPackageManager()  
		                .getApplicationInfo(getPackageName(),  
		                        PackageManager.GET_META_DATA);  
		        BaiduMobAd_CHANNEL = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
		    } catch (PackageManager.NameNotFoundException e) {  
		        e.printStackTrace();  
		} 
		try {
			// Produces an object such as
			// {"os":"android","from_type":"huhu","from_channel":"huhu_story","now_version":12},
			// which is sent as the about_update field next to an empty u object.
			String mJson = new JSONStringer()
					.object()
					.key("os")
					.value("android")
					.key("from_type")
					.value("huhu")
					.key("from_channel")
					.value(BaiduMobAd_CHANNEL)
					.key("now_version")
					.value(ConnectionManager.getVersionCode(this))
					.endObject().toString();
			Log.i("update_mJson", mJson);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("u", "{}"));
			nameValuePairs.add(new BasicNameValuePair("about_update", mJson));
			connectionManager.ClientPost(nameValuePairs,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String response) {
							try {
								// about_update in the reply is itself a JSON string and must be
								// parsed a second time. When status is true, link, title and
								// content must all be present; a missing key throws a
								// JSONException that is caught and printed, so no dialog appears.
								JSONObject jsb = new JSONObject(response);
								JSONObject jsa = new JSONObject(
										jsb.getString("about_update"));
								if (jsa.getBoolean("status")) {
									String url = jsa.getString("link");
									// Kept in a field so the download button's listener can start
									// the update later.
									mUpdateManager = new UpdateManager(
											MainTabActivity.this, url);
									AlertDialog.Builder builder = new AlertDialog.Builder(
											MainTabActivity.this);
									builder.setIcon(R.drawable.ic_launcher);
									builder.setTitle(jsa.getString("title"));
									builder.setMessage(jsa.getString("content"));
									// 更新
									builder.setPositiveButton(
											"下载",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													mUpdateManager
															.checkUpdateInfo();
												}
											});
									// 稍后更新
									builder.setNegativeButton(
											"以后再说",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													getLocation();
													dialog.dismiss();
												}
											});
									noticeDialog = builder.create();
									noticeDialog.show();
								} else {
									getLocation();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Failures are ignored, so no dialog and no retry follow.
						@Override
						public void onFailure(Throwable error, String content) {

						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
}
