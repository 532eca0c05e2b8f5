/*
 * Runs the app's bottom-tab home screen: it builds one tab per entry of the static Tabdb.listValue
 * arrays, lets a cached server-supplied list override the tab icons and labels, and wires a
 * floating player button that opens StoryPlayPOP. All persisted state goes through the ACache
 * instance mcache, including the keys play_current_story_info, cache_story_recommend,
 * cache_home_bottom_list, new_bbs and open_num. Two tasks on one Timer post messages to mHandler
 * on the main thread: one refreshes the player thumbnail every 20 s, the other syncs the badge dot
 * on tab 3 every second. When a connection is available, CheckUpdate posts the install channel and
 * version code and shows a download dialog if the response reports an update. onDestroy stops the
 * timer and cancels the pending request.
 */
package com.sylario.app.huhu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.ThemeCateBean;
import com.sylario.app.huhu.intro.StoryPlayPOP;
import com.sylario.app.huhu.tools.ACache;
import com.sylario.app.huhu.tools.ConnectionManager;
import com.sylario.app.huhu.tools.RoundedImageView;
import com.sylario.app.huhu.tools.imageCache.ImageDownloader2;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

@SuppressWarnings({"deprecation", "unused"})
public class HomeActivity extends TabActivity {
    // Footer player button; its thumbnail is set once in onCreate and again by mHandler on message
    // 2.
    public RoundedImageView popPlay;
    // Disk-backed key-value store from ACache.get; every value this screen keeps across launches
    // is read and written through it.
    protected ACache mcache;
    // Shared image loader singleton, used only for the popPlay thumbnail together with options.
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageDownloader2 imageDownloader, imageDownloader2;
    // Static, so it holds the TabHost of whichever HomeActivity instance last ran init.
    public static TabHost m_tabHost;
    // Created only when the update response has status true, so that the dialog's download button
    // has a manager bound to the returned link.
    private UpdateManager mUpdateManager;

    private LayoutInflater mLayoutInflater;
    // version Name
    private String versionName;
    // version Code
    private int versionCode = 0;
    // 更新内容
    private String versionContent;
    // 下载地址
    private String versionSource;
    private Context mContext = null;
    // Story whose image is shown on popPlay; stays null when neither the current story nor a
    // recommended list is cached.
    public HashMap<String, Object> story_info = null;
    public ThemeCateBean themeCate = new ThemeCateBean();
    // Built in onCreate: the stub, empty-URI and failure images are all nopic, results are cached
    // in memory and on disk, and corners are rounded with radius 20.
    protected DisplayImageOptions options;
    // Static, so every instance shares one ConnectionManager for the connectivity check and for
    // cancelling the ClientPost request.
    private static ConnectionManager connectionManager = new ConnectionManager();// 网络状态

    // A single Timer thread runs both scheduled tasks; onDestroy cancels it and sets it to null.
    public Timer timer_play = new Timer();
    // Keeps a reference to the update dialog once it is shown.
    private Dialog noticeDialog;

    private String mDeviceID;
    // Launch counter read from the cache in onCreate.
    Integer open_num;

    // These strings are filled by getBottomList from the cached bottom list; a null icon string
    // makes the tab fall back to its bundled drawable.
    private String topheaderimg_bg_str;// 背景图
    private String mImageViewArray1_str;// 图标一
    private String mImageViewArraySel1_str;// 图标一选择
    private String mImageViewArrayName1_str;// 名称一
    private String mImageViewArray2_str;// 图标二
    private String mImageViewArraySel2_str;// 图标二选择
    private String mImageViewArrayName2_str;// 名称二
    private String mImageViewArray3_str;// 图标三
    private String mImageViewArraySel3_str;// 图标三选择
    private String mImageViewArrayName3_str;// 名称三
    private String mImageViewArray4_str;// 图标四
    private String mImageViewArraySel4_str;// 图标四选择
    private String mImageViewArrayName4_str;// 名称四

    private MsgReceiver msgReceiver;

    // The order of steps matters: mcache must exist before init(), because getBottomList and
    // getTabItemView read it, and init() must add the tabs before mHandler looks up tab 3's view
    // on message 3.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // The platform requires CookieSyncManager.createInstance to run before
        // CookieSyncManager.getInstance is used.
        CookieSyncManager.createInstance(this);

