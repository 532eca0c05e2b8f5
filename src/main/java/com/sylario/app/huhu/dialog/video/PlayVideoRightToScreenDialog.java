/*
 * Lists the cast receivers that LelinkHelper finds, in a right-docked dialog, and casts the stored
 * video URL to the receiver the user picks. showTsDialog only builds the dialog and starts a
 * background thread. That thread registers mUIUpdateListener and starts browsing. The dialog is
 * first shown when the listener gets code 1, which fills the list from getInfos and lays out the
 * window. Tapping a row connects to that device, and a later code 10 event calls play, which
 * either resumes or starts the URL. dismiss closes the dialog and stops browsing.
 */
package com.sylario.app.huhu.dialog.video;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.video.AssetsUtil;
import com.sylario.app.huhu.activity.video.IUIUpdateListener;
import com.sylario.app.huhu.activity.video.LelinkHelper;
import com.sylario.app.huhu.activity.video.MessageDeatail;
import com.sylario.app.huhu.activity.video.OnItemClickListener;
import com.sylario.app.huhu.adapter.PlayVideoTvListAdapter;
import com.sylario.app.huhu.scrollview.MyListView;

import java.util.List;

public class PlayVideoRightToScreenDialog
{
    /**
     * 无线投屏 dialog
     */
    public static  Dialog                dialog;
    /**
     * Static and shared by all instances: each constructor call overwrites it, so toasts from any
     * instance's listener use the latest context.
     */
    private static Context               mContext;
    private        RelativeLayout        rl_right_dialog_layout;
    private        PlayVideoTvListAdapter adapter;
    private        MyListView            listView;
    private        ImageView             img_close;
    private        LelinkServiceInfo     mSelectInfo;
    private        String                url;
    // 是否暂停
    private        boolean               isPause    = false;
    private        LelinkHelper          mLelinkHelper;
    /**
     * Maps each numeric event from LelinkHelper to a toast and, for some codes, to a state change
     * or a follow-up call. Codes not listed here are ignored.
     */
    private IUIUpdateListener mUIUpdateListener = new IUIUpdateListener()
    {
        @Override
        public void onUpdate(int what, MessageDeatail detail)
        {
            switch (what)
            {
                case 1:
                    T.showLong(mContext, "投屏搜索成功");

                    // Each successful search rebuilds the adapter from the helper's full current
                    // list, so a repeated result replaces the list rather than adding to it.
                    List<LelinkServiceInfo> infos = mLelinkHelper.getInfos();
                    initData(infos);
                    break;
                case 2:
                    T.showLong(mContext, "投屏搜索失败");
                    break;
                case 3:
                    T.showLong(mContext, "投屏搜索为空");
                    break;
                // Code 10 shows the event text and then tries play, which checks itself that a
                // device is connected.
                case 10:
                    T.showLong(mContext, detail.text);
                    play();
                    break;
                case 11:
                    T.showLong(mContext, detail.text);
                    break;
                case 12:
                    T.showLong(mContext, detail.text);
                    break;
                case 28:
                    T.showLong(mContext, detail.text);
                    break;
                case 29:
                    T.showLong(mContext, detail.text);
                    break;
                case 30:
                    T.showLong(mContext, detail.text);
                    break;
                case 20:
                    T.showLong(mContext, "开始播放");
                    isPause = false;
                    break;
                case 27:
                    T.showLong(mContext, "开始加载");
                    isPause = false;

                    break;
                case 21:
                    T.showLong(mContext, "暂停播放");
                    isPause = true;
                    break;
                case 23:
                    T.showLong(mContext, "播放结束");
                    isPause = false;
                    break;
                case 26:
                    T.showLong(mContext, "播放错误：" + detail.text);
                    break;
                case 22:
                    T.showLong(mContext, "播放完成");
                    break;
                case 25:
                {
                    // Code 25 carries a long[] with the duration at index 0 and the position at
                    // index 1. Nothing else in this class reads them.
                    long[] timeInfo = (long[]) detail.obj;
                    long   duration = timeInfo[0];
                    long   position = timeInfo[1];
                    break;
                }
                case 24:
                    T.showLong(mContext, "seek完成" + detail.text);
                    break;
            }
        }
    };

    public PlayVideoRightToScreenDialog(Context context, String url)
    {
        mContext = context;
        this.url = url;
    }

