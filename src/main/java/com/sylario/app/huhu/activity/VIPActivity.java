/*
 * Shows the VIP membership screen: the signed-in user's avatar, name and membership state from
 * SessionUtil, a horizontal list of VIP plans, an optional ad banner, and a button that buys the
 * currently selected plan. onCreate inflates the layout and runs initView, which also registers a
 * receiver that updates SELECTED_POSITION. Each onResume reloads plan data, and that callback
 * rebuilds the ad, the rule text and the list. Buying goes from openVipBtnClick to toHuaweiPay,
 * which first asks the server to create an order. Depending on the pay_method the server returns,
 * it then either launches the HMS pay flow or refreshes user data and finishes with result code
 * 200.
 */
package com.sylario.app.huhu.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenShotUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.gift.BuyVipSuccessActivity;
import com.sylario.app.huhu.adapter.VIPListAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.HuHuPayModel;
import com.sylario.app.huhu.mvp.model.UserModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class VIPActivity extends BaseActivity {
    /**
     * These view fields are filled by VIPActivity_ViewBinding and set back to null by its unbind;
     * they are public so the binding class can assign them.
     */
    public TextView header_title;
    public ImageView img_pic;
    public TextView text_name;
    public TextView end_date;
    public TextView vip_rule_tv;
    public ImageView vip_icon;
    public CardView card_view;
    public ImageView img_share;
    public RecyclerView recyclerView;

    private VIPListAdapter adapter;
    /**
     * Formats plan prices with exactly two decimals before they go to the server, e.g. 30 becomes
     * "30.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * Holds the plan rows from the last successful loadVipData call; it starts empty and is
     * replaced, not merged, on each reload.
     */
    private ArrayList<HashMap<String, Object>> mVipList = new ArrayList<HashMap<String, Object>>();
    /**
     * Index of the plan the user picked, written by the broadcast receiver and read when the list
     * is rebuilt and when the buy button is pressed; it defaults to 0, the first plan.
     */
    private int SELECTED_POSITION = 0;

    /**
     * Created and registered in initBroadCast, and unregistered in onDestroy.
     */
    BroadcastReceiveForJava receiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_vip_layout);
        // initView dereferences the bound view fields, so it must run after setContentView and
        // after binding.
        initView();
        // Records a screen-open click action under two fixed codes.
        ClickActionUtils.newClickAction("100039", "100020");
    }

    private void initView() {
        header_title.setText("VIP会员");
        // The receiver is registered here, so any plan-selection broadcast sent while this screen
        // lives updates SELECTED_POSITION.
        initBroadCast();
        String icon = SessionUtil.getIcon();
        String nickname = SessionUtil.getNickname();
        String mobile = SessionUtil.getLogin_mobile();
        String endday = SessionUtil.getVIPEndDate();
        Glide.with(this).load(icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_user_icon)
                .bitmapTransform(new GlideCircleTransform(this))
                .into(img_pic);
        // With no nickname, the masked mobile number is shown instead, e.g. "12345678901" becomes
        // "123****8901"; a null nickname or a number shorter than 11 characters throws, which is
        // logged and leaves the name view unchanged.
        try {
            text_name.setText(nickname.equals("") ?
                    (mobile.substring(0, 3) + "****" + mobile.toString().substring(7, 11)) :
                    nickname);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        // Non-members see "未开通" when the end date is empty or the all-zero date, and "已过期" for any
        // other date.
        if (SessionUtil.isVIP()) {
            vip_icon.setVisibility(View.VISIBLE);
            end_date.setText(endday + "到期");
        } else {
            vip_icon.setVisibility(View.GONE);
            if (endday.equals("0000-00-00") || endday.equals("")) {
                end_date.setText("未开通");
            } else {
                end_date.setText("已过期");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the member case is refreshed here, so a purchase made on another screen shows on
        // return; the non-member text set in initView is not changed.
        if (SessionUtil.isVIP()) {
            vip_icon.setVisibility(View.VISIBLE);
            end_date.setText(SessionUtil.getVIPEndDate() + "到期");
        }
        // Plan data is reloaded on every resume, so the list is rebuilt each time the screen
        // returns to the front.
        initData();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when
        // initView failed first; the exception is only logged, so super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }

    private void initData() {
        final UserModel userModel = new UserModel(this);
        // On failure nothing changes: the previous ad, rule text and list stay on screen.
        userModel.loadVipData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent data) {
                initVipListAd();
                vip_rule_tv.setText(SessionUtil.getVIPRuleUrl());
                // The unchecked cast assumes the model put the plan rows into the event's first
                // object; a different type throws ClassCastException here.
                mVipList = (ArrayList<HashMap<String, Object>>) data.getmObj1();
                initVIPList();
            }

            @Override
            public void onException(String msg) {
            }
        });
    }

    private void initVIPList() {
        try {
            // A null or empty list leaves any earlier adapter in place instead of clearing the
            // view.
            if (mVipList != null && mVipList.size() > 0) {
                // A new adapter is built on each load and given SELECTED_POSITION, so the
                // previously chosen plan is passed on again and scrolled into view below.
                adapter = new VIPListAdapter(mVipList, R.layout.vip_list_item, SELECTED_POSITION);
                recyclerView.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                recyclerView.scrollToPosition(SELECTED_POSITION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @describe 处理VIP列表广告图
     */
    private void initVipListAd() {
        // The card is shown only when an ad map exists and its image value is non-empty; otherwise
        // it is hidden.
        final HashMap<String, Object> map = SessionUtil.getVIPListAd();
        if (map != null) {
            card_view.setVisibility(View.VISIBLE);
            String image = map.get("image") == null ? "" : map.get("image").toString();
            if (image.isEmpty()) {
                card_view.setVisibility(View.GONE);
            } else {
                // Sizes the banner to a 5:1 ratio across the screen minus a margin: a 1080 px
                // screen with an 80 px margin gives 1000 by 200 px, and FIT_XY stretches the image
                // to exactly that box.
                int width = ScreenUtils.getScreenWidth(this) - this.getResources().getDimensionPixelSize(R.dimen.x40);
                int height = width / 5;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                img_share.setLayoutParams(params);
                img_share.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).load(image)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.load_default_icon)
                        .into(img_share);
                // Tapping the banner hands the whole ad map to GoActivity.startActivity.
                img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoActivity.startActivity(VIPActivity.this, map);
                    }
                });
            }
        } else {
            card_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows iv and loads img into it with a center crop, or hides iv when img is null or empty;
     * load errors are logged.
     */
    private void setIcon(ImageView iv, String img) {
        if (img != null && !img.isEmpty()) {
            iv.setVisibility(View.VISIBLE);
            try {
                Glide.with(this).load(img)
                        .centerCrop()
                        .placeholder(R.drawable.load_default_icon)
                        .crossFade()
                        .into(iv);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * The four ids are wired to this method by VIPActivity_ViewBinding through debouncing
     * listeners; any exception inside is only logged.
     */
    @OnClick({R.id.header_back, R.id.vip_user_info_layout, R.id.text_open_vip, R.id.header_text_right})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.header_back: {
                    finish();
                    // Leaving by the back button also empties the shared click buffer
                    // BaseApp.CLICK_SB.
                    BaseApp.CLICK_SB.setLength(0);
                }
                break;
                case R.id.text_open_vip: {
                    openVipBtnClick();
                }
                break;
                case R.id.vip_user_info_layout: {
                    Intent intent = new Intent(this, VIPDetailListActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.header_text_right: {
                    startActivity(new Intent(this, VIPUseCodeActivity.class));
                }
                break;
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    /**
     * Opens the purchase success screen with the order id as the "order_id" extra; the id is empty
     * if the server did not return one.
     */
    private void startBuyVipSuccess(String order_id) {
        Intent intent = new Intent(this, BuyVipSuccessActivity.class);
        intent.putExtra("order_id", order_id);
        startActivity(intent);
    }

    /**
     * Creates the order on the server, then branches on the pay_method the server chose. The
     * discount is sent multiplied by 1000 as a float string, so the 0 passed from openVipBtnClick
     * is sent as "0.0". A failed order request is ignored.
     */
    private void toHuaweiPay(String price, Float discount, String vipid) {
        HuHuPayModel huHuPayModel = new HuHuPayModel(this);
        huHuPayModel.huhuVipPay(vipid, price, (discount * 1000) + "", Contexts.PAY_METHOD_HUAWEI, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent data) {
                // The first event object carries order data, including order_id and pay_method,
                // and the second carries the fields used to build the PayReq; pay_method must be
                // present, since toString is called on it directly.
                HashMap map = (HashMap) data.getmObj1();
                final String order_id = map.get("order_id") == null ? "" : map.get("order_id").toString();
                HashMap reMap = (HashMap) data.getmObj2();
                if (map.get("pay_method").toString().equals(Contexts.PAY_METHOD_HUAWEI)) {
                    // Hands the request to the HMS pay agent, whose handler receives a return code
                    // and, on success, the result info.
                    HMSAgent.Pay.pay(createPayReq(reMap), new PayHandler() {
                        @Override
                        public void onResult(int retCode, PayResultInfo obj) {
                            // Success needs both return code 0 and a result object. The signature
                            // check result is only logged, and the success screen, toast and
                            // server confirmation follow in either case.
                            if (retCode == 0 && obj != null) {
                                boolean checkRet = PaySignUtil.checkSign(obj, "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAs6WvB7kMg8jLQWBxqu0Sz95gjT+u7l1oWeq/Kn9hNx9fcrjjzSl5ycCLLhV3Jix0EvkvKYAjL52AVUE0LvPKE88gjas2xPs+qazol7/C3rwi/zRQjp08ewT4r3xqZ/BZCiwa7MHQ2dc9DXoMNscT1/h/pubyV3yi9qX7w7XB2tdxgkHk9wIqeUc8Thd5E1JGVK9nsfJGLnyG/pyC5X3Hqm3rdrGYOwCksIl5uCx1S2wLNflZB3DMrR7nf182GKw2AjGRCrtWNbHNbB1m4OzhSsLXIa1A7Dwy7BjFZAg8WIbSLX9VfgPT9NoxCzjuY+KwyQoovJafAO+J4gBqHljpRWQKBA88eKng/6E+/CwE1jqoDDrNuAhXkG96v7KzKNsHu3Lm+YXauZe7IxzkCCiqo6GB88FmqTZ0VehAxZL0eCT69sf1zD3Xq7/skxBQY901uDPe/SL5orGcOyIBa+436orsdz0dgeZKXrehkIOfGbaQezASNCL2W1uMWpIDcC8/AgMBAAE=");
                                L.i("game pay: onResult: pay success and checksign=" + checkRet);
                                startBuyVipSuccess(order_id);
                                T.showShort(VIPActivity.this, "支付成功");
                                HuHuPayModel huHuPayModel = new HuHuPayModel(VIPActivity.this);
                                // Reports the order to the server for confirmation; its response
                                // is not used.
                                huHuPayModel.huhuVipPayResult(order_id, new AppPostListener() {
                                    @Override
                                    public void onCompletion(TestEvent data) {

                                    }

                                    @Override
                                    public void onException(String msg) {

                                    }
                                });
                            } else if (retCode == -1005
                                    || retCode == 30002
                                    || retCode == 30005) {
                                // these result codes are not logged
                            } else {
                                // Any other code, and code 0 with no result object, is logged as a
                                // failure without any message to the user.
                                L.i("game pay: onResult: pay fail=" + retCode);
                            }
                        }
                    });
                } else if (map.get("pay_method").toString().equals("1")) {
                    // For pay_method "1", the user's data is reloaded and the screen closes with
                    // result code 200 and an empty intent; if the reload fails, the screen stays
                    // open.
                    final UserModel userModel = new UserModel(VIPActivity.this);
                    userModel.loadUserData(new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent data) {
                            Intent intent = new Intent();
                            setResult(200, intent);
                            finish();
                        }

                        @Override
                        public void onException(String msg) {

                        }
                    });
                }
            }

            @Override
            public void onException(String msg) {

            }
        });
    }


    /**
     * Copies the server's pay fields into a PayReq, using "" for each missing field. amount is
     * reformatted to two decimals, e.g. "9.9" becomes "9.90" and a missing amount becomes "0.00".
     * sdkChannel defaults to 1, and a non-numeric amount or sdkChannel throws
     * NumberFormatException.
     */
    private PayReq createPayReq(HashMap<String, Object> map) {
        PayReq req = new PayReq();
        String p = String.format("%.2f",
                Float.valueOf(Float.parseFloat(map.get("amount") == null ? "0.00" : map.get("amount").toString())));
        req.productName = map.get("productName") == null ? "" : map.get("productName").toString();
        req.productDesc = map.get("productDesc") == null ? "" : map.get("productDesc").toString();
        req.merchantId = map.get("merchantId") == null ? "" : map.get("merchantId").toString();
        req.applicationID = map.get("applicationID") == null ? "" : map.get("applicationID").toString();
        req.amount = p;
        req.requestId = map.get("requestId") == null ? "" : map.get("requestId").toString();
        req.country = map.get("country") == null ? "" : map.get("country").toString();
        req.currency = map.get("currency") == null ? "" : map.get("currency").toString();
        req.sdkChannel = Integer.parseInt(map.get("sdkChannel") == null ? "1" : map.get("sdkChannel").toString());
        req.urlVer = map.get("urlVer") == null ? "" : map.get("urlVer").toString();
        req.url = map.get("url") == null ? "" : map.get("url").toString();
        req.merchantName = map.get("merchantName") == null ? "" : map.get("merchantName").toString();
        req.serviceCatalog = map.get("serviceCatalog") == null ? "" : map.get("serviceCatalog").toString();
        req.extReserved = map.get("extReserved") == null ? "" : map.get("extReserved").toString();
        req.sign = map.get("sign") == null ? "" : map.get("sign").toString();
        return req;
    }

    /**
     * @describe 开通VIP
     */
    private void openVipBtnClick() {
        // Records the buy-button click under two fixed codes before anything can fail.
        ClickActionUtils.newClickAction("100040", "100020");
        try {
            // Buys the plan at SELECTED_POSITION. An empty list, an index past its end, a missing
            // or non-numeric price, or a missing id all throw; the exception is only printed, so
            // the button then does nothing.
            HashMap<String, Object> checkPayProduct = mVipList.get(SELECTED_POSITION);
            String level = checkPayProduct.get("price") == null ? "" : checkPayProduct.get("price").toString();
            final Float vPrice = Float.valueOf(level);
            Float discount = 0f;
            // Records the raw price string as a click action.
            ClickActionUtils.clickAction(level);
            final String vipid = checkPayProduct.get("id").toString();
            toHuaweiPay(fnum.format(vPrice), discount, vipid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the given dialog as a bitmap and saves it as a PNG named by the current time in
     * milliseconds under the relative path sdcard/, returning savePic's result.
     */
    public static boolean shotBitmap(Dialog powerDialog) {
        return ScreenShotUtils.savePic(
                ScreenShotUtils.takeScreenShot(powerDialog),
                "sdcard/" + System.currentTimeMillis() + ".png");
    }

    /**
     * Keeps only the last selection: each broadcast overwrites SELECTED_POSITION, and a broadcast
     * without the extra resets it to 0.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SELECTED_POSITION = intent.getIntExtra("selected_position", 0);
        }
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        // Listens on a fixed action name with priority 999, which matters only for ordered
        // broadcasts, where higher-priority receivers run first.
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.buy.vip.type");
        filter.setPriority(999);
        registerReceiver(receiver, filter);
    }
}
