/*
 * Shows category names in a grid and marks the one whose id matches the voice-diary record medal
 * id stored in SessionUtil. Tapping a cell saves its id there and rebinds the grid, so getView
 * repaints the chosen cell with white text on the second background. Each getView inflates a fresh
 * view and ignores convertView, so unselected cells always start from the layout defaults and need
 * no reset.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.util.HashMap;
import java.util.List;

/**
 * 分类适配器
 */

public class VoiceDiaryClassifyGridViewAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero cells.
     */
    private List<HashMap<String, Object>> gridViewDataList = null;

    public VoiceDiaryClassifyGridViewAdapter(List<HashMap<String, Object>> gridViewDataList) {
        this.gridViewDataList = gridViewDataList;
    }

    @Override
    public int getCount() {
        return gridViewDataList != null ? gridViewDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the map at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.voice_diary_classify_item, null);
        final TextView text_title = (TextView) view.findViewById(R.id.text_title);
        final HashMap<String, Object> data = gridViewDataList.get(position);
        if (data == null) {
            return null;
        }
        final String id = data.get("id") == null ? "" : data.get("id").toString();
        text_title.setText(data.get("name") == null ? "" : data.get("name").toString());
        String classify_id = SessionUtil.getVoiceDiaryRecordMedalId();
        // An empty stored id selects nothing, even if an entry's id is also empty.
        if (!classify_id.isEmpty() && classify_id.equals(id)) {
            text_title.setTextColor(BaseApp.context.getResources().getColor(R.color.white));
            text_title.setBackground(BaseApp.context.getResources().getDrawable(R.drawable.voice_diary_classify_item_bg2));
        }
        text_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtil.setVoiceDiaryRecordMedalId(id);
                VoiceDiaryClassifyGridViewAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

}
