/*
 * Shows the result screen after a VIP gift-card purchase. It reads the order id from the launching
 * intent and shows a loading dialog for five seconds. It then asks CouponModel.checkPaySuccess for
 * the card details and fills the text views, or shows the empty layout when the id is missing or
 * the request fails. The gift card id from that request is kept in a field and used as the picture
 * id when the user opens the share dialog. The refresh button repeats the same request, and the
 * screen finishes itself when it stops, when back is pressed or when it opens the card list.
 */
package com.sylario.app.huhu.activity.gift;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CouponModel;
import com.sylario.app.huhu.mvp.model.ShareModel;

import java.util.HashMap;

public class BuyVipSuccessActivity extends BaseActivity{
    @BindView(R.id.header_title)
    public TextView header_title;   //标题

    @BindView(R.id.text_card_number)
    public TextView text_card_number;//礼品卡张数
    @BindView(R.id.text_card_title)
    public TextView text_card_title;//礼品卡标题
    @BindView(R.id.text_card_content)
    public TextView text_card_content;//礼品卡内容
    @BindView(R.id.text_card_from)
    public TextView text_card_from;
    @BindView(R.id.text_card_listen)
    public TextView text_card_listen;// 收听人数
    @BindView(R.id.text_label_my_card)
    public TextView text_label_my_card;
    @BindView(R.id.text_send_gift_date)
    public TextView text_send_gift_date;
    @BindView(R.id.text_my_card_total_num)
    public TextView text_my_card_total_num;

    @BindView(R.id.layout_null)
    public RelativeLayout layout_null;

