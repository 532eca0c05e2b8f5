/*
 * Feeds a grid of picked images for a post, plus one extra cell for adding another image until the
 * list reaches CustomConstants.MAX_IMAGE_SIZE. setData hands over the list and getCount decides
 * whether the extra cell exists. getView inflates a fresh square cell for each position and loads
 * the image with Glide, except where isShowAddItem marks the position as the extra cell.
 */
package com.sylario.app.huhu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.constant.CustomConstants;

import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList;

	public ImagePublishAdapter(Context c) {
		mContext = c;
	}
	
	public void setData(List<ImageItem> data) {
		mDataList = data;
	}

	/**
	 * Null data gives only the add cell (1) and a full list gives no add cell; otherwise, for
	 * example, 3 images give 4 cells.
	 */
	public int getCount() {
		if (mDataList == null) {
			return 1;
		} else if (mDataList.size() == CustomConstants.MAX_IMAGE_SIZE) {
			return mDataList.size();
		}
		return mDataList.size() + 1;
	}

	public Object getItem(int position) {
		if (mDataList != null && mDataList.size() == CustomConstants.MAX_IMAGE_SIZE) {
			return mDataList.get(position);
		} else if (mDataList != null && position - 1 >= 0 && position <= mDataList.size()) {
			return mDataList.get(position - 1);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=View.inflate(mContext, R.layout.bbs_item_publish, null);
		ImageView imageIv=(ImageView) view.findViewById(R.id.item_grid_image);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    	int W = wm.getDefaultDisplay().getWidth();
		// Each cell is a square a third of the screen width less 50 pixels; for example, a width
		// of 1080 gives a cell 310 by 310.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(W/3-50, W/3-50);
		imageIv.setLayoutParams(params);
		if(!isShowAddItem(position)){
			ImageItem item = mDataList.get(position);
			Glide.with(mContext).load(item.sourcePath).into(imageIv);
		}
		return view;
	}
	
	/**
	 * True for the slot right after the last image, or for position 0 when there is no data; that
	 * cell gets no Glide load.
	 */
	private boolean isShowAddItem(int position){
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}
}
