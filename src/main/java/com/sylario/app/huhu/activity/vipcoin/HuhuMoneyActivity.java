/*
 * Runs a coin top-up screen that picks a recharge tier, takes payment through WeChat or Alipay,
 * then asks the server whether the payment succeeded and adds the tier amount to the balance kept
 * in memory. onCreate registers a broadcast receiver, binds the views, chooses the starting tier
 * from the intent and the cached tier list, fills the tier grid and wires the two pay buttons. The
 * methods share the map `small` (chosen tier amount, product id and WeChat order id) and the
 * shortfall `differenceprice`. When a story shortfall was passed in and later drops to zero, the
 * screen spends the coins through coin_delcoin and opens VipThemeActivity.
 */
package com.sylario.app.huhu.activity.vipcoin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.base.dialog.SucDialogWhite;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Glide.GridSpacingItemDecoration;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.adapter.DeltaAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.wxapi.MD5Util;
import com.sylario.app.huhu.wxapi.UrlParamsUtil;
import com.sylario.app.huhu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay results come back through `handler`, and WeChat results arrive as a broadcast with a
 * "pay" extra. Both end in the same loop: wait three seconds, call ApiManager.getPayinfo, then
 * read the cached "pay" entry.
 */
public class HuhuMoneyActivity extends BaseActivity {

    private Button                   left_back;
    private TextView title_tv,balance,differenceprice_text,right_tv,shuoming_text;
    private RelativeLayout view_2,wx_pay,ali_pay;
    private RecyclerView recyclerView;
    private String preadataid=null;
    private HuhuMoneyBroadcastReceiver huhuMoneyBroadcastReceiver;
    private ImageView wxImg,aliImg;
    private AnimationDrawable wxSpinner,aliSpinner;
    /**
     * Non-null only when the caller passed a "story_list" extra, which means the screen was opened
     * to cover a shortfall. Only element 0 is read, for the keys differenceprice and cate_id, and
     * it also receives the "huhupay" flag.
     */
    private   ArrayList<HashMap<String,Object>> story_list=null;
    /**
     * differenceprice is the shortfall in coins. Each confirmed top-up subtracts the tier amount
     * from it, and it goes back to the caller as the result on back.
     */
    private int price=0,differenceprice=0;
    private   HashMap<String,Object> small;//存储充值刚好余额不足值的档位
    /**
     * Tier list read from the cache key "coin_getcoin". Each entry holds a "money" amount and a
     * "spec" that is stored as product_id. Both branches of initData index it, so it must be
     * cached and non-empty before this screen opens.
     */
    private  ArrayList<HashMap<String,Object>> delta=null;

    /**
     * The call order matters. initView must run before initData because initData writes to view_2
     * and differenceprice_text. initData must run before initRecyclerView because the adapter
     * needs delta and small.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_huhu_money));
        // The receiver is registered before the UI exists, and onDestroy unregisters it.
        HuhuMoneyBroadcastReceiver();
        initView();
        initData();
        initRecyclerView();
        initPay();
        // A user without an sso id is sent to login first. onRestart then closes this screen if
        // they still have none.
        if(UserBean.myInfoBean.getSso_id()<1){
            Intent intent=new Intent();
            intent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Chooses the starting tier in `small`. With extras it picks the cheapest tier that covers the
     * shortfall; without extras it picks the first tier.
     */
    private void initData(){
            Intent intent=getIntent();
            Bundle b= intent.getExtras();
            delta= (ArrayList<HashMap<String,Object>>) GlobalBeans.cache.getAsObject("coin_getcoin");
            if(b!=null){
                story_list= (ArrayList<HashMap<String,Object>>) b.getSerializable("story_list");
                // Values are read through toString and Integer.valueOf because the entries are
                // untyped Objects, and a non-numeric value throws NumberFormatException.
                differenceprice= Integer.valueOf(story_list.get(0).get("differenceprice").toString());
                view_2.setVisibility(View.VISIBLE);
                differenceprice_text.setText(Html.fromHtml("当前余额不足，还差"+ "<font color='#f7516d'>"+differenceprice+"</font>"+"呼呼币"));
                small=new HashMap<>();
                // 100000 is the starting minimum, so the loop keeps the smallest tier that is at
                // least the shortfall. Example: tiers 6, 30 and 98 with a shortfall of 20 give 30
                // (6 is too small, and 98 is larger than 30). If no tier reaches the shortfall,
                // money stays 100000 and product_id is never set.
                small.put("money",100000);
                for(int i=0;i<delta.size();i++){
                    int money= Integer.valueOf(delta.get(i).get("money").toString());
                    if(money>= Integer.valueOf(differenceprice)){
                        if(Integer.valueOf(small.get("money").toString())>money){
                            small.put("money",money);
                            small.put("product_id",delta.get(i).get("spec").toString());
                            L.i("选中"+small.get("money").toString());
                        }
                    }
                }
            }else {
                // Without extras the banner is hidden and tier 0 is chosen. Here money is stored
                // as a String, while the branch above stores an Integer; every reader calls
                // toString first, so both forms work.
                story_list=null;
                view_2.setVisibility(View.GONE);
                small=new HashMap<>();
                small.put("money",delta.get(0).get("money").toString());
                small.put("product_id",delta.get(0).get("spec").toString());
                L.i("选中"+small.get("money").toString());
            }
    }

