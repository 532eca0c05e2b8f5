/*
 * Runs the greeting red-packet screen, where the user picks a card from a horizontal list,
 * previews its audio or records their own, sends a red packet, shares it through WeChat, and
 * withdraws the balance. onCreate loads the card list and the server flags through
 * EggModel.getRedDefault, and the callback fills list, red, type and the withdraw settings. Two
 * broadcast receivers feed a selected position and finished recordings back into the shared fields
 * currentPosition, local_mp3 and local_second. Sending is a chain of async callbacks: initShare,
 * an optional upload in updateLocalMp3, then sendRedPacket, getShareInfo and shareFriend. Both
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.ImgFileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.PosterXQImgCache;
import com.sylario.app.base.Utils.Rom;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.RedPacketAdapter;
import com.sylario.app.huhu.dialog.FocusPublicNumberDialog;
import com.sylario.app.huhu.dialog.record.CheckAudioPermission;
import com.sylario.app.huhu.dialog.record.RSoundRecordStartDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.EggModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.huhu.wxapi.WXEntryActivity;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class RedPacketActivity extends BaseActivity {

    @BindView(R.id.header_title) public TextView header_title;

    @BindView(R.id.rv_red_packet) public RecyclerView rv_red_packet;
    @BindView(R.id.red_packet_money) public TextView red_packet_money;

    @BindView(R.id.red_packet_take_cash)
    public TextView red_packet_take_cash;
    @BindView(R.id.red_packet_rule)
    public TextView red_packet_rule;
    @BindView(R.id.red_packet_record)
    public TextView red_packet_record;

    @BindView(R.id.red_packet_send)
    public RoundedImageView red_packet_send;

    @BindView(R.id.red_packet_label)
    public TextView red_packet_label;

    @BindView(R.id.red_packet_record_play_layout)
    public FrameLayout red_packet_record_play_layout;
    @BindView(R.id.red_packet_record_play)
    public TextView red_packet_record_play;
    @BindView(R.id.red_packet_record_again)
    public TextView red_packet_record_again;

    @BindView(R.id.red_packet_gif_img)
    public ImageView red_packet_gif_img;
    @BindView(R.id.red_packet_gif_player)
    public GifImageView red_packet_gif_player;


    private RedPacketAdapter redPacketAdapter;

    /**
     * Rebuilt on each send in getShareInfo. It carries type, share_type, userName, logo,
     * share_subject, share_content and path, which shareFriend reads back by key.
     */
    private HashMap<String, Object> shareInfo;

    /**
     * The withdraw button shows toast_msg whenever this equals TAKE_CASH_CLOSED ("0"). Until the
     * server reply arrives it is "0" and toast_msg is empty, so an early tap shows an empty toast.
     */
    private String is_red_withdraw = "0";
    private String toast_msg = "";
    private String TAKE_CASH_CLOSED = "0";
    /**
     * Set to true only when stopPlayStory paused a story that was playing, so that onDestroy
     * resumes only playback this screen itself paused.
     */
    private boolean BE_CLOSED = false;

    /**
     * Balance text from the server, defaulting to "0.00". onClick treats only the exact text
     * "0.00" as nothing to withdraw.
     */
    private String red = "";
    /**
     * Category from the defaults reply, falling back to "7" when the key is missing. It stays
     * empty until that reply arrives, and it is sent both to getMpSharePicture and as the category
     * parameter of the share path.
     */
    private String type = "";

    private String share_type = Contexts.SHARE_TYPES[1];

    /**
     * Path and length of the user's own recording, filled by BroadcastReceiveForJava2. A non-empty
     * local_mp3 makes initShare upload this file in place of the card's mp3.
     */
    private String local_mp3 = "";
    private String local_second = "";


    BroadcastReceiveForJava receiver;
    BroadcastReceiveForJava2 receiver2;
    /**
     * Card maps from the server, replaced in the getRedDefault callback. currentPosition indexes
     * into it.
     */
    private ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>();

    /**
     * Changed only by BroadcastReceiveForJava after a bounds check. Sending before any selection
     * uses the first card.
     */
    private int currentPosition = 0;
    /**
     * Sent to sendRed as "1" when the user's own recording was uploaded and "0" otherwise.
     * initShare sets it before the chain reads it.
     */
    private String is_own_mp3 = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView writes to the bound views right away, so the layout has to be set first.
        setContentView(R.layout.red_packet_layout);
        initView();
        stopPlayStory();
        // Both receivers are registered here, and onDestroy unregisters both of them.
        initBroadCast();
        initBroadCast2();
    }


    /**
     * Posts a pause event only while the story player is playing. It records the pause in
     * BE_CLOSED and clears BaseApp.SHOULD_RESTART_STORY_PLAYER.
     */
    private void stopPlayStory(){
        if(PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()){
            BE_CLOSED = true;
            BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // All cleanup shares one try block. An exception in any step skips the steps after it and
        // is only logged.
        try {
            //说书
            if (PlayMusicService.storyPlayer != null && !PlayMusicService.storyPlayer.isPlaying() && BE_CLOSED) {
                BaseApp.SHOULD_RESTART_STORY_PLAYER = true;
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
            }
            unregisterReceiver(receiver);
            unregisterReceiver(receiver2);
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (Exception e){
            L.e(e.getMessage());
        }
    }


    private void initView(){
        // Resets the "has_red_packet_audio" session flag to "0" each time the screen is created.
        SessionUtil.setValueString("has_red_packet_audio","0");
        header_title.setText("拜年活动");
        rv_red_packet.setNestedScrollingEnabled(true);
        rv_red_packet.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_red_packet.setLayoutManager(layoutManager);
        EggModel eggModel = new EggModel(this);
        // Loads the defaults asynchronously. On an error nothing changes, so list stays empty, no
        // adapter is set, and the default flags remain.
        eggModel.getRedDefault(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // mObj1 carries the flag map and mObj2 carries the card list. The adapter is built
                // before the flags are applied.
                HashMap<String,Object> map = (HashMap<String, Object>) event.getmObj1();
                list = (ArrayList<HashMap<String, Object>>) event.getmObj2();
                initData(list);
                // Each missing key falls back to a fixed default. For example, a reply without
                // "red" shows "0.00", and a reply without "type" gives "7".
                red = map.get("red") == null?"0.00":map.get("red").toString();
                red_packet_money.setText(red);
                red_packet_label.setText(map.get("tip")==null?"为你提供5元-199元拜年现金红包":map.get("tip").toString());
                is_red_withdraw = map.get("is_red_withdraw")==null?"0":map.get("is_red_withdraw").toString();
                toast_msg = map.get("withdraw_tip")==null?"已关闭":map.get("withdraw_tip").toString();
                type = map.get("type")==null?"7": map.get("type").toString();
            }

            @Override
            public void onException(String err) {
            }
        });

    }

    private void initData(ArrayList<HashMap<String,Object>> list){
        // A new adapter is made on every call, bound to the list passed in.
        redPacketAdapter = new RedPacketAdapter(this,list);
        rv_red_packet.setAdapter(redPacketAdapter);
    }

    @OnClick({R.id.red_packet_record,R.id.red_packet_rule,R.id.red_packet_send,R.id.red_packet_take_cash,R.id.header_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.red_packet_take_cash://提现
                submitTag("call_widthdraw");
                // Withdrawal decision, for example: with is_red_withdraw "1" and red "12.50" it
                // goes on to the subscription check, with red "0.00" it shows the zero-balance
                // hint, and with the flag "0" it shows the server's closed message.
                if(is_red_withdraw.equals(TAKE_CASH_CLOSED)){
                    T.showShort(this,toast_msg);
                }else{

                    if(red.equals("0.00")){
                        T.showShort(this,"0元无需提现，快去拜年领红包！");
                    }else{
                        checkWXPublicNumber();
                    }
                }
                break;
            case R.id.red_packet_record://录制语音
                submitTag("call_record");
                // A playing preview is stopped, released and replaced by a fresh player, because a
                // later isPlaying call on a released MediaPlayer throws IllegalStateException.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                }
                checkMyPermission();
                break;
            case R.id.red_packet_rule://红包规则
                submitTag("activity_rule");
                Intent intent2 = new Intent(this, RedPacketRuleActivity.class);
                startActivity(intent2);
                break;
            case R.id.red_packet_send://发红包
                submitTag("call_year");
                // Starts the async send-and-share chain for the card at currentPosition.
                initShare();
                break;
        }
    }

    /**
     * 添加统计项
     * @param operate
     */
    private void submitTag(String operate){
        ClickActionUtils.clickAction(operate);
    }

    /**
     * Asks the server whether the user follows the public account. When mObj1 is "1", the full
     * balance is withdrawn and, on success, the shown balance is reset to "0.00". Any other value
     * opens the follow dialog. Errors are ignored.
     */
    private void checkWXPublicNumber(){
        EggModel eggModel = new EggModel(this);
        eggModel.wxSubscribe(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                if(event.getmObj1().toString().equals("1")){//关注过公众号
                    EggModel eggModel = new EggModel(RedPacketActivity.this);
                    eggModel.withdraw(red, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            red = "0.00";
                            red_packet_money.setText(red);
                        }

                        @Override
                        public void onException(String err) {}
                    });
                }else{//关注公众号
                    FocusPublicNumberDialog focusPublicNumberDialog = new FocusPublicNumberDialog(RedPacketActivity.this);
                    focusPublicNumberDialog.showTsDialog();
                }
            }

            @Override
            public void onException(String err) {}
        });

    }

    private void initShare(){
        // If the index lookup fails, map stays null and the next block throws. That throw is
        // caught, so nothing is sent.
        HashMap<String,Object> map = null;
        try {
            map = list.get(this.currentPosition);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        try {
            // Each of the seven keys must be present, because a missing one throws a
            // NullPointerException that is caught below and ends the send silently.
            final String title = map.get("title").toString();
            final String image = map.get("image").toString();
            final String image_send = map.get("image_send").toString();
            final String image_receive = map.get("image_receive").toString();
            final String image_withdraw = map.get("image_withdraw").toString();
            String mp3 = map.get("mp3").toString();
            String second = map.get("second").toString();
            // A recorded clip replaces the card audio, and its local_second replaces the card's
            // second, before the upload step.
            if (!this.local_mp3.isEmpty()) {
                mp3 = this.local_mp3;
                second = this.local_second;
                this.is_own_mp3 = "1";
                this.updateLocalMp3(title,image,image_send,image_receive,image_withdraw,mp3,second);
            } else {
                this.is_own_mp3 = "0";
                this.sendRedPacket(title,image,image_send,image_receive,image_withdraw,mp3,second);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateLocalMp3(final String title,final String image,final String image_send,final String image_receive,final String image_withdraw,final String mp3,final String second){
        // Uploads the recorded file under its own file name. The value the server returns in mObj1
        // replaces the local path as the mp3 argument, and an upload error stops the chain.
        File f = new File(mp3);
        String audioname = f.getName();
        EggModel eggModel = new EggModel(this);
        eggModel.uploadAudio(f, audioname, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                sendRedPacket(title,image,image_send,image_receive,image_withdraw,event.getmObj1().toString(),second);
            }

            @Override
            public void onException(String err) {
            }
        });

    }

    private void sendRedPacket(final String title,final String image,final String image_send,final String image_receive,final String image_withdraw,final String mp3,final String second){
        // Sends the packet together with is_own_mp3. The id returned in mObj1 becomes red_id for
        // building the share path.
        EggModel eggModel = new EggModel(RedPacketActivity.this);
        eggModel.sendRed(is_own_mp3, title, image, image_send, image_receive, image_withdraw, mp3, second, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                String red_id = event.getmObj1().toString();
                getShareInfo(red_id);
            }

            @Override
            public void onException(String err) {
            }
        });
    }

    private void getShareInfo(final String red_id){
        ShareModel shareModel = new ShareModel(this);
        // Fetches the share settings for the current type, then appends query parameters to the
        // returned url.
        shareModel.getMpSharePicture(type,new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String,Object> share = (HashMap<String, Object>) event.getmObj1();
                try {
                    String _path = share.get("url").toString();
                    // The separator depends on the url, for example "pages/index" becomes
                    // "pages/index?picture_id=…" and "pages/index?a=1" becomes
                    // "pages/index?a=1&picture_id=…".
                    String entry = "?";
                    if (_path.contains("?")) {
                        entry = "&";
                    }
                    // A missing share_type falls back to the same default as the field, which is
                    // SHARE_TYPES[1].
                    share_type = share.get("share_type")==null?Contexts.SHARE_TYPES[1]:share.get("share_type").toString();
                    shareInfo = new HashMap<String,Object>();
                    shareInfo.put("type",type);
                    shareInfo.put("share_type",share_type);
                    shareInfo.put("userName", share.get("gh_username")==null?"":share.get("gh_username").toString());
                    shareInfo.put("logo", share.get("image")==null?"":share.get("image").toString());
                    shareInfo.put("share_subject",share.get("name")==null?"":share.get("name").toString());
                    shareInfo.put("share_content", share.get("detail")==null?"":share.get("detail").toString());
                    // With an empty sign the path has no sender fields. Otherwise it adds
                    // from_sso_id from BaseApp.getUser_2 and the session nickname, and each
                    // missing server value becomes an empty parameter.
                    if (BaseApp.getSign().equals("")) {
                        _path += entry + "picture_id=" + (share.get("picture_id") == null ? "" : share.get("picture_id").toString()) + "&channel_id=" + (share.get("channel_id") == null ? "" : share.get("channel_id").toString()) + "&type=" + (share.get("type") == null ? "" : share.get("type").toString()) + "&red_id=" + red_id + "&category=" + type + "&invite_type=" + (share.get("invite_type") == null ? "" : share.get("invite_type").toString());
                        shareInfo.put("path",_path);
                    } else {
                        HashMap<String, Object> user = BaseApp.getUser_2();
                        String sso_id = user.get("sso_id").toString();
                        _path += entry + "from_sso_id=" + sso_id + "&picture_id=" + (share.get("picture_id") == null ? "" : share.get("picture_id").toString()) + "&channel_id=" + (share.get("channel_id") == null ? "" : share.get("channel_id").toString()) + "&type=" + (share.get("type") == null ? "" : share.get("type").toString()) + "&red_id=" + red_id + "&category=" + type+ "&invite_type=" + (share.get("invite_type") == null ? "" : share.get("invite_type").toString()) + "&nickname=" + SessionUtil.getNickname();
                        shareInfo.put("path",_path);
                    }
                    shareFriend(shareInfo);
                }catch (Exception e){
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String err) {
            }
        });
    }

    private void shareFriend(final HashMap<String,Object> shareInfo) {
        // Creates the WeChat API into the static WXEntryActivity.api and registers the app id on
        // every share. imageShare relies on this field already being set.
        WXEntryActivity.api = WXAPIFactory.createWXAPI(this, Contexts.WX_API, true);
        WXEntryActivity.api.registerApp(Contexts.WX_API);
        if (!WXEntryActivity.api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            final String imgUrl = shareInfo.get("logo").toString();
            // The logo is loaded as a bitmap and used for the thumbnail. The share is built only
            // after it is ready.
            Glide.with(this)
                    .load(imgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.load_default_icon)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Picks the message by share_type. SHARE_TYPES[0] sends a webpage, [1]
                            // sends a mini program, and [2] sends an image through initShareWX.
                            // Any other value sends nothing.
                            if(shareInfo.get("share_type") != null){
                                if(shareInfo.get("share_type").equals(Contexts.SHARE_TYPES[0])){
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    // The fixed page is used only when the built path is empty.
                                    webpage.webpageUrl = "https://h5.app.example/";
                                    if (!shareInfo.get("path").toString().isEmpty()) {
                                        webpage.webpageUrl = shareInfo.get("path").toString();
                                    }
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = shareInfo.get("share_subject").toString();
                                    msg.description = shareInfo.get("share_content").toString();
                                    // Webpage thumbnails are scaled to 75x75, while the
                                    // mini-program cover below uses 500x400.
                                    msg.setThumbImage(BitmapUtils.setBitmapSize(resource, 75, 75));

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The current time in milliseconds gives each request its own
                                    // transaction id.
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    WXEntryActivity.api.sendReq(req);
                                }else if(shareInfo.get("share_type").equals(Contexts.SHARE_TYPES[1])){

                                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                                    miniProgram.webpageUrl = "https://h5.app.example/";
                                    miniProgram.userName = shareInfo.get("userName").toString();
                                    miniProgram.path = shareInfo.get("path").toString();
                                    // The preview mini-program type is chosen only when the base
                                    // URL is exactly this http host. Otherwise the SDK default
                                    // type stays.
                                    if(OkHttpPost.mBaseUrl.equals("http://h5.app.example/")){
                                        miniProgram.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                                    }
                                    WXMediaMessage msg = new WXMediaMessage(miniProgram);
                                    msg.title = shareInfo.get("share_subject").toString();
                                    msg.description = shareInfo.get("share_content").toString();
                                    msg.setThumbImage(BitmapUtils.setBitmapSize(resource, 500, 400));

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    WXEntryActivity.api.sendReq(req);
                                }else if(shareInfo.get("share_type").equals(Contexts.SHARE_TYPES[2])){
                                    // The image share reloads the same logo URL and sends it as a
                                    // full picture.
                                    initShareWX(imgUrl);
                                }
                            }
                        }
                    });

        }

    }


    private void initShareWX(String url) {
        final String img_url = url;
        // Asks for storage permission first. If it is denied, nothing is shared.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Glide.with(BaseApp.context).load(img_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The cache is cleared before the save, so the first path returned
                                // afterwards is taken as the file just written, named by the
                                // current milliseconds.
                                PosterXQImgCache.getInstance().removeImgCache();
                                ImgFileUtils.saveBitmap(BaseApp.context, resource, String.valueOf(System.currentTimeMillis()));
                                List<String> imgList = PosterXQImgCache.getInstance().getImgCache();
                                imageShare(imgList.get(0));
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {}
                });
    }


    public void imageShare(String imgurl) {
        File f = new File(imgurl);
        // A missing file shows a toast and stops, so no request is sent.
        if (!f.exists()) {
            Toast.makeText(RedPacketActivity.this, "图片不存在", Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imageObj = new WXImageObject();
        imageObj.setImagePath(imgurl);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;

        Bitmap bmp = BitmapFactory.decodeFile(imgurl);
        // The thumbnail is a fixed 84x144 scaled copy. The decoded source is recycled once that
        // copy exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 84, 144, true);
        msg.setThumbImage(thumbBmp);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WXEntryActivity.api.sendReq(req);
    }



    /**
     * One player is shared by card previews and own-recording playback. PlayOnlineMusic and the
     * record button replace it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    private void initBroadCast(){
        receiver=new BroadcastReceiveForJava();
        // Listens for a broadcast carrying a card position. Priority 999 matters only for ordered
        // broadcasts.
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.selected.img.broadcast");
        filter.setPriority(999);
        registerReceiver(receiver, filter);
    }

    private void PlayOnlineMusic(String url) {
        try {
            // A player that is playing is stopped and released. A new instance is always created,
            // so every call begins from a clean player.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Preparation is asynchronous, and playback begins only in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // This starts the prepared instance only if it is still the current field.
                    if (mp == mediaPlayer) {
                        mp.start();
                    } else {
                        // A player that was replaced before it finished preparing is released
                        // here, since the field no longer refers to it.
                        mp.release();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When playback ends, the animated GIF is swapped back to the static image.
                    // The parameter shadows the field, and only the views change here.
                    red_packet_gif_player.setVisibility(View.GONE);
                    red_packet_gif_img.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("position",0);
            // Out-of-range positions are ignored. For example, with three cards a position of 3
            // leaves currentPosition unchanged and plays nothing.
            if (list == null || position < 0 || position >= list.size()) {
                return;
            }
            currentPosition = position;
            HashMap<String,Object> map = list.get(currentPosition);
            if (map == null) {
                return;
            }
            // A missing mp3 key leaves an empty URL, and an IOException from it is logged inside
            // PlayOnlineMusic.
            String url = map.get("mp3")==null?"":map.get("mp3").toString();
            PlayOnlineMusic(url);
            // Card previews keep the static image shown. Only own-recording playback shows the
            // GIF.
            red_packet_gif_player.setVisibility(View.GONE);
            red_packet_gif_img.setVisibility(View.VISIBLE);
        }
    }

    private void initBroadCast2(){
        receiver2=new BroadcastReceiveForJava2();
        // Receives the recording dialog's result broadcast. The dialog is closed whatever the
        // result.
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.record.red.packet.file_url.broadcast");
        filter.setPriority(999);
        registerReceiver(receiver2, filter);
    }

    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RSoundRecordStartDialog.closeDialog();
            String cancel = intent.getStringExtra("cancel");
            // Only a "cancel" extra of "0" counts as a saved recording. A null or any other value
            // changes nothing beyond closing the dialog.
            if(cancel != null && cancel.equals("0")){//保存成功
                local_mp3 = SessionUtil.getValueString("red_packet_audio_path");
                local_second = SessionUtil.getValueString("red_packet_audio_file_second");
                red_packet_record.setVisibility(View.GONE);
                // Shows the length with an "s" suffix, so a saved second of "12" reads "12s".
                red_packet_record_play.setText(local_second+"s");
                // The listeners are set again on every save, which replaces the previous ones, and
                // they always read the latest local_mp3.
                red_packet_record_play_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        red_packet_gif_player.setVisibility(View.VISIBLE);
                        red_packet_gif_img.setVisibility(View.GONE);
                        // The local file path goes through the same player path as the online
                        // URLs.
                        PlayOnlineMusic(local_mp3);
                    }
                });
                red_packet_record_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitTag("call_record_again");
                        checkMyPermission();
                    }
                });
            }
        }
    }

    private void checkMyPermission(){
        // On OPPO devices, a failed CheckAudioPermission check ends here without a prompt or a
        // dialog.
        if (Rom.isOppo() && !CheckAudioPermission.isHasPermission(this)){
            return;
        }
        String[] permissions = {Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> mPermissionList = new ArrayList<>();
        // Collects whichever of the two permissions is not yet granted. When none is missing, the
        // dialog opens straight away.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0){
            requestPermission(mPermissionList);
        }else {
            initRecordAudioDialog();
        }
    }

    private void requestPermission(final List<String> mPermissionList) {
        // Requests the missing permissions one at a time, removing each from the shared list once
        // it is granted. For example, with both missing it asks for RECORD_AUDIO, then
        // WRITE_EXTERNAL_STORAGE, then opens the dialog. A denial ends the chain.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(mPermissionList.get(0))
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        mPermissionList.remove(0);
                        if(mPermissionList.size() > 0){
                            requestPermission(mPermissionList);
                        }else {
                            initRecordAudioDialog();
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions) {}
                });
    }

    private void initRecordAudioDialog(){
        // Opens the recording dialog. BroadcastReceiveForJava2 closes it through the static
        // closeDialog when the result broadcast arrives.
        RSoundRecordStartDialog r = new RSoundRecordStartDialog(RedPacketActivity.this );
        r.showTsDialog();
    }
}
