/*
 * Lets the user pick one of six numbers offered by the server and submit that choice. onCreate
 * binds the views and calls updateSelectNum, which posts a "mem_getList" request; its callback
 * stores each returned entry in map and sends message 1 to mHandler, which writes the first six
 * entries into the six text views. Clicking a number stores its text in huhuNum and highlights it,
 * "换一换" repeats the request, and the confirm button opens a dialog that posts huhuNum as
 * "mem_selectNo". A successful reply makes mHandler record huhuNum in userBean.myInfoBean,
 * finishing the screen only when the "huhu" extra is "fromPreson".
 */
package com.sylario.app.huhu.activity.login;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.HuhuNumBean;
import com.sylario.app.huhu.bean.UserBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

//选择呼呼号  从注册/登录或个人信息进入
public class SelectHuhuNumberActivity extends BaseActivity implements View.OnClickListener {

	//标题
	private Button title_back;  //返回
	private TextView title_tv;  //标题
	/**
	 * Title-bar text whose click reloads the offered numbers through updateSelectNum.
	 */
	private TextView title_pw; //换一换
	//呼呼号
	private TextView huhu_num_tv1,huhu_num_tv2,huhu_num_tv3,huhu_num_tv4,huhu_num_tv5,huhu_num_tv6;
	//确定按钮
	private Button queding_huhu_num;
	//为 true 时加载号码后默认选中第一个呼呼号
	Boolean flag = true;
	/**
	 * Chosen number, set by a click or by the first load while flag is true; shown in the confirm
	 * dialog and sent in the "mem_selectNo" body.
	 */
	private String huhuNum = "";
	/**
	 * Filled by each list response with keys "huhuNum" plus the array index, e.g. index 2 gives
	 * "huhuNum2"; a later response overwrites keys with the same index.
	 */
	private Map map = new HashMap();
	private Dialog dialog;
	/**
	 * Origin from the "huhu" extra; after a successful submit "fromPreson" leads to message 2,
	 * "fromRegisterOrLogin" to message 4, and any other value sends no message.
	 */
	private String huhu = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_selecthuhunumber);
		// 接收到的数据
		huhu = getIntent().getStringExtra("huhu");
		//加载控件
		initView();
		//号码
		updateSelectNum();
		//确定点击
		queding_huhu_num.setOnClickListener(this);
		//号码监听  点出来以后是已经选择的
		huhu_num_tv1.setOnClickListener(this);
		huhu_num_tv2.setOnClickListener(this);
		huhu_num_tv3.setOnClickListener(this);
		huhu_num_tv4.setOnClickListener(this);
		huhu_num_tv5.setOnClickListener(this);
		huhu_num_tv6.setOnClickListener(this);
		// The title text, the six numbers and the confirm button share this listener; onClick
		// tells them apart by view id.
		title_pw.setOnClickListener(this);
	}

	//更新呼呼号
	private void updateSelectNum() {
		//进度条
		dialogProgress = DialogProgress.show(SelectHuhuNumberActivity.this, "", true, true, null);
		// Clears every highlight before loading, so no old selection shows; while flag is still
		// true the handler re-highlights the first slot.
		setColor();
		String url = "";
		//传值
		GlobalBeans.ClientPost(url, "mem_getList", new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("Exception", e.toString());
				closeDialogProgress();
				showToast("网络错误，请稍后重试");
			}

			@Override
			public void onResponse(String response, int id) {
				JSONObject obj = null;
				try {
					// Expects an object holding a "mem_getList" array whose items carry "id" and
					// "huhuno"; on a JSONException the trace is only printed, no message is sent
					// and the progress dialog is not closed here.
					obj = new JSONObject(response.toString());  //取到json后的字符串数据
					JSONArray array = new JSONArray();
					array = obj.getJSONArray("mem_getList");//取到jsonarray数据值并接收
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob = (JSONObject) array.opt(i);
						HuhuNumBean huhuNum = new HuhuNumBean();
						huhuNum.setHuhuId(ob.getString("id"));
						huhuNum.setHuhuNo(ob.getString("huhuno"));
						map.put("huhuNum" + i, huhuNum);
					}
					// Message 1 tells the handler to fill the six number views from map.
					Message msg = mHandler.obtainMessage();
					msg.what =1;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Created with no looper argument, so it uses the looper of the thread that constructs the
	 * activity and runs its cases there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// Reads exactly keys "huhuNum0" to "huhuNum5", one per view in order.
				case 1:
					closeDialogProgress();
					HuhuNumBean huhub1;
					huhub1 = (HuhuNumBean) (map.get("huhuNum0"));
					huhu_num_tv1.setText(huhub1.getHuhuNo());
					// flag stays true until the first onClick, so the first slot is auto-selected
					// on the initial load and on reloads before any click.
					if(flag){
						huhuNum = huhu_num_tv1.getText().toString();
						huhu_num_tv1.setBackgroundResource(R.mipmap.huhuhaosel_press);
						huhu_num_tv1.setTextColor(Color.parseColor("#ffffff"));
					}

					HuhuNumBean huhub2;
					huhub2 = (HuhuNumBean) (map.get("huhuNum1"));
					huhu_num_tv2.setText(huhub2.getHuhuNo());

					HuhuNumBean huhub3;
					huhub3 = (HuhuNumBean) (map.get("huhuNum2"));
					huhu_num_tv3.setText(huhub3.getHuhuNo());

					HuhuNumBean huhub4;
					huhub4 = (HuhuNumBean) (map.get("huhuNum3"));
					huhu_num_tv4.setText(huhub4.getHuhuNo());

					HuhuNumBean huhub5;
					huhub5 = (HuhuNumBean) (map.get("huhuNum4"));
					huhu_num_tv5.setText(huhub5.getHuhuNo());

					HuhuNumBean huhub6;
					huhub6 = (HuhuNumBean) (map.get("huhuNum5"));
					huhu_num_tv6.setText(huhub6.getHuhuNo());
					break;
				// Submit succeeded from "fromPreson": records the number in the user info and
				// closes the screen.
				case 2:
					closeDialogProgress();
					userBean.myInfoBean.setHuhuno(huhuNum);
					finish();
					break;
				// Submit succeeded from "fromRegisterOrLogin": records the number but keeps the
				// screen open.
				case 4:
					closeDialogProgress();
					userBean.myInfoBean.setHuhuno(huhuNum);
					break;
			}
		}
	};

	//按钮
	private void initView() {
		//返回键
		title_back = (Button) findViewById(R.id.header_title_leftBtutton1);
		title_back.setVisibility(View.VISIBLE);
		//呼呼号
		title_tv = (TextView) findViewById(R.id.header_title_text);
		title_tv.setVisibility(View.VISIBLE);
		title_pw = (TextView) findViewById(R.id.header_title_rightTv);
		title_pw.setVisibility(View.VISIBLE);
		title_pw.setText("换一换");
		title_pw.setVisibility(View.VISIBLE);
		title_tv.setText("选择呼呼号");
		//返回
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//呼呼号取值
		huhu_num_tv1 = (TextView) findViewById(R.id.huhu_num_tv1);
		huhu_num_tv2 = (TextView) findViewById(R.id.huhu_num_tv2);
		huhu_num_tv3 = (TextView) findViewById(R.id.huhu_num_tv3);
		huhu_num_tv4 = (TextView) findViewById(R.id.huhu_num_tv4);
		huhu_num_tv5 = (TextView) findViewById(R.id.huhu_num_tv5);
		huhu_num_tv6 = (TextView) findViewById(R.id.huhu_num_tv6);
		//确定
		queding_huhu_num = (Button) findViewById(R.id.queding_huhu_num);
	}

	//点击事件
	@Override
	public void onClick(View v) {
		// Any click, including reload or confirm, clears flag, so later loads no longer preselect
		// the first number.
		flag = false;
		switch (v.getId()) {
			// Each number case takes that view's text, resets all six slots with setColor, then
			// highlights only the clicked one, so just one slot looks selected.
			case R.id.huhu_num_tv1:
				//点击取到当前值
				huhuNum = huhu_num_tv1.getText().toString();
				//初始化
				setColor();
				huhu_num_tv1.setBackgroundResource(R.mipmap.huhuhaosel_press);
				huhu_num_tv1.setTextColor(Color.parseColor("#ffffff"));
				break;
			case R.id.huhu_num_tv2:
				huhuNum = huhu_num_tv2.getText().toString();
				setColor();
				huhu_num_tv2.setBackgroundResource(R.mipmap.huhuhaosel_press);
				huhu_num_tv2.setTextColor(Color.parseColor("#ffffff"));
				break;
			case R.id.huhu_num_tv3:
				huhuNum = huhu_num_tv3.getText().toString();
				setColor();
				huhu_num_tv3.setBackgroundResource(R.mipmap.huhuhaosel_press);
				huhu_num_tv3.setTextColor(Color.parseColor("#ffffff"));
				break;
			case R.id.huhu_num_tv4:
				huhuNum = huhu_num_tv4.getText().toString();
				setColor();
				huhu_num_tv4.setBackgroundResource(R.mipmap.huhuhaosel_press);
				huhu_num_tv4.setTextColor(Color.parseColor("#ffffff"));
				break;
			case R.id.huhu_num_tv5:
				huhuNum = huhu_num_tv5.getText().toString();
				setColor();
				huhu_num_tv5.setBackgroundResource(R.mipmap.huhuhaosel_press);
				huhu_num_tv5.setTextColor(Color.parseColor("#ffffff"));
				break;
			case R.id.huhu_num_tv6:
				huhuNum = huhu_num_tv6.getText().toString();
				setColor();
				huhu_num_tv6.setBackgroundResource(R.mipmap.huhuhaosel_press);
				huhu_num_tv6.setTextColor(Color.parseColor("#ffffff"));
				break;
			case R.id.header_title_rightTv:  //换号
				updateSelectNum();
				break;
			case R.id.queding_huhu_num:  //确定按钮
				// Confirm only opens a dialog; nothing is sent until its OK button is pressed.
				showSelectedDialog();
				break;
		}
	}

	//点击确定按钮后出现的弹框
	private void showSelectedDialog() {
		// A new Dialog is built on every confirm click and kept in the dialog field, which both
		// button listeners dismiss.
		dialog = new Dialog(SelectHuhuNumberActivity.this, R.style.MyDialog);
		dialog.setContentView(R.layout.item_selected_dialog);
		dialog.setCancelable(true);
		dialog.show();
		TextView selected_huhuNum = (TextView) dialog.findViewById(R.id.selected_huhuNum);  //您的呼呼号是
		TextView chongxuan = (TextView) dialog.findViewById(R.id.chongxuan);//重选
		TextView huhuNumOk = (TextView) dialog.findViewById(R.id.huhuNumOk);//确定
		//显示当前选择的号码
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
				// Progress for the submit; it is closed by handler message 2 or 4, or directly on
				// a "no" reply.
				dialogProgress = DialogProgress.show(SelectHuhuNumberActivity.this, "正在提交数据，请稍后", true, true, null);
				JSONStringer mjson_num = null;
				try {
					// Builds a one-key body, e.g. chosen number 123456 gives {"huhuno":"123456"}.
					mjson_num = new JSONStringer();
					mjson_num.object();
					//获取呼呼号
					mjson_num.key("huhuno").value(huhuNum);
					mjson_num.endObject();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.i("hahaha", mjson_num.toString());
				GlobalBeans.ClientPost(mjson_num.toString(), "mem_selectNo", new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						Log.i("hahaha", response.toString());
						JSONObject obj = null;
						try {
							obj = new JSONObject(response);
							// Reply is read as object "mem_selectNo" with string "success"; "no"
							// only closes the progress, and any other value counts as success and
							// is routed by the origin in huhu.
							if(obj.getJSONObject("mem_selectNo").getString("success").equals("no")){
								closeDialogProgress();
							}else{
								if(huhu.equals("fromPreson")){
									Message msg = mHandler.obtainMessage();
									msg.what =2;
									mHandler.sendMessage(msg);
								}else if(huhu.equals("fromRegisterOrLogin")){
									Message msg = mHandler.obtainMessage();
									msg.what =4;
									mHandler.sendMessage(msg);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	//初始化色彩
	private void setColor() {
		// Puts all six slots back to the unselected background and dark text; callers then
		// highlight one slot.
		huhu_num_tv1.setBackgroundResource(R.mipmap.huhuhaosel_no);
		huhu_num_tv2.setBackgroundResource(R.mipmap.huhuhaosel_no);
		huhu_num_tv3.setBackgroundResource(R.mipmap.huhuhaosel_no);
		huhu_num_tv4.setBackgroundResource(R.mipmap.huhuhaosel_no);
		huhu_num_tv5.setBackgroundResource(R.mipmap.huhuhaosel_no);
		huhu_num_tv6.setBackgroundResource(R.mipmap.huhuhaosel_no);

		huhu_num_tv1.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv2.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv3.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv4.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv5.setTextColor(Color.parseColor("#333333"));
		huhu_num_tv6.setTextColor(Color.parseColor("#333333"));
	}

	//弹出提示
	public void showToast(String message){
		// Shows the toast with the application context rather than the activity.
		Toast.makeText(this.getApplicationContext(),message,Toast.LENGTH_SHORT).show();
	}
}
