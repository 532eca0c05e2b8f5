/*
 * Shows the user's personal center: a header with avatar, nickname, age, gender and account
 * number, and rows that open history, downloads, collections, credits, recording, shop,
 * invitations, settings and help. onCreate looks up every view, attaches one shared click listener
 * and fills the header from the loaded profile, and onRestart and onResume fill it again. While
 * the activity is resumed, a Timer posts a message every two seconds to a main-thread Handler,
 * which refreshes the new-item badges from cached values, and onPause cancels it. Clicks that need
 * an account send guests (sso_id below 1) to Login, and several clicks reset the cached value
 * behind their own badge. Back must be pressed twice to leave, and the second press stops
 * background services and finishes.
 */
package com.sylario.app.huhu.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.huhu.activity.CreditActivity;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sylario.app.huhu.service.HuhuRefreshService;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.UserHelper;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.activity.record.AudioRecordingMainFirst;
import com.sylario.app.huhu.intro.CollectionUI;
import com.sylario.app.huhu.intro.PlayHistoryUI;
import com.sylario.app.huhu.login.Login;
import com.sylario.app.huhu.activity.login.SelectHuhuNumberActivity;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.activity.BBS.MsgNotify;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.sylario.app.huhu.youzan.User;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心主页面
 */

public class PersonalCenterActivity extends ConnectionManager {
    public static  final String CMDPAUSE = "pause";
    private RoundedImageView personalcenter_image;
    private TextView personal_name,personal_info_textview,huhunumber_tv;
    private LinearLayout recent_listening_LinearLayout, have_download_LinearLayout, my_collection_LinearLayout, credits_exchange_LinearLayout;
    private RelativeLayout  shop_relativelayout, ll_commend, ll_evalution, ll_appcommend, first_RelativeLayout, second_RelativeLayout, vip_relativelayout,huhunumber_RelativeLayout,record_relativelayout,setup_relativelayout,help_relativelayout;
    private Button message_new_point, collection_new_point;
    private ImageView gender_img_icon,credits_exchange_new_point,shop_new_point,vip_img_icon;
    private File mCurrentCutPhotoFile,mCurrentPhotoFile;
    private String fileName,cutfileName;
    ParseResultBean resultBean;
    private String age_string, gender_string, topheaderimg_bg_str;
    /**
     * Being static, this bitmap is shared by every instance of the activity and outlives any
     * single one of them.
     */
    private static  Bitmap Headphoto;
    /**
     * Built once, when the class loads, from the external storage root plus the huhuRdioImg folder
     * name.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/huhuRdioImg");
    private static final int PIC_REQUEST_CODE_SELECT_CAMERA = 2;// 拍照获取
    private static final int PIC_REQUEST_CODE_WITH_DATA = 1;
    private static final int PIC_Select_CODE_ImageFromLoacal = 3;
    private String currentfileUri;
    private RelativeLayout message_relativelayout,weixinpay_relativelayout,alipay_relativelayout;
    private static final int SCAN_MEDIA_START = 1;// 开始扫描
    private static final int SCAN_MEDIA_FINISH = 2;// 结束扫描
    private static final int SCAN_MEDIA_FILE = 3;
    private static final int SCAN_MEDIA_FILE_FINISH_INT = 4;// 结束扫描成功通知
    private static final int SCAN_MEDIA_FILE_FAIL_INT = 5;// 结束扫描失败通知
    /**
     * Labels for a picture source choice: index 0 is choose a local image and index 1 is take a
     * photo.
     */
    private String[] items = {"选择本地图片", "拍照"};
	ProgressDialog delLoadingDialog = null;
    FeedbackAgent fb;
    private String user_birthday = null;
    /**
     * The badge polling timer is created in onResume and cancelled and set to null in onPause, so
     * it is null whenever the activity is paused.
     */
    private Timer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_personalcenter);

        // The background image address is read from the cache under key topheaderimg_bg and passed
        // to the image loader, which fetches it asynchronously into the header view.
        topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");
        ImageView mImageView = (ImageView) findViewById(R.id.mImageView_bg);
        imageLoader.displayImage(topheaderimg_bg_str, mImageView);

        personalcenter_image = ((RoundedImageView) findViewById(R.id.personalcenter_image));
        gender_img_icon = (ImageView) findViewById(R.id.gender_img_icon);
        personal_name = (TextView) findViewById(R.id.personal_name);
        personal_info_textview = (TextView) findViewById(R.id.personal_info_tv);
        TextView headertitle = (TextView) findViewById(R.id.header_title);
        headertitle.setText("个人中心");

        message_relativelayout = (RelativeLayout) findViewById(R.id.message_relativelayout);
        recent_listening_LinearLayout = (LinearLayout) findViewById(R.id.recent_listening_LinearLayout);
        have_download_LinearLayout = (LinearLayout) findViewById(R.id.have_download_LinearLayout);
        my_collection_LinearLayout = (LinearLayout) findViewById(R.id.my_collection_LinearLayout);
        credits_exchange_LinearLayout = (LinearLayout) findViewById(R.id.credits_exchange_LinearLayout);
        message_new_point = (Button) findViewById(R.id.message_new_point);
        collection_new_point = (Button) findViewById(R.id.collection_new_point);
        credits_exchange_new_point = (ImageView) findViewById(R.id.credits_exchange_new_point);
        shop_new_point = (ImageView) findViewById(R.id.shop_new_point);

        first_RelativeLayout = (RelativeLayout)findViewById(R.id.first_RelativeLayout);
        second_RelativeLayout = (RelativeLayout)findViewById(R.id.second_RelativeLayout);
        huhunumber_RelativeLayout = (RelativeLayout)findViewById(R.id.huhunumber_RelativeLayout);
        huhunumber_tv = (TextView)findViewById(R.id.huhunumber_tv);

        vip_img_icon = (ImageView)findViewById(R.id.vip_img_icon);
        vip_relativelayout = (RelativeLayout)findViewById(R.id.vip_relativelayout);
        record_relativelayout = (RelativeLayout)findViewById(R.id.record_relativelayout);
        shop_relativelayout = (RelativeLayout)findViewById(R.id.shop_relativelayout);
        ll_commend = (RelativeLayout) findViewById(R.id.ll_commend);
        ll_appcommend = (RelativeLayout) findViewById(R.id.ll_appcommend);
        setup_relativelayout = (RelativeLayout)findViewById(R.id.setup_relativelayout);
        help_relativelayout = (RelativeLayout)findViewById(R.id.help_relativelayout);

        // Listeners and the header are set up only after every view has been looked up, because
        // both viewClick and setLoginInfo dereference these fields.
        viewClick();
        setLoginInfo();
    }

    /**
     * 设置VIP
     */
    public void Is_vip(){
        // A cached is_vip of 1 gives the avatar a light peach border; any other value hides the
        // VIP icon and sets a white border.
        if(mcache.getAsInt("is_vip")==1){
            personalcenter_image.setBorderColor(Color.parseColor("#ffd8bd"));
        }else{
            vip_img_icon.setVisibility(View.GONE);
            personalcenter_image.setBorderColor(Color.parseColor("#FFFFFF"));
        }

    }

    /**
     * 设置头部登录信息展示
     */
    @Override
    public void setLoginInfo(){
        // This local lookup shadows the personal_name field, but it resolves the same view id, so
        // the text lands on the same view.
        TextView personal_name = (TextView)findViewById(R.id.personal_name);
        // Nothing changes until the profile has been loaded; with no profile, the header keeps
        // whatever it showed before.
        if(userBean.myInfoBean!=null){


        // An sso_id below 1 marks a guest, so the header shows the default avatar and the age,
        // gender and number rows are hidden.
        if (userBean.myInfoBean.getSso_id()<1){
            personal_name.setText("游客");
            personalcenter_image.setImageResource(R.drawable.personal_icon_new);
            personal_info_textview.setVisibility(View.GONE);
            second_RelativeLayout.setVisibility(View.GONE);
            huhunumber_RelativeLayout.setVisibility(View.GONE);
            vip_img_icon.setVisibility(View.GONE);
            personalcenter_image.setBorderColor(Color.parseColor("#FFFFFF"));
        } else {
                Is_vip();
            // For a logged-in user, the shared User singleton gets the id as a string and is
            // flagged as logged in before the header is filled.
            User.getInstance().setUserId(""+userBean.myInfoBean.getSso_id());
            User.getInstance().setIsLogin(true);

            huhunumber_RelativeLayout.setVisibility(View.VISIBLE);
            if (userBean.myInfoBean.getHuhuno() != null) {
                // The literal no means the user has not chosen a number yet, so the row invites a
                // pick instead of showing a value; a null number leaves the row text untouched.
                if (userBean.myInfoBean.getHuhuno().equals("no")) {
                    huhunumber_tv.setText("呼呼号：点击选号");
                } else {
                    Log.d("userBean.myInfoBean.getHuhuno()",userBean.myInfoBean.getHuhuno());
                    huhunumber_tv.setText("呼呼号："+userBean.myInfoBean.getHuhuno());
                }
            }

            // The empty-string prefix turns a null nickname into the text null instead of failing.
            personal_name.setText("" + userBean.myInfoBean.getNickName());

            // The avatar is fetched only for a non-empty address; the load is asynchronous, and
            // the callback swaps in the bitmap, passed through getRoundedCornerBitmap with radius
            // 0, once it arrives.
            if (userBean.myInfoBean.getAvator() != null && !userBean.myInfoBean.getAvator().equals("")) {
                imageLoader.loadImage(userBean.myInfoBean.getAvator(), options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Bitmap roundedBitmap = getRoundedCornerBitmap(loadedImage,0);
                        personalcenter_image.setImageBitmap(roundedBitmap);
                    }
                });
            }
            personal_info_textview.setVisibility(View.VISIBLE);

            // Sex ids 1 and 2 pick the boy or girl icon and show the gender row; any other id
            // leaves the row's visibility and gender_string as they were.
            if (userBean.myInfoBean.getSex_id() == 1) {
                gender_string = "男";
                second_RelativeLayout.setVisibility(View.VISIBLE);
                gender_img_icon.setImageResource(R.drawable.gender_boy_img);
            } else if (userBean.myInfoBean.getSex_id() == 2) {
                gender_string = "女";
                second_RelativeLayout.setVisibility(View.VISIBLE);
                gender_img_icon.setImageResource(R.drawable.gender_girl_img);
            }
            if (userBean.myInfoBean.getBirthDay() != null) {
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                user_birthday = userBean.myInfoBean.getBirthDay();
                try {
                    // A birthday stored as the text null clears the age line instead of being
                    // parsed.
                    if (!"null".equals(user_birthday)){
                        Date age_date = sdf.parse(user_birthday);
                        Date nowdate = new Date();
                        // This counts whole days between the birthday and now, with 24*60*60*1000
                        // = 86,400,000 ms per day, plus one; integer division drops any partial
                        // day.
                        long day=(nowdate.getTime()-age_date.getTime())/(24*60*60*1000)+1;
                        // Years are days divided by 365, and months are the leftover days divided
                        // by 30, padded to two digits. For example, 776 days gives 2 years and 46
                        // leftover days, so month 01 and the text 2岁01个月; 100 days gives year 0
                        // and month 03, so 03个月.
                        String age_year = new DecimalFormat("#").format(day/365);
                        String age_month = new DecimalFormat("00").format(day%365/30);
                        // There are three outcomes: under a year with at least one month shows
                        // months only; a year or more shows years and months; anything else, such
                        // as under 30 days or a future birthday giving a zero or negative year,
                        // asks the user to set the birthday again.
                        if (age_year.equals("0") &&  Integer.valueOf(age_month)>0){
                            personal_info_textview.setText(String.valueOf(age_month)+"个月");
                        }else if(Integer.valueOf(age_year)>0){
                            personal_info_textview.setText(String.valueOf(age_year)+"岁"+age_month+"个月");
                        }else {
                            personal_info_textview.setText("请点击头像，重新设置生日");
                        }
                    }else{
                        personal_info_textview.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        }
    }

    /**
     * Returns false when there is no connectivity service, or when neither the mobile nor the
     * Wi-Fi network reports itself available; the toast appears only in the second case.
     */
    private Boolean IsNetConnect() {
        ConnectivityManager conManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean have_net = true;
        if (conManager != null) {
            conManager.getActiveNetworkInfo();
            conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean gprs = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable();
            boolean wiff = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
            String net_str = "no";
            if (gprs) {
                net_str = "3G";
            }
            // Wi-Fi is checked after mobile, so it wins the label when both are available; only
            // the value no matters for the result.
            if (wiff) {
                net_str = "wifi";
            }
            if (net_str.equals("no")) {
                Toast.makeText(getApplicationContext(), "目前未联网，请联网后继续使用~", Toast.LENGTH_SHORT).show();
                have_net = false;
            }
        } else {
            have_net = false;
        }
        return have_net;
    }

    //Umeng 反馈设置
    private void setUpUmengFeedback() {
        // The agent is created on this activity and synced, then feedback push and the general
        // push agent are both switched on.
        fb = new FeedbackAgent(this);
        fb.sync();
        //打开推送
        fb.openFeedbackPush();
        PushAgent.getInstance(this).enable();
    }

    /**
     * 点击事件定义集合
     */
    private void viewClick() {
        // Every clickable row shares the single llclick listener, which switches on the view id,
        // so any view added here needs a matching case there.
        message_relativelayout.setOnClickListener(llclick);
        personalcenter_image.setOnClickListener(llclick);
        first_RelativeLayout.setOnClickListener(llclick);
        second_RelativeLayout.setOnClickListener(llclick);
        huhunumber_RelativeLayout.setOnClickListener(llclick);
        vip_relativelayout.setOnClickListener(llclick);

        recent_listening_LinearLayout.setOnClickListener(llclick);
        have_download_LinearLayout.setOnClickListener(llclick);
        my_collection_LinearLayout.setOnClickListener(llclick);
        credits_exchange_LinearLayout.setOnClickListener(llclick);

        record_relativelayout.setOnClickListener(llclick);
        shop_relativelayout.setOnClickListener(llclick);
        ll_appcommend.setOnClickListener(llclick);
        ll_commend.setOnClickListener(llclick);
        setup_relativelayout.setOnClickListener(llclick);
        help_relativelayout.setOnClickListener(llclick);

    }

    /**
     * 点击事件定义
     */
    private View.OnClickListener llclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One intent is built per click. Cases that break go on to the single startActivity at
            // the end, while cases that start their own activity return, so nothing is launched
            // twice.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.message_relativelayout:
                    intent.putExtra("title", "消息");
                    intent.setClass(getApplicationContext(), MsgNotify.class);
                    // Setting the cached count to 0 stops the polling refresh from showing the
                    // badge again after it is hidden here.
                    mcache.put("cache_notify_num", "0");
                    message_new_point.setVisibility(View.GONE);
                    break;
                case R.id.personalcenter_image:
                    Log.d("sso_id", ":::" + userBean.myInfoBean.getSso_id());
                    // A guest, with an sso_id below 1, is sent to Login instead; the same check
                    // guards each entry that needs an account.
                    if (userBean.myInfoBean.getSso_id()<1){
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;
                    } else {
                        intent.setClass(PersonalCenterActivity.this, PersonalCenterDetailSetupActivity.class);
                        MobclickAgent.onEvent(getApplicationContext(), "my_photo_click", "个人头像点击");
                    }
                    break;
                // Both profile rows open the detail setup screen directly, without the guest check
                // that the avatar click uses.
                case R.id.first_RelativeLayout:
                    intent.setClass(getApplicationContext(), PersonalCenterDetailSetupActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getApplicationContext(), "my_photo_click", "个人头像点击");
                    return;
                case R.id.second_RelativeLayout:
                    intent.setClass(getApplicationContext(), PersonalCenterDetailSetupActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getApplicationContext(), "my_photo_click", "个人头像点击");
                    return;
                case R.id.huhunumber_RelativeLayout:
                    if (userBean.myInfoBean.getSso_id()<1){
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;
                    }
                    // The value no opens the number picker with the extra huhu set to person1; an
                    // already chosen number opens the profile detail screen instead.
                    if (userBean.myInfoBean.getHuhuno() != null) {
                        if (userBean.myInfoBean.getHuhuno().equals("no")) {
                            intent.setClass(getApplicationContext(), SelectHuhuNumberActivity.class);
                            intent.putExtra("huhu", "person1");
                        } else {
                            intent.setClass(getApplicationContext(), PersonalCenterDetailSetupActivity.class);
                            startActivity(intent);
                            return;
                        }
                    }
                    MobclickAgent.onEvent(getApplicationContext(), "my_huhuno_click", "呼呼号点击");
                    break;
                case R.id.recent_listening_LinearLayout:
                    // Statistics failures are caught and only logged, here and in the other
                    // entries, so a tracking error never blocks navigation.
                    try {
                        labelStatistics("my-zuijinshoutin");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    // The recent and downloaded entries open the same history screen and differ
                    // only in which marker key they put in the extras.
                    bundle.putSerializable("btn_recent_listening", "btn_recent_listening");
                    intent.putExtras(bundle);
                    intent.setClass(PersonalCenterActivity.this, PlayHistoryUI.class);
                    MobclickAgent.onEvent(getApplicationContext(), "my_history", "最近收听");
                    break;
                case R.id.have_download_LinearLayout:
                    try {
                        labelStatistics("my-yixiazai");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("btn_have_download", "btn_have_download");
                    intent.putExtras(bundle2);
                    intent.setClass(PersonalCenterActivity.this, PlayHistoryUI.class);
                    MobclickAgent.onEvent(getApplicationContext(), "my_download", "已下载");
                    break;
                case R.id.my_collection_LinearLayout:
                    try {
                        labelStatistics("my-wodeshoucang");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(userBean.myInfoBean.getSso_id() < 1){
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;
                    }else{
                        collection_new_point.setVisibility(View.GONE);
                        intent.setClass(PersonalCenterActivity.this, CollectionUI.class);
                        MobclickAgent.onEvent(getApplicationContext(), "my_favorite", "已收藏");
                    }
                    break;
                case R.id.credits_exchange_LinearLayout:
                    try {
                        labelStatistics("my-jifenduihuan");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(userBean.myInfoBean.getSso_id() < 1){
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;
                    }else{
                        // Setting new_score to 0 matches what the polling refresh reads, so the
                        // credits dot stays hidden afterwards.
                        mcache.put("new_score", "0");
                        credits_exchange_new_point.setVisibility(View.GONE);
                        intent.setClass(PersonalCenterActivity.this, CreditActivity.class);
                        intent.putExtra("navColor", "#FF7393");
                        intent.putExtra("titleColor", "#ffffff");
                        // The page address carries the user's uuid, which ties the credits page to
                        // this account.
                        intent.putExtra("url", "http://portal.example/ScoreApp/toduiba/from_os/android/from_source/app/uuid/"+userBean.myInfoBean.getUuId());
                        // The callbacks go into a static field on CreditActivity before the shared
                        // startActivity call launches it, so they are set when that screen opens;
                        // each later credits click replaces them.
                        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {

                            @Override
                            public void onLoginClick(WebView view, String url) {
                                new AlertDialog.Builder(view.getContext()).setTitle("跳转登录")
                                        .setMessage("跳转到登录页面？").setPositiveButton("是", null)
                                        .setNegativeButton("否", null).show();

                            }

                            @Override
                            public void onLocalRefresh(WebView mWebView, String credits) {
                                // The toast shows the credits value that the page passes back.
                                Toast.makeText(getApplicationContext(), "触发本地刷新积分："+credits, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onShareClick(WebView view, String shareUrl, String thumbnail,
                                                     String title, String subTitle) {
                                // The share dialog only lists the title, subtitle, thumbnail and
                                // link as plain items, with no handler for tapping them.
                                new AlertDialog.Builder(view.getContext())
                                        .setTitle("分享信息")
                                        .setItems(
                                                new String[]{"标题：" + title,
                                                        "副标题：" + subTitle,
                                                        "缩略图地址：" + thumbnail,
                                                        "链接：" + shareUrl}, null)
                                        .setNegativeButton("确定", null).show();
                            }

                            @Override
                            public void onCopyCode(WebView view, String code) {
                                new AlertDialog.Builder(view.getContext()).setTitle("复制券码")
                                        .setMessage("已复制，券码为：" + code).setPositiveButton("是", null)
                                        .setNegativeButton("否", null).show();
                            }
                        };
                        MobclickAgent.onEvent(getApplicationContext(), "my_score", "积分兑换");
                    }
                    break;
                case R.id.record_relativelayout:
                    try {
                        labelStatistics("my-record");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userBean.myInfoBean.getSso_id()<1){
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(PersonalCenterActivity.this, AudioRecordingMainFirst.class);
                    MobclickAgent.onEvent(getApplicationContext(), "my_record", "录音");
                    break;
                case R.id.shop_relativelayout:
                    try {
                        labelStatistics("my-shop");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (userBean.myInfoBean.getSso_id()<1){
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;

                    }
                    intent.setClass(getApplicationContext(), H5ShopMall.class);
                    intent.putExtra("URL", "https://wap.koudaitong.com/v2/showcase/homepage?alias=13mu1ccsw");
                    intent.putExtra("title", "呼呼商城");
                    // Setting new_shop to 0 keeps the shop dot hidden on later polls.
                    mcache.put("new_shop", "0");
                    shop_new_point.setVisibility(View.GONE);
                    MobclickAgent.onEvent(getApplicationContext(), "my_shop", "呼呼商城");
                    break;
                case R.id.vip_relativelayout:
                    if (userBean.myInfoBean.getSso_id() < 1) {
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;
                    }
                    return;
                case R.id.ll_appcommend:
                    intent.setClass(getApplicationContext(), WebActivity.class);
                    intent.putExtra("url", "http://portal.example/Home/Huhuapp/Android_app_recommend");
                    intent.putExtra("title", "最新好应用");
                    MobclickAgent.onEvent(getApplicationContext(), "recommend_app", "推荐应用");
                    break;
                case R.id.ll_commend:
                    if (userBean.myInfoBean.getSso_id() < 1) {
                        intent.setClass(getApplicationContext(), Login.class);
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(getApplicationContext(), WebActivity.class);
                    // The invitation page address embeds the user's uuid and the os name android.
                    intent.putExtra("url", "http://portal.example/Score/share/uuid/"+userBean.myInfoBean.getUuId()+"/os/android/");
                    intent.putExtra("title", "邀请有礼");
                    MobclickAgent.onEvent(getApplicationContext(), "invite", "邀请有礼");
                    break;
                case R.id.setup_relativelayout:
                    try {
                        labelStatistics("my-setup");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.setClass(PersonalCenterActivity.this, PersonalCenterSetupActivity.class);
                    MobclickAgent.onEvent(getApplicationContext(), "setting", "设置");
                    break;
                case R.id.help_relativelayout:
                    try {
                        labelStatistics("my-help");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.setClass(getApplicationContext(), WebActivity.class);
                    intent.putExtra("url", "http://portal.example/Home/Huhuapp/Android_help");
                    intent.putExtra("title", "帮助");
                    MobclickAgent.onEvent(getApplicationContext(), "help", "帮助");
                    break;
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the intent that
        // first created the activity.
        setIntent(intent);
    }
    Activity thisActivity = this;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen re-reads the profile so changes made there appear;
        // onResume runs setLoginInfo again right after, because onRestart is followed by onStart
        // and onResume.
        setLoginInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling and clearing the timer stops badge polling while the activity is hidden;
        // onResume creates a new one, because a cancelled Timer cannot be scheduled again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mcache.getAsString("isLogOut") != null && mcache.getAsString("isLogOut").equals("true"))
        {
        }
        // setLoginInfo also checks the profile for null itself, so this check only skips the call.
        if (userBean.myInfoBean != null) {
            setLoginInfo();
        }
        // 定时刷新各入口的新消息提示
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own thread, so it only posts message 111 and leaves
                // all view changes to mHandler on the main thread.
                Message message = new Message();
                message.what = 111;
                mHandler.sendMessage(message);
            }
        };
        // The first poll comes after 500 ms, then one follows every 2000 ms until onPause cancels
        // the timer.
        mTimer.schedule(mTimerTask, 500, 2000);

    }

    public void update_new_point() {
        // Each badge follows one cache key. A positive count is shown as a number, or as ... above
        // 99, so 150 shows ...; a count of 0 hides the badge; a missing key or a negative count
        // leaves it as it is.
        if (mcache.getAsString("cache_notify_num") != null) {
            if (mcache.getAsInt("cache_notify_num") > 0) {
                message_new_point.setVisibility(View.VISIBLE);
                message_new_point.setText(mcache.getAsString("cache_notify_num"));
                if (mcache.getAsInt("cache_notify_num") > 99) {
                    message_new_point.setText("...");
                }
            } else if (mcache.getAsInt("cache_notify_num").equals(0)) {
                message_new_point.setVisibility(View.GONE);
            }
        }

        // The collection badge is considered only for an sso_id above 1; any lower id hides it.
        if (userBean.myInfoBean.getSso_id() > 1) {
            if (mcache.getAsString("theme") != null) {
                if (mcache.getAsInt("theme") > 0) {
                    collection_new_point.setVisibility(View.VISIBLE);
                    collection_new_point.setText(mcache.getAsString("theme"));
                    if (mcache.getAsInt("theme") > 99) {
                        collection_new_point.setText("...");
                    }
                } else if (mcache.getAsInt("theme").equals(0)) {
                    collection_new_point.setVisibility(View.GONE);
                }
            }
        } else {
            collection_new_point.setVisibility(View.GONE);
        }

        // These keys work as flags: the string 1 shows the dot, 0 hides it, and any other value
        // changes nothing.
        if (mcache.getAsString("new_score") != null) {
            if (mcache.getAsString("new_score").equals("1")) {
                credits_exchange_new_point.setVisibility(View.VISIBLE);
            } else if (mcache.getAsString("new_score").equals("0")) {
                credits_exchange_new_point.setVisibility(View.GONE);
            }
        }

        if (mcache.getAsString("new_shop") != null) {
            if (mcache.getAsString("new_shop").equals("1")) {
                shop_new_point.setVisibility(View.VISIBLE);
            } else if (mcache.getAsString("new_shop").equals("0")) {
                shop_new_point.setVisibility(View.GONE);
            }
        }

        // The number row is refreshed on every poll, so a change to the profile's number shows
        // within one polling period.
        if (userBean.myInfoBean.getHuhuno() != null) {
            if(userBean.myInfoBean.getHuhuno().equals("no")){
                huhunumber_tv.setText("呼呼号：点击选号");
            }else{
                huhunumber_tv.setText("呼呼号："+userBean.myInfoBean.getHuhuno());
            }
        }

    }

    /**
     * The handler is created during construction on the main thread with the default constructor,
     * so it is bound to the main looper and update_new_point runs where views may be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only message 111, the code the polling task sends, triggers a refresh; other codes
            // are ignored.
            if (msg.what == 111) {
                update_new_point();
            }

        };

    };

    @Override
    public void onBackPressed() {
        // The first press only warns, sets the shared exit flag and schedules an ExitTimerTask for
        // 2000 ms later, cancelling any task still pending so that only one is queued.
        if (!UserHelper.getIsExit()) {
            Toast.makeText(PersonalCenterActivity.this, "再按一次可退出程序", Toast.LENGTH_SHORT).show();
            UserHelper.setIsExit(true);
            if (tExit != null) {
                if (exitTimerTask != null) {
                    exitTimerTask.cancel();
                }
                exitTimerTask = new ExitTimerTask();
                tExit.schedule(exitTimerTask, 2000);
            }
            return;
        } else {
            // A second press while the flag is set clears it, stops the refresh service and the
            // player service, and finishes; super.onBackPressed runs only on this path, because
            // the first branch returns.
            UserHelper.setIsExit(false);
            Intent intentService = new Intent();
            intentService.setClass(PersonalCenterActivity.this, HuhuRefreshService.class);
            stopService(intentService);
            killPlayerService(PersonalCenterActivity.this);
            finish();
        }
        super.onBackPressed();
    }

}
