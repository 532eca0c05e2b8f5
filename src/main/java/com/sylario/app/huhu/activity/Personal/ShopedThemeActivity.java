/*
 * Shows the programs the signed-in user has bought, and opens one when its row is tapped. onCreate
 * builds the header and list, then calls ApiManager.coin_addcoinlist with the handler, which is
 * called back with what 1 or 2. On 1 the handler reads the rows from GlobalBeans.cache and passes
 * them to the inner adapter. On 2 it shows the empty-state image. A user id below 1 sends the user
 * to LoginActivity, and onRestart then closes the screen or fetches again.
 */
package com.sylario.app.huhu.activity.Personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.vipcoin.VipThemeActivity;
import com.sylario.app.huhu.api.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已购节目
 *
 */
public class ShopedThemeActivity extends BaseActivity implements View.OnClickListener {
    private Button left_back;
    private TextView hdText;
    private RelativeLayout all_collection_relativelayout;
    private ImageView none_collection;
    private ListView shopThemeListview;
    private ShopedThemeAdapter hAdapter;
    /**
     * The handler replaces this list, then hands the same reference to the adapter, so both hold
     * one list object.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_story_theme);
        initView();
        //发送请求
        ApiManager.coin_addcoinlist(userBean.myInfoBean.getSso_id(), "del", handler);
        // An id below 1 means no signed-in user; this screen stays underneath LoginActivity, and
        // onRestart decides what happens on return.
        if (userBean.myInfoBean.getSso_id() < 1) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void initView() {

        left_back = (Button) findViewById(R.id.header_title_leftBtutton1);
        left_back.setVisibility(View.VISIBLE);
        hdText = (TextView) findViewById(R.id.header_title_text);
        hdText.setText("已购节目");

        none_collection = (ImageView) findViewById(R.id.none_collection);
        all_collection_relativelayout = (RelativeLayout) findViewById(R.id.all_collection_relativelayout);
        shopThemeListview = (ListView) findViewById(R.id.collection_listview);
        // The adapter starts without data, so getCount reports 0 until the handler calls setData.
        hAdapter = new ShopedThemeAdapter(getApplicationContext());
        shopThemeListview.setAdapter(hAdapter);

        left_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_title_leftBtutton1:
                finish();
                break;
            default:
                break;
        }
    }

    /** *********************主题已购节目适配器******************************** */
    class ShopedThemeAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * This field shadows the activity's list; it stays null until setData stores the
         * reference, which is not copied.
         */
        private ArrayList<HashMap<String, Object>> list;

        public ShopedThemeAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(ArrayList<HashMap<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {

            // The null check lets the list view be attached in initView before any reply has
            // arrived.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * The row's child views are kept in the row's tag, so recycled rows skip findViewById.
         */
        private class ViewHoderCollect {
            CheckBox item_cb_theme;
            TextView program_name_tv;
            TextView program_num;
            ImageView new_image;
            ImageView imageView1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoderCollect holderC;
            if (convertView == null) {
                holderC = new ViewHoderCollect();
                convertView = inflater.inflate(R.layout.item_playcollect, null);
                // 单选框
                holderC.item_cb_theme = (CheckBox) convertView.findViewById(R.id.item_cb_theme);
                // 节目信息
                holderC.program_name_tv = (TextView) convertView.findViewById(R.id.program_name_tv);
                holderC.program_num = (TextView) convertView.findViewById(R.id.program_num);
                holderC.new_image = (ImageView) convertView.findViewById(R.id.new_image);
                // 节目头像
                holderC.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);

                convertView.setTag(holderC);
            } else {
                holderC = (ViewHoderCollect)convertView.getTag();
            }

            // The row layout has a checkbox this screen never uses, so it is hidden on every bind,
            // recycled rows included.
            holderC.item_cb_theme.setVisibility(View.GONE);
            // Each value goes through toString, so every row map needs non-null "name",
            // "transaction_date" and "image_app" entries; the date fills the view named
            // program_num.
            holderC.program_name_tv.setText(list.get(position).get("name").toString()); //名称
            holderC.program_num.setText(list.get(position).get("transaction_date").toString()); //时间
            // The placeholder shows while the image URL loads; corners are rounded with radius
            // argument 2 and every version is cached on disk.
            Glide.with(getApplicationContext())
                .load(list.get(position).get("image_app").toString())
                .placeholder(R.mipmap.load_default)
                .transform(new GlideRoundTransform(getApplicationContext(), 2))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holderC.imageView1);
            // The listener is set again on every bind, so a recycled row opens the item at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intt = new Intent(context, VipThemeActivity.class);
                    Bundle bun = new Bundle();
                    // The whole row map goes under "post_info"; HashMap is Serializable, but every
                    // value in it must be serializable too.
                    bun.putSerializable("post_info", list.get(position));
                    intt.putExtras(bun);
                    startActivity(intt);
                }
            });
            return convertView;
        }
    }

    /**
     * The Handler is created with the activity, so it runs on the main thread; codes other than 1
     * and 2 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The rows come from the shared cache, not from the message; a null or empty
                    // list leaves the views as they were.
                    list = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("cache_shoped_theme");
                    if (list != null && list.size() > 0) {
                        none_collection.setVisibility(View.GONE);
                        shopThemeListview.setVisibility(View.VISIBLE);
                        hAdapter.setData(list);
                        hAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    none_collection.setVisibility(View.VISIBLE);
                    shopThemeListview.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    protected void onRestart() {
        super.onRestart();

        // This runs on return to the screen, for example from LoginActivity: with still no id the
        // screen closes, otherwise it fetches with the new id.
        if(userBean.myInfoBean.getSso_id() < 1){
            finish();
        } else {
            ApiManager.coin_addcoinlist(userBean.myInfoBean.getSso_id(), "del", handler);
        }
    }
}
