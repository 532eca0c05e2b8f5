/*
 * Shows the user's medals: the nickname and a circular avatar from SessionUtil, then one server
 * request whose list fills a grid and two counters. A medal counts as earned when its "num" value
 * is present and not exactly "0". The counters show the number of all medals and the number
 * earned. A failed request leaves the grid and the counters untouched.
 */
package com.sylario.app.huhu.activity.diary;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MedalGridViewAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;

import java.util.HashMap;
import java.util.List;

/**
 * 我的勋章
 */
public class VoiceDiaryMedalActivity extends BaseActivity {

    public TextView header_title;
    public GridView rv_gridView;
    public TextView text_medal_number;
    public TextView text_medal_get;
    public ImageView img_head;
    public TextView text_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_diary_medal_layout);
        initView();
    }

    private void initView() {
        header_title.setText("我的勋章");
        text_name.setText(SessionUtil.getNickname());
        // The avatar is disk-cached, shows the default icon while it loads, and is cropped to a
        // circle by GlideCircleTransform.
        Glide.with(this).load(SessionUtil.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_user_icon)
                .crossFade()
                .bitmapTransform(new GlideCircleTransform(this))
                .into(img_head);
        initData();
    }

    private void initData() {
        new VoiceDiaryModel(this).getMedalData(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                @SuppressWarnings("unchecked")
                List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) event.getmObj1();
                // "num" is the count of a medal already earned; "0" or missing means not earned.
                int get = 0;
                for (HashMap<String, Object> medal : list) {
                    String num = medal.get("num") == null ? "0" : medal.get("num").toString();
                    // The test is a text comparison, e.g. nums "0", "2", missing and "1" give 2
                    // earned out of 4.
                    if (!num.equals("0")) {
                        get++;
                    }
                }
                text_medal_number.setText("共" + list.size() + "枚");
                text_medal_get.setText("已获得" + get + "枚");
                rv_gridView.setAdapter(new MedalGridViewAdapter(list));
            }

            @Override
            public void onException(String msg) {
            }
        });
    }

    public void onClick(View v) {
        // Only the back button is handled.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
