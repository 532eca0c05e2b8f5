/*
 * Shows a performer's recordings grouped by creation date, for the performer id passed in as "mid"
 * or, when none is given, the signed-in user. onCreate requests the performer info, and the
 * Handler reacts to three ApiManager reply codes. Code 2 fills the header, then requests the
 * recording list. Code 1 delivers the date groups, which initAdapter lays out as a date label and
 * a grid per group. Code 3 means there are no recordings. onRestart repeats the same two-request
 * chain, so returning to the screen reloads everything.
 */
package com.sylario.app.huhu.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.widget.MyGridView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.TuiJianSong;
import com.sylario.app.huhu.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MyAudioList extends BaseActivity {

    private Button title_back;
    private TextView title_tv;
    private LinearLayout audio_linear;
    private RoundedImageView audiolist_pic;
    private TextView audiolist_name;
    private RelativeLayout longTitle;
    private AudioListAdapter adpterAudioList;
    /**
     * Performer id used by both ApiManager requests; it stays 0 only until onCreate substitutes
     * the current user's sso_id.
     */
    private int mid;
    /**
     * One inner list per date group; initAdapter reads the first item of each inner list for the
     * group's date label.
     */
    private ArrayList<ArrayList<TuiJianSong>> myaudio_list = new ArrayList<>();
    private String icon = "";
    private String name = "";
    /**
     * Receives ApiManager replies on the main thread. The what codes are 1 for the grouped list, 2
     * for the performer icon and name map, and 3 for no recordings.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs for every message, so a progress dialog never outlives a reply, whatever its
            // code.
            closeDialogProgress();
            if (msg.what == 1) {
                closeDialogProgress();
                myaudio_list = (ArrayList<ArrayList<TuiJianSong>>) msg.obj;
                initAdapter();
            }
            if (msg.what == 2) {
                // The name is used directly for length and substring, so a map without "name"
                // would fail here.
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                icon = map.get("icon");
                name = map.get("name");
                closeDialogProgress();
                title_tv.setText(name);

                String title = name;
                int count = title.length();
                // Long titles keep the first four and last four characters, so the 12-character
                // "ABCDEFGHIJKL" shows as "ABCD..IJKL". Names of 10 or fewer characters are shown
                // whole.
                if (count > 10) {
                    String aa = title.substring(0, 4);
                    String bb = title.substring(title.length() - 4, title.length());
                    title_tv.setText(aa + ".." + bb);
                }
                else {
                    title_tv.setText(name);
                }
                audiolist_name.setText(name);
                // The avatar is rounded through GlideRoundTransform with 65 as its argument, and
                // the placeholder shows until the icon loads.
                Glide.with(MyAudioList.this)
                        .load(icon)
                        .placeholder(R.mipmap.zhanwei_pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(getApplicationContext(), 65))
                        .into(audiolist_pic);

                // Empties the old groups before the list is requested again, as on each onRestart.
                myaudio_list.removeAll(myaudio_list);
                dialogProgress = DialogProgress.show(MyAudioList.this, "正在加载数据，请稍后",
                        true, true, null);
                // The list request is only sent after the performer info arrives, so the header is
                // always filled before the grid is built.
                ApiManager.MyShow_getShowlist(mid, mHandler);
            }
            if(msg.what==3){
                closeDialogProgress();
                // The name shown is whatever the last code 2 message stored.
                Toast.makeText(MyAudioList.this, name+"还没有录音哦", Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaudioklist);
        //读取传入的主播 id，没有则用当前用户
        mid = getIntent().getIntExtra("mid", 0);
        L.i("MyAudioList --- mid ---"+mid);
        // 0 is the getIntExtra default, meaning no id was passed, so the screen falls back to the
        // signed-in user's own recordings.
        if(mid==0){
            mid = UserBean.myInfoBean.getSso_id();
        }
        // Views must be bound before the first request because the Handler writes into title_tv
        // and audiolist_name.
        initView();
        //为我的音个人录音获取主播头像信息
        ApiManager.MyShow_getAnchorinfo(mid, mHandler);
    }

    //初始化布局
    private void initView() {
        title_back = (Button) findViewById(R.id.header_title_leftBtutton1);
        title_back.setVisibility(View.VISIBLE);
        title_tv = (TextView) findViewById(R.id.header_title_text);
        // 点击事件
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        audiolist_pic = (RoundedImageView) findViewById(R.id.audiolist_pic);
        audiolist_name = (TextView) findViewById(R.id.audiolist_name);
    }


    /**
     * Rebuilds the whole grouped layout from myaudio_list. Each group becomes an inflated
     * item_myaudio row holding a date label and a MyGridView backed by its own AudioListAdapter.
     */
    public void initAdapter() {
        if (myaudio_list == null) {//列表为空
            audio_linear.setVisibility(View.GONE);
        } else {//有数据
            // audio_linear is first looked up here, on the non-null branch.
            audio_linear = (LinearLayout) findViewById(R.id.audio_linear);
            // 重新加载时先清掉已有的分组，避免重复添加
            audio_linear.removeAllViews();
            ArrayList<TuiJianSong> list = new ArrayList<>();
            //--------------------------------------------------------------------------------------------------
            //按日期分组，每组一个标题和一个网格
            for (int i = 0; i < myaudio_list.size(); i++) {
                // Each group must hold at least one item, since its label comes from list.get(0).
                list = myaudio_list.get(i);
                // 分组View
                View convertView = LayoutInflater.from(this).inflate(R.layout.item_myaudio, null);
                MyGridView audio_list_grideview = (MyGridView) convertView.findViewById(R.id.audio_list_grideview);
                TextView audio_create_time= (TextView) convertView.findViewById(R.id.audio_create_time);
                // Today's date is split into year, month and day strings so they can be compared
                // piece by piece with the recording's date.
                SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
                String date    =    sDateFormat.format(new    Date());
                String datearr[] = date.split("-");
                String date_year = datearr[0];
                String date_month = datearr[1];
                String date_day = datearr[2];
                // createTime is expected as "yyyy-MM-dd" followed by a space and the time. Only
                // the part before the space is used.
                String time = list.get(0).getCreateTime();
                String timearr[] = time.split(" ");
                String year_month_day = "";
                String yeararr[] = timearr[0].split("-");
                String month_day = "";
                String year = "";
                String month = "";
                String day = "";


                if (time!=null&&!time.equals("")&&!time.equals(null)){
                    year_month_day = timearr[0];
                     year = yeararr[0];
                     month = yeararr[1];
                     day = yeararr[2];
                    month_day = yeararr[1]+"-"+yeararr[2];
                }
                // The label depends on how close the date is. In the current year and month, a day
                // difference of 0, 1 or 2 gives today, yesterday or the day before yesterday.
                // Otherwise the same year shows "MM-dd", and another year shows the full
                // "yyyy-MM-dd". For example, today's day 15 and a recorded day 13 give a
                // difference of 2.
                if (date_year.equals(year)){
                    if (date_month.equals(month)){
                        // Day strings are parsed as integers so zero-padded values like "05"
                        // compare by number.
                        if (Integer.parseInt(date_day)-Integer.parseInt(day) == 0){
                            audio_create_time.setText("今天 ");
                        }
                        else if(Integer.parseInt(date_day)-Integer.parseInt(day) == 1){
                            audio_create_time.setText("昨天");
                        }
                        else if(Integer.parseInt(date_day)-Integer.parseInt(day) == 2){
                            audio_create_time.setText("前天 ");
                        }
                        else {
                            audio_create_time.setText(month_day);
                        }
                    }else {
                        audio_create_time.setText(month_day);
                    }

                }else {
                    audio_create_time.setText(year_month_day);
                }
                //用该组下的所有录音适配
                adpterAudioList = new AudioListAdapter();
                adpterAudioList.setData(list);
                audio_list_grideview.setAdapter(adpterAudioList);
                audio_linear.addView(convertView);
            }
        }
    }

    /**
     * Grid adapter for one date group. setData must be called before the grid uses it, since
     * getCount reads list directly.
     */
    class AudioListAdapter extends BaseAdapter {
        ArrayList<TuiJianSong> list;
        /**
         * Shared field reassigned on every getView call, and used only within that call.
         */
        ViewHolder holder;

        public AudioListAdapter() {
        }

        public void setData(ArrayList<TuiJianSong> list) {
            this.list = list;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the ViewHolder stored in their tag instead of looking up the
            // child views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyAudioList.this).inflate(R.layout.item_myaudio_list, null);
                holder = new ViewHolder();
                holder.item_audio_img = (RoundedImageView) convertView.findViewById(R.id.item_audio_img);
                holder.item_audio_listen_num = (TextView) convertView.findViewById(R.id.item_audio_listen_num);
                holder.item_audio_praise = (TextView) convertView.findViewById(R.id.item_audio_praise);
                holder.item_audio_content = (TextView) convertView.findViewById(R.id.item_audio_content);
                holder.audio_list_xian = (TextView) convertView.findViewById(R.id.audio_list_xian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null or empty praise count falls back to the label text "赞".
            if (list.get(position).getPraise() != null && !list.get(position).getPraise().equals("")){
                holder.item_audio_praise.setText(list.get(position).getPraise());
            }else {
                holder.item_audio_praise.setText("赞");
            }
            holder.item_audio_listen_num.setText(list.get(position).getViews());
            holder.item_audio_content.setText(list.get(position).getContent());
            // The square placeholder background stays visible until Glide loads the item's image.
            holder.item_audio_img.setBackgroundResource(R.mipmap.zhanwei_fang);
            Glide.with(MyAudioList.this).load(list.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.item_audio_img);
            // The divider is hidden only on the cell at the list's last position.
            if (position+1 == list.size()){
                holder.audio_list_xian.setVisibility(View.GONE);
            }
            // Clicking opens the program detail for this item's cate_id. The listener captures
            // position, so each cell opens its own item.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String opentype = "show";//指定跳页，show 节目详情 activity
                    String openvar = list.get(position).getCate_id();//走秀id
                    String Audio_img = list.get(position).getImg();//走秀图片
                    Intent intt = new Intent(MyAudioList.this, AudioPraise.class);
                    intt.putExtra("opentype", opentype);
                    intt.putExtra("openvar", openvar);
                    startActivity(intt);
                    // This screen closes after launching the detail.
                    finish();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one grid cell's child views. It is stored in the cell's tag.
     */
    class ViewHolder {
        RoundedImageView item_audio_img;//走秀录音动态图
        TextView item_audio_listen_num;//走秀人气数值
        TextView item_audio_praise;//赞
        TextView item_audio_content;//走秀人名字
        TextView audio_list_xian;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ApiManager.MyShow_getAnchorinfo(mid, mHandler);
    }
}
