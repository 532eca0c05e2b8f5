/*
 * Lists the downloaded stories of one album with delete and play actions. Before playing, it
 * checks whether the story is a free trial, has been bought or is VIP-only, and then either opens
 * PlayMusicActivity or shows PayVipDialog. initPlay passes the album, the chosen story and the
 * constructor's list to the player through Data keys before starting it.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.view.View;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.dialog.PayVipDialog;

import java.util.HashMap;
import java.util.List;

public class MyDownStoryAdapter extends BaseAdapter<HashMap<String,Object>, BaseViewHolder> {
    public MyDownStoryAdapter(List<HashMap<String,Object>> data) {
        super(R.layout.item_story_delete,data);
        this.list=data;
    }
    /**
     * The list given to the constructor, kept so the player receives it as the playlist.
     */
    private List<HashMap<String,Object>> list;
    @Override
    protected void convert(BaseViewHolder viewHolder,final HashMap<String,Object> item, int position) {
           viewHolder.setImageUrl(R.id.img_title, item.get("image") == null ? "" : item.get("image").toString(), 0,4);
           viewHolder.setText(R.id.text_title,item.get("title")==null?"":item.get("title").toString());
           viewHolder.setText(R.id.text_view_num,item.get("view_num")==null?"":item.get("view_num").toString());
           viewHolder.setText(R.id.text_story_size,item.get("size")==null?"":item.get("size").toString());
           viewHolder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The row is removed from the list and the view refreshed before the database
                  // record, looked up from the row map, is deleted.
                  data.remove(item);
                  notifyDataSetChanged();
                  OrmliteUtils.deleteDown(OrmliteUtils.findDown(item));

               }
           });

           viewHolder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // An "istry" value of "1" plays at once, with no purchase or VIP check.
                   if(item.get("istry").toString().equals("1")){
                      initPlay(item);
                   }else {
                       //判断是否购买
                       String isBuy=SessionUtil.getValueString(Contexts.IS_BUY+item.get("cate_id").toString());
                       if(isBuy.equals("1")){
                           item.put(Contexts.IS_BUY,"1");  //设置缓存
                           initPlay(item);
                       }
                       else if((item.get(Contexts.VIP_TYPE).toString().equals("2")&&!SessionUtil.isVIP())||
                               item.get(Contexts.VIP_TYPE).toString().equals("3")&&!SessionUtil.isVIP()){
                           new PayVipDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
                       }
                       else{
                           initPlay(item);
                       }
                   }
               }
           });

    }
    private void initPlay(HashMap<String,Object> story){
        Intent intent=new Intent(context,PlayMusicActivity.class);
        // The album is copied from what was stored under the "StoryActivity-cate" key, so that key
        // must already be set for the player to get an album.
        Data.putData("PlayMusicActivity-cate",Data.getObjectMap("StoryActivity-cate"));
        Data.putData("PlayMusicActivity-story",story);
        Data.putData("PlayMusicActivity-storyList",list);
        context.startActivity(intent);
    }

}
