/*
 * Shows a list of recharge records. onCreate builds the views and adapter, then starts
 * ApiManager.coin_addcoinlist with the handler. On message 1 the handler loads the list stored
 * under the cache key "cache_recharge_detail", reverses it and gives it to the adapter; if that
 * list is null or empty it shows the empty-state image instead. Message 2 shows the empty-state
 * image directly.
 */
package com.sylario.app.huhu.activity.vipcoin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.RechargeDetailAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**充值记录
 */

public class RechargeDetailActivity extends BaseActivity {
    /**
     * Replaced wholesale by the cached list on message 1, so it can become null; the adapter
     * receives this same reference.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private RechargeDetailAdapter rdAdapter;
    private ImageView recharge_null_img;
    private ListView rechargeListview;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Collections.reverse works in place on the object returned from the cache, so
                    // a cached [a, b, c] is shown as [c, b, a]; a null result skips the reversal
                    // and falls to the empty branch.
                    list = (ArrayList<HashMap<String, Object>>) GlobalBeans
                            .cache.getAsObject("cache_recharge_detail");
                    if (list != null) {
                        Collections.reverse(list);
                    }
                    if (list != null && list.size() > 0) {
                        L.i("充值记录......" + list.size());
                        recharge_null_img.setVisibility(View.GONE);
                        rechargeListview.setVisibility(View.VISIBLE);
                        rdAdapter.setData(list);
                        rdAdapter.notifyDataSetChanged();
                    } else {
                        L.i("充值记录..null....");
                        recharge_null_img.setVisibility(View.VISIBLE);
                        rechargeListview.setVisibility(View.GONE);
                    }
                    break;
                // Message 2 carries no list and switches straight to the empty-state image.
                case 2:
                    recharge_null_img.setVisibility(View.VISIBLE);
                    rechargeListview.setVisibility(View.GONE);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        // initView must run before the request, because the handler uses recharge_null_img,
        // rechargeListview and rdAdapter and would hit null fields if a message arrived first.
        initView();
        ApiManager.coin_addcoinlist(UserBean.myInfoBean.getSso_id(), "add", handler);
    }

    private Button header_title_leftBtutton1;
    private TextView header_title_text;
    private void initView() {
        header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_title_leftBtutton1.setVisibility(View.VISIBLE);
        header_title_leftBtutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_title_text = (TextView) findViewById(R.id.header_title_text);
        header_title_text.setText("充值记录");
        recharge_null_img = (ImageView) findViewById(R.id.recharge_null_img);
        rechargeListview = (ListView) findViewById(R.id.rechargeListview);
        rdAdapter = new RechargeDetailAdapter(this);
        rechargeListview.setAdapter(rdAdapter);
    }
}
