/*
 * Shows an anchor's profile page. The host id from the launching intent drives a request for
 * anchor info. When that succeeds, the avatar, blurred backdrop, name and introduction are filled
 * in, and the story list is requested. When that succeeds, a two-page ViewPager with album and
 * story fragments is built. Each step starts only after the previous request succeeds, and
 * failures are ignored, so a failed request leaves the page partly empty. HostActivity_ViewBinding
 * fills the view fields and forwards clicks to onClick. onClick closes the page, opens the full
 * introduction, or fetches share data for a share dialog.
 */
package com.sylario.app.huhu.activity.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.AnchorCateListAdapter;
import com.sylario.app.huhu.adapter.BaseFrgAdapter;
import com.sylario.app.huhu.dialog.DialogAnchorIntroduce;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AnchorModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.viewpager.MyViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HostActivity extends BaseActivity {
    private static final String KEY_HOST_ID = "KEY_HOST_ID";

    /**
     * Launches the page with the host id in the extras. FLAG_ACTIVITY_NEW_TASK lets callers pass a
     * context that is not an activity.
     */
    public static void start(Context context, String hostId) {
        Intent intent = new Intent(context, HostActivity.class);
        intent.putExtra(KEY_HOST_ID, hostId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public LinearLayout layout_header_hidden;//头部渐变层

    public HeaderViewPager headerViewPager;//头部滚动层
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tab;

    public ImageView img_host_avatar;
    public ImageView img_blur;

    public TextView text_host_name;
    public TextView text_introduction;
    public ImageView img_introduce_more;

    private String anchorId;

    /**
     * The map from the anchor-info event replaces this one. It starts empty so that lookups before
     * the response return null instead of failing.
     */
    private HashMap<String, Object> anchorInfo = new HashMap<>();//主播信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        initViews();
    }

    private void initViews() {
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // anchorId stays null if the extra is absent. It is passed unchanged both to this
            // request and later to the share request.
            anchorId = intent.getStringExtra(KEY_HOST_ID);
            AnchorModel model = new AnchorModel();
            model.loadAnchorInfo(anchorId, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // The response map replaces anchorInfo before initAnchorInfo reads it. The
                    // story list is requested only after the header is filled, so the pager is
                    // never built without anchor info.
                    anchorInfo = (HashMap<String, Object>) event.getmObj1();
                    initAnchorInfo();
                    getStoryList(anchorId);
                }

                // A failed load leaves the header and the pager unbuilt, because nothing else
                // triggers them.
                @Override
                public void onException(String message) {
                }
            });

        }
    }

    /**
     * Kept in fields because onClick and the introduction dialog reuse them. Both stay empty until
     * initAnchorInfo runs, so an early tap on the introduction does nothing.
     */
    private String title = "", introduce = "";

    /**
     * 初始化主播信息
     */
    private void initAnchorInfo() {
        // A missing icon becomes an empty string instead of null, so both image loads below still
        // run.
        String iconUrl = anchorInfo.get("anchor_icon") == null ? "" : anchorInfo.get("anchor_icon").toString();
        Glide.with(this)
                .load(iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load_default_icon)
                .bitmapTransform(new CropCircleTransformation(HostActivity.this))
                .into(img_host_avatar);

        // The same icon is loaded again as the backdrop, blurred with radius 40 and then
        // center-cropped to fill img_blur.
        Glide.with(this)
                .load(iconUrl)
                .centerCrop()
                .bitmapTransform(new BlurTransformation(HostActivity.this, 40),
                        new CenterCrop(HostActivity.this))
                .into(img_blur);

        // A missing name falls back to a fixed default label, and a missing introduction becomes
        // an empty string.
        title = anchorInfo.get("anchor_name") == null ? "\u672a\u586b\u5199" : anchorInfo.get("anchor_name").toString();
        introduce = anchorInfo.get("introduction") == null ? "" : anchorInfo.get("introduction").toString();

        text_host_name.setText(title);
        text_introduction.setText(introduce);

        // More than 50 characters shows the more icon: a 51-character introduction shows it, a
        // 50-character one hides it. onClick uses the same threshold, so keep the two in step.
        if (introduce.length() > 50) {
            //显示全部
            img_introduce_more.setVisibility(View.VISIBLE);
        } else {
            img_introduce_more.setVisibility(View.GONE);
        }
    }

    /**
     * 主播介绍
     */
    private void showAnchorIntroduceDialog() {
        // The dialog receives the stored title and the full introduction. Its button callback does
        // nothing.
        new DialogAnchorIntroduce(title, introduce, new DialogAnchorIntroduce.DialogListener() {
            @Override
            public void onClick(int btnIndex) {

            }
        }).showTsDialog();
    }

    /**
     * Requests the anchor's story list with the fixed argument "1". The completion handler ignores
     * the event and only builds the pager, so the fragments show whatever Data holds under their
     * keys.
     */
    private void getStoryList(String anchorId) {
        AnchorModel model = new AnchorModel();
        model.anchorStoryList(anchorId, "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                initViewPager();
            }

            @Override
            public void onException(String message) {
            }
        });
    }

    private AnchorCateListFragment cateListFragment;//专辑列表
    private AnchorStoryListFragment storyListFragment;//节目列表

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Order matters: index 0 is the album fragment and index 1 is the story fragment, matching
        // the two tab titles passed to BaseFrgAdapter.
        List<Fragment> fragments = new ArrayList<>();
        cateListFragment = new AnchorCateListFragment();
        storyListFragment = new AnchorStoryListFragment();
        fragments.add(cateListFragment);
        fragments.add(storyListFragment);

        // With only two pages, an offscreen limit of 2 keeps both fragments alive once they are
        // created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(), new String[]{"\u4e13\u8f91", "\u8282\u76ee"}, fragments));
        // The tab strip is attached after the adapter is set, so it has pages and titles to read.
        tab.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only while page 0 is shown and is turned off on any other
                // page.
                if (position != 0) {
                    mSwipeBackHelper.setSwipeBackEnable(false);
                } else {
                    mSwipeBackHelper.setSwipeBackEnable(true);
                }
            }
        });
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Above 200 the hidden header layer is shown, and below 200 it is hidden. At
                // exactly 200 neither branch runs, so the layer keeps its current state. maxY is
                // not used.
                if (currentY > 200) {
                    //渐变层渐变
                    initTopTitle(true);
                } else if (currentY < 200) {
                    initTopTitle(false);
                }

            }
        });

    }

    @Override
    public void onResume() {
        try {
            // Cleared while this page is visible and set again in onStop. The flag is static, so
            // every HeaderViewPager in the process shares it.
            HeaderViewPager.viewIsFull = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        HeaderViewPager.viewIsFull = true;
        super.onStop();
    }

    /**
     * 渐变渐出
     */
    private void initTopTitle(boolean show) {
        if (show) {
            // Visibility changes only when it differs, because the scroll listener calls this on
            // every scroll event.
            if (layout_header_hidden.getVisibility() != View.VISIBLE) {
                layout_header_hidden.setVisibility(View.VISIBLE);
            }
        } else {
            if (layout_header_hidden.getVisibility() != View.GONE) {
                layout_header_hidden.setVisibility(View.GONE);
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Both back buttons close the page.
            case R.id.header_back:
            case R.id.header_transparent_back:
                finish();
                break;
            case R.id.text_introduction:
            case R.id.img_introduce_more:
                // Uses the same 50-character threshold that shows the more icon. For 50 characters
                // or fewer, a tap does nothing.
                if (introduce.length() > 50) {
                    showAnchorIntroduceDialog();
                }
                break;
            case R.id.img_transparent_share:
            case R.id.img_share:
                //获取分享数据
                String mType = "27";
                toShowShareDialog(mType, anchorId);
                break;
        }
    }

    /**
     * 获取分享内容
     */
    private void toShowShareDialog(String mType, final String anchorId) {
        // Fetches the share data, then builds the share URL and opens a ShareCommonDialog on
        // completion. A failed request shows nothing.
        ShareModel model = new ShareModel(this);
        model.getMpSharePicture(mType, anchorId, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> shareHash = (HashMap<String, Object>) event.getmObj1();
                ShareCommonDialog shareDialog = new ShareCommonDialog(HostActivity.this);
                try {
                    String mSharedUrl = shareHash.get("url").toString();
                    // Parameters are appended with "&" when the URL already has a query, otherwise
                    // "?" starts one. For example, "/page?a=1" gains "&picture_id=..." and "/page"
                    // gains "?picture_id=...".
                    String str = mSharedUrl.contains("?") ? "&" : "?";
                    // An empty sign selects the branch without from_sso_id and nickname. Otherwise
                    // the current user's sso_id and the session nickname are also added to the
                    // URL.
                    if (BaseApp.getSign().equals("")) {
                        //未登陆
                        shareDialog.setStoryInfo(mType, shareHash.get("share_type").toString(), shareHash.get("gh_username").toString(),
                                shareHash.get("image").toString(), shareHash.get("name").toString(),
                                shareHash.get("detail").toString(), mSharedUrl + str + "picture_id=" + shareHash.get("picture_id").toString()
                                        + "&channel_id=" + shareHash.get("channel_id").toString()+"&type=" + shareHash.get("type").toString()+"&invite_type=" + shareHash.get("invite_type").toString());

                    } else {
                        //已登录
                        HashMap<String, Object> userHash = BaseApp.getUser_2();
                        shareDialog.setStoryInfo(mType, shareHash.get("share_type").toString(), shareHash.get("gh_username").toString(),
                                shareHash.get("image").toString(), shareHash.get("name").toString(),
                                shareHash.get("detail").toString(), mSharedUrl + str + "from_sso_id=" + userHash.get("sso_id").toString() + "&picture_id=" + shareHash.get("picture_id").toString()
                                        + "&channel_id=" + shareHash.get("channel_id").toString()+"&type=" + shareHash.get("type").toString()+"&invite_type=" + shareHash.get("invite_type").toString()+"&nickname="+ SessionUtil.getNickname());

                    }

                    shareDialog.showTsDialog();

                } catch (Exception e) {
                    // A missing key in the share map or the user map throws on toString and ends
                    // up here. The error is logged and no dialog is shown.
                    L.e(e.getMessage());
                }

            }

            @Override
            public void onException(String message) {
            }
        });
    }

    /**
     * 主播节目列表
     */
    public static class AnchorStoryListFragment extends BaseFragment {
        /**
         * Story-list tab. Its view fields are filled by its own ViewBinding class.
         */
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;

        public AnchorCateListAdapter adapter;

        @Override
        public void initView() {
            try {
                // A null or empty list shows the empty-state layout, but the adapter is still
                // built with that list. Any exception, including a failed cast, is printed and
                // leaves the RecyclerView without an adapter.
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) Data.getList("HostActivity-storyList");
                if (list != null && list.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
                adapter = new AnchorCateListAdapter(list, "2");
                // Nested scrolling is turned off so the list does not dispatch nested scrolls to
                // its parent. setHasFixedSize tells the RecyclerView that its size does not depend
                // on the adapter's contents.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public int rootLayout() {
            // Both fragments inflate this same layout, which is why both bindings look up the same
            // recyclerView and layout_null ids.
            return R.layout.layout_anchor_cate_list;
        }

    }

    /**
     * 主播专辑列表
     */
    public static class AnchorCateListFragment extends BaseFragment {
        /**
         * Album-list tab. It is set up like the story tab but reads "HostActivity-storyCateList"
         * and passes "1" to the adapter instead of "2".
         */
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;

        public AnchorCateListAdapter adapter;

        @Override
        public void initView() {
            try {
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) Data.getList("HostActivity-storyCateList");
                if (list != null && list.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
                adapter = new AnchorCateListAdapter(list, "1");
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int rootLayout() {
            return R.layout.layout_anchor_cate_list;
        }

    }

}
