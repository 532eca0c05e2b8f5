/*
 * Confirm-payment screen for a paid course. The first entry of the story_list extra supplies the
 * name, episode counts, price and cate_id, and initSumprice compares the price with the user's
 * coin balance to set sumprice and differenceprice. A coupon count is requested through
 * ApiManager.Coin_getcoupon and shown when the shared handler gets the reply. A coupon picked in
 * CouponActivity comes back through onActivityResult, which recomputes the amounts. The pay row
 * either spends coins through ApiManager.coin_delcoin and then opens VipThemeActivity, or, while
 * differenceprice is positive, opens HuhuMoneyActivity to top up.
 */
package com.sylario.app.huhu.activity.vipcoin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.CouponActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 确认支付页面
 * 
 *
 */
public class PayActivity extends BaseActivity {
	
	private Button header_title_leftBtutton1, header_title_leftBtutton_listen;
	private TextView header_title_text;
	
	private TextView price_num_all,coupon_text,coupon_text_num,coupon_text_pre,program_text, episodes_num,price_num,update_time, shuoming_text, pay_text;
	
	private RelativeLayout coupon_rel,huhuCoinPay_rea;
	private ArrayList<HashMap<String, Object>> story_list = null;
	private ArrayList<HashMap<String, Object>> coupon_list = null ;
	private HashMap<String,Object> coupon = null ;
	private String coupon_id = "" ;
	/**
	 * needcoins is the list price and couponCoin is the chosen coupon's value. sumprice is the
	 * total shown, and differenceprice is how many coins the balance lacks; zero or below means
	 * the balance covers the price.
	 */
	private int sumprice = 0,differenceprice=0,needcoins=0,couponCoin=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initView();
		// initView has to run first because initData writes into the views it looks up. The two
		// listener setups only read story_list later, when a click happens.
		initData();
		initCoupon();
		initPay();
	}

	private void initView(){
		header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
		header_title_leftBtutton1.setVisibility(View.VISIBLE);
		header_title_leftBtutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		header_title_leftBtutton_listen = (Button) findViewById(R.id.header_title_leftBtutton_listen);
		header_title_leftBtutton_listen.setVisibility(View.GONE);
		
		header_title_text = (TextView) findViewById(R.id.header_title_text);
		header_title_text.setText("确认支付");
		
		price_num_all = (TextView) findViewById(R.id.price_num_all);
		
		coupon_text_pre = (TextView) findViewById(R.id.coupon_text_pre);
		program_text = (TextView) findViewById(R.id.program_text);
		episodes_num = (TextView) findViewById(R.id.episodes_num);
		price_num = (TextView) findViewById(R.id.price_num);
		
		coupon_text_num = (TextView) findViewById(R.id.coupon_text_num);
		coupon_text = (TextView) findViewById(R.id.coupon_text);
		
		
		update_time = (TextView) findViewById(R.id.update_time);
		coupon_rel = (RelativeLayout) findViewById(R.id.coupon_rel);
		huhuCoinPay_rea = (RelativeLayout) findViewById(R.id.huhuCoinPay_rea);
		
		shuoming_text = (TextView) findViewById(R.id.shuoming_text);
		shuoming_text.setText(ApiManager.shuoming2);
		
		pay_text = (TextView) findViewById(R.id.pay_text);
		
	}
		
		private void initData(){
			// The caller must pass extras, because getExtras() is dereferenced directly. Views are
			// filled and coupons requested only when story_list is present. Every value comes from
			// index 0, so an empty list would throw.
			story_list = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().getSerializable("story_list");
			if(story_list!=null){
				program_text.setText(story_list.get(0).get("catename").toString());//课程名字
				// For example, story_num 20 with 12 list entries shows 共20集,已更新12集.
				episodes_num.setText("共"+story_list.get(0).get("story_num").toString()+"集"+",已更新"+story_list.size()+"集");
				
				needcoins = Integer.parseInt(story_list.get(0).get("needcoins").toString());
				price_num.setText(""+needcoins);//课程售价
				price_num_all.setText(""+needcoins);//总支付
				
				update_time.setText(story_list.get(0).get("remark").toString());
				
				initSumprice();
				
				ApiManager.Coin_getcoupon(userBean.myInfoBean.getSso_id(),story_list.get(0).get("cate_id").toString(),"1",handler);
			}
		}
		
		/**
		 * Recomputes from scratch on each call, and the balance string must parse as an integer.
		 * Example: with balance 20 and price 30, the label reads 余额不足, sumprice is 30 and
		 * differenceprice is 10. With balance 50, differenceprice is 0.
		 */
		private void initSumprice(){
				if(Integer.valueOf(userBean.myInfoBean.getHuhucoin())<needcoins){
					//自己的呼呼币小于所需支付的钱
					pay_text.setText("余额不足，请充值");
					sumprice = needcoins;
					differenceprice = needcoins - Integer.valueOf(userBean.myInfoBean.getHuhucoin());
					L.i("==========需支付："+differenceprice);
				}else{
					// 可以购买  大于等于
					pay_text.setText("去支付");
					sumprice = needcoins;
					differenceprice = 0 ;
					L.i("==========需支付："+differenceprice);
				}
		}
		
		/**
		 * 跳转到优惠券页面
		 */
		private void initCoupon(){
			coupon_rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(PayActivity.this,CouponActivity.class);
					intent.putExtra("theme_id", story_list.get(0).get("cate_id").toString());
					// Request code 100 is what onActivityResult checks to recognise the coupon
					// result.
					startActivityForResult(intent, 100);
				}
			});
		}
		
		private void initPay(){
			huhuCoinPay_rea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The choice between spending and topping up rests only on differenceprice,
					// which a returned coupon may have lowered.
					if(differenceprice<=0){
						//支付
						L.i("当前用户余额："+userBean.myInfoBean.getHuhucoin()+"  故事价格："+sumprice);
						Handler payStory = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if(msg.obj=="coin_delcoin"){
									Intent intent = new Intent(PayActivity.this, VipThemeActivity.class);
									Bundle b = new Bundle();
									//传呼币支付标识
									story_list.get(0).put("huhupay", "1");
									b.putSerializable("post_info", story_list.get(0));
									intent.putExtras(b);
									startActivity(intent);
								}
							}
						};
						// coupon_id stays empty unless a coupon came back from CouponActivity.
						// payStory reacts only to the coin_delcoin reply.
						ApiManager.coin_delcoin(PayActivity.this,userBean.myInfoBean.getSso_id(),story_list.get(0).get("cate_id").toString(),coupon_id,payStory);
					}else{
						//充值
						Intent intent = new Intent(PayActivity.this, HuhuMoneyActivity.class);
						Bundle b = new Bundle();
						// The shortfall is written into the first map itself, so it travels to
						// HuhuMoneyActivity inside story_list.
						story_list.get(0).put("differenceprice", differenceprice);
						b.putSerializable("story_list", story_list);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			});
		}
		
		
		@Override
		protected void onRestart() {
			super.onRestart();
			L.i("pay .....onrestart...刷新优惠券数量");
		}
		
		/**
		 * 接收优惠券的返回值
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode==100){
				if(resultCode==200){
					//使用了优惠券
					if(data!=null){
						coupon = (HashMap<String, Object>) data.getExtras().getSerializable("coupon_list");
					}
					// The amounts are recomputed from the balance before the coupon is subtracted.
					// Example: price 30, balance 20 and coupon 15 give differenceprice 10-15=-5,
					// so paying is allowed and the total is 15. A coupon of 40 would give a total
					// of -10, which is clamped to 0.
					if(coupon!=null){
						//去使用我的优惠券返回呼呼币减少的
						coupon_id =  coupon.get("id").toString();//优惠券id
						couponCoin = Integer.parseInt(coupon.get("coin").toString());//使用的优惠券呼呼币
						
						coupon_text_pre.setVisibility(View.VISIBLE);
						coupon_text_num.setText(coupon.get("coin").toString());
						coupon_text.setText("呼呼币");
						
						initSumprice();
						
						differenceprice = differenceprice - couponCoin ;
						L.i("有使用优惠劵，还差："+differenceprice+"元");
						if(differenceprice <= 0){
							//去支付
							sumprice = needcoins - couponCoin ;
							if(sumprice<=0){
								sumprice = 0;
							}
							pay_text.setText("去支付");
						}else{
							//余额不足
							sumprice = needcoins - couponCoin ;
							pay_text.setText("余额不足，请充值");
						}
						price_num_all.setText(""+sumprice);//总支付
						
					}else{
					
						// With no coupon returned, the available-coupon count is fetched again.
						if(story_list!=null){
							ApiManager.Coin_getcoupon(userBean.myInfoBean.getSso_id(),story_list.get(0).get("cate_id").toString(),"1",handler);
						}
					}
					
				}else{
					// Any result code other than 200 reuses the coupon kept from an earlier 200
					// result and repeats the same arithmetic. With no coupon kept, it only logs
					// the current shortfall.
					if(coupon!=null){
						//去使用我的优惠券返回呼呼币减少的
						couponCoin = Integer.parseInt(coupon.get("coin").toString());
						coupon_text.setVisibility(View.VISIBLE);
						coupon_text_num.setText(coupon.get("coin").toString());
						coupon_text.setText("呼呼币");
						
						initSumprice();
						
						differenceprice = differenceprice - couponCoin ;
						L.i("有使用优惠劵，还差："+differenceprice+"元");
						if(differenceprice <= 0){
							//去支付
							sumprice = needcoins - couponCoin ;
							if(sumprice<=0){
								sumprice = 0;
							}
							pay_text.setText("去支付");
						}else{
							//余额不足
							sumprice = needcoins - couponCoin ;
							pay_text.setText("余额不足，请充值");
						}
						price_num_all.setText(""+sumprice);//总支付
						
					}else{
						
						L.i("没有使用优惠劵，还差："+differenceprice+"元");
					}
				}
				
				// This check runs after the branches above, so for 300 the non-200 branch has
				// already run. The value the top-up screen returns then overwrites
				// differenceprice. data and its extras must be non-null here.
				if(resultCode==300){
					//呼呼币充值返回
					differenceprice = (Integer) data.getExtras().getSerializable("differenceprice") ;
				}
			}
		}

		//接收另一个handler返回的值
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the Coin_getcoupon reply is handled, matched by == against the literal,
				// which is a reference comparison. The list is read back from GlobalBeans.cache
				// under Coin_getcoupon plus cate_id rather than from the message. An empty list
				// shows the no-coupon text; otherwise the count is shown, for example 3 followed
				// by 张可用.
				if(msg.obj=="Coin_getcoupon"){
					//优惠券列表
					coupon_list = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("Coin_getcoupon"+story_list.get(0).get("cate_id").toString());
					if(coupon_list.size()==0){
						coupon_text_pre.setVisibility(View.GONE);
						coupon_text_num.setVisibility(View.GONE);
						coupon_text.setVisibility(View.VISIBLE);
						coupon_text.setText("当前无可用优惠券");
					}else{
						coupon_text_pre.setVisibility(View.GONE);
						coupon_text_num.setVisibility(View.VISIBLE);
						coupon_text.setVisibility(View.VISIBLE);
						coupon_text_num.setText(""+coupon_list.size());
						coupon_text.setText("张可用");
					}
				}
			}
		};
}
