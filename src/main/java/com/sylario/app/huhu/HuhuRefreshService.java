/*
 * Background service that keeps cached app data fresh by calling ApiManager on several repeating
 * Timers. Results are stored in a shared ACache opened in onCreate. Each start command first
 * cancels any existing timers and then builds new ones, so repeated starts do not stack schedules.
 * The Handler counts incoming messages and sends one broadcast when the third arrives. A message
 * with what 4 shows a traffic toast and broadcasts "getNewFig". onDestroy cancels every timer.
 */
package com.sylario.app.huhu;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.tools.ACache;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HuhuRefreshService extends Service {

	private Timer timer1, timer2, timer3, timer4, timer5, timer6;
	private ACache mcache;
	private int MSG;
	private int count=0;
	
	private Handler mhandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The counter grows on every message of any type and is never reset. The count == 3
			// broadcast below therefore fires once.
			count++;
			if(msg.what == 17 && count<=3 || msg.what == 18 && count<=3 || msg.what == 19){
				
			}
			
			if(count == 3){
				sendBroadCast();
			}
			if(msg.what == 4){
				// Integer division truncates the figures. For example, 5,242,880 bytes shows as 5
				// MB and 5120 kb.
				Toast.makeText(HuhuRefreshService.this, "Rxbyte: " + TrafficStats.getUidRxBytes(10591)/1024/1024 + " MB      " + TrafficStats.getUidRxBytes(10591)/1024 + "kb                        " + "Txbyte: " + TrafficStats.getUidTxBytes(10591)/1024/1024 + " MB  " + TrafficStats.getUidTxBytes(10591)/1024 + "kb", Toast.LENGTH_SHORT).show();
				sendUpdatedBroadCast();
			}
			
		};
	};

	@Override
	public IBinder onBind(Intent intent) {

		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mcache = ACache.get(HuhuRefreshService.this);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// A cancelled Timer cannot schedule again, which is why fresh instances are created right
		// after.
		cancelTimers();
		timer1 = new Timer();
		timer2 = new Timer();
		timer3 = new Timer();
		timer4 = new Timer();
		timer5 = new Timer();
		timer6 = new Timer();

		MSG = 1;
		try{
			// The intent is null when the system restarts the service. In that case the caught
			// exception leaves MSG at 1.
			MSG = intent.getIntExtra("MSG", 1);
		}catch(NullPointerException e){

		}
		//20s后第一次进行刷新，间隔时间10min  banner
		timer1.schedule(new TimerTask(){

			@Override
			public void run() {
				ApiManager.getBannerList(mcache);
			}
			
		}, 20000, 600000);
		//30s后第一次进行，刷新  主题列表，一小时刷新 themelist,home_all
		timer2.schedule(new TimerTask(){

			@Override
			public void run() {
				ApiManager.getThemeList(mcache);
				ApiManager.getHomeAll(mcache);
			}
			
		}, 30000, 3600000);
		//40S后第一次进行,刷新  story推荐
		timer3.schedule(new TimerTask(){

			@Override
			public void run() {
				
				ApiManager.getStoryRecommend(mcache);
				Object theme_list_tmp =  mcache.getAsObject("cache_theme");
				if(theme_list_tmp != null){
					ArrayList<ThemeCateBean> theme_list = (ArrayList<ThemeCateBean>) theme_list_tmp;
					for(int i = 0;i < theme_list.size();i++){
						ThemeCateBean bean = theme_list.get(i);
					}
				}
			}
			
		}, 40000, 800000);
		
		//新Fig
		timer4.schedule(new TimerTask(){

			@Override
			public void run() {
				ApiManager.getNewFig(mcache);
			}
			
		}, 1000, 5000);

		// Starts after 1 s and repeats every 800,000 ms, about 13.3 minutes.
		timer5.schedule(new TimerTask(){

			@Override
			public void run() {
				ApiManager.banner_getStart(mcache);
				ApiManager.getBottom_List(mcache);
			}

		}, 1000, 800000);

		// The superclass's return value decides how the system restarts the service after killing
		// it.
		return super.onStartCommand(intent, flags, startId);
	}

	private void sendBroadCast() {

		Intent intent0 = new Intent();
		// Receivers must register this exact action string to hear the third-message broadcast.
		intent0.setAction("com.sylario.app.huhu.mainActivity");
		sendBroadcast(intent0);
	}
	private void sendUpdatedBroadCast() {
		Intent updated_intent = new Intent("getNewFig");
		updated_intent.putExtra("getNewFig", "123");
		sendBroadcast(updated_intent);
		Log.d("broadcast", "123");
	};
	
	@Override
	public void onDestroy() {
		cancelTimers();
		super.onDestroy();
	}

	private void cancelTimers() {
		// The timers are null before the first start command, so each one is checked before
		// cancelling.
		Timer[] timers = {timer1, timer2, timer3, timer4, timer5, timer6};
		for (Timer t : timers) {
			if (t != null) {
				t.cancel();
			}
		}
	}
}
