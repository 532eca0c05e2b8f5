/*
 * Shows the signed-in user's avatar, nickname, sex and birthday from the session, lets each be
 * edited, and gathers the edited values into one map that submitUserInfo sends to the server. A
 * new avatar is uploaded as soon as a photo is picked, and the URL the server returns is kept in
 * the map under "icon" so the later submit carries it. The sex and birthday pickers write "sex_id"
 * and "birthday" into the same map, while the nickname is read from the text field only at submit
 * time. onClick sends each tap to the matching editor or to submit.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.BitmapUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.common.CommonDialogSetSex;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.widget.view.CustomeEditText;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonDetailActivity extends BaseActivity {

    public CustomeEditText etext_name;
    public TextView header_title_big;

    public TextView text_sex;
    public TextView text_birthday;
    public RelativeLayout rl_name;
    public RelativeLayout rl_sex;
    /**
     * These four fields are read once, when the activity is created. initPic shows icon and
     * birthday again on every resume, and nickname and sex_id only on the first.
     */
    public String icon = SessionUtil.getIcon();
    public String nickname = SessionUtil.getNickname();
    public String sex_id = SessionUtil.getSex_id();
    public String birthday = SessionUtil.getBirthday();
    public RoundedImageView img_pic;
    /**
     * Pending changes, keyed by the server field names "icon", "sex_id", "birthday" and
     * "nickname". Entries are only added or overwritten, never removed, so a value picked earlier
     * is sent again with every later submit.
     */
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * Set on the first initPic call, so later resumes do not overwrite a nickname the user has
     * typed or a sex picked but not yet submitted.
     */
    private boolean nameAndSexShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        initView();
    }

    private void initView() {
        header_title_big.setText("修改资料");
        // The editor-action listener is attached here, once per activity instance.
        updateName();
    }

    public void initPic() {
        Glide.with(this)
                .load(icon == null ? "" : icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_pic)
                .bitmapTransform(new GlideCircleTransform(this))
                .into(img_pic);
        if (!nameAndSexShown) {
            nameAndSexShown = true;
            etext_name.setText(nickname);
            // Only "1" gets the blue colour. Any other value, including "0", gets the pink one.
            text_sex.setTextColor(Color.parseColor(sex_id.equals("1") ? "#7dd8ff" : "#ffabb9"));
            // "0" means unset and clears the text, "1" shows the prince label, and any other value
            // shows the princess label.
            text_sex.setText((sex_id.equals("0")) ? "" : (sex_id.equals("1") ? "小王子" : "小公主"));
        }
        text_birthday.setText(birthday);
    }

    private void updatePic() {
        Log.e("====", "updatePic");
        // A notice dialog comes before the system permission request. Only the positive button
        // goes on to the network check and the request; the negative button just closes it.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("权限提示");
        builder.setMessage("该权限用于获取设备拍摄或获取本地应用相册，编辑用户头像");
        builder.setPositiveButton(
                "允许",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Without a network the upload could not run, so a toast is shown and
                        // permissions are not requested.
                        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
                            T.showShort(BaseApp.context, BaseApp.NetWorkStateNo);
                        } else {

                            // Storage and camera permissions are requested together. Only
                            // onGranted leads to photo capture or selection; onDenied just logs.
                            Acp.getInstance(PersonDetailActivity.this).request(
                                    new AcpOptions.Builder().setPermissions(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA
                                    ).build(), new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            openPhotoCamera(new PhotoCameraListener() {
                                                @Override
                                                public void onCompletion(final File file) {
                                                    UserModel userModel = new UserModel(PersonDetailActivity.this);
                                                    userModel.upDateUserIcon(file, new AppPostListener() {
                                                        @Override
                                                        public void onCompletion(TestEvent event) {
                                                            HashMap<String, Object> map1 = (HashMap<String, Object>) event.getmObj1();
                                                            // The preview comes from the local file that was
                                                            // just uploaded, not from the returned URL. The icon
                                                            // field is left unchanged.
                                                            Bitmap bitmap = BitmapUtils.getBitmap(file.getAbsolutePath());
                                                            img_pic.setImageBitmap(bitmap);
                                                            // Only the server URL is stored, so the change is
                                                            // saved when submitUserInfo sends the map.
                                                            map.put("icon", map1.get("file_url").toString());

                                                        }

                                                        @Override
                                                        public void onException(String detailMessage) {
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {//沒有授予权限
                                            L.i("无权限");
                                        }
                                    });


                        }
                    }
                });
        builder.setNegativeButton(
                "禁止",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public void updateName() {
        // Only the Done action is handled, and it returns true to consume the event whether or not
        // a toast is shown. Other actions return false so the default editor handling still
        // applies.
        etext_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
                        T.showShort(BaseApp.context, BaseApp.NetWorkStateNo);
                    } else {
                        // The emoji check only warns. The text stays in the field and is still
                        // sent as "nickname" by submitUserInfo.
                        if (StringUtils.containsEmoji(etext_name.getText().toString().trim())){
                            T.showShort(BaseApp.context,"昵称不可包含特殊字符！");
                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }

    public void updateSex() {
        // Tag 1 and tag 2 map to sex_id "1" and "2" with the same colours and labels initPic uses.
        // Any other tag, such as cancel, leaves both the map and the label unchanged.
        new CommonDialogSetSex(this, "小王子", "小公主", "取消", new CommonDialogSetSex.DialogListener() {
            @Override
            public void onClick(int tag) {
                if (tag == 1) {
                    map.put("sex_id","1");
                    text_sex.setTextColor(Color.parseColor("#7dd8ff"));
                    text_sex.setText("小王子");
                } else if (tag == 2) {
                    map.put("sex_id","2");
                    text_sex.setTextColor(Color.parseColor("#ffabb9"));
                    text_sex.setText("小公主");
                }
            }
        }).showTsDialog();
    }

    public void updateBirthday() {
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(this, BaseApp.NetWorkStateNo);
        } else {

            Calendar ca = Calendar.getInstance();
            int mYear;
            int mMonth;
            int mDay;
            // Any of these four values counts as no birthday, so the picker opens on today
            // instead. Otherwise the value must be "yyyy-MM-dd". For "2015-03-08" the split gives
            // 2015, 2 and 8, because Calendar and DatePickerDialog count months from zero.
            if (birthday != null && !birthday.equals("null") && !birthday.equals("") && !birthday.equals("0000-00-00")) {
                String[] s1 = birthday.split("-");
                mYear = Integer.valueOf(s1[0]);
                mMonth = Integer.valueOf(s1[1]) - 1;
                mDay = Integer.valueOf(s1[2]);
                L.i("===========已设置" + mYear + "  " + mMonth + "  " + mDay);
            } else {
                mYear = ca.get(Calendar.YEAR);
                mMonth = ca.get(Calendar.MONTH);
                mDay = ca.get(Calendar.DAY_OF_MONTH);
                L.i("===========未设置" + mYear + "  " + mMonth + "  " + mDay);
            }

            new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker dp, int year, int month, int day) {
                            // The listener also gets a zero-based month. After adding one, month
                            // and day are zero-padded to two digits. For 2015, 2 and 8 this builds
                            // "20150308".
                            month += 1;
                            String m = "";
                            String d = "";
                            if (month < 10) {
                                m = "0" + month;
                            } else {
                                m = "" + month;
                            }
                            if (day < 10) {
                                d = "0" + day;
                            } else {
                                d = "" + day;
                            }
                            String s1 = year + m + d;
                            L.i(s1);

                            SimpleDateFormat tempDate1 = new SimpleDateFormat("yyyy");
                            SimpleDateFormat tempDate2 = new SimpleDateFormat("MM");
                            SimpleDateFormat tempDate3 = new SimpleDateFormat("dd");

                            // Today in the same fixed-width yyyyMMdd form, for example "20240105".
                            // Because both strings have eight digits in year-month-day order,
                            // comparing them as integers gives date order.
                            String s2 = tempDate1.format(new Date()) + tempDate2.format(new Date()) + tempDate3.format(new Date());
                            L.i(s2);
                            // Dates after today are rejected with a toast, leaving the field and
                            // the map unchanged. Today itself is accepted.
                            if (Integer.valueOf(s1) > Integer.valueOf(s2)) {
                                T.showShort(PersonDetailActivity.this, "请选择今天或以前的时间");
                            } else {
                                // Stored with dashes so the next updateBirthday can split it again
                                // and submitUserInfo computes the age from the new value.
                                birthday = year + "-" + m + "-" + d;
                                text_birthday.setText(birthday);
                                map.put("birthday", birthday);

                            }

                        }
                    }, mYear, mMonth, mDay).show();
        }
    }


    public void onClick(View v) {
        // Views not listed fall through to default and are ignored.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.rl_header_pic:
                updatePic();
                break;
            case R.id.rl_birthday:
                updateBirthday();
                break;
            case R.id.rl_sex:
                updateSex();
                break;
            case R.id.text_btn_ok:
                submitUserInfo();
                break;
            default:
                break;
        }
    }

    private void submitUserInfo() {
        // The trimmed nickname is put on every submit, even when unchanged, overwriting any
        // earlier entry.
        map.put("nickname", etext_name.getText().toString().trim());
        UserModel userModel = new UserModel(this);
        userModel.upDateUserData(map, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Age comes from the birthday field, which is the session value or the last
                // accepted pick. Ages 0 to 2 map to "1", above 5 to "3", and any other value,
                // including a negative one, to "2".
                int age = StringUtils.getIntAgeFromBirthTime(birthday);
                if (age >= 0 && age < 3) {
                    SessionUtil.setAgeId("1");    //婴幼儿
                } else if (age > 5) {
                    SessionUtil.setAgeId("3");    //少年
                } else {
                    SessionUtil.setAgeId("2");    //儿童
                }
            }

            @Override
            public void onException(String detailMessage) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including after returning from the camera or album. The
        // picture and birthday are refilled each time; nickname and sex only on the first.
        initPic();
    }
}
