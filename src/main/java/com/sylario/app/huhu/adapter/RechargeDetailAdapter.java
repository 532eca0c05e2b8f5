/*
 * Shows recharge history rows, each a map whose coin value appears with a leading plus sign and
 * whose update_time appears as the date. getView reuses convertView with its tagged ViewHolder, so
 * a row is inflated only when no recycled view is passed in.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RechargeDetailAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> rdList = new ArrayList<HashMap<String, Object>>();
	private Context context = null;
	private ViewHolder holder = null;
	public RechargeDetailAdapter(Context context) {
		this.context=context;
	}
	/**
	 * The raw list is used directly; its items must be HashMaps holding non-null coin and
	 * update_time values, or getView throws on the cast or on toString.
	 */
	public void setData(ArrayList list) {
		rdList = list;
	}
	@Override
	public int getCount() {
		return rdList.size();
	}

	@Override
	public Object getItem(int position) {
		return rdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recharge_detail, parent, false);
			holder = new ViewHolder();
			holder.huhuCoinNum = (TextView) convertView.findViewById(R.id.huhuCoinNum);
			holder.huhuCoinType = (TextView) convertView.findViewById(R.id.huhuCoinType);
			holder.huhuCoinDate = (TextView) convertView.findViewById(R.id.huhuCoinDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
			// Both texts are rewritten on every call so a recycled row never keeps the previous
			// row's values; for example, coin 50 shows "+50".
			holder.huhuCoinNum.setText("+"+rdList.get(position).get("coin").toString());
			holder.huhuCoinDate.setText(rdList.get(position).get("update_time").toString());
		return convertView;
	}

	private class ViewHolder {
		private TextView huhuCoinNum;
		private TextView huhuCoinType;
		private TextView huhuCoinDate;
	}
}
