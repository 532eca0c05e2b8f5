/*
 * Shows cover images in a RecyclerView, loading each one with Glide from its map's image key, and
 * marks one cover with a tick overlay. SELECTED_POSITION holds the marked index and starts at 0,
 * so the first cover is ticked before any tap. A tap logs a tracking tag built from the cover's
 * id, moves the selection to that row, broadcasts the new index and redraws every row so the old
 * tick disappears.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.ViewHolder> {

    private Context mContext; //上下文
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Index of the ticked cover in list, not an id; onBindViewHolder compares it with each bound
     * position.
     */
    private int SELECTED_POSITION = 0;

    public RedPacketAdapter(Context context, ArrayList<HashMap<String, Object>> l) {
        this.mContext = context;
        this.list = l;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        ImageView img_select;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.red_packet_img);
            img_select = (ImageView) v.findViewById(R.id.red_packet_img_select);
        }
    }

    @Override
    public RedPacketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_packet_item
                , parent, false);
        RedPacketAdapter.ViewHolder vh = new RedPacketAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RedPacketAdapter.ViewHolder holder, final int position) {

        HashMap m = list.get(position);
        holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        //选中时显示对勾标记
        if (position == SELECTED_POSITION) {
            holder.img_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_select.setVisibility(View.GONE);
        }

        if (m != null) {
            // A null image value becomes an empty string, so the placeholder icon stays; a null
            // map skips loading altogether.
            Glide.with(mContext).load(m.get("image") == null ? "" : m.get("image").toString()).placeholder(R.drawable.load_default_icon).into(holder.img);
        }

        //点击
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //提交埋点标识
                try {
                    // A missing id throws inside the try and is only logged, so the selection
                    // still moves even when no tag is sent.
                    submitTag("click_cover_" + list.get(position).get("id").toString());
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                // Example: tapping the cover at position 2 sets SELECTED_POSITION to 2 and
                // broadcasts 2, and the refresh shows the tick on row 2 and hides it on row 0.
                SELECTED_POSITION = position;
                sendBroadCast(SELECTED_POSITION);
                // A full refresh is needed because both the previously ticked row and the new one
                // must be rebound.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void sendBroadCast(int position) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.selected.img.broadcast");
        // Receivers get the index within this adapter's list under the position extra, not the
        // cover's id.
        intent.putExtra("position", position);
        mContext.sendBroadcast(intent);
    }

    /**
     * 提交统计标识
     */
    private void submitTag(String tag) {
        ClickActionUtils.clickAction(tag);
    }
}
