/*
 * Lists cast target devices (LelinkServiceInfo entries) in a ListView-style BaseAdapter, showing
 * each device's name and giving the one equal to mSelectInfo a light-blue background. The
 * selection is only read here: it changes through setSelectInfo, and a row's look updates only
 * when getView runs for it again. Tapping a row, when a listener is set, records a click tag,
 * hands the position and device to the listener, then broadcasts the device name.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.video.OnItemClickListener;

import java.util.List;

public class PlayVideoTvListAdapter extends BaseAdapter {
    private List<LelinkServiceInfo> myList;
    private OnItemClickListener mItemClickListener;
    private LelinkServiceInfo mSelectInfo;

    public PlayVideoTvListAdapter(List<LelinkServiceInfo> list) {
        this.myList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    public LelinkServiceInfo getSelectInfo() {
        return mSelectInfo;
    }

    public void setSelectInfo(LelinkServiceInfo selectInfo) {
        this.mSelectInfo = selectInfo;
    }

    public int getCount() {
        // A null list makes the count 0, so no rows are requested.
        return myList == null ? 0 : myList.size();
    }

    /**
     * Returns the boxed position rather than the device; getView reads the device straight from
     * myList.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        View view1 = LayoutInflater.from(BaseApp.context).inflate(R.layout.play_video_tv_list_item, null);
        TextView tvName = (TextView) view1.findViewById(R.id.text_name);
        LinearLayout llToScreen = (LinearLayout) view1.findViewById(R.id.ll_to_screen);
        final LelinkServiceInfo item = myList.get(position);
        if (item == null) {
            return null;
        }
        tvName.setText(item.getName());
        // equals decides the highlight, so while no selection is set every row gets the white
        // background.
        if (item.equals(getSelectInfo()))
            llToScreen.setBackground(BaseApp.context.getResources().getDrawable(R.drawable.light_blue_layout_radio_bg));
        else
            llToScreen.setBackground(BaseApp.context.getResources().getDrawable(R.drawable.white_layout_radio_bg));

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set a tap does nothing: no click tag, no callback and no
                // broadcast.
                if (mItemClickListener != null) {
                    ClickActionUtils.clickAction("tp_xuanzeshebei");
                    mItemClickListener.onClick(position, item);
                    sendMyBroadcast(item);
                }
            }
        });
        return view1;
    }

    /**
     * 选择投屏设备后,发送广播通知设备名称,进行接收后续处理
     *
     */
    private void sendMyBroadcast(LelinkServiceInfo item) {
        Intent intent = new Intent();
        // The device name travels in the toScreenName extra under this action, so a receiver has
        // to match both strings exactly.
        intent.setAction("com.sylario.app.widget.view.play.video.new.playing");
        intent.putExtra("toScreenName", item.getName());
        BaseApp.context.sendBroadcast(intent);
    }
}
