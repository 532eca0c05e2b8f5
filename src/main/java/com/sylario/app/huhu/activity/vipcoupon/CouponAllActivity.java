/*
 * Lists the user's coupons under two tabs, usable and expired, optionally limited to one theme.
 * initData asks ApiManager.Coin_getcoupon for the coupons. The reply arrives in the handler, which
 * reads both lists from GlobalBeans.cache under keys built from theme_id. It then shows the usable
 * tab and only then wires the header click listeners. The type field records which tab is shown
 * and decides what an item tap does. Without a theme, a tap opens a theme page; with a theme, the
 * picked coupon is returned to the caller.
 */
package com.sylario.app.huhu.activity.vipcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.util.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.vipcoin.VipThemeActivity;
import com.sylario.app.huhu.adapter.CouponAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponAllActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Usable coupons, replaced each time the handler reads the cache; each map must hold a
     * "cate_id" entry for the item click logic.
     */
    private ArrayList<HashMap<String, Object>> coupon_list = new ArrayList<>();
    /**
     * Expired coupons, shown by selectUsed; taps on them only raise the expired toast.
     */
    private ArrayList<HashMap<String, Object>> coupon_used_list = new ArrayList<>();
    /**
     * Empty means all coupons; any other value comes from the "theme_id" extra, switches item taps
     * into pick-and-return mode and is appended to both cache keys.
     */
    private String theme_id = "";
    /**
     * "1" while the usable tab is shown and "0" for the expired tab; it stays "" until the first
     * load completes, so earlier taps show the expired toast.
     */
    private String type = "";

    private Button header_title_leftBtutton1;
    private TextView header_title_text;
    private RadioGroup header_title_center2;
    private RadioButton header_title_center2_leftButton;
    private RadioButton header_title_center2_rightButton;
    private TextView coupon_all_add;
    private ListView coupon_listview;
    private CouponAdapter couponAdapter;

    private ImageView coupon_null_img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_all);

        this.initView();
        this.initData();

        coupon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are checked against coupon_list by position, which holds because taps with
                // type "1" can only come from the usable tab.
                if (type.equals("1")) {
                    L.i("......." + coupon_list.get(position).toString());

                    // With no theme, a coupon whose cate_id is "0" is a general coupon and a tap
                    // does nothing; any other cate_id opens VipThemeActivity with the whole coupon
                    // map as "post_info".
                    if (theme_id.equals("")) {
                        // 全部优惠卷
                        if (coupon_list.get(position).get("cate_id").equals("0")) {
                            // 不处理

                            L.i("通用优惠券");

                        } else {

                            Intent intt = new Intent(CouponAllActivity.this, VipThemeActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK makes the theme page start in a new task
                            // instead of the current one.
                            intt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Bundle bun = new Bundle();
                            bun.putSerializable("post_info", coupon_list.get(position));
                            intt.putExtras(bun);

                            startActivity(intt);
                        }
                    } else {
                        // 主题优惠券

                        if (type.equals("1")) {
                            Intent mIntent = new Intent();
                            Bundle b = new Bundle();

                            // The chosen coupon map goes back under "coupon_list" with result code
                            // 200; the back button also uses 200 but attaches no data.
                            b.putSerializable("coupon_list", coupon_list.get(position));
                            L.i("----------------------------" + coupon_list.get(position).toString());
                            mIntent.putExtras(b);
                            setResult(200, mIntent);

                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "此优惠券已失效", Toast.LENGTH_SHORT).show();
                        }


                    }


                } else {
                    Toast.makeText(getApplicationContext(), "此优惠券已失效", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // With no signed-in user (sso_id below 1), the login screen opens on top; onRestart later
        // closes this screen if the login still did not succeed.
        if (UserBean.myInfoBean.getSso_id() < 1) {
            Intent intent = new Intent();
            intent.setClass(this.getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        if (this.getIntent() != null) {
            String id = this.getIntent().getStringExtra("theme_id");

            // A null or empty extra keeps theme_id as "", so the request and the cache keys cover
            // all coupons.
            if (id != null && !id.equals("")) {
                theme_id = id;
            }
        }

        // The third argument is passed as the fixed value "1"; the result reaches the handler
        // below, not a return value.
        ApiManager.Coin_getcoupon(UserBean.myInfoBean.getSso_id(), theme_id, "1", handler);

    }

    private void initView() {
        header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_title_leftBtutton1.setVisibility(View.VISIBLE);

        header_title_text = (TextView) findViewById(R.id.header_title_text);
        header_title_text.setVisibility(View.GONE);

        header_title_center2 = (RadioGroup) findViewById(R.id.header_title_center2);
        header_title_center2.setVisibility(View.VISIBLE);

        header_title_center2_leftButton = (RadioButton) findViewById(R.id.header_title_center2_leftButton);
        header_title_center2_leftButton.setVisibility(View.VISIBLE);
        header_title_center2_leftButton.setText("可用");

        header_title_center2_rightButton = (RadioButton) findViewById(R.id.header_title_center2_rightButton);
        header_title_center2_rightButton.setVisibility(View.VISIBLE);
        header_title_center2_rightButton.setText("已失效");


        coupon_null_img = (ImageView) findViewById(R.id.coupon_null_img);

        coupon_all_add = (TextView) findViewById(R.id.coupon_all_add);


        coupon_listview = (ListView) findViewById(R.id.coupon_listview);

        couponAdapter = new CouponAdapter(getApplicationContext());
        coupon_listview.setAdapter(couponAdapter);

    }


    /**
     * Called from the handler after the data has loaded, so the tabs and the add button do nothing
     * until the first reply arrives.
     */
    private void setOnClick() {
        header_title_leftBtutton1.setOnClickListener(this);
        header_title_center2_leftButton.setOnClickListener(this);
        header_title_center2_rightButton.setOnClickListener(this);
        coupon_all_add.setOnClickListener(this);

    }

//可用优惠券

    public void selectToUse() {
        type = "1";
        if (coupon_list.size() > 0) {
            coupon_null_img.setVisibility(View.GONE);
            coupon_listview.setVisibility(View.VISIBLE);

            // The adapter also receives theme_id, so the rows can render differently when a theme
            // filter is active.
            couponAdapter.setData(coupon_list, theme_id);
            couponAdapter.notifyDataSetChanged();

        } else {
            // An empty list swaps the ListView for the empty-state image rather than showing an
            // empty list.
            coupon_null_img.setVisibility(View.VISIBLE);
            coupon_listview.setVisibility(View.GONE);
        }
    }

//失效的优惠券

    public void selectUsed() {
        type = "0";
        if (coupon_used_list.size() > 0) {
            coupon_null_img.setVisibility(View.GONE);
            coupon_listview.setVisibility(View.VISIBLE);

            couponAdapter.setData(coupon_used_list, theme_id);
            couponAdapter.notifyDataSetChanged();
        } else {
            coupon_null_img.setVisibility(View.VISIBLE);
            coupon_listview.setVisibility(View.GONE);
        }
    }


    /**
     * 按控件调整监听器
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /** 后退 */
            case R.id.header_title_leftBtutton1:
                // Result 200 with no data tells the caller to close without a picked coupon.
                setResult(200);
                this.finish();
                break;
            case R.id.header_title_center2_leftButton:
                // 可用优惠券
                selectToUse();
                break;
            case R.id.header_title_center2_rightButton:
                // 失效的优惠券
                selectUsed();
                break;
            case R.id.coupon_all_add:
                // Opens the redeem screen; a successful redeem finishes it, and returning here
                // triggers onRestart, which reloads the lists.
                this.openActivity(AddCouponActivity.class);
                break;
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message whose obj is the "Coin_getcoupon" string literal is handled; other
            // messages are ignored.
            if (msg.obj == "Coin_getcoupon") {
                // The keys append theme_id to the prefix: with theme_id "" the key is
                // "Coin_getcoupon", and with "12" it is "Coin_getcoupon12"; the used list uses the
                // "Coin_getcoupon_used" prefix in the same way.
                coupon_list = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("Coin_getcoupon" + theme_id);
                coupon_used_list = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("Coin_getcoupon_used" + theme_id);

                L.i("可用" + coupon_list.toString());
                L.i("已用" + coupon_used_list.size());

                // Every load resets the view to the usable tab, even if the expired tab was open
                // before.
                selectToUse();
                // Setting the same listeners again after each reload only replaces them with
                // themselves.
                CouponAllActivity.this.setOnClick();
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();

        // This runs when the user comes back from login, the redeem screen or the theme page; if
        // the user is still not signed in the screen closes, and otherwise the lists are fetched
        // again.
        if (UserBean.myInfoBean.getSso_id() < 1) {
            this.finish();
        } else {
            ApiManager.Coin_getcoupon(UserBean.myInfoBean.getSso_id(), theme_id, "1", handler);

        }
    }
}
