/*
 * Lists stories in a play popup, each row a map with keys such as title, duration, islogin, canbuy
 * and istry, and turns a row tap into a play request. getView builds each row, showing a lock icon
 * on login-only stories when the user has no sso id. Its click listener checks login, then
 * isPlayFlag, then isConn and isMobileOrIsWifi. A playable tap on a non-mobile network sets
 * currPos, redraws so the play icon moves, and sends message what 3 with the position to the
 * handler given to the constructor; on a mobile network showSelectedDialog asks first and does the
 * same on confirm. Stories that cannot be played open the VIP pay dialog.
 */
package com.sylario.app.huhu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.base.dialog.VipPayDialog;
import com.sylario.app.base.util.CheckChineseOrEnglish;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.vipcoin.PayActivity;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.PlayerService;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayPopAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> list;
	private Context context;
	private ViewHoder holder;
	private Handler mhandler;
	/**
	 * Row that shows the play icon; setCurr and each accepted tap move it, and it starts at 0.
	 */
	private int currPos;
	private Dialog netDialog = null;
	private LayoutInflater inflater;
	public PlayPopAdapter(Context context,ArrayList<HashMap<String, Object>> list,Handler mhandler) {
		// The constructor also stores the context in PlayerService's static context field.
		PlayerService.context=context;
		this.context = context;
		this.list = list;
		this.mhandler=mhandler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(ArrayList<HashMap<String, Object>> list){
		this.list = list;
	}
	
	public void setCurr(int curr){
		this.currPos =curr;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		// Every call inflates a new row and a new holder without looking at convertView, so the
		// holder field only refers to the last row built.
		holder = new ViewHoder();
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_pop_story, null);
		holder.item_pop_name = (TextView) view
				.findViewById(R.id.item_pop_name);
		holder.img_login_lock=(ImageView) view.findViewById(R.id.img_login_lock);
		holder.item_pop_duration = (TextView) view
				.findViewById(R.id.item_pop_duration);
		holder.item_pop_play = (ImageView) view.findViewById(R.id.item_pop_play);
		holder.popstory_view=view.findViewById(R.id.popstory_view);
		holder.story_item_bg=(RelativeLayout)view.findViewById(R.id.story_item_bg);
		// With a myInfoBean, a row with canbuy hides the lock, a logged-in user (sso id 1 or more)
		// hides it, and otherwise it shows only when islogin is "1"; a row without islogin keeps
		// the layout's own visibility. With no myInfoBean the icon is left untouched.
		if(UserBean.myInfoBean!=null){
			if(list.get(position).containsKey("canbuy")){
				holder.img_login_lock.setVisibility(View.GONE);
			}else{
				if(UserBean.myInfoBean.getSso_id()<1){
					if(list.get(position).containsKey("islogin")){
						if(list.get(position).get("islogin").toString().equals("1")){
							holder.img_login_lock.setVisibility(View.VISIBLE);
						}else{
							holder.img_login_lock.setVisibility(View.GONE);
						}
					}
				}else{
					holder.img_login_lock.setVisibility(View.GONE);
				}
			}
		}
		String popname=list.get(position).get("title").toString();
    	// Chinese titles over 15 chars are cut to 14 plus "...", others over 27 are cut to 26 plus
    	// "..."; for example, a 30-letter English title shows 26 letters then the ellipsis.
    	if(CheckChineseOrEnglish.checkString(popname).equals("chinese")){
    		if(popname.length()>15){
    			popname=popname.substring(0, 14)+"...";
    		}
    	}else{
    		if(popname.length()>27){
    			popname=popname.substring(0, 26)+"...";
    		}
    	}
		holder.item_pop_name.setText(popname);
		holder.item_pop_duration.setText(list.get(position).get("duration").toString());
		// Only makes the play icon visible; other rows keep the layout's default, which is enough
		// because each row is freshly inflated.
		if(currPos==position){
			holder.item_pop_play.setVisibility(View.VISIBLE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When islogin is "1", a myInfoBean with sso id of at least 1 is needed: below 1
				// opens the login dialog, and with no myInfoBean the tap does nothing. Another
				// islogin value, or no islogin key, goes straight to the same play checks.
				if (list.get(position).containsKey("islogin")) {
					if (list.get(position).get("islogin").toString()
							.equals("1")) {
						if(UserBean.myInfoBean!=null){
							if (UserBean.myInfoBean.getSso_id() < 1) {
								LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(
										context,
										new LoginDeblockingDialog.LoginDeblockingDialogListener() {
											@Override
											public void onClickLoginDeblocking(View view) {
												Intent intent = new Intent(
														context,
														LoginActivity.class);
												context.startActivity(intent);
											}
										});
								deblockingDialog.showTsDialog();
							} else {
								if (isPlayFlag(position)) {
									if (isConn(context)) {
										if (isMobileOrIsWifi(context).equals(
												"isMobile")) {
											showSelectedDialog("play_change",
													position);
										} else {
											L.i("----"+list.size()+"-----"+position);
											currPos=position;
											notifyDataSetChanged();
											Message msg = mhandler
													.obtainMessage();
											// Message what 3 with the row index as obj is the play
											// request sent to the handler given to the
											// constructor.
											msg.what = 3;
											msg.obj = position;
											mhandler.sendMessage(msg);
										}
									} else {
										// An offline tap only shows a toast and leaves currPos
										// unchanged.
										Toast.makeText(context,
												"请联网后继续使用",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									showVipPlayDialog(position);
								}
							}
						}
					} else {
						if (isPlayFlag(position)) {
							if (isConn(context)) {
								if (isMobileOrIsWifi(context).equals("isMobile")) {
									showSelectedDialog("play_change",
											position);
								} else {
									L.i("----"+list.size()+"-----"+position);
									currPos=position;
									notifyDataSetChanged();
									Message msg = mhandler.obtainMessage();
									msg.what = 3;
									msg.obj = position;
									mhandler.sendMessage(msg);
								}
							} else {
								Toast.makeText(context,
										"请联网后继续使用",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							showVipPlayDialog(position);
						}
					}
				} else {
					if (isPlayFlag(position)) {
						if (isConn(context)) {
							if (isMobileOrIsWifi(context).equals("isMobile")) {
								showSelectedDialog("play_change", position);
							} else {
								L.i("----"+list.size()+"-----"+position);
								currPos=position;
								notifyDataSetChanged();
								Message msg = mhandler.obtainMessage();
								msg.what = 3;
								msg.obj = position;
								mhandler.sendMessage(msg);
							}
						} else {
							Toast.makeText(context,
									"请联网后继续使用",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showVipPlayDialog(position);
					}
				}
			}
		});
		return view;
	}

	private class ViewHoder {
		TextView item_pop_name;
		TextView item_pop_duration;
		ImageView item_pop_play;
		ImageView img_login_lock;
		View popstory_view;
		RelativeLayout story_item_bg;
	}

	// 判断点击故事是否可以点播
	public boolean isPlayFlag(int pos) {
		// A row with no canbuy key is playable; with canbuy, "0" plays, and otherwise only istry
		// "1" allows play. The stored values are compared with equals against Strings, so an
		// Integer 0 or 1 would not match.
		boolean playFlag = false;
		if(list.get(pos).containsKey("canbuy")){
			if (list.get(pos).get("canbuy").equals("0")) {
				playFlag = true;
			} else {
				if (list.get(pos).containsKey("istry") && list.get(pos).get("istry").equals("1")) {
					playFlag = true;
				}
			}
		}else{
			playFlag=true;
		}
		return playFlag;
	}
	public void showVipPlayDialog(final int pos){
		VipPayDialog vipPayDialog=new VipPayDialog(context, new VipPayDialog.PayDialogListener() {
			@Override
			public void onClickPay(View view) {
				Intent intent=new Intent(context,PayActivity.class);
				Bundle b=new Bundle();
				// The whole story list goes to PayActivity under story_list; as an ArrayList of
				// HashMaps it is Serializable as long as its values are.
				b.putSerializable("story_list", list);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		vipPayDialog.show();
	}
	/**
	 * 判断网络是否联通
	 */
	public boolean isConn(Context context) {

		// False when there is no active network; otherwise reports whether that active network is
		// available.
		boolean bisConnFlag = false;

		ConnectivityManager conManager = (ConnectivityManager) context

		.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network = conManager.getActiveNetworkInfo();

		if (network != null) {

			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}

		return bisConnFlag;
	}
	/**
	 * Returns "isWifi", "isMobile" for any mobile network, and "" otherwise; callers prompt only
	 * on "isMobile", so other networks play without asking.
	 */
	public String isMobileOrIsWifi(Context context) {

		String isMobileOrIsWifi = "";

		ConnectivityManager mConnectivity = (ConnectivityManager) context

		.getSystemService(Context.CONNECTIVITY_SERVICE);

		TelephonyManager mTelephony = (TelephonyManager) context

		.getSystemService(Context.TELEPHONY_SERVICE);

		NetworkInfo info = mConnectivity.getActiveNetworkInfo();

		if (info != null) {

			int netType = info.getType();

			int netSubtype = info.getSubtype();

			if (netType == ConnectivityManager.TYPE_WIFI) {

				isMobileOrIsWifi = "isWifi";

			} else if (netType == ConnectivityManager.TYPE_MOBILE) {

				isMobileOrIsWifi = "isMobile";
			}
		}
		return isMobileOrIsWifi;
	}
	/**
	 * 非wifi网络下使用流量的确认对话框
	 */
	private void showSelectedDialog(final String story_intent_string,final int position) {
		// Each call replaces netDialog with a new cancelable dialog built from
		// item_selected_dialog; both buttons dismiss whatever netDialog holds when clicked.
		netDialog = new Dialog(context, R.style.MyDialog);
		netDialog.setContentView(R.layout.item_selected_dialog);
		netDialog.setCancelable(true);
		netDialog.show();
		TextView selected_huhuNum=(TextView) netDialog.findViewById(R.id.selected_huhuNum);
		TextView cancel=(TextView) netDialog.findViewById(R.id.chongxuan);
		cancel.setText("取消");
		TextView ok=(TextView) netDialog.findViewById(R.id.huhuNumOk);
		ok.setText("继续使用流量");
		selected_huhuNum.setText("当前网络无wifi，继续收听/下载，可能会被运营商收取费用");
		// The text set just above is always replaced: "download" picks the download wording, and
		// any other value, including "play_change", the listening wording.
		if(story_intent_string.equals("download")){
			selected_huhuNum.setText("当前网络无wifi，继续下载，可能会被运营商收取费用");
		}else{
			selected_huhuNum.setText("当前网络无wifi，继续收听，可能会被运营商收取费用");
		}
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netDialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netDialog.dismiss();
				// Only "play_change" starts playback on confirm, with the same steps as a direct
				// play from the row click.
				if(story_intent_string.equals("play_change")){
					L.i("----"+list.size()+"-----"+position);
					currPos=position;
					notifyDataSetChanged();
					Message msg = mhandler.obtainMessage();
					msg.what = 3;
					msg.obj = position;
					mhandler.sendMessage(msg);
				}
			}
		});
	}
	
}
