/*
 * Draws the range buttons for picking a batch of stories to download and tracks which one is
 * selected. The selection lives in a static index; while it is -1 the first button counts as
 * selected. Tapping a button stores its position, redraws all buttons and has the presenter update
 * the title, reload the story list from the range's start and reset its checkboxes. The popup
 * holding the buttons closes 700 ms later.
 */
package com.sylario.app.huhu.adapter;

import android.os.Handler;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActDownPresenter;

import java.util.HashMap;
import java.util.List;

public class StoryNumSelectAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Static, so the chosen index is shared by every instance and is kept when a new adapter is
     * built; -1 means nothing has been tapped yet.
     */
    public static int mPosition = -1;
    public ActDownPresenter presenter;

    public StoryNumSelectAdapter(List<HashMap<String, Object>> data, ActDownPresenter presenter) {
        super(R.layout.item_story_num, data);
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {
        selectItem(helper, item, position);
        helper.setText(R.id.text_story_num, item.get("story_num").toString());
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is saved before the redraw so selectItem highlights the new choice.
                mPosition = position;
                notifyDataSetChanged();
                presenter.initSelectTitle(presenter.finish, item.get("start").toString(), item.get("end").toString());
                // Each item's "start" and "end" values define its range; "start" must parse as an
                // integer here, or the tap throws.
                presenter.initStoryList(Integer.valueOf(item.get("start").toString()));
                //切换时进行初始化checkBox
                presenter.initCheckBox();
                // The popup closes only after a 700 ms delay, so the new highlight is visible
                // first; it is skipped when no popup helper is set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseActivity.popupWindowHelper != null) {
                            BaseActivity.popupWindowHelper.dismiss();
                        }
                    }
                }, 700);
            }
        });

    }

    /**
     * Draws the chosen button white on blue and every other button blue on gray; with mPosition at
     * -1, position 0 counts as the chosen one.
     */
    public void selectItem(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if (mPosition == -1) {
            if (position == 0) {
                helper.setTextColor(R.id.text_story_num, BaseApp.context.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.layout_item, R.drawable.common_blue_btn_click_selector);
            } else {
                helper.setTextColor(R.id.text_story_num, BaseApp.context.getResources().getColor(R.color.text_color_blue));
                helper.setBackgroundRes(R.id.layout_item, R.drawable.common_gray_btn_click_selector);
            }
        } else {
            if (mPosition == position) {
                helper.setTextColor(R.id.text_story_num, BaseApp.context.getResources().getColor(R.color.white));
                helper.setBackgroundRes(R.id.layout_item, R.drawable.common_blue_btn_click_selector);
            } else {
                helper.setTextColor(R.id.text_story_num, BaseApp.context.getResources().getColor(R.color.text_color_blue));
                helper.setBackgroundRes(R.id.layout_item, R.drawable.common_gray_btn_click_selector);
            }
        }
    }
}
