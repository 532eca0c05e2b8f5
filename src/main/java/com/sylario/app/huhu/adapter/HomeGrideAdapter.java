/*
 * Fills a grid of theme categories from ThemeCateBean objects, each cell showing the name, a
 * rounded cover image loaded through Universal Image Loader, and a badge whose count comes from
 * cached stories. Tapping the cover records an analytics event and opens StoryListUI with the bean
 * attached. The badge count compares the bean's story total with the list cached in ACache under
 * "story_cate_" plus the category id.
 */
package com.sylario.app.huhu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.intro.StoryListUI;
import com.sylario.app.base.Utils.ACache;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeGrideAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ACache mcache;
	/**
	 * Starts empty so getCount returns 0 when the constructor receives null.
	 */
	ArrayList<ThemeCateBean> ar_list = new ArrayList<ThemeCateBean>();

	protected DisplayImageOptions options;

	public HomeGrideAdapter(Context context,
			ArrayList<ThemeCateBean> arraylist) {
		mcache = ACache.get(context);
		mContext = context;
		// 如果主题列表不为空，那么就赋值
		if (arraylist != null)
			ar_list = arraylist;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the nopic drawable while loading, for an empty URI and on failure, caches in memory
		// and on disc, and rounds corners with a radius of 20 pixels.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic)
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
				.build();
	}

	public int getCount() {
		return ar_list.size();
	}

	/**
	 * Returns the position itself rather than the bean, so callers needing the bean must index
	 * ar_list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_theme, null);
		}

		// Child views are looked up again on every call because the holder is never stored in a
		// tag, so a recycled convertView is rebound from scratch.
		holder.rec_ll1 = (FrameLayout) convertView.findViewById(R.id.rec_ll1);
		holder.themeName = (TextView) convertView.findViewById(R.id.themeName);
		holder.txtLikeNum = (TextView) convertView
				.findViewById(R.id.txtLikeNum);
		holder.imageBg = (ImageView) convertView.findViewById(R.id.itemImageBg);
		holder.imageLike = (ImageView) convertView
				.findViewById(R.id.imageView12);
		
		holder.badge = new BadgeView(mContext, holder.rec_ll1);
		holder.badge.setBadgeMargin(10, -6); 
		holder.badge.setBackgroundResource(R.drawable.badge_red);
		holder.badge.setTextSize(13);
		
		final ThemeCateBean cBean1 = ar_list.get(position);
		if (cBean1 != null) {
			holder.themeName.setText(cBean1.getName());
			holder.txtLikeNum.setText(String.valueOf(cBean1.getLikeNum()));
			imageLoader.displayImage(cBean1.getImage(), holder.imageBg,
					options);
			// The listener is replaced on every bind so a recycled cell opens the bean now at this
			// position.
			holder.imageBg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					MobclickAgent.onEvent(mContext, "theme_" + cBean1.getCateId(),
							"首页主题");
					Intent intent2 = new Intent(mContext, StoryListUI.class);
					Bundle bundle = new Bundle();
					// The extras carry the bean's ident as "a_id", the fixed source tag
					// "HomeWallUI" and the whole bean as "themeCate".
					bundle.putString("a_id", cBean1.getIdent());
					bundle.putString("from_act", "HomeWallUI");
					Log.d("cBean1cBean1cBean1cBean1",
							"iii:" + cBean1.getCateId());
					bundle.putSerializable("themeCate", cBean1);
					intent2.putExtras(bundle);
					mContext.startActivity(intent2);
				}
			});
			
			String cache_story_name = "story_cate_" + cBean1.getCateId();
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> story_this_cbean = (ArrayList<HashMap<String, Object>>) mcache.getAsObject(cache_story_name);
		
			// Example: getStoryNum 12 with 9 cached stories gives 3, and with no cache entry the
			// full 12 is used. A result of 0 or below leaves the badge text unset.
			int badge_num = 0;
			if(story_this_cbean!=null){
				badge_num = cBean1.getStoryNum() - story_this_cbean.size();
			}else{
				badge_num = cBean1.getStoryNum();
			}
			
			if(badge_num>0){
				holder.badge.setText(String.valueOf(badge_num));
				holder.badge.hide();
			}else{
				holder.badge.hide();
			}

			// Visibility is set on every bind so recycled cells show the cover and hide the like
			// icon and count.
			holder.imageBg.setVisibility(View.VISIBLE);
			holder.imageLike.setVisibility(View.INVISIBLE);
			holder.txtLikeNum.setVisibility(View.INVISIBLE);

		}

		return convertView;
	}

	private class ViewHolder {
		TextView themeName;
		TextView txtLikeNum;
		ImageView imageBg;
		ImageView imageLike;
		FrameLayout rec_ll1;
		BadgeView badge;
	}
}
