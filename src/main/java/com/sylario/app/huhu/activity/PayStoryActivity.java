/*
 * Shows a checkout screen for buying a story category. It works out how much of the user's coin
 * balance and an optional coupon cover the price and what is left to pay, then sends the order to
 * the server and passes the returned order data to the Huawei HMS pay SDK. onCreate calls
 * initView, which reads the category map stored in Data under "PayStoryActivity-cate", loads the
 * cover image and calls initData; the coupon-list callback fills cateMap and couponList and runs
 * initPrice. initPrice writes the shared amount fields and coupon, which the pay button in onClick
 * later reads, and onRestart reruns initPrice so a coupon stored while another screen was open
 * gets applied. A payment counts as successful only after the SDK result's signature checks out,
 * after which the activity finishes with result code 200.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CouponModel;
import com.sylario.app.huhu.mvp.model.HuHuPayModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PayStoryActivity extends BaseActivity {

    
    /**
     * Category data parsed from the server in initData's callback; it stays null until then, and
     * both initPrice and the pay button do nothing while it is null.
     */
    public HashMap<String,Object> cateMap;
    /**
     * Coupon map read from Data under "PayStoryActivity-coupon" in initPrice; its "coin" is the
     * discount and its "id" goes into the pay request.
     */
    public HashMap<String, Object> coupon;
    /**
     * dikouMoney is the coin amount deducted, huhubi_dikouMoney the same for display, getMoney the
     * amount still to pay and couponMoney the coupon's face value; all are boxed and stay null
     * until initPrice runs with a loaded cateMap.
     */
    private Float dikouMoney,huhubi_dikouMoney, getMoney, couponMoney;
    /**
     * Always two decimals and at least one integer digit, e.g. 3.5 gives "3.50" and 0 gives
     * "0.00"; the same string is also sent to the server as pay_amount.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    public ArrayList<HashMap<String, Object>> couponList;

    /**
     * Set only by the two payment-method rows in onClick.
     */
    private String payTag = "alipay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_story);
        initView();

        ClickActionUtils.newClickAction("100060", "100018");
    }

    private void initView() {

        header_title.setText("结算");
        // Map handed over through the Data store by the opening screen; without it nothing is
        // loaded and the screen stays unfilled.
        HashMap currentPayMap = Data.getObjectMap("PayStoryActivity-cate");
        if (currentPayMap != null) {
            String id = "";
            if(currentPayMap.get("id") != null)
                id = currentPayMap.get("id").toString();
            // get(VIP_TYPE).toString() throws if the key is missing; the catch logs it so the
            // image and price data still load.
            try {
                new StatisticsModel(PayStoryActivity.this).postPayDo("click_album_pay", id, currentPayMap.get(Contexts.VIP_TYPE).toString());
            }catch (Exception e){
                L.e(e.getMessage());
            }

            // The cover falls back to "headimage", then to an empty string when both are absent.
            String image = currentPayMap.get("image") == null ? "" : currentPayMap.get("image").toString();
            String headimage = "";
            if (image.isEmpty()) {
                headimage = currentPayMap.get("headimage") == null ? "" : currentPayMap.get("headimage").toString() ;
                image = headimage;
            }

            Glide.with(BaseApp.context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                    .bitmapTransform(new GlideRoundTransform(BaseApp.context, 6))
                    .into(img_title);

            // id is "" when the category map has no "id".
            initData(id);
        }
    }

    private void initData(String story_cate_id) {

        new CouponModel(this).loadPayCouponList(story_cate_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent backData) {
                // The response holds "story_cate" and "coupon" as JSON strings, which fastjson
                // parses again into maps; a missing key throws inside this callback.
                HashMap map2 = (HashMap) backData.getmObj1();
                cateMap = JSON.parseObject(map2.get("story_cate").toString(),new TypeReference<HashMap>(){});
                couponList = JSON.parseObject(map2.get("coupon").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>() {});

                // Must run before the price text below, because this is where getMoney is set.
                initPrice();
                text_title.setText(cateMap.get("name").toString());
                text_story_num.setText(cateMap.get("story_num").toString() + "集");
                text_needcoins.setText("¥" + cateMap.get("needcoins").toString());

                // When a coupon is stored, initPrice has just assigned the coupon field used here.
                if (Data.hasTag("PayStoryActivity-coupon")) {
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                }else {
                    // E.g. two coupons gives "2张优惠券可用".
                    text_coupon.setText(couponList.size() > 0 ? couponList.size() + "张优惠券可用" : "当前无可用优惠券");
                }
                text_pay_money.setText("¥ " + fnum.format(getMoney) + "元");
            }

            @Override
            public void onException(String error) {
            }
        });

        new HuHuPayModel(PayStoryActivity.this).getRate(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent backData) {
                // Independent of the coupon request; stores whether "is_rate" equals "1", and a
                // missing key is caught and logged.
                HashMap map = (HashMap) backData.getmObj1();
                try {
                    if(map != null) {
                        SessionUtil.setRate(map.get("is_rate").toString().equals("1"));
                    }
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String error) {
            }
        });
    }

    private void initPrice() {

        String needcoin, member_coin, vip_money, vipBuyAd;
        Float needcoins, member_coins, vip_moneys;

        if (cateMap == null)
            return;

        // Missing fields count as "0"; a non-numeric value makes Float.valueOf throw
        // NumberFormatException.
        needcoin = cateMap.get("needcoins") == null ? "0" : cateMap.get("needcoins").toString();
        needcoins = Float.valueOf(needcoin);

        member_coin = cateMap.get("member_coin") == null ? "0" : cateMap.get("member_coin").toString();
        member_coins = Float.valueOf(member_coin);

        vip_money = cateMap.get(Contexts.VIP_PRICE) == null ? "0" : cateMap.get(Contexts.VIP_PRICE).toString();
        vip_moneys = Float.valueOf(vip_money);

        vipBuyAd = cateMap.get("vipBuyAd") == null ? "" : cateMap.get("vipBuyAd").toString();

        text_huhubi_number.setText("呼呼币余额："+member_coins);

        //是vip，VIP通道
        if (SessionUtil.isVIP()) {
            // text_vip shows the saving as needcoins minus the VIP price, e.g. 30 and 20 give
            // "-10.0". Coins cover at most the VIP price: balance 25 at price 20 deducts 20 and
            // leaves 0 to pay; balance 5 deducts 5 and leaves 15.
            rl_to_be_vip.setVisibility(View.GONE);
            rl_vip.setVisibility(View.VISIBLE);
            text_vip.setText("-" + (needcoins - vip_moneys));
            text_vip.setTextColor(getResources().getColor(R.color.text_color_black2));
            text_vip.setClickable(false);
            text_vip.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (member_coins >= vip_moneys) {
                dikouMoney = vip_moneys;//呼呼币抵扣金额
                huhubi_dikouMoney = vip_moneys;//呼呼币抵扣显示金额
                getMoney = (float) 0;//最后需要支付的金额
            } else {
                dikouMoney = member_coins;//呼呼币抵扣金额
                huhubi_dikouMoney = member_coins;//呼呼币抵扣显示金额
                getMoney = vip_moneys - dikouMoney;//vip价格-抵扣的呼呼币
            }
        } else { //普通通道
            // Same split as the VIP branch but against the full needcoins; the row opens
            // VIPActivity.
            rl_to_be_vip.setVisibility(View.VISIBLE);
            rl_vip.setVisibility(View.GONE);
            if (!vipBuyAd.isEmpty()) { //设置成为vip按钮的描述
                text_vip_discount.setText(vipBuyAd);
            }
            rl_to_be_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickActionUtils.clickAction("become_vip_click");
                    Intent intent = new Intent(PayStoryActivity.this, VIPActivity.class);
                    startActivity(intent);
                }
            });
            if (member_coins >= needcoins) {
                dikouMoney = needcoins;
                huhubi_dikouMoney = needcoins;
                getMoney = (float) 0;
            } else {
                dikouMoney = member_coins;
                huhubi_dikouMoney = member_coins;
                getMoney = needcoins - dikouMoney;
            }
        }

        //是否选择了优惠券，判断是否大于原价
        if (Data.hasTag("PayStoryActivity-coupon")) {
            L.i("选择优惠券：" + Data.getObjectMap("PayStoryActivity-coupon").toString());
            if (SessionUtil.isVIP()) {
                coupon = Data.getObjectMap("PayStoryActivity-coupon");
                couponMoney = Float.valueOf(coupon.get("coin").toString());
                // If coins plus coupon reach the price, the coupon is used first and coins only
                // fill the rest, clamped at 0: price 20, coupon 5, balance 30 deducts 15 and pays
                // 0; a coupon of 25 deducts 0. Otherwise every coin is deducted and the coupon
                // comes off the remainder.
                if (dikouMoney + couponMoney >= vip_moneys) {
                    dikouMoney = vip_moneys - couponMoney;//玩家可用呼呼币
                    if (dikouMoney < (float) 0) {
                        dikouMoney = (float) 0;
                        huhubi_dikouMoney = (float) 0;
                    }
                    huhubi_dikouMoney = dikouMoney;//显示呼呼币金额
                    if (huhubi_dikouMoney < (float) 0) {
                        huhubi_dikouMoney = (float) 0;
                    }
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    //计算vip金额（00.00）
                    getMoney = (float) 0;
                    text_pay_money.setText("¥ " + fnum.format(getMoney) + "元");
                } else {
                    dikouMoney = member_coins;
                    huhubi_dikouMoney = member_coins;
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    // Here getMoney is still price minus balance, since balance plus coupon is
                    // below the price. Price 20, balance 5, coupon 5 gives 15 minus 5, so 10 is
                    // left to pay and the result stays positive.
                    getMoney = getMoney - couponMoney;
                    text_pay_money.setText("¥ " + fnum.format(getMoney) + "元");
                }
            } else {
                coupon = Data.getObjectMap("PayStoryActivity-coupon");
                couponMoney = Float.valueOf(coupon.get("coin").toString());
                // Same rule against needcoins: price 30, coupon 10, balance 40 deducts 20 and pays
                // 0.
                if (dikouMoney + couponMoney >= needcoins) {
                    dikouMoney = needcoins - couponMoney;
                    if (dikouMoney < (float) 0) {
                        dikouMoney = (float) 0;
                        huhubi_dikouMoney =(float) 0;
                    }
                    huhubi_dikouMoney =dikouMoney;
                    if (huhubi_dikouMoney < (float) 0) {
                        huhubi_dikouMoney =(float) 0;
                    }
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    //应付金额（00.00）
                    getMoney = (float) 0;
                    text_pay_money.setText("¥ " + fnum.format(getMoney) + "元");
                } else {
                    dikouMoney = member_coins;
                    huhubi_dikouMoney = member_coins;
                    text_coupon.setText("优惠" + coupon.get("coin").toString() + "元");
                    // E.g. price 30, balance 8, coupon 10: getMoney 22 becomes 12.
                    getMoney = getMoney - couponMoney;
                    text_pay_money.setText("¥ " + fnum.format(getMoney) + "元");
                }
            }
        }
    }

    /**
     * Dispatches taps by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back: //返回
                // Empties the shared BaseApp.CLICK_SB buffer before leaving the screen.
                BaseApp.CLICK_SB.setLength(0);
                finish();
                break;

            case R.id.text_pay_btn: //确认支付按钮
                // Taps are ignored until the coupon-list response has filled cateMap.
                if (cateMap == null)
                    break;
                new StatisticsModel(BaseApp.context).postPayDo("confirm_payment", cateMap.get("id").toString(), "1");
                String story_cate_id = cateMap.get("id").toString();
                String huhu_coins = "0";
                // With no coupon chosen, the coupon id goes out as an empty string.
                String coupon_id = coupon != null ? coupon.get("id").toString() : "";
                // The amount sent is the locally computed getMoney formatted to two decimals.
                String pay_amount = fnum.format(getMoney);
                new HuHuPayModel(PayStoryActivity.this).huhuPay(huhu_coins, story_cate_id, coupon_id, pay_amount, Contexts.PAY_METHOD_HUAWEI, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent backData) {
                        // mObj1 carries "pay_method" and mObj2 carries the order fields that
                        // createPayReq reads; the SDK is called only when the method equals
                        // PAY_METHOD_HUAWEI.
                        HashMap map1 = (HashMap) backData.getmObj1();
                        HashMap map2 = (HashMap) backData.getmObj2();
                        if (map1.get("pay_method").toString().equals(Contexts.PAY_METHOD_HUAWEI)) {
                            HMSAgent.Pay.pay(createPayReq(map2), new PayHandler() {
                                @Override
                                public void onResult(int retCode, PayResultInfo payInfo) {
                                    // Any other return code, a null payInfo or a failed signature
                                    // check ends silently, with the button still active.
                                    if (retCode == 0 && payInfo != null) {
                                        // Base64 public key that PaySignUtil.checkSign uses to
                                        // verify the signature on the SDK's result.
                                        String pubKey = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAs6WvB7kMg8jLQWBxqu0Sz95gjT+u7l1oWeq/Kn9hNx9fcrjjzSl5ycCLLhV3Jix0EvkvKYAjL52AVUE0LvPKE88gjas2xPs+qazol7/C3rwi/zRQjp08ewT4r3xqZ/BZCiwa7MHQ2dc9DXoMNscT1/h/pubyV3yi9qX7w7XB2tdxgkHk9wIqeUc8Thd5E1JGVK9nsfJGLnyG/pyC5X3Hqm3rdrGYOwCksIl5uCx1S2wLNflZB3DMrR7nf182GKw2AjGRCrtWNbHNbB1m4OzhSsLXIa1A7Dwy7BjFZAg8WIbSLX9VfgPT9NoxCzjuY+KwyQoovJafAO+J4gBqHljpRWQKBA88eKng/6E+/CwE1jqoDDrNuAhXkG96v7KzKNsHu3Lm+YXauZe7IxzkCCiqo6GB88FmqTZ0VehAxZL0eCT69sf1zD3Xq7/skxBQY901uDPe/SL5orGcOyIBa+436orsdz0dgeZKXrehkIOfGbaQezASNCL2W1uMWpIDcC8/AgMBAAE=";
                                        boolean isSuccess = PaySignUtil.checkSign(payInfo, pubKey);
                                        L.i("pay: onResult: pay success and checksign="+isSuccess);
                                        if (isSuccess) {
                                            T.showShort(PayStoryActivity.this, "支付成功");
                                            // Blocks a second payment while the screen closes;
                                            // onRestart makes the button clickable again.
                                            text_pay_btn.setClickable(false);

                                            Intent i = new Intent();
                                            // The caller gets result code 200 with an empty
                                            // Intent.
                                            setResult(200, i);
                                            finish();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onException(String error) {
                    }
                });
                break;

            case R.id.layout_alipay: //支付宝
                // Only switches payTag and the two check icons.
                payTag = "alipay";
                img_alipay_sel.setImageResource(R.mipmap.ic_checkbox_sel2);
                img_wxpay_sel.setImageResource(R.mipmap.ic_checkbox_no);
                break;
            case R.id.layout_wxpay: //微信
                payTag = "wxpay";
                img_alipay_sel.setImageResource(R.mipmap.ic_checkbox_no);
                img_wxpay_sel.setImageResource(R.mipmap.ic_checkbox_sel2);
                break;

            case R.id.layout_coupon: //优惠券
                // The coupon list goes through the Data store; on return, onRestart reruns
                // initPrice, which applies any map then stored under "PayStoryActivity-coupon".
                Intent intent = new Intent(PayStoryActivity.this, CouponSelectActivity.class);
                Data.putData("CouponSelectActivity-List", couponList);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the server's order fields into a PayReq, with an empty string for each missing text
     * field. The amount is re-formatted to two decimals, e.g. "9.9" becomes "9.90", and sdkChannel
     * defaults to 1; a non-integer sdkChannel makes parseInt throw.
     */
    private PayReq createPayReq(HashMap<String, Object> map) {
        PayReq req = new PayReq();
        String price = map.get("amount") == null ? "0.00": map.get("amount").toString();
        price = String.format("%.2f", Float.parseFloat(price));
        req.productName = map.get("productName") == null ? "" : map.get("productName").toString(); // 商品的标题
        req.productDesc = map.get("productDesc") == null ? "" : map.get("productDesc").toString(); // 商品的描述
        req.merchantId = map.get("merchantId") == null ? "" : map.get("merchantId").toString(); // 商户号
        req.applicationID = map.get("applicationID") == null ? "" : map.get("applicationID").toString(); // 应用id
        req.amount = price; // 支付金额
        req.requestId = map.get("requestId") == null ? "" : map.get("requestId").toString(); // 请求订单号
        req.country = map.get("country") == null ? "" : map.get("country").toString();
        req.currency = map.get("currency") == null ? "" : map.get("currency").toString();
        req.sdkChannel = Integer.parseInt(map.get("sdkChannel") == null ? "1" : map.get("sdkChannel").toString());
        req.urlVer = map.get("urlVer") == null ? "" : map.get("urlVer").toString();
        req.url = map.get("url") == null ? "" : map.get("url").toString(); // 商户侧后台地址
        req.merchantName = map.get("merchantName") == null ? "" : map.get("merchantName").toString(); // 商户名
        req.serviceCatalog = map.get("serviceCatalog") == null ? "" : map.get("serviceCatalog").toString();
        req.extReserved = map.get("extReserved") == null ? "" : map.get("extReserved").toString(); // 商户自定义数据
        req.sign = map.get("sign") == null ? "" : map.get("sign").toString(); // 签名
        return req;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lets the user pay again after coming back from another screen.
        text_pay_btn.setClickable(true);
        initPrice();
        // getMoney is still null when cateMap had not loaded, which makes initPrice return early.
        if (getMoney != null)
            text_pay_money.setText("¥ " + fnum.format(getMoney) + "元");
    }

    public ImageView header_back;
    public TextView header_title;
    
    public TextView text_pay_btn;
    public TextView text_needcoins;
    public TextView text_story_num;
    public TextView text_huhubi_number;
    public TextView text_pay_money;
    public TextView text_vip, text_vip_discount;
    public TextView text_coupon;
    public TextView text_title;
    public ImageView img_title;
    public ImageView img_alipay_sel;
    public ImageView img_wxpay_sel;
    public RelativeLayout rl_vip;
    public RelativeLayout rl_to_be_vip;
}
