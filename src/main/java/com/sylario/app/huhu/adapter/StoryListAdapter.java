/*
 * Lists stories held as maps, showing each title with its category's image and highlighting the
 * story now playing. The category image is resolved in three tiers: the imgList map keyed by the
 * MD5 of the image URL, then ACache, then a network load through Universal Image Loader that
 * rounds the bitmap and writes it to ACache. Tapping a row stores the story map in ACache under
 * "story_" plus its ident and opens StoryPlay with the map as the "info" extra.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.intro.StoryPlay;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.Tools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class StoryListAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<HashMap<String, Object>> list;
	private LayoutInflater inflater;
	private ACache mcache;
	/**
	 * Memory cache of category bitmaps keyed by the MD5 of the image URL. It lives as long as this
	 * adapter.
	 */
	private HashMap<String, Object> imgList;

	public StoryListAdapter(Context context,
			List<HashMap<String, Object>> list) {
		mcache = ACache.get(context);
		this.context = context;
		// A null list is kept as null, and getCount reports 0 for it so no rows are requested.
		if (list != null) {
			this.list = list;
		} else {
			this.list = null;
		}
		imgList = new HashMap<String, Object>();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHoder holder = new ViewHoder();
		View view = inflater.inflate(R.layout.item_my_story_list, null);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		holder.imageViewPre = (ImageView) view.findViewById(R.id.imageView2);

		// Each story map must carry "cate_id", and the ThemeCateBean for it is read from ACache
		// under "theme_cate_" plus that id.
		final ThemeCateBean themeCate = (ThemeCateBean) mcache
				.getAsObject("theme_cate_"
						+ list.get(position).get("cate_id").toString());

		// 如果包含该KEY值的图片话，那么读取内存中的值
		String md5Str = themeCate != null ? Tools.md5(themeCate.getImage()) : null;
		if (themeCate == null) {
			// No category in the cache: the row keeps the layout's default image.
		} else if (imgList.containsKey(md5Str)) {
			final Bitmap bitmap = (Bitmap) imgList.get(md5Str);
			holder.imageView1.setImageBitmap(bitmap);
		} else {// 如果内存中没有的话，那么判断缓存中有没有，有的话，渲染到内存列表中，没有的话从网络加载
			final Bitmap bitmap = mcache.getAsBitmap(Tools.md5(themeCate
					.getImage()));

			// A disc hit is copied into imgList so later rows of the same category skip ACache.
			if (bitmap != null) {
				holder.imageView1.setImageBitmap(bitmap);
				imgList.put(md5Str, bitmap);
			} else {
				imageLoader.loadImage(themeCate.getImage(),
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap bitmap) {
								// Network bitmaps are rounded and saved only to ACache, so they
								// reach imgList on a later bind that finds them there.
								bitmap = getRoundedCornerBitmap(bitmap);
								holder.imageView1.setImageBitmap(bitmap);
								mcache.put(Tools.md5(themeCate.getImage()),
										bitmap);
							}
						});
			}
		}

		// Only the playing story gets the red icon and checked colour. Other rows need no reset
		// because each row is inflated fresh.
		if (UserBean.is_playing
				&& list.get(position).get("ident")
						.equals(StoryPlay.story_info.get("ident"))) {
			holder.imageViewPre.setImageResource(R.drawable.list_icon_pre_red);
			holder.name.setTextColor(context.getResources().getColor(
					R.color.list_checked));
		}

		String name = list.get(position).get("title").toString();
		holder.name.setText(name);
		view.setTag(position);
		view.setOnClickListener(onClickListener);
		return view;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the position as an Integer set in getView.
			int pos = Integer.parseInt(v.getTag().toString());
			Intent intent = new Intent(context, StoryPlay.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("info", (Serializable) list.get(pos));

			String kname = "story_" + list.get(pos).get("ident").toString();
			mcache.put(kname, (Serializable) list.get(pos));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};

	private class ViewHoder {
		ImageView imageView1;
		TextView name;
		ImageView imageViewPre;
	}

	/**
	 * Draws an opaque rounded rectangle, then paints the source with SRC_IN so only pixels inside
	 * that shape survive. The corner radius is half the width, so a 100x100 bitmap becomes a
	 * circle of radius 50.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

}
