/*
 * Shows the listening history from OrmliteUtils, reversed from stored order, in a recycler view.
 * The screen has an empty-state layout, a "clear records" action behind a confirm dialog, and a
 * small title that appears once the list has scrolled past 150 pixels. initView wires all of this
 * once. onMessage updates the empty state after a "UI_LISTEN_DELETE" event, and onRestart rebinds
 * the adapter and resets visibility each time the screen comes back. SCROLL_HEIGHT is shared
 * state: the scroll listener keeps it as a running total of vertical scroll.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MyListenAdapter;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MyListenActivity extends BaseActivity {

    public TwinklingRefreshLayout refreshLayout;
    public TextView header_title,header_text_right;
    public RecyclerView recyclerView;
    public MyListenAdapter myListenAdapter;
    public ImageView header_back;
    public RelativeLayout layout_null;
    /**
     * Running sum of dy since the list was last at the top.
     */
    private int SCROLL_HEIGHT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_listen);
        SCROLL_HEIGHT = 0;
        initView();
    }

    /*改变TopTitle*/
    public void initTopTitle(boolean isSticked) {
        if (isSticked){
            header_title.setText("最近收听");
        }else {
            header_title.setText("");
        }
    }

    private void initScrollPosition() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SCROLL_HEIGHT +=dy;
                // Example: scrolls of 100 then 60 give 160, which shows "最近收听". A total of exactly
                // 150 matches neither branch, so the title stays as it was.
                if (SCROLL_HEIGHT > 150){
                    initTopTitle(true);
                }else if (SCROLL_HEIGHT < 150){
                    initTopTitle(false);
                }

                // canScrollVertically(-1) is false only at the top. There the total goes back to 0
                // and the title clears, whatever the sum had reached.
                boolean isTop = !recyclerView.canScrollVertically(-1);
                if(isTop){
                    SCROLL_HEIGHT = 0;
                    initTopTitle(false);
                }
            }
        });
    }

    private void initView() {
        initScrollPosition();
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        header_text_right.setText("清空记录");
        header_text_right.setTextColor(getResources().getColor(R.color.text_color_blue));
        header_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialogTypeOne(MyListenActivity.this, "删除", "是否全部清空记录？", new CommonDialogTypeOne.DialogListener() {
                    @Override
                    public void onClick(int flag) {
                        // Only flag 1 clears. If no adapter was created because the history was
                        // empty, nothing happens.
                        if(flag==1){
                            if(myListenAdapter!=null){
                                // The empty layout is shown right after deleteAll, without waiting
                                // for a delete event.
                                myListenAdapter.deleteAll();
                                layout_null.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }).showTsDialog();
            }
        });

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(false);
        // Neither refresh nor auto load-more is enabled; either callback, if fired, ends its state
        // at once.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>) OrmliteUtils.findListenToListAll();
        // A null result skips the reversal and falls to the empty branch below.
        if(list != null && list.size()>0){
            // Reverses in place, so the first row is the last stored record.
            Collections.reverse(list);
        }

        if(list != null && list.size()>0){
            layout_null.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            // myListenAdapter is created only here; with no records it stays null, which the clear
            // action and onRestart both check for.
            myListenAdapter = new MyListenAdapter(list);
            recyclerView.setAdapter(myListenAdapter);
        }else{
            layout_null.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // With nothing to clear, the action is hidden, and the title is set at once because
            // there is no scroll to reveal it.
            header_text_right.setVisibility(View.GONE);
            header_title.setText("最近收听");
        }
    }

    @Override
    public void onMessage(TestEvent event) {
        super.onMessage(event);
        if(event.getmMsg().equals("UI_LISTEN_DELETE")){
            // A data size of 0 after a delete shows the empty layout; otherwise the layout stays
            // hidden.
            if(myListenAdapter.data.size()<=0){
                layout_null.setVisibility(View.VISIBLE);
            }else{
                layout_null.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(myListenAdapter!=null){
            // resetStatus runs before notifyDataSetChanged so the rows rebind with the reset
            // state. Visibility then follows the adapter's data size.
            myListenAdapter.resetStatus();
            myListenAdapter.notifyDataSetChanged();
            if(myListenAdapter.data!=null&&myListenAdapter.data.size()>0){
                layout_null.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                layout_null.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


}
