/*
 * Shows a list of maps as rows that each display the "name" entry, and tapping a row opens
 * BannerDetailView with that row's "content" entry passed as the "a_content" extra. getView stores
 * the row position as the view tag, and the shared click listener reads it back to find the map.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.homewall.BannerDetailView;

import java.util.HashMap;
import java.util.List;

public class AboutAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;
	private LayoutInflater inflater;

	public AboutAdapter(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so no state carries over
		// between rows.
		ViewHoder holder = new ViewHoder();
		View view = inflater.inflate(R.layout.about_item, null);
		holder.name = (TextView) view.findViewById(R.id.name);

		String name = list.get(position).get("name");
		holder.name.setText(name);
		// The tag is an Integer, and the listener turns it back into an index with toString and
		// parseInt: tag 3 selects list.get(3).
		view.setTag(position);
		view.setOnClickListener(onClickListener);

		return view;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, BannerDetailView.class);
			Bundle bundle = new Bundle();
			Log.i("---", v.getTag().toString());
			bundle.putString("a_content", list.get(Integer.parseInt(v.getTag().toString()))
					.get("content"));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};

	private class ViewHoder {
		TextView name;
	}

}
