/*
 * Shows the seven weekday rows of the alarm repeat setting and toggles them. The on/off state
 * lives in SessionUtil as a map keyed by the row index as a string, "0" to "6". Each tap flips one
 * entry, saves the map back as JSON and stores a summary label: never, every day, or the selected
 * weekday names.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 闹钟星期列表Adapter
 */
public class MorningCallWeekListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public MorningCallWeekListAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(R.layout.morning_call_week_list_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, final int position) {
        TextView week_title = helper.getView(R.id.item_title);
        ImageView week_btn = helper.getView(R.id.item_btn);
        LinearLayout layout = helper.getView(R.id.list_item_layout);

        try {
            //设置标题
            week_title.setText(item.get("name").toString());
            HashMap<String, Boolean> week_status_list = SessionUtil.getMorningCallWeekList();
            // Without a saved map the row shows only its title and gets no click listener.
            if (week_status_list == null) {
                return;
            }
            //标题显示状态
            if (week_status_list.get(position + "") != null && week_status_list.get(position + "")) {
                week_btn.setVisibility(View.VISIBLE);
                week_btn.setImageResource(R.mipmap.morning_call_week_selected);
            } else {
                week_btn.setVisibility(View.GONE);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //重复设置
                    initWeekStatus(position);
                    //重新适配数据
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Ordered to match the map keys, so key "0" is Monday and key "6" is Sunday.
     */
    private String weeks[] = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private String off = "永不";
    private String everyday = "每天";

    /**
     * 初始化星期设置
     *
     * @param position 位置
     */
    private void initWeekStatus(int position) {
        //初始化标题状态
        HashMap<String, Boolean> weekList = SessionUtil.getMorningCallWeekList();
        if (weekList == null) {
            return;
        }
        //是否显示
        if (weekList.get(position + "")) {
            weekList.put(position + "", false);
        } else {
            weekList.put(position + "", true);
        }
        StringBuffer total = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            if (weekList.get(i + "")) {
                total.append(weeks[i] + " ");
            }
        }
        String result = total.toString();
        //记录状态
        SessionUtil.setMorningCallWeekList(new JSONObject(weekList).toString());
        if (result.equals("")) {
            SessionUtil.setMorningCallWeekStatus(off);
        } else {
            // Each selected day adds three characters, a two-character name and a space, so all
            // seven make 21 and six make 18; only the full week exceeds 18 and becomes every day.
            // Otherwise the trailing space is cut, so Monday and Wednesday are saved as "周一 周三".
            if (result.length() > 18) {
                SessionUtil.setMorningCallWeekStatus(everyday);
            } else {
                SessionUtil.setMorningCallWeekStatus(result.substring(0, result.length() - 1));
            }
        }
    }
}
