/*
 * Shows the message and reply list for the presenter's category in a header view pager tab.
 * onCreateView requests the first page of replies for the category id. On reply, it hides the
 * empty-state layout and installs a ReplyAdapter. Like the other story tabs, it keeps the
 * presenter and instance in static fields that each getInstance call replaces.
 */
package com.sylario.app.huhu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ReplyAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ReplyModel;
import com.sylario.app.huhu.mvp.presenter.ActStoryPresenter;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryFragment3 extends HeaderViewPagerFragment {
    private Unbinder unbinder;

    public static StoryFragment3 storyFragment3;
    public static ActStoryPresenter actStoryPresenter;

    public MyScrollView scrollView;
    public RelativeLayout layout_null;
    public RecyclerView rv_reply;
    public static ArrayList<HashMap<String, Object>> ls;


    public static StoryFragment3 getInstance(ActStoryPresenter presenter) {
        storyFragment3 = new StoryFragment3();
        actStoryPresenter = presenter;
        return storyFragment3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment3_story, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Without a presenter, category or id, the view is returned with no reply request, so the
        // empty-state layout stays as inflated.
        if (actStoryPresenter == null
                || actStoryPresenter.cate == null
                || actStoryPresenter.cate.get("id") == null) {
            return view;
        }

        //留言列表
        ReplyModel replyModel = new ReplyModel(getContext());
        replyModel.loadReplyList(actStoryPresenter.cate.get("id").toString(), "", "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                ArrayList<HashMap<String, Object>> ls = (ArrayList<HashMap<String, Object>>) event.getmObj1();

                try {
                    // The list is only set up when rv_reply exists. A null layout_null is absorbed
                    // by the NullPointerException catch, which leaves the list unset.
                    if (rv_reply != null) {
                        layout_null.setVisibility(View.GONE);
                        rv_reply.setNestedScrollingEnabled(false);
                        rv_reply.setLayoutManager(new LinearLayoutManager(StoryFragment3.this.getContext()));
                        rv_reply.setHasFixedSize(true);
                        ReplyAdapter replyAdapter = new ReplyAdapter(ls);
                        rv_reply.setAdapter(replyAdapter);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(String message) {

            }
        });

        return view;
    }

    @Override
    public View getScrollableView() {
        // The header pager tracks this scroll view, not the RecyclerView, for the header's
        // scrolling.
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static instance so it no longer points at a destroyed fragment. The static
        // presenter is left as it is.
        storyFragment3 = null;

        try {
            unbinder.unbind();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
