/*
 * Collects the user's sex and birthday after login and uploads them, or lets the user skip that
 * step. Tapping a sex image stores "1" or "2" in sexTag. Picking a valid birthday in a date dialog
 * fills the text, and only then is the complete button wired. The complete button sends both
 * values and then requests the present setup; either result of that second call closes this screen
 * and the login screens through finishActivity. Skip and the back key close the same screens
 * without uploading anything.
 */
package com.sylario.app.huhu.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.login.PwdLoginActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AppStartModel;
import com.sylario.app.huhu.mvp.model.UserModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SexAndAgeActivity extends BaseActivity {
    /**
     * Stays empty until a sex image is tapped. The complete handler reads this field at click
     * time, so it sends the sex chosen last, or an empty sex_id if none was chosen.
     */
    private String sexTag = "";
    public ImageView header_back;

    public TextView header_title_big;
    public TextView header_text_right;
    public TextView text_btn_complete;
    public TextView text_birthday;

    public ImageView img_boy;
    public ImageView img_girl;
    public ImageView img_boy_icon;
    public ImageView img_girl_icon;
    /**
     * Birthday as an eight-digit year-month-day string, kept so it can be compared numerically
     * with today's date.
     */
    private String setTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_and_age);

        //设置返回键不显示
        header_back.setVisibility(View.INVISIBLE);

        //设置跳过
        header_text_right.setText("跳过");

        //设置标题内容
        header_title_big.setText("完善信息");

        ClickActionUtils.newClickAction("100012", "100004");
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_birthday:
                setBirthday();
                break;
            case R.id.header_text_right:
                // Skipping sends no profile data; it only records the tap and closes the flow.
                ClickActionUtils.clickAction("dlcg_xbsz_tg");
                finishActivity();
                break;
            case R.id.img_boy:
                // Each sex case swaps both images and both icons, so exactly one choice looks
                // selected.
                sexTag = "1";
                img_boy.setImageResource(R.mipmap.login_sex_boy_selected);
                img_boy_icon.setVisibility(View.VISIBLE);
                img_girl.setImageResource(R.mipmap.login_sex_girl_unselected);
                img_girl_icon.setVisibility(View.GONE);
                break;
            case R.id.img_girl:
                sexTag = "2";
                img_boy.setImageResource(R.mipmap.login_sex_boy_unselected);
                img_boy_icon.setVisibility(View.GONE);
                img_girl.setImageResource(R.mipmap.login_sex_girl_selected);
                img_girl_icon.setVisibility(View.VISIBLE);
                break;
        }
    }


    public void setBirthday() {

        // Without a network the picker is not opened at all, because the chosen date could not be
        // uploaded.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(this, BaseApp.NetWorkStateNo);

        } else {
            // The dialog opens on today's date.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker dp, final int year,
                                              int month, int dayOfMonth) {
                            // DatePicker months are zero-based, so the index is shifted to a
                            // calendar month before padding.
                            month = month + 1;
                            String monthString = "";
                            String dayString = "";
                            // Zero-padding keeps month and day at two digits each, so the year
                            // plus both parts always gives eight digits. For example, month index
                            // 2 becomes 3 and then "03", and day 5 becomes "05".
                            if (month < 10) {
                                monthString = "0" + month;
                            } else {
                                monthString = month + "";
                            }
                            if (dayOfMonth < 10) {
                                dayString = "0" + dayOfMonth;
                            } else {
                                dayString = dayOfMonth + "";
                            }


                            setTime = year + monthString + dayString;
                            L.i(setTime);


                            // Builds today's date in the same year-month-day layout, so both
                            // strings order the same way when read as numbers.
                            SimpleDateFormat sdf_y = new SimpleDateFormat("yyyy");
                            SimpleDateFormat sdf_m = new SimpleDateFormat("MM");
                            SimpleDateFormat sdf_d = new SimpleDateFormat("dd");
                            String data = sdf_y.format(new Date()) + sdf_m.format(new Date()) + sdf_d.format(new Date());
                            L.i(data);


                            // Fixed-width date strings compare correctly as integers. A date later
                            // than today shows a toast and returns before the text or the complete
                            // button changes.
                            if (Integer.valueOf(setTime) > Integer.valueOf(data)) {
                                T.showShort(SexAndAgeActivity.this, "请选择今天或以前的时间");
                                return;
                            }

                            text_birthday.setTextColor(Color.parseColor("#333333"));
                            text_birthday.setText(year + "-" + monthString + "-" + dayString);
                            // The complete button gets its active look and its listener only after
                            // a valid birthday. Each later valid pick replaces the listener, so
                            // the newest date is the one sent.
                            text_btn_complete.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
                            final String month_finish = monthString;
                            final String day_finish = dayString;
                            text_btn_complete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ClickActionUtils.clickAction("dlcg_xbsz_wc");
                                    ClickActionUtils.newClickAction("100013", "100004");
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("sex_id", sexTag);
                                    // The birthday is sent as year, month and day joined by
                                    // hyphens, matching the text shown.
                                    params.put("birthday", year + "-" + month_finish + "-" + day_finish);
                                    // The upload runs first, and the present setup is requested
                                    // only after it succeeds.
                                    new UserModel(SexAndAgeActivity.this).upDateUserData(params, new AppPostListener() {
                                        @Override
                                        public void onCompletion(TestEvent event) {
                                            new AppStartModel(SexAndAgeActivity.this).getPresentSetup(new AppPostListener() {
                                                @Override
                                                public void onCompletion(TestEvent event) {
                                                    finishActivity();
                                                }

                                                @Override
                                                public void onException(String message) {
                                                    finishActivity();
                                                }
                                            });
                                        }

                                        // On upload failure the screen stays open, so the user can
                                        // tap complete again.
                                        @Override
                                        public void onException(String message) {
                                        }
                                    });
                                }
                            });
                        }
                    }, year, month, day);
            dialog.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back closes the flow, so the matching key-up does nothing here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {// 按下的如果是BACK
            finishActivity();
            return false;
        }
        return false;// 不消毁此事件

    }


    /**
     * Closes this screen and each login-related screen by class through
     * ActivityManager.getAppManager(). An exception stops the remaining calls and is only printed.
     */
    private void finishActivity() {
        try {
            ActivityManager.getAppManager().finishActivity(SexAndAgeActivity.class);
            ActivityManager.getAppManager().finishActivity(LoginActivity.class);
            ActivityManager.getAppManager().finishActivity(PwdLoginActivity.class);
            ActivityManager.getAppManager().finishActivity(BindingMobileActivity.class);
            ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
