/*
 * Binds map-backed rows into a recycler list. Each item's "View" value picks one of two
 * renderings: a full-width advert image sized by its "show_ratio", or a two-column category card
 * showing episode count, listens, name and introduction. convert picks the branch for each item
 * and takes margins from getAdvertLayoutParams or getIndexTwoLayoutParams; the latter reads the
 * item's "position" key and the adapter's data size. Taps pass the item map to
 * GoActivity.startActivity, and category cards first write "opentype" and "openvar" into that same
 * map.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectionCateAdapter extends BaseAdapter<HashMap<String,Object>,BaseViewHolder>{

	public MyCollectionCateAdapter(ArrayList<HashMap<String,Object>> ls) {
		// The base class is given home_app_index_two as the layout id, while convert decides how
		// to fill the row from each item's own "View" value.
		super(R.layout.home_app_index_two,ls);
	}

	@Override
	protected void convert(BaseViewHolder helper, final HashMap<String,Object> item,int position) {
		// Both checks parse "View" as an int, so every item needs a numeric "View" entry equal to
		// a layout id; an item matching neither layout gets no binding here.
		if (Integer.valueOf(item.get("View").toString()) == R.layout.collection_advert) {
			
			// Advert rows put their margins on the layout_item container, while category cards put
			// theirs on itemView at the line further down.
			helper.getView(R.id.layout_item).setLayoutParams(getAdvertLayoutParams());
			
			// The image width is the screen width minus x60, which matches the two x30 side
			// margins from getAdvertLayoutParams. The height keeps the given ratio: a 1080 px
			// screen with x60 at 60 px gives w 1020, and a show_ratio of 2.0 then gives h 510.
			double w = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.x60);
			double h = w / Double.valueOf(item.get("show_ratio").toString());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)w,(int)h);
			helper.getView(R.id.img_title).setLayoutParams(layoutParams);
			
			helper.asBitmap(R.id.img_title, 0, item.get("image").toString());
			
			helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// An advert whose "openvar" is "0" is display-only; any other value opens
					// GoActivity with the item.
					if (!item.get("openvar").toString().equals("0")) {
						GoActivity.startActivity(context, item);
					}
				}
			});
		}
		
		// This is a separate if, not an else, so an item is checked against both layout ids in
		// turn.
		if (Integer.valueOf(item.get("View").toString()) == R.layout.home_app_index_two) {
			helper.itemView.setLayoutParams(getIndexTwoLayoutParams(item,position));
			helper.asBitmap(R.id.img_title, 0, item.get("image").toString());
			helper.setText(R.id.text_story_num, "集数：" + item.get("story_num").toString());
			helper.setText(R.id.text_story_listen, "收听量："+item.get("views").toString());
			helper.setText(R.id.text_content, item.get("name").toString());
			helper.setText(R.id.text_introduction, item.get("introduction").toString());
			helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				    // These puts change the item map held in the adapter's data, so after one tap
				    // the same map carries opentype "theme" and openvar set to its cate_id for any
				    // later reader.
				    item.put("opentype", "theme");
				    item.put("openvar",item.get("cate_id").toString());
				    GoActivity.startActivity(context, item);
				}
			});
		}
	}
	
	/**
	 * Builds a new full-width params object on each call, with an x20 top margin and x30 on both
	 * sides.
	 */
	public RelativeLayout.LayoutParams getAdvertLayoutParams(){
	    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
        return layoutParams;
	}
	
	/**
	 * The item's "position" key gives its cell index in the two-column grid and is separate from
	 * the adapter position argument. Even values are the left column (x30 left, x15 right) and odd
	 * values the right column (x15 left, x30 right), so the gap between columns is two x15
	 * margins. Cells 0 and 1 form the first row with an x20 top margin, and every later cell gets
	 * x30. Only cells taken to be in the last row get an x30 bottom margin, decided from the
	 * parity of data.size() and the adapter position.
	 */
	public RelativeLayout.LayoutParams getIndexTwoLayoutParams(final HashMap<String,Object> item,int position){
	    RelativeLayout.LayoutParams layoutParams;
        // Each comparison parses "position" again, so the key must hold an integer string.
        if (Integer.valueOf(item.get("position").toString()) == 0) {
            //第一行左边
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // First-row cells get a smaller x20 top margin than the x30 used for cells further
            // down.
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
            
        } else if (Integer.valueOf(item.get("position").toString()) == 1) {
            //第一行右边
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x20);
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
            
        } else {
            //中间的
            if ((data.size() - 1) % 2 == 0) {
                //表示正常的 没有用占位的
                if (position != data.size() - 1 && position != data.size() - 2) {
                    //表示不是最后一个跟倒数第二个
                    if (Integer.valueOf(item.get("position").toString()) % 2 == 0) {
                        //偶数
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Reached when the data size is odd and this adapter position is not one
                        // of the last two, for example adapter positions below 5 when there are 7
                        // items; such cells get no bottom margin.
                        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        layoutParams.bottomMargin = 0;
                    } else {
                        //奇数
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.bottomMargin = 0;
                    }
                    
                } else {
                    //表示是最后一个或倒数第二个
                    if (Integer.valueOf(item.get("position").toString()) % 2 == 0) {
                        //偶数
						layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// Data size odd and the adapter position is the last or second-to-last,
						// for example positions 5 and 6 of 7 items, so both cells of the final row
						// get an x30 bottom margin.
						layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
						layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
						layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
						layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
					} else {
                        //奇数
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
					}
                }
                
            } else {
                //表示不是正常的 用了占位的 所以倒数第一个才是正常的
                if (position == data.size() - 1) {
                    //表示是正常的
                    if (Integer.valueOf(item.get("position").toString()) % 2 == 0) {
                        //偶数
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Data size even: only the very last adapter position gets a bottom
                        // margin, for example position 7 of 8; position 6 falls to the branch
                        // below with none.
                        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                    } else {
                        //奇数
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
                    }
                    
                } else {
                    //表示是占位符
                    if (Integer.valueOf(item.get("position").toString()) % 2 == 0) {
						//偶数
						layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// Every other cell of an even-sized list, including the second-to-last,
						// ends up with a zero bottom margin.
						layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
						layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
						layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
						layoutParams.bottomMargin = 0;
					} else {
						//奇数
						layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
						layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
						layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x30);
						layoutParams.bottomMargin = 0;
					}
                }
            }
            
        }
        // Every branch assigns layoutParams with a new object, so no params instance is shared
        // between rows.
        return layoutParams;
	}

}
