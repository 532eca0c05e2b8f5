/*
 * Shows either the listening history kept in a cache or the finished downloads read from the local
 * database, in one list with two tabs, and lets the user open, multi-select or delete entries. The
 * tab choice comes from the launching intent's extras or from UserBean.is_history_type. selectedId
 * loads the chosen source into dataList and hands it to playHistoryAdapter. The adapter reads the
 * activity's flag, delList and the static isSelected map while drawing and clicking rows, so the
 * activity must fill isSelected for every position before each refresh. Deletion goes through the
 * shared click listener, which rewrites the history cache or, for downloads, calls removeDownload.
 */
package com.sylario.app.huhu.activity.Music;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.base.util.CheckChineseOrEnglish;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.DownVideoService;
import com.sylario.app.huhu.service.PlayerService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 播放历史&&已下载
 */
public class HistoryAndRecentActivity extends BaseActivity {

    /**
     * Single list shared by both tabs; its adapter is replaced on each onResume and only re-fed
     * data after that.
     */
    private ListView lv_playhistory;
    private playHistoryAdapter hAdapter;

    private ImageView no_listen_down_img;
    /**
     * Empty-state panel shown instead of ll_playhistory whenever the active tab has no rows.
     */
    private RelativeLayout no_listen_down;
    private RelativeLayout ll_playhistory;

    private TextView hdText;
    private RadioGroup header_title_center2;
    private RadioButton recent_history_radiobtn;
    private RadioButton downloaded_radiobtn;
    private Button header_right_btn = null;

    /**
     * Edit mode. When true, rows show checkboxes and taps toggle selection instead of opening the
     * story; the header delete button switches it and delect_all clears it.
     */
    private boolean flag = false;
    /**
     * State of the select-all button: "SELECT" means the next tap selects every row, "CANCEL"
     * means the next tap clears them all.
     */
    private String allFlag = "SELECT";

