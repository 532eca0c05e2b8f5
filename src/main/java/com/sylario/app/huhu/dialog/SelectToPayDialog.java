/*
 * Shows a payment picker for a VIP purchase that lets the user choose Alipay or WeChat Pay and
 * then places the order. showTsDialog builds the dialog and calls initView. initView wires the two
 * option rows to the shared PAY_TYPE field and the confirm button to toPay. toPay asks
 * HuHuPayModel to create the order, then either treats it as already paid or passes the returned
 * data to the chosen payment SDK. On success, startBuyVipSuccess opens the success screen with
 * ORDER_ID, and huhuVipPayResult reports the result to the server.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.SDK.AlipayThread;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.gift.BuyVipSuccessActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.HuHuPayModel;
import com.sylario.app.huhu.wxapi.WXEntryActivity;
import com.sylario.app.huhu.wxapi.WXPayEntryActivity;

import java.util.HashMap;

public class SelectToPayDialog {

    private Context context;
    private LinearLayout alipay_layout,wxpay_layout;
    private ImageView  img_alipay_checked,img_wxpay_checked;
    private TextView rmb;
    /**
     * Static, so each showTsDialog call replaces the reference, and dismiss on any instance closes
     * the most recently built dialog.
     */
    public static Dialog dialog;
    private RelativeLayout layout_dialog;
    private int TYPE_ALI_PAY=1;
    private int TYPE_WX_PAY=2;
    /**
     * Starts as TYPE_ALI_PAY (1), so confirming without tapping either row pays by Alipay.
     */
    private int PAY_TYPE=1;
    private TextView text_ok;
    private String mPrice;
    private String vip_id="";
    /**
     * Filled from the order response before startBuyVipSuccess reads it; it stays empty when the
     * response has no order_id.
     */
    private String ORDER_ID="";
    /**
     * price is kept as text and used both as the shown amount and as the amount sent with the
     * order request.
     */
    public SelectToPayDialog(Context context,String price,Float rmb,String vip_id) {
        this.context = context;
        this.mPrice = price;
        this.vip_id = vip_id;
    }

    /**
     * Builds a fresh Dialog on each call; initView must run after setContentView because it looks
     * up views inside that layout, and any exception during setup is logged and leaves the dialog
     * unshown.
     */
    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog4);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_to_pay_layout);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void initView(){
        //埋点统计开启V弹层
        ClickActionUtils.newClickAction("100051", "100014");
        // Clearing the decor padding, setting the width to MATCH_PARENT and making the background
        // transparent lets the layout span the full screen width.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        img_alipay_checked = dialog.findViewById(R.id.img_alipay_checked);
        img_wxpay_checked = dialog.findViewById(R.id.img_wxpay_checked);
        layout_dialog=dialog.findViewById(R.id.layout_dialog);
        rmb = dialog.findViewById(R.id.pay_rmb);
        // For example, price "30" shows 实际支付：30元.
        rmb.setText("实际支付："+mPrice+"元");
        alipay_layout = dialog.findViewById(R.id.alipay_layout);
        alipay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets PAY_TYPE and swaps the two check icons, so only the chosen method
                // looks selected.
                PAY_TYPE=TYPE_ALI_PAY;
                img_alipay_checked.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_checkbox_sel2));
                img_wxpay_checked.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_checkbox_no));
            }
        });
        wxpay_layout=dialog.findViewById(R.id.wxpay_layout);
        wxpay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAY_TYPE=TYPE_WX_PAY;
                img_alipay_checked.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_checkbox_no));
                img_wxpay_checked.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_checkbox_sel2));
            }
        });
        text_ok=dialog.findViewById(R.id.text_ok);
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toPay only starts asynchronous requests, so dismissing straight afterwards does
                // not stop them; their callbacks still use the stored context.
                toPay(PAY_TYPE);
                //点击OK按钮
                ClickActionUtils.newClickAction("100052", "100014");
                dismiss();
            }
        });
        // Tapping the outer layout closes the picker without paying.
        layout_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both branches send the same order request and differ only in the fourth argument ("2" for
     * Alipay, "3" for WeChat); any other pay_type value does nothing.
     */
    private  void toPay(int pay_type){
        if (pay_type==TYPE_ALI_PAY){
            new HuHuPayModel(context).huhuVipPay(vip_id, mPrice, "0", "2","", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    final HashMap map = (HashMap) event.getmObj1();
                    // Falls back to an empty string when order_id is absent, so the success screen
                    // still receives a value.
                    ORDER_ID=map.get("order_id")==null?"":map.get("order_id").toString();
                    // A pay_status of "2" is treated as already paid, so the SDK is skipped and
                    // the success screen and result report follow at once.
                    if (map.get("pay_status").toString().equals("2")){
                        startBuyVipSuccess();
                        // Only in the Alipay branch does a completed result report go on to open
                        // VIPActivity.
                        new HuHuPayModel(context).huhuVipPayResult(map.get("id").toString(), new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent event) {
                                Intent intent =new Intent(context, VIPActivity.class);
                                context.startActivity(intent);
                            }
                            @Override
                            public void onException(String obj) {

                            }
                        });
                    }else{
                        // The response string is handed to AlipayThread; its listener treats type
                        // 1 as success and -2 as a user cancel, and ignores other values.
                        new AlipayThread(context, map.get("response").toString(), new AlipayThread.AlipayThreadListener() {
                            @Override
                            public void onClick(int type, String Msg) {
                                if (type == 1) {
                                    startBuyVipSuccess();
                                    // The rating dialog appears only when SessionUtil.getRate()
                                    // returns false.
                                    if(!SessionUtil.getRate()) {
                                        CommentDialog dialog1 = new CommentDialog(context);
                                        dialog1.showTsDialog();
                                    }
                                    //通知服务器支付完成
                                    new HuHuPayModel(context).huhuVipPayResult(map.get("id").toString(), new AppPostListener() {
                                        @Override
                                        public void onCompletion(TestEvent event) {

                                        }

                                        @Override
                                        public void onException(String obj) {

                                        }
                                    });
                                } else if (type == -2) {
                                    L.i("用户取消");
                                }
                            }
                        }).start();
                    }
                }
                @Override
                public void onException(String obj) {
                    // A failed order request only records a click action; the user sees no
                    // message.
                    ClickActionUtils.newClickAction("100054", "100014");
                }
            });
        }else if(pay_type==TYPE_WX_PAY){
            // Checked before the order request, so no order is created when WeChat is not
            // installed.
            if(!WXEntryActivity.isWeixinAvilible(BaseApp.context)) {
                T.showShort(context, "您还未安装微信客户端");
                return;
            }
            new HuHuPayModel(context).huhuVipPay(vip_id,mPrice,"0","3","",new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    final HashMap map = (HashMap) event.getmObj1();
                    ORDER_ID=map.get("order_id")==null?"":map.get("order_id").toString();
                    if (map.get("pay_status").toString().equals("2")){
                        startBuyVipSuccess();
                        new HuHuPayModel(context).huhuVipPayResult(map.get("id").toString(), new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent event) {
                            }
                            @Override
                            public void onException(String obj) {

                            }
                        });
                    }else{
                        // The listener is registered before WXPay starts, so it is in place when
                        // WXPayEntryActivity reports back: 0 is success, -1 failure and -2 cancel.
                        WXPayEntryActivity.setOnClikListener(new WXPayEntryActivity.WXPayEntryActivityListener() {
                            @Override
                            public void onClik(int type) {
                                if (type == 0) {
                                    startBuyVipSuccess();
                                    if(!SessionUtil.getRate()) {
                                        CommentDialog dialog1 = new CommentDialog(context);
                                        dialog1.showTsDialog();
                                    }
                                    //通知服务器支付完成
                                    new HuHuPayModel(context).huhuVipPayResult(map.get("id").toString(), new AppPostListener() {
                                        @Override
                                        public void onCompletion(TestEvent event) {
                                        }

                                        @Override
                                        public void onException(String obj) {

                                        }
                                    });
                                    L.i("支付成功");
                                } else if (type == -1) {
                                    L.i("支付失败");
                                } else if (type == -2) {
                                    L.i("用户取消");
                                }
                            }
                        });
                        WXPayEntryActivity.WXPay(context,map);
                    }
                }
                @Override
                public void onException(String obj) {
                    ClickActionUtils.newClickAction("100054", "100014");
                }
            });
        }

    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears BaseApp.CLICK_SB and passes the current ORDER_ID to the success screen, so it must
     * run after ORDER_ID has been set in the response handler.
     */
    private  void startBuyVipSuccess(){
        ClickActionUtils.newClickAction("100053", "100014");
        BaseApp.CLICK_SB.setLength(0);
        Intent intent=new Intent(context, BuyVipSuccessActivity.class);
        intent.putExtra("order_id", ORDER_ID);
        context.startActivity(intent);
    }
}
