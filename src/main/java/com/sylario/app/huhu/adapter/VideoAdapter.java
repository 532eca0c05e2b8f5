/*
 * Binds the presenter's storyList as video rows with title, thumbnail, play count and duration,
 * and passes taps to ActVideoPresenter.playVideo. Only the first row shows a tag label, taken from
 * the presenter's cate name when a category is set, or else from that first item's title.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActVideoPresenter;

import java.util.HashMap;

public class VideoAdapter extends BaseAdapter<HashMap<String,Object>,BaseViewHolder> {

    public ActVideoPresenter presenter;
    public VideoAdapter(ActVideoPresenter actVideoPresenter) {
        super(R.layout.item_video,actVideoPresenter.storyList);
        presenter = actVideoPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String,Object> item,int position) {
        if (position == 0) {
            helper.setVisible(R.id.text_tag, true);
            helper.setText(R.id.text_tag, presenter.cate != null ? presenter.cate.get("name").toString() : item.get("title").toString());
        }else {
            // Other rows hide the tag explicitly, so a view bound earlier at position 0 does not
            // keep showing it.
            helper.setVisible(R.id.text_tag, false);
        }

        helper.setText(R.id.text_title, item.get("title").toString());
        helper.setImageUrl(R.id.img_title, item.get("image").toString(), 0, 5);
        helper.setText(R.id.text_view_num, "播放量："+item.get("view_num").toString());
        helper.setText(R.id.text_duration, "时长："+item.get("duration").toString());
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the tapped map itself and handles playback.
                presenter.playVideo(item);
            }
        });
    }
}
