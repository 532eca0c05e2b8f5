/*
 * Lists stored listen entries with title, view count, album name and duration, highlighting the
 * entry whose "filename" matches PlayMusicService.story. It deletes one or all entries from both
 * OrmliteUtils storage and the adapter data. A tap checks access in order: the trial flag "istry",
 * then a per-category purchase flag in SessionUtil, then the VIP type against SessionUtil.isVIP.
 * Allowed items go to initPlay, which hands the item to the player through Data and opens it with
 * GoActivity; otherwise PayVipDialog is shown on the last activity.
 */
package com.sylario.app.huhu.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.PayVipDialog;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

public class StoryDownAdapter extends BaseAdapter<HashMap<String,Object>,BaseViewHolder>{

	public StoryDownAdapter(ArrayList<HashMap<String,Object>> ls) {
		super(R.layout.item_story_delete,ls);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void convert(BaseViewHolder helper, final HashMap<String,Object> item,final int position) {

		// A null field becomes empty text, and the album line is built only when "cate_name" is
		// present.
		helper.setImageUrl(R.id.img_title, item.get("image") == null ?"":item.get("image").toString(),R.drawable.load_default_icon,4);
		helper.setText(R.id.text_title, item.get("title")==null ?"":item.get("title").toString());
		helper.setText(R.id.text_view_num, item.get("view_num")==null ?"":item.get("view_num").toString());
		helper.setText(R.id.text_from_cate,item.get("cate_name")==null ?"":"来自专辑：《"+ item.get("cate_name").toString()+"》");
		helper.setText(R.id.text_duration, item.get("duration")==null ?"":item.get("duration").toString());
		// A missing "istry" throws inside the try; the error is only logged and the badge
		// visibility is left as it was.
		try {
			helper.setVisible(R.id.img_istry, item.get("istry").toString().equals("1") ? true : false);
		}catch (Exception e){
			L.e(e.getMessage());
		}

		// With no current story, no title color is set in this binding.
		if (PlayMusicService.story != null){
		 	if (PlayMusicService.story.get("filename").toString().equals(item.get("filename").toString())){
				helper.setTextColor(R.id.text_title, Color.parseColor("#f6a623"));
			}else{
				helper.setTextColor(R.id.text_title, Color.parseColor("#515151"));
			}
		}

		helper.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Deletes the stored record that matches the item, then removes the entry at the
				// position captured when the row was bound and refreshes the whole list.
				OrmliteUtils.deleteListen(OrmliteUtils.findListen(item));
				data.remove(position);
				notifyDataSetChanged();
			}
		});
		helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if (item.get("istry").toString().equals("1")){
					initPlay(item);

				}else{
					// The purchase flag is read under Contexts.IS_BUY joined with the cate_id.
					// When it is "1", the item is also marked with IS_BUY "1" before playing.
					if (SessionUtil.getValueString(Contexts.IS_BUY+item.get("cate_id").toString()).equals("1")){
						item.put(Contexts.IS_BUY,"1");
						initPlay(item);

					}else{
						// VIP types "2" and "3" need membership; any other type, or a VIP user,
						// goes straight to playing.
						if ((item.get(Contexts.VIP_TYPE).toString().equals("2")&&!SessionUtil.isVIP())||(item.get(Contexts.VIP_TYPE).toString().equals("3")&&!SessionUtil.isVIP())){
							new PayVipDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();

						}else{
							initPlay(item);

						}
					}
				}
			}
		});
	}

	private void initPlay(HashMap<String,Object> item){

    	item.put("opentag", "listen_cate_click");
        item.put("opentype", "story");
        item.put("openvar", item.get("id").toString());
        // The story is handed to the player through Data under "PlayMusicActivity-story", and the
        // story list key is set to null before the activity starts.
        Data.putData("PlayMusicActivity-story", item);
        Data.putData("PlayMusicActivity-storyList", null);
        GoActivity.startActivity(context, item);

	}

	/**
	 * Clears the storage and the adapter's list together, then redraws.
	 */
	public void deleteAll(){
		OrmliteUtils.deleteListenAll();
		data.clear();
		notifyDataSetChanged();
	}
}
