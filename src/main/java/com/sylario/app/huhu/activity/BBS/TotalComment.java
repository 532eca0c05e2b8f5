/*
 * Shows every comment of one forum thread in a pull-to-refresh list, and lets the user like,
 * delete, reply to and quote comments and play the voice records attached to them. Pages of 20 are
 * requested from the "bbs_getreply" action using the shared offset. The response callback parses
 * each comment into a string-keyed map in dataListTmp and posts a Message to mHandler, which
 * replaces dataList (what 1, offset 0) or appends to it (what 2). Like and delete requests report
 * back the same way with what 3, 4 and 5, and the handler edits the matching rows in place before
 * notifying MoreAdapter, which holds the same dataList reference. Every row shares the static
 * MediaPlayer, the play flag and one call-state listener, and tid must be read from the launching
 * intent before initView and the first onRefresh run.
 */
package com.sylario.app.huhu.activity.BBS;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.ACache;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.widget.CycleViewPager;
import com.sylario.app.base.widget.XListView;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.tools.ImagePagerActivity;
import com.sylario.app.huhu.adapter.ImagePublishAdapter;
import com.sylario.app.huhu.adapter.NoScrollGridAdapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ADInfo;
import com.sylario.app.huhu.bean.ImageItem;
import com.sylario.app.huhu.bean.UserBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The XListView calls onRefresh on pull-down and onLoadMore on pull-up through the
 * IXListViewListener interface this activity implements.
 */
public class TotalComment extends BaseActivity implements XListView.IXListViewListener {

    private XListView Comment_listview;
    private MoreAdapter commentlistAdapter;
    /**
     * Thread id taken from the launching intent; it is sent with every page request and passed to
     * the reply screen.
     */
    private String tid;
    /**
     * Static, so one player is shared by every record row and every instance of this screen.
     * playMusic creates or resets it, and both the stop tap and onDestroy release it and set it
     * back to null.
     */
    public static MediaPlayer mMediaPlayer = null;
    public CycleViewPager cycleViewPager;
    public List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Base address that getView extends with a per-user path to build each avatar URL.
     */
    public String bbs_prefix = "http://huhuapp.example/index.php?s=/Service/Index/index";

    /**
     * Page size sent with each request; onLoadMore moves offset by this amount, and a failed load
     * moves it back by the same amount.
     */
    private int limit = 20;
    /**
     * Row index of the page being requested. 0 means a first page, so the response replaces the
     * list; any other value makes the response append. For example, the first onLoadMore sets it
     * to 20 and the second to 40.
     */
    private int offset = 0;
    /**
     * Rows currently shown. The adapter keeps this same object after setData, so the handler
     * changes it in place (clear and addAll) rather than assigning a new list.
     */
    public ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    public ArrayList<HashMap<String, Object>> dataListUpdate = new ArrayList<HashMap<String, Object>>();
    /**
     * Staging list filled by the response callback and emptied by the handler after its rows are
     * copied into dataList.
     */
    public ArrayList<HashMap<String, Object>> dataListTmp = new ArrayList<HashMap<String, Object>>();

    private Button message_new_point;
    private TextView all_commnet_tv;

    private View pageview;
    private String comment_cnt;
    private String topheaderimg_bg_str;
    private ImageView write_comment;
    private RelativeLayout footerRelativeLayout;

    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private ImagePublishAdapter mAdapter;
    private ListView list3;

    /**
     * Cancelled and cleared when a first page arrives in handler message 1.
     */
    private Timer timer1;
    /**
     * Playback position in milliseconds, saved when a call starts ringing and used to seek back
     * once the call ends.
     */
    private int playPosition;

    /**
     * Play state shared by all record rows: true after a play tap, false after a stop tap or when
     * playback completes.
     */
    private boolean record_play_is = false;
    /**
     * Set to 1 only when ringing paused an active playback, so an idle call state resumes only
     * what the call interrupted.
     */
    private int is_play_tel = 0;
    /**
     * Created and registered on the first play tap and unregistered in onDestroy, so at most one
     * listener is active per screen.
     */
    private MyPhoneListener phoneListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView, whose findViewById lookups depend on it.
        super.onCreate(savedInstanceState);
        pageview = LayoutInflater.from(this).inflate(R.layout.activity_bbs_comment_ui, null);
        setContentView(pageview);

