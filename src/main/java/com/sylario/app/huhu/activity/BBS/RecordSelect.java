/*
 * Lists recordings fetched from the myShow_getList call so the user can tick some, preview any
 * one, and hand the ticked ids back through the shared cache. onCreate pauses the PlayerService
 * player and fills the list from the cached copy. onResume shows a progress dialog and requests
 * the first page; the response is parsed into dataListTmp and posted to mHandler, which replaces
 * or appends to dataList and refreshes MoreAdapter. MoreAdapter keeps tick state in step with
 * record_id_arraylist and drives preview through the static mMediaPlayer, which MyPhoneListener
 * pauses while a call rings. The add button stores record_id_arraylist under "record_id_list" and
 * closes the screen.
 */
package com.sylario.app.huhu.activity.BBS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.record.AudioRecording;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.PlayerService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * List, selection and playback state live in fields shared by the activity, the adapter and the
 * listeners, so all of them read and change the same objects.
 */
public class RecordSelect extends BaseActivity {
    private View pageview;
    private TextView header_title;
    private TextView header_record_btn;
    private Button header_left_btn;
    private ListView record_listview;
    private MoreAdapter recordlist_adapter;

    /**
     * Set to 1 when a ringing call paused active playback; the idle branch resumes only while it
     * is 1, then clears it.
     */
    private int is_play_tel=0;

