/*
 * Lets the user pick one code for the shared BaseApp.SET_TIME: time_0 stores -1, collection_1 to
 * collection_10 store 0 to 9, and time_10 to time_60 store 10 to 60. On open, initView shows the
 * optional title extra and highlights the stored choice in blue. Each tap stores the new code,
 * highlights it and then finishes the activity, so the choice is passed on only through
 * BaseApp.SET_TIME and not through an activity result.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.huhu.R;

public class PlayMusicSetTimeActivity extends BaseActivity {

    public TextView header_title, time_20, time_10, time_30, time_40, time_50, time_60, time_0;
    public TextView collection_1, collection_2, collection_3, collection_4, collection_5;
    public TextView collection_6, collection_7, collection_8, collection_9, collection_10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_music_set_time_layout);

        initView();
    }

    /**
     * The title extra is optional; without it the header keeps its current text. A stored -1 fails
     * the >= 0 check, so time_0 is not highlighted when the screen opens.
     */
    private void initView() {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            header_title.setText(title);
        }
        if (BaseApp.SET_TIME >= 0) {
            initTime(BaseApp.SET_TIME);
        }

    }


    /**
     * Maps a stored code to its button, e.g. 3 highlights collection_4 and 30 highlights time_30.
     * time_0 is first reset to dark text on a white background, and case -1 then recolors it; no
     * other button is reset here.
     */
    private void initTime(int m) {
        time_0.setTextColor(getResources().getColor(R.color.text_color_333333));
        time_0.setBackground(getResources().getDrawable(R.mipmap.set_time_white_btn));
        switch (m) {
            case -1:
                initBtn(time_0);
                break;
            case 0:
                initBtn(collection_1);
                break;
            case 1:
                initBtn(collection_2);
                break;
            case 2:
                initBtn(collection_3);
                break;
            case 3:
                initBtn(collection_4);
                break;
            case 4:
                initBtn(collection_5);
                break;
            case 5:
                initBtn(collection_6);
                break;
            case 6:
                initBtn(collection_7);
                break;
            case 7:
                initBtn(collection_8);
                break;
            case 8:
                initBtn(collection_9);
                break;
            case 9:
                initBtn(collection_10);
                break;
            case 10:
                initBtn(time_10);
                break;
            case 20:
                initBtn(time_20);
                break;
            case 30:
                initBtn(time_30);
                break;
            case 40:
                initBtn(time_40);
                break;
            case 50:
                initBtn(time_50);
                break;
            case 60:
                initBtn(time_60);
                break;
            // Codes outside the listed set, such as 15, highlight nothing beyond the time_0 reset.
            default:
                break;
        }
    }

    /**
     * Changes only the text color to blue; the background is left as it is.
     */
    private void initBtn(TextView mTextView) {
        mTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
    }

    /**
     * Each known id stores its code and reapplies the highlight, while an unknown id keeps the
     * stored code. Every path then finishes the activity.
     */
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.collection_1:
                BaseApp.SET_TIME = 0;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_2:
                BaseApp.SET_TIME = 1;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_3:
                BaseApp.SET_TIME = 2;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_4:
                BaseApp.SET_TIME = 3;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_5:
                BaseApp.SET_TIME = 4;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_6:
                BaseApp.SET_TIME = 5;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_7:
                BaseApp.SET_TIME = 6;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_8:
                BaseApp.SET_TIME = 7;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_9:
                BaseApp.SET_TIME = 8;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.collection_10:
                BaseApp.SET_TIME = 9;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.time_0:
                BaseApp.SET_TIME = -1;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.time_10:
                BaseApp.SET_TIME = 10;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.time_20:
                BaseApp.SET_TIME = 20;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.time_30:
                BaseApp.SET_TIME = 30;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.time_40:
                BaseApp.SET_TIME = 40;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.time_50:
                BaseApp.SET_TIME = 50;
                initTime(BaseApp.SET_TIME);
                break;
            case R.id.time_60:
                BaseApp.SET_TIME = 60;
                initTime(BaseApp.SET_TIME);
                break;
            default:
                initTime(BaseApp.SET_TIME);
                break;
        }
        //关闭本界面
        finish();

    }
}