    /**
     * Bottom bar holding select-all and delete, shown only while edit mode is on or after
     * select-all.
     */
    private RelativeLayout rea_playhistory_story;
    private ImageView select_cancel_all;
    private Button delect_all;
    /**
     * Rows picked for deletion. It holds the same map objects as dataList, so contains and remove
     * match them by HashMap equality.
     */
    private ArrayList<HashMap<String, Object>> delList = new ArrayList<HashMap<String, Object>>();
    /**
     * Checked state per list position, static so the adapter reaches it through
     * getIsSelectedHistory. getView reads an entry for every row, so every load path writes false
     * for each index before refreshing.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    private Dialog netDialog;

    /**
     * Database rows of the download tab; only videoChangeToMap turns them into display maps.
     */
    private ArrayList<Video> downList = new ArrayList<Video>();
    /**
     * Rows the adapter currently shows, in display order, for whichever tab is active.
     */
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_recent);

        initView();

        // Placeholder dialog; showSelectedDialog replaces it with a styled one each time it is
        // shown.
        netDialog = new Dialog(this);
    }

    /**
     * 将下载的节目转换为HashMap
     *
     * @param downList
     */
    public void videoChangeToMap(ArrayList<Video> downList) {
        // Appends to dataList without clearing it, so callers clear or recreate dataList first.
        // Only videos whose state is "2" are converted.
        for (int i = 0; i < downList.size(); i++) {
            L.i("downList.get(i).getState()---" + downList.get(i).getState().toString());
            if (downList.get(i).getState().equals("2")) {
                HashMap<String, Object> maps = new HashMap<String, Object>();
                // Both "id" and "story_id" get the story id, because clickItem, downStory and the
                // delete code each read a different key.
                maps.put("id", downList.get(i).getStory_id().toString());
                maps.put("story_id", downList.get(i).getStory_id().toString());
                maps.put("cate_id", downList.get(i).getCate_id().toString());
                maps.put("vip", downList.get(i).getVip());
                maps.put("title", downList.get(i).getTitle());
                maps.put("catename", downList.get(i).getCatename());
                maps.put("filename", downList.get(i).getFilename());
                maps.put("content", downList.get(i).getContent());
                maps.put("image1", downList.get(i).getImage1());
                // "image" duplicates "image1" so download rows have the same keys as cached
                // history rows.
                maps.put("image", downList.get(i).getImage1());
                maps.put("state", downList.get(i).getState());
                maps.put("duration", downList.get(i).getDuration());
                maps.put("view_num", downList.get(i).getView_num());
                maps.put("ident", downList.get(i).getIdent());
                dataList.add(maps);
            }
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        no_listen_down = (RelativeLayout) findViewById(R.id.no_listen_down);
        ll_playhistory = (RelativeLayout) findViewById(R.id.ll_playhistory);
        no_listen_down_img = (ImageView) findViewById(R.id.no_listen_down_img);
        lv_playhistory = (ListView) findViewById(R.id.lv_playhistory);

        hdText = (TextView) findViewById(R.id.header_title_text);
        hdText.setVisibility(View.GONE);
        header_title_center2 = (RadioGroup) findViewById(R.id.header_title_center2);
        header_title_center2.setVisibility(View.VISIBLE);
        header_right_btn = (Button) findViewById(R.id.header_title_rightBtutton1);
        header_right_btn.setVisibility(View.VISIBLE);
        // The delete button starts in its "off" image; the click listener swaps it between the off
        // and on images as edit mode changes.
        header_right_btn.setBackgroundResource(R.mipmap.delete_all_items_no);

        recent_history_radiobtn = (RadioButton) findViewById(R.id.header_title_center2_leftButton);
        // The two radio buttons act as the tab switch between recent listening and downloads.
        recent_history_radiobtn.setText("最近收听");
        downloaded_radiobtn = (RadioButton) findViewById(R.id.header_title_center2_rightButton);
        downloaded_radiobtn.setText("已下载");

        rea_playhistory_story = (RelativeLayout) findViewById(R.id.rea_playhistory_story);
        // Selection bar starts hidden, which matches flag starting false.
        rea_playhistory_story.setVisibility(View.GONE);
        select_cancel_all = (ImageView) findViewById(R.id.select_cancel_all);
        delect_all = (Button) findViewById(R.id.delect_all);
        select_cancel_all.setOnClickListener(myclickListener);
        delect_all.setOnClickListener(myclickListener);

        // All tab, edit and delete buttons share myclickListener, which branches on the view id.
        header_right_btn.setOnClickListener(myclickListener);
        recent_history_radiobtn.setOnClickListener(myclickListener);
        downloaded_radiobtn.setOnClickListener(myclickListener);
        Button hdlbtn0 = (Button) findViewById(R.id.header_title_leftBtutton1);
        hdlbtn0.setVisibility(View.VISIBLE);

        hdlbtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryAndRecentActivity.this.finish();
            }
        });
    }

    /**
     * 当有从我的fragment中直接点击进入，并有传值是，判断需要那一个
     * 重新加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("huhu===", "onResume");
        // A tab key in the extras overrides the remembered tab; without one, the value already in
        // UserBean.is_history_type decides.
        Intent intent = getIntent();
        if(!intent.equals(null)) {
            Bundle b = intent.getExtras();
            if(b != null) {
                if (b.containsKey("btn_recent_listening")) {
                    recent_history_radiobtn.setChecked(true);
                    downloaded_radiobtn.setChecked(false);
                    // Stored in the static UserBean so the choice survives leaving and returning
                    // and is read by the adapter and the delete code.
                    UserBean.is_history_type = "history";
                }else if (b.containsKey("btn_have_download")) {
                    downloaded_radiobtn.setChecked(true);
                    recent_history_radiobtn.setChecked(false);
                    UserBean.is_history_type = "download";
                }
            }
        }

        // A fresh adapter is set on every resume, so the list always reflects the latest cache and
        // database contents.
        hAdapter = new playHistoryAdapter(this);
        lv_playhistory.setAdapter(hAdapter);

        // If the type is neither "download" nor "history", no data is loaded and the new adapter
        // stays empty.
        if (UserBean.is_history_type.equals("download")) {
            selectedId(2);
        } else if (UserBean.is_history_type.equals("history")) {
            selectedId(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Message what 1 shows a "still downloading, delete later" toast; what 2 refreshes the list.
     * It runs on the main thread, so background code can post to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(getApplicationContext(), "节目正在下载，请在下载完毕后再进行删除", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                hAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 当批量删除下载节目时，
     */
    public void removeDownload() {
        // Deletes every selected download row from the database, then rebuilds the download list
        // from what remains.
        DatabaseHelper helper = DatabaseHelper.getHelper(this);
        try {
            for (int i = 0; i < delList.size(); i++) {
                String id = delList.get(i).get("story_id").toString();
                String vip = delList.get(i).get("vip").toString();
                L.i("id==" + id + "----vip==" + vip);

                // Matches on both story_id and vip, so only the database rows with that exact pair
                // are deleted.
                List<Video> list2 = helper.getDao().queryBuilder().where().eq("story_id", id).and().eq("vip", vip).query();
                helper.getDao().delete(list2);

                // Also drops the cached entry keyed by the story id, so no cached data for the
                // deleted story stays behind.
                GlobalBeans.cache.remove(id);
            }

            downList.clear();
            // Re-reads all rows; videoChangeToMap then keeps only state "2", so unfinished
            // downloads are not shown.
            downList = (ArrayList<Video>) helper.getDao().queryForAll();
            dataList.clear();
            if (downList.size() > 0) {
                videoChangeToMap(downList);
                // Selection is reset for every remaining position, since positions shift after
                // deletion.
                for (int j = 0; j < dataList.size(); j++) {
                    isSelected.put(j, false);
                }
                // Reversed so the rows are shown in the opposite order to how the database
                // returned them, matching selectedId.
                Collections.reverse(dataList);
                hAdapter.setData(dataList);
                hAdapter.notifyDataSetChanged();
            } else {
                L.i("removeDownload list==null");
                // Nothing left: the empty image replaces the list.
                no_listen_down.setVisibility(View.VISIBLE);
                no_listen_down_img.setImageResource(R.mipmap.loading_null_default);
                ll_playhistory.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据ID异同显示数据：如果是最新收听id ==1;如果是已下载的节目 id==2；
     *
     * @param id
     */
    private void selectedId(int id) {
        // Download tab: fresh lists are created so rows from the other tab are not mixed in.
        if (id == 2) {
            UserBean.is_history_type = "download";
            dataList = new ArrayList<HashMap<String, Object>>();
            downList = new ArrayList<Video>();
            DatabaseHelper helper = DatabaseHelper.getHelper(this);
            try {
                downList = (ArrayList<Video>) helper.getDao().queryForAll();
                L.i("downList:::--------------" + downList.size());
                // Drops rows whose state is not "2". The i-- keeps the next row from being skipped
                // after a removal; for example states "0","2" remove index 0, i goes back to 0,
                // and the "2" row is checked and kept.
                for (int i = 0; i < downList.size(); i++) {
                    if (!downList.get(i).getState().equals("2")) {
                        downList.remove(i);
                        i--;
                    }
                }
                L.i("downlist''''''" + downList.toString());
                L.i("downList:::--------state==2------" + downList.size());
                if (downList.size() > 0) {
                    // Builds the display maps and then marks every position unchecked before the
                    // adapter draws.
                    videoChangeToMap(downList);
                    for (int j = 0; j < dataList.size(); j++) {
                        isSelected.put(j, false);
                    }
                    no_listen_down.setVisibility(View.GONE);
                    ll_playhistory.setVisibility(View.VISIBLE);
                } else {
                    no_listen_down.setVisibility(View.VISIBLE);
                    no_listen_down_img.setImageResource(R.mipmap.loading_null_default);
                    ll_playhistory.setVisibility(View.GONE);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (id == 1) {
            // History tab: the list comes straight from the "cache_history_list" cache entry and
            // may be null when nothing was ever cached.
            dataList = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_history_list");
            UserBean.is_history_type = "history";
            if (dataList != null && dataList.size() > 0) {
                L.i("dataList:::----history---" + dataList.size() + "----dataList---" + dataList.toString());
                for (int j = 0; j < dataList.size(); j++) {
                    isSelected.put(j, false);
                }
                no_listen_down.setVisibility(View.GONE);
                ll_playhistory.setVisibility(View.VISIBLE);
            } else {
                no_listen_down.setVisibility(View.VISIBLE);
                no_listen_down_img.setImageResource(R.mipmap.loading_null_default);
                ll_playhistory.setVisibility(View.GONE);
            }
        }
        // Both branches reverse the loaded list in place before display; a null list just gives
        // the adapter zero rows.
        if (dataList != null)
            Collections.reverse(dataList);
        hAdapter.setData(dataList);
        hAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the adapter read and write the shared checkbox state by position.
     */
    public static HashMap<Integer, Boolean> getIsSelectedHistory() {
        return isSelected;
    }

    /**
     * 点击选择按钮时
     */
    private View.OnClickListener myclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Switching tabs drops any pending selection, because selected maps belong to the
                // previous tab's list.
                case R.id.header_title_center2_leftButton:
                    delList.clear();
                    selectedId(1);
                    break;
                case R.id.header_title_center2_rightButton:
                    delList.clear();
                    selectedId(2);
                    break;
                case R.id.header_title_rightBtutton1:
                    // Toggles edit mode; the refresh makes getView show or hide each row's
                    // checkbox from the new flag value.
                    if (flag) {
                        flag = false;
                        rea_playhistory_story.setVisibility(View.GONE);
                        header_right_btn.setBackgroundResource(R.mipmap.delete_all_items_no);
                        hAdapter.notifyDataSetChanged();
                    } else {
                        flag = true;
                        rea_playhistory_story.setVisibility(View.VISIBLE);
                        header_right_btn.setBackgroundResource(R.mipmap.delete_all_items_sel);
                        hAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.select_cancel_all:
                    Log.d("huhu===",UserBean.is_history_type+"---222----");
                    // No rows to act on, so select-all does nothing.
                    if (dataList == null)
                        break;
                    // Select-all marks every position checked and copies every row into delList;
                    // the cancel branch unchecks all and empties delList.
                    if (allFlag.equals("SELECT")) {
                        allFlag = "CANCEL";
                        select_cancel_all.setImageResource(R.mipmap.cancel_all);
                        delList.clear();
                        for (int i = 0; i < dataList.size(); i++) {
                            isSelected.put(i, true);
                            delList.add(dataList.get(i));
                        }
                    } else {
                        allFlag = "SELECT";
                        select_cancel_all.setImageResource(R.mipmap.select_all);
                        delList = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < dataList.size(); i++) {
                            isSelected.put(i, false);
                        }
                    }
                    // dataList is reversed in place again before being handed back to the adapter,
                    // and isSelected stays keyed by position.
                    Collections.reverse(dataList);
                    hAdapter.setData(dataList);
                    hAdapter.notifyDataSetChanged();
                    // Select-all also opens the selection bar and shows the on-state delete image.
                    rea_playhistory_story.setVisibility(View.VISIBLE);
                    header_right_btn.setBackgroundResource(R.mipmap.delete_all_items_sel);
                    break;
                case R.id.delect_all:
                    // Deleting always leaves edit mode and resets the select-all button before the
                    // rows are removed.
                    rea_playhistory_story.setVisibility(View.GONE);
                    header_right_btn.setBackgroundResource(R.mipmap.delete_all_items_no);
                    allFlag = "SELECT";
                    flag = false;
                    select_cancel_all.setImageResource(R.mipmap.select_all);

                    if (UserBean.is_history_type.equals("history")) {
                        // Reads the stored history again instead of using dataList, so the cache
                        // is rewritten in its stored order rather than display order.
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_history_list");
                        if (list == null)
                            list = new ArrayList<HashMap<String, Object>>();
                        L.i("000000000000-------------" + list.toString());
                        L.i("111111....." + delList.toString());
                        L.i("22222....." + list.toString());
                        // Removes every cached entry whose story_id equals the story_id of any
                        // selected row.
                        for (int i = 0; i < delList.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (delList.get(i).get("story_id").equals(list.get(j).get("story_id")))
                                    list.remove(j);
                            }
                        }
                        for (int i = 0; i < list.size(); i++) {
                            isSelected.put(i, false);
                        }
                        if (list.size() == 0) {
                            no_listen_down.setVisibility(View.VISIBLE);
                            no_listen_down_img.setImageResource(R.mipmap.loading_null_default);
                            ll_playhistory.setVisibility(View.GONE);
                        }
                        // The filtered list is written to the cache before reversing, so the cache
                        // keeps its stored order and only the displayed copy is reversed.
                        mcache.put("cache_history_list", list);
                        Collections.reverse(list);
                        // dataList is pointed at the displayed list so later select-all and clicks
                        // index the same rows the adapter shows.
                        dataList = list;
                        hAdapter.setData(list);
                        hAdapter.notifyDataSetChanged();
                    } else if(UserBean.is_history_type.equals("download")){
                        // For downloads the database and download cache are updated inside
                        // removeDownload.
                        removeDownload();
                    }
                    // Selection is emptied once deletion is done, whichever tab was active.
                    delList.clear();
                    break;
            }
        }
    };

    /**
     * 下载故事
     *
     * @param list
     * @param i
     */
    public void downStory(ArrayList<HashMap<String, Object>> list, int i) {
        // The row's "id" must parse as an integer; it is the key used to look up an existing
        // download row.
        int id = Integer.valueOf(list.get(i).get("id").toString());
        L.i("下载ID id:::" + id);

        Video video = new Video();
        video.setStory_id(list.get(i).get("id").toString());
        video.setCate_id(list.get(i).get("cate_id").toString());
        video.setFilename("http" + list.get(i).get("filename").toString().substring(5, list.get(i).get("filename").toString().length()));
        video.setTitle(list.get(i).get("title").toString());
        video.setCatename(list.get(i).get("catename").toString());
        // New download records start at state "0"; finished ones are later found by state "2".
        video.setState("0");
        video.setDuration(list.get(i).get("duration").toString());
        video.setIdent(list.get(i).get("ident").toString());
        video.setView_num(list.get(i).get("view_num").toString());
        video.setImage1(list.get(i).get("image1").toString());
        video.setActname("HistoryAndRecentActivity");
        DatabaseHelper helper = DatabaseHelper.getHelper(this);
        try {
            // A service download is started only when no database row exists for this id.
            Video startDown = helper.getDao().queryForId(id);
            if (startDown != null) {
                if (startDown.getState().equals("0")) {

                } else if (video.getState().equals("1")) {

                } else if (video.getState().equals("2")) {

                }
            } else {
                Intent intentService = new Intent();
                Bundle bundle = new Bundle();
                // The whole Video travels to DownVideoService as a serializable extra.
                bundle.putSerializable("video", video);
                intentService.putExtras(bundle);
                intentService.setClass(HistoryAndRecentActivity.this, DownVideoService.class);
                startService(intentService);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Mobile-data warning dialog. The intent argument picks the message; only "download" makes the
     * OK button do anything beyond closing.
     */
    private void showSelectedDialog(String intent, ArrayList<HashMap<String, Object>> list, int position, playHistoryAdapter.ViewHoder holder) {
        final String story_intent_string = intent;

        netDialog = new Dialog(HistoryAndRecentActivity.this, R.style.MyDialog);
        netDialog.setContentView(R.layout.item_selected_dialog);
        netDialog.setCancelable(true);
        netDialog.show();

        TextView selected_huhuNum = (TextView) netDialog.findViewById(R.id.selected_huhuNum);
        TextView cancel = (TextView) netDialog.findViewById(R.id.chongxuan);
        cancel.setText("取消");

        TextView ok = (TextView) netDialog.findViewById(R.id.huhuNumOk);
        ok.setText("继续使用流量");

        // Default message, immediately replaced by the download- or listen-specific text below.
        selected_huhuNum.setText("当前网络无wifi，继续收听/下载，可能会被运营商收取费用");

        if (story_intent_string.equals("download"))
            selected_huhuNum.setText("当前网络无wifi，继续下载，可能会被运营商收取费用");
        else
            selected_huhuNum.setText("当前网络无wifi，继续收听，可能会被运营商收取费用");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                netDialog.dismiss();
                // Confirming a download starts it and switches the row to its downloading look
                // with a linear spinning indicator on the row's loading image.
                if (story_intent_string.equals("download")) {
                    downStory(list, position);
                    holder.imageViewDown.setBackgroundResource(R.mipmap.item_download_style2_no2);
                    holder.imageViewDown_loading.setVisibility(View.VISIBLE);
                    Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.img_play_rotate_15000);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    holder.imageViewDown_loading.setAnimation(rotate);
                    Toast.makeText(HistoryAndRecentActivity.this, "已开始下载", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * lv_playhistory数据显示
     */
    private class playHistoryAdapter extends BaseAdapter {

        /**
         * Rows to show; null until setData is called, in which case getCount reports 0.
         */
        private ArrayList<HashMap<String, Object>> list;
        private Context context;
        private LayoutInflater inflater = null;

        public playHistoryAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Stores the caller's list reference without copying, so later in-place changes such as
         * Collections.reverse show up on the next refresh.
         */
        public void setData(ArrayList<HashMap<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
            // Builds a new row view and holder on every call; the holder is attached as the view's
            // tag.
            final ViewHoder holder = new ViewHoder();
            View view = inflater.inflate(R.layout.item_playhistory, null);
            holder.item_history_cb = (CheckBox) view.findViewById(R.id.item_cb);
            holder.program_name_tv = (TextView) view.findViewById(R.id.program_name_tv);
            holder.imageViewDown = (ImageView) view.findViewById(R.id.imageViewDown);
            holder.imageViewDown_loading = (ImageView) view.findViewById(R.id.imageViewDown_loading);
            holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            holder.item_duration = (TextView) view.findViewById(R.id.item_duration);
            holder.item_num = (TextView) view.findViewById(R.id.item_num);

            holder.iv_item_sound = (ImageView) view.findViewById(R.id.iv_item_sound);
            holder.iv_item_time = (ImageView) view.findViewById(R.id.iv_item_time);
            holder.img_login_lock = (ImageView) view.findViewById(R.id.img_login_lock);

            view.setTag(holder);
            HashMap<String, Object> cBean1 = list.get(position);
            if (cBean1 != null) {
                String duration = "";
                // Duration is optional in the map, so rows without it show an empty string.
                if(cBean1.containsKey("duration")){
                    duration = cBean1.get("duration").toString();
                }
                holder.item_duration.setText(duration);
                holder.item_num.setText(cBean1.get("view_num").toString());

                String program_name = cBean1.get("title").toString();

                // The language check skips the first three characters when the title is longer
                // than three, and uses the whole title otherwise.
                String shortName;
                if (program_name.length() > 3){
                    shortName = program_name.substring(3,program_name.length());
                }else{
                    shortName = program_name.substring(0,program_name.length());
                }

                // Chinese titles are cut to 16 characters plus "..." and others to 30; a
                // 20-character Chinese title shows its first 16 characters followed by "...".
                if (CheckChineseOrEnglish.checkString(shortName).equals("chinese")) {
                    if (program_name.length() > 16){
                        holder.program_name_tv.setText(program_name.substring(0, 16) + "...");
                    }else {
                        holder.program_name_tv.setText(program_name);
                    }
                }else{
                    if (program_name.length() > 30){
                        holder.program_name_tv.setText(program_name.substring(0, 30) + "...");
                    }else {
                        holder.program_name_tv.setText(program_name);
                    }
                }

                // Checkbox visibility follows the activity's edit-mode flag for every row.
                if (flag) {
                    holder.item_history_cb.setVisibility(View.VISIBLE);
                } else {
                    holder.item_history_cb.setVisibility(View.GONE);
                }

                // Checked state comes from the shared position map, so it survives rows being
                // rebuilt on scroll or refresh.
                holder.item_history_cb.setChecked(getIsSelectedHistory().get(position));
            }

            // The story stored as "current_story_temp" is the one currently or last playing; its
            // row is highlighted.
            final HashMap<String, Object> story_info_tmp = (HashMap<String, Object>) mcache.getAsObject("current_story_temp");
            if (story_info_tmp != null) {
                L.i("===============123" + story_info_tmp.get("story_id").toString());
                L.i("===============124" + list.get(position).toString());
                if (list.get(position).get("story_id").toString().equals(story_info_tmp.get("story_id").toString())) {
                    // The play icon reflects the live player: one image while playing, the pause
                    // image when paused or when no player exists.
                    if (PlayerService.mMediaPlayer != null) {
                        if (PlayerService.mMediaPlayer.isPlaying()) {
                            holder.imageView1.setImageResource(R.mipmap.item_play_play);
                        } else {
                            holder.imageView1.setImageResource(R.mipmap.item_play_pause);
                        }
                    } else {
                        holder.imageView1.setImageResource(R.mipmap.item_play_pause);
                    }
                    // Text and icons of the current story's row switch to the accent color and
                    // pressed images.
                    holder.program_name_tv.setTextColor(Color.parseColor("#f7516d"));
                    holder.item_num.setTextColor(Color.parseColor("#f7516d"));
                    holder.item_duration.setTextColor(Color.parseColor("#f7516d"));
                    holder.iv_item_sound.setBackgroundResource(R.mipmap.item_sound_press);
                    holder.iv_item_time.setBackgroundResource(R.mipmap.item_time_press);
                }
            }
            // The lock badge is only decided when user info exists: users with sso_id below 1 see
            // it on rows whose "islogin" is "1", others never see it.
            if (UserBean.myInfoBean != null) {
                if (UserBean.myInfoBean.getSso_id() < 1) {
                    if (list.get(position).containsKey("islogin")) {
                        if (list.get(position).get("islogin").toString().equals("1")) {
                            holder.img_login_lock.setVisibility(View.VISIBLE);
                        } else {
                            holder.img_login_lock.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.img_login_lock.setVisibility(View.GONE);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The history branch needs a network connection before a row may be opened or
                    // toggled; the other branch does not check the network.
                    if (UserBean.is_history_type == "history") {
                        if (NetUtils.getNetWorkState(context) == NetUtils.NETWORK_NONE) {
                            T.showShort(context,"请连接网络后试听");
                        } else {
                            // A locked row for a not-logged-in user opens a dialog whose button
                            // leads to the login screen instead of playing.
                            if (UserBean.myInfoBean != null && UserBean.myInfoBean.getSso_id() < 1 && list.get(position).containsKey("islogin") && list.get(position).get("islogin").toString().equals("1")) {
                                LoginDeblockingDialog deblockingDialog = new LoginDeblockingDialog(HistoryAndRecentActivity.this, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
                                    @Override
                                    public void onClickLoginDeblocking(View v) {
                                        Intent intent = new Intent(HistoryAndRecentActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                deblockingDialog.showTsDialog();
                            } else {
                                // In edit mode a tap toggles the checkbox and keeps delList and
                                // isSelected in step with it; the contains checks stop duplicates
                                // and stray removes.
                                if (flag) {
                                    holder.item_history_cb.toggle();
                                    if (holder.item_history_cb.isChecked()) {
                                        if (!delList.contains(list.get(position)))
                                            delList.add(list.get(position));
                                        getIsSelectedHistory().put(position, true);
                                    } else {
                                        if (delList.contains(list.get(position)))
                                            delList.remove(list.get(position));
                                        getIsSelectedHistory().put(position, false);
                                    }
                                } else {
                                    clickItem( position);
                                }
                            }
                        }
                    } else {
                        // Same selection and open handling as above, without the network and login
                        // checks.
                        if (flag) {
                            holder.item_history_cb.toggle();
                            if (holder.item_history_cb.isChecked()) {
                                if (!delList.contains(list.get(position)))
                                    delList.add(list.get(position));
                                getIsSelectedHistory().put(position, true);
                            } else {
                                if (delList.contains(list.get(position)))
                                    delList.remove(list.get(position));
                                getIsSelectedHistory().put(position, false);
                            }
                        } else {
                            clickItem( position);
                        }
                    }

                }
            });

            return view;
        }

        /**
         * Holds the row's child views so click callbacks can change them, such as the checkbox and
         * download indicators.
         */
        public class ViewHoder {
            TextView program_name_tv;
            ImageView imageViewDown;
            ImageView imageViewDown_loading;
            ImageView imageView1;
            CheckBox item_history_cb;
            TextView item_duration;
            TextView item_num;
            ImageView iv_item_sound;
            ImageView iv_item_time;
            ImageView img_login_lock;
        }


        /**
         * Opens a row: theme entries go to their story list, all others open the player with the
         * row's data.
         */
        private void clickItem( int position) {
            HashMap<String, Object> cBean1 = list.get(position);
            if (cBean1.containsKey("type")) {
                L.i("cbean1....2222....." + cBean1.toString());
                //点击最近收听节目是主题的进入故事列表
                if (cBean1.get("type").equals("theme")) {
                    HashMap<String, Object> maps = new HashMap<String, Object>();
                    maps.put("image", list.get(position).get("image"));
                    maps.put("cate_id", cBean1.get("theme_id"));
                    maps.put("name", cBean1.get("content").toString());
                    Intent intent = new Intent(HistoryAndRecentActivity.this, StoryUiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", maps);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Before switching stories, saves the current playback position in the cache
                    // under the id followed by the title; for example id "12" and title "Moon"
                    // give key "12Moon".
                    if (PlayerService.mMediaPlayer != null) {
                        HashMap<String, Object> story_info_tem = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
                        if (story_info_tem != null) {
                            String key = story_info_tem.get("id").toString() + story_info_tem.get("title").toString();
                            GlobalBeans.cache.put(key, PlayerService.mMediaPlayer.getCurrentPosition());
                        }
                    }

                    L.i("1111111111111111111111111：" + list.get(position).toString());
                    Intent intent = new Intent(HistoryAndRecentActivity.this, PlayStoryMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", list.get(position));
                    // From the download tab the player also gets the whole list, with a "download"
                    // marker.
                    if (UserBean.is_history_type.equals("download")) {
                        bundle.putString("download", "download");
                        bundle.putSerializable("down_list", list);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // dataList and list are the same object after any tab load or delete, so both
                // lookups read the same row.
                L.i("22222222222222222222222：" + dataList.get(position).toString());
                L.i("22222222222222222222222：" + list.get(position).toString());
                Intent intent = new Intent(HistoryAndRecentActivity.this, PlayStoryMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("post_info", list.get(position));
                if (UserBean.is_history_type.equals("download")) {
                    bundle.putString("download", "download");
                    bundle.putSerializable("down_list", list);
                }
                // Rows marked istry or canbuy, or with vip "1", add a "vip_theme" marker and send
                // the whole list as cate_list.
                if (dataList.get(position).containsKey("istry") || dataList.get(position).containsKey("canbuy")) {
                    bundle.putString("vip_theme", "vip_theme");
                    bundle.putSerializable("cate_list", list);
                }
                //vip
                if (dataList.get(position).containsKey("vip") && dataList.get(position).get("vip").toString().equals("1")) {
                    bundle.putString("vip_theme", "vip_theme");
                    bundle.putSerializable("cate_list", list);
                }
                intent.putExtras(bundle);

                startActivity(intent);
            }
        }
    }
}
