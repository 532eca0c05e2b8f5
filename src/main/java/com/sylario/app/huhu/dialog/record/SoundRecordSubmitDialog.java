/*
 * Asks the user to confirm saving a finished recording and, on confirmation, uploads it and links
 * it as a reply. The prompt text depends on whether the session marks an existing answer
 * (has_audio equal to "1"). Confirmation closes the record dialog, uploads the file named by the
 * session's audio_path, then calls postAudioReply on upload completion, and only after that
 * completes broadcasts the reply details; each step starts from the previous step's completion
 * callback.
 */
package com.sylario.app.huhu.dialog.record;

import android.content.Context;
import android.content.Intent;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.EggModel;

import java.io.File;

/**
 * @Title SoundRecordSubmitDialog.java
 * @Description: 单独写好录音数据提交API
 */
public class SoundRecordSubmitDialog {
    private Context context;

    public SoundRecordSubmitDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        String messageStr = SessionUtil.getValueString("has_audio").equals("1") ? "已回答，是否覆盖原有回答" : "是否保存此次语音";

        CommonDialogTypeOne dialog_comment = new CommonDialogTypeOne(context, "提示", messageStr, "取消", "确认", false, new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int type) {
                // Only type 1 starts the upload; any other type does nothing here.
                if (type == 1) {
                    //上传音频文件
                    SoundRecordStartDialog.closeDialog();
                    // The path comes from the session, not from the caller, so it names whatever
                    // file was last stored under audio_path.
                    File file = new File(SessionUtil.getValueString("audio_path"));
                    String audioFileName = file.getName();
                    EggModel eggModel = new EggModel(context);
                    eggModel.uploadAudio(file, audioFileName, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            //继续API绑定
                            EggModel eggModel = new EggModel(context);
                            eggModel.postAudioReply(new AppPostListener() {
                                @Override
                                public void onCompletion(TestEvent event) {
                                    sendBroadCast();
                                }

                                @Override
                                public void onException(String message) {

                                }
                            });
                        }

                        @Override
                        public void onException(String message) {

                        }
                    });
                }
            }
        });
        dialog_comment.showTsDialog();
    }

    /**
     * @Description 发送广播
     */
    private void sendBroadCast() {
        // Listeners for this action receive reply_id and alert_image as read from the session at
        // send time.
        Intent intentFilter = new Intent();
        intentFilter.setAction("com.sylario.app.widget.view.record.file_url.broadcast");
        intentFilter.putExtra("reply_id", SessionUtil.getValueString("reply_id"));
        intentFilter.putExtra("alert_image", SessionUtil.getValueString("alert_image"));
        context.sendBroadcast(intentFilter);
    }
}
