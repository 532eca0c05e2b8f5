/*
 * Shows the notification list, taken from the ACache entry "message_list" when present and
 * otherwise fetched from the server with the user's uuid and uid. updataList parses a successful
 * response into the static dataList, caches it and posts what 0 to mHandler. mHandler then
 * dismisses the loading dialog, reloads dataList from the cache and refreshes the ListView.
 * MoreAdapter reads the static field itself, so each reassignment of dataList shows on the next
 * notifyDataSetChanged. Tapping a row opens MessageDetailUI with that row's map.
 */
package com.sylario.app.huhu.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.ParseResultBean;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.down.Async;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MessageListUI extends ConnectionManager {

    static final int PROGRESS_DIALOG_CONNECTING = 1000;

    private ErrorCode errorCode;

    private ParseResultBean resultBean;

    private ProgressDialog progressDialog;

    private UserBean userBean;

    GridView gridview;
    private Button header_left, header_btn;
    ImageView noStoryImg;

    SimpleAdapter saItem;

    private WebView mWebView;
    private String html_content = "";

    /**
     * Static, so it outlives this activity and is shared by every instance. onCreate, mHandler and
     * onResume all reassign it to the cached list, and MoreAdapter reads this field rather than
     * the list it was given.
     */
    public static ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    public static MoreAdapter listItemAdapter;
    private String UseID = "";

    boolean blockLoadingNetworkImage = false;

    private ACache mcache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mcache = ACache.get(this);
        setContentView(R.layout.activity_setting_message);

        ((TextView) this.findViewById(R.id.header_title)).setText("通知");
        Button header_left = ((Button) this.findViewById(R.id.header_left_btn));
        header_left.setVisibility(View.VISIBLE);
        header_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageListUI.this.onBackPressed();
            }
        });
        listItemAdapter = new MoreAdapter(this, dataList);
        mListView1 = (ListView) findViewById(R.id.listView1);

        mListView1.setAdapter(listItemAdapter);

        ArrayList<HashMap<String, Object>> aob = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("message_list");

        if (aob != null)
            dataList = aob;
        // A non-empty list skips the network and only triggers the handler refresh; it can come
        // from the cache or be left in the static field by an earlier instance. An empty list
        // shows a cancelable dialog and calls getlist, and the dialog is dismissed later through
        // mHandler.
        if (dataList.size() > 0) {
            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog = progressDialog.show(this, "", "正在加载...", true);
            progressDialog.setCancelable(true);
            getlist();
        }

    }


    public void getlist() {
        dataList.clear();
        try {
            // mJson is inherited from ConnectionManager and carries {"uuid": ..., "uid": ...}
            // under parameter "u". The action name "intro_getMessageList" is sent with the empty
            // object "{}" as its value.
            mJson = new JSONStringer().object().key("uuid").value(UserBean.myInfoBean.getUuId()).key("uid")
                    .value(UserBean.myInfoBean.getUserId()).endObject().toString();

            JSONStringer mJson2 = new JSONStringer();
            mJson2.object();
            mJson2.endObject();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("u", mJson));

            Log.d("mJson2.toString()", mJson2.toString());
            params.add(new BasicNameValuePair("intro_getMessageList",
                    mJson2.toString()));

            ClientPost(params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    // errorTest keeps its outcome in static ParseResultBean state, read here
                    // through static getters. getParent().getParent() must be non-null, which
                    // holds only when this screen is embedded two levels deep in activity groups.
                    resultBean = errorTest(response, "intro_getMessageList");
                    if (ParseResultBean.getIsErrorExist()) {
                        errorCode = new ErrorCode();
                        errorCode.ErrorHelp(
                                MessageListUI.this.getParent().getParent());
                    } else {
                        updataList(resultBean);
                    }
                }

            });

        } catch (Exception e) {

        }
    }

    /**
     * Turns a JSON array of objects with id, title and content into one map each; for example
     * [{"id":"1","title":"A","content":"B"}] gives one map holding those three strings. Any parse
     * error, including a missing key, is swallowed before the cache write, so the cache keeps its
     * previous entry.
     */
    private void updataList(ParseResultBean resultBean) {
        try {


            Log.v("updataList1:", ParseResultBean.getResultDate() + "");
            if (!ParseResultBean.getResultDate().equals(null)) {
                dataList.clear();
                JSONArray jsa = new JSONArray(ParseResultBean.getResultDate());
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject obj = jsa.getJSONObject(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();

                    map.put("id", obj.getString("id"));
                    map.put("title", obj.getString("title"));
                    map.put("content", obj.getString("content"));

                    dataList.add(map);

                }
                // Stored with an expiry argument of 60 * 60 = 3600. mHandler and onResume display
                // only what this entry holds.
                mcache.put("message_list", dataList, 60 * 60);
            }


        } catch (Exception e) {
        }


        // This runs whether or not parsing succeeded, so the dialog is dismissed after every
        // successful HTTP response. The Handler was created on the UI thread, so handleMessage
        // runs there even though this worker thread sends the message.
        new Thread() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    private ListView mListView1 = null;
    /**
     * mHandler acts only on what == 0. It re-reads the cache instead of using dataList, so with no
     * cache entry the view is not refreshed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("message_list");
                if (aobT != null) {

                    dataList = aobT;
                    mListView1.setVisibility(View.VISIBLE);
                    listItemAdapter.notifyDataSetChanged();
                }

            }
        }

        ;
    };

    @Override
    protected void onPause() {
        super.onPause();
        isActivityOut = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOut = false;

        // Re-reading on every resume picks up a cache entry written while another screen was in
        // front.
        ArrayList<HashMap<String, Object>> aobT = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("message_list");

        if (aobT != null){

            dataList = aobT;

            if (mListView1 != null){
                mListView1.setVisibility((View.VISIBLE));
                listItemAdapter.notifyDataSetChanged();
            }


        }

    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Count, items and click targets all come from the static dataList. The constructor's list is
     * stored but not read, and the context is kept to start the detail activity.
     */
    public class MoreAdapter extends BaseAdapter {

        Async asyncTask = null;
        Map<String, Async> map = null;

        private Context context;
        private List<HashMap<String, Object>> list;
        private LayoutInflater inflater;

        public MoreAdapter(Context context, List<HashMap<String, Object>> list) {
            this.context = context;
            this.list = list;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return dataList.size();
        }

        public Object getItem(int position) {
            return dataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the row position set in getView, so pos indexes dataList. The map is
                // passed as a Serializable under "info".
                int pos = Integer.parseInt(v.getTag().toString());

                Intent intent = new Intent(context, MessageDetailUI.class);
                Bundle bundle = new Bundle();
                Log.i("---", v.getTag().toString());
                bundle.putSerializable("info", dataList.get(pos));
                intent.putExtras(bundle);
                context.startActivity(intent);

            }

        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. The holder is never
            // stored, because the view's tag holds the position.
            ViewHoder holder = new ViewHoder();
            View view = inflater.inflate(R.layout.item_more_list, null);
            holder.name = (TextView) view.findViewById(R.id.name);


            CharSequence name = dataList.get(position).get("title").toString();

            holder.name.setText(name);
            view.setTag(position);

            view.setOnClickListener(onClickListener);
            return view;
        }

        private class ViewHoder {
            TextView name;

        }

    }
}
