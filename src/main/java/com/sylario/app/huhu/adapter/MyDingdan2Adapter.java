/*
 * Binds unpaid order rows with price, amount due and discount, and wires two buttons. Cancel asks
 * HuHuPayModel to cancel the order by id, then drops the row locally and, once the list is empty,
 * re-initialises the second fragment of MyDingdanActivity. Pay asks the server to continue the
 * order with PAY_METHOD_HUAWEI and turns the returned request map into a PayReq via createPayReq.
 * It then launches HMS pay and, on a success code, reports back through huhuPayResult before
 * showing a toast. Each step runs only from the previous step's success callback, so cancel then
 * refresh, and continue then pay then confirm, stay in order.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.MyDingdanActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.HuHuPayModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDingdan2Adapter extends BaseAdapter<HashMap<String,Object>, BaseViewHolder> {
    public MyDingdan2Adapter(ArrayList<HashMap<String,Object>> data) {
        super(R.layout.item_mydingdan2,data);
    }

    @Override
    protected void convert( BaseViewHolder viewHolder, final HashMap<String,Object> item, final int position) {
           viewHolder.setImageUrl(R.id.img_title, item.get("cate_image") == null ? "" : item.get("cate_image").toString(), R.drawable.load_default_icon,6);
          // Both prices stay strings so that a missing value shows as an empty amount after the
          // currency sign.
          String sale_price= item.get("sale_price") == null ? "" : item.get("sale_price").toString();
          String total_free= item.get("total_free") == null ? "" : item.get("total_free").toString();
          viewHolder.setText(R.id.text_title,item.get("cate_name")==null?"":item.get("cate_name").toString());
          viewHolder.setText(R.id.text_pay_needcoins,"¥"+sale_price);
          viewHolder.setText(R.id.text_pay_money,"¥"+total_free);
          try{
              // The discount is sale price minus amount paid, rounded to a whole number: "29.9"
              // and "19.9" give about 10.0f, shown as "¥10". An empty or non-numeric price only
              // logs the parse error and leaves the discount text unchanged.
              viewHolder.setText(R.id.text_yh_num,"¥"+Math.round(Float.parseFloat(sale_price)-Float.parseFloat(total_free)));
          }catch (NumberFormatException e){
              L.e(e.getMessage());
          }

           viewHolder.getView(R.id.text_pay_cancel).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   new HuHuPayModel(context).huhuCancelPay(item.get("id").toString(), new AppPostListener() {
                       @Override
                       public void onCompletion(TestEvent response) {
                            // Removal goes by the row map itself, so the right row goes even if
                            // rows have shifted since this one was bound.
                            MyDingdan2Adapter.this.data.remove(item);
                            MyDingdan2Adapter.this.notifyDataSetChanged();
                            // When the list is empty, the fragment's initView is called through
                            // the activity's static field instead of leaving a blank adapter.
                            if(MyDingdan2Adapter.this.data.size()<1){
                                MyDingdanActivity.frgment2.initView();
                            }
                       }
                       @Override
                       public void onException(String msg) {

                       }
                   });
               }
           });

          viewHolder.getView(R.id.text_pay).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  new HuHuPayModel(context).huhuContinuePay(item.get("id").toString(),Contexts.PAY_METHOD_HUAWEI, new AppPostListener() {
                      @Override
                      public void onCompletion(final TestEvent response) {
                          // mObj1 carries the order's parameters, including the chosen pay_method,
                          // and mObj2 carries the fields that createPayReq reads.
                          final HashMap<String,Object> params=(HashMap<String, Object>) response.getmObj1();
                          final HashMap<String,Object> requestParams=(HashMap<String, Object>) response.getmObj2();
                          // Payment starts only when the returned pay_method equals
                          // PAY_METHOD_HUAWEI; for any other method no payment is launched.
                          if(params.get("pay_method").toString().equals(Contexts.PAY_METHOD_HUAWEI)){
                               HMSAgent.Pay.pay(createPayReq(requestParams), new PayHandler() {
                                   @Override
                                   public void onResult(int returnCode, PayResultInfo payInfo) {
                                       // Only return code 0 with a non-null result counts as
                                       // success; every other outcome ends without a server
                                       // confirmation or a message.
                                       if (returnCode == 0 && payInfo != null) {
                                           L.i(("pay: " + "onResult: " + "pay success" + " and checksign=" + PaySignUtil.checkSign(payInfo, "YOUR_HUAWEI_PAY_PUBLIC_KEY")));
                                           //用户需要通过异步返回码信息再次确认pay结果，并更新给用户的页面提示
                                           new HuHuPayModel(context).huhuPayResult(item.get("id").toString(), new AppPostListener() {
                                               @Override
                                               public void onCompletion(TestEvent response) {
                                                   T.showShort(context,"支付成功");
                                               }

                                               @Override
                                               public void onException(String msg) {

                                               }
                                           });
                                       }
                                   }
                               });
                             }
                      }
                      @Override
                      public void onException(String msg) {

                      }
                  });
              }
          });

    }

    /**
     * Maps the server's request fields onto a PayReq, using empty strings for missing text fields
     * and defaults for the two numeric ones.
     */
    private PayReq createPayReq(HashMap<String,Object> reqMap){
        PayReq req = new PayReq();
        // The amount is normalised to two decimals, so "12.5" becomes "12.50" and a missing amount
        // becomes "0.00". A non-numeric amount throws NumberFormatException out of this method.
        String price=String.format("%.2f",Float.parseFloat(reqMap.get("amount")==null?"0.00":reqMap.get("amount").toString()));
        req.productName = reqMap.get("productName")==null?"":reqMap.get("productName").toString();
        req.productDesc =reqMap.get("productDesc")==null?"":reqMap.get("productDesc").toString();
        req.merchantId =reqMap.get("merchantId")==null?"":reqMap.get("merchantId").toString();// 支付账号ID
        req.applicationID =reqMap.get("applicationID")==null?"":reqMap.get("applicationID").toString();  // 应用ID
        req.amount =price ; //保留2为小数
        req.requestId =reqMap.get("requestId")==null?"":reqMap.get("requestId").toString();
        req.country =reqMap.get("country")==null?"":reqMap.get("country").toString();
        req.currency =reqMap.get("currency")==null?"":reqMap.get("currency").toString();
        // sdkChannel falls back to 1 when absent and must otherwise be an integer string.
        req.sdkChannel=Integer.parseInt(reqMap.get("sdkChannel")==null?"1":reqMap.get("sdkChannel").toString());
        req.urlVer =reqMap.get("urlVer") ==null?"":reqMap.get("urlVer").toString();
        req.url =reqMap.get("url")==null?"":reqMap.get("url").toString();
        req.merchantName =reqMap.get("merchantName") ==null?"":reqMap.get("merchantName").toString();
        req.serviceCatalog =reqMap.get("serviceCatalog")==null?"":  reqMap.get("serviceCatalog").toString();
        req.extReserved =reqMap.get("extReserved")==null?"": reqMap.get("extReserved").toString();
        req.sign =reqMap.get("sign")==null?"": reqMap.get("sign").toString();
        return req;

    }

}
