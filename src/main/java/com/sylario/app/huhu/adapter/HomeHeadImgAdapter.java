/*
 * Supplies banner images for an endlessly scrolling strip, where the reported count is
 * Integer.MAX_VALUE and each position wraps onto the banner list with a modulo. Images are fetched
 * through ImageDownloader2, and a tap opens BannerDetailView with the banner's content as
 * "a_content". With no banners the cells cycle through placeholder drawables and get no click
 * listener.
 */
package com.sylario.app.huhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.BannerBean;
import com.sylario.app.huhu.homewall.BannerDetailView;
import com.sylario.app.huhu.tools.imageCache.ImageDownloader2;

import java.util.ArrayList;

public class HomeHeadImgAdapter extends BaseAdapter {

	/**
	 * Placeholder drawables cycled by position when the banner list is empty.
	 */
	private int[] ids = { R.drawable.ic_launcher, R.drawable.ic_launcher };
	ViewHolder holder = new ViewHolder();
	private ImageDownloader2 imageDownloader;
	private Context mContext;
	private LayoutInflater mInflater;

	private ArrayList<BannerBean> jalist = new ArrayList<BannerBean>();

	public HomeHeadImgAdapter(Activity context, ArrayList<BannerBean> ja) {
		mContext = context;

		if (ja != null)
			jalist = ja;
		imageDownloader = new ImageDownloader2(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home_image, null);
		}

		holder.ja_logo = (ImageView) convertView.findViewById(R.id.imgView);

		if (jalist.size() > 0) {

			holder.ja_logo.setOnClickListener(logoClickListener);
			// Example: with 3 banners, position 7 maps to index 7 % 3 = 1.
			BannerBean jab = jalist.get(position % jalist.size());
			if (jab != null) {
				imageDownloader.download(jab.getImage(), holder.ja_logo);
				// Stores the wrapped index, not the raw position, so the click listener can index
				// jalist directly with the Integer tag.
				holder.ja_logo.setTag(position % jalist.size());
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} else {
			holder.ja_logo.setImageResource(ids[position % ids.length]);
		}

		return convertView;
	}

	View.OnClickListener logoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent(mContext, BannerDetailView.class);
			Bundle bundle = new Bundle();
			// Casts the tag back to the wrapped Integer index set in getView.
			bundle.putString("a_content", jalist.get((Integer) v.getTag()).getContent());
			intent2.putExtras(bundle);
			mContext.startActivity(intent2);
		}
	};

	private class ViewHolder {
		ImageView ja_logo;
	}

}