    /**
     * Binds the header and the payment widgets. The record link logs "recharge-record" through
     * postUserTodo before it opens RechargeDetailActivity.
     */
    private void initView() {
        right_tv = (TextView) findViewById(R.id.header_title_rightTv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("充值记录");
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalBeans.postUserTodo(HuhuMoneyActivity.this,"recharge-record");
                Intent intt = new Intent(getApplicationContext(), RechargeDetailActivity.class);
                startActivity(intt);
            }
        });
        title_tv = (TextView) findViewById(R.id.header_title_text);
        title_tv.setText("充值");
        left_back = (Button) findViewById(R.id.header_title_leftBtutton1);
        left_back.setVisibility(View.VISIBLE);
        // Back returns result code 300 with the current shortfall, so the caller sees how many
        // coins are still missing after any top-ups made here.
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                Bundle b=new Bundle();
                b.putSerializable("differenceprice",differenceprice);
                mIntent.putExtras(b);
                HuhuMoneyActivity.this.setResult(300, mIntent);
                finish();
            }
        });
        balance = (TextView) findViewById(R.id.balance);
        balance.setText(UserBean.myInfoBean.getHuhucoin() + " 呼呼币");
        view_2=(RelativeLayout)findViewById(R.id.view_2);
        differenceprice_text= (TextView) findViewById(R.id.differenceprice_text);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        wx_pay= (RelativeLayout) findViewById(R.id.wx_pay);
        ali_pay= (RelativeLayout) findViewById(R.id.ali_pay);
        wxImg=(ImageView)findViewById(R.id.spinnerImageView2);
        // The cast requires each spinner ImageView to have an AnimationDrawable as its background;
        // any other drawable throws ClassCastException here.
        wxSpinner=(AnimationDrawable)wxImg.getBackground();
        aliImg=(ImageView)findViewById(R.id.spinnerImageView1);
        aliSpinner=(AnimationDrawable)aliImg.getBackground();
        shuoming_text= (TextView) findViewById(R.id.shuoming_text);
        // Shows the explanation text held in ApiManager.shuoming1.
        shuoming_text.setText(ApiManager.shuoming1);
    }



    /**
     * Two-column tier grid with 40 px spacing. Because canScrollVertically returns false, the
     * RecyclerView itself never scrolls vertically.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 40, true));
        recyclerView.setHasFixedSize(true);
        // The adapter receives the chosen tier amount as a String. Tier changes come back to this
        // screen through the broadcast receiver, which rewrites money and product_id in `small`.
        recyclerView.setAdapter(new DeltaAdapter(this, delta,small.get("money").toString()));
    }

    /**
     * Both buttons follow the same pattern. The click disables the other method and starts its own
     * spinner, then posts an order request for the amount in small.money; type=1 is WeChat and
     * type=2 is Alipay.
     */
    private void initPay(){
        this.wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalBeans.postUserTodo(HuhuMoneyActivity.this,"recharge-weixin");
                // Alipay stays unclickable until onRestart re-enables it, which happens when the
                // user comes back from the WeChat app.
                ali_pay.setClickable(false);
                wxImg.setVisibility(View.VISIBLE);
                wxSpinner.start();
                String url="https://payapi.example/pay_wechat/pay/app_pay.php?"+
                        "uuid="+UserBean.myInfoBean.getUuId()+"&"+
                        "type=1"+"&"+"money="+ Integer.valueOf(small.get("money").toString());
                OkHttpUtils.post().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            L.i("obj:"+obj.toString());
                            // The order id is saved in `small` because the WeChat result arrives
                            // later as a broadcast, and the receiver passes this id to getPayinfo.
                            small.put("predataid",obj.get("predataid").toString());
                            WXPay(obj);
                            L.i("测试：微信充值成功,准备提交"+small.get("predataid").toString()+"  "+small.get("product_id").toString()+"  "+differenceprice);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

        this.ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalBeans.postUserTodo(HuhuMoneyActivity.this,"recharge-zhifubao");
                // WeChat is re-enabled when the Alipay result is a success or a cancellation. Any
                // other resultStatus leaves it disabled and the spinner running.
                wx_pay.setClickable(false);
                aliImg.setVisibility(View.VISIBLE);
                aliSpinner.start();
                L.i("支付宝");
                String url="https://payapi.example/pay_alipay/app_pay.php?"+
                        "mykey=YOUR_PAY_KEY&"+"uuid="+UserBean.myInfoBean.getUuId()+"&"+
                        "type=2"+"&"+"money="+Integer.valueOf(small.get("money").toString());
                L.i(url);
                OkHttpUtils.post().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                           L.i(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                          try {
                              JSONObject obj = new JSONObject(response);
                              // The response's "param" field is the complete signed order string
                              // that PayTask.payV2 expects.
                              L.i("======"+obj.getString("param"));
                              final String str=obj.getString("param");
                              Runnable payRunnable = new Runnable() {
                                  @Override
                                  public void run() {
                                      PayTask alipay = new PayTask(HuhuMoneyActivity.this);
                                      // payV2 blocks until the user finishes or leaves the Alipay
                                      // screen, then returns a map containing resultStatus and
                                      // result. The map is posted to `handler` with what 888.
                                      Map<String,String> result = alipay.payV2(str,true);
                                      Message msg = new Message();
                                      msg.what=888;
                                      msg.obj=result;
                                      handler.sendMessage(msg);
                                  }
                              };
                              // 必须异步调用
                              Thread payThread = new Thread(payRunnable);
                              payThread.start();
                          } catch (JSONException e) {
                              e.printStackTrace();
                          }

                    }
                });

            }
        });
    }

    /**
     * Created from a field initializer, so it is bound to the main thread's Looper and its
     * callbacks may touch views.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // `==` compares references here, so this branch runs only when the message carries
            // that exact String instance, such as the same literal constant.
            if (msg.obj=="member_login"){
                balance.setText(UserBean.myInfoBean.getHuhucoin()+"呼呼币");
            }
            if (msg.what == 888) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) msg.obj;
                L.i(map.toString());
                try {
                    // A resultStatus of 6001 means the user cancelled. Statuses other than 9000
                    // and 6001 are only logged.
                    if (map.get("resultStatus").equals("9000")){
                        //resultStatus=9000代表支付成功
                       JSONObject obj = new JSONObject(map.get("result").toString()).getJSONObject("alipay_trade_app_pay_response");
                       L.i(obj.getString("out_trade_no"));
                       final String out_trade_no=obj.getString("out_trade_no");
                       // A shortfall flow subtracts each top-up from differenceprice and, once it
                       // is covered, spends the coins. A plain top-up only raises the balance.
                       if(story_list!=null){
                           dialogProgress=DialogProgress.show(HuhuMoneyActivity.this,"请稍后..",true,true,null);
                           // Reacts when coin_delcoin reports "coin_delcoin". It sets huhupay to
                           // "1" on the story entry and passes that entry to VipThemeActivity as
                           // "post_info".
                           final Handler payStory = new Handler() {
                               @Override
                               public void handleMessage(Message msg) {
                                   super.handleMessage(msg);
                                   if(msg.obj=="coin_delcoin"){
                                       Intent intent = new Intent(HuhuMoneyActivity.this, VipThemeActivity.class);
                                       Bundle b = new Bundle();
                                       story_list.get(0).put("huhupay","1");
                                       b.putSerializable("post_info", story_list.get(0));
                                       intent.putExtras(b);
                                       startActivity(intent);
                                   }
                               }
                           };
                           // getPayinfo stores its answer in the cache under "pay" and then
                           // signals "Coin_getpayinfo". A "pay" value of 0 or less counts as
                           // unpaid, and nothing changes on screen.
                           final Handler payCoin=new Handler(){
                               @Override
                               public void handleMessage(Message msg) {
                                   super.handleMessage(msg);
                                   if(msg.obj=="Coin_getpayinfo"){
                                       HashMap<String,Object> pay= (HashMap<String,Object>) GlobalBeans.cache.getAsObject("pay");
                                       int coinnum=Integer.valueOf(pay.get("pay").toString());
                                       if(coinnum>0){
                                           // The new balance is worked out on the client as old
                                           // balance plus tier money. For example, 12 coins plus a
                                           // 30 tier gives "42".
                                           int i=Integer.valueOf(UserBean.myInfoBean.getHuhucoin())+Integer.valueOf(small.get("money").toString());
                                           UserBean.myInfoBean.setHuhucoin(""+i);
                                           balance.setText(UserBean.myInfoBean.getHuhucoin()+" 呼呼币");
                                           // Example: a shortfall of 20 with a 30 tier gives -10,
                                           // so coin_delcoin is called with the story's cate_id
                                           // and the tier amount "30". A shortfall of 50 with the
                                           // same tier gives 20, and the banner is updated to show
                                           // the new shortfall.
                                           differenceprice=differenceprice-Integer.valueOf(small.get("money").toString());
                                           if(differenceprice<=0){
                                               L.i("直接帮用户付款");
                                               view_2.setVisibility(View.GONE);
                                               ApiManager.coin_delcoin(getApplicationContext(), UserBean.myInfoBean.getSso_id(),
                                                       story_list.get(0).get("cate_id").toString(),small.get("money").toString(),payStory);
                                               if(aliSpinner!=null){
                                                   aliSpinner.stop();
                                                   aliImg.setVisibility(View.GONE);
                                                   wx_pay.setClickable(true);
                                               }
                                           }else {
                                               differenceprice_text.setText(Html.fromHtml("当前余额不足，还差"+ "<font color='#f7516d'>"+differenceprice+"</font>"+"呼呼币"));
                                               closeDialogProgress();
                                               new SucDialogWhite(HuhuMoneyActivity.this).showTsDialog("充值成功");
                                               if(aliSpinner!=null){
                                                   aliSpinner.stop();
                                                   aliImg.setVisibility(View.GONE);
                                                   wx_pay.setClickable(true);
                                               }
                                           }

                                       }
                                   }
                               }
                           };
                           // The three-second delay gives the server time to record the payment
                           // before it is queried. There is no retry, so an unpaid answer leaves
                           // the screen as it is.
                           Handler handler=new Handler();
                           handler.postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   ApiManager.getPayinfo(out_trade_no,payCoin);
                               }
                           },3000);
                       }else {
                           // A plain top-up has no story to buy: it only updates the balance,
                           // closes the progress dialog and shows the success dialog.
                           dialogProgress=DialogProgress.show(HuhuMoneyActivity.this,"请稍后..",true,true,null);
                           final Handler payHander=new Handler(){
                               @Override
                               public void handleMessage(Message msg) {
                                   super.handleMessage(msg);
                                   if(msg.obj=="Coin_getpayinfo"){
                                       HashMap<String,Object> pay= (HashMap<String,Object>) GlobalBeans.cache.getAsObject("pay");
                                       int coinnum=Integer.valueOf(pay.get("pay").toString());
                                       if(coinnum>0){
                                           int i=Integer.valueOf(UserBean.myInfoBean.getHuhucoin())+Integer.valueOf(small.get("money").toString());
                                           UserBean.myInfoBean.setHuhucoin(""+i);
                                           balance.setText(UserBean.myInfoBean.getHuhucoin()+" 呼呼币");
                                           closeDialogProgress();
                                           new SucDialogWhite(HuhuMoneyActivity.this).showTsDialog("充值成功");
                                           if(aliSpinner!=null){
                                               aliSpinner.stop();
                                               aliImg.setVisibility(View.GONE);
                                               wx_pay.setClickable(true);
                                           }
                                       }
                                   }
                               }
                           };
                           new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   ApiManager.getPayinfo(out_trade_no,payHander);
                               }
                           },3000);
                       }
                    } else if (map.get("resultStatus").equals("6001")){
                        L.i("订单被取消");
                        if(aliSpinner!=null){
                            aliSpinner.stop();
                            aliImg.setVisibility(View.GONE);
                            wx_pay.setClickable(true);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 微信支付
     * @param obj
     */
    public void WXPay(final JSONObject obj){
             // The WeChat request is built and sent off the main thread.
             final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Creates the WeChat API and registers the app id on each payment. The created
                // instance is stored in WXEntryActivity.api, a static field shared with that
                // class.
                WXEntryActivity.api= WXAPIFactory.createWXAPI(HuhuMoneyActivity.this, "YOUR_WECHAT_APP_ID", false);
                WXEntryActivity.api.registerApp("YOUR_WECHAT_APP_ID");
                PayReq payReq = new PayReq();
                try {
                    // A TreeMap iterates its keys in ascending order (appid, noncestr, package,
                    // partnerid, prepayid, timestamp). WeChat's app payment signature is computed
                    // over the parameters sorted this way.
                    Map<String, Object> m = new TreeMap<String, Object>();
                    m.put("appid", "YOUR_WECHAT_APP_ID");
                    m.put("partnerid", obj.get("partnerid").toString());
                    m.put("prepayid", obj.getString("prepayid"));
                    m.put("package", "Sign=WXPay");
                    m.put("noncestr", obj.getString("noncestr"));
                    m.put("timestamp", obj.getString("timestamp"));
                    // Each signed value must exactly match the matching PayReq field below, or
                    // WeChat rejects the signature.
                    String sign=getSign(m,obj);
                    L.i("sign："+sign);
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    payReq.partnerId = obj.get("partnerid").toString();
                    payReq.prepayId = obj.get("prepayid").toString();
                    payReq.packageValue = "Sign=WXPay";
                    payReq.nonceStr = obj.get("noncestr").toString();
                    payReq.timeStamp = obj.get("timestamp").toString();
                    payReq.sign = sign;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a JSON field is missing, the exception is only printed and execution
                // continues to this send.
                WXEntryActivity.api.sendReq(payReq);
            }
        };
        new Thread(mRunnable).start();
    }

    /**
     * Builds a query string from the sorted map, appends "&key=" and the server-supplied "key"
     * field, takes the MD5 digest of its UTF-8 bytes and uppercases the hex. If encoding or the
     * key lookup throws, it returns "".
     */
    public String getSign(Map<String, Object> m, JSONObject object) {
        String stringA = UrlParamsUtil.getUrlParamsByMap(m);
        String sign = "";
        try {
            sign = MD5Util.getMessageDigest((stringA + "&key=" + object.get("key").toString()).getBytes("utf-8")).toUpperCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * The action string "HuhuMoneyActivity" is the channel other screens use to reach this
     * activity, so senders must use exactly this action.
     */
    private void HuhuMoneyBroadcastReceiver(){
        huhuMoneyBroadcastReceiver= new HuhuMoneyBroadcastReceiver();
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction("HuhuMoneyActivity");
        registerReceiver(huhuMoneyBroadcastReceiver, intfilter);
    }

    /**
     * Receives two kinds of extras. "money" with "product_id" changes the chosen tier, and "pay"
     * reports that a WeChat payment came back. Both can arrive in one intent, and the tier update
     * then runs first.
     */
    public class HuhuMoneyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b= intent.getExtras();
            // The extras Bundle is read without a null check, so senders must attach extras.
            if(b.get("money")!=null) {
                L.i("选中"+b.get("money").toString());
                // Money is stored as a String; later readers parse it with Integer.valueOf.
                small.put("money",b.get("money").toString());
                small.put("product_id",b.get("product_id").toString());
            }

            // This mirrors the Alipay success path but looks up the order saved from the WeChat
            // order response. The WeChat spinner is reset in onRestart instead of here.
            if(b.get("pay")!=null) {
                if(story_list!=null){
                    dialogProgress=DialogProgress.show(HuhuMoneyActivity.this,"请稍后..",true,true,null);
                    final Handler payStory = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if(msg.obj=="coin_delcoin"){
                                Intent intent = new Intent(HuhuMoneyActivity.this, VipThemeActivity.class);
                                Bundle b = new Bundle();
                                story_list.get(0).put("huhupay","1");
                                b.putSerializable("post_info", story_list.get(0));
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        }
                    };
                    final Handler payCoin=new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if(msg.obj=="Coin_getpayinfo"){
                                HashMap<String,Object> pay= (HashMap<String,Object>) GlobalBeans.cache.getAsObject("pay");
                                int coinnum=Integer.valueOf(pay.get("pay").toString());
                                if(coinnum>0){
                                    int i=Integer.valueOf(UserBean.myInfoBean.getHuhucoin())+Integer.valueOf(small.get("money").toString());
                                    UserBean.myInfoBean.setHuhucoin(""+i);
                                    balance.setText(UserBean.myInfoBean.getHuhucoin()+" 呼呼币");
                                    differenceprice=differenceprice-Integer.valueOf(small.get("money").toString());
                                    if(differenceprice<=0){
                                        L.i("直接帮用户付款");
                                        view_2.setVisibility(View.GONE);
                                        ApiManager.coin_delcoin(getApplicationContext(), UserBean.myInfoBean.getSso_id(),
                                                story_list.get(0).get("cate_id").toString(),small.get("money").toString(),payStory);
                                    }else {
                                        differenceprice_text.setText(Html.fromHtml("当前余额不足，还差"+ "<font color='#f7516d'>"+differenceprice+"</font>"+"呼呼币"));
                                        closeDialogProgress();
                                        new SucDialogWhite(HuhuMoneyActivity.this).showTsDialog("充值成功");
                                    }

                                }
                            }
                        }
                    };
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // predataid exists only after a WeChat order response succeeded; a
                            // missing entry throws NullPointerException inside this delayed task.
                            ApiManager.getPayinfo(small.get("predataid").toString(),payCoin);
                        }
                    },3000);
                }else {
                    dialogProgress=DialogProgress.show(HuhuMoneyActivity.this,"请稍后..",true,true,null);
                    final Handler payHander=new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if(msg.obj=="Coin_getpayinfo"){
                                HashMap<String,Object> pay= (HashMap<String,Object>) GlobalBeans.cache.getAsObject("pay");
                                int coinnum=Integer.valueOf(pay.get("pay").toString());
                                if(coinnum>0){
                                    int i=Integer.valueOf(UserBean.myInfoBean.getHuhucoin())+Integer.valueOf(small.get("money").toString());
                                    UserBean.myInfoBean.setHuhucoin(""+i);
                                    balance.setText(UserBean.myInfoBean.getHuhucoin()+" 呼呼币");
                                    closeDialogProgress();
                                    new SucDialogWhite(HuhuMoneyActivity.this).showTsDialog("充值成功");
                                }
                            }
                        }
                    };
                    // Same three-second delay and single query as the Alipay path.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApiManager.getPayinfo(small.get("predataid").toString(),payHander);
                        }
                    },3000);
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i("---------------------------------------");
        // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(huhuMoneyBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs when the user returns from the login screen or the WeChat app. A user still not logged
     * in is closed out, and otherwise the WeChat spinner stops and Alipay becomes clickable again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(UserBean.myInfoBean.getSso_id()<1){
           finish();
        }
        if(wxSpinner!=null){
            wxSpinner.stop();
            wxImg.setVisibility(View.GONE);
            ali_pay.setClickable(true);
        }
    }


    /**
     * Reads an order string from the cache key "AliPay", runs payV2 on this thread and posts the
     * result with what 1. Messages with what 1 reach only the reference check in handleMessage.
     */
    private class AliPay extends Thread{
        @Override
        public void run() {
            String key= (String) GlobalBeans.cache.getAsObject("AliPay");
            L.i(key);
            PayTask alipay = new PayTask(HuhuMoneyActivity.this);
            Map<String,String> result = alipay.payV2(key,true);
            Message msg = new Message();
            msg.what=1;
            msg.obj=result;
            handler.sendMessage(msg);
        }
    }
}
