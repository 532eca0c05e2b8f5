/*
 * Shows one feedback entry and its reply, both read from the map stored under feed_back_list_item
 * in BaseApp.cache. The sender side uses the current session's avatar and its nickname or masked
 * mobile, while the entry supplies the date, text and up to four '|'-separated images. The reply
 * side fills the same kind of views from the report fields. initView splits the image strings into
 * imgs and huhuImgs, which onClick indexes to show a tapped image full size in feed_back_big_img;
 * tapping that view hides it again.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.util.HashMap;

public class FeedBackListDetailActivity extends BaseActivity {

    public TextView header_title;

    public ImageView img_pic;

    public TextView text_name;

    public TextView date;

    public TextView feed_back_content;

    public LinearLayout img_layout;

    public ImageView user_feed_back_img1;

    public ImageView user_feed_back_img2;

    public ImageView user_feed_back_img3;

    public ImageView user_feed_back_img4;

    public RelativeLayout layout_null;

    public ImageView feed_back_big_img;

    /**
     * URLs of the sender's images, split from uploads; null when there are none, and only the
     * first four are shown.
     */
    private String[] imgs;

    // 回复部分
    public ImageView huhu_img_pic;

    public TextView huhu_text_name;

    public TextView huhu_date;

    public TextView huhu_feed_back_content;

    public LinearLayout huhu_img_layout;

    public ImageView huhu_user_feed_back_img1;

    public ImageView huhu_user_feed_back_img2;

    public ImageView huhu_user_feed_back_img3;

    public ImageView huhu_user_feed_back_img4;

    /**
     * URLs of the reply's images, split from report_images in the same way.
     */
    private String[] huhuImgs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_list_detail_layout);
        initView();
    }

    private void initView() {
        header_title.setText("反馈详情");
        // 获取基本数据
        String icon = SessionUtil.getIcon();
        String nickname = SessionUtil.getNickname();
        String mLogin_mobile = SessionUtil.getLogin_mobile();

        // The entry must be in the cache under this key before this screen starts; a null map
        // fails inside the try below and leaves the later fields unset.
        HashMap<String, Object> data = (HashMap<String, Object>) BaseApp.cache.getAsObject("feed_back_list_item");
        // 加载用户图片、名称、反馈时间、反馈内容
        Glide.with(this).load(icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_user_icon)
                .bitmapTransform(new GlideCircleTransform(this))
                .into(img_pic);

        // Any failure, such as a missing key or a string too short to cut, is logged and stops
        // filling the views that come after it.
        try {
            // With no nickname the mobile is masked by keeping characters 0-2 and 7-10, so an
            // 11-digit number shows its first three and last four digits around ****; a shorter
            // number throws.
            text_name.setText(nickname.equals("") ? mLogin_mobile.substring(0, 3) + "****" + mLogin_mobile.toString().substring(7, 11) : nickname);
            // Only the first ten characters of create_time are shown.
            date.setText(data.get("create_time") == null ? "" : data.get("create_time").toString().substring(0, 10));
            feed_back_content.setText(data.get("content").toString());

            if (data.get("uploads") == null || data.get("uploads").toString().isEmpty()) {
                img_layout.setVisibility(View.GONE);
            } else {
                img_layout.setVisibility(View.VISIBLE);
                if (data.get("uploads") != null && !data.get("uploads").toString().isEmpty()) {
                    // split takes a regex, so the pipe is escaped; a value with no pipe gives a
                    // one-element array.
                    imgs = data.get("uploads").toString().split("\\|");
                    // 加载用户图片
                    initImgs();
                }
            }

            // 加载回复的头像、名称、内容、日期
            if (data.get("report") == null || data.get("report").toString().isEmpty()) {
                huhu_img_layout.setVisibility(View.GONE);
                layout_null.setVisibility(View.VISIBLE);
            } else {
                Glide.with(this).load(data.get("report_avatar") == null ? "" : data.get("report_avatar").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_user_icon)
                        .bitmapTransform(new GlideCircleTransform(this))
                        .into(huhu_img_pic);

                huhu_text_name.setText(data.get("report_nickname").toString());
                huhu_date.setText(data.get("report_time") != null ? data.get("report_time").toString().substring(0, 10) : "");
                huhu_feed_back_content.setText(data.get("report").toString());

                huhu_img_layout.setVisibility(View.VISIBLE);
                String content = data.get("report_images").toString();
                if (content != null && !content.isEmpty()) {
                    huhuImgs = data.get("report_images").toString().split("\\|");
                    // 加载回复图片
                    initHuHuImgs();
                } else {
                    huhu_img_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Loads each reply image into the matching slot and makes it visible; indices past 3 are
     * skipped, and slots with no image keep their layout visibility.
     */
    private void initHuHuImgs() {
        for (int i = 0; i < huhuImgs.length; i++) {
            if (i == 0) {
                Glide.with(this).load(huhuImgs[i]).placeholder(R.drawable.load_default_icon).into(huhu_user_feed_back_img1);
                huhu_user_feed_back_img1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                Glide.with(this).load(huhuImgs[i]).placeholder(R.drawable.load_default_icon).into(huhu_user_feed_back_img2);
                huhu_user_feed_back_img2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                Glide.with(this).load(huhuImgs[i]).placeholder(R.drawable.load_default_icon).into(huhu_user_feed_back_img3);
                huhu_user_feed_back_img3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                Glide.with(this).load(huhuImgs[i]).placeholder(R.drawable.load_default_icon).into(huhu_user_feed_back_img4);
                huhu_user_feed_back_img4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works like initHuHuImgs, but for the sender's images.
     */
    private void initImgs() {
        for (int i = 0; i < imgs.length; i++) {
            if (i == 0) {
                Glide.with(this).load(imgs[i]).placeholder(R.drawable.load_default_icon).into(user_feed_back_img1);
                user_feed_back_img1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                Glide.with(this).load(imgs[i]).placeholder(R.drawable.load_default_icon).into(user_feed_back_img2);
                user_feed_back_img2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                Glide.with(this).load(imgs[i]).placeholder(R.drawable.load_default_icon).into(user_feed_back_img3);
                user_feed_back_img3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                Glide.with(this).load(imgs[i]).placeholder(R.drawable.load_default_icon).into(user_feed_back_img4);
                user_feed_back_img4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each thumbnail opens its own array element; initImgs and initHuHuImgs make a slot visible
     * only when that element exists.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.huhu_user_feed_back_img1:
                showBigImg(huhuImgs[0]);
                break;
            case R.id.huhu_user_feed_back_img2:
                showBigImg(huhuImgs[1]);
                break;
            case R.id.huhu_user_feed_back_img3:
                showBigImg(huhuImgs[2]);
                break;
            case R.id.huhu_user_feed_back_img4:
                showBigImg(huhuImgs[3]);
                break;
            case R.id.user_feed_back_img1:
                showBigImg(imgs[0]);
                break;
            case R.id.user_feed_back_img2:
                showBigImg(imgs[1]);
                break;
            case R.id.user_feed_back_img3:
                showBigImg(imgs[2]);
                break;
            case R.id.user_feed_back_img4:
                showBigImg(imgs[3]);
                break;
            case R.id.feed_back_big_img:
                feed_back_big_img.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * One overlay view is reused for every image, and the placeholder shows until the new image
     * has loaded.
     */
    private void showBigImg(String img) {
        Glide.with(this).load(img).placeholder(R.drawable.load_default_icon).into(feed_back_big_img);
        feed_back_big_img.setVisibility(View.VISIBLE);
    }
}
