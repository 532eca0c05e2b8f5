/*
 * Lists question-and-answer entries through InteractiveQuestionAnswerListAdapter in a cancelable
 * dialog on the most recent activity, and reports cancel as 0 or confirm as 1. Both buttons close
 * through dismiss, which also stops and releases the app-wide BaseApp.mMediaPlayer. Back presses
 * and outside taps reach stopPlay through the cancel listener instead. The dialog is held
 * statically, so dismiss acts on the one shown last.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.InteractiveQuestionAnswerBean;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.adapter.InteractiveQuestionAnswerListAdapter;

import java.util.List;

public class CommonDialogList {

    public static Dialog dialog;
    // 按钮点击回调
    public interface DialogListener {
        void onClick(int cla);//0-cancel,1-ok
    }

    /**
     * Only the adapter receives this context. The dialog itself is built on the last activity from
     * ActivityManager.
     */
    private Context mContext;
    private TextView text_btn_cancel, text_btn_ok;
    private DialogListener listener;
    private ListView list_view;
    private InteractiveQuestionAnswerListAdapter adapter;
    private List<InteractiveQuestionAnswerBean> mList;

    public CommonDialogList(List<InteractiveQuestionAnswerBean> mList, Context context, DialogListener listener) {
        this.mContext = context;
        this.mList = mList;
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_list_interactive_video_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                stopPlay();
            }
        });
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        text_btn_cancel = (TextView) dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = (TextView) dialog.findViewById(R.id.text_btn_ok);
        list_view = (ListView) dialog.findViewById(R.id.list_view);
        adapter = new InteractiveQuestionAnswerListAdapter(mList, mContext);
        list_view.setAdapter(adapter);
        // Both buttons dismiss before notifying, so playback is already stopped when the listener
        // runs, and BaseApp.mMediaPlayer is then null unless stop or release failed.
        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(0);
            }
        });
        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(1);
            }
        });
    }

    // 关闭对话框
    public void dismiss() {
        // Back presses and outside taps skip this method; the cancel listener stops playback then.
        if (dialog != null) {
            dialog.dismiss();
            stopPlay();
        }
    }

    /**
     * The shared field is cleared after release, so a second call finds null and does nothing. If
     * stop or release throws, the error is logged, the assignment is skipped and the field keeps
     * the old player.
     */
    private void stopPlay() {
        if (BaseApp.mMediaPlayer != null) {
            try {
                BaseApp.mMediaPlayer.stop();
                BaseApp.mMediaPlayer.release();
                BaseApp.mMediaPlayer = null;
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }
}