        mcache = ACache.get(this);

        // Cleared on every launch so that a value stored in an earlier session is not still
        // present in this one.
        mcache.remove("run_apk_url");

        mContext = this;
        // image options
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.nopic).showImageForEmptyUri(R.drawable.nopic).showImageOnFail(R.drawable.nopic).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
        // The stub, empty and failure images in options are all nopic, so the player button shows
        // the same placeholder whether the URL is missing, loading or broken.
        imageDownloader = new ImageDownloader2(this);

        // Counts launches: on the first launch the key is missing, so open_num becomes 1 and 2 is
        // stored; on the second launch 2 is read and 3 is stored. The stored value is therefore
        // always one ahead of the launch number.
        open_num = mcache.getAsInt("open_num");
        if (open_num == null) {
            open_num = 1;
        }
        Log.i("opennum", "------" + open_num);
        mcache.put("open_num", open_num + 1);// 累加
        // Reads the value back only to log what was just written.
        int open_num2 = mcache.getAsInt("open_num");
        Log.i("opennum", "------=" + open_num2);

        // Tabs are built before any tab-dependent view lookup in this method or in mHandler.
        init();

        // 版本升级
        if (connectionManager.isConn(getApplicationContext())) {
            // The update check is only attempted while a connection is up; otherwise it waits for
            // the next launch.
            CheckUpdate();
        }

        popPlay = (RoundedImageView) findViewById(R.id.footer_player);
        popPlay.setClickable(true);
        popPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "menu_play", "播放器按钮点击");// 统计+
                // The intent carries an empty bundle, so nothing in it identifies the story; the
                // only place this code records the story is the play_current_story_info cache key.
                HashMap<String, Object> story_info = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
                if (story_info != null) {
                    Intent intent = new Intent(HomeActivity.this, StoryPlayPOP.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // With no current story, the first recommended story is saved as the current
                    // one before the player opens. If neither key is cached, the click does
                    // nothing.
                    ArrayList<HashMap<String, Object>> story_recommend = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_story_recommend");
                    if (story_recommend != null) {
                        HashMap<String, Object> story_info2 = story_recommend.get(0);
                        mcache.put("play_current_story_info", story_info2);
                        Log.i("story_info2", story_info2.toString());

                        Intent intent = new Intent(HomeActivity.this, StoryPlayPOP.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            }
        });

        // Picks the thumbnail story the same way as the click handler, but does not write the
        // recommended fallback back to the cache.
        HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
        if (story_play_tmp != null) {
            story_info = story_play_tmp;
        } else {
            ArrayList<HashMap<String, Object>> story_recommend = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_story_recommend");
            if (story_recommend != null) {
                story_info = story_recommend.get(0);
            }
        }

        if (story_info != null) {
            Log.i("story_info3", story_info.toString());
            // Normalises the image value. A missing key gets the default share icon. A value
            // shorter than 10 characters is not treated as a URL: it is replaced by the cached
            // theme image for the story's cate_id (for cate_id 7 the key is theme_cate_7), or by
            // the default icon when there is no cate_id.
            if (!story_info.containsKey("image")) {
                story_info.put("image", "http://app.example/images/share_icon_291.jpg");
            }
            if (story_info.get("image").toString().length() < 10) {
                if (story_info.get("cate_id") != null) {
                    ThemeCateBean theme = (ThemeCateBean) mcache.getAsObject("theme_cate_" + story_info.get("cate_id").toString());
                    // If the theme is not cached, the short value stays as it is, and the length
                    // check below then keeps it from being displayed.
                    if (theme != null) {
                        story_info.put("image", theme.getImage());
                    }
                } else {
                    story_info.put("image", "http://app.example/images/share_icon_291.jpg");
                }
            }
            Log.i("story_info4", story_info.get("image").toString());
            // The check is strictly greater than 10, so a value of exactly 10 characters is
            // neither replaced above nor displayed.
            if (story_info.get("image").toString().length() > 10) {
                imageLoader.displayImage(story_info.get("image").toString(), popPlay, options);
            }
        }

        // 定时器的使用
        timer_play.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }, 1000, 20000);// 20s

        // First run after 10 s, then every second; each run posts message 3, which re-syncs the
        // tab 3 badge.
        timer_play.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        }, 10000, 1000);// 1s

        ApiManager.daily_login_reward_dialog(this);

    }

    /**
     * 获取底部列表
     */
    private void getBottomList() {
        // Positions in the cached list are fixed: item 0 is the header background, and items 1 to
        // 4 feed tabs 0, 1, 3 and 4. For example, item 3 writes label slot 3 and item 4 writes
        // slot 4, so tab 2 keeps its bundled label and icon. Labels are written into the static
        // Tabdb array itself. A shorter list leaves the later fields null, and items past index 4
        // are ignored.
        Object cache_home_bottom_list = mcache.getAsObject("cache_home_bottom_list");
        if (cache_home_bottom_list != null) {
            Log.d("cache_home_bottom_listcache_home_bottom_list", "cache:" + cache_home_bottom_list.toString());
            ArrayList<HashMap<String, Object>> cache_home_bottom_listTmp = (ArrayList<HashMap<String, Object>>) cache_home_bottom_list;
            for (int i = 0; i < cache_home_bottom_listTmp.size(); i++) {
                if (i == 0) {// 背景
                    topheaderimg_bg_str = cache_home_bottom_listTmp.get(i).get("topheaderimg_bg").toString();
                } else if (i == 1) {// 图标一
                    mImageViewArray1_str = cache_home_bottom_listTmp.get(i).get("mImageViewArray1").toString();
                    mImageViewArraySel1_str = cache_home_bottom_listTmp.get(i).get("mImageViewArraySel1").toString();
                    Tabdb.listValue.mTextviewArray[0] = cache_home_bottom_listTmp.get(i).get("mImageViewArrayName1").toString();
                } else if (i == 2) { // 图标二
                    mImageViewArray2_str = cache_home_bottom_listTmp.get(i).get("mImageViewArray2").toString();
                    mImageViewArraySel2_str = cache_home_bottom_listTmp.get(i).get("mImageViewArraySel2").toString();
                    Tabdb.listValue.mTextviewArray[1] = cache_home_bottom_listTmp.get(i).get("mImageViewArrayName2").toString();
                } else if (i == 3) {// 图标三
                    mImageViewArray3_str = cache_home_bottom_listTmp.get(i).get("mImageViewArray3").toString();
                    mImageViewArraySel3_str = cache_home_bottom_listTmp.get(i).get("mImageViewArraySel3").toString();
                    Tabdb.listValue.mTextviewArray[3] = cache_home_bottom_listTmp.get(i).get("mImageViewArrayName3").toString();
                } else if (i == 4) {// 图标四
                    mImageViewArray4_str = cache_home_bottom_listTmp.get(i).get("mImageViewArray4").toString();
                    mImageViewArraySel4_str = cache_home_bottom_listTmp.get(i).get("mImageViewArraySel4").toString();
                    Tabdb.listValue.mTextviewArray[4] = cache_home_bottom_listTmp.get(i).get("mImageViewArrayName4").toString();
                }
            }
        }
        Log.d("cache_home_bottom_listcache_home_bottom_list", "topheaderimg_bg_str:" + mImageViewArray4_str + mImageViewArraySel4_str);
    }

    /**
     * 初始化Tab
     */
    private void init() {
        // Must run first, because the tag and indicator of each tab below read the labels and icon
        // strings it fills.
        getBottomList();// 获取底部列表

        // Tab
        m_tabHost = getTabHost();
        mLayoutInflater = LayoutInflater.from(this);

        // 根据 Tab 栏目数量初始化 Tab
        int count = Tabdb.listValue.mTabClassArray.length;
        for (int i = 0; i < count; i++) {
            // Each tab's tag is its label, so a label supplied through the cache becomes the tab
            // id passed to onTabChanged. The content is an intent for the matching Tabdb class.
            TabHost.TabSpec tabSpec = m_tabHost.newTabSpec(Tabdb.listValue.mTextviewArray[i]).setIndicator(getTabItemView(i)).setContent(getTabItemIntent(i));
            m_tabHost.addTab(tabSpec);
        }
        // On every change, the listener first resets all tabs to white text and their normal
        // icons, then gives only the current tab yellow text, its selected icon and an analytics
        // event. Index 2 has no switch case, so its icon is never swapped; only its text colour
        // changes.
        m_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                Log.i("ChangedChangedChanged", arg0);

                int count = Tabdb.listValue.mTabClassArray.length;
                for (int i = 0; i < count; i++) {
                    // getChildAt(i) is valid for every i below count, because init added exactly
                    // count tabs in the same order.
                    ImageView iv = (ImageView) getTabWidget().getChildAt(i).findViewById(R.id.imageview);
                    TextView it = (TextView) getTabWidget().getChildAt(i).findViewById(R.id.textview);
                    it.setTextColor(Color.parseColor("#ffffff"));
                    switch (i) {
                        case 0:
                            if (mImageViewArray1_str != null) {
                                Glide.with(HomeActivity.this).load(mImageViewArray1_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[0]).into(iv);
                            } else {
                                iv.setImageResource(Tabdb.listValue.mImageViewArray[0]);
                            }
                            break;
                        case 1:
                            if (mImageViewArray2_str != null) {
                                Glide.with(HomeActivity.this).load(mImageViewArray2_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[1]).into(iv);
                            } else {
                                iv.setImageResource(Tabdb.listValue.mImageViewArray[1]);
                            }
                            break;
                        case 3:
                            if (mImageViewArray3_str != null) {
                                Glide.with(HomeActivity.this).load(mImageViewArray3_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[3]).into(iv);
                            } else {
                                iv.setImageResource(Tabdb.listValue.mImageViewArray[3]);
                            }
                            break;
                        case 4:
                            if (mImageViewArray4_str != null) {
                                Glide.with(HomeActivity.this).load(mImageViewArray4_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[4]).into(iv);
                            } else {
                                iv.setImageResource(Tabdb.listValue.mImageViewArray[4]);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Highlight pass for the tab that is now current; it runs after the reset loop so
                // that it overwrites the normal icon set there.
                ImageView iv = (ImageView) getTabWidget().getChildAt(m_tabHost.getCurrentTab()).findViewById(R.id.imageview);
                TextView it = (TextView) getTabWidget().getChildAt(m_tabHost.getCurrentTab()).findViewById(R.id.textview);
                it.setTextColor(Color.parseColor("#ffff00"));
                Log.i("Changed Tan number", arg0 + " " + m_tabHost.getCurrentTab());
                switch (m_tabHost.getCurrentTab()) {
                    case 0:
                        if (mImageViewArraySel1_str != null) {
                            // A remote selected icon uses the bundled normal icon as its
                            // placeholder, and its padding is zeroed; a bundled selected icon
                            // keeps the layout's padding.
                            Glide.with(HomeActivity.this).load(mImageViewArraySel1_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[0]).into(iv);
                            iv.setPadding(0, 0, 0, 0);
                        } else {
                            iv.setImageResource(Tabdb.listValue.mImageViewArraySel[0]);
                        }
                        MobclickAgent.onEvent(getApplicationContext(), "menu_index", "首页菜单按钮点击");// 统计+
                        break;
                    case 1:
                        if (mImageViewArraySel2_str != null) {
                            Glide.with(HomeActivity.this).load(mImageViewArraySel2_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[1]).into(iv);
                            iv.setPadding(0, 0, 0, 0);
                        } else {
                            iv.setImageResource(Tabdb.listValue.mImageViewArraySel[1]);
                        }
                        MobclickAgent.onEvent(getApplicationContext(), "menu_cate", "分类菜单按钮点击");// 统计+
                        break;
                    case 3:
                        if (mImageViewArraySel3_str != null) {
                            Glide.with(HomeActivity.this).load(mImageViewArraySel3_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[3]).into(iv);
                            iv.setPadding(0, 0, 0, 0);
                        } else {
                            iv.setImageResource(Tabdb.listValue.mImageViewArraySel[3]);
                        }
                        MobclickAgent.onEvent(getApplicationContext(), "menu_bbs", "活动菜单按钮点击");// 统计+
                        break;
                    case 4:
                        if (mImageViewArraySel4_str != null) {
                            Glide.with(HomeActivity.this).load(mImageViewArraySel4_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[4]).into(iv);
                            iv.setPadding(0, 0, 0, 0);
                        } else {
                            iv.setImageResource(Tabdb.listValue.mImageViewArraySel[4]);
                        }
                        MobclickAgent.onEvent(getApplicationContext(), "menu_my", "个人中心菜单点击");// 统计+
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化 Tab（包含图标及文示）
     */
    private View getTabItemView(int index) {
        // Inflated without a parent; the TabHost attaches it as the tab indicator.
        View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        ImageView home_new_point = (ImageView) view.findViewById(R.id.home_new_point);

        // Only tab 3 has a badge: "1" shows it, "0" hides it, and any other value or a missing key
        // leaves the layout's default visibility. mHandler repeats this check every second.
        if (index == 3) {
            String new_bbs_str = mcache.getAsString("new_bbs");
            if (new_bbs_str != null) {
                if (new_bbs_str.equals("1")) {
                    home_new_point.setVisibility(View.VISIBLE);
                } else if (new_bbs_str.equals("0")) {
                    home_new_point.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Labels are set only for indices 0, 1, 3 and 4; tab 2 keeps whatever text the layout
        // provides.
        if (textView != null) {
            if (index == 0) {
                textView.setText(Tabdb.listValue.mTextviewArray[0]);
            } else if (index == 1) {
                textView.setText(Tabdb.listValue.mTextviewArray[1]);
            } else if (index == 3) {
                textView.setText(Tabdb.listValue.mTextviewArray[3]);
            } else if (index == 4) {
                textView.setText(Tabdb.listValue.mTextviewArray[4]);
            }
        }
        // Loads the normal icon, remote if getBottomList supplied one, otherwise bundled; zero
        // padding is applied only to remote images.
        if (imageView != null) {
            switch (index) {
                case 0:
                    if (mImageViewArray1_str != null) {
                        Glide.with(this).load(mImageViewArray1_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[index]).into(imageView);

                        imageView.setPadding(0, 0, 0, 0);
                    } else {
                        imageView.setImageResource(Tabdb.listValue.mImageViewArray[index]);
                    }
                    break;
                case 1:
                    if (mImageViewArray2_str != null) {
                        Glide.with(this).load(mImageViewArray2_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[index]).into(imageView);

                        imageView.setPadding(0, 0, 0, 0);
                    } else {
                        imageView.setImageResource(Tabdb.listValue.mImageViewArray[index]);
                    }
                    break;
                case 3:
                    if (mImageViewArray3_str != null) {
                        Glide.with(this).load(mImageViewArray3_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[index]).into(imageView);

                        imageView.setPadding(0, 0, 0, 0);
                    } else {
                        imageView.setImageResource(Tabdb.listValue.mImageViewArray[index]);
                    }
                    break;
                case 4:
                    if (mImageViewArray4_str != null) {
                        Glide.with(this).load(mImageViewArray4_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[index]).into(imageView);

                        imageView.setPadding(0, 0, 0, 0);
                    } else {
                        imageView.setImageResource(Tabdb.listValue.mImageViewArray[index]);
                    }
                    break;
                default:
                    break;
            }
        }
        // Tab 0 is the tab shown first, so it is drawn already highlighted. The selected-icon load
        // targets the same ImageView and replaces the normal icon started just above.
        if (index == 0) {
            textView.setTextColor(Color.parseColor("#ffff00"));
            if (mImageViewArraySel1_str != null) {
                Glide.with(this).load(mImageViewArraySel1_str).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(Tabdb.listValue.mImageViewArray[0]).into(imageView);

                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView.setImageResource(Tabdb.listValue.mImageViewArraySel[0]);
            }
        }

        return view;
    }

    /**
     * 获取对应 Intent。
     */
    private Intent getTabItemIntent(int index) {
        // Content intent for the tab: it launches the Tabdb class at the same index as the label
        // and icons.
        Intent intent = new Intent(this, Tabdb.listValue.mTabClassArray[index]);
        return intent;
    }

    // Rounds corners by masking: an opaque rounded rectangle is drawn onto a transparent ARGB_8888
    // bitmap, then the source is drawn with SRC_IN, so only pixels inside the rectangle keep their
    // colour. Only the mask's alpha matters, not its grey colour. A radius of 0 is replaced by the
    // bitmap width; for a 120×80 bitmap that gives 120.
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        if (radius == 0) {
            radius = bitmap.getWidth();
        }
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private void CheckUpdate() {

        // Fallback channel name, used when the package lookup below throws NameNotFoundException;
        // normally it is replaced by the manifest's UMENG_CHANNEL meta-data.
        String UMENG_CHANNEL = "huhu_story";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo("com.sylario.app.huhu", PackageManager.GET_META_DATA);
            UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String mJson;
        try {
            // Request body is
            // {"os":"android","from_type":"huhu","from_channel":<channel>,"now_version":<version
            // code>}, posted with ClientPost under the name about_update.
            mJson = new JSONStringer().object().key("os").value("android").key("from_type").value("huhu").key("from_channel").value(UMENG_CHANNEL).key("now_version").value(ConnectionManager.getVersionCode(this)).endObject().toString();
            Log.i("update_mJson", mJson);
            List<NameValuePair> paramsAa = new ArrayList<NameValuePair>();

            paramsAa.add(new BasicNameValuePair("u", "{}"));
            paramsAa.add(new BasicNameValuePair("about_update", mJson));
            ConnectionManager.ClientPost(mJson, "about_update", new StringCallback() {
                @Override
                public void onResponse(String response) {
                    Log.i("update_mJson", "response:" + response);

                    try {
                        // The about_update field holds a JSON string that is parsed a second time.
                        // Only status true opens the dialog, whose title, message and download
                        // link come from that inner object. Any JSONException is logged and no
                        // dialog appears.
                        JSONObject jsb = new JSONObject(response);
                        JSONObject jsa = new JSONObject(jsb.getString("about_update"));
                        if (jsa.getBoolean("status")) {
                            String url = jsa.getString("link");
                            mUpdateManager = new UpdateManager(HomeActivity.this, url);

                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                            builder.setIcon(R.drawable.ic_launcher);
                            builder.setTitle(jsa.getString("title"));
                            builder.setMessage(jsa.getString("content"));
                            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Closes the dialog first, then hands over to the
                                    // UpdateManager built from the response link.
                                    mUpdateManager.checkUpdateInfo();
                                }
                            });
                            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining only closes the dialog, so the prompt returns on
                                    // the next launch that has a connection.
                                    dialog.dismiss();
                                }
                            });
                            noticeDialog = builder.create();
                            noticeDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Created while the activity is constructed on the main thread, so messages posted by
    // timer_play's background thread are handled on the UI thread, where views can be touched.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Re-resolves story_info the same way as onCreate. The thumbnail is redrawn only when
            // a current story is cached; the recommended fallback updates story_info but not the
            // image.
            if (msg.what == 2) {// play
                HashMap<String, Object> story_play_tmp = (HashMap<String, Object>) mcache.getAsObject("play_current_story_info");
                if (story_play_tmp != null) {
                    story_info = story_play_tmp;
                } else {
                    ArrayList<HashMap<String, Object>> story_recommend = (ArrayList<HashMap<String, Object>>) mcache.getAsObject("cache_story_recommend");
                    if (story_recommend != null) {
                        if (story_recommend.get(0) != null) {
                            story_info = story_recommend.get(0);
                        }
                    }
                }
                if (story_play_tmp != null) {
                    if (story_info.containsKey("image")) {
                        if (story_info.get("image").toString().length() > 10) {
                            imageLoader.displayImage(story_info.get("image").toString(), popPlay, options);
                        }
                    }
                }
            } else if (msg.what == 3) {// 点
                // Fetches tab 3's indicator view and applies the same new_bbs rule as
                // getTabItemView: "1" shows the dot, "0" hides it, and anything else leaves it
                // unchanged.
                ImageView home_new_point = (ImageView) getTabWidget().getChildAt(3).findViewById(R.id.home_new_point);
                String new_bbs_str = mcache.getAsString("new_bbs");
                if (new_bbs_str != null) {
                    if (new_bbs_str.equals("1")) {
                        home_new_point.setVisibility(View.VISIBLE);
                    } else if (new_bbs_str.equals("0")) {
                        home_new_point.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further scheduled messages, and clearing the field records
        // that it has been cancelled. The update request tagged ClientPost is then cancelled
        // through the shared static connectionManager.
        if (timer_play != null) {
            timer_play.cancel();
            timer_play = null;
        }
        connectionManager.cancelClient("ClientPost");
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
