/*
 * Splash screen that shows a cached ad image and then opens either GuideActivity or HomeActivity.
 * The choice depends on start_count, which is read from the "start_count" preferences that
 * GuideActivity increments. onResume starts a 3-second Timer and onPause cancels it. The skip
 * button, a tap on the ad image, or the timer firing each end this screen. Every one of those
 * paths cancels and clears timer2 so that no second activity gets launched.
 */
package com.sylario.app.huhu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylario.app.huhu.bean.JointActionBean;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.tools.imageCache.ImageDownloader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import com.sylario.app.huhu.activity.HomeActivity;

public class AdActivity extends ConnectionManager implements Handler.Callback {
	protected static final String LOG = "MainActivity";
	public static ArrayList<JointActionBean> ja_list = new ArrayList<JointActionBean>();
	UserBean userBean;
	ParseResultBean resultBean;

	/**
	 * Zero means GuideActivity has never run, so this screen routes to the guide. Any other value
	 * routes to home.
	 */
	public int start_count;
	public static String TEST_IMAGE ;
	ImageView ad_pass_btn, loading_image;
	private Timer timer2;
	private ACache mcache;
	private String loading_img, loading_title, loading_url,
			loading_share_image, loading_share_content;
	private ArrayList<HashMap<String, Object>> mcache_ad;
	private ImageDownloader2 imageDownloader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcache = ACache.get(this);
		imageDownloader = new ImageDownloader2(AdActivity.this);
		setContentView(R.layout.activity_ad);

		final SharedPreferences user_sharepre = getSharedPreferences(
				"start_count", Activity.MODE_WORLD_READABLE);
		// Falls back to 0 when the key is absent, so a fresh install always goes to the guide
		// first.
		start_count = user_sharepre.getInt("start_count", 0);
		Log.d("start_countstart_countstart_count", String.valueOf(start_count));

		ad_pass_btn = (ImageView) this.findViewById(R.id.ad_pass_btn);
		ad_pass_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (start_count == 0) {
					Intent intent = new Intent();
					intent.setClass(AdActivity.this, GuideActivity.class);
					AdActivity.this.startActivity(intent);
					AdActivity.this.finish();
					// Stops the pending countdown task, which would otherwise start another
					// activity after this one has finished.
					if (timer2 != null) {
						timer2.cancel();
						timer2 = null;
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(AdActivity.this, HomeActivity.class);
					AdActivity.this.startActivity(intent);
					AdActivity.this.finish();
					if (timer2 != null) {
						timer2.cancel();
						timer2 = null;
					}
				}
			}
		});
		loading_image = (ImageView) this.findViewById(R.id.imageView1);
		// Unchecked cast of whatever was cached under "mcache_ad". A null result skips the whole
		// image setup below.
		mcache_ad = (ArrayList<HashMap<String, Object>>) mcache
				.getAsObject("mcache_ad");
		if (mcache_ad != null) {
			Log.d("mcache_ad:::", mcache_ad.toString());
			// Each pass overwrites the same five fields, so the last entry wins. With two cached
			// entries, the second one's image, link and share data are used. Every entry must hold
			// all five keys, because toString is called on each value.
			for (int i = 0; i < mcache_ad.size(); i++) {
				HashMap<String, Object> imageHashmap = mcache_ad.get(i);
				loading_img = imageHashmap.get("loading_img").toString();
				loading_url = imageHashmap.get("loading_url").toString();
				loading_title = imageHashmap.get("loading_title").toString();
				loading_share_image = imageHashmap.get("loading_share_image")
						.toString();
				loading_share_content = imageHashmap
						.get("loading_share_content").toString();
			}
			// Stays null only when the cached list is empty.
			if (loading_img != null) {
				// The image is requested twice, once through ImageDownloader2 and once through the
				// imageLoader inherited from ConnectionManager.
				imageDownloader.download(loading_img, loading_image);
				imageLoader.displayImage(loading_img, loading_image);
				Log.d("mcache_ad:::", "loading_img:" + loading_img);
			}
		}
		// The image only becomes clickable when a non-empty link was cached. Otherwise tapping it
		// does nothing.
		if (loading_url != null && loading_url.length() > 0) {
			loading_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timer2 != null) {
						timer2.cancel();
						timer2 = null;
					}
					Intent intent0 = new Intent();
					intent0.putExtra("url", loading_url);
					intent0.putExtra("title", loading_title);
					intent0.putExtra("loading_share_image", loading_share_image);
					intent0.putExtra("loading_share_content",
							loading_share_content);
					// Passed as the string "true", not a boolean extra.
					intent0.putExtra("isloading", "true");
					intent0.setClass(getApplicationContext(), WebActivity.class);
					AdActivity.this.startActivity(intent0);
					AdActivity.this.finish();
				}
			});
		}
	}

	/**
	 * Cancels any earlier timer so that repeated onResume calls never leave two countdowns
	 * running. The first run comes after 3000 ms. The 2000 ms period never comes into play,
	 * because the task cancels the timer on that first run.
	 */
	public void startToHomeActivity() {
		// Declared final because the anonymous TimerTask captures it.
		final Intent intent = new Intent();
		if (timer2 != null) {
			timer2.cancel();
		}
		timer2 = new Timer();
		timer2.schedule(new TimerTask() {
			@Override
			public void run() {
				if (start_count == 0) {
					Log.d("startcont0", "startcont0");
					intent.setClass(AdActivity.this, GuideActivity.class);
					AdActivity.this.startActivity(intent);
					AdActivity.this.finish();
					if (timer2 != null) {
						timer2.cancel();
						timer2 = null;
					}
				} else {
					intent.setClass(AdActivity.this, HomeActivity.class);
					AdActivity.this.startActivity(intent);
					AdActivity.this.finish();
					if (timer2 != null) {
						timer2.cancel();
						timer2 = null;
					}
				}
			}
		}, 3000, 2000);
	}

	protected void onDestroy() {
		Log.i(LOG, "onDestroy");
		super.onDestroy();

	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected void onPause() {
		super.onPause();
		// onResume starts the countdown again when the screen returns.
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
	}

	/**
	 * Each return to the foreground restarts the full 3-second countdown.
	 */
	protected void onResume() {
		super.onResume();
		startToHomeActivity();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(LOG, "onKeyDown");
		int action = event.getAction();
		// Acts only on key release. Pending connections are dropped through the inherited
		// connectCancel before the screen closes, and the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
			connectCancel(this);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message unhandled here.
		return false;
	}
}
