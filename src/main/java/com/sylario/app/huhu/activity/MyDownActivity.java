/*
 * Shows the downloads screen: a header with storage usage and a delete-all action, over a
 * three-tab pager (albums, programs, in-progress downloads) inside a HeaderViewPager. initHeader
 * fills the header text and wires back and delete-all. initTabLayout builds the three fragments,
 * binds them to the pager and tab strip, and picks a start tab from the "tag" intent extra. It
 * then keeps the HeaderViewPager's scrollable container, the right header text and swipe-back in
 * step with the selected page. The fragments list is shared by the adapter and the page listener,
 * so its index order must match the tab titles.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.FileSizeUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.fragment.MyDownFragment1;
import com.sylario.app.huhu.fragment.MyDownFragment2;
import com.sylario.app.huhu.fragment.MyDownFragment3;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyDownActivity extends BaseActivity {

    /**
     * Holds the storage summary that initHeader builds and shows in the big header.
     */
    private String fileSize = "";
    public TextView header_title_big,header_text_big_right,header_title,header_text_right;
    public ImageView header_back;

    public ViewPager viewPager;
    public PagerSlidingTabStrip tab;
    public HeaderViewPager headerViewPager;
    public List<HeaderViewPagerFragment> fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down);

        initHeader();
        initTabLayout();
    }

    public void initHeader(){
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        header_title_big.setText("下载");
        // Reads as "used X, remaining Y available": the size of the music folder under the app's
        // external files directory, then the phone's free memory, both formatted by FileSizeUtil.
        fileSize = "已占用"+FileSizeUtil.getAutoFileOrFilesSize(Environment.getExternalStorageDirectory()+"/Android/data/com.sylario.app.huhu/files/music/")+"，剩余"+FileSizeUtil.getPhoneMemorySize(this)+"可用";
        header_text_big_right.setTextColor(getResources().getColor(R.color.text_color_999999));
        header_text_big_right.setText(fileSize);
        header_text_right.setTextColor(getResources().getColor(R.color.text_color_blue));
        header_text_right.setText("全部删除");
        header_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog opens only when findDown("4") returns non-null; a null result
                // shows the "no albums to delete" notice instead.
                if(OrmliteUtils.findDown("4") != null){
                    new CommonDialogTypeOne(MyDownActivity.this, "提醒", "是否删除所有下载？", new CommonDialogTypeOne.DialogListener() {
                        @Override
                        public void onClick(int flag) {
                            // Only flag 1 deletes every download record through OrmliteUtils; any
                            // other flag leaves the data as it was.
                            if(flag==1){
                                OrmliteUtils.deleteDownAll();
                            }
                        }
                    }).showTsDialog();
                }else{
                    T.showShort(MyDownActivity.this,"没有可删除专辑");
                }
            }
        });
    }

    /*改变TopTitle*/
    private void initTopTitle(boolean isSticked) {
        if (isSticked){
            header_title.setText("下载");
        }else {
            header_title.setText("");
        }
    }

    public void initTabLayout() {
		/*
		 * 配置TabSTrip
		 */
        fragments = new ArrayList<>();
        // This order sets page indexes 0 to 2, which the tab titles, setCurrentItem and
        // onPageSelected all rely on.
        fragments.add(MyDownFragment1.newInstance());
        fragments.add(MyDownFragment2.newInstance());
        fragments.add(MyDownFragment3.newInstance());
        String[] tabtitles = new String[3];
        tabtitles[0] = "专辑";
        tabtitles[1] = "节目";
        tabtitles[2] = "下载中";
        BaseHeaderViewPagerFrgAdapter listenAdapter = new BaseHeaderViewPagerFrgAdapter(getSupportFragmentManager(),tabtitles,fragments);
        viewPager.setAdapter(listenAdapter);
        tab.setViewPager(viewPager);
        // With three pages, a limit of 3 keeps all three fragments retained as tabs switch.
        viewPager.setOffscreenPageLimit(3);
        // Page 0 shows first, so the header scrolls with the first fragment until a page change
        // replaces it.
        headerViewPager.setCurrentScrollableContainer(fragments.get(0));


        // The "tag" extra picks the start state. "批量下载" opens the in-progress tab with no
        // delete-all text and swipe-back off. "已下载" opens the albums tab with delete-all and
        // swipe-back on. Any other value stays on page 0 with the header as initHeader left it.
        // The page listener is added after this, so these setCurrentItem calls set the header
        // themselves.
        if(getIntent().getStringExtra("tag").equals("批量下载")){
            header_text_right.setText("");
            viewPager.setCurrentItem(2);
            mSwipeBackHelper.setSwipeBackEnable(false);
        } else if(getIntent().getStringExtra("tag").equals("已下载")){
            header_text_right.setText("全部删除");
            viewPager.setCurrentItem(0);
            mSwipeBackHelper.setSwipeBackEnable(true);
        }

        /*
         * ViewPager滑动到不同的tab切换当前的滚动容器
         */
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipe-back is turned off first and turned back on only for page 0, so the
                // back-swipe works only from the albums tab.
                mSwipeBackHelper.setSwipeBackEnable(false);
                // The in-progress tab blanks the delete-all text; pages 0 and 1 restore it.
                if(position==2){
                    header_text_right.setText("");
                }else{
                    header_text_right.setText("全部删除");
                    if(position==0){
                        mSwipeBackHelper.setSwipeBackEnable(true);
                    }
                }
                // Moves the scroll target to the selected fragment, so header stickiness follows
                // the visible list.
                headerViewPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });

        /*
         * 根据header是否位于顶部来切换toptitle
         */
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // currentY and maxY go unused; isStickied alone decides the title.
                initTopTitle(headerViewPager.isStickied());
            }
        });

    }
}
