/*
 * Shows three sections, a category grid, a tag grid and an article list, each filled from a cached
 * list of string-keyed maps and either sized to fit its items or hidden. initRefresh builds one
 * BbsArticleListAdapter per section from GlobalBeans.cache and, only when all three cache entries
 * are absent, calls ApiManager.getBBSIndexContent with mHandler. mHandler's message codes refill
 * sections from mcache or hide them, and code 7 handles all three and then reruns initRefresh. A
 * "Refresh" broadcast, registered in initView and unregistered in onDestroy, also reruns
 * initRefresh. Grid taps pass the tapped map to goActivity; an article tap opens SinglePost with
 * the map under "post_info".
 */
package com.sylario.app.huhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.fragment.BaseFragment;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.widget.PullToRefreshLayout;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.BBS.SinglePost;
import com.sylario.app.huhu.adapter.BbsArticleListAdapter;
import com.sylario.app.huhu.api.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BBSFragment extends BaseFragment {
    /**
     * Bound fields stay package-visible because BBSFragment$$ViewBinder assigns them directly and
     * nulls them on unbind.
     */
    @BindView(R.id.main_bbs_refresh)PullToRefreshLayout mPullToRefreshView;
    @BindView(R.id.gridview_bbs_modules_linear) LinearLayout gridview_bbs_modules_linear;
    @BindView(R.id.gridview_bbs_modules)GridView gridview_bbs_modules;
    @BindView(R.id.bbs_linear1)LinearLayout bbs_linear1;
    @BindView(R.id.gridview_bbs_modules2_linear) LinearLayout gridview_bbs_modules2_linear;
    @BindView(R.id.gridview_bbs_modules2)GridView gridview_bbs_modules2;
    @BindView(R.id.bbs_linear2)LinearLayout bbs_linear2;
    @BindView(R.id.content_listview_linear)LinearLayout content_listview_linear;
    @BindView(R.id.content_listview)ListView content_listview;
    /**
     * initRefresh reassigns this three times, so afterwards it holds the article list's adapter;
     * the grids' adapters are reached through getAdapter instead, as cases 2 and 4 do.
     */
    private BbsArticleListAdapter bbsArticleListAdapter;
    /**
     * Kept so onDestroy can unregister the same receiver instance that initView registered.
     */
    private BBSFragmentBroadcastReceiver bbsFragmentBroadcastReceiver;
    /**
     * Start empty so each adapter gets a list before any cache is read; tap positions index these
     * lists, so each must match what its adapter shows.
     */
    private ArrayList<HashMap<String, Object>> cate_list = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> tag_list = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> article_list = new ArrayList<>();
    /**
     * Built with the no-argument constructor, it uses the Looper of the thread constructing the
     * fragment, so its view updates run on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1, 3 and 5 hide the category, tag and article sections; 2, 4 and 6 refill one
            // of them from mcache when non-empty; 7 handles all three at once.
            switch (msg.what) {
                case 1:
                    gridview_bbs_modules_linear.setVisibility(View.GONE);
                    bbs_linear1.setVisibility(View.GONE);
                    break;
                case 2:
                    // Reads mcache rather than GlobalBeans.cache, and fills the adapter already on
                    // the category grid, not the field, which points at the article adapter after
                    // initRefresh.
                    cate_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_bbs_cate_list");
                    if(cate_list.size()>0){
                        BbsArticleListAdapter cateAdapter = (BbsArticleListAdapter) gridview_bbs_modules.getAdapter();
                        cateAdapter.setData(cate_list);
                        cateAdapter.setType(2);
                        cateAdapter.notifyDataSetChanged();
                        // Five items per row: with 12 categories the height counts rows starting
                        // at items 0, 5 and 10, so three rows.
                        setGridViewHeight(gridview_bbs_modules,5);
                    }
                    break;
                case 3:
                    gridview_bbs_modules2_linear.setVisibility(View.GONE);
                    bbs_linear2.setVisibility(View.GONE);
                    break;
                // Same steps as case 2 for the tag grid, with adapter type 3 and two items per
                // row.
                case 4:
                    tag_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_bbs_tag_list");
                    if(tag_list.size()>0){
                        BbsArticleListAdapter tagAdapter = (BbsArticleListAdapter) gridview_bbs_modules2.getAdapter();
                        tagAdapter.setData(tag_list);
                        tagAdapter.setType(3);
                        tagAdapter.notifyDataSetChanged();
                        setGridViewHeight(gridview_bbs_modules2,2);
                    }
                    break;
                case 5:
                    content_listview_linear.setVisibility(View.GONE);
                    break;
                case 6:
                    // Fills the field adapter, which is the one on content_listview whenever
                    // initRefresh or case 7 last assigned it.
                    article_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_bbs_article_list");
                    if(article_list.size()>0){
                        bbsArticleListAdapter.setContext(getContext());
                        bbsArticleListAdapter.setType(4);
                        bbsArticleListAdapter.setData(article_list);
                        bbsArticleListAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(content_listview);
                    }
                    break;
                case 7:
                    // Closes the progress dialog, then reloads all three lists from mcache; an
                    // empty list hides its section's layouts instead of resizing.
                    closeDialogProgress();
                    cate_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_bbs_cate_list");
                    L.i("cate_list---" + cate_list.size());
                    if (cate_list.size() > 0) {
                        bbsArticleListAdapter.setContext(getContext());
                        bbsArticleListAdapter.setType(2);
                        bbsArticleListAdapter.setData(cate_list);
                        bbsArticleListAdapter.notifyDataSetChanged();
                        setGridViewHeight(gridview_bbs_modules,5);
                    }else{
                        gridview_bbs_modules_linear.setVisibility(View.GONE);
                        bbs_linear1.setVisibility(View.GONE);
                    }
                    tag_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_bbs_tag_list");
                    if (tag_list.size() > 0) {
                        bbsArticleListAdapter.setContext(getContext());
                        bbsArticleListAdapter.setType(3);
                        bbsArticleListAdapter.setData(tag_list);
                        bbsArticleListAdapter.notifyDataSetChanged();
                        setGridViewHeight(gridview_bbs_modules2,2);
                    }else{
                        gridview_bbs_modules2_linear.setVisibility(View.GONE);
                        bbs_linear2.setVisibility(View.GONE);
                    }
                    article_list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_bbs_article_list");
                    L.i("article_list:::" + article_list.size());
                    if (article_list.size() > 0) {
                        // A fresh adapter is attached to content_listview before its data is set,
                        // so the height measured next reads the article rows.
                        bbsArticleListAdapter=new BbsArticleListAdapter(getContext());
                        bbsArticleListAdapter.setContext(getContext());
                        content_listview.setAdapter(bbsArticleListAdapter);
                        bbsArticleListAdapter.setType(4);
                        bbsArticleListAdapter.setData(article_list);
                        bbsArticleListAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(content_listview);
                    }else{
                        content_listview_linear.setVisibility(View.GONE);
                    }
                    // Rebuilds all three adapters from GlobalBeans.cache and resets the listeners,
                    // replacing the adapters just filled above.
                    initRefresh();
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    protected int rootLayout() {
        return R.layout.activity_bbs_main_ui;
    }

    @Override
    protected void initView() {
        // Registered on the context for the "Refresh" action; onDestroy unregisters it, so the two
        // must stay paired.
        bbsFragmentBroadcastReceiver=new BBSFragmentBroadcastReceiver();
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction("Refresh");
        getContext().registerReceiver(bbsFragmentBroadcastReceiver, intfilter);
        initRefresh();
    }

    /**
     * Each section follows the same steps: a new adapter with its type and the current list is
     * attached, then a non-empty cached list replaces the field and the adapter's data and the
     * view is resized. The order is category, tag, article, so the field ends on the article
     * adapter.
     */
    public void initRefresh(){
        bbsArticleListAdapter=new BbsArticleListAdapter(getContext());
        bbsArticleListAdapter.setType(2);
        bbsArticleListAdapter.setData(cate_list);
        gridview_bbs_modules.setAdapter(bbsArticleListAdapter);
        // getAsObject runs twice per list, once for the null check and once for the value
        // assigned.
        Object dataCache1 = GlobalBeans.cache.getAsObject("cache_bbs_cate_list");
        if(dataCache1!=null){
            cate_list=(ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("cache_bbs_cate_list");
            if(cate_list.size()>0){
                bbsArticleListAdapter.setData(cate_list);
                bbsArticleListAdapter.notifyDataSetChanged();
                setGridViewHeight(gridview_bbs_modules,5);
            }
        }
        bbsArticleListAdapter=new BbsArticleListAdapter(getContext());
        bbsArticleListAdapter.setType(3);
        bbsArticleListAdapter.setData(tag_list);
        gridview_bbs_modules2.setAdapter(bbsArticleListAdapter);
        Object dataCache2 = GlobalBeans.cache.getAsObject("cache_bbs_tag_list");
        if(dataCache2!=null){
            tag_list=(ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("cache_bbs_tag_list");
            if(tag_list.size()>0){
                bbsArticleListAdapter.setData(tag_list);
                bbsArticleListAdapter.notifyDataSetChanged();
                setGridViewHeight(gridview_bbs_modules2,2);
            }
        }

        bbsArticleListAdapter=new BbsArticleListAdapter(getContext());
        bbsArticleListAdapter.setType(4);
        bbsArticleListAdapter.setData(article_list);
        content_listview.setAdapter(bbsArticleListAdapter);
        Object dataCache3 = GlobalBeans.cache.getAsObject("cache_bbs_article_list");
        if(dataCache3!=null){
            article_list=(ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("cache_bbs_article_list");
            if(article_list.size()>0){
                bbsArticleListAdapter.setType(4);
                bbsArticleListAdapter.setData(article_list);
                // Height is measured before notifyDataSetChanged, which works because measuring
                // calls getView on the adapter directly.
                setListViewHeightBasedOnChildren(content_listview);
                bbsArticleListAdapter.notifyDataSetChanged();
            }
        }
        // The fetch runs only when none of the three lists is cached; if any one exists, no
        // request is made and the other sections keep their current lists.
        if(dataCache1==null&&dataCache2==null&&dataCache3==null){
            ApiManager.getBBSIndexContent(mHandler);
        }

        // Both callbacks end the pull gesture at once with SUCCEED and fetch nothing.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        });

        // Positions index cate_list and tag_list directly, relying on each grid showing that same
        // list in the same order.
        gridview_bbs_modules.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> info_map = cate_list.get(position);
                goActivity(info_map);
            }
        });
        gridview_bbs_modules2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> info_map = tag_list.get(position);
                goActivity(info_map);
            }
        });
        content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped map is passed whole as a Serializable extra under "post_info", so its
                // values must be serializable for the Intent to carry it.
                HashMap<String,Object> info = article_list.get(position);
                Intent intent = new Intent();
                intent.setClass(getContext(),SinglePost.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("post_info", info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the grid's height to one measured item per row plus 30 pixels each, so all rows show at
     * once. col must be positive; with 0 the loop never advances.
     */
    public void setGridViewHeight(GridView gridView, int col){
        ListAdapter listAdapter = gridView.getAdapter();
        if(listAdapter!=null){
            int totalHeight = 0;
            int i=0;
            // measure the first item of each row
            while(i<listAdapter.getCount()){
                View listItem = listAdapter.getView(i,null,gridView);
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height
                // whatever the grid's width.
                listItem.measure(0,0);
                totalHeight = totalHeight+listItem.getMeasuredHeight()+30;
                i=i+col;
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Sums every row's natural height plus 30 pixels per row and sets that as the list height,
     * e.g. three rows of 80 give 3 × 110 = 330; an empty adapter gives 0 and no adapter changes
     * nothing.
     */
    public void setListViewHeightBasedOnChildren(ListView listView){
        ListAdapter listAdapter=listView.getAdapter();
        if(listAdapter!=null){
            int totalHeight=0;
            int len = listAdapter.getCount();
            for(int i=0;i<len;i++){
                View listItem = listAdapter.getView(i,null,listView);
                listItem.measure(0,0);
                totalHeight = totalHeight + listItem.getMeasuredHeight()+30;
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the fragment's context, as initView did, so the same registration is removed.
        getContext().unregisterReceiver(bbsFragmentBroadcastReceiver);
    }

    /**
     * Each "Refresh" broadcast rebuilds all sections through initRefresh on the main thread, where
     * dynamically registered receivers run by default.
     */
    private class BBSFragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initRefresh();
        }
    }
}
