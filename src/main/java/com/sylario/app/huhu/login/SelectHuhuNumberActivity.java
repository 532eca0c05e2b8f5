/*
 * Offers six candidate huhu numbers from the server and submits the one the user picks. onCreate
 * shows a progress HUD and fetches the list through updateSelectNum, which stores beans in map and
 * signals mHandler to fill the six tiles; the title button fetches a new batch. Tapping a tile
 * stores its text in huhuNum and highlights it, and the confirm button opens a dialog whose OK
 * posts that number. On success the handler stores it in UserBean.myInfoBean and, depending on the
 * huhu extra, either returns a result or opens PersonalCenterActivity. Tile updates and navigation
 * go through message codes 1 to 3 sent to mHandler.
 */
package com.sylario.app.huhu.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.ProgressHUD;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.HuhuNumBean;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.setting.PersonalCenterActivity;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SelectHuhuNumberActivity extends ConnectionManager implements View.OnClickListener {

	private Dialog dialog; // 弹出框
	private Button title_back;// 头部返回按钮
	private TextView title_tv;// 头部中间文字
	private TextView title_pw;

	/**
	 * Text of the last tapped tile; it stays empty until a tile is tapped, and confirming without
	 * one shows and submits the empty string.
	 */
	private String huhuNum = "";// 选中的呼呼号

	private TextView huhu_num_tv1;
	private TextView huhu_num_tv2;
	private TextView huhu_num_tv3;
	private TextView huhu_num_tv4;
	private TextView huhu_num_tv5;
	private TextView huhu_num_tv6;
	private TextView queding_huhu_num;

	/**
	 * Raw map keyed huhuNum0, huhuNum1 and so on by position in the server list; a refresh writes
	 * the same keys again, replacing entries index by index.
	 */
	private Map map = new HashMap();// 存呼呼号
	/**
	 * Copied from the huhu intent extra; after a successful submit, the value name sends the
	 * screen back with a result, and any other value opens the personal center.
	 */
	private String huhu = "";//判断 注册进来、修改呼呼号
	/**
	 * Static, so one reference is shared by every instance; both the loading and the submitting
	 * paths assign it, and each handler case dismisses it if it is still showing.
	 */
	private static ProgressHUD hud;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecthuhunumber);
		huhu = getIntent().getStringExtra("huhu");
		initView();// 初始化界面组件
		// The HUD is shown before the first fetch and dismissed when message 1 arrives with the
		// list.
		hud = ProgressHUD.show(this, "正在更新数据，请稍后", true, true, null);
		updateSelectNum();
		queding_huhu_num.setOnClickListener(this);
		huhu_num_tv1.setOnClickListener(this);
		huhu_num_tv2.setOnClickListener(this);
		huhu_num_tv3.setOnClickListener(this);
		huhu_num_tv4.setOnClickListener(this);
		huhu_num_tv5.setOnClickListener(this);
		huhu_num_tv6.setOnClickListener(this);
		title_pw.setOnClickListener(this);

	}

	/**
	 * Clears any highlight, then posts an empty body under mem_getList. Each array element's id
	 * and huhuno become a HuhuNumBean stored under its index, e.g. the third element under
	 * huhuNum2, and message 1 then asks mHandler to draw the tiles.
	 */
	private void updateSelectNum() {
		setColor();
		ConnectionManager.ClientPost("", "mem_getList",
				new StringCallback() {					
					@Override
					public void onResponse(String response) {
						ConnectionManager.errorTest(response, "mem_getList"); 
						ParseResultBean.setResultDate(response);
						try {
							// A JSON error skips message 1, so the tiles keep their old text and
							// the HUD is not dismissed here.
							if (ParseResultBean.getResultDate() != null) {
								JSONObject obj = new JSONObject(
										ParseResultBean.getResultDate());
								JSONArray jarry = new JSONArray();
								jarry = obj.getJSONArray("mem_getList");
								for (int i = 0; i < jarry.length(); i++) {
									JSONObject ob = (JSONObject) jarry.opt(i);
									HuhuNumBean huhuNum = new HuhuNumBean();
									huhuNum.setHuhuId(ob.getString("id"));
									huhuNum.setHuhuNo(ob.getString("huhuno"));
									map.put("huhuNum" + i, huhuNum);
								}
								Message msg = mHandler.obtainMessage();
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_pw = (TextView) findViewById(R.id.title_pw);
		title_pw.setText("换一换");
		title_pw.setVisibility(View.VISIBLE);
		title_tv.setText("选择呼呼号");
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectHuhuNumberActivity.this.finish();
			}
		});
		huhu_num_tv1 = (TextView) findViewById(R.id.huhu_num_tv1);
		huhu_num_tv2 = (TextView) findViewById(R.id.huhu_num_tv2);
		huhu_num_tv3 = (TextView) findViewById(R.id.huhu_num_tv3);
		huhu_num_tv4 = (TextView) findViewById(R.id.huhu_num_tv4);
		huhu_num_tv5 = (TextView) findViewById(R.id.huhu_num_tv5);
		huhu_num_tv6 = (TextView) findViewById(R.id.huhu_num_tv6);
		queding_huhu_num = (TextView) findViewById(R.id.queding_huhu_num);

	}

	/**
	 * Each tile tap resets all six tiles before highlighting itself, so only one stays pink at a
	 * time; the title button re-runs the fetch and the confirm button opens the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huhu_num_tv1:
			huhuNum = huhu_num_tv1.getText().toString();
			showToast(huhuNum);
			setColor();
			huhu_num_tv1.setBackgroundColor(Color.parseColor("#ff7393"));
			huhu_num_tv1.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.huhu_num_tv2:
			huhuNum = huhu_num_tv2.getText().toString();
			showToast(huhuNum);
			setColor();
			huhu_num_tv2.setBackgroundColor(Color.parseColor("#ff7393"));
			huhu_num_tv2.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.huhu_num_tv3:
			huhuNum = huhu_num_tv3.getText().toString();
			showToast(huhuNum);
			setColor();
			huhu_num_tv3.setBackgroundColor(Color.parseColor("#ff7393"));
			huhu_num_tv3.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.huhu_num_tv4:
			huhuNum = huhu_num_tv4.getText().toString();
			showToast(huhuNum);
			setColor();
			huhu_num_tv4.setBackgroundColor(Color.parseColor("#ff7393"));
			huhu_num_tv4.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.huhu_num_tv5:
			huhuNum = huhu_num_tv5.getText().toString();
			showToast(huhuNum);
			setColor();
			huhu_num_tv5.setBackgroundColor(Color.parseColor("#ff7393"));
			huhu_num_tv5.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.huhu_num_tv6:
			huhuNum = huhu_num_tv6.getText().toString();
			showToast(huhuNum);
			setColor();
			huhu_num_tv6.setBackgroundColor(Color.parseColor("#ff7393"));
			huhu_num_tv6.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.queding_huhu_num:
			showSelectedDialog();
			break;
		case R.id.title_pw:
			updateSelectNum();
			break;
		}

	}

	/**
	 * Builds a cancelable dialog that shows huhuNum; chongxuan only dismisses it and keeps the
	 * selection, while OK posts a huhuno field holding huhuNum under mem_selectNo.
	 */
	private void showSelectedDialog() {
		dialog = new Dialog(SelectHuhuNumberActivity.this,
				R.style.MyDialog);
		dialog.setContentView(R.layout.item_selected_dialog);
		dialog.setCancelable(true);
		dialog.show();

		TextView selected_huhuNum = (TextView) dialog
				.findViewById(R.id.selected_huhuNum);
		TextView chongxuan = (TextView) dialog
				.findViewById(R.id.chongxuan);
		TextView huhuNumOk = (TextView) dialog
				.findViewById(R.id.huhuNumOk);

		selected_huhuNum.setText("您所选的呼呼号为\n" + huhuNum);

		chongxuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		huhuNumOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				hud = ProgressHUD.show(SelectHuhuNumberActivity.this, "正在提交数据，请稍后", true, true,
						null);
				JSONStringer mjson_num = null;
				try {
					mjson_num = new JSONStringer();
					mjson_num.object();
					mjson_num.key("huhuno").value(huhuNum);
					mjson_num.endObject();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// 发送到服务器提交所选呼呼号
				ConnectionManager.ClientPost(mjson_num.toString(),
						"mem_selectNo", new StringCallback() {
							@Override
							public void onResponse(String response) { 
								JSONObject jso;
								try {
									jso = new JSONObject(response).getJSONObject("mem_selectNo");
									// Only the value no counts as failure and shows the server's
									// str; any other success value is treated as success and
									// routed by the huhu extra to message 2 or 3.
									if (jso.getString("success").equals("no")) {
										showToast(jso.getString("str"));
									} else {
										if (huhu.equals("name")) {
											Message msg = mHandler.obtainMessage();
											msg.what = 2;
											mHandler.sendMessage(msg);
										} else {
											Message msg = mHandler.obtainMessage();
											msg.what = 3;
											mHandler.sendMessage(msg);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
				// Runs right after ClientPost returns, not inside the callback; the handler cases
				// also dismiss the HUD if it is still showing.
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}

			}
		});
	}

	/**
	 * Resets all six tiles to a white background with dark grey text; called before highlighting a
	 * tile and before each fetch.
	 */
	private void setColor() {
		huhu_num_tv1.setBackgroundColor(Color.parseColor("#ffffff"));
		huhu_num_tv2.setBackgroundColor(Color.parseColor("#ffffff"));
		huhu_num_tv3.setBackgroundColor(Color.parseColor("#ffffff"));
		huhu_num_tv4.setBackgroundColor(Color.parseColor("#ffffff"));
		huhu_num_tv5.setBackgroundColor(Color.parseColor("#ffffff"));
		huhu_num_tv6.setBackgroundColor(Color.parseColor("#ffffff"));
		huhu_num_tv1.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv2.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv3.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv4.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv5.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv6.setTextColor(Color.parseColor("#333333"));
	}

	/**
	 * Created on the main thread, so these cases run there: 1 fills the tiles from map, while 2
	 * and 3 record the chosen number in UserBean.myInfoBean after a successful submit.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
				// Reads only keys huhuNum0 to huhuNum5, so it relies on the list holding at least
				// six entries; any entries beyond six are stored but never shown.
				HuhuNumBean huhub1 = (HuhuNumBean) map
						.get("huhuNum" + 0);
				huhu_num_tv1.setText(huhub1.getHuhuNo());

				HuhuNumBean huhub2 = (HuhuNumBean) map
						.get("huhuNum" + 1);
				huhu_num_tv2.setText(huhub2.getHuhuNo());

				HuhuNumBean huhub3 = (HuhuNumBean) map
						.get("huhuNum" + 2);
				huhu_num_tv3.setText(huhub3.getHuhuNo());

				HuhuNumBean huhub4 = (HuhuNumBean) map
						.get("huhuNum" + 3);
				huhu_num_tv4.setText(huhub4.getHuhuNo());

				HuhuNumBean huhub5 = (HuhuNumBean) map
						.get("huhuNum" + 4);
				huhu_num_tv5.setText(huhub5.getHuhuNo());

				HuhuNumBean huhub6 = (HuhuNumBean) map
						.get("huhuNum" + 5);
				huhu_num_tv6.setText(huhub6.getHuhuNo());
				break;

			case 2:// 提交呼呼号成功（姓名界面）
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
				UserBean.myInfoBean.setHuhuno(huhuNum);
				// Returns result code 4 to the caller and finishes without starting another
				// screen.
				SelectHuhuNumberActivity.this.setResult(4);
				SelectHuhuNumberActivity.this.finish();
				break;

			case 3:// 提交呼呼号成功 (中间界面)
				if (hud != null && hud.isShowing()) {
					hud.dismiss();
				}
				UserBean.myInfoBean.setHuhuno(huhuNum);
				// The other entry path goes on to PersonalCenterActivity and finishes this screen,
				// so it does not stay behind on the back stack.
				Intent intt = new Intent(
						SelectHuhuNumberActivity.this,
						PersonalCenterActivity.class);
				startActivity(intt);
				SelectHuhuNumberActivity.this.finish();
				break;
			}
		}
	};

	/**
	 * Shared by tile taps, which echo the picked number, and by the submit callback, which shows
	 * the server's failure text.
	 */
	public void showToast(String message) {
		Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
	}

}