    public void showTsDialog()
    {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog3);
        dialog.setContentView(R.layout.dialog_play_video_to_screen_right);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        try
        {
            // Helper setup and browsing run off the calling thread. This try only guards starting
            // the thread, so exceptions thrown inside run are not caught here.
            new Thread()
            {
                @Override
                public void run()
                {
                    initLelinkHelper();
                }
            }.start();
        }
        catch (Exception e)
        {
            L.e(e.getMessage());
        }
    }

    /**
     * Called from the listener on every code 1 event. It rebuilds the list and reruns initView,
     * and it shows the dialog only if it is not already showing.
     */
    private void initData(List<LelinkServiceInfo> infos)
    {
        L.i(infos.toString());
        adapter = new PlayVideoTvListAdapter(infos);
        adapter.setOnItemClickListener(new OnItemClickListener()
        {
            // connect runs before the row is recorded as selected. The adapter is then refreshed
            // so the list redraws with mSelectInfo as the selected entry.
            @Override
            public void onClick(int position, LelinkServiceInfo mLelinkServiceInfo)
            {
                connect(mLelinkServiceInfo);
                mSelectInfo = mLelinkServiceInfo;
                adapter.setSelectInfo(mSelectInfo);
                adapter.notifyDataSetChanged();
            }
        });
        listView = (MyListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        initView();
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    private void initView()
    {
        // Same geometry as the other right-side dialogs: on a 1920-pixel-wide screen the panel is
        // 921 pixels wide and starts at x = 998.
        int   height = ScreenUtils.getScreenHeight(mContext);//高
        int   width  = ScreenUtils.getScreenWidth(mContext) * 12 / 25;//宽
        Window window   = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = ScreenUtils.getScreenWidth(mContext) * 13 / 25;
        attr.y = 0;
        window
                .getDecorView()
                .setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        window.setAttributes(layoutParams);
        window.setAttributes(attr);

        RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(width, height);
        rl_right_dialog_layout = (RelativeLayout) dialog.findViewById(R.id.rl_right_dialog_layout);
        rl_right_dialog_layout.setLayoutParams(relayoutParams);

        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * Browsing stops together with closing the dialog. Connections made through the helper are not
     * touched here.
     */
    public void dismiss()
    {
        if (dialog != null) dialog.dismiss();
        if (mLelinkHelper != null) mLelinkHelper.stopBrowse();
    }

    private void initLelinkHelper()
    {
        // The listener is set before browse(0) starts, so the first search result can reach
        // mUIUpdateListener.
        mLelinkHelper = LelinkHelper.getInstance(mContext);

        mLelinkHelper.setUIUpdateListener(mUIUpdateListener);

        mLelinkHelper.browse(0);
    }

    private void connect(LelinkServiceInfo item)
    {
        if (mLelinkHelper != null)
        {
            T.showLong(mContext, "选中了:" + item.getName() + " type:" + item.getTypes());

            mLelinkHelper.connect(item);
        }
        else
        {
            T.showLong(mContext, "未初始化或未选择设备");
        }
    }

    /**
     * With bool true, every connected device is disconnected. With false, only devices that
     * AssetsUtil.isContains does not match against mSelectInfo are disconnected, which keeps the
     * chosen one. If the helper or its connected list is null, a toast appears only when bool is
     * true.
     */
    private void disConnect(boolean bool)
    {
        List<LelinkServiceInfo> infos = mLelinkHelper != null ? mLelinkHelper.getConnectInfos() : null;
        if (mLelinkHelper != null && infos != null)
        {
            if (bool)
            {
                for (LelinkServiceInfo info : infos)
                {
                    mLelinkHelper.disConnect(info);
                }
            }
            else
            {
                for (LelinkServiceInfo info : infos)
                {
                    if (!AssetsUtil.isContains(mSelectInfo, info))
                    {
                        mLelinkHelper.disConnect(info);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        else
        {
            if (bool)
            {
                T.showLong(mContext, "未初始化或未选择设备");
            }
        }
    }

    /**
     * Two checks come before playback, each with its own toast: the helper must exist, and at
     * least one device must be connected.
     */
    private void play()
    {
        LelinkHelper helper = mLelinkHelper;
        if (helper == null)
        {
            T.showLong(mContext, "未初始化或未选择设备");
            return;
        }

        List<LelinkServiceInfo> infos = mLelinkHelper.getConnectInfos();
        if (infos == null || infos.isEmpty())
        {
            T.showLong(mContext, "请先连接设备");
            return;
        }

        // After a pause, resume continues the current media. Otherwise the stored url is passed to
        // playNetMedia.
        if (isPause)
        {
            isPause = false;
            mLelinkHelper.resume();
        }
        else
        {
            mLelinkHelper.playNetMedia(url, 102, null);
        }
    }
}
