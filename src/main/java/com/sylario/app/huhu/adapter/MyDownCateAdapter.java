/*
 * Lists downloaded albums, where each item is a list of story maps from one album and the first
 * map supplies the album's image, name and introduction. Each row shows how many stories are
 * downloaded and their total size as computed by storySize. Tapping passes the story list to
 * MyDownCateItemActivity through Data under a fixed key. The delete icon asks for confirmation and
 * then removes the album's downloads through OrmliteUtils.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.view.View;

import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.MyDownCateItemActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDownCateAdapter extends BaseAdapter<Object, BaseViewHolder> {

    public MyDownCateAdapter(List<Object> data) {
        super(R.layout.item_class_theme,data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder,Object item, int position) {
           // Every item must be a non-empty list of maps, since all album fields are read from
           // element 0.
           final ArrayList ls= (ArrayList)item;
           viewHolder.setImageUrl(R.id.img_title, ((HashMap)ls.get(0)).get("cate_image").toString(), 0, 2);
           viewHolder.setText(R.id.text_title,((HashMap)ls.get(0)).get("cate_name").toString());
           viewHolder.setText(R.id.text_introduction,((HashMap)ls.get(0)).get("cate_introduction").toString());
           viewHolder.setText(R.id.text_story_num,"已下载"+ls.size()+"集"+"，共"+storySize(ls)+"M");
           viewHolder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent=new Intent(context,MyDownCateItemActivity.class);
                   // The list is stored before the activity starts so the new screen can read it
                   // back by this key.
                   Data.putData("MyDownCateItemActivity-storyList",ls);
                   context.startActivity(intent);
               }
           });

           viewHolder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   new CommonDialogTypeOne(context, "提醒", "是否删除专辑？", new CommonDialogTypeOne.DialogListener() {
                       @Override
                       public void onClick(int which) {
                           // Deletion runs only when the dialog reports which as 1, and it passes
                           // the album's first story map to identify the album.
                           if (which==1){
                              OrmliteUtils.deleteDownCate((HashMap) ls.get(0));
                           }
                       }
                   }).showTsDialog();
               }
           });

    }
    /**
     * Sums each story's "size" after dropping its last character, then truncates to whole units:
     * "3.5M" and "2.8M" total 6.3 and return "6". A missing or unparsable size makes the whole
     * result "0", as does an empty list.
     */
    private String storySize(ArrayList<HashMap<String,Object>> storyList){
        float size=0.000f;
        try{
            for(int i=0;i<storyList.size();i++){
                String len=storyList.get(i).get("size").toString();
                String len1=len.substring(0,len.length()-1);
                size=Float.parseFloat(len1)+size;
            }
            return (int) size+"";
        }catch (Exception e){
            L.e(e.getMessage());
            return "0";
        }
    }
            
    
    


}
