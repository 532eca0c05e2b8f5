/*
 * Shows a titled two-column grid of theme entries with a back button that closes the screen. The
 * intent extras pick where the list comes from. With a "year" extra, ApiManager fetches it and
 * posts it to the handler, which builds the grid when the reply arrives. Otherwise a serializable
 * "post_info" map supplies the title and the list. That map may carry the list directly or point
 * into the cached classify tag list, and the grid is then built at once.
 */
package com.sylario.app.huhu.activity.Music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Glide.GridSpacingItemDecoration;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ThemeRv1Adapter;
import com.sylario.app.huhu.api.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeUiActivity extends BaseActivity {
    @BindView(R.id.header_title_leftBtutton1)
    Button header_title_leftBtutton1;
    @BindView(R.id.header_title_text)
    TextView header_title_text;
    @BindView(R.id.home_theme_rv1)
    RecyclerView home_theme_rv1;

    /**
     * Receives the cached classify tag list, whose entries carry an "id" and their own
     * "data_list".
     */
    private ArrayList<HashMap<String,Object>> dataList=new ArrayList<>();
    /**
     * The list the adapter shows, filled from the handler message or from post_info and the cache.
     */
    private ArrayList<HashMap<String,Object>> themeList;
    private HashMap<String,Object> post_info;
    /**
     * Only a message with what == 1 is handled, and its obj must be the fetched list; other
     * messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                themeList = (ArrayList<HashMap<String, Object>>) msg.obj;
                initRecyclerView();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_ui);
        // Binding must come before initData, which writes to header_title_text and the back
        // button.
        ButterKnife.bind(this);
        initData();
    }
    private void initData(){
        final Intent intent=getIntent();
        if(intent!=null){
            final Bundle b=intent.getExtras();
            // The "year" path is asynchronous, so initRecyclerView is not called here; the handler
            // calls it once the data arrives.
            if(b.containsKey("year")){
                header_title_text.setText(b.getString("title"));
                //根据年龄获取数据
                ApiManager.getAgeList("year",b.getString("year"),handler);
            }else{
                post_info=(HashMap<String,Object>)b.getSerializable("post_info");
                if(post_info.containsKey("name")){
                    header_title_text.setText(post_info.get("name").toString());
                }
                //如果data_list首项中有base_id字段，则从缓存中取对应的分类数据
                if(post_info.containsKey("data_list")){
                    themeList=(ArrayList<HashMap<String,Object>>)post_info.get("data_list");
                    // Only the first item's base_id is checked. The loop does not break, so the
                    // last cached entry whose id matches wins, and with no match themeList stays
                    // post_info's own data_list.
                    if(themeList.get(0).containsKey("base_id")){
                        String id=themeList.get(0).get("base_id").toString();
                        dataList=(ArrayList<HashMap<String,Object>>)GlobalBeans.cache.getAsObject("cache_classify_tag_list");
                        for(int i=0;i<dataList.size();i++){
                            if(dataList.get(i).get("id").toString().equals(id)){
                                themeList=(ArrayList<HashMap<String,Object>>)dataList.get(i).get("data_list");
                                L.i("post_info1------" + themeList.toString());
                            }
                        }
                    }
                }else{
                    dataList=(ArrayList<HashMap<String,Object>>)GlobalBeans.cache.getAsObject("cache_classify_tag_list");
                    for(int i=0;i<dataList.size();i++){
                        // The cache id string is compared with equals, so a cate_id stored as a
                        // non-String, such as an Integer 5 against "5", never matches. With no
                        // match, themeList keeps its earlier value.
                        if(post_info.containsKey("cate_id") && dataList.get(i).get("id").toString().equals(post_info.get("cate_id"))){
                            themeList=(ArrayList<HashMap<String,Object>>)dataList.get(i).get("data_list");
                            L.i("post_info1------" + themeList.toString());
                        }
                    }
                }

                initRecyclerView();
            }
            // The back button is shown and wired on both paths.
            header_title_leftBtutton1.setVisibility(View.VISIBLE);
            header_title_leftBtutton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
    private void initRecyclerView() {
        // Vertical scrolling is turned off in the grid's layout manager, so the list does not
        // scroll on its own.
        home_theme_rv1.setLayoutManager(new GridLayoutManager(this, 2) {//网格布局
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Adds view_padding spacing between the two columns.
        home_theme_rv1.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.view_padding), true));
        home_theme_rv1.setHasFixedSize(true);
        home_theme_rv1.setAdapter(new ThemeRv1Adapter(this, themeList));
    }
}