    /**
     * Page size and start row sent with each request; onResume resets offset to 0 and mHandler
     * advances it after each page is applied.
     */
    private int limit=20;
    private int offset=0;
    /**
     * Static and public, so one player is shared by every instance of this screen; initView
     * releases any player left from an earlier instance before creating its own, and onDestroy
     * releases it.
     */
    public  static MediaPlayer mMediaPlayer = null;
    /**
     * True from a play tap until a stop tap or completion; while true, a tap on any row's play
     * button stops playback instead of switching rows.
     */
    private boolean record_play_is=false;
    /**
     * Rows backing the adapter once a page is applied; each row maps id, filename, image and
     * content to strings.
     */
    public ArrayList<HashMap<String,Object>> dataList= new ArrayList<HashMap<String,Object>>();
    /**
     * Staging list filled by the response callback and emptied by mHandler after it is copied into
     * dataList.
     */
    public ArrayList<HashMap<String,Object>> dataListTmp= new ArrayList<HashMap<String,Object>>();
    private Button add_record_btn;
    /**
     * Ids of ticked recordings in tick order; checkbox taps add and remove ids and the add button
     * stores the list in the cache.
     */
    private ArrayList<String> record_id_arraylist= new ArrayList<String>();
    private LinearLayout bbsRecordLayout;
    /**
     * Id of the row last tapped for playback; getView shows the pause icon on the matching row and
     * the play icon on the others, and completion sets it to null.
     */
    private String playing_record_id;
    private MyPhoneListener myPhoneListener;
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preview uses the same audio output as PlayerService, so that player is paused first
        // if it is playing.
        if (PlayerService.mMediaPlayer != null && PlayerService.mMediaPlayer.isPlaying()) {
            PlayerService.mMediaPlayer.pause();
        }
        pageview = LayoutInflater.from(this).inflate(R.layout.activity_bbs_record_ui, null);
        setContentView(pageview);
        // getRecordlist only posts the request; its callbacks use bbsRecordLayout and
        // recordlist_adapter, which initView assigns before the response is handled. onResume
        // requests the first page again, so a fresh start sends two requests.
        getRecordlist();
        initView();
    }

    private void initView() {
        bbsRecordLayout=(LinearLayout) pageview.findViewById(R.id.bbsRecordLayout);
        header_title = (TextView) findViewById(R.id.header_title_text);
        header_title.setText("选择录音");

        header_record_btn=(TextView)pageview.findViewById(R.id.header_title_rightTv);
        header_record_btn.setText("去录音");
        header_record_btn.setVisibility(View.VISIBLE);

        header_left_btn= (Button) pageview.findViewById(R.id.header_title_leftBtutton1);
        header_left_btn.setVisibility(View.VISIBLE);
        add_record_btn= (Button) pageview.findViewById(R.id.add_record_btn);
        viewClick();

        // 获取ListView对象
        record_listview=(ListView)findViewById(R.id.record_listview);
        recordlist_adapter = new MoreAdapter(this);

        record_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The last fetched page, cached by the response callback, fills the list at once so it is
        // not blank while the request runs; setData is called first with an empty list so getCount
        // never sees a null list.
        Object record_list = mcache.getAsObject("cache_record_list");
        recordlist_adapter.setData(new ArrayList<HashMap<String, Object>>());
        if(record_list!=null){
            ArrayList<HashMap<String,Object>> newlist_data=(ArrayList<HashMap<String,Object>>)record_list;
            if(newlist_data!=null){
                recordlist_adapter.setData(newlist_data);
            }
        }
        record_listview.setAdapter(recordlist_adapter);

        // Replaces whatever player the static field still holds so this screen starts with a fresh
        // one.
        if(mMediaPlayer!=null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        // Call-state changes are watched so playback can pause while a call rings; onDestroy
        // unregisters with LISTEN_NONE.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        myPhoneListener = new MyPhoneListener();
        telephonyManager.listen(myPhoneListener,PhoneStateListener.LISTEN_CALL_STATE);
    }
    private LinearLayout.OnClickListener llclick = new LinearLayout.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.header_title_leftBtutton1:
                    finish();
                    break;
                case R.id.header_title_rightTv:
                    // An sso_id below 1 counts as not logged in, so the record button opens
                    // LoginActivity instead of AudioRecording.
                    if(UserBean.myInfoBean.getSso_id()<1){
                        openActivity(LoginActivity.class );
                        return;
                    }
                    Log.d("intenttorecord","intenttorecord");
                    Intent intent=new Intent();
                    intent.setClass(getApplicationContext(),AudioRecording.class);
                    startActivity(intent);
                    break;
                case R.id.add_record_btn:
                    // The ticked ids replace any earlier list under record_id_list before the
                    // screen closes, so a screen that reads that key afterwards sees the current
                    // selection.
                    mcache.remove("record_id_list");
                    mcache.put("record_id_list",record_id_arraylist);
                    finish();
                    break;
            }
        }
    };
    private void viewClick() {
        header_record_btn.setOnClickListener(llclick);
        header_left_btn.setOnClickListener(llclick);
        add_record_btn.setOnClickListener(llclick);
    }

    /**
     * Posts {"type":"record","limit":limit,"offset":offset} to myShow_getList. requestOffset keeps
     * the offset from send time, so the response is applied as a first page (what 1, replace) or a
     * later page (what 2, append) by the page it asked for, even if onResume resets offset
     * meanwhile.
     */
    public void getRecordlist() {
        Log.i("response", "00000000000");
        try {
            JSONStringer json = new JSONStringer();
            json.object();
            json.key("type").value("record");
            json.key("limit").value(limit);
            json.key("offset").value(offset);
            json.endObject();
            final int requestOffset = offset;
            GlobalBeans.ClientPost(json.toString(), "myShow_getList", new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure the dialog closes and the area hidden by onResume is shown again
                    // with whatever rows the adapter already held.
                    closeDialogProgress();
                    bbsRecordLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        L.i(response);
                        JSONObject feed = new JSONObject(response);
                        // getJSONArray throws rather than returning null when the key is missing
                        // or not an array, so a missing list ends in the catch below with any rows
                        // already added left in dataListTmp.
                        JSONArray newlist = feed.getJSONArray("myShow_getList");
                        if (newlist != null) {
                            // Cleared first so rows from an earlier response are not carried into
                            // this page.
                            dataListTmp.clear();
                            for (int i = 0; i < newlist.length(); i++) {
                                JSONObject obj = newlist.getJSONObject(i);
                                HashMap<String, Object> row = new HashMap<>();
                                row.put("id", obj.getString("id"));
                                row.put("filename", obj.getString("filename"));
                                row.put("image", obj.getString("image"));
                                row.put("content", obj.getString("content"));
                                dataListTmp.add(row);
                                Log.i("list", "/" + obj.getString("content").toString() + "-" + obj.getString("image").toString());
                            }

                            // The page is also cached so initView can show it immediately the next
                            // time the screen opens.
                            RecordSelect.mcache.put("cache_record_list", dataListTmp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The message is sent even after a parse failure, so the dialog still closes
                    // and the area is shown; mHandler applies whatever dataListTmp holds, possibly
                    // nothing.
                    Message me = new Message();
                    if (requestOffset == 0) {
                        me.what = 1;
                    } else {
                        me.what = 2;
                    }
                    mHandler.sendMessage(me);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Built without a Looper, so it runs on the thread that created the activity, the main thread,
     * where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                closeDialogProgress();
                // Move the paging cursor past the first page once it has been applied, e.g.
                // offset becomes 20 with limit 20, so the next request asks for rows 20 to 39.
                offset = limit;
                // After the first setData the adapter holds dataList itself, so clearing and
                // refilling it changes the adapter's rows in place; setData is still called to
                // rebuild the tick map by position.
                dataList.clear();
                dataList.addAll(dataListTmp);
                if(dataList!=null) {
                    recordlist_adapter.setData(dataList);
                    recordlist_adapter.notifyDataSetChanged();
                    //设置相应区域的变化
                    record_listview.setVisibility(View.VISIBLE);
                }
                dataListTmp.clear();
                bbsRecordLayout.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                closeDialogProgress();
                // E.g. after the first page offset is 20; this page was requested at 20, and
                // offset moves to 40 for the next request.
                offset += limit;
                dataList.addAll(dataListTmp);
                dataListTmp.clear();
                recordlist_adapter.setData(dataList);
                recordlist_adapter.notifyDataSetChanged();
                bbsRecordLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Builds one row per map in list, keeping tick state by position in isSelected and sharing
     * record_id_arraylist, playing_record_id, record_play_is and mMediaPlayer with the activity.
     */
    public class MoreAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, Object>> list;
        private LayoutInflater inflater;
        /**
         * Keyed by row position rather than id, so setData rebuilds it whenever the list changes.
         */
        private HashMap<Integer, Boolean> isSelected;
        public int type=1;
        private class ViewHoder{
            CheckBox item_cb;
            TextView record_name,item_sound_time;
            ImageView record_play_btn;
            RoundedImageView record_image;
        }
        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }
        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }
        public MoreAdapter(Context context ) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            isSelected=new HashMap<Integer, Boolean>();
        }

        public void setData(ArrayList<HashMap<String, Object>> list) {
            this.list = list;
            // Every row gets an explicit entry, true when its id is already selected, because getView unboxes
            // getIsSelected().get(position), which needs a value for each position in the list.
            if(list!=null && list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    // E.g. with record_id_arraylist ["7"] and rows whose ids are "5" and "7", the
                    // entries become 0→false and 1→true, so ticks survive a reload.
                    getIsSelected().put(i, record_id_arraylist.contains(list.get(i).get("id").toString()));
                }
            }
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
        /**
         * Posting the refresh defers it to a later pass of the main looper, so the tap handler
         * that sent it finishes first.
         */
        private Handler mAdapterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    recordlist_adapter.notifyDataSetChanged();
                }
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call and convertView is ignored, so rows keep no
            // state across refreshes; icon and tick come only from playing_record_id and
            // isSelected.
            ViewHoder holder = new ViewHoder();
            View view = inflater.inflate(R.layout.item_bbs_record_check,null);
            holder.record_name=(TextView)view.findViewById(R.id.record_name);

            holder.item_sound_time= (TextView) view.findViewById(R.id.item_sound_time);
            holder.record_play_btn= (ImageView) view.findViewById(R.id.record_play_btn);
            holder.record_image=(RoundedImageView) view.findViewById(R.id.record_image);

            holder.record_name.setText(list.get(position).get("content").toString());
            holder.item_cb= (CheckBox) view.findViewById(R.id.item_cb);
            holder.item_cb.setChecked(getIsSelected().get(position));
            holder.item_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String record_id=list.get(position).get("id").toString();
                    // A ticked row drops matching ids from record_id_arraylist and clears its
                    // flag; an unticked row appends its id and sets its flag.
                    if(getIsSelected().get(position)){
                        if (record_id_arraylist.size()>0) {
                            for(int i=0;i<record_id_arraylist.size();i++) {
                                if(record_id_arraylist.get(i).equals(record_id)){
                                    record_id_arraylist.remove(i);
                                }
                            }
                        }
                        getIsSelected().put(position, false);
                        setIsSelected(getIsSelected());
                    }else{
                        record_id_arraylist.add(record_id);
                        getIsSelected().put(position, true);
                        setIsSelected(getIsSelected());
                    }
                    Log.d("record_id_arraylist", record_id_arraylist.toString() + "");
                }
            });
            Log.d("record_response", "check"+list.get(position).get("image").toString()+"");
            // Loads the cover from the row's image URL, keeping both the source and the resized
            // copy in Glide's disk cache.
            Glide.with(RecordSelect.this).load(list.get(position).get("image").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.record_image);

            // With no row playing, the play button keeps the icon from the layout.
            if(playing_record_id!=null) {
                String list_id= list.get(position).get("id").toString();
                if(!list_id.equals(playing_record_id)){
                    Log.d("playing_record_id","!= list_id:"+list_id+"  playing_record_id:"+playing_record_id);
                    holder.record_play_btn.setImageResource(R.mipmap.btn_storylist_play);
                }else{
                    Log.d("playing_record_id","== list_id:"+list_id+"  playing_record_id:"+playing_record_id);
                    holder.record_play_btn.setImageResource(R.mipmap.record_pause2);
                }
            }

            holder.record_play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row becomes the playing row before the branch, so a stop tap also
                    // records this id.
                    playing_record_id=list.get(position).get("id").toString();
                    // record_play_is is one flag for the whole list: if anything is playing, this
                    // tap stops and releases the player, whichever row was tapped, and shows the
                    // play icon on this row.
                    if (record_play_is) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.reset();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        holder.record_play_btn.setImageResource(R.mipmap.btn_storylist_play);
                        record_play_is=false;
                    } else {
                        // Refreshes all rows after this tap so a row still showing pause is
                        // redrawn with the play icon, based on the new playing_record_id.
                        Message me = new Message();
                        me.what = 1;
                        mAdapterHandler.sendMessage(me);

                        record_play_is=true;
                        holder.record_play_btn.setImageResource(R.mipmap.record_pause2);
                        playMusic(list.get(position).get("filename").toString(),holder);
                    }

                }
            });
            return view;
        }
        View.OnClickListener onClickListener= new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Expects the clicked view's tag to hold the row position as text, and logs that
                // row's data.
                int pos =Integer.parseInt(v.getTag().toString());
                HashMap<String, Object> info= list.get(pos);
                Log.i("adapterinfo", "info:" + info.toString());
                Log.i("adapterinfo","pos:"+String.valueOf(pos));
            }
        };
        /**
         * Reuses the shared player after reset, or creates one when a stop tap released it, then
         * sets m3uFile as the source and prepares asynchronously; a null m3uFile does nothing.
         */
        public void playMusic(String m3uFile, final ViewHoder holder) {
            if (m3uFile != null) {
                try {
                    if(mMediaPlayer!=null) {
                        mMediaPlayer.reset();
                    }else{
                        mMediaPlayer = new MediaPlayer();
                    }
                    Log.d("pService", "-----------111-" + m3uFile);
                    mMediaPlayer.setDataSource(m3uFile);
                    Log.d("pService", "-----------prepareAsync-" + m3uFile);
                    // playback starts in onPrepared
                    mMediaPlayer.prepareAsync();

                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so the icon and flags below are reset on failure too.
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
                            return false;
                        }
                    });
                    mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
                            return false;
                        }
                    });
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.d("pService", "-----------onPrepared-" + mp.getDuration());
                            mp.start();
                            Log.d("pService", "-----------start-" + mp.getDuration());
                        }
                    });
                    // Completion restores the tapped row's play icon and clears both playback
                    // fields so the next tap starts playback again.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("pService", "onCompletion");
                            Log.d("playing_record_id", "onCompletion"+ playing_record_id);
                            holder.record_play_btn.setImageResource(R.mipmap.btn_storylist_play);
                            record_play_is=false;
                            playing_record_id=null;
                        }
                    });
                    Log.d("pService", "-----------finish-" + m3uFile);
                } catch (IOException e) {
                    Log.e("MEDIAPLAYER ERRORS", "IOException: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("MEDIAPLAYER ERRORS", "Exception: " + e.getMessage());
                }
            }
        }
    }
    /**
     * Pauses preview playback when a call rings and seeks back to the saved position and resumes
     * when the line goes idle.
     */
    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Only active playback is paused, and is_play_tel marks that this listener paused
                // it, so playback the user had stopped is not restarted after the call.
                case TelephonyManager.CALL_STATE_RINGING:////电话呼叫过来
                    if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        is_play_tel=1;
                        playPosition = mMediaPlayer.getCurrentPosition();
                        mMediaPlayer.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:////挂断电话或在来电时拒绝接听
                    // Resuming needs a saved position above zero; e.g. paused at 12000 ms it seeks
                    // to 12000, starts, then clears both values. An answered call keeps playback
                    // paused until the line goes idle.
                    if (mMediaPlayer != null && playPosition > 0 && is_play_tel==1) {
                        mMediaPlayer.seekTo(playPosition);
                        mMediaPlayer.start();
                        playPosition = 0;
                        is_play_tel=0;
                    }
                    break;
            }
        }
    }
    /**
     * Milliseconds into the preview when a ringing call paused it; 0 when nothing waits to resume.
     */
    private int playPosition ;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen, such as from AudioRecording, shows the dialog, hides the list
        // area and reloads from the first page; mHandler or onError close the dialog and show the
        // area again.
        dialogProgress = DialogProgress.show(this, "正在加载，请稍后……",
                true, false, null);
        bbsRecordLayout.setVisibility(View.GONE);
        offset=0;
        getRecordlist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared static player, calls ApiManager.cancelClient with "ClientPost", and
        // stops call-state callbacks so the listener no longer acts on the player.
        if(mMediaPlayer!=null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        ApiManager.cancelClient("ClientPost");
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
    }

}