    /**
     * Single timer that delays the first data load; closeShow cancels any earlier one before
     * replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Replaced in initView by the intent's "order_id" extra; if that extra is absent
     * getStringExtra gives null and initData shows the empty layout instead of querying.
     */
    private String order_id = "61";//订单id
    /**
     * Gift card id from the last successful checkPaySuccess response, "0" until then or when the
     * response has no "id"; passed as the picture id when sharing.
     */
    private String id = "0";//礼品卡id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_vip_success_layout);
        initView();
    }

    private void initView() {
        //礼品卡购买成功
        ClickActionUtils.clickAction("vipzfcg");
        //初始化标题
        header_title.setText("");
        //我的礼品卡的下划线
        text_label_my_card.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Intent intent = getIntent();
        if(intent != null){
            order_id = intent.getStringExtra("order_id");
        }

        //对话框进度
        dialogProgress = new DialogProgress(BuyVipSuccessActivity.this);
        dialogProgress.showTsDialog("加载中...");

        // Data is not requested here: closeShow waits five seconds, then calls initData and closes
        // the dialog just created.
        closeShow();
    }

    private void initData(){
        // Hide the empty layout first so a retry from the refresh button clears an earlier error
        // before the new result arrives; a failure shows it again.
        layout_null.setVisibility(View.GONE);
        if(order_id == null || order_id.isEmpty()){
            layout_null.setVisibility(View.VISIBLE);
        }else{
            CouponModel couponModel = new CouponModel(BuyVipSuccessActivity.this);
            couponModel.checkPaySuccess(order_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mEvent) {
                    // The response's first object is read as a key/value map; each missing key
                    // falls back to a default text, and a null map shows the empty layout.
                    HashMap<String,Object> infoMap = (HashMap<String,Object>)mEvent.getmObj1();
                    if(infoMap != null){
                        //礼品卡ID
                        id = infoMap.get("id") == null ? "0":infoMap.get("id").toString();
                        String totalNum = infoMap.get("count") == null ? "0":infoMap.get("count").toString();//礼品卡张数
                        //总张数
                        initTextCardNum(totalNum);
                        //礼品卡数据
                        text_card_title.setText(infoMap.get("value") == null ? "VIP会员卡":infoMap.get("value").toString());
                        text_card_content.setText(infoMap.get("detail") == null ? "奶泡泡超快乐的度过每一天":infoMap.get("detail").toString());
                        text_card_from.setText(infoMap.get("from") == null ? "你知道么":infoMap.get("from").toString());
                        text_card_listen.setText(infoMap.get("listen") == null ? "":infoMap.get("listen").toString());
                        //赠送日期
                        text_send_gift_date.setText(infoMap.get("expire") == null ? "":infoMap.get("expire").toString());

                        //我的礼品卡数量
                        text_my_card_total_num.setText(infoMap.get("totalcount") == null ? "":infoMap.get("totalcount").toString());
                        text_my_card_total_num.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                    }else{
                        //错误数据
                        layout_null.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onException(String exMsg) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     *
     * @param totalNum 礼品卡总数
     */
    private void initTextCardNum(String totalNum){
        // 感谢您对我们节目的认可， 赠送 张礼品卡
        String result = "感谢您对我们节目的认可，赠送您 "+totalNum+"张礼品卡，把优质的节目带给身边的亲友吧！";
        SpannableString spannableString = new SpannableString(result);

        //设置关键词颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.gift_card_yellow_text));
        // All three spans cover characters 16 and 17, the two characters right after the prefix
        // and its trailing space; with totalNum "12" that is "12", with "3" it is "3张".
        spannableString.setSpan(foregroundColorSpan,16,18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置张数字体大小
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_18));
        spannableString.setSpan(textSpan,16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体样式
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 16, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text_card_number.setText(spannableString);
    }

    /**
     * Reached through the view binding, which gives each of these four views a debouncing listener
     * that forwards to this method.
     */
    @OnClick({R.id.header_back,R.id.ll_send_gift,R.id.text_label_my_card,R.id.text_refresh_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.ll_send_gift:
                //礼品卡购买成功_赠送礼品卡
                ClickActionUtils.clickAction("vipzfcg_zs");
                //赠送礼品卡,弹出分享对话框
                String shareType = "20";   //20 领取礼品卡的分享类型
                // Index 0 selects the first entry of Contexts.SHARE_TYPES.
                int index = 0;
                // Holds "0" if the share button is pressed before any card data has loaded.
                String urlId = id;         //礼品卡ID
                String channelId = "";     //  频道ID
                // Left empty, so toShowShareDialog falls back to the logged-in user's sso_id.
                String sso_id = "";      // 分享人ID
                toShowShareDialog(shareType, Contexts.SHARE_TYPES[index], urlId, channelId,sso_id);
                break;
            case R.id.text_label_my_card:
                //礼品卡购买成功_我的礼品卡
                ClickActionUtils.clickAction("zfcg_wd_lipinka");
                //我的礼品卡
                Intent intent = new Intent(BuyVipSuccessActivity.this, MyGiftCardActivity.class);
                startActivity(intent);
                // Finishing here means going back from the card list does not return to this
                // result screen.
                finish();
                break;
            case R.id.text_refresh_btn:
                initData();
                break;
            default:
                break;
        }
    }

    /**
     *  5秒关闭加载框框
     */
    public void closeShow(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Five seconds in total with one-second ticks; onTick does nothing, so only onFinish
        // matters.
        countDownTimer = new CountDownTimer(5 * 1000, 1 * 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                initData();
                // Any exception from dismissing is printed and ignored; initData has already been
                // called by then.
                try {
                    dialogProgress.dismiss();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        };
        countDownTimer.start();
    }
    /**
     * 显示分享对话框 获取分享图片
     */
    private void toShowShareDialog(final String type, final String share_type, final String picture_id, final String channel_id, final String from_sso_id) {
        ShareModel shareModel = new ShareModel(BaseApp.context);
        // The result map must hold url, gh_username, image, name, detail, picture_id, channel_id,
        // type and invite_type; a null map or a missing key throws inside the try, so no dialog is
        // shown and only the message is logged.
        shareModel.getMpSharePicture(type, picture_id, channel_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

                HashMap<String,Object> sharepicMap = (HashMap<String,Object>)event.getmObj1();
                HashMap<String,Object> user2Map = BaseApp.getUser_2();

                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(BuyVipSuccessActivity.this);
                try {

                    String url = sharepicMap.get("url").toString();
                    // Choose the separator so the extra parameters extend the URL correctly: a URL
                    // with no "?" gets "?" appended, one that already has a query gets "&".
                    if(!url.contains("?")){
                        url = url + "?";
                    }else{
                        url = url + "&";
                    }
                    String sid = from_sso_id;
                    // Empty, "0" and "undefined" all count as no sharer, and the current user's
                    // sso_id from BaseApp.getUser_2 is used instead.
                    if(sid.isEmpty() || sid.equals("0") || sid.equals("undefined")){
                        sid = user2Map.get("sso_id").toString();
                    }

                    shareCommonDialog.setStoryInfo(type,share_type, sharepicMap.get("gh_username").toString(), sharepicMap.get("image").toString(),
                            sharepicMap.get("name").toString(), sharepicMap.get("detail").toString(),
                            url + "from_sso_id=" + sid + "&picture_id=" + sharepicMap.get("picture_id").toString() + "&channel_id=" + sharepicMap.get("channel_id").toString() +
                                    "&type=" + sharepicMap.get("type").toString() + "&invite_type=" + sharepicMap.get("invite_type").toString()+"&nickname="+SessionUtil.getNickname());
                    shareCommonDialog.showTsDialog();
                }
                catch (Exception ex){
                    L.e(ex.getMessage());
                }
            }

            @Override
            public void onException(String exMsg) {

            }
        });

    }

    @Override
    protected void onStop(){
        super.onStop();
        finish();
    }
}
