/*
 * Lets the user send a story as a gift through WeChat. On start it shows the story's name and
 * image from the intent and asks ShareModel for share settings. An empty mini-program user name in
 * that reply stores title, text, image and url in story_info for a web-page card; otherwise the
 * name goes into SessionUtil for a mini-program card. Tapping give_story_ok asks InviteSendModel
 * for an invite id, posts a click statistic alongside, and on the reply shareStoryGift loads the
 * image as a bitmap and sends a chat message through the app's WeChat API.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.InviteSendModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.HashMap;
import java.util.Map;

public class GiveStoryActivity extends BaseActivity {
    public TextView header_title;
    public RoundedImageView give_story_img;
    public TextView give_story_name;
    public RoundedImageView give_story_ok;
    /**
     * cate_id, name and imgUrl come from the intent extras; invite_id is filled from the invite
     * reply.
     */
    public String cate_id,imgUrl,name,invite_id;
    /**
     * Key looked up in the invite reply map.
     */
    public String INVITE_ID = "invite_id";
    /**
     * Filled only when the share settings carry an empty mini-program user name, and read only by
     * the web-page branch of shareStoryGift.
     */
    private HashMap<String,Object> story_info = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_story_layout);

        initView();

    }

    private void initView() {
        header_title.setText("送给TA");
        Intent intentV = getIntent();
        if (intentV != null) {
            cate_id = intentV.getStringExtra("id");
            name = intentV.getStringExtra("name");
            give_story_name.setText(name);
            imgUrl = intentV.getStringExtra("image");
            // Shows the story image with rounded corners of radius 4, using the placeholder until
            // it loads.
            Glide.with(this)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.load_default_icon)
                    .bitmapTransform(new GlideRoundTransform(this, 4))
                    .into(give_story_img);
        }

        ShareModel shareModel = new ShareModel(BaseApp.context);
        shareModel.loadWXMiniShareInfo(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent object) {

                HashMap<String,Object> mObj1 = (HashMap<String, Object>) object.getmObj1();
                // A missing key makes toString throw, which is caught and logged, so story_info
                // can end up only partly filled.
                try {
                    String userName = mObj1.get("xcxuserName").toString();
                    // An empty name is stored too, overwriting any earlier value, so
                    // shareStoryGift takes the web-page branch.
                    if (userName.isEmpty()) {
                        SessionUtil.setWXMiniUserName("");
                        story_info.put("title", mObj1.get("title").toString());
                        story_info.put("content", mObj1.get("detailText").toString());
                        story_info.put("image", mObj1.get("imagUrl").toString());
                        story_info.put("url", mObj1.get("webUrl").toString());
                    } else {
                        SessionUtil.setWXMiniUserName(userName);
                    }


                } catch (Exception e) {
                    L.e(e.getMessage());
                }

            }

            // A failed request is ignored, so the name stored earlier in SessionUtil stays in use.
            @Override
            public void onException(String msg) {

            }
        });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.give_story_ok) {
            if (id == R.id.header_back) {
                finish();
            }
        } else {
            // The invite request and the statistic post below are sent independently; the
            // statistic does not wait for the invite reply.
            InviteSendModel inviteSendModel = new InviteSendModel(this);
            inviteSendModel.loadInvite(cate_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent object) {

                    Map<String, Object> map = (Map<String, Object>) object.getmObj1();
                    // No map in the reply means nothing is shared.
                    if (map == null) {
                        return;
                    }
                    // Without the key, invite_id keeps its previous value, null on the first tap,
                    // and is shared as is.
                    if (map.containsKey(INVITE_ID)) {
                        invite_id = map.get(INVITE_ID).toString();
                    }
                    shareStoryGift(invite_id);

                }

                @Override
                public void onException(String msg) {
                    L.e(msg.toString());
                }
            });

            // Reports the share click; both outcomes are ignored.
            StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
            statisticsModel.postAdvertisement("give_present_share_click", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                }

                @Override
                public void onException(String msg) {

                }
            });
        }
    }

    private void shareStoryGift(final String invite_id) {

        // Without WeChat installed only a toast is shown and nothing is sent.
        if (!BaseApp.getInstance().getWxApi().isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            // The image is loaded again as a Bitmap because the message thumbnail needs a Bitmap;
            // if the load fails, onResourceReady is not called and nothing is sent.
            Glide.with(this)
                    .load(imgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.load_default_icon)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            // Reads the name stored when the share settings arrived; empty selects
                            // the web-page card, anything else the mini-program card.
                            String userName = SessionUtil.getWXMiniUserName();
                            if (userName.isEmpty()) {
                                Bitmap bmp = resource;
                                WXWebpageObject webpage = new WXWebpageObject();
                                // A key missing from story_info makes toString throw here; the
                                // exception is logged and no message is sent.
                                try {
                                    webpage.webpageUrl = story_info.get("url").toString();
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = story_info.get("title").toString();
                                    msg.description = story_info.get("content").toString();
                                    // The web-page card uses a 50 by 50 thumbnail, while the
                                    // mini-program card below uses 300 by 300.
                                    Bitmap thumbBmp = BitmapUtils.setBitmapSize(bmp, 50, 50);
                                    msg.setThumbImage(thumbBmp);

                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The current time in milliseconds serves as the transaction
                                    // id of the request.
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    // WXSceneSession sends the message to a chat rather than to a
                                    // timeline.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    BaseApp.getInstance().getWxApi().sendReq(req);
                                } catch (Exception e) {
                                    L.e(e.getMessage());
                                }

                            } else {
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                // WeChat opens this page instead when the mini program cannot be
                                // shown.
                                miniProgramObj.webpageUrl = "https://h5devel.example";
                                miniProgramObj.userName = userName;
                                // With invite_id "42" the path becomes
                                // "/pages/invite/invite?invite_id=42".
                                miniProgramObj.path = "/pages/invite/invite?invite_id=" + invite_id;      //自己小程序的地址
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                // The card title is the story name from the intent.
                                msg.title = name;
                                msg.description = "哈哈哈";
                                msg.setThumbImage(BitmapUtils.setBitmapSize(resource, 300, 300));

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                BaseApp.getInstance().getWxApi().sendReq(req);
                            }
                        }
                    });
        }
    }
}
