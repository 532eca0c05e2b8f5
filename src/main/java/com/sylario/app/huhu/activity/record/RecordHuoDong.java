/*
 * Loads a list of activities from the server and lets the user pick one. The pick is stored in
 * mcache under "huodong_id" and "huodong_name", and the screen then closes. onCreate binds an
 * empty list to the adapter, then MyShow_getActivitylist posts a request and turns each JSON
 * object into a map of string values. It passes the result to mHandler with what 1 when some entry
 * has a key, or what 2 otherwise. The handler closes the progress dialog and either gives the new
 * data to the adapter or shows a toast. While the list is still empty, lifting a finger on the
 * screen starts another fetch.
 */
package com.sylario.app.huhu.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordHuoDong extends BaseActivity {
    private Button header_left_btn, header_right_btn;
    private TextView header_title;
    private RelativeLayout longTitle;
    private LinearLayout record_huodong_linear;
    private ListView recordHuoDong_listView;
    /**
     * Holds the last list delivered with what 1 and is empty until then. onTouchEvent checks it to
     * decide whether to fetch again, so it stays empty after a what 2 result or an error.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private HuoDongAdapter hdAdapter;
    /**
     * Made with no looper, so it uses the looper of the thread that builds the activity. Results
     * posted from the callback therefore reach the adapter and the toasts on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                closeDialogProgress();
                //更新活动列表
                list = (ArrayList<HashMap<String, Object>>) msg.obj;
                //如果服务器返回活动数为0,提示没有可参加的活动
                if (list.size() == 0) {
                    Toast.makeText(RecordHuoDong.this, "当前没有活动可参加哦！", Toast.LENGTH_SHORT).show();

                } else {
                    //通知更新ListView列表。
                    hdAdapter.setData(list);
                    hdAdapter.notifyDataSetChanged();
                }
            }
            if (msg.what == 2) {
                closeDialogProgress();
                Toast.makeText(RecordHuoDong.this, "当前没有活动可参加哦！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_huodong);
        initView();
        //获取活动列表
        MyShow_getActivitylist();
    }

    /**
     * 界面相关内容初始化
     */
    private void initView() {
        //左上角返回键
        header_left_btn = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_left_btn.setVisibility(View.VISIBLE);
        //顶部标题栏界面标题
        header_title = (TextView) findViewById(R.id.header_title_text);
        header_title.setText("参与活动");
        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keys are cleared to empty strings before leaving, so backing out does not
                // keep an earlier selection.
                mcache.put("huodong_id", "");
                mcache.put("huodong_name", "");
                finish();
            }
        });
        record_huodong_linear = (LinearLayout) findViewById(R.id.record_huodong_linear);
        //活动列表
        recordHuoDong_listView = (ListView) findViewById(R.id.recordHuoDong_listView);
        //设置数据适配器,一开始还没有网络查询结果时先用空列表进行数据适配
        hdAdapter = new HuoDongAdapter();
        // The adapter gets the same list object as the field, so getCount returns 0 until setData
        // is called with the fetched list.
        hdAdapter.setData(list);
        recordHuoDong_listView.setAdapter(hdAdapter);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity itself arrive here, and only ACTION_UP acts. Each
        // release while the list is empty shows a new progress dialog and sends a new request.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                //列表为空时点击屏幕重新获取
                if (list.size() == 0) {
                    MyShow_getActivitylist();
                }
                break;
        }
        //执行默认动作
        return super.onTouchEvent(event);
    }


    public void MyShow_getActivitylist() {
        // Stored in the field inherited from the base activity, which closeDialogProgress closes
        // in both handler branches and in onError.
        dialogProgress = DialogProgress.show(this, "", true, false, null);
        GlobalBeans.ClientPost("", "MyShow_getActivitylist", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the dialog and leaves the list empty, so
                        // the user can tap to retry.
                        closeDialogProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject ob = new JSONObject(response);
                            ArrayList<HashMap<String, Object>> huodong_list = new ArrayList<HashMap<String, Object>>();
                            boolean flag = false;
                            // The reply must be a JSON object whose array sits under the same name
                            // as the request; getJSONArray throws if the key is missing.
                            JSONArray array = ob.getJSONArray("MyShow_getActivitylist");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsoo = array.getJSONObject(i);
                                HashMap<String, Object> map1 = new HashMap<String, Object>();
                                Iterator<String> it = jsoo.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    // getString gives every value as text, so a nested object or
                                    // number is stored as its JSON string form.
                                    String value = jsoo.getString(key);
                                    map1.put(key, value);
                                    // flag turns true on the first key seen in any entry. For []
                                    // or [{}] it stays false and what 2 is sent, even though [{}]
                                    // adds one empty map. For [{"id":"3","name":"A"}] it becomes
                                    // true and what 1 carries the list.
                                    flag = true;
                                }
                                huodong_list.add(map1);
                            }
                            if (flag) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                msg.obj = huodong_list;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


    /**
     * 活动列表的适配器
     */
    class HuoDongAdapter extends BaseAdapter {
        ViewHolder holder;
        ArrayList<HashMap<String, Object>> list;

        public HuoDongAdapter() {
        }

        /**
         * 设置数据
         */
        public void setData(ArrayList<HashMap<String, Object>> data) {
            // Keeps the given reference, not a copy, so the caller must call notifyDataSetChanged
            // after changing it.
            this.list = data;

        }

        /**
         * 返回列表长度，即数据长度
         */
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * 位置元素
         */
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * 位置ID
         */
        @Override
        public long getItemId(int position) {
            // The position doubles as the ID, so IDs do not stay with an item when the data is
            // replaced.
            return position;
        }

        /**
         * 获取当前位置的视图封装对象,有两个布局变量
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //判断是否需要加载布局
            if (convertView == null) {
                // Inflates with no parent, and the view is later reused through convertView
                // together with its tagged holder.
                convertView = (LayoutInflater.from(RecordHuoDong.this)).inflate(R.layout.item_record_huodong, null);
                holder = new ViewHolder();

                holder.record_huodong_tv = (TextView) convertView.findViewById(R.id.record_huodong_tv);
                holder.record_huodong_img = (ImageView) convertView.findViewById(R.id.record_huodong_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each entry must have a "name" key, and the click handler also needs "id"; a missing
            // key makes toString throw.
            holder.record_huodong_tv.setText(list.get(position).get("name").toString());
            // A new listener is set on every bind, so a reused row captures its current position
            // rather than the one it was first made for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击后缓存所选活动并返回
                    Intent intt = new Intent(RecordHuoDong.this, SaveRecord.class);
                    intt.putExtra("id", list.get(position).get("id").toString());
                    intt.putExtra("name", list.get(position).get("name").toString());
                    // Only the cache entries carry the choice out; the activity then finishes, and
                    // the cached ID and name are what remain once it closes.
                    mcache.put("huodong_id", list.get(position).get("id").toString());
                    mcache.put("huodong_name", list.get(position).get("name").toString());
                    finish();
                }
            });
            return convertView;
        }
    }

    //对应活动条目的布局
    class ViewHolder {
        private TextView record_huodong_tv;
        private ImageView record_huodong_img;
        
    }

}
