/*
 * Shows the download queue, with each story's state kept in the "progress" entry of its row map. A
 * row reading "等待下载" (waiting) is drawn in grey, and any other value is drawn in blue and also
 * drives the seek bar through downProgress. The download side calls loading, down and removed,
 * which find a row by matching "title" and then update or drop it, while initDowning resets every
 * row to waiting. Those three lookups are synchronized on the adapter, so calls among them run one
 * at a time.
 */
package com.sylario.app.huhu.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.HashMap;
import java.util.List;

public class MyDowningAdapter extends BaseAdapter<HashMap<String,Object>, BaseViewHolder> {

    public MyDowningAdapter(List<HashMap<String,Object>> data) {
        super(R.layout.item_story_download,data);
        // Every row is marked waiting before the first bind, so the queue first shows in the grey
        // waiting state.
        for (int i=0;i<data.size();i++){
            data.get(i).put("progress","等待下载");
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final HashMap<String,Object> item, int position) {
           String img=item.get("image")==null?"":item.get("image").toString();
           // The image address is cut at the first "x-oss-process" and only the part before it is
           // loaded, so "a.jpg?x-oss-process=resize" loads "a.jpg?".
           if(img.contains("x-oss-process")){
               viewHolder.setImageUrl(R.id.img_title,img.split("x-oss-process")[0], R.drawable.load_default_icon,6);
           }else {
               viewHolder.setImageUrl(R.id.img_title,img, R.drawable.load_default_icon,6);
           }
           viewHolder.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
           viewHolder.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());
           viewHolder.setText(R.id.text_story_size, item.get("size") == null ? "" : item.get("size").toString());

           SeekBar seekbar=(SeekBar) viewHolder.getView(R.id.sb_progress);
           String progress=item.get("progress")==null?"":item.get("progress").toString();
           if(progress.equals("等待下载")){
               viewHolder.setTextColor(R.id.text_progress, Color.parseColor("#999999"));
               viewHolder.setText(R.id.text_progress,progress);
           }else {
               viewHolder.setTextColor(R.id.text_progress,Color.parseColor("#3D89FF"));
               viewHolder.setText(R.id.text_progress, progress);
               // The waiting branch leaves the seek bar as it is, and only rows with a progress
               // value move it.
               seekbar.setProgress(downProgress(progress));
           }
           viewHolder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       data.remove(item);
                       OrmliteUtils.deleteDown(OrmliteUtils.findDown(item));
                       MyDowningAdapter.this.notifyDataSetChanged();
                   }
               });

    }

    /**
     * Drops the last character and truncates the rest, so "45.6%" gives 45. A non-numeric
     * remainder is logged and gives 0.
     */
    private int downProgress(String progress){
        try{
            String len1=progress.substring(0,progress.length()-1);
            return (int) ((Float.parseFloat(len1)+0.00f));
        }catch (NumberFormatException e){
            L.e(e.getMessage());
            return 0;
        }
    }
//初始化所有数据，状态都为等待下载
    public void initDowning(){
        // Only the maps change here and nothing is notified, so the caller must refresh the list
        // for the reset to show.
        if(data.size()>0){
            for (int i=0;i<data.size();i++){
                data.get(i).put("progress","等待下载");
            }
        }
    }
    //下载中的进程
    public synchronized void down(HashMap<String,Object> map){
        if(data!=null&&data.size()>0){
            for (int i=0;i<data.size();i++){
                // Only the first row with the same title is updated, and both maps need non-null
                // title and progress entries.
                if(data.get(i).get("title").toString().equals(map.get("title").toString())){
                    data.get(i).put("progress",map.get("progress").toString());
                    // notifyItemChanged redraws just that row, so frequent progress updates leave
                    // the rest of the list alone.
                    this.notifyItemChanged(i);
                    return;
                }
            }
        }
    }
    //开始下载
    public synchronized void loading(HashMap<String,Object> map){
        if(data!=null&&data.size()>0){
            for (int i=0;i<data.size();i++){
                // Same lookup and single-row update as down: the first row with a matching title
                // takes the new progress.
                if(data.get(i).get("title").toString().equals(map.get("title").toString())){
                    data.get(i).put("progress",map.get("progress").toString());
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }
    //删除下载中的某项
    public synchronized void removed(HashMap<String,Object> map){
        if(data!=null&&data.size()>0){
            for (int i=0;i<data.size();i++){
                if(data.get(i).get("title").toString().equals(map.get("title").toString())){
                    // The first matching row is removed and the whole list refreshed, while a
                    // title not in the list changes nothing.
                    data.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

}
