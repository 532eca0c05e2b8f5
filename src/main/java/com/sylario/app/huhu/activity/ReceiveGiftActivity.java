/*
 * Shows a new-user gift described by intent extras and claims it when the gift button is tapped.
 * The id, image and introduction extras fill the screen, and the id is sent to
 * AppStartModel.savePresent. On success it asks ActivityManager to finish the sign-up screens and
 * this one. On failure it shows a toast and stays open. Swipe-back is off and the back arrow is
 * hidden, so the screen cannot be left that way.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AppStartModel;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

public class ReceiveGiftActivity extends BaseActivity {
    @BindView(R.id.iv_gift)
    public ImageView iv_gift;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.btn_gift)
    public RoundedImageView btn_gift;

    @BindView(R.id.head_back)
    public ImageView head_back;
    private TextView header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_gift);

        // The header title is looked up directly rather than through a bound field.
        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText("新人见面礼");

        // Hiding the back arrow, together with disabling swipe-back below, removes both of this
        // screen's own exits.
        head_back.setVisibility(View.GONE);

        // Declared final so the click listener can pass it to saveGift. It is null if the extra is
        // absent.
        final String id = getIntent().getStringExtra("id");
        String image = getIntent().getStringExtra("image");
        String introduction = getIntent().getStringExtra("introduction");
        getIntent().getStringExtra("width");
        getIntent().getStringExtra("height");
        getIntent().getStringExtra("show_ratio");

        tv_title.setText(introduction);
        // DiskCacheStrategy.ALL caches both the source image and the resized result on disk.
        Glide.with(this)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load_default_icon)
                .into(iv_gift);

        btn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGift(id);
            }
        });

    }


    public void saveGift(String giftId){
        AppStartModel model=new AppStartModel(this);
        model.savePresent(giftId, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                // Asks ActivityManager to finish SexAndAgeActivity, BindingMobileActivity,
                // WXLoginActivity and then this activity's class.
                ActivityManager.getAppManager().finishActivity(SexAndAgeActivity.class);
                ActivityManager.getAppManager().finishActivity(BindingMobileActivity.class);
                ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                ActivityManager.getAppManager().finishActivity(ReceiveGiftActivity.class);
            }

            @Override
            public void onException(String msg) {
                // Shows a toast asking the user to retry. The screen stays open, so the button can
                // be tapped again.
                T.showShort(ReceiveGiftActivity.this,"礼包领取失败，请重试");
            }
        });
    }


    /**
     * Swipe-back is disabled so the gift screen cannot be dismissed by a gesture.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