        Intent intent = getIntent();
        // Both extras are read before initView, so tid is already set when the footer reply intent
        // and the first load use it.
        if (!intent.equals(null)) {
            tid = getIntent().getStringExtra("tid").toString();
            comment_cnt = getIntent().getStringExtra("comment_cnt").toString();
            Log.d("bbs_getreply", tid);
            // initView must come first because the handler that handles the first load's response
            // uses all_commnet_tv, Comment_listview and commentlistAdapter.
            initView();
            onRefresh();
        }

    }

    /**
     * Runs on pull-down, once from onCreate, and after any return from the reply screen. Resetting
     * offset to 0 makes the response arrive as message 1, which replaces the whole list with the
     * first page.
     */
    public void onRefresh() {
        dialogProgress =
                DialogProgress.show(TotalComment.this, "正在加载数据，请稍后", true, true, null);
        offset = 0;
        getBBSTotalComment(tid);
    }

    private void initView() {

        topheaderimg_bg_str = mcache.getAsString("topheaderimg_bg");

        TextView header_title_text = (TextView) findViewById(R.id.header_title_text);
        String header_title_str = "评论";
        header_title_text.setText(header_title_str);
        Button header_left_btn = (Button) findViewById(R.id.header_title_leftBtutton1);


        header_left_btn.setVisibility(View.VISIBLE);
        // The back button gives the same RESULT_OK result as onBackPressed, so the caller receives
        // a result whichever way the user leaves.
        header_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent aintent = new Intent(getApplicationContext(), SinglePost.class);
                setResult(RESULT_OK, aintent);
                finish();
            }
        });
        write_comment = (ImageView) findViewById(R.id.write_comment);
        footerRelativeLayout = (RelativeLayout) findViewById(R.id.footerRelativeLayout);
        // Tapping the footer first switches its icon to the pressed image. An sso_id below 1
        // counts as not logged in and opens the login screen; otherwise BBSReply opens with
        // reply_type "1" for a reply to the thread itself.
        footerRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                write_comment.setImageResource(R.mipmap.single_join_comment_pre);
                if (userBean.myInfoBean.getSso_id() < 1) {
                    openActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", "回复");
                    intent.putExtra("reply_type", "1");
                    intent.putExtra("tid", tid);
                    intent.setClass(getApplicationContext(), BBSReply.class);

                    // Request code 111 is the one onActivityResult matches to reload the first
                    // page after the reply screen closes.
                    startActivityForResult(intent, 111);
                }
            }
        });
        all_commnet_tv = (TextView) findViewById(R.id.all_commnet_tv);

        Comment_listview = (XListView) findViewById(R.id.Comment_listview);
        // Pull-up loading and pull-down refresh are both enabled, and this activity receives both
        // events.
        commentlistAdapter = new MoreAdapter(TotalComment.this);
        Comment_listview.setPullLoadEnable(true);
        Comment_listview.setPullRefreshEnable(true);

        Comment_listview.setXListViewListener(this);

        // The adapter needs a non-null list before it is attached, because its getCount calls
        // size() with no null check. It then takes dataList itself, which is still empty here, so
        // the label reads the count 0.
        commentlistAdapter.setData(new ArrayList<HashMap<String, Object>>());
        if (dataList != null) {
            ArrayList<HashMap<String, Object>> dataListTmp333 = dataList;
            if (dataListTmp333 != null) {
                commentlistAdapter.setData(dataListTmp333);
                all_commnet_tv.setText("评论   " + dataListTmp333.size());
            }
        }
        Comment_listview.setAdapter(commentlistAdapter);


    }

    /**
     * Shows one row per comment map. The maps hold the server's fields as strings plus two entries
     * added during parsing: dataListRecord, a list of record maps, and grid_image_urls, a list of
     * image URLs.
     */
    public class MoreAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, Object>> list;
        public int type = 1;
        public TextAppearanceSpan textgray;
        public TextAppearanceSpan textorange;

        private LayoutInflater inflater;
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        };

        public MoreAdapter(Context context) {
            this.context = context;
            inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public void setData(ArrayList<HashMap<String, Object>> list) {
            this.list = list;
        }

        /**
         * Throws if setData was never called, because list would be null.
         */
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // The row map is captured as final so the click listeners created below act on this
            // row's data.
            final HashMap<String, Object> info = list.get(position);
            Log.d("infosssss", info.toString());

            final ViewHoder holder;
            // A view is inflated and its children are looked up only once, then kept in the tag. A
            // recycled view keeps the visibility and listeners set for its previous item, which is
            // why most branches below set both the shown and the hidden case.
            if (convertView == null) {
                holder = new ViewHoder();
                convertView =
                        inflater.inflate(R.layout.item_bbs_comment_layout, null);
                holder.user_nickname = (TextView) convertView.findViewById(R.id.user_nickname);
                holder.delete_comment_btn = (TextView) convertView.findViewById(R.id.delete_comment_btn);
                holder.show_record_listview = (ListView) convertView.findViewById(R.id.show_record_listview);
                holder.comment_gridview = (GridView) convertView.findViewById(R.id.comment_gridview);
                holder.commentLikeRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.commentLikeRelativeLayout);
                holder.pink_like = (ImageView) convertView.findViewById(R.id.pink_like);
                holder.tv_post_user_gender = (TextView) convertView.findViewById(R.id.tv_post_user_gender);
                holder.tv_post_user_age = (TextView) convertView.findViewById(R.id.tv_post_user_age);
                holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
                holder.user_quote = (TextView) convertView.findViewById(R.id.user_quote);
                holder.comment_submit_time = (TextView) convertView.findViewById(R.id.comment_submit_time);
                holder.tv_comment_like_cnt = (TextView) convertView.findViewById(R.id.tv_comment_like_cnt);
                holder.addCommentToCommentRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.addCommentToCommentRelativeLayout);
                holder.user_avatar = (RoundedImageView) convertView.findViewById(R.id.user_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoder) convertView.getTag();
            }

            // The delete button appears only on the current user's own live comments. Ids are
            // compared as strings, for example the row's "42" against String.valueOf(42), and the
            // row's status must be "1".
            if (info.containsKey("sso_id")) {
                if (info.get("sso_id").toString().equals(String.valueOf(userBean.myInfoBean.getSso_id()))
                        && info.get("status").toString().equals("1")) {
                    holder.delete_comment_btn.setVisibility(View.VISIBLE);
                    holder.delete_comment_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // On success the server reply becomes handler message 4, which marks
                            // this row as deleted.
                            deleteComment(
                                    info.get("id").toString(),
                                    mcache
                            );

                        }
                    });
                } else {
                    holder.delete_comment_btn.setVisibility(View.INVISIBLE);
                }

            }

            // A row with records gets a fresh RecordlistAdapter on every bind. If the key is
            // present but its value is null, which message 4 sets after a delete, the list is
            // hidden and the adapter's null-safe getCount gives 0 rows.
            if (info.containsKey("dataListRecord")) {
                holder.show_record_listview.setVisibility(View.VISIBLE);
                RecordlistAdapter recordAdapter = new RecordlistAdapter(TotalComment.this);

                if (info.get("dataListRecord") != null) {
                    Log.d("dataListRecord", "dataListRecord:  " + info.get("id").toString() + "   " + info.get("dataListRecord").toString());

                    recordAdapter.setData((ArrayList) info.get("dataListRecord"));
                    recordAdapter.notifyDataSetChanged();

                } else {
                    holder.show_record_listview.setVisibility(View.GONE);
                }
                holder.show_record_listview.setAdapter(recordAdapter);
                // The records list sits inside a scrolling list row, so its height is set to the
                // sum of its items' heights.
                fixedListView(holder.show_record_listview);//强制固定View List 的高度，大于GridView或ListView默认一列的高度
            } else {
                holder.show_record_listview.setVisibility(View.GONE);
            }


            if (info.containsKey("grid_image_urls")) {
                // The value is either the ArrayList built during parsing or the string "null" that
                // message 4 puts there after a delete. A list never equals "null", so only the
                // deleted case takes the hidden branch.
                if (!info.get("grid_image_urls").equals("null") && !info.get("grid_image_urls").equals("")) {
                    final ArrayList<String> grid_image_urls = (ArrayList<String>) info.get("grid_image_urls");
                    if (grid_image_urls == null || grid_image_urls.size() == 0) {
                        holder.comment_gridview.setVisibility(View.GONE);
                    } else {
                        holder.comment_gridview.setVisibility(View.VISIBLE);
                        holder.comment_gridview.setAdapter(new NoScrollGridAdapter(TotalComment.this, grid_image_urls));
                        setGridViewHeight(holder.comment_gridview);
                    }

                    // A tap opens the full-screen pager at the tapped image's index within this
                    // row's URLs.
                    holder.comment_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            imageBrower(position, grid_image_urls);
                        }
                    });

                } else {
                    holder.comment_gridview.setVisibility(View.GONE);
                }

            } else {
                holder.comment_gridview.setVisibility(View.GONE);
            }

            // A like needs a login, tested as sso_id below 1. A successful like comes back as
            // message 3 with the new praise count for this row's id.
            holder.commentLikeRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (userBean.myInfoBean.getSso_id() < 1) {
                        openActivity(LoginActivity.class);
                    } else {
                        likeBBSreply(
                                info.get("id").toString(),
                                mcache
                        );
                    }
                }
            });

            // Each row map must hold username, content, dtime, praise, sso_id and id. get returns
            // null for a missing key, and the toString call that follows then throws.
            holder.user_nickname.setText(info.get("username").toString());
            // An empty baby_tips hides the gender text. Nothing shown here makes it visible again
            // when the view is reused.
            if (info.containsKey("baby_tips")) {
                if (!info.get("baby_tips").toString().equals("")) {
                    holder.tv_post_user_gender.setText(info.get("baby_tips").toString());
                } else {
                    holder.tv_post_user_gender.setVisibility(View.GONE);
                }
            }
            holder.tv_comment_content.setText(info.get("content").toString());
            holder.comment_submit_time.setText(info.get("dtime").toString());
            // A praise of "0" hides the count and shows the unliked icon. Any other value, for
            // example "3", shows the count 3 and the pressed icon.
            if (info.get("praise").toString().equals("0")) {
                holder.tv_comment_like_cnt.setVisibility(View.INVISIBLE);
                holder.pink_like.setImageResource(R.mipmap.single_zan_no);
            } else {
                holder.pink_like.setImageResource(R.mipmap.single_zan_pres);
                holder.tv_comment_like_cnt.setVisibility(View.VISIBLE);
                holder.tv_comment_like_cnt.setText(info.get("praise").toString());
            }


            // Replying to a comment sends reply_type "2" with the quoted comment's id, author and
            // content. Request code 111 also triggers a refresh when the reply screen closes.
            holder.addCommentToCommentRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (userBean.myInfoBean.getSso_id() < 1) {
                        openActivity(LoginActivity.class);
                    } else {
                        Intent it = new Intent();
                        it.putExtra("reply_type", "2");
                        it.putExtra("tid", info.get("tid").toString());
                        it.putExtra("reply_id", info.get("id").toString());
                        it.putExtra("reply_username", info.get("username").toString());
                        it.putExtra("reply_content", info.get("content").toString());
                        it.setClass(getApplicationContext(), BBSReply.class);
                        startActivityForResult(it, 111);
                    }
                }
            });
            // The avatar address depends only on the author's sso_id. Glide with
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so a
            // user's avatar is fetched once and reused across rows.
            String avatar_url = bbs_prefix + "_user_img/sso_id/" + info.get("sso_id").toString() + "/os/ios/version" +
                    "/5/random/123";
            Glide.with(TotalComment.this).load(avatar_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.user_avatar);

            // A reply_id other than "0" means this comment quotes another one. The quote line is
            // built as "@name:  " in the orange style followed by the quoted text in the gray
            // style; message 4 sets reply_id to "0" so a deleted comment shows no quote.
            if (info.containsKey("reply_id")) {
                if (!info.get("reply_id").equals("0")) {
                    textorange =
                            new TextAppearanceSpan(TotalComment.this, R.style.orange_txtstyle);
                    textgray = new TextAppearanceSpan(TotalComment.this, R.style.gray_txtstyle);

                    holder.user_quote.setVisibility(View.VISIBLE);
                    String reply_name = info.get("reply_username").toString();
                    String reply_content = info.get("reply_content").toString();

                    String sourceStr = "@" + reply_name + ":  ";
                    SpannableString spannableString = new SpannableString(sourceStr);
                    SpannableString spannableString2 = new SpannableString(reply_content);

                    // Each span covers its whole string from 0 to length, so all of the name
                    // prefix is orange and all of the quoted text is gray.
                    spannableString.setSpan(textorange, 0, spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                    spannableString2.setSpan(textgray, 0, spannableString2.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // The text is cleared before the two appends because append adds to whatever a
                    // recycled view already showed.
                    holder.user_quote.setText("");
                    holder.user_quote.append(spannableString);
                    holder.user_quote.append(spannableString2);

                } else {
                    holder.user_quote.setVisibility(View.GONE);
                }
            }
            // A status other than "1" hides the images, records and quote even if branches above
            // have just shown them. This is how a comment deleted through message 4, with status
            // "0", ends up showing only its replacement text.
            if (info.containsKey("status")) {
                if (!info.get("status").toString().equals("1")) {
                    holder.comment_gridview.setVisibility(View.GONE);
                    holder.show_record_listview.setVisibility(View.GONE);
                    holder.user_quote.setVisibility(View.GONE);
                }
            }
            return convertView;

        }


        /**
         * Sends {"reply_id": id} to the "bbs_likereply" action. The reply must hold an object
         * under that same key: "yes" in success posts message 3 with the new praise count, and
         * "no" shows the server's str text as a toast.
         */
        public void likeBBSreply(String reply_id, ACache mcache) {
            try {
                JSONStringer mJson2 = new JSONStringer();

                mJson2.object();
                mJson2.key("reply_id").value(reply_id);
                mJson2.endObject();
                GlobalBeans.ClientPost(mJson2.toString(), "bbs_likereply", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void onResponse(String response, int id) {
                        Message msg;
                        try {
                            JSONObject allbody = new JSONObject(response);
                            JSONObject all_obj = allbody.getJSONObject("bbs_likereply");
                            // A reply without a success key, or with another value, does nothing.
                            // Parse errors are only logged, and a network error is ignored in
                            // onError.
                            if (all_obj.has("success")) {
                                if (all_obj.getString("success").equals("yes")) {
                                    msg = new Message();
                                    msg.what = 3;
                                    Bundle b = new Bundle();// 存放数据
                                    b.putString("bbs_praise", all_obj.getString("praise").toString());
                                    b.putString("bbs_id", reply_id);
                                    msg.setData(b);
                                    mHandler.sendMessage(msg);
                                } else if (all_obj.getString("success").equals("no")) {
                                    String fail_str = all_obj.getString("str").toString();
                                    Log.d("successstr", fail_str);
                                    Toast.makeText(TotalComment.this, fail_str, Toast.LENGTH_SHORT).show();

                                }

                            }

                        } catch (Exception e) {
                            Log.e("bbs_likereply", e.getMessage());
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }

        /**
         * Keeps the child views of one comment row so a recycled view needs no new findViewById
         * calls.
         */
        private final class ViewHoder {
            TextView user_nickname;
            TextView delete_comment_btn;
            ListView show_record_listview;
            GridView comment_gridview;
            TextView comment_submit_time;
            ImageView pink_like;
            TextView tv_comment_like_cnt;
            TextView user_quote;
            RelativeLayout commentLikeRelativeLayout;
            RelativeLayout addCommentToCommentRelativeLayout;
            TextView tv_post_user_gender;
            TextView tv_post_user_age;
            TextView tv_comment_content;
            RoundedImageView user_avatar;

        }
    }

    /**
     * The only place where dataList changes and the adapter is notified. Network callbacks reach
     * it only through Messages: 1 replaces the list, 2 appends, 3 updates a like count, 4 marks a
     * row deleted and 5 reports a failed delete.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // First page: dataList is replaced with the new rows. For example, 40 shown rows
            // followed by a refresh that returns 20 leaves 20.
            if (msg.what == 1) {

                if (timer1 != null) {
                    timer1.cancel();
                    timer1 = null;
                }


                // clear plus addAll keeps the same list object the adapter already holds.
                dataList.clear();
                dataList.addAll(dataListTmp);


                if (dataList != null) {
                    all_commnet_tv.setText("评论" + "  " + dataList.size());
                    commentlistAdapter.setData(dataList);
                    commentlistAdapter.notifyDataSetChanged();
                }

                // Emptied only after the copy, so the next response starts from an empty staging
                // list.
                dataListTmp.clear();

                // Both indicators are stopped because either a pull-down or a pull-up may have
                // started this load.
                Comment_listview.stopRefresh();
                Comment_listview.stopLoadMore();

                closeDialogProgress();


            } else if (msg.what == 2) {
                Log.d("offsetoffset", "msg=2:" + String.valueOf(offset));
                if (dataListTmp != null) {
                    dataList.addAll(dataListTmp);
                    dataListTmp.clear();
                    all_commnet_tv.setText("评论" + "  " + dataList.size());
                    commentlistAdapter.setData(dataList);
                    commentlistAdapter.notifyDataSetChanged();
                }

                Comment_listview.stopRefresh();
                Comment_listview.stopLoadMore();

                closeDialogProgress();
            } else if (msg.what == 3) {
                Bundle b = msg.getData();
                String bbs_id = b.getString("bbs_id");
                String bbs_praise = b.getString("bbs_praise");
                // Ids were stored as strings during parsing, so equals against the id string
                // carried in the Bundle matches.
                if (dataList != null && bbs_praise != null && bbs_id != null) {
                    ArrayList<HashMap<String, Object>> dataListTmp333 = dataList;
                    for (int i = 0; i < dataListTmp333.size(); i++) {
                        if (dataListTmp333.get(i).get("id").equals(bbs_id)) {
                            if (dataListTmp333.get(i).containsKey("praise")) {
                                dataListTmp333.get(i).put("praise", bbs_praise);
                            }
                        }
                    }
                    commentlistAdapter.setData(dataListTmp333);
                    commentlistAdapter.notifyDataSetChanged();

                }
            } else if (msg.what == 4) {
                Toast.makeText(TotalComment.this, "删除成功", Toast.LENGTH_SHORT).show();
                String bbs_id = msg.getData().getString("bbs_id");
                String delete_content_str = "本帖已删除";
                if (dataList != null && bbs_id != null) {
                    ArrayList<HashMap<String, Object>> dataListTmp333 = dataList;
                    for (int i = 0; i < dataListTmp333.size(); i++) {
                        if (dataListTmp333.get(i).get("id").equals(bbs_id)) {
                            if (dataListTmp333.get(i).containsKey("content")) {
                                dataListTmp333.get(i).put("content", delete_content_str);
                            }
                            if (dataListTmp333.get(i).containsKey("dataListRecord")) {
                                dataListTmp333.get(i).put("dataListRecord", null);
                            }
                            if (dataListTmp333.get(i).containsKey("grid_image_urls")) {
                                dataListTmp333.get(i).put("grid_image_urls", "null");
                            }
                            if (dataListTmp333.get(i).containsKey("reply_id")) {
                                dataListTmp333.get(i).put("reply_id", "0");
                            }
                            if (dataListTmp333.get(i).containsKey("status")) {
                                dataListTmp333.get(i).put("status", "0");
                            }
                        }
                    }
                    all_commnet_tv.setText("评论" + "  " + dataListTmp333.size());
                    commentlistAdapter.setData(dataListTmp333);
                    commentlistAdapter.notifyDataSetChanged();
                }
                commentlistAdapter.notifyDataSetChanged();
            } else if (msg.what == 5) {
                Toast.makeText(TotalComment.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sets the list's height to the sum of its items' measured heights plus 15 px each; two 60 px
     * items give 150. measure(0, 0) passes UNSPECIFIED in both directions, so each item reports
     * its natural size. Without an adapter the height is left unchanged, and with zero items it
     * becomes 0.
     */
    private void fixedListView(ListView listView) {//要固定高度的listView
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (listAdapter == null) {
            return;
        }
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + 15;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Sizes the grid for 3 columns by measuring only the first item of each row of three and
     * adding 30 px per row. Five images give rows starting at items 0 and 3, so the height is 2 ×
     * (item height + 30).
     */
    public void setGridViewHeight(GridView gridView) {

        ListAdapter listAdapter = gridView.getAdapter();
        int totalHeight = 0;
        int col = 3;//列数
        if (listAdapter == null) {
            return;
        }
        for (int i = 0, len = listAdapter.getCount(); i < len; i += col) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + 30;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Passes the whole URL list and the start index so the pager can show the row's other images
     * too.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Posts {"offset", "limit", "tid"} to the "bbs_getreply" action. offset is read here for the
     * request and read again in the callback to choose between replace and append, so the caller
     * must set it first, as onRefresh and onLoadMore do.
     */
    public void getBBSTotalComment(String tid) {
        try {
            JSONStringer mJson2 = new JSONStringer();

            mJson2.object();
            mJson2.key("offset").value(offset);
            Log.d("offsetoffset", String.valueOf(offset));
            mJson2.key("limit").value(limit);
            mJson2.key("tid").value(tid);
            mJson2.endObject();

            GlobalBeans.ClientPost(mJson2.toString(), "bbs_getreply", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // An unanswered load more steps the offset back so the same page is asked for again.
                    if (offset != 0) {
                        offset = offset - limit;
                    }
                    dataListTmp.clear();
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }

                // Each comment object becomes one map. Every field is stored through getString, so
                // numbers become strings, for example a praise of 0 becomes "0", which is the form
                // the adapter compares against.
                public void onResponse(String response, int id) {
                    Message msg;
                    HashMap<String, Object> map1;

                    try {
                        // The staging list is cleared before parsing, so rows left from an earlier
                        // response are never shown twice.
                        dataListTmp.clear();
                        JSONObject oo = new JSONObject(response);
                        L.i(response.toString());

                        JSONArray array_list1 = oo.getJSONArray("bbs_getreply");
                        for (int i = 0; i < array_list1.length(); i++) {
                            JSONObject jsoo = array_list1.getJSONObject(i);
                            map1 = new HashMap<String, Object>();

                            Iterator<String> it = jsoo.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = jsoo.getString(key);
                                map1.put(key, value);
                            }
                            // When record_list_count is a number above 0, record_list is turned
                            // into maps holding record_filename and record_content. A count of
                            // "null", "" or 0 adds no dataListRecord key, so the row shows no
                            // records.
                            if (jsoo.has("record_list_count")) {
                                String record_list_count = jsoo.get("record_list_count").toString();
                                if (!record_list_count.equals("null") && !record_list_count.equals("")) {

                                    // Integer.valueOf throws on text that is not a number. The
                                    // outer catch then ends parsing for the rest of the page, but
                                    // rows parsed before it are kept and the handler message is
                                    // still sent.
                                    int record_list_count_int = Integer.valueOf(record_list_count);
                                    if (record_list_count_int > 0) {
                                        ArrayList<HashMap<String, Object>> dataListRecord = new ArrayList<HashMap<String, Object>>();
                                        dataListRecord.clear();
                                        JSONArray array_list = (JSONArray) jsoo.get("record_list");
                                        for (int j = 0; j < array_list.length(); j++) {
                                            JSONObject jsoo2 = array_list.getJSONObject(j);
                                            HashMap<String, Object> map2;
                                            map2 = new HashMap<String, Object>();
                                            map2.put("record_filename", jsoo2.get("filename").toString());
                                            map2.put("record_content", jsoo2.get("content").toString());
                                            dataListRecord.add(map2);
                                        }
                                        map1.put("dataListRecord", dataListRecord);
                                    }
                                }
                            }
                            // A JSON null, the text "null" and an empty value are all skipped.
                            // JSONObject.NULL equals null, so the third test catches a null field.
                            if (jsoo.has("image_list")) {
                                if (!jsoo.get("image_list").equals("") && !jsoo.get("image_list").equals("null") &&
                                        !jsoo.get("image_list").equals(null)) {

                                    String imagelist_str = jsoo.getString("image_list").toString();
                                    ArrayList<String> grid_image_urls = new ArrayList<String>();
                                    // The image field is a semicolon-separated list: "a.jpg;b.jpg"
                                    // gives two URLs. split drops trailing empty parts, so
                                    // "a.jpg;b.jpg;" also gives two.
                                    String[] sourceStrArray = imagelist_str.split(";");
                                    for (int k = 0; k < sourceStrArray.length; k++) {
                                        grid_image_urls.add(sourceStrArray[k]);
                                    }
                                    Log.d("urls_3", "url4" + grid_image_urls.toString());
                                    map1.put("grid_image_urls", grid_image_urls);
                                }
                            }

                            // The map also keeps the raw image_list and record_list strings. The
                            // adapter reads only the parsed entries.
                            dataListTmp.add(map1);
                        }
                    } catch (Exception e) {
                        Log.e("bbs_getreply", e.getMessage());

                    }
                    msg = new Message();
                    // Message 1 replaces the list when this response is for offset 0; any other
                    // offset makes message 2 append to it.
                    if (offset == 0) {
                        msg.what = 1;
                    } else {
                        msg.what = 2;
                    }

                    mHandler.sendMessage(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * Sends {"reply_id": id} to the "bbs_delreply" action. A "yes" reply posts message 4 carrying
     * the id so the row can be marked deleted, and a "no" reply posts message 5. Network and parse
     * errors are only logged.
     */
    public void deleteComment(String reply_id, ACache mcache) {
        try {
            JSONStringer mJson2 = new JSONStringer();

            mJson2.object();
            mJson2.key("reply_id").value(reply_id);
            mJson2.endObject();
            GlobalBeans.ClientPost(mJson2.toString(), "bbs_delreply", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("Exception", e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    Message msg;
                    try {
                        JSONObject allbody = new JSONObject(response);
                        JSONObject all_obj = allbody.getJSONObject("bbs_delreply");
                        Log.v("bbs_postreply", "all_obj" + all_obj.toString());

                        if (all_obj.has("success")) {
                            if (all_obj.getString("success").equals("yes")) {
                                msg = new Message();
                                msg.what = 4;
                                Bundle b = new Bundle();// 存放数据
                                b.putString("bbs_id", reply_id);
                                msg.setData(b);
                                mHandler.sendMessage(msg);

                            } else if (all_obj.getString("success").equals("no")) {
                                msg = new Message();
                                msg.what = 5;
                                mHandler.sendMessage(msg);

                            }
                        }
                    } catch (Exception e) {
                        Log.e("bbs_delreply", e.getMessage());
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * Lists the voice records of one comment. Each row shows the record's text and toggles
     * playback of its file through the activity's shared player and play flag.
     */
    public class RecordlistAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, Object>> list;
        private Context mContext;

        private LayoutInflater inflater;

        public RecordlistAdapter(Context context) {
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public void setData(ArrayList<HashMap<String, Object>> list) {
            this.list = list;
        }

        /**
         * Returns 0 when no list was set, which is how a comment whose records were cleared by a
         * delete shows an empty list.
         */
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view and holder are built on every call, with no reuse of convertView.
            // fixedListView also asks for each item with a null convertView.
            final ViewHolder holder = new ViewHolder();

            final HashMap<String, Object> info = list.get(position);

            convertView =
                    inflater.inflate(R.layout.item_bbs_show_record, null);
            holder.record_play_btn = (ImageView) convertView.findViewById(R.id.record_play_btn);
            holder.record_name = (TextView) convertView.findViewById(R.id.record_name);

            if (info != null) {
                if (info.containsKey("record_filename")) {
                    if (info.containsKey("record_content")) {
                        Log.d("record_name", "setdata   " + info.get("record_content").toString() + info.get("record_filename").toString());
                        holder.record_name.setText(info.get("record_content").toString());


                        holder.record_play_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                                // The call-state listener is registered once, on the first play
                                // tap anywhere on the screen, and stays until onDestroy.
                                if (phoneListener == null) {
                                    phoneListener = new MyPhoneListener();
                                    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                                }
                                // The flag is shared by every row, so a tap on any row while
                                // something plays stops and releases the player rather than
                                // starting that row's file.
                                if (record_play_is) {
                                    if (mMediaPlayer != null) {
                                        mMediaPlayer.reset();
                                        mMediaPlayer.release();
                                        mMediaPlayer = null;
                                    }
                                    holder.record_play_btn.setImageResource(R.mipmap.btn_storylist_play);
                                    record_play_is = false;

                                } else {
                                    // The flag and the pause icon are set before preparation
                                    // finishes. Completion, or an error that leads to completion,
                                    // sets them back.
                                    record_play_is = true;
                                    holder.record_play_btn.setImageResource(R.mipmap.record_pause2);
                                    playMusic(info.get("record_filename").toString(), holder);
                                }


                            }
                        });

                    }

                }
            }

            return convertView;

        }

        /**
         * An existing player is reset before setDataSource, because it cannot take a new source in
         * any other state. prepareAsync() returns at once, and the prepared listener starts playback.
         * Exceptions are logged and do not reach the caller.
         */
        public void playMusic(String m3uFile, final ViewHolder holder) {
            // A null file name does nothing, so the icon and flag set by the tap stay as they are.
            if (m3uFile != null) {
                try {

                    // Reusing the static player through reset avoids keeping two players at once
                    // when another row plays.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                    } else {
                        mMediaPlayer = new MediaPlayer();
                    }
                    Log.d("pService", "-----------111-" + m3uFile);
                    mMediaPlayer.setDataSource(m3uFile);
                    Log.d("pService", "-----------prepareAsync-" + m3uFile);

                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
                            // Returning false marks the error as unhandled, and MediaPlayer then
                            // calls the completion listener, which puts the play icon back and
                            // clears the flag.
                            return false;
                        }
                    });

                    mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
                            return false;
                        }
                    });

                    // Playback starts only once asynchronous preparation reports ready; calling
                    // start right after prepareAsync would be too early.
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            Log.d("pService", "-----------onPrepared-" + mp.getDuration());
                            mp.start();
                            Log.d("pService", "-----------start-" + mp.getDuration());
                        }
                    });

                    // Puts the play icon back on the row that started playback and clears the
                    // shared flag, so the next tap plays again.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            holder.record_play_btn.setImageResource(R.mipmap.btn_storylist_play);
                            record_play_is = false;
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

        private class ViewHolder {
            TextView record_name;
            ImageView record_play_btn;
        }
    }

    /**
     * Both reply screens are started with request code 111. The first page is reloaded whatever
     * the result code, so a cancelled reply also reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 111:
                Log.d("onfreshbget", "requestCode");

                onRefresh();
                break;
            default:
                break;

        }
    }

    /**
     * offset moves forward by limit before the request, for example from 0 to 20. If the request
     * fails, onError moves it back so the same page is asked for on the next pull.
     */
    public void onLoadMore() {
        dialogProgress =
                DialogProgress.show(TotalComment.this, "正在加载数据，请稍后", true, true, null);
        offset = offset + limit;
        getBBSTotalComment(tid);

    }

    /**
     * The result is set before finishing, so SinglePost receives RESULT_OK when this screen closes
     * by the back key.
     */
    @Override
    public void onBackPressed() {
        Intent aintent = new Intent(getApplicationContext(), SinglePost.class);
        setResult(RESULT_OK, aintent);
        finish();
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
    }

    /**
     * Closes the dialog, releases the shared player, cancels requests under the "ClientPost" name,
     * and stops call-state updates with LISTEN_NONE.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeDialogProgress();
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        ApiManager.cancelClient("ClientPost");
        // The listener exists only if a record was ever played, so the telephony service is used
        // here only in that case.
        if (phoneListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
    }

    /**
     * When a call rings during playback, the position is saved, playback pauses and is_play_tel is
     * set. When the call ends, playback seeks back and resumes only if both were recorded. Both
     * are then cleared.
     */
    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Playback is paused only if it was actually playing when the phone rang.
                case TelephonyManager.CALL_STATE_RINGING://等待接电话
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        is_play_tel = 1;
                        playPosition = mMediaPlayer.getCurrentPosition();
                        mMediaPlayer.pause();
                    }
                    break;
                // A call that is answered and then ends also arrives here after OFFHOOK. Playback
                // paused at exactly 0 ms is not resumed, because the check needs a position above
                // 0.
                case TelephonyManager.CALL_STATE_IDLE:

                    if (playPosition > 0 && is_play_tel == 1 && mMediaPlayer != null) {
                        mMediaPlayer.seekTo(playPosition);
                        mMediaPlayer.start();
                        playPosition = 0;
                        is_play_tel = 0;
                    }
                    break;
                // No action while the call is in progress, so playback stays paused until the idle
                // state.
                case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                    break;

            }
        }

    }


}
